/*
 * Collects a prize winner's contact details for one award and posts them to the backend. onCreate
 * reads the award id from the launching intent and wires the send button to enviarDatosGanador.
 * That method copies the five fields into string fields and starts EnvioDatosRuleta only when none
 * of them is empty. The task posts the form off the UI thread. On success it saves the send time
 * and attempt count in shared preferences and shows an instructions dialog whose button returns to
 * MainActivity.
 */
package com.priteto.oaklandmall;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class IngresoDatosRuleta extends ActionBarActivity {

	/**
	 * Award id taken from the "awardID" extra and posted as award_id together with the form
	 * fields.
	 */
	String awardId;
	EditText nombreText, editTextDPIT, editTextDomicilioT, editTextCorreoT, editTextTelefonoT;
	
	/**
	 * Snapshot of the field texts, taken on the UI thread in enviarDatosGanador; the background
	 * task reads these strings rather than the EditText views.
	 */
	String nombreTextS, editTextDPIS, editTextDomicilioS, editTextCorreoS, editTextTelefonoS;
	
	private MyApp appState;
	SharedPreferences PreferencesAppOakland;
	private ProgressDialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ingreso_datos_ruleta);
		
		Bundle bundle = getIntent().getExtras();
		awardId = bundle.getString("awardID");
		
		appState = ((MyApp) getApplicationContext());
		// Shared preferences come from the application object, so the values written after a
		// successful send are visible to the rest of the app.
		PreferencesAppOakland = appState.getPreferencesAppOakland();
		
		nombreText = (EditText) findViewById(R.id.editTextNombre);
		editTextDPIT = (EditText) findViewById(R.id.editTextDPI);
		editTextDomicilioT = (EditText) findViewById(R.id.editTextDomicilio);
		editTextCorreoT = (EditText) findViewById(R.id.editTextCorreo);
		editTextTelefonoT = (EditText) findViewById(R.id.editTextTelefono);
		
		ImageButton button = (ImageButton) findViewById(R.id.imageButtonEnviar);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				enviarDatosGanador();
			}
		});
	}
	
	public void enviarDatosGanador(){
		nombreTextS = nombreText.getText().toString();
		editTextDPIS = editTextDPIT.getText().toString();
		editTextDomicilioS = editTextDomicilioT.getText().toString();
		editTextCorreoS = editTextCorreoT.getText().toString();
		editTextTelefonoS = editTextTelefonoT.getText().toString();
		
		// Each of the five fields must be non-empty. Text made only of spaces still passes, and
		// the email and phone formats are not checked.
		if(((!nombreTextS.equals("")) && (!editTextDPIS.equals(""))) && ((!editTextDomicilioS.equals("")) && ((!editTextCorreoS.equals(""))) && (!editTextTelefonoS.equals("")))){
			new EnvioDatosRuleta().execute();
		}else{
			Crouton.makeText(this, "Debe completar todos los campos", Style.CONFIRM).show();
		}		
	}
	
	public void mostrarDialog(String titulo, String mensaje){

		LayoutInflater inflater = getLayoutInflater();

	    AlertDialog.Builder builder = new AlertDialog.Builder(this);

	    // Inflate and set the layout for the dialog
	    // Pass null as the parent view because its going in the dialog layout
	    View viewCustom = inflater.inflate(R.layout.custom_dialog, null);
	    builder.setView(viewCustom);
	    // The dialog cannot be dismissed with Back or an outside tap, so its button is the only
	    // way out of it.
	    builder.setCancelable(false);

	    TextView tituloTexto = (TextView) viewCustom.findViewById(R.id.textViewTitulo);
	    TextView tituloMensaje = (TextView) viewCustom.findViewById(R.id.textViewMensaje2);
	    tituloTexto.setText(titulo);
	    tituloMensaje.setText(mensaje);
	    
	    Button dialogButton = (Button) viewCustom.findViewById(R.id.buttonDialogOk);
	    
	    // if button is clicked, go back to the main screen
	    dialogButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent1 = new Intent(getApplicationContext(), MainActivity.class);				
				startActivity(intent1);
				// finish removes the submitted form from the back stack, so Back from the main
				// screen does not reopen it.
				finish();
			}
		});
	    

	    AlertDialog alert = builder.create();
	    alert.show();
	    
	}
	
	private class EnvioDatosRuleta extends AsyncTask<Void, Integer, Boolean> {
		@Override
		protected void onPreExecute() {

			// The progress dialog is indeterminate and not cancelable, which keeps the form from
			// being used while the request runs. onPostExecute dismisses it on both outcomes.
			loadingDialog = ProgressDialog.show(IngresoDatosRuleta.this, "",
					"Enviando datos", true, false);

		}

		@Override
		protected Boolean doInBackground(Void... params) {

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("http://backend.example/droidganador");

			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				// Add your data
				nameValuePairs.add(new BasicNameValuePair("authenticity_token", "YOUR_AUTHENTICITY_TOKEN"));
				nameValuePairs.add(new BasicNameValuePair("name", nombreTextS));
				nameValuePairs.add(new BasicNameValuePair("identification", editTextDPIS));
				nameValuePairs.add(new BasicNameValuePair("address", editTextDomicilioS));
				nameValuePairs.add(new BasicNameValuePair("email", editTextCorreoS));
				nameValuePairs.add(new BasicNameValuePair("phone", editTextTelefonoS));
				nameValuePairs.add(new BasicNameValuePair("award_id", awardId));
				
				// The pairs are sent as an application/x-www-form-urlencoded body; for example, a
				// name of Ana Perez goes out as name=Ana+Perez.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				// Execute HTTP Post Request
				HttpResponse response = httpclient.execute(httppost);

				HttpEntity entity = response.getEntity();
				
				// The response body is read only to log it. Neither its content nor the HTTP
				// status affects the result.
				if (entity != null) {
					InputStream instream = entity.getContent();
					String result = MyApp.convertStreamToString(instream);
					
					Log.d("RESPUESTA:", result);
				}
			} catch (ClientProtocolException e) {
				// Only a protocol or I/O exception returns false; any response that arrives makes
				// the task return true.
				return false;
			} catch (IOException e) {
				return false;
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			loadingDialog.dismiss();
			// On failure the method returns before anything is written to preferences, so no send
			// is recorded.
			if (!result) {
				// Not sent: nothing is stored as done and the form keeps the data, to send again.
				Crouton.makeText(IngresoDatosRuleta.this, "No se pudieron enviar tus datos, intenta de nuevo", Style.ALERT).show();
				return;
			}
						
			SharedPreferences.Editor editor = PreferencesAppOakland.edit();										
			Calendar calendar = Calendar.getInstance();	
			// The pattern gives two-digit day and month and a four-digit year, then a literal T,
			// the time, and the zone offset.
			SimpleDateFormat fdate = new SimpleDateFormat("ddMMyyyy'T'HH:mm:ssZ");
			String fecha = fdate.format(calendar.getTime());
			
			editor.putString("FechaRuleta", fecha);
			// The current attempt count from the application object is stored next to the
			// timestamp. commit writes synchronously, before the dialog appears.
			editor.putInt("IntentosRuleta", appState.getCantidadDeIntentosRuleta());
			editor.commit();
			
			String mensaje = "Se han enviado tus datos, para reclamar tu premio debes: \n\n"
					+ "1)Esperar a recibir un correo por parte de Example Mall confirmando tu premio\n"
					+ "2)En tu celular se ha guardado una imagen como comprobante de tu premio en un directorio llamado Example Mall/ExamplePremio.png\n"
					+ "3)Dirigirte a las oficinas de Example Mall para reclamar tu premio\n"
					+ "4)Mostrar tu identificacion y la imagen de comprobante para reclamar tu premio";
			mostrarDialog("Instrucciones", mensaje);
			
		}
	}

	
}
