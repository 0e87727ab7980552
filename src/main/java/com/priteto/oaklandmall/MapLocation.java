/*
 * Shows where one store sits on the mall map. onCreate finds the store by the name and category
 * passed in the launching intent. It turns the store's level into a label that selects a map image
 * from the levels table, and loads that image with Picasso. The store's location key is matched
 * against hard-coded tables (setXYPosition, setXYPositionKiosk, setXYPositionAttraction), which
 * write a point on a 400 x 390 reference map into posXImage and posYImage. A pre-draw listener,
 * registered last, reads that point once the map view has been measured, scales it to the view's
 * size and applies it as the marker view's left and top margins.
 */
package com.priteto.oaklandmall;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priteto.oaklandmall.data.DBAdapter;
import com.priteto.oaklandmall.data.Levels;
import com.priteto.oaklandmall.data.Stores;
import com.squareup.picasso.Picasso;

/**
 * Activity that shows a single store on its level's map; all its state lives in instance fields
 * filled in during onCreate.
 */
public class MapLocation extends ActionBarActivity{

	/**
	 * Database helper taken from the application object; onCreate opens it before running the
	 * store and level queries.
	 */
	private DBAdapter db;
    private MyApp appState;
    
	/**
	 * Store name and category from the intent extras; together they select the store row.
	 */
	String nameStore, categoriaStore;

	/**
	 * Marker view drawn over the map; the pre-draw listener sets its margins.
	 */
	ImageView mImageViewPoint;
	/**
	 * Map image view; its measured size is the target the reference point is scaled to.
	 */
	ImageView mImageView;
	/**
	 * First matching store row, or null when no row matched, in which case onCreate finishes the
	 * activity early.
	 */
	Stores storeTemp;
	/**
	 * The store's location key, used to search the coordinate tables; the letters it contains
	 * decide which table is searched.
	 */
	String Location;
	
	/**
	 * Builds the screen in one pass: reads the extras, queries the store and its level map,
	 * resolves the marker point, then defers placing the marker until the map view has a size. The
	 * order matters: levelString must be set before setXYPositionKiosk reads it, and storeTemp
	 * before the name checks at the end of setXYPosition.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_location);

		Bundle extras = getIntent().getExtras();
		// Both extras are read from the launching intent; the store query below puts them inside
		// quoted SQL literals.
		nameStore = extras.getString("nameStore");
		categoriaStore = extras.getString("categoriaStore");
		
		appState = ((MyApp)getApplicationContext());
        db = appState.getDb();
        db.open(); 
        // The title uses the name exactly as passed in, before the store row is looked up.
        getSupportActionBar().setTitle(nameStore);

		
		mImageViewPoint = (ImageView) findViewById(R.id.imageViewPoint);
		mImageView = (ImageView) findViewById(R.id.imageViewMapa);
		
		// Builds a WHERE clause with each value in double quotes; escapeQuotes doubles any quote
		// inside a value, so a name like A"B is sent as "A""B" and stays one literal.
		Cursor storesCursor = db.getCursorFromdb(db.TIPO_STORES, "Name=\"" + escapeQuotes(nameStore) + "\" AND TipoDeProductos= \"" + escapeQuotes(categoriaStore) + "\"", null);
		if (storesCursor.getCount() > 0) {
			// Only row 0 is read, so when several stores share a name and category, the first row
			// the cursor returns is the one shown.
			storeTemp = (Stores) db.getObjectFromCursor(storesCursor, db.TIPO_STORES, 0);
		
		
			level = storeTemp.getLevel();
			Location = storeTemp.getLocation();
			
			// Maps the stored level code to the label used in TipoNivel: "1" becomes "Nivel 1",
			// "0" becomes "Sotano", and so on. Any other code leaves levelString at its default of
			// null.
			if (level.equals("1")) {
				levelString = "Nivel 1";
			} else if (level.equals("2")) {
				levelString = "Nivel 2";
			} else if (level.equals("3")) {
				levelString = "Nivel 3";
			} else if (level.equals("0")) {
				levelString = "Sotano";
			}
		}
		// The cursor is closed before the early exit below, so it is released on both paths.
		storesCursor.close();
		if (storeTemp == null) {
			// No store has this name and category any more (a sync removed it): nothing to place.
			finish();
			return;
		}
		
		// levelString is always one of four fixed literals set above, so it is concatenated
		// without escaping. It must match TipoNivel in the levels table exactly.
		Cursor cursorMapa  = db.getCursorFromdb(db.TIPO_LEVELS, "TipoNivel='" + levelString + "'", null);
		
		if (cursorMapa.getCount() > 0) {
			// Only the first level row is used; its image URL goes to Picasso.
			Levels mapLevel = (Levels) db.getObjectFromCursor(cursorMapa, db.TIPO_LEVELS, 0);
			
			String link = mapLevel.getImgUrl();
			
			// Picasso loads the image in the background and sets it into the map view when it is
			// ready. The placeholder shows while loading and stays in place if the load fails.
			// When no level row matches, no load starts at all.
			Picasso.with(appState)
			  .load(link)
			  .placeholder(R.drawable.placeholder)
			  .error(R.drawable.placeholder)
			  .into(mImageView);
			
		}
		cursorMapa.close();
		
		
		// Any 'k' or 'K' anywhere in the location sends it to the kiosk table in
		// setXYPositionKiosk; every other location goes to setXYPosition. A key that lacks the
		// letter is never looked up in setXYPositionKiosk, whichever table it is listed in.
		if (!Location.contains("k") && !Location.contains("K"))
		{
			// Non-kiosk keys go to the main table, whose final name checks read storeTemp.
			setXYPosition(Location);
		} else {
			Log.d("entra", "EBTRAAAAAAAA");
			setXYPositionKiosk(Location);
		}
		
		// These two names override whatever point the location lookup set, because
		// setXYPositionAttraction runs after it. Both names are matched exactly and
		// case-sensitively.
		if (storeTemp.getName().equals("Tren")) {

			setXYPositionAttraction("Tren");
			
		} else if (storeTemp.getName().equals("Carrusel")) {
			setXYPositionAttraction("Carrusel");
		}
		
		// The map's size is not known during onCreate because measurement happens later. The
		// marker is therefore placed from a pre-draw listener, which runs after the view has been
		// measured and just before it is drawn.
		ViewTreeObserver vto = mImageView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() 
        {
            public boolean onPreDraw() 
            {        
                // Removing the listener first makes it run only once; otherwise every pre-draw
                // would apply new layout params again and request another layout.
                mImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                
                finalHeight = mImageView.getMeasuredHeight();
                finalWidth = mImageView.getMeasuredWidth();
                
                Log.d("ANCHO ALTO", "ancho:"+finalWidth+" , alto:"+finalHeight);
                
                // positions are given on a 400 x 390 reference map
                int posx = (posXImage * finalWidth) / 400;
                // The values are multiplied before dividing to keep precision, and the result is
                // truncated. On a 1080 x 1053 view, point (50, 330) becomes 50*1080/400 = 135 and
                // 330*1053/390 = 891, while x = 75 on a 1000-wide view gives 187, not 187.5.
                int posy = (posYImage * finalHeight) / 390;
                
                Log.d("ANCHO ALTO", "posx:"+posx+" , posy"+posy);
                
                // Fresh wrap-content params; only the margins below position the marker, as left
                // and top offsets inside its RelativeLayout parent.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Only the left and top margins carry the point; the right and bottom margins stay
                // 0.
                lp.setMargins(posx, posy, 0, 0); 
                mImageViewPoint.setLayoutParams(lp);
                // Returning true lets the current draw go ahead; the new params take effect
                // through the layout they request.
                return true;
            }
        });
	}
	
	/**
	 * Doubles every double quote so the value can sit inside a double-quoted SQL literal. A null
	 * value is returned as null, and string concatenation then writes it as the text null.
	 */
	private static String escapeQuotes(String value) {
		return value == null ? null : value.replace("\"", "\"\"");
	}
	
	/**
	 * Marker point on the 400 x 390 reference map, written by the setXYPosition methods and read
	 * by the pre-draw listener. Both start at 0, so a key that no table matches leaves the marker
	 * with zero margins.
	 */
	int posXImage, posYImage;
	/**
	 * level holds the raw code from the store row; levelString holds the label that onCreate
	 * derives from it.
	 */
	String level, levelString;
	/**
	 * Measured size of the map view, filled in by the pre-draw listener.
	 */
	int finalHeight, finalWidth;
	
	/**
	 * Sets the marker for the two named attractions; any other name leaves posXImage and posYImage
	 * unchanged.
	 */
	public void setXYPositionAttraction(String Location)
	{
		if (Location.equals("Tren"))
		{
			posXImage = 130;
			posYImage = 115;
		} else 
		if (Location.equals("Carrusel"))
		{
			posXImage = 75;
			posYImage = 305;
		}
	}
	
	/**
	 * Searches an if-else chain for a non-kiosk location key; the first exact, case-sensitive
	 * match sets both coordinates and ends the search. A key that matches nothing falls through to
	 * the checks on storeTemp's name at the end, so storeTemp must already be set. If those fail
	 * too, the previous values stay.
	 */
	public void setXYPosition(String Location)
	{
		if (Location.equals("101"))
		{
			// With the 1080 x 1053 view from the listener example, this point (50, 330) lands at
			// margins (135, 891).
			posXImage = 50;
			posYImage = 330;
		} else 
		if (Location.equals("102"))
		{
			posXImage = 50;
			posYImage = 310;
		} else 
		if (Location.equals("26"))
		{
			posXImage = 275;
			posYImage = 115;
		} else 
		if (Location.equals("103"))
		{
			posXImage = 50;
			posYImage = 300;
		} else 
		if (Location.equals("104"))
		{
			posXImage = 50;
			posYImage = 280;
		} else 
		if (Location.equals("105"))
		{
			posXImage = 50;
			posYImage = 260;
		} else 
		if (Location.equals("106"))
		{
			posXImage = 50;
			posYImage = 244;
		} else 
		if (Location.equals("107"))
		{
			posXImage = 50;
			posYImage = 225;
		} else 
		if (Location.equals("108"))
		{
			posXImage = 140;
			posYImage = 260;
		} else 
		if (Location.equals("109"))
		{
			// Different keys can share a point: "109" gets the same (50, 244) as "106".
			posXImage = 50;
			posYImage = 244;
		} else 
		if (Location.equals("110"))
		{
			posXImage = 40;
			posYImage = 150;
		} else 
		if (Location.equals("111"))
		{
			posXImage = 40;
			posYImage = 115;
		} else 
		if (Location.equals("112"))
		{
			posXImage = 50;
			posYImage = 30;
		} else 
		if (Location.equals("113"))
		{
			posXImage = 132;
			posYImage = 40;
		} else 
		if (Location.equals("114"))
		{
			posXImage = 174;
			posYImage = 35;
		} else 
		if (Location.equals("115"))
		{
			posXImage = 205;
			posYImage = 47;
		} else 
		if (Location.equals("116"))
		{
			posXImage = 250;
			posYImage = 5;
		} else 
		if (Location.equals("117"))
		{
			posXImage = 20;
			posYImage = 130;
		} else 
		if (Location.equals("118"))
		{
			posXImage = 305;
			posYImage = 65;
		} else 
		if (Location.equals("119"))
		{
			posXImage = 315;
			posYImage = 115;
		} else 
		if (Location.equals("120"))
		{
			posXImage = 200;
			posYImage = 115;
		} else 
		if (Location.equals("121"))
		{
			posXImage = 185;
			posYImage = 115;
		} else 
		if (Location.equals("122-123"))
		{
			posXImage = 160;
			posYImage = 115;
		} else 
		if (Location.equals("124"))
		{
			posXImage = 140;
			posYImage = 120;
		} else 
		if (Location.equals("125"))
		{
			posXImage = 135;
			posYImage = 145;
		} else 
		if (Location.equals("126"))
		{
			posXImage = 57;
			posYImage = 26;
		} else 
		if (Location.equals("127-128"))
		{
			posXImage = 135;
			posYImage = 195;
		} else 
		if (Location.equals("108 y 109"))
		{
			// Combined keys such as "108 y 109" and "127-128" are whole strings of their own; they
			// match only a location stored with exactly that text, not either part.
			posXImage = 50;
			posYImage = 210;
		} else 
		if (Location.equals("129"))
		{
			posXImage = 135;
			posYImage = 190;
		} else 
		if (Location.equals("130"))
		{
			posXImage = 135;
			posYImage = 265;
		} else 
		if (Location.equals("131"))
		{
			posXImage = 135;
			posYImage = 280;
		} else 
		if (Location.equals("132"))
		{
			posXImage = 135;
			posYImage = 293;
		} else 
		if (Location.equals("133"))
		{
			posXImage = 135;
			posYImage = 300;
		} else 
		if (Location.equals("AM -106") || Location.equals("AM-106"))
		{
			// This key is accepted in two spellings, with and without the space, and both map to
			// the same point.
			posXImage = 90;
			posYImage = 220;
		} else 
		if (Location.equals("201-202"))
		{
			posXImage = 30;
			posYImage = 300;
		} else 
		if (Location.equals("203"))
		{
			posXImage = 30;
			posYImage = 250;
		} else 
		if (Location.equals("204-205"))
		{
			posXImage = 30;
			posYImage = 205;
		} else 
		if (Location.equals("206"))
		{
			posXImage = 30;
			posYImage = 170;
		} else 
		if (Location.equals("207"))
		{
			posXImage = 30;
			posYImage = 150;
		} else 
		if (Location.equals("208"))
		{
			posXImage = 30;
			posYImage = 125;
		} else 
		if (Location.equals("209"))
		{
			posXImage = 20;
			posYImage = 110;
		} else 
		if (Location.equals("210"))
		{
			posXImage = 30;
			posYImage = 85;
		} else 
		if (Location.equals("211"))
		{
			posXImage = 25;
			posYImage = 20;
		} else 
		if (Location.equals("212"))
		{
			posXImage = 80;
			posYImage = 205;
		} else 
		if (Location.equals("213"))
		{
			posXImage = 102;
			posYImage = 40;
		} else 
		if (Location.equals("214A"))
		{
			posXImage = 125;
			posYImage = 40;
		} else 
		if (Location.equals("215A"))
		{
			posXImage = 215;
			posYImage = 40;
		} else 
		if (Location.equals("216"))
		{
			posXImage = 242;
			posYImage = 20;
		} else 
		if (Location.equals("217"))
		{
			posXImage = 260;
			posYImage = 40;
		} else 
		if (Location.equals("218"))
		{
			posXImage = 285;
			posYImage = 35;
		} else 
		if (Location.equals("219"))
		{
			posXImage = 300;
			posYImage = 55;
		} else 
		if (Location.equals("220"))
		{
			posXImage = 305;
			posYImage = 135;
		} else 
		if (Location.equals("221"))
		{
			posXImage = 215;
			posYImage = 135;
		} else 
		if (Location.equals("222"))
		{
			posXImage = 195;
			posYImage = 130;
		} else 
		if (Location.equals("223"))
		{
			posXImage = 180;
			posYImage = 132;
		} else 
		if (Location.equals("224"))
		{
			posXImage = 165;
			posYImage = 130;
		} else 
		if (Location.equals("225"))
		{
			posXImage = 150;
			posYImage = 140;
		} else 
		if (Location.equals("226"))
		{
			posXImage = 140;
			posYImage = 165;
		} else 
		if (Location.equals("227"))
		{
			posXImage = 140;
			posYImage = 180;
		} else 
		if (Location.equals("228"))
		{
			posXImage = 140;
			posYImage = 195;
		} else 
		if (Location.equals("229"))
		{
			posXImage = 140;
			posYImage = 210;
		} else 
		if (Location.equals("230"))
		{
			posXImage = 130;
			posYImage = 190;
		} else 
		if (Location.equals("231"))
		{
			posXImage = 145;
			posYImage = 275;
		} else 
		if (Location.equals("232"))
		{
			posXImage = 140;
			posYImage = 310;
		} else 
		if (Location.equals("233"))
		{
			posXImage = 90;
			posYImage = 310;
		} else 
		if (Location.equals("214B"))
		{
			posXImage = 150;
			posYImage = 40;
		} else 
		if (Location.equals("215B"))
		{
			posXImage = 195;
			posYImage = 50;
		} else 
		if (Location.equals("PF02"))
		{
			posXImage = 140;
			posYImage = 20;
		} else 
		if (Location.equals("PF03"))
		{
			posXImage = 140;
			posYImage = 5;
		} else 
		if (Location.equals("PF-04"))
		{
			posXImage = 205;
			posYImage = 5;
		} else 
		if (Location.equals("PF05"))
		{
			posXImage = 210;
			posYImage = 15;
		} else 
		if (Location.equals("301"))
		{
			// Points near the left edge stay small after scaling: x = 10 on the 400-wide reference
			// becomes 27 on a 1080-wide view.
			posXImage = 10;
			posYImage = 340;
		} else 
		if (Location.equals("302"))
		{
			posXImage = 10;
			posYImage = 325;
		} else 
		if (Location.equals("303"))
		{
			posXImage = 5;
			posYImage = 305;
		} else 
		if (Location.equals("304"))
		{
			posXImage = 10;
			posYImage = 290;
		} else 
		if (Location.equals("305"))
		{
			posXImage = 15;
			posYImage = 270;
		} else 
		if (Location.equals("306"))
		{
			posXImage = 10;
			posYImage = 255;
		} else 
		if (Location.equals("307"))
		{
			posXImage = 15;
			posYImage = 235;
		} else 
		if (Location.equals("308"))
		{
			posXImage = 20;
			posYImage = 220;
		} else 
		if (Location.equals("309"))
		{
			posXImage = 20;
			posYImage = 200;
		} else 
		if (Location.equals("310"))
		{
			posXImage = 20;
			posYImage = 180;
		} else 
		if (Location.equals("311"))
		{
			posXImage = 20;
			posYImage = 160;
		} else 
		if (Location.equals("312"))
		{
			posXImage = 20;
			posYImage = 145;
		} else 
		if (Location.equals("313"))
		{
			posXImage = 20;
			posYImage = 130;
		} else 
		if (Location.equals("314"))
		{
			posXImage = 20;
			posYImage = 115;
		} else 
		if (Location.equals("315"))
		{
			posXImage = 20;
			posYImage = 90;
		} else 
		if (Location.equals("317"))
		{
			posXImage = 170;
			posYImage = 90;
		} else 
		if (Location.equals("318"))
		{
			posXImage = 170;
			posYImage = 110;
		} else 
		if (Location.equals("319"))
		{
			posXImage = 165;
			posYImage = 125;
		} else 
		if (Location.equals("320"))
		{
			posXImage = 170;
			posYImage = 140;
		} else 
		if (Location.equals("321"))
		{
			posXImage = 165;
			posYImage = 160;
		} else 
		if (Location.equals("322"))
		{
			posXImage = 165;
			posYImage = 175;
		} else 
		if (Location.equals("323"))
		{
			posXImage = 155;
			posYImage = 190;
		} else 
		if (Location.equals("324"))
		{
			posXImage = 165;
			posYImage = 205;
		} else 
		if (Location.equals("325"))
		{
			posXImage = 190;
			posYImage = 275;
		} else 
		if (Location.equals("326A"))
		{
			posXImage = 170;
			posYImage = 270;
		} else 
		if (Location.equals("327"))
		{
			posXImage = 140;
			posYImage = 315;
		} else 
		if (Location.equals("326B"))
		{
			posXImage = 150;
			posYImage = 295;
		} else 
		if (Location.equals("FC01"))
		{
			posXImage = 10;
			posYImage = 70;
		} else 
		if (Location.equals("FC02"))
		{
			posXImage = 10;
			posYImage = 60;
		} else 
		if (Location.equals("FC03"))
		{
			posXImage = 40;
			posYImage = 5;
		} else 
		if (Location.equals("FC04"))
		{
			posXImage = 57;
			posYImage = 5;
		} else 
		if (Location.equals("FC05"))
		{
			posXImage = 67;
			posYImage = 5;
		} else 
		if (Location.equals("FC06"))
		{
			posXImage = 78;
			posYImage = 5;
		} else 
		if (Location.equals("FC07"))
		{
			posXImage = 93;
			posYImage = 5;
		} else 
		if (Location.equals("FC08"))
		{
			posXImage = 108;
			posYImage = 5;
		} else 
		if (Location.equals("FC09"))
		{
			posXImage = 124;
			posYImage = 5;
		} else 
		if (Location.equals("FC10"))
		{
			posXImage = 138;
			posYImage = 5;
		} else 
		if (Location.equals("FC11"))
		{
			posXImage = 155;
			posYImage = 5;
		} else 
		if (Location.equals("FC12"))
		{
			posXImage = 185;
			posYImage = 55;
		} else 
		if (Location.equals("FC13"))
		{
			posXImage = 185;
			posYImage = 70;
		} else 
		if (Location.equals("S01"))
		{
			posXImage = 90;
			posYImage = 265;
		} else 
		if (Location.equals("S02"))
		{
			posXImage = 55;
			posYImage = 250;
		} else 
		if (Location.equals("S03"))
		{
			posXImage = 12;
			posYImage = 135;
		} else 
		if (Location.equals("S04"))
		{
			posXImage = 12;
			posYImage = 215;
		} else 
		if (Location.equals("S05"))
		{ 
			posXImage = 12;
			posYImage = 195;
		} else 
		if (Location.equals("S06"))
		{ 
			// Points with y = 5 sit at the top edge: 5 on the 390-high reference becomes 13 on a
			// 1053-high view, after truncating 13.5.
			posXImage = 245;
			posYImage = 5;
		} else 
		if (Location.equals("S07"))
		{
			posXImage = 237;
			posYImage = 10;
		} else 
		if (Location.equals("S08"))
		{
			posXImage = 285;
			posYImage = 5;
		} else 
		if (Location.equals("S09"))
		{
			posXImage = 300;
			posYImage = 5;
		} else 
		if (Location.equals("S10"))
		{
			posXImage = 320;
			posYImage = 5;
		} else 
		if (Location.equals("S11"))
		{
			posXImage = 285;
			posYImage = 105;
		} else 
		if (Location.equals("S12"))
		{
			posXImage = 64;
			posYImage = 285;
		} else 
		if (Location.equals("S1-12A"))
		{
			posXImage = 282;
			posYImage = 95;
		} else 
		if (Location.equals("S1-12B"))
		{
			posXImage = 226;
			posYImage = 105;
		} else 
		if (Location.equals("S13"))
		{
			posXImage = 150;
			posYImage = 285;
		} else 
		if (Location.equals("S14"))
		{
			posXImage = 130;
			posYImage = 260;
		} else 
		if (Location.equals("S15"))
		{
			posXImage = 220;
			posYImage = 325;
		} else 
		if (Location.equals("S1-18"))
		{
			posXImage = 105;
			posYImage = 220;
		} else 
		if (Location.equals("S1-17"))
		{
			posXImage = 145;
			posYImage = 225;
		} else 
		if (Location.equals("S1-16"))
		{
			posXImage = 150;
			posYImage = 210;
		} else 
		if (Location.equals("S1-19"))
		{
			posXImage = 140;
			posYImage = 245;
		} else 
		if (Location.equals("ancla 1"))
		{
			// Keys are matched exactly as written, including lower case and the space, so "Ancla
			// 1" would not match this entry.
			posXImage = 235;
			posYImage = 230;
		} else 
		if (Location.equals("ancla 2"))
		{
			posXImage = 275;
			posYImage = 200;
		} else 
		if (Location.equals("L134"))
		{
			posXImage = 50;
			posYImage = 345;
		} else 
		if (Location.equals("S01 y S12"))
		{
			// "S01 y S12" gets the same point as "S01" alone.
			posXImage = 90;
			posYImage = 265;
		} else 
		if (Location.equals("2269-6949"))
		{
			posXImage = 160;
			posYImage = 90;
		} else 
		if (storeTemp.getName().equals("Gee Rock"))
		{
			// These entries are reached only when no location key above matched, and they test the
			// store's name instead. A store with one of these names but a listed key therefore
			// gets the key's point.
			posXImage = 165;
			posYImage = 220;
		} else
		if (storeTemp.getName().equals("The Fan"))
		{
			posXImage = 165;
			posYImage = 235;
		} else
		if (storeTemp.getName().equals("Kipling"))
		{
			posXImage = 60;
			posYImage = 250;
		} else
		if (storeTemp.getName().equals("Velez"))
		{
			posXImage = 95;
			posYImage = 200;
		} else
		if (storeTemp.getName().equals("La Patrona"))
		{
			// If neither the key nor these names match, the method returns without touching
			// posXImage or posYImage.
			posXImage = 300;
			posYImage = 95;
		}
	}
	
	/**
	 * Looks up a kiosk location key the same way, with the first exact match winning. Unlike
	 * setXYPosition, there is no fallback on the store's name, and one entry also depends on
	 * levelString. An unmatched key leaves the previous point.
	 */
	public void setXYPositionKiosk(String Location)
	{
		Log.d("entroasodf::", Location);
		// Matching is case-sensitive, so spellings that differ only in case are separate entries:
		// "KS1-45" here and "kS1-45" further down get different points.
		if (Location.equals("KS1-45"))
		{
			posXImage = 95;
			posYImage = 200;
		} else 
		if (Location.equals("K-19"))
		{
			posXImage = 125;
			posYImage = 220;
		} else 
		if (Location.equals("K63"))
		{
			// "K63" and "K-63" are distinct keys, because the hyphen must match as well.
			posXImage = 130;
			posYImage = 205;
		} else 
		if (Location.equals("K-52"))
		{
			posXImage = 125;
			posYImage = 220;
		} else 
		if (Location.equals("K65"))
		{
			posXImage = 90;
			posYImage = 150;
		} else 
		if (Location.equals("K2-33"))
		{
			posXImage = 178;
			posYImage = 87;
		} else 
		if (Location.equals("K1-01"))
		{
			posXImage = 165;
			posYImage = 85;
		} else 
		if (Location.equals("K2-02"))
		{
			posXImage = 160;
			posYImage = 90;
		} else 
		if (Location.equals("K2-24"))
		{
			posXImage = 160;
			posYImage = 115;
		} else 
		if (Location.equals("K-64"))
		{
			posXImage = 85;
			posYImage = 180;
		} else 
		if (Location.equals("K-35"))
		{
			posXImage = 75;
			posYImage = 170;
		} else 
		if (Location.equals("K2-27"))
		{
			posXImage = 70;
			posYImage = 172;
		} else 
		if (Location.equals("K2-26"))
		{
			posXImage = 68;
			posYImage = 208;
		} else 
		if (Location.equals("K3-40"))
		{
			posXImage = 50;
			posYImage = 130;
		} else
		if (Location.equals("K-51"))
		{
			posXImage = 106;
			posYImage = 174;
		} else
		if (Location.equals("K2-30"))
		{
			posXImage = 106;
			posYImage = 195;
		} else
		if (Location.equals("K-25"))
		{
			posXImage = 70;
			posYImage = 172;
		} else 
		if (Location.equals("K3-34"))
		{
			posXImage = 40;
			posYImage = 290;
		} else 
		if (Location.equals("K3-49"))
		{
			posXImage = 125;
			posYImage = 107;
		} else 
		if (Location.equals("K1-15"))
		{
			posXImage = 15;
			posYImage = 255;
		} else 
		if (Location.equals("K3-32"))
		{
			posXImage = 113;
			posYImage = 151;
		} else 
		if (Location.equals("K-63"))
		{
			posXImage = 113;
			posYImage = 165;
		} else 
		if (Location.equals("K3-33"))
		{
			posXImage = 121;
			posYImage = 218;
		} else 
		if (Location.equals("K-37"))
		{
			posXImage = 175;
			posYImage = 230;
		} else 
		if (Location.equals("K-55"))
		{
			posXImage = 125;
			posYImage = 220;
		} else 
		if (Location.equals("K3-36"))
		{
			posXImage = 95;
			posYImage = 290;
		} else
		if (Location.equals("K-21"))
		{
			posXImage = 95;
			posYImage = 287;
		} else
		if (Location.equals("K-57"))
		{
			posXImage = 105;
			posYImage = 300;
		} else
		if (Location.equals("K2-29"))
		{
			posXImage = 120;
			posYImage = 175;
		} else
		if (Location.equals("K-58"))
		{
			posXImage = 230;
			posYImage = 85;
		} else
		if (Location.equals("K-38"))
		{
			posXImage = 39;
			posYImage = 325;
		} else
		if (Location.equals("K-63"))
		{
			posXImage = 112;
			posYImage = 168;
		} else
		if (Location.equals("K-30"))
		{
			posXImage = 45;
			posYImage = 138;
		} else
		if (Location.equals("K3-49"))
		{
			posXImage = 55;
			posYImage = 102;
		} else
		if (Location.equals("k-62"))
		{
			// Lower-case keys like this one reach this method because onCreate routes any location
			// containing a 'k' as well as a 'K'.
			posXImage = 80;
			posYImage = 330;
		} else
		if (Location.equals("K-22"))
		{
			posXImage = 135;
			posYImage = 350;
		} else
		if (Location.equals("KS1-47"))
		{
			posXImage = 73;
			posYImage = 274;
		} else
		if (Location.equals("k1-10"))
		{
			posXImage = 88;
			posYImage = 255;
		} else
		if (Location.equals("K-08"))
		{
			// This is the only entry that depends on the level, so levelString must already be set
			// before setXYPositionKiosk runs. "Nivel 1" gets one point and every other level gets
			// the second.
			if (levelString.equals("Nivel 1")) 
			{
				posXImage = 95;
				posYImage = 190;				
			} else
			{
				posXImage = 80;
				posYImage = 205;
			}
		} else 
		if (Location.equals("k1-17"))
		{
			posXImage = 88;
			posYImage = 150;
		} else
		if (Location.equals("K1-13"))
		{
			posXImage = 85;
			posYImage = 180;
		} else 
		if (Location.equals("K-56"))
		{
			posXImage = 132;
			posYImage = 90;
		} else 
		if (Location.equals("K1-03"))
		{
			posXImage = 80;
			posYImage = 280;
		} else 
		if (Location.equals("K1-05"))
		{
			posXImage = 260;
			posYImage = 85;
		} else 
		if (Location.equals("K1-07"))
		{
			posXImage = 60;
			posYImage = 180;
		} else 
		if (Location.equals("K1-14"))
		{
			posXImage = 85;
			posYImage = 200;
		} else 
		if (Location.equals("K1-16"))
		{
			posXImage = 270;
			posYImage = 80;
		} else 
		if (Location.equals("K1-09"))
		{
			posXImage = 275;
			posYImage = 115;
		} else 
		if (Location.equals("K-59"))
		{
			posXImage = 270;
			posYImage = 110;
		} else 
		if (Location.equals("K-50"))
		{
			// K-59 and K-50 share the point (270, 110).
			posXImage = 270;
			posYImage = 110;
		} else 
		if (Location.equals("K1-11"))
		{
			posXImage = 220;
			posYImage = 105;
		} else 
		if (Location.equals("k1-12"))
		{
			posXImage = 205;
			posYImage = 85;
		} else 
		if (Location.equals("ks1-48"))
		{
			posXImage = 125;
			posYImage = 220;
		} else 
		if (Location.equals("S1-61"))
		{
			posXImage = 125;
			posYImage = 220;
		} else 
		if (Location.equals("K-43"))
		{
			posXImage = 125;
			posYImage = 220;
		} else 
		if (Location.equals("KS1-42"))
		{
			posXImage = 125;
			posYImage = 220;
		} else 
		if (Location.equals("KS1-39"))
		{
			posXImage = 260;
			posYImage = 40;
		} else 
		if (Location.equals("KS1-40"))
		{
			posXImage = 265;
			posYImage = 75;
		} else 
		if (Location.equals("K-66"))
		{
			posXImage = 310;
			posYImage = 80;
		} else 
		if (Location.equals("K-53"))
		{
			posXImage = 320;
			posYImage = 40;
		} else 
		if (Location.equals("KS1-46"))
		{
			posXImage = 125;
			posYImage = 220;
		} else 
		if (Location.equals("kS1-45"))
		{
			posXImage = 125;
			posYImage = 200;
		} else 
		if (Location.equals("K-54"))
		{
			posXImage = 125;
			posYImage = 220;
		} else 
		if (Location.equals("K-100"))
		{
			// Some of the K-100 to K-303 entries reuse points given to other keys: K-102 has the
			// same (95, 190) as the "Nivel 1" point of K-08, and K-103 has the same (80, 330) as
			// "k-62".
			posXImage = 230;
			posYImage = 85;
		} else 
		if (Location.equals("K-101"))
		{
			posXImage = 270;
			posYImage = 80;
		} else 
		if (Location.equals("K-102"))
		{
			posXImage = 95;
			posYImage = 190;
		} else 
		if (Location.equals("K-103"))
		{
			posXImage = 80;
			posYImage = 330;
		} else
		if (Location.equals("K-201"))
		{
			posXImage = 80;
			posYImage = 205;
		} else 
		if (Location.equals("K-301"))
		{
			posXImage = 50;
			posYImage = 130;
		} else 
		if (Location.equals("K-302"))
		{
			posXImage = 120;
			posYImage = 155;
		} else 
		if (Location.equals("K-303"))
		{
			// This is the last entry and there is no else branch, so any key not listed keeps
			// posXImage and posYImage as they were, which is 0 unless an earlier call set them.
			posXImage = 145;
			posYImage = 225;
		}
	}
	
}
