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
import com.priteto.oaklandmall.data.Services;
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
 * Shows one pager page per benefit (the services table). It refreshes that table from the
 * server first when the last update is older than the app's update interval.
 */
public class BeneficiosActivity extends FragmentActivity {
    
	private DBAdapter db;
    private static MyApp appState;
    private ProgressDialog loadingDialog;
    JSONReader _reader;
    /**
     * Static so the static fragment class can read it. Index i here and in listadoimageView refer
     * to the same benefit.
     */
    static LinkedList<Services>listadoServices;
    /**
     * Holds the first ImageView built for each page, or null until that page's view exists.
     * shareImage reads it by pager position.
     */
    static LinkedList<ImageView>listadoimageView;
    /**
     * The ImageView most recently created by any fragment. shareImage uses it when the current
     * page's own entry is still null.
     */
    static ImageView ImageViewAnuncios;
    Date last_updated;
    Context context;
    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * {@link android.support.v4.app.FragmentStatePagerAdapter}.
     */
    SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The pager that will host the section contents.
     */
    TransitionViewPager mViewPager;
    
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvpager);
        
        appState = ((MyApp)getApplicationContext());
        db = appState.getDb();
        db.open();
        context=this;
        _reader=appState.getReader();
        // Loaded before the staleness check, so local rows are available whether or not a download
        // runs.
        PoblarListado();
        last_updated=db.getLastUpdated(db.TIPO_SERVICES);
        // Milliseconds since the last benefit update. getTimerUpdate is compared against it, so it
        // is taken in milliseconds too.
        long _date_difference=new Date().getTime()-last_updated.getTime();

        Log.d("FECHAS ACTUALIZAR",_date_difference+" -- "+appState.getTimerUpdate());
        // When stale and online, the pager is only built in the download's onPostExecute.
        // Offline, the stored benefits are shown.
        if(_date_difference>appState.getTimerUpdate() && appState.connectionAvailable())
        {
        		new DescargarDatos().execute();
        }else{
        	// Create the adapter that will return a fragment for each benefit.
        	mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        	// Set up the ViewPager with the sections adapter.
        	mViewPager = (TransitionViewPager) findViewById(R.id.pager);
        	mViewPager.setAdapter(mSectionsPagerAdapter); 
        	
        	mViewPager.setTransitionEffect(TransitionViewPager.TransitionEffect.CubeOut);

        }

    }
    
    /**
     * Rebuilds both static lists from the services table. One null image slot is added per row,
     * so both lists always have the same size.
     */
    public void PoblarListado(){
    	listadoServices=new LinkedList<Services>();
    	listadoimageView=new LinkedList<ImageView>();
    	Cursor servicesCursor;
    	servicesCursor=db.getCursorFromdb(db.TIPO_SERVICES, null, null);
    	if(servicesCursor.getCount()>0){
    		for(int i=0; i<servicesCursor.getCount(); i++)
    		{
    			Services sTemp;
    			sTemp=(Services)db.getObjectFromCursor(servicesCursor, db.TIPO_SERVICES, i);
    			listadoServices.add(sTemp);
    			listadoimageView.add(null);
    		}
    	}
    	servicesCursor.close();
    }

    @SuppressWarnings("rawtypes")
	public void actualizarDatosDescarga(ArrayList listado, int tipo){
         if(tipo==db.TIPO_SERVICES){
         	Log.d("ACTUALIZANDO BENEFICIOS:","cantidad: "+listado.size());
         	for(int i=0; i<listado.size(); i++)
         	{
         		Services serviceTemp=(Services) listado.get(i);
         		// sqlEscapeString quotes the id and doubles embedded single quotes, so the id
         		// stays one literal in the WHERE clause.
         		boolean update=db.updateTableDB(serviceTemp, tipo, "IdJson="+DatabaseUtils.sqlEscapeString(String.valueOf(serviceTemp.getIdJson())));
         		Log.d("ACTUALIZADO: ",serviceTemp.getName());
         		if(update!=true){
             			db.insertTableBD(serviceTemp, tipo);
         		}	
         	}
         }
     }
    
    @SuppressWarnings("rawtypes")
	public void borrarDatosDescarga(ArrayList listado, int tipo){
          if(tipo==db.TIPO_SERVICES){
          	Log.d("BORRANDO BENEFICIOS:","cantidad: "+listado.size());
          	for(int i=0; i<listado.size(); i++)
          	{
          		String stringId=(String) listado.get(i);
          		boolean removed=db.removeFromTableDB(tipo, "IdJson="+DatabaseUtils.sqlEscapeString(String.valueOf(stringId)));
          		Log.d("BORRADO: ",stringId+" se borro?:"+removed);
          	}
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
        int id = item.getItemId();

        switch(id)
        {
	        case R.id.action_share:
	        	shareImage();
	        	// Share still returns the superclass result rather than true.
	        	return super.onOptionsItemSelected(item);
	
	            
	        default:
	        	return super.onOptionsItemSelected(item);
        }
    }
    
    /**
     * Writes the current page's image to a JPEG in the external cache. It then offers the image
     * through a chooser, together with the benefit name.
     */
    public void shareImage(){
    	Uri uriF=null;
    	Bitmap bitmap = null;
    	// The notice page shown when there are no benefits has nothing to share.
    	if(listadoServices.size()==0)
    		return;
    	Log.d("POSITION EN PAGER","PAGER: "+mViewPager.getPosition());
    	// The pager position indexes both static lists.
    	ImageView tempImage =listadoimageView.get(mViewPager.getPosition());
    	if(tempImage==null)
        {
        	// This page's view was not stored yet, so the most recently created fragment image is
        	// used. Both casts expect a BitmapDrawable.
        	bitmap = ((BitmapDrawable)ImageViewAnuncios.getDrawable()).getBitmap();
        }
        else{
        	bitmap = ((BitmapDrawable)tempImage.getDrawable()).getBitmap();
        }
    	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
	
    	try {
			// Temporary file with a generated unique name. deleteOnExit only removes it on a
			// normal VM exit.
			File f = File.createTempFile( "PlazaCentralTemp", ".jpg" ,getExternalCacheDir()); 
			f.deleteOnExit();
    	    try (FileOutputStream fo = new FileOutputStream(f)) {
    	        fo.write(bytes.toByteArray());
    	    }
    	    // If writing failed, uriF stays null and the intent carries no stream.
    	    uriF =  Uri.fromFile(f);
		} catch (IOException e) {
			e.printStackTrace();
		} 
    
	    
    	String titulo="Plaza Central Beneficios";
    	android.content.Intent sharingIntent = new android.content.Intent(android.content.Intent.ACTION_SEND);
        

        sharingIntent.setType("image/jpeg");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, titulo+"\n"+listadoServices.get(mViewPager.getPosition()).getName());
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uriF);
        startActivity(Intent.createChooser(sharingIntent, getResources().getText(R.string.send_to)));
    }
    
    /**
     * Downloads benefits changed and deleted since last_updated. It then records the update time
     * and builds the pager.
     */
    private class DescargarDatos extends AsyncTask<Void, Integer, Boolean>
    {
    	
		@Override
		protected void onPreExecute() 
		{
			// Not cancelable; the user waits until onPostExecute dismisses it.
			loadingDialog = ProgressDialog.show(context, "", "Actualizando Beneficios", true, false);
		}
        
		@Override
        protected Boolean doInBackground(Void... params){
	    	SimpleDateFormat _format=new SimpleDateFormat("yyyyMMdd");
	    	// Dates go to the server as yyyyMMdd, so changes are requested by whole day. Items
	    	// from that day may return again, and the IdJson upsert absorbs them.
	    	String currentDateString = _format.format(last_updated);
	    	String url=appState.getDomain()+"services.json" + "?e=1&date_a=" + currentDateString;
	    	// Updates run before deletions, so an item present in both responses ends up removed.
	    	actualizarDatosDescarga(_reader.ReadFromURL(db.TIPO_SERVICES,
	    										         url),
	    										         		db.TIPO_SERVICES);
	    	url=appState.getDomain()+"services/deleted.json" + "?e=1&date=" + currentDateString;
	    	borrarDatosDescarga(_reader.ReadFromURLDeleteItems(url),
	    										         		db.TIPO_SERVICES);
        	// Always true; onPostExecute does not read it.
        	return true;
	    	
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
        	Calendar today = Calendar.getInstance();
        	db.open();
        	// Set to now, so the next staleness check measures from the end of this download.
        	db.setLastUpdated(today.getTime(), db.TIPO_SERVICES);
        	db.close();
        	// Reloads the lists so the pager shows the rows just written.
        	PoblarListado();
        	// Create the adapter that will return a fragment for each benefit.
        	mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        	// Set up the ViewPager with the sections adapter.
        	mViewPager = (TransitionViewPager) findViewById(R.id.pager);
        	mViewPager.setAdapter(mSectionsPagerAdapter); 
        	
        	mViewPager.setTransitionEffect(TransitionViewPager.TransitionEffect.CubeOut);

        	loadingDialog.dismiss();
        }

    }
    
    /**
     * One page per benefit, or a single notice page when there are none.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
        	Fragment fragment = new DummySectionFragment();
            Bundle args = new Bundle();
            args.putInt(DummySectionFragment.ARG_SECTION_NUMBER, position);
            fragment.setArguments(args);

            // FragmentPagerAdapter calls getItem only when it has no existing fragment for the
            // position, so this runs once per page.
            mViewPager.setObjectForPosition(fragment, position);
            return fragment;
        }

        @Override
        public int getCount() {
        	// At least 1 so the empty case still shows the notice page.
        	int cantidad=1;
        	if(listadoServices.size()>0)
        		cantidad=listadoServices.size();
            return cantidad;
        }

        @Override
        public CharSequence getPageTitle(int position) {
        	String title="No Existe";
        	if(listadoServices.size()>0)
        		title=listadoServices.get(position).getName();
            return title;
        }
    }

    /**
     * A fragment showing the image of one benefit, or a notice when
     * there are no benefits.
     */
    public static class DummySectionFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        public static final String ARG_SECTION_NUMBER = "section_number";

        public DummySectionFragment() {
        }
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View rootView;
            // Reads the static lists directly; they must be filled before the pager creates
            // fragments.
            if(listadoServices.size()>0){
            	rootView = inflater.inflate(R.layout.anuncios_layout, container, false);
            	Bundle args = getArguments();
                int _numeroFragmento= args.getInt(ARG_SECTION_NUMBER);

                // Overwrites the shared last-created view on every page creation.
                ImageViewAnuncios=(ImageView) rootView.findViewById(R.id.imageViewBeneficios);
                // Only the first view for a position is kept. A recreated view for the same page
                // does not replace it.
                if(listadoimageView.get(_numeroFragmento)==null)
                {
            		listadoimageView.set(_numeroFragmento,ImageViewAnuncios);
                }
                
                String link=listadoServices.get(_numeroFragmento).getImgUrl();
                Log.d("numeroFragmento", _numeroFragmento+" "+ImageViewAnuncios.getId());
        		
        		// Loads asynchronously. The placeholder shows while loading and also on failure.
        		Picasso.with(appState)
        			.load(link)
        			.placeholder(R.drawable.placeholder)
        			.error(R.drawable.placeholder)
        			.into(ImageViewAnuncios);
            }else{
            	rootView = inflater.inflate(R.layout.no_existe, container, false);
            	TextView textView = (TextView) rootView.findViewById(R.id.TextNoExiste);
            	textView.setText("Actualmente no existen Beneficios");
            }
            return rootView;
        }
    }

}
