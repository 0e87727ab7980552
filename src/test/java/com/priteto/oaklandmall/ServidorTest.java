/*
 * Runs the screens that talk to the mall server against the server Pruebas.servidor starts, and
 * closes every window after each test. The sync tests wait for background work, then compare the
 * database or the pager titles with the server's data. The form tests fill fields with llenar and
 * read what the server received through Pruebas.posts, which returns the bodies logged for a path.
 * Names carry System.nanoTime so that a body from this run can be told apart from lines the log
 * already holds.
 */
package com.priteto.oaklandmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priteto.oaklandmall.data.DBAdapter;
import com.priteto.oaklandmall.data.Stores;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

/** The screens that reach the mall's server: its stand-in from stubs/ answers them. */
@RunWith(RobolectricTestRunner.class)
public class ServidorTest {

	/**
	 * The app's single database, used both by the app and by these checks.
	 */
	DBAdapter db = Pruebas.app().getDb();

	@Before
	public void servidor() throws Exception {
		Pruebas.servidor();
	}

	@After
	public void cerrar() {
		Pruebas.cerrarVentanas();
	}

	@Test
	public void storesSyncAddsChangesAndRemovesStoresAndCategories() throws Exception {
		// One second of margin: a stamp written by the sync this test starts falls at or after
		// antes, while the bundled stamp is more than a day older.
		long antes = new Date().getTime() - 1000;
		TiendasFragment tiendas = Robolectric.setupActivity(TiendasFragment.class);
		Pruebas.esperar(() -> db.getLastUpdated(db.TIPO_STORES).getTime() >= antes);
		// Lets the list take in the synced categories before its rows are read.
		shadowOf(Looper.getMainLooper()).idle();
		// "Libros" comes only from the server; the bundled data has three categories.
		assertEquals(List.of("Libros", "Restaurantes", "Ropa", "Tecnolog\u00eda"),
				TiendasTest.filas((ListView) tiendas.findViewById(R.id.listView)));

		assertEquals("2222-6666", tienda("Librer\u00eda Sol").getPhone());
		assertEquals("2222-2222", tienda("Zapatos Rivera").getPhone());
		// The sync has removed Pizza Nova and left five stores, with the changed phone numbers in
		// place.
		assertEquals(0, db.selectTableDB(db.TIPO_STORES, "Name='Pizza Nova'", null).size());
		assertEquals(5, db.selectTableDB(db.TIPO_STORES, null, null).size());
	}

	@Test
	public void promosSyncAddsAndRemovesPromos() throws Exception {
		TVPagerActivity promos = Robolectric.setupActivity(TVPagerActivity.class);
		// Waits until the activity has built its pager before reading its titles.
		Pruebas.esperar(() -> promos.mViewPager != null);
		assertEquals(List.of("Festival de verano", "Semana del cine"), PagerTest.titulos(promos.mViewPager.getAdapter()));
	}

	@Test
	public void benefitsSyncAddsAndRemovesBenefits() throws Exception {
		BeneficiosActivity beneficios = Robolectric.setupActivity(BeneficiosActivity.class);
		Pruebas.esperar(() -> beneficios.mViewPager != null);
		assertEquals(List.of("Parqueo gratis", "Cajero autom\u00e1tico"),
				PagerTest.titulos(beneficios.mViewPager.getAdapter()));
	}

	@Test
	public void contactFormPostsEveryFieldAndShowsTheSentDialog() throws Exception {
		String nombre = "Ana " + System.nanoTime();
		EnvioMail mail = Robolectric.setupActivity(EnvioMail.class);
		llenar(mail, R.id.editTextNombre, nombre, R.id.editTextCorreo, "ana@example.com",
				R.id.editTextAsunto, "Horario", R.id.editTextMensaje, "A que hora abren?");
		mail.findViewById(R.id.imageButtonEnviar).performClick();
		String dialogo = dialogo("Correo Enviado", MainActivity.class, mail);

		assertTrue(dialogo.contains("Se ha enviado tu correo"));
		// Exactly one logged body must match, with the fields in this order. URL encoding turns
		// "@" into "%40", spaces into "+" and "?" into "%3F", so "A que hora abren?" becomes
		// "A+que+hora+abren%3F".
		assertEquals(1, Pruebas.posts("/contact").stream().filter(b -> b.equals("authenticity_toke=YOUR_AUTH_TOKEN"
				+ "&nombre=" + codificar(nombre) + "&email=ana%40example.com&asunto=Horario"
				+ "&message=A+que+hora+abren%3F")).count());
	}

	@Test
	public void winnerFormPostsTheWinnerAndShowsTheInstructions() throws Exception {
		String nombre = "Luis " + System.nanoTime();
		IngresoDatosRuleta form = Robolectric.buildActivity(IngresoDatosRuleta.class,
				new Intent(Pruebas.app(), IngresoDatosRuleta.class).putExtra("awardID", "7")).setup().get();
		llenar(form, R.id.editTextNombre, nombre, R.id.editTextDPI, "1234567890101",
				R.id.editTextDomicilio, "Zona 10", R.id.editTextCorreo, "luis@example.com",
				R.id.editTextTelefono, "5555-0000");
		form.findViewById(R.id.imageButtonEnviar).performClick();
		String instrucciones = dialogo("Instrucciones", MainActivity.class, form);

		// The instructions name the same path where SpinAndWin.guardarComprobante saves the proof.
		assertTrue(instrucciones.contains("Example Mall/ExamplePremio.png"));
		assertEquals(1, Pruebas.posts("/droidganador").stream().filter(b -> b.equals(
				"authenticity_token=YOUR_AUTHENTICITY_TOKEN&name=" + codificar(nombre)
				+ "&identification=1234567890101&address=Zona+10&email=luis%40example.com"
				+ "&phone=5555-0000&award_id=7")).count());
		// After a winner form is sent, the stored tries read 3, the count
		// MyApp.getCantidadDeIntentosRuleta gives.
		assertEquals(3, Pruebas.app().getPreferencesAppOakland().getInt("IntentosRuleta", -1));
	}

	@Test
	public void anEmptyFieldStopsEachFormWithItsNotice() throws Exception {
		Crouton.cancelAllCroutons(); // a notice of an earlier test, in Crouton's static queue, would hold these back
		String nombre = "Vacio " + System.nanoTime();
		EnvioMail mail = Robolectric.setupActivity(EnvioMail.class);
		// The message field stays empty here, and so does the phone field in the winner form, so
		// each form should stop before posting.
		llenar(mail, R.id.editTextNombre, nombre, R.id.editTextCorreo, "ana@example.com",
				R.id.editTextAsunto, "Horario");
		mail.findViewById(R.id.imageButtonEnviar).performClick();
		IngresoDatosRuleta form = Robolectric.buildActivity(IngresoDatosRuleta.class,
				new Intent(Pruebas.app(), IngresoDatosRuleta.class).putExtra("awardID", "7")).setup().get();
		llenar(form, R.id.editTextNombre, nombre, R.id.editTextDPI, "1", R.id.editTextDomicilio, "Zona 1",
				R.id.editTextCorreo, "x@example.com");
		form.findViewById(R.id.imageButtonEnviar).performClick();

		for (Activity pantalla : new Activity[] { mail, form })
			Pruebas.esperar(() -> Pruebas.textos(pantalla.getWindow().getDecorView())
					.contains("Debe completar todos los campos"));
		// No dialog was shown at all, so neither form reached its result dialog.
		assertTrue(ShadowAlertDialog.getLatestDialog() == null);
		// Nothing carrying this run's name reached either path.
		for (String path : new String[] { "/contact", "/droidganador" })
			assertFalse(Pruebas.posts(path).stream().anyMatch(b -> b.contains(codificar(nombre))));
	}

	@Test
	public void eachFormSaysSoAndKeepsItsDataWhenTheServerCannotBeReached() throws Exception {
		Crouton.cancelAllCroutons();
		SharedPreferences preferencias = Pruebas.app().getPreferencesAppOakland();
		// One try and a date of "-1" let the end of the test prove that a failed send changes
		// neither value.
		preferencias.edit().putInt("IntentosRuleta", 1).putString("FechaRuleta", "-1").commit();
		EnvioMail mail = Robolectric.setupActivity(EnvioMail.class);
		llenar(mail, R.id.editTextNombre, "Ana", R.id.editTextCorreo, "ana@example.com",
				R.id.editTextAsunto, "Horario", R.id.editTextMensaje, "A que hora abren?");
		IngresoDatosRuleta form = Robolectric.buildActivity(IngresoDatosRuleta.class,
				new Intent(Pruebas.app(), IngresoDatosRuleta.class).putExtra("awardID", "7")).setup().get();
		llenar(form, R.id.editTextNombre, "Luis", R.id.editTextDPI, "1234567890101",
				R.id.editTextDomicilio, "Zona 10", R.id.editTextCorreo, "luis@example.com",
				R.id.editTextTelefono, "5555-0000");
		// Stopping the server makes both sends fail.
		Pruebas.sinServidor();
		try {
			mail.findViewById(R.id.imageButtonEnviar).performClick();
			form.findViewById(R.id.imageButtonEnviar).performClick();
			Pruebas.esperar(() -> Pruebas.textos(mail.getWindow().getDecorView())
					.contains("No se pudo enviar el correo, intenta de nuevo"));
			Pruebas.esperar(() -> Pruebas.textos(form.getWindow().getDecorView())
					.contains("No se pudieron enviar tus datos, intenta de nuevo"));
		} finally {
			// Restarted even when a wait fails, so later tests find the server running.
			Pruebas.servidor();
		}
		// The latest dialog has no title view, so neither form's success dialog was shown.
		assertTrue(ShadowAlertDialog.getLatestDialog().findViewById(R.id.textViewTitulo) == null);
		assertEquals(1, preferencias.getInt("IntentosRuleta", -1));
		assertEquals("-1", preferencias.getString("FechaRuleta", null));
	}

	Stores tienda(String nombre) {
		// Takes the first store with exactly that name; if there is none, get(0) on the empty list
		// throws.
		return (Stores) db.selectTableDB(db.TIPO_STORES, "Name='" + nombre + "'", null).get(0);
	}

	/**
	 * Arguments come in pairs of view id and text; an odd count makes campos[i + 1] throw.
	 */
	static void llenar(Activity pantalla, Object... campos) {
		for (int i = 0; i < campos.length; i += 2)
			((EditText) pantalla.findViewById((Integer) campos[i])).setText((String) campos[i + 1]);
	}

	static String codificar(String texto) {
		// Uses ISO-8859-1, the charset Pruebas.posts reads the log with, so an encoded name
		// compares equal to the logged body.
		return URLEncoder.encode(texto, StandardCharsets.ISO_8859_1);
	}

	/** Waits for the form's dialog, checks its title and that its button leads on; returns its texts. */
	static String dialogo(String titulo, Class<?> siguiente, Activity pantalla) throws Exception {
		// A dialog built from custom_dialog has the title view, so waiting for it skips any dialog
		// without one.
		Pruebas.esperar(() -> ShadowAlertDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowAlertDialog.getLatestDialog().findViewById(R.id.textViewTitulo) != null);
		AlertDialog dialogo = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(titulo, ((TextView) dialogo.findViewById(R.id.textViewTitulo)).getText().toString());
		String texto = String.join("\n", Pruebas.textos(dialogo.getWindow().getDecorView()));
		dialogo.findViewById(R.id.buttonDialogOk).performClick();
		// Checks by class name that the OK button started the next screen.
		assertEquals(siguiente.getName(), shadowOf(pantalla).getNextStartedActivity().getComponent().getClassName());
		return texto;
	}
}
