/*
 * Collects a name, email, subject and message from four fields and posts them as a URL-encoded
 * form from a background task. A tap on the send button validates the fields and starts the task.
 * The task shows a blocking progress dialog while it runs. On failure it shows an alert and leaves
 * the typed text in place. On success it shows a confirmation dialog whose button opens
 * MainActivity and closes this screen.
 */
package com.priteto.oaklandmall;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class EnvioMail extends ActionBarActivity {
	EditText nombreText;
	EditText editTextCorreo;
	EditText editTextAsunto;
	EditText editTextMensaje;
	/**
	 * These strings are filled on the UI thread in enviarCorreo before the task starts, so
	 * doInBackground reads plain strings instead of touching the EditText views off the main
	 * thread.
	 */
	String TextoNombre;
	String TextoCorreo;
	String TextoAsunto;
	String TextoMensaje;
	/**
	 * Shown in the task's onPreExecute and dismissed in onPostExecute, so the two calls always
	 * pair up for each send.
	 */
	private ProgressDialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_envio_mail);
		
		nombreText=(EditText) findViewById(R.id.editTextNombre);
		editTextCorreo=(EditText) findViewById(R.id.editTextCorreo);
		editTextAsunto=(EditText) findViewById(R.id.editTextAsunto);
		editTextMensaje=(EditText) findViewById(R.id.editTextMensaje);
		
		ImageButton button=(ImageButton) findViewById(R.id.imageButtonEnviar);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				enviarCorreo();
			}
		});
	}
	
	public void enviarCorreo()
	{
		TextoNombre= nombreText.getText().toString();
		TextoCorreo= editTextCorreo.getText().toString();
		TextoAsunto= editTextAsunto.getText().toString();
		TextoMensaje=editTextMensaje.getText().toString();
		
		// Only exactly empty text is rejected; a field holding just spaces passes this check and
		// is sent as typed.
		if(!TextoNombre.equals("")
				&&!TextoCorreo.equals("")
				&&!TextoAsunto.equals("")
				&&!TextoMensaje.equals(""))
		{
			
			new EnvioDatosMail().execute();
		}else{
			Crouton.makeText(this, "Debe completar todos los campos", Style.CONFIRM).show();
		}
	}
	
	private class EnvioDatosMail extends AsyncTask<Void, Integer, Boolean>
    {
    	
		@Override
		protected void onPreExecute() 
		{
			
			// The last argument makes the dialog non-cancelable, so the form stays covered and
			// cannot be sent again until onPostExecute dismisses it.
			loadingDialog = ProgressDialog.show(EnvioMail.this, "", "Enviando Correo", true, false);
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			HttpClient httpclient = new DefaultHttpClient();
		    HttpPost httppost = new HttpPost("http://shop.example/contact");

		    try {
		        // Add your data
		        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		        nameValuePairs.add(new BasicNameValuePair("authenticity_toke", "YOUR_AUTH_TOKEN"));
		        nameValuePairs.add(new BasicNameValuePair("nombre", TextoNombre));
		        nameValuePairs.add(new BasicNameValuePair("email", TextoCorreo));
		        nameValuePairs.add(new BasicNameValuePair("asunto", TextoAsunto));
		        nameValuePairs.add(new BasicNameValuePair("message", TextoMensaje));
		        // UrlEncodedFormEntity can throw UnsupportedEncodingException, a subclass of
		        // IOException, so it is caught below with the network errors.
		        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

		        // Execute HTTP Post Request
		        httpclient.execute(httppost);
		        
		    } catch (ClientProtocolException e) {
		        return false;
		    } catch (IOException e) {
		        return false;
		    }
		    // True only means execute returned without an exception; the response is never read.
		    return true;
		}
		

		@Override
        protected void onPostExecute(Boolean result)
        {
			loadingDialog.dismiss();
			if (!result) {
				// Not sent: the form keeps what was typed, so it can be sent again.
				Crouton.makeText(EnvioMail.this, "No se pudo enviar el correo, intenta de nuevo", Style.ALERT).show();
				return;
			}
			LayoutInflater inflater = getLayoutInflater();
			AlertDialog.Builder builder1 = new AlertDialog.Builder(EnvioMail.this);
			View viewCustom = inflater.inflate(R.layout.custom_dialog,null);
			builder1.setView(viewCustom);
			// Not cancelable, so the only way out is the button below, which always leads back to
			// MainActivity.
			builder1.setCancelable(false);
			TextView tituloTexto=(TextView)viewCustom.findViewById(R.id.textViewTitulo);
			TextView tituloMensaje=(TextView)viewCustom.findViewById(R.id.textViewMensaje);
			tituloTexto.setText("Correo Enviado");
			tituloMensaje.setText("Se ha enviado tu correo correctamente, te estaremos respondiendo lo mas pronto posible");
			Button dialogButton=(Button)viewCustom.findViewById(R.id.buttonDialogOk);
			dialogButton.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					Intent intent1 = new Intent(getApplicationContext(), MainActivity.class);
			        startActivity(intent1);
			        // Finishing removes the sent form from the back stack, so Back from
			        // MainActivity does not return to it.
			        finish();
				}
			});
			AlertDialog alert11 = builder1.create();
			alert11.show();
		}
	}
	
}
