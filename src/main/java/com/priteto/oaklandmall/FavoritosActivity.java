/*
 * Lists the stores marked Favoritos=1, sorted by product type. datosLista builds two lists in
 * step: datos, the rows handed to the adapter, and datosStores, the Stores objects behind them, so
 * a list position indexes both. A tap sends the row's name and category to TiendaDetalleActivity.
 * A long press asks for confirmation, sets Favoritos to 0, writes the store back matched on Name
 * and TipoDeProductos, and then rebuilds the list and adapter.
 */
package com.priteto.oaklandmall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.priteto.oaklandmall.adapters.AdapterTiendas;
import com.priteto.oaklandmall.adapters.DatosLista;
import com.priteto.oaklandmall.data.DBAdapter;
import com.priteto.oaklandmall.data.Stores;

import java.util.ArrayList;

/**
 * Lists favourite stores (Favoritos=1). Tapping opens a store's detail; a long press
 * removes it from favourites.
 */
public class FavoritosActivity extends ActionBarActivity {
	private DBAdapter db;
	private MyApp appState;
	ListView Listado;
	ArrayList<DatosLista> datos;
	/**
	 * Index i here is the store shown in row i of datos; the long-press handler depends on this
	 * match to find the store to update.
	 */
	ArrayList<Stores> datosStores;
    AdapterTiendas adaptador;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favoritos);
		appState = ((MyApp)getApplicationContext());
        db = appState.getDb();
        db.open();
        
        getSupportActionBar().setTitle("Favoritos");
        
        // Must exist before datosLista runs, because datosLista clears it first.
        datosStores=new ArrayList<Stores>();
        
        
		datos = datosLista();
		Listado = (ListView) findViewById(R.id.listView);
		Listado.setBackgroundResource(R.drawable.custom_shape_listview);
		adaptador = new AdapterTiendas(this, R.layout.tiendas_row, datos);
		Listado.setAdapter(adaptador);
		
		
		Listado.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DatosLista datoTemp=(DatosLista) parent.getItemAtPosition(position);
				// Type 1 marks a header row, but datosLista only creates type 0 rows, so in this
				// list every tap opens the detail screen.
				if(datoTemp.getTipo()!=1){
					
					String titulo=datoTemp.getDescripcion();
					String categoria=datoTemp.getExtraData();
					Intent intent=new Intent(FavoritosActivity.this,TiendaDetalleActivity.class);
					intent.putExtra("Name", titulo);
					intent.putExtra("Categoria", categoria);
					startActivity(intent);
					
				}
			}
			
		});
		
		Listado.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() 
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> av, View v, int pos,
					long id) 
				{
			        return onLongListItemClick(v,pos,id);

			    }
		});
	}
	
	protected boolean onLongListItemClick(View v, int pos, long id) {
	    Log.i("asdf", "onLongListItemClick id=" + id);
	    // Copied to a final local so the anonymous dialog listener can read the position.
	    final int posicion=pos;
	    AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
	    alt_bld.setMessage("Desea quitar de favoritos").setCancelable(false)
		    .setPositiveButton("Si",
		    new DialogInterface.OnClickListener()
		    {
		    	public void onClick(DialogInterface dialog, int id) 
		    	{
		    		Stores tempStore=datosStores.get(posicion);
		    		tempStore.setFavoritos(0);
		    		// Double embedded quotes so the values stay inside the quoted literals
		    		db.updateTableDB(tempStore, db.TIPO_STORES, "Name=\""+String.valueOf(tempStore.getName()).replace("\"", "\"\"")+"\" AND TipoDeProductos= \""+ String.valueOf(tempStore.getTipoDeProductos()).replace("\"", "\"\"")+"\"");
		    		// The fresh query filters on Favoritos=1, so the store just set to 0 drops
		    		// out, and a new adapter replaces the old one.
		    		datos=datosLista();
		    		adaptador = new AdapterTiendas(FavoritosActivity.this, R.layout.tiendas_row, datos);
		    		Listado.setAdapter(adaptador);
		    		adaptador.setNotifyOnChange(true);

		    	}
		    }).setNegativeButton("No", new DialogInterface.OnClickListener()
		    {
		    	public void onClick(DialogInterface dialog, int id)
		    	{
		    		dialog.cancel();
		    	}
		    });

	    AlertDialog alert = alt_bld.create();

	    alert.setTitle("Remove");
	    alert.show();
	    // Returning true consumes the long press, so onItemClick does not also fire and open the
	    // detail screen.
	    return true;
	    
		}
	
	
	public ArrayList<DatosLista> datosLista(){
		ArrayList<DatosLista> datos=new ArrayList<DatosLista>();
		// Keep the store list aligned with the rebuilt row list
		datosStores.clear();
		//Get cursor for the table requested and the type
		Cursor storesCursor=db.getCursorFromdb(db.TIPO_STORES, "Favoritos=1", "TipoDeProductos ASC");
		/*
		tipos 
		0 - item
		1 - encabezado
		*/
		//Convert to a list
		if(storesCursor.getCount()>0){
			// Row i of the cursor becomes entry i of both lists; for example, three favourites
			// give positions 0 to 2 in datos and datosStores.
			for(int i=0; i<storesCursor.getCount(); i++)
			{
				Stores storeTemp;
				storeTemp=(Stores)db.getObjectFromCursor(storesCursor, db.TIPO_STORES, i);
				datosStores.add(storeTemp);
				datos.add(new DatosLista(0,
											storeTemp.getName(),
											storeTemp.getTipoDeProductos()));
			}
			storesCursor.close();
			return datos;
		}else{
			// With no favourites the cursor is still closed, and an empty list is returned, so the
			// ListView simply shows no rows.
			storesCursor.close();
			return datos;
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			// The settings item is consumed here and does nothing else.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
