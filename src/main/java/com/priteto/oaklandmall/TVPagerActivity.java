package com.priteto.oaklandmall;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priteto.oaklandmall.animated.TransitionViewPager;
import com.priteto.oaklandmall.data.DBAdapter;
import com.priteto.oaklandmall.data.JSONReader;
import com.priteto.oaklandmall.data.Promos;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

/**
 * Pages through promo images stored locally, and refreshes them from the server when the last
 * update is older than the app's timer and a connection is available.
 */
public class TVPagerActivity extends FragmentActivity{

	/**
	 * These are static so the static fragment class can read them.
	 */
	static LinkedList<Promos> listadoPromos;
	private DBAdapter db;
	
	/**
	 * Kept the same length as listadoPromos, indexed by page position.
	 */
	static LinkedList <ImageView> listadoimageView;
	static ImageView ImageViewAnuncios;
	private static MyApp appState;
	// JSONReader object
	JSONReader _reader;

	// Store last_updated date
	Date last_updated;
	
	private ProgressDialog loadingDialog;
	
	SectionsPagerAdapter mSectionsPagerAdapter;
	TransitionViewPager mViewPager;
	
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tvpager);
		
		appState = ((MyApp)getApplicationContext());		

		//abrir db
		db = appState.getDb();
		db.open();
		
		context = this;
		
 
		_reader = appState.getReader();
		
		
		// The lists are filled before deciding on an update, so the pager has cached rows when no
		// download runs.
		PoblarListado();
		
		/*SE ACTUALIZAN LOS DATOS*/
		
		// Get Last Updated date for the promos table.
		last_updated = db.getLastUpdated(db.TIPO_PROMOS);

		// Get current Date
		Date now_time = new Date();

		// Get the difference between the current date and the last updated
		// timestamp
		long _date_difference = now_time.getTime() - last_updated.getTime();

		// The difference is in milliseconds; a last update two hours ago gives 7,200,000.
		Log.d("FECHAS ACTUALIZAR", _date_difference + " -- "+ appState.getTimerUpdate());
		// Update only when the timer is exceeded and Data Services are available
		if (_date_difference > appState.getTimerUpdate() && appState.connectionAvailable())
		{
			// Timer exceeded update and connection is available, get data.
			new DescargarDatos().execute();
		} else {
		//NO SE ACTUALIZARON LOS DATOS
			
			// Create the adapter that will return a fragment for each promo.
			mSectionsPagerAdapter = new SectionsPagerAdapter(
					getSupportFragmentManager());
			
			// Set up the ViewPager with the sections adapter.
			mViewPager = (TransitionViewPager) findViewById(R.id.pager);
			mViewPager.setAdapter(mSectionsPagerAdapter);
	        mViewPager.setTransitionEffect(TransitionViewPager.TransitionEffect.CubeOut);
	        
		}
		
		 
	}
	
	public void PoblarListado(){
		
		listadoPromos = new LinkedList<Promos>();
		listadoimageView = new LinkedList<ImageView>();
		
		
		
		Cursor promosCursor = db.getCursorFromdb(db.TIPO_PROMOS, null, null);
		
		if (promosCursor.getCount() > 0) {


			for (int i = 0; i < promosCursor.getCount(); i++) {
				Promos sTemp = (Promos) db.getObjectFromCursor(promosCursor,db.TIPO_PROMOS, i);
				// Add item to the list
				listadoPromos.add(sTemp);
				// One empty slot per promo, filled by the fragment when its page view is first
				// created.
				listadoimageView.add(null);
			}

		}
		promosCursor.close();
		
	}
	
	/*ACTUALIZAR DATOS DESCARGA*/

	public void actualizarDatosDescarga(ArrayList listado, int tipo) {
		Boolean _is_saved = false;

		if (tipo == db.TIPO_PROMOS) {
			Log.d("ACTUALIZANDO PROMOS:","cantidad: " + listado.size());
			for (int i = 0; i < listado.size(); i++) {
				Promos promoTemp = (Promos) listado.get(i);

				// The update is tried first and an insert happens only when it reports nothing
				// saved, so each IdJson ends up with one row. The id is escaped with
				// sqlEscapeString.
				_is_saved = db.updateTableDB(promoTemp, tipo, "IdJson=" + DatabaseUtils.sqlEscapeString(String.valueOf(promoTemp.getIdJson())));
				
				Log.d("ACTUALIZADO: ",promoTemp.getName());

				if (_is_saved == false) {
					// Save Data to Database.
					db.insertTableBD(promoTemp, tipo);
				}
			}

		}
	} 
	
	/*BORRAR DATOS DESCARGA*/
	

	public void borrarDatosDescarga(ArrayList listado, int tipo) {
		Boolean _is_deleted = false;

		if (tipo == db.TIPO_PROMOS) {
			Log.d("BORRANDO PROMOS:","cantidad: " + listado.size());
			for (int i = 0; i < listado.size(); i++) {
				// The cast expects ReadFromURLDeleteItems to return id strings.
				String stringId = (String) listado.get(i);
				
				_is_deleted = db.removeFromTableDB(tipo, "IdJson=" + DatabaseUtils.sqlEscapeString(String.valueOf(stringId)));
				
				Log.d("BORRADO: ",stringId+" se borro?:"+_is_deleted);
				
			}

		}
	}
	
	private class DescargarDatos extends AsyncTask<Void, Integer, Boolean> {

		@Override
		protected void onPreExecute() {

			// Indeterminate and not cancelable; it is dismissed only in onPostExecute.
			loadingDialog = ProgressDialog.show(context, "",
					"Actualizando Actividades", true, false);

		}

		@Override
		protected Boolean doInBackground(Void... params) {
			ArrayList listado;

			// Value to do full update
			int fullupdateInt = 1;

			// Format Date to Ymd
			SimpleDateFormat _format = new SimpleDateFormat("yyyyMMdd");

			// Both requests send the last update date as eight digits: year, month, day.
			String currentDateString = _format.format(last_updated);
			String url;
			url = appState.getDomain() + "promos.json" + "?e=" + fullupdateInt
					+ "&date_a="+ currentDateString;
			// This runs off the UI thread, and the database writes below run here as well.
			listado = _reader.ReadFromURL(db.TIPO_PROMOS,url);
			actualizarDatosDescarga(listado, db.TIPO_PROMOS);
			
			
			//SELECCIONAR PROMOS QUE SE BORRARON LOS ID
			url = appState.getDomain() + "promos/deleted.json" + "?e=" + fullupdateInt
					+ "&date="+ currentDateString;
			listado = _reader.ReadFromURLDeleteItems(url);
			borrarDatosDescarga(listado, db.TIPO_PROMOS);
			

			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {

			// Set Last Updated time to current Time stamp.
			Calendar today = Calendar.getInstance();
			
			db.open();
			// Stamping now means a relaunch within the timer skips the download.
			db.setLastUpdated(today.getTime(), db.TIPO_PROMOS);
			db.close();
			
			// The lists are rebuilt so the pager shows the refreshed rows.
			PoblarListado();

			// Create the adapter that will return a fragment for each promo.
			mSectionsPagerAdapter = new SectionsPagerAdapter(
					getSupportFragmentManager());
			
			// Set up the ViewPager with the sections adapter.
			mViewPager = (TransitionViewPager) findViewById(R.id.pager);
			mViewPager.setAdapter(mSectionsPagerAdapter);
	        mViewPager.setTransitionEffect(TransitionViewPager.TransitionEffect.CubeOut);

			loadingDialog.dismiss();

		}

	}


	
	/**
	 * A fragment showing the image of one promo, or a notice when there
	 * are no promos.
	 */
	public static class DummySectionFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		public static final String ARG_SECTION_NUMBER = "section_number";

		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			
			View v;
			
			//SI HAY ALGUN EVENTO ACTIVO
			if(listadoPromos.size() > 0 ){
				
				v = inflater.inflate(R.layout.anuncios_layout,container, false);
				int position = getArguments().getInt(ARG_SECTION_NUMBER);
				
				// This static field keeps the most recently created image view; shareImage falls
				// back to it.
				ImageViewAnuncios = (ImageView) v.findViewById(R.id.imageViewBeneficios);
				
				//ESTO SOLO SUCEDE LA PRIMERA VEZ PARA QUE SE VAYA
				//A BUSCAR UNA NUEVA REFERENCIA Y EN LAS PROXIMAS NO
				//ES NULO Y ENTONCES NO VUELVE HACER NADA
				if(listadoimageView.get(position) == null){
					listadoimageView.set(position, ImageViewAnuncios);
				}
				
				String link = listadoPromos.get(position).getImgUrl();
				Log.d("numeroFragmento",position+" "+ImageViewAnuncios.getId());
				Picasso.with(appState)
		        .load(link)
		        .placeholder(R.drawable.placeholder)
		        .error(R.drawable.placeholder)
		        .into(ImageViewAnuncios);
			}else{
				
				//NO EXISTEN EVENTOS ACTIVOS
				v = inflater.inflate(R.layout.no_existe,container, false);
				
				TextView textView = (TextView)v.findViewById(R.id.TextNoExiste);
				textView.setText("Actualmente no existen Eventos");
				
			}			
			
		 			
			

			return v;
			
		}
	}
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given page.
			// Return a DummySectionFragment (defined as a static inner class
			// above)
			// with the page number as its lone argument.
			Fragment fragment = new DummySectionFragment();
			Bundle args = new Bundle();
			args.putInt(DummySectionFragment.ARG_SECTION_NUMBER, position);
			fragment.setArguments(args);
			
			// The fragment is registered with the pager by position before it is returned.
			mViewPager.setObjectForPosition(fragment,position);
			
			
			return fragment;
		}

		@Override
		public int getCount() {
			
			// Never returns 0, so the notice page exists when there are no promos.
			return (listadoPromos.size() > 0) ? listadoPromos.size():1;
			
		}

		@Override
		public CharSequence getPageTitle(int position) {
			
			// "No Existe" is the title of the single notice page.
			return (listadoPromos.size() > 0) ? listadoPromos.get(position).getName() : "No Existe";
			
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.beneficio_actions, menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle presses on the action bar items
	    switch (item.getItemId()) {
	    
	        case R.id.action_share:
	        	shareImage();
	        	return super.onOptionsItemSelected(item);
	        default:
	        	return super.onOptionsItemSelected(item);
	    }
	}
	
	public void shareImage(){
		
		// The notice page shown when there are no promos has nothing to share.
		if(listadoPromos.size() == 0){
			return;
		}
		Log.d("POSITION EN PAGER","PAGER: "+mViewPager.getPosition());
		// Indexed by the current page; the slot stays null until that page's view has been
		// created.
		ImageView tempImage = listadoimageView.get(mViewPager.getPosition());
		
		
		Bitmap bitmap;
		
		if(tempImage == null){
			// Falls back to the last created image view when the current slot is empty.
			bitmap = ((BitmapDrawable)ImageViewAnuncios.getDrawable()).getBitmap();
		}else{
			bitmap = ((BitmapDrawable)tempImage.getDrawable()).getBitmap();
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// JPEG at quality 100, written to a temp file in the external cache that is deleted on
		// exit.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		Uri uriF = null;
		try {
		    File f = File.createTempFile("OaklandTemp", ".jpg", getExternalCacheDir());
		    f.deleteOnExit();
		    try (FileOutputStream fo = new FileOutputStream(f)) {
		        fo.write(stream.toByteArray());
		    }
		    // If writing throws IOException, uriF stays null and the intent is still sent with
		    // that stream value.
		    uriF = Uri.fromFile(f);
		} catch (IOException e) {
		    e.printStackTrace();
		}
		
		String titulo = "Oakland Mall Actividades";
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

		sharingIntent.setType("image/jpeg");
		// The shared text is the fixed title plus the name of the promo on the current page.
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, titulo +"\n"+listadoPromos.get(mViewPager.getPosition()).getName() );
		sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, uriF);
		startActivity(Intent.createChooser(sharingIntent, getResources().getText(R.string.send_to)));
		
	}
}
