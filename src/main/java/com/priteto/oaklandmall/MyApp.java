package com.priteto.oaklandmall;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.priteto.oaklandmall.data.DBAdapter;
import com.priteto.oaklandmall.data.JSONReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The application: hands out the one database and JSON reader, the preferences and the settings
 * every screen shares, and loads the bundled data on the first start.
 */
public class MyApp extends Application {

	// Files in assets/, in the order of the table codes 1 (levels) to 5 (categories).
	static final String[] DATOS_INCLUIDOS = { "levels.json", "promos.json", "services.json",
			"stores.json", "categories.json" };

	private DBAdapter db;
	private JSONReader reader;
	private boolean categoriaLista;
	private String categoria;

	@Override
	public void onCreate() {
		super.onCreate();
		db = new DBAdapter(this);
		db.open();
		reader = new JSONReader(this);
		if (db.getLastUpdated(db.TIPO_STORES) == null)
			cargarDatosIncluidos();
	}

	/**
	 * Fills each table from its bundled file and stamps it with the day that data was taken
	 * (15 Jan 2026), so a first visit online asks the server for everything changed since.
	 */
	void cargarDatosIncluidos() {
		Calendar fechaDatos = new GregorianCalendar(2026, Calendar.JANUARY, 15);
		for (int tipo = db.TIPO_LEVELS; tipo <= db.TIPO_STORESCATEGORIES; tipo++) {
			for (Object elemento : reader.ReadFromSDCard(tipo, DATOS_INCLUIDOS[tipo - 1]))
				db.insertTableBD(elemento, tipo);
			db.setLastUpdated(fechaDatos.getTime(), tipo);
		}
	}

	public DBAdapter getDb() {
		return db;
	}

	public JSONReader getReader() {
		return reader;
	}

	public SharedPreferences getPreferencesAppOakland() {
		return getSharedPreferences("PreferencesAppOakland", Context.MODE_PRIVATE);
	}

	// The data is fetched again from the server once a day.
	public long getTimerUpdate() {
		return 1000L * 60 * 60 * 24;
	}

	public boolean connectionAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public String getDomain() {
		return "http://backend.example/";
	}

	public int getCantidadDeIntentosRuleta() {
		return 3;
	}

	public boolean getCategoriaLista() {
		return categoriaLista;
	}

	public void setCategoriaLista(boolean categoriaLista) {
		this.categoriaLista = categoriaLista;
	}

	public String getCategoria() {
		return categoria;
	}

	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}

	public static String convertStreamToString(InputStream is) {
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = reader.readLine()) != null)
				sb.append(line).append("\n");
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
