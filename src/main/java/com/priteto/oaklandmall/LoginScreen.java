/*
 * Start screen with a login image button and three social-profile image buttons, each driven by a
 * touch listener instead of a click listener. When a button is pressed, its listener sets one
 * tint. When it is released, the listener sets another tint and starts an activity: MainActivity
 * for the login button, or WebViewActivity with "link" and "name" extras for a social button. Each
 * listener returns true, so it consumes every event of the gesture.
 */
package com.priteto.oaklandmall;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

public class LoginScreen extends ActionBarActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_screen);
		
		// Hides the action bar so the start screen fills the window; onCreateOptionsMenu still
		// inflates the menu.
		getSupportActionBar().hide();
		final ImageButton login_button = (ImageButton) findViewById(R.id.login_button);
		login_button.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN and ACTION_UP change anything. Move and cancel events fall
				// through and are still consumed by the return true.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					login_button.setColorFilter(Color.argb(255, 0, 133, 130));
					break;
				case MotionEvent.ACTION_UP:

					// Release resets the tint to opaque white before MainActivity opens.
					login_button.setColorFilter(Color.argb(255, 255, 255, 255));
					Intent intent = new Intent(getApplicationContext(),
							MainActivity.class);					
					// This screen is not finished, so Back from MainActivity returns here.
					startActivity(intent);

					break;
				}
				return true;
			}
		});
		
        final ImageButton imageButtonfb = (ImageButton) findViewById(R.id.imageButtonfb);
		
		imageButtonfb.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// The social buttons reverse the login button's colors: white while pressed,
					// teal after release.
					imageButtonfb.setColorFilter(Color.argb(255, 255, 255, 255));
					break;
				case MotionEvent.ACTION_UP:					
					imageButtonfb.setColorFilter(Color.argb(255, 66, 184, 178));
					// WebViewActivity receives the profile URL under "link" and a display title
					// under "name". The two buttons below follow the same pattern.
					Intent intent = new Intent(LoginScreen.this, WebViewActivity.class);
					intent.putExtra("link", "https://www.facebook.com/examplemall");
					intent.putExtra("name", "Example Mall");
					LoginScreen.this.startActivity(intent);

					break;
				}
				return true;
			}
		});
		
        final ImageButton imageButtonTwitter = (ImageButton) findViewById(R.id.imageButtonTwitter);
		
		imageButtonTwitter.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					imageButtonTwitter.setColorFilter(Color.argb(255, 255, 255, 255));
					break;
				case MotionEvent.ACTION_UP:					
					imageButtonTwitter.setColorFilter(Color.argb(255, 66, 184, 178));
					Intent intent = new Intent(LoginScreen.this, WebViewActivity.class);
					intent.putExtra("link", "https://twitter.com/example_mall");
					intent.putExtra("name", "Example Mall");
					LoginScreen.this.startActivity(intent);

					break;
				}
				return true;
			}
		});
		
        final ImageButton imagePinterest = (ImageButton) findViewById(R.id.imagePinterest);
		
		imagePinterest.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					imagePinterest.setColorFilter(Color.argb(255, 255, 255, 255));
					break;
				case MotionEvent.ACTION_UP:					
					imagePinterest.setColorFilter(Color.argb(255, 66, 184, 178));
					Intent intent = new Intent(LoginScreen.this, WebViewActivity.class);
					intent.putExtra("link", "http://www.pinterest.com/examplemall");
					intent.putExtra("name", "Example Mall");
					LoginScreen.this.startActivity(intent);

					break;
				}
				return true;
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		getMenuInflater().inflate(R.menu.login_screen, menu);		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		if (id == R.id.action_settings) {
			// The settings item is consumed with no action; any other item goes to the default
			// handling.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
