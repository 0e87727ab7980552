/*
 * Exercises the store screens under Robolectric against the app's database: the category list, a
 * category's stores with search, the store detail, its map and the favourites list. Each test
 * builds activities straight from intents carrying the extras those screens read, using the
 * detalle and mapa helpers, and then follows the intents they start. filas reads row descriptions
 * from a ListView's adapter, and buscar finds the SearchView in the window, so the tests can check
 * lists and filtering without touching row views. Store rows are read and changed in database
 * table 4.
 */
package com.priteto.oaklandmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priteto.oaklandmall.adapters.DatosLista;
import com.priteto.oaklandmall.data.Stores;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TiendasTest {

	@Before
	public void offline() {
		// Runs before every test, ahead of any activity being built.
		Pruebas.sinRed();
	}

	@Test
	public void categoriesLeadToTheirStoresWhichTheSearchFiltersAndOpen() {
		TiendasFragment categorias = Robolectric.buildActivity(TiendasFragment.class,
				new Intent(Pruebas.app(), TiendasFragment.class)).setup().get();
		ListView lista = (ListView) categorias.findViewById(R.id.listView);
		// Categories appear in this order, with each row's description being the category name.
		assertEquals(List.of("Restaurantes", "Ropa", "Tecnolog\u00eda"), filas(lista));

		// Position 1 is Ropa; the started intent opens TiendasFragment again, this time for that
		// category's stores.
		lista.performItemClick(null, 1, 1);
		Intent intent = shadowOf(categorias).getNextStartedActivity();
		assertEquals(TiendasFragment.class.getName(), intent.getComponent().getClassName());
		TiendasFragment ropa = Robolectric.buildActivity(TiendasFragment.class, intent).setup().get();
		assertEquals("Ropa", ropa.getSupportActionBar().getTitle());
		lista = (ListView) ropa.findViewById(R.id.listView);
		assertEquals(List.of("Moda Central", "Zapatos Rivera"), filas(lista));

		// The SearchView is found by walking the whole window view tree down from the decor view.
		SearchView busqueda = buscar(ropa.getWindow().getDecorView());
		// The upper-case query ZAP still keeps Zapatos Rivera, so the filter ignores case; an
		// empty query brings both stores back.
		busqueda.setQuery("ZAP", false);
		assertEquals(List.of("Zapatos Rivera"), filas(lista));
		busqueda.setQuery("", false);
		assertEquals(2, filas(lista).size());

		// With the filter cleared, position 0 is Moda Central, and the detail intent carries both
		// its name and its category.
		lista.performItemClick(null, 0, 0);
		intent = shadowOf(ropa).getNextStartedActivity();
		assertEquals(TiendaDetalleActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Moda Central", intent.getStringExtra("Name"));
		assertEquals("Ropa", intent.getStringExtra("Categoria"));
	}

	@Test
	public void detailShowsTheStoreAndItsButtonsAct() {
		TiendaDetalleActivity detalle = detalle("Moda Central", "Ropa");
		// The detail text is the location, a newline, then Tel. (502) followed by the stored
		// numbers as written.
		assertEquals("Primer nivel, local 101\nTel. (502) 2222-1111,2222-1112",
				((TextView) detalle.findViewById(R.id.textDetalle)).getText().toString());

		Pruebas.tocar(detalle.findViewById(R.id.imageButtonCall));
		Intent llamada = shadowOf(detalle).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, llamada.getAction());
		// Dialing uses only the number before the comma.
		assertEquals("tel:2222-1111", llamada.getDataString());
		Pruebas.tocar(detalle.findViewById(R.id.imageButtonWeb));
		// The web and Facebook buttons each start an activity that receives the address in the
		// link extra.
		assertEquals("www.modacentral.example", shadowOf(detalle).getNextStartedActivity().getStringExtra("link"));
		Pruebas.tocar(detalle.findViewById(R.id.imageButtonfb));
		assertEquals("https://www.facebook.com/modacentral",
				shadowOf(detalle).getNextStartedActivity().getStringExtra("link"));
		Pruebas.tocar(detalle.findViewById(R.id.imageButtonUbicacion));
		Intent mapa = shadowOf(detalle).getNextStartedActivity();
		assertEquals(MapLocation.class.getName(), mapa.getComponent().getClassName());
		assertEquals("Moda Central", mapa.getStringExtra("nameStore"));
	}

	@Test
	public void detailRemovesTheButtonsOfEmptyValues() {
		TiendaDetalleActivity detalle = detalle("Zapatos Rivera", "Ropa");
		// This store has no phone, web or Facebook values, so the text ends right after the prefix
		// and those buttons are taken out of the layout.
		assertEquals("Segundo nivel, local 26\nTel. (502) ",
				((TextView) detalle.findViewById(R.id.textDetalle)).getText().toString());
		assertNull(detalle.findViewById(R.id.imageButtonCall));
		assertNull(detalle.findViewById(R.id.imageButtonWeb));
		assertNull(detalle.findViewById(R.id.imageButtonfb));
	}

	@Test
	public void detailAndMapCloseForAStoreThatIsNoLongerThere() {
		Pruebas.app().getDb().removeFromTableDB(4, "Name='Pizza Nova'"); // as a sync deletes it
		// Both screens finish when the store named in their intent is no longer in the table.
		assertTrue(detalle("Pizza Nova", "Restaurantes").isFinishing());
		assertTrue(mapa("Pizza Nova", "Restaurantes").isFinishing());
	}

	@Test
	public void mapShowsTheLevelImageAndPlacesTheMarker() throws Exception {
		// Pruebas.servidor runs before the map is built, since the level image checked below comes
		// from the server.
		Pruebas.servidor();
		MapLocation mapa = mapa("Moda Central", "Ropa");
		ImageView plano = (ImageView) mapa.findViewById(R.id.imageViewMapa);
		// nivel1.png, the map of level 1, is the server's 80 px wide image
		Pruebas.esperar(() -> ((BitmapDrawable) plano.getDrawable()).getBitmap().getWidth() == 80);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
				mapa.findViewById(R.id.imageViewPoint).getLayoutParams();
		assertTrue(plano.getWidth() > 0);
		// The expected margins scale the point (50, 330) from a 400 by 390 plan to the ImageView's
		// size, multiplying before the integer division; for example, an 800 px wide view puts x
		// at 50 * 800 / 400 = 100.
		assertEquals(50 * plano.getWidth() / 400, lp.leftMargin);
		assertEquals(330 * plano.getHeight() / 390, lp.topMargin);

		// a kiosk code ("K-19") is looked up in the kiosk table
		mapa = mapa("Caf\u00e9 Aurora", "Restaurantes");
		ImageView sotano = (ImageView) mapa.findViewById(R.id.imageViewMapa);
		lp = (RelativeLayout.LayoutParams) mapa.findViewById(R.id.imageViewPoint).getLayoutParams();
		// The kiosk's point (125, 220) is scaled the same way; for example, a 780 px tall view
		// gives 220 * 780 / 390 = 440.
		assertEquals(125 * sotano.getWidth() / 400, lp.leftMargin);
		assertEquals(220 * sotano.getHeight() / 390, lp.topMargin);
	}

	@Test
	public void favouriteIsSavedListedOpenedAndRemovedAfterAsking() {
		// Tapping the favourites button sets the store's favourite value to 1 in the table.
		Pruebas.tocar(detalle("Moda Central", "Ropa").findViewById(R.id.imageButtonFavoritos));
		Stores moda = (Stores) Pruebas.app().getDb().selectTableDB(4, "Name='Moda Central'", null).get(0);
		assertEquals(Integer.valueOf(1), moda.getFavoritos());

		FavoritosActivity favoritos = Robolectric.setupActivity(FavoritosActivity.class);
		ListView lista = (ListView) favoritos.findViewById(R.id.listView);
		assertEquals(List.of("Moda Central"), filas(lista));
		lista.performItemClick(null, 0, 0);
		Intent intent = shadowOf(favoritos).getNextStartedActivity();
		assertEquals(TiendaDetalleActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Ropa", intent.getStringExtra("Categoria"));

		// The long-click listener is called directly, with no row view, to open the remove
		// question.
		lista.getOnItemLongClickListener().onItemLongClick(lista, null, 0, 0);
		AlertDialog pregunta = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Desea quitar de favoritos", shadowOf(pregunta).getMessage().toString());
		pregunta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets queued main-thread work run before the list and the table are read again.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, filas((ListView) favoritos.findViewById(R.id.listView)).size());
		moda = (Stores) Pruebas.app().getDb().selectTableDB(4, "Name='Moda Central'", null).get(0);
		// Removing a favourite sets the value back to 0, and the store row stays in the table.
		assertEquals(Integer.valueOf(0), moda.getFavoritos());
	}

	/**
	 * Opens the detail screen with the Name and Categoria extras it reads; the map instead uses
	 * the keys nameStore and categoriaStore.
	 */
	static TiendaDetalleActivity detalle(String nombre, String categoria) {
		Intent intent = new Intent(Pruebas.app(), TiendaDetalleActivity.class)
				.putExtra("Name", nombre).putExtra("Categoria", categoria);
		return Robolectric.buildActivity(TiendaDetalleActivity.class, intent).setup().get();
	}

	static MapLocation mapa(String nombre, String categoria) {
		Intent intent = new Intent(Pruebas.app(), MapLocation.class)
				.putExtra("nameStore", nombre).putExtra("categoriaStore", categoria);
		return Robolectric.buildActivity(MapLocation.class, intent).setup().get();
	}

	static List<String> filas(ListView lista) {
		List<String> filas = new ArrayList<String>();
		// Reads rows from the adapter, so the result reflects the current filter without needing
		// any row views.
		for (int i = 0; i < lista.getAdapter().getCount(); i++)
			filas.add(((DatosLista) lista.getAdapter().getItem(i)).getDescripcion());
		return filas;
	}

	/**
	 * Depth-first search that returns the first SearchView found in child order, or null when the
	 * tree has none.
	 */
	static SearchView buscar(View v) {
		if (v instanceof SearchView)
			return (SearchView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				SearchView s = buscar(((ViewGroup) v).getChildAt(i));
				if (s != null)
					return s;
			}
		return null;
	}
}
