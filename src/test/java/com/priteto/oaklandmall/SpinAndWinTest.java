/*
 * Drives the number-picking screen and the wheel under Robolectric, then checks the tries and the
 * day kept in the app's shared preferences. elegir clicks a numbered button on SpinAndWinNumbers
 * and builds SpinAndWin from the intent it starts. girar forces the outcome by giving the wheel a
 * seeded Random, spins, and follows whichever screen comes next. The tests read IntentosRuleta and
 * FechaRuleta after each spin to see how a win, a loss and a later day change them.
 */
package com.priteto.oaklandmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class SpinAndWinTest {

	/**
	 * Read after each spin: IntentosRuleta holds the remaining tries, and FechaRuleta holds the
	 * day stored when the last try is used.
	 */
	SharedPreferences preferencias = Pruebas.app().getPreferencesAppOakland();

	@Test
	public void aWinSavesTheProofAndOpensTheWinnersForm() throws Exception {
		SpinAndWin ruleta = elegir(7);
		Intent intent = girar(ruleta, 7);
		assertEquals(IngresoDatosRuleta.class.getName(), intent.getComponent().getClassName());
		assertEquals("7", intent.getStringExtra("awardID"));
		File prueba = new File(Environment.getExternalStorageDirectory(), "Example Mall/ExamplePremio.png");
		byte[] png = Files.readAllBytes(prueba.toPath());
		// A PNG file begins with the bytes 0x89 'P' 'N' 'G', so this checks that a real image was
		// written; a win also leaves all 3 tries.
		assertTrue(Arrays.equals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Arrays.copyOf(png, 4)));
		assertEquals(3, preferencias.getInt("IntentosRuleta", -1));
	}

	@Test
	public void eachLossUsesATryAndTheLastLocksTheDay() {
		// Picking 7 and landing on 8 is a loss each time, so the tries fall from 3 to 2, 1 and 0,
		// and only the last loss returns to MainActivity.
		for (int quedan = 2; quedan >= 0; quedan--) {
			Intent intent = girar(elegir(7), 8);
			assertEquals(quedan, preferencias.getInt("IntentosRuleta", -1));
			Class<?> sigue = quedan > 0 ? SpinAndWinNumbers.class : MainActivity.class;
			assertEquals(sigue.getName(), intent.getComponent().getClassName());
		}
		assertEquals(SpinAndWin.hoy(), preferencias.getString("FechaRuleta", null));

		Robolectric.setupActivity(SpinAndWinNumbers.class);
		AlertDialog vuelve = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("\u00a1Vuelve Ma\u00f1ana!",
				((TextView) vuelve.findViewById(R.id.textViewTitulo)).getText().toString());
	}

	@Test
	public void aLaterDayPlaysAgainWithFullTries() {
		// Gives a value that never equals a non-negative hoy(): 15 becomes 16, and 28 wraps to 1.
		String otroDia = String.valueOf(Integer.parseInt(SpinAndWin.hoy()) % 28 + 1);
		preferencias.edit().putInt("IntentosRuleta", 0).putString("FechaRuleta", otroDia).commit();
		SpinAndWin ruleta = elegir(3);
		// Zero tries on an older day must not bring up the come-back dialog.
		assertNull(ShadowAlertDialog.getLatestDialog());
		girar(ruleta, 4);
		// The tries restart at 3, so one loss leaves 2.
		assertEquals(2, preferencias.getInt("IntentosRuleta", -1));
	}

	/** Picks a number in SpinAndWinNumbers and opens the wheel it starts. */
	SpinAndWin elegir(int numero) {
		SpinAndWinNumbers numeros = Robolectric.setupActivity(SpinAndWinNumbers.class);
		int id = Pruebas.app().getResources().getIdentifier("imageButton" + numero, "id", Pruebas.app().getPackageName());
		numeros.findViewById(id).performClick();
		Intent intent = shadowOf(numeros).getNextStartedActivity();
		assertEquals(String.valueOf(numero), intent.getStringExtra("numero"));
		return Robolectric.buildActivity(SpinAndWin.class, intent).setup().get();
	}

	/** Spins to the given number, then takes the way on: the form, or the result dialog's button. */
	static Intent girar(SpinAndWin ruleta, int sale) {
		long semilla = 0;
		// Tries seeds 0, 1, 2 and so on until a fresh Random's first nextInt(20) + 1 equals sale;
		// the result-text check below confirms that the wheel showed that number.
		while (new Random(semilla).nextInt(20) + 1 != sale)
			semilla++;
		ruleta.random = new Random(semilla);
		ruleta.findViewById(R.id.buttonGirar).performClick();
		// Advances the main looper's clock by three seconds so that work the spin posted with a
		// delay gets to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(String.valueOf(sale), ((TextView) ruleta.findViewById(R.id.textResultado)).getText().toString());
		Intent intent = shadowOf(ruleta).getNextStartedActivity();
		// When no activity was started, the spin opened a result dialog, and its OK button starts
		// the next screen.
		if (intent == null) {
			ShadowAlertDialog.getLatestDialog().findViewById(R.id.buttonDialogOk).performClick();
			intent = shadowOf(ruleta).getNextStartedActivity();
		}
		return intent;
	}
}
