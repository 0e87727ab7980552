package com.priteto.oaklandmall;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * Hosts one ListadoTiendasFragemnt: the categories, or a category's stores when opened from it
 * with the category's name in the "Name" extra.
 */
public class TiendasFragment extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tiendas);

		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getString("Name") != null)
			getSupportActionBar().setTitle(extras.getString("Name"));

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new ListadoTiendasFragemnt()).commit();
		}
	}
}
