/*
 * Shows the details of one mall store, found by the name and category passed in the launching
 * intent's "Name" and "Categoria" extras. onCreate opens the shared DBAdapter held by MyApp, reads
 * the first matching store into storeTemp, builds the level, unit and phone text, and closes the
 * screen when no row matches. It then attaches touch listeners to the call, favourite, web, FbLink
 * and location buttons; a button whose field is empty is removed from its LinearLayout parent.
 * storeWhereClause gives the same escaped clause to the first query and to the favourite update,
 * so the update writes to the row that was read.
 */
package com.priteto.oaklandmall;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priteto.oaklandmall.data.DBAdapter;
import com.priteto.oaklandmall.data.Stores;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class TiendaDetalleActivity extends ActionBarActivity {

    private DBAdapter db;
    String nameStore;
    String categoriaStore;
    /**
     * Null until a matching row is read in onCreate; the null check after the query relies on
     * this, and every touch listener below reads and updates this one object.
     */
    Stores storeTemp;

    private MyApp appState;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tienda_detalle);

        Bundle extras =getIntent().getExtras();
        nameStore= extras.getString("Name");
        categoriaStore= extras.getString("Categoria");

        appState =(( MyApp)this.getApplicationContext());
        db=appState.getDb();
        // Opened before the query and before any favourite update, since both go through this
        // adapter.
        db.open();


        TextView textTienda=(TextView) this.findViewById(R.id.textTienda);
        TextView textCategoria=(TextView) this.findViewById(R.id.textCategoria);
        TextView textDetalle=(TextView) this.findViewById(R.id.textDetalle);

        Cursor storesCursor= db.getCursorFromdb(db.TIPO_STORES, storeWhereClause(), null);
        // A Stores object is built only when at least one row matched; with zero rows storeTemp
        // stays null and no detail text is set.
        if (storesCursor.getCount()>0){
            storeTemp = (Stores) db.getObjectFromCursor(storesCursor, db.TIPO_STORES, 0);
            // The query matched on this category, so when the object is written back on a
            // favourite tap it keeps the TipoDeProductos it was selected by.
            storeTemp.setTipoDeProductos(categoriaStore);

            String info="";
            // Level codes "0" to "3" become a Spanish floor label; any other value adds no label.
            // For example, level "2" and location "215" give "Segundo nivel, local 215", with the
            // phone line after it.
            if (storeTemp.getLevel().equals("1"))
                info+="Primer nivel, ";
            else if (storeTemp.getLevel().equals("2"))
                info+="Segundo nivel, ";
            else if (storeTemp.getLevel().equals("3"))
                info+="Tercer nivel, ";
            else if (storeTemp.getLevel().equals("0"))
                info+="Sotano, ";

            info+="local "+ storeTemp.getLocation()+"\n";
            info+="Tel. (502) "+ storeTemp.getPhone();

            textDetalle.setText(info);
        }
        storesCursor.close();
        if (storeTemp == null) {
            // No store has this name and category any more (a sync removed it): nothing to show.
            finish();
            return;
        }
        textCategoria.setText(categoriaStore);
        textTienda.setText(nameStore);
        this.getSupportActionBar().setTitle(nameStore);


        final ImageButton imageButtonCall = (ImageButton) findViewById(R.id.imageButtonCall);
        // The call button is wired only when a phone is stored; otherwise it is taken out of the
        // layout, which assumes its parent is a LinearLayout.
        if (!storeTemp.getPhone().equals("")) {

            imageButtonCall.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            imageButtonCall.setColorFilter(Color.argb(255, 255, 255, 255));
                            break;
                        case MotionEvent.ACTION_UP:
                            imageButtonCall.setColorFilter(Color.argb(255, 0, 161, 154));
                            // The phone field may hold several numbers separated by commas, and
                            // only the first is dialled: "111, 222" dials "111".
                            String[] phone = storeTemp.getPhone().split(",");
                            call(phone[0]);
                            break;
                    }
                    // Returning true on ACTION_DOWN is what lets this listener receive the
                    // matching ACTION_UP, where the action runs.
                    return true;
                }
            });
        } else {
            //removedBoton
            ((LinearLayout)imageButtonCall.getParent()).removeView(imageButtonCall);
        }

        final ImageButton imageButtonFavoritos = (ImageButton) findViewById(R.id.imageButtonFavoritos);
        // A store that is already a favourite starts with the favourite tint instead of the
        // default one.
        if (storeTemp.getFavoritos()==1)
            imageButtonFavoritos.setColorFilter(Color.argb(255, 182, 59, 46));

        imageButtonFavoritos.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        imageButtonFavoritos.setColorFilter(Color.argb(255, 255, 255, 255));
                        break;
                    case MotionEvent.ACTION_UP:
                        // Setting favoritos to 1 and saving the whole object happens on every
                        // release; nothing here sets it back to 0, so the tint is always the
                        // favourite one.
                        storeTemp.setFavoritos(1);
                        imageButtonFavoritos.setColorFilter(Color.argb(255, 182, 59, 46));
                        // The whole object is written back under the same name-and-category clause
                        // used to read it.
                        db.updateTableDB(storeTemp,db.TIPO_STORES,storeWhereClause());
                        CharSequence text = "Se ha agregado "+nameStore+" ha favoritos";
                        Crouton.makeText(TiendaDetalleActivity.this, text, Style.CONFIRM).show();
                        break;
                }
                return true;
            }
        });


        final ImageButton imageButtonWeb = (ImageButton) findViewById(R.id.imageButtonWeb);
        // WebViewActivity reads these extras under the keys "link" and "name", so the keys here
        // must match that screen.
        if (!storeTemp.getLink().equals("")) {
            imageButtonWeb.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            imageButtonWeb.setColorFilter(Color.argb(255, 255, 255, 255));
                            break;
                        case MotionEvent.ACTION_UP:
                            imageButtonWeb.setColorFilter(Color.argb(255, 0, 161, 154));
                            Intent intent = new Intent(TiendaDetalleActivity.this, WebViewActivity.class);
                            intent.putExtra("link", storeTemp.getLink());
                            intent.putExtra("name", storeTemp.getName());
                            startActivity(intent);
                            break;
                    }
                    return true;
                }
            });
        } else {
            //removedBoton
            ((LinearLayout)imageButtonWeb.getParent()).removeView(imageButtonWeb);
        }


        final ImageButton imageButtonfb= (ImageButton) findViewById(R.id.imageButtonfb);
        if (!storeTemp.getFbLink().equals("")) {

            imageButtonfb.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            imageButtonfb.setColorFilter(Color.argb(255, 255, 255, 255));
                            break;
                        case MotionEvent.ACTION_UP:
                            imageButtonfb.setColorFilter(Color.argb(255, 0, 161, 154));
                            Intent intent = new Intent(TiendaDetalleActivity.this, WebViewActivity.class);
                            intent.putExtra("link", storeTemp.getFbLink());
                            intent.putExtra("name", storeTemp.getName());
                            startActivity(intent);
                            break;
                    }
                    return true;
                }
            });
        } else {
            //removedBoton
            ((LinearLayout)imageButtonfb.getParent()).removeView(imageButtonfb);
        }


        // The location button is always shown; MapLocation gets the name and category under
        // "nameStore" and "categoriaStore" rather than the keys this screen was started with.
        final ImageButton imageButtonUbicacion= (ImageButton) findViewById(R.id.imageButtonUbicacion);

        imageButtonUbicacion.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        imageButtonUbicacion.setColorFilter(Color.argb(255, 255, 255, 255));
                        break;
                    case MotionEvent.ACTION_UP:
                        imageButtonUbicacion.setColorFilter(Color.argb(255, 0, 161, 154));
                        Intent intent = new Intent(TiendaDetalleActivity.this, MapLocation.class);
                        intent.putExtra("nameStore", nameStore);
                        intent.putExtra("categoriaStore", categoriaStore);
                        startActivity(intent);
                        break;
                }
                return true;
            }
        });
    }


    /**
     * sqlEscapeString wraps each value in single quotes and doubles any quote inside it, so O'Neil
     * becomes 'O''Neil'. String.valueOf turns a missing extra into the text "null", so the query
     * looks for that text instead of throwing.
     */
    private String storeWhereClause() {
        return "Name=" + DatabaseUtils.sqlEscapeString(String.valueOf(nameStore))
                + " AND TipoDeProductos= " + DatabaseUtils.sqlEscapeString(String.valueOf(categoriaStore));
    }

    //region phoneFunction
    public void call(String PhoneNumber) {

        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to start
        // the call.
        if (PhoneNumber != null) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + PhoneNumber));
            startActivity(callIntent);
        }

    }
    //endregion

}
