/*
 * Runs one wheel spin per button press. onCreate reads the picked number from the "numero" extra
 * and the remaining tries from preferences. girar animates the wheel, and when the animation ends
 * mostrarResultado decides the outcome. A win saves a picture of the wheel, opens
 * IngresoDatosRuleta with the drawn number as "awardID" and closes this screen without spending a
 * try. A miss stores the lowered count under "IntentosRuleta" and, once it reaches zero, today's
 * day under "FechaRuleta", which the next onCreate compares to decide whether to refill the tries.
 */
package com.priteto.oaklandmall;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

/**
 * The wheel: a spin draws a number from 1 to 20. The number picked in SpinAndWinNumbers
 * ("numero") wins and leads to the winner's form; any other uses one of the day's tries.
 */
public class SpinAndWin extends ActionBarActivity {

	Random random = new Random();
	SharedPreferences PreferencesAppOakland;
	private MyApp appState;
	String numero;
	int intentos;

	View layoutRuleta;
	ImageView imageRuleta;
	TextView textResultado;
	Button buttonGirar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spin_and_win);
		getSupportActionBar().setTitle("Spin and Win");

		appState = ((MyApp) getApplicationContext());
		PreferencesAppOakland = appState.getPreferencesAppOakland();
		// Requires extras that carry "numero"; with no extras at all, getExtras() returns null and
		// this line throws.
		numero = getIntent().getExtras().getString("numero");

		intentos = PreferencesAppOakland.getInt("IntentosRuleta", appState.getCantidadDeIntentosRuleta());
		// Tries used up on an earlier day start full again.
		if (intentos <= 0 && !PreferencesAppOakland.getString("FechaRuleta", "null").equals(hoy())) {
			// Example: 0 tries stored with FechaRuleta "14" on the 15th gives 3 again, while on
			// the 14th itself the count stays 0. A date that was never stored reads as "null",
			// which never equals a day number.
			intentos = appState.getCantidadDeIntentosRuleta();
			PreferencesAppOakland.edit().putInt("IntentosRuleta", intentos).commit();
		}

		layoutRuleta = findViewById(R.id.layoutRuleta);
		imageRuleta = (ImageView) findViewById(R.id.imageRuleta);
		textResultado = (TextView) findViewById(R.id.textResultado);
		((TextView) findViewById(R.id.textNumero)).setText("Tu n\u00famero: " + numero
				+ "   Intentos: " + intentos);

		buttonGirar = (Button) findViewById(R.id.buttonGirar);
		buttonGirar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				girar();
			}
		});
	}

	// The day of month, unpadded, as SpinAndWinNumbers compares it.
	static String hoy() {
		return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
	}

	public void girar() {
		// Stays disabled for the whole spin so a second tap can't start another draw. It is never
		// enabled again, because every outcome leaves this screen.
		buttonGirar.setEnabled(false);
		final int sorteado = random.nextInt(20) + 1;
		// Three whole turns, then the 18 degree slice of the number drawn.
		imageRuleta.setRotation(0);
		// Example: drawing 7 gives 1080 + 6 × 18 = 1188 degrees, and 20 slices of 18 degrees make
		// one full turn. The result is handled only in the end action, once the wheel has stopped.
		imageRuleta.animate().rotation(1080f + (sorteado - 1) * 18f).setDuration(2000)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						mostrarResultado(sorteado);
					}
				});
	}

	void mostrarResultado(int sorteado) {
		textResultado.setText(String.valueOf(sorteado));
		// The values are compared as text, so a "numero" of "07" never matches the unpadded drawn
		// value.
		if (String.valueOf(sorteado).equals(numero)) {
			guardarComprobante();
			Intent intent = new Intent(this, IngresoDatosRuleta.class);
			intent.putExtra("awardID", String.valueOf(sorteado));
			startActivity(intent);
			finish();
			return;
		}

		// From 3 stored tries, three misses give 2, 1 and 0. The third miss also records the day
		// and makes the OK button open MainActivity instead of SpinAndWinNumbers.
		intentos--;
		SharedPreferences.Editor editor = PreferencesAppOakland.edit();
		editor.putInt("IntentosRuleta", intentos);
		if (intentos <= 0)
			editor.putString("FechaRuleta", hoy());
		editor.commit();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View viewCustom = getLayoutInflater().inflate(R.layout.custom_dialog, null);
		builder.setView(viewCustom);
		// The dialog can't be cancelled, so the OK button is the only way out and always leaves
		// this screen.
		builder.setCancelable(false);
		((TextView) viewCustom.findViewById(R.id.textViewTitulo)).setText("Sali\u00f3 el " + sorteado);
		((TextView) viewCustom.findViewById(R.id.textViewMensaje)).setText(intentos > 0
				? "Te quedan " + intentos + " intentos"
				: "Ma\u00f1ana podras intentarlo de nuevo");
		viewCustom.findViewById(R.id.buttonDialogOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),
						intentos > 0 ? SpinAndWinNumbers.class : MainActivity.class));
				finish();
			}
		});
		builder.create().show();
	}

	/**
	 * Saves the wheel and its result as the winner's proof, where IngresoDatosRuleta's
	 * instructions send the winner: Example Mall/ExamplePremio.png in external storage.
	 */
	void guardarComprobante() {
		File carpeta = new File(Environment.getExternalStorageDirectory(), "Example Mall");
		carpeta.mkdirs();
		// Draws the layout at its current size. This runs after the animation, when the view has
		// been laid out, since createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(layoutRuleta.getWidth(), layoutRuleta.getHeight(),
				Bitmap.Config.ARGB_8888);
		layoutRuleta.draw(new Canvas(bitmap));
		try (FileOutputStream fo = new FileOutputStream(new File(carpeta, "ExamplePremio.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
