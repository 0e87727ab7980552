/*
 * Checks how the first start loads the bundled JSON into each table and the last-updated stamps it
 * leaves behind. It also checks two JSONReader edge cases: lists of deleted items and unreadable
 * input.
 */
package com.priteto.oaklandmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.priteto.oaklandmall.data.CategoriesStore;
import com.priteto.oaklandmall.data.DBAdapter;
import com.priteto.oaklandmall.data.JSONReader;
import com.priteto.oaklandmall.data.Levels;
import com.priteto.oaklandmall.data.Promos;
import com.priteto.oaklandmall.data.Services;
import com.priteto.oaklandmall.data.Stores;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

	@Test
	public void firstStartLoadsTheBundledDataAndStampsItOlderThanTheInterval() {
		MyApp app = Pruebas.app();
		DBAdapter db = app.getDb();

		Stores moda = (Stores) db.selectTableDB(db.TIPO_STORES, "Name='Moda Central'", null).get(0);
		assertEquals("Ropa", moda.getTipoDeProductos());
		assertEquals("101", moda.getLocation());
		assertEquals("2222-1111,2222-1112", moda.getPhone());
		Levels nivel = (Levels) db.selectTableDB(db.TIPO_LEVELS, "TipoNivel='Nivel 2'", null).get(0);
		assertEquals("http://backend.example/images/nivel2.png", nivel.getImgUrl());
		assertEquals("Nivel 2", nivel.getTipoNivel());
		// With "IdJson" as the third argument, get(0) takes the first row in that order.
		Promos promo = (Promos) db.selectTableDB(db.TIPO_PROMOS, null, "IdJson").get(0);
		assertEquals("Noche de descuentos", promo.getName());
		assertEquals("Descuentos", promo.getTipoPromos());
		Services servicio = (Services) db.selectTableDB(db.TIPO_SERVICES, null, "IdJson").get(0);
		assertEquals("Parqueo gratis", servicio.getName());
		assertEquals("Servicios", servicio.getTipoEvento());
		ArrayList<Object> categorias = db.selectTableDB(db.TIPO_STORESCATEGORIES, null, "TipoProductos");
		// Sorted by TipoProductos, the three categories run from "Restaurantes" first to
		// "Tecnología" last.
		assertEquals(3, categorias.size());
		assertEquals("Restaurantes", ((CategoriesStore) categorias.get(0)).getTipoProductos());
		assertEquals("Tecnolog\u00eda", ((CategoriesStore) categorias.get(2)).getTipoProductos());

		for (int tipo : new int[] { db.TIPO_STORES, db.TIPO_PROMOS, db.TIPO_SERVICES }) {
			long edad = new Date().getTime() - db.getLastUpdated(tipo).getTime();
			// Each stamp must be older than getTimerUpdate, which is 24 × 60 × 60 × 1000 =
			// 86,400,000 ms. So the one-day interval has already passed for stores, promos and
			// services.
			assertTrue(edad > app.getTimerUpdate());
		}
	}

	@Test
	public void readerTakesEachDeletedIdAndAnUnreadableFileAsEmpty() throws Exception {
		JSONReader reader = Pruebas.app().getReader();
		File borrados = File.createTempFile("deleted", ".json");
		Files.writeString(borrados.toPath(), "[{\"deleted_item\":{\"item_id\":4}},{\"deleted_item\":{\"item_id\":9}}]");
		// Ids come back as strings in file order, and a file URI is enough for the reader to fetch
		// the list.
		assertEquals(List.of("4", "9"), reader.ReadFromURLDeleteItems(borrados.toURI().toString()));

		// Text that is not a JSON array yields an empty array rather than an exception.
		assertEquals(0, reader.readJSONArrayFromInputStream(new ByteArrayInputStream("<html>".getBytes())).length());
	}
}
