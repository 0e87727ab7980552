/*
 * Reaches the main menu through the login screen's enter button. It then checks that the list
 * shows six rows in menu order and that a click on row i starts the class at index i, the same
 * order as MainActivity.SECCIONES.
 */
package com.priteto.oaklandmall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void menuShowsTheSixSectionsAndEachRowOpensItsScreen() {
		LoginScreen login = Robolectric.setupActivity(LoginScreen.class);
		Pruebas.tocar(login.findViewById(R.id.login_button));
		Intent intent = shadowOf(login).getNextStartedActivity();
		MainActivity menu = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

		ListView lista = (ListView) menu.findViewById(R.id.listView);
		String[] nombres = { "Tiendas", "Actividades", "Beneficios", "Favoritos", "Spin and Win", "Contacto" };
		Class<?>[] pantallas = { TiendasFragment.class, TVPagerActivity.class, BeneficiosActivity.class,
				FavoritosActivity.class, SpinAndWinNumbers.class, EnvioMail.class };
		assertEquals(nombres.length, lista.getAdapter().getCount());
		for (int i = 0; i < nombres.length; i++) {
			// getView with a null convertView inflates a fresh row, from which the label is read.
			TextView fila = (TextView) lista.getAdapter().getView(i, null, lista).findViewById(R.id.datosMainLista);
			assertEquals(nombres[i], fila.getText().toString());
			// Passes position i to the click listener, which uses it to index SECCIONES.
			lista.performItemClick(fila, i, i);
			assertEquals(pantallas[i].getName(),
					shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
