/*
 * Lets the user pick one of twenty numbers for a spin-and-win game, once per day. onCreate reads
 * the shared preferences from MyApp: on the first visit it stores the starting number of tries and
 * a placeholder date. On later visits it blocks the screen with a dialog if the stored day matches
 * today. Tapping a number button goes through ButtonOnClick to IniciarRuleta, which opens
 * SpinAndWin with that number and closes this screen.
 */
package com.priteto.oaklandmall;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class SpinAndWinNumbers extends ActionBarActivity {

	SharedPreferences PreferencesAppOakland;
	private MyApp appState;
	/**
	 * 1000 * 60 * 60 * 24 = 86,400,000 milliseconds, which is one day.
	 */
	long _TIMER_HOURS = (1000 * 60 * 60 * 24);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spin_and_win_numbers);
		
		getSupportActionBar().setTitle("Spin and Win");
		
		appState = ((MyApp)getApplicationContext());
		
		PreferencesAppOakland = appState.getPreferencesAppOakland();
		
		// The default is the literal string "null", so a match below means the key has never been
		// written.
		String fechaRuleta = PreferencesAppOakland.getString("FechaRuleta", "null"); 
		
		LayoutInflater inflater = getLayoutInflater();
		if(fechaRuleta.equals("null")){
			//NO HAY FECHA
			Log.d("NO HAY FECHA", "NO HAY FECHA");
			
			//PONERLE VALOR A LA RULETA
			SharedPreferences.Editor editor = PreferencesAppOakland.edit();
			editor.putInt("IntentosRuleta",appState.getCantidadDeIntentosRuleta());
			// "-1" can never equal a day of month (1 to 31), so the comeback dialog stays off
			// until another part of the app stores a real day.
			editor.putString("FechaRuleta","-1");
			
			//GUARDAR CAMBIOS EN EL VALOR DE INTENTOS DE LA RULETA
			editor.commit();
			
		}else{
			Log.d("FECHA ULTIMA", fechaRuleta);
			
			Date date = new Date();
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// Only the day of the month is compared, so a stored "14" blocks the game on the 14th
			// of any month.
			int day = cal.get(Calendar.DAY_OF_MONTH);
			
			Log.d("fechasDIAS",fechaRuleta+", "+String.valueOf(day));
			
			// A match means the stored day is today, so the user is told to come back tomorrow
			// instead of playing.
			if(fechaRuleta.equals(String.valueOf(day)))
			{
				//VUELVE-MAÑANA DIALOG
				//CUSTOM DIALOG:
				AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		        
				View viewCustom = inflater.inflate(R.layout.custom_dialog, null);
				
				builder1.setView(viewCustom); 
		        // With the dialog not cancelable, its OK button is the only way to close it.
		        builder1.setCancelable(false);
		        
		        TextView tituloTexto = (TextView)viewCustom.findViewById(R.id.textViewTitulo);
		        TextView tituloMensaje = (TextView)viewCustom.findViewById(R.id.textViewMensaje);
		        tituloTexto.setText("\u00a1Vuelve Ma\u00f1ana!");
		        tituloMensaje.setText("Ma\u00f1ana podras intentarlo de nuevo");
		        
		        Button dialogButton = (Button) viewCustom.findViewById(R.id.buttonDialogOk);
				// if button is clicked, leave the screen
				dialogButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Leaves this screen rather than just dismissing the dialog, so the number
						// buttons can't be reached.
						onBackPressed();
					}
				});
		        
		        AlertDialog alert11 = builder1.create();
		        alert11.show();
		        
			}
		}
		
	}


	/**
	 * Each of the twenty image buttons passes its own number as a string, from "1" to "20"; any
	 * other view id does nothing.
	 */
	public void ButtonOnClick(View v){
		switch (v.getId()) {
			case R.id.imageButton1:{
				IniciarRuleta("1");
				break;
			}
			case R.id.imageButton2:{
				IniciarRuleta("2");
				break;
			}
			case R.id.imageButton3:{
				IniciarRuleta("3");
				break;
			}
			case R.id.imageButton4:{
				IniciarRuleta("4");
				break;
			}
			case R.id.imageButton5:{
				IniciarRuleta("5");
				break;
			}
			case R.id.imageButton6:{
				IniciarRuleta("6");
				break;
			}
			case R.id.imageButton7:{
				IniciarRuleta("7");
				break;
			}
			case R.id.imageButton8:{
				IniciarRuleta("8");
				break;
			}
			case R.id.imageButton9:{
				IniciarRuleta("9");
				break;
			}
			case R.id.imageButton10:{
				IniciarRuleta("10");
				break;
			}
			case R.id.imageButton11:{
				IniciarRuleta("11");
				break;
			}
			case R.id.imageButton12:{
				IniciarRuleta("12");
				break;
			}
			case R.id.imageButton13:{
				IniciarRuleta("13");
				break;
			}
			case R.id.imageButton14:{
				IniciarRuleta("14");
				break;
			}
			case R.id.imageButton15:{
				IniciarRuleta("15");
				break;
			}
			case R.id.imageButton16:{
				IniciarRuleta("16");
				break;
			}
			case R.id.imageButton17:{
				IniciarRuleta("17");
				break;
			}
			case R.id.imageButton18:{
				IniciarRuleta("18");
				break;
			}
			case R.id.imageButton19:{
				IniciarRuleta("19");
				break;
			}
			case R.id.imageButton20:{
				IniciarRuleta("20");
				break;
			}
		
		}
	}
    public void IniciarRuleta(String numero){
    	// The chosen number travels as the string extra "numero". finish() removes this screen, so
    	// pressing back from SpinAndWin does not return to the number picker.
    	Intent intent = new Intent(this,SpinAndWin.class);
		intent.putExtra("numero", numero);
		startActivity(intent);
		finish();
		
    }
	

}
