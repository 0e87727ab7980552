/*
 * Array adapter that shows one string per row, placing Listado[position] in the datosMainLista
 * TextView of a row inflated from the layout id given to the constructor.
 */
package com.priteto.oaklandmall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.priteto.oaklandmall.R;

public class AdapterMainMenu extends ArrayAdapter {

    int ViewResourceId;
    String[] Listado;
    Context context;

    public AdapterMainMenu(Context context, int ViewId, String[] list){
        super(context, ViewId,list);
        this.context = context;
        this.ViewResourceId=ViewId;
        this.Listado=list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflator= (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on each call; the layout must contain a datosMainLista TextView,
        // or findViewById returns null and setText throws.
        View v=inflator.inflate(ViewResourceId, null,true);

        TextView datoLista=(TextView) v.findViewById(R.id.datosMainLista);
        datoLista.setText(Listado[position]);
        return v;

    }
}
