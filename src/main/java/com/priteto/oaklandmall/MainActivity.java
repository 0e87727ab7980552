/*
 * Fills the menu list with the R.array.menu_principal strings through AdapterMainMenu and, when a
 * row is tapped, starts the activity at the same index of SECCIONES.
 */
package com.priteto.oaklandmall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.priteto.oaklandmall.adapters.AdapterMainMenu;

/**
 * The main menu: one row per section of R.array.menu_principal, each opening its screen.
 */
public class MainActivity extends ActionBarActivity {

	// In the order of R.array.menu_principal.
	static final Class<?>[] SECCIONES = { TiendasFragment.class, TVPagerActivity.class,
			BeneficiosActivity.class, FavoritosActivity.class, SpinAndWinNumbers.class,
			EnvioMail.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ListView Listado = (ListView) findViewById(R.id.listView);
		Listado.setAdapter(new AdapterMainMenu(this, R.layout.main_menu_row,
				getResources().getStringArray(R.array.menu_principal)));
		Listado.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes SECCIONES directly, so the string array must list its
				// rows in the same order and have no more rows than SECCIONES has classes. A
				// seventh row would throw ArrayIndexOutOfBoundsException.
				startActivity(new Intent(MainActivity.this, SECCIONES[position]));
			}
		});
	}
}
