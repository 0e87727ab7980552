/*
 * Shows either the list of store categories or the stores of one chosen category, read from the
 * local database shared through MyApp. onCreate copies the app-wide category flag and then clears
 * it. onCreateView fills the list through PoblarListado and datosLista. A click on a category sets
 * the shared flag and category and opens TiendasFragment. A click on a store opens
 * TiendaDetalleActivity. When the last store sync is older than the app's timer and a connection
 * exists, DescargarDatos fetches changed stores, changed categories and deleted store ids, applies
 * them to the database, records the sync time and rebuilds the list.
 */
package com.priteto.oaklandmall;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.priteto.oaklandmall.adapters.AdapterTiendas;
import com.priteto.oaklandmall.adapters.DatosLista;
import com.priteto.oaklandmall.data.CategoriesStore;
import com.priteto.oaklandmall.data.DBAdapter;
import com.priteto.oaklandmall.data.JSONReader;
import com.priteto.oaklandmall.data.Stores;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ListadoTiendasFragemnt extends Fragment {
	
	ListView Listado;
	AdapterTiendas adaptador;
	/**
	 * Local copy of the app-wide flag. True means this instance lists the stores of one category;
	 * false means it lists the categories.
	 */
	boolean categoriaLista;
	/**
	 * This is only ever set to true, so DescargarDatos always shows and later dismisses its
	 * progress dialog.
	 */
	boolean mostrarDialog;
	
	private DBAdapter db;
	private MyApp appState;
	JSONReader _reader; 
	/**
	 * Time of the last store sync, read in onCreateView. DescargarDatos formats it as the day sent
	 * to the server for changes.
	 */
	Date last_updated;
	
	Context context;
	private ProgressDialog loadingDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = ListadoTiendasFragemnt.this.getActivity();
		setHasOptionsMenu(true);
		appState = ((MyApp)getActivity().getApplicationContext());
		db = appState.getDb();
		db.open();
		_reader = appState.getReader();
		categoriaLista = appState.getCategoriaLista();
		mostrarDialog = true;	
		
		// reset the shared flag, this fragment keeps its own copy
		if(categoriaLista==true){
			appState.setCategoriaLista(false);
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_listado_tiendas,
				container, false);

		Listado = (ListView) rootView.findViewById(R.id.listView);
		Listado.setBackgroundResource(R.drawable.custom_shape_listview);
		
		PoblarListado();
		
		Listado.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        @Override
	        public void onItemClick(AdapterView<?> parent, View view,
	                int position, long id) {
	        	
	        	DatosLista datoTemp = (DatosLista) parent.getItemAtPosition(position);
	        	String titulo;
	        	String categoria;
	        	// Rows built by datosLista all have tipo 0, so this check passes for each of them.
	        	if(datoTemp.getTipo()!=1){
	        		if(categoriaLista == true){
	        			titulo = datoTemp.getDescripcion();
			        	categoria = datoTemp.getExtraData();
			        	Intent intent = new Intent(getActivity(), TiendaDetalleActivity.class);
			        	intent.putExtra("Name", titulo);
			        	intent.putExtra("Categoria", categoria);
			        	
			        	appState.setCategoriaLista(false);			        	
			        	
			        	startActivity(intent);
	        		}else{
		        		titulo = datoTemp.getDescripcion();
			        	categoria = datoTemp.getExtraData();			        	

						Intent intent = new Intent(getActivity(),
								TiendasFragment.class);
						intent.putExtra("Name", titulo);
						intent.putExtra("Categoria", categoria);

						// Sets the shared flag and the chosen category before launching. A fresh
						// instance of this fragment created afterwards reads them in onCreate and
						// datosLista and lists that category's stores.
						appState.setCategoriaLista(true);
						appState.setCategoria(titulo);
						
						startActivity(intent);

	        		}
	        	}
	        }

	    });
		
		
		mostrarDialog = true;		
		
		last_updated = db.getLastUpdated(db.TIPO_STORES);
		// Milliseconds since the last store sync, compared directly with getTimerUpdate. For
		// example, a sync two hours ago gives 7,200,000, which starts a download only if it
		// exceeds the timer and a connection is available.
		long _date_difference = new Date().getTime() - last_updated.getTime();
		Log.d("FECHAS ACTUALIZAR", _date_difference+" -- "+appState.getTimerUpdate());
		if((_date_difference > appState.getTimerUpdate()) && (appState.connectionAvailable())){
			new DescargarDatos().execute();
		}
		
		
		return rootView;
	}
	
	public void PoblarListado(){
		ArrayList<DatosLista> datos = datosLista();
		adaptador = new AdapterTiendas(getActivity(),
				R.layout.tiendas_row, datos);		
		Listado.setAdapter(adaptador);
	}
	
	
	//Actualizar datos en sincronizacion periodica
	public void actualizarDatosDescarga(ArrayList listado, int tipo){
		
		// Each item is upserted. It is first updated by its key (IdJson for stores, TipoProductos
		// for categories) and inserted only when updateTableDB returns false. Any tipo other than
		// TIPO_STORES is handled as categories, so the list must then hold CategoriesStore items.
		if(tipo == db.TIPO_STORES){				
			Log.d("ACTUALIZANDO STORES:", "cantidad: "+listado.size());
			
			for(int i=0; i<listado.size(); i++){
				Stores storeTemp = (Stores)listado.get(i);
				// sqlEscapeString wraps the value in single quotes and doubles any embedded ones,
				// so O'Neil becomes 'O''Neil' and the where clause stays a single literal.
				boolean update = db.updateTableDB(storeTemp, tipo, "IdJson="+DatabaseUtils.sqlEscapeString(String.valueOf(storeTemp.getIdJson())));
				Log.d("ACTUALIZADO: ",storeTemp.getName());
				if(update==false){
					db.insertTableBD(storeTemp, tipo);
				}
			}
			
		}else{
									
			Log.d("ACTUALIZANDO CATEGORIES:", "cantidad: "+listado.size());
			
			for(int i=0; i<listado.size(); i++){
				CategoriesStore categoryTemp = (CategoriesStore)listado.get(i);
				boolean update = db.updateTableDB(categoryTemp, tipo, "TipoProductos="+DatabaseUtils.sqlEscapeString(String.valueOf(categoryTemp.getTipoProductos())));
				Log.d("ACTUALIZADO C: ",categoryTemp.getTipoProductos());
				if(update==false){
					db.insertTableBD(categoryTemp, tipo);
				}
			}
			
		}
	}
	
	public void borrarDatosDescarga(ArrayList listado, int tipo){
			

		// Only store deletions are applied, and their list items must be String ids. Any other
		// tipo is ignored.
		if(tipo == db.TIPO_STORES){				
			Log.d("BORRANDO STORES:", "cantidad: "+listado.size());
			
			for(int i=0; i<listado.size(); i++){
				String stringId = (String)listado.get(i);
				db.removeFromTableDB(tipo,"IdJson=" + DatabaseUtils.sqlEscapeString(String.valueOf(stringId)));
			}
			
		}
	}
	
	public ArrayList<DatosLista> datosLista(){
		ArrayList<DatosLista> datos = new ArrayList<DatosLista>();
		
		Cursor storesCursor;
		
		// Store mode selects the stores whose TipoDeProductos equals the category saved in the
		// application object. Each row carries the category as extra data for the detail screen.
		if(categoriaLista == true){
			String categoriaListado = appState.getCategoria();
			storesCursor = db.getCursorFromdb(
											db.TIPO_STORES, 
											"TipoDeProductos=" + DatabaseUtils.sqlEscapeString(String.valueOf(categoriaListado)),
											"TipoDeProductos ASC");
			
			if(storesCursor.getCount()>0){
				
				for(int i=0; i<storesCursor.getCount(); i++){
					if (storesCursor.moveToPosition(i)) {
						
						String CategoriaDB = storesCursor.getString(storesCursor.getColumnIndex("TipoDeProductos"));
						String nameStore = storesCursor.getString(storesCursor.getColumnIndex("Name"));
						
						datos.add(new DatosLista(0, nameStore, CategoriaDB));
					}
				}
			}
						
		}else{
			storesCursor = db.getCursorFromdb(
					db.TIPO_STORESCATEGORIES, 
					"TipoProductos<>'null'",
					"TipoProductos ASC");

			if(storesCursor.getCount()>0){
				for(int i = 0; i<storesCursor.getCount(); i++){
					if (storesCursor.moveToPosition(i)) {
						
						CategoriesStore categoria = (CategoriesStore)db.getObjectFromCursor(storesCursor, db.TIPO_STORESCATEGORIES, i);
						
						// Category rows carry an empty extra string. The click handler uses the
						// row description as the category name.
						datos.add(new DatosLista(0, categoria.getTipoProductos(),""));
						
					}
				}
			}
						
		}
		// The cursor is closed in both branches, after its rows have been copied into DatosLista
		// objects.
		storesCursor.close();
		
		return datos;
	}

	
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		
		inflater.inflate(R.menu.tiendas, menu);
		
		MenuItem searchItem = menu.findItem(R.id.action_search);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		
		SearchView.OnQueryTextListener searchListener = new SearchView.OnQueryTextListener() {
			
			public boolean onQueryTextChange(String newText) {
				Log.d("texto",newText);
				// Each keystroke passes the full current text to the adapter's filter. Returning
				// false leaves the SearchView's default handling in place.
				adaptador.filter(newText);
				return false;
			}
			
			
			public boolean onQueryTextSubmit(String query) {
				// Submit returns true to mark the query handled, since filtering already happened
				// as the text changed.
				return true;
			}
			
		};
		searchView.setOnQueryTextListener(searchListener);
		
	}
	
	private class DescargarDatos extends AsyncTask<Void, Integer, Boolean> {
		@Override
		protected void onPreExecute() {			
			if(mostrarDialog==true){
				loadingDialog = ProgressDialog.show(context, "",
						"Actualizando Tiendas", true, false);
			}			
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			
			ArrayList resultsList;
			
				SimpleDateFormat _format = new SimpleDateFormat("yyyyMMdd");	  
				String currentDateString = _format.format(last_updated);
				
				// Each request sends the last-sync day as yyyyMMdd under date_a. The deleted-items
				// request further down uses the parameter name date instead.
				String url = appState.getDomain()+"stores.json"+"?e=1"+"&date_a="+currentDateString;
				resultsList = _reader.ReadFromURL(db.TIPO_STORES, url);
				actualizarDatosDescarga(resultsList, db.TIPO_STORES);
				
				url = appState.getDomain()+"categories.json"+"?e=1"+"&date_a="+currentDateString;
				resultsList = _reader.ReadFromURL(db.TIPO_STORESCATEGORIES, url);
				actualizarDatosDescarga(resultsList, db.TIPO_STORESCATEGORIES);
				
				url = appState.getDomain()+"stores/deleted.json"+"?e=1"+"&date="+currentDateString;
				ArrayList listaBorrados = _reader.ReadFromURLDeleteItems(url);
				borrarDatosDescarga(listaBorrados, db.TIPO_STORES);
			
			
			// The task returns true in every case, so onPostExecute runs the same steps whatever
			// the downloads returned.
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			Calendar today = Calendar.getInstance();

			db.open();
			// Stores the current time as the last store sync, then rebuilds the list from the
			// database.
			db.setLastUpdated(today.getTime(), db.TIPO_STORES);
			db.close();		

            PoblarListado();
			
			if(mostrarDialog==true){
				loadingDialog.dismiss();
			}
						
		}
	}
	
	
}
