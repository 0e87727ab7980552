/*
 * List adapter for DatosLista items that supports text search. ListadoDatos holds the rows being
 * shown and is the list given to the ArrayAdapter parent, while listFilter is a copy of its
 * contents at construction. filter rebuilds ListadoDatos from that copy, and getView reads
 * ListadoDatos by position.
 */
package com.priteto.oaklandmall.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priteto.oaklandmall.R;

import java.util.ArrayList;
import java.util.Locale;

public class AdapterTiendas extends ArrayAdapter {

    int ViewResourceId;
    /**
     * listFilter is copied only once, so items added to the caller's list after construction are
     * dropped by the next filter call.
     */
    ArrayList<DatosLista> ListadoDatos, listFilter;
    Context context;

    public AdapterTiendas(Context context, int ViewId, ArrayList<DatosLista> list){
        super(context, ViewId,list);
        this.context = context;
        this.ViewResourceId=ViewId;
        this.ListadoDatos=list;
        this.listFilter= new ArrayList<DatosLista>();
        this.listFilter.addAll(ListadoDatos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflator= (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        View v=inflator.inflate(ViewResourceId, null,true);

        TextView name=(TextView) v.findViewById(R.id.textTiendas);
        LinearLayout root=(LinearLayout) v.findViewById(R.id.layoutTiendas);

        DatosLista tempDato=ListadoDatos.get(position);
        // Rows whose tipo is 1 get a different background shape and a dark teal text colour; all
        // other rows keep the layout's defaults.
        if (tempDato.getTipo()==1){
            root.setBackgroundColor(Color.parseColor("#efefef"));
            root.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_shape_detalle_tiendas));
            name.setTextColor(Color.parseColor("#0b5d61"));
        }

        name.setText(tempDato.getDescripcion());
        return v;

    }

    /**
     * Matching ignores case and looks for the text anywhere in the description: "zara" keeps "ZARA
     * Home", and an empty string restores every row. Clearing ListadoDatos also empties the list
     * the caller passed in, because it is the same object.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        ListadoDatos.clear();
        if (charText.length() == 0) {
            ListadoDatos.addAll(listFilter);
        } else {
            for (DatosLista dato : listFilter) {
                String tempString=dato.getDescripcion();
                if (tempString.toLowerCase(Locale.getDefault()).contains(charText)) {
                    ListadoDatos.add(dato);
                }
            }
        }
        // Without this call the ListView would keep drawing the old rows after the list has
        // changed.
        notifyDataSetChanged();
    }

}
