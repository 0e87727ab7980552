package com.priteto.oaklandmall;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;

import server.MallServer;

/** Test helpers: a finger's touch, the app, the network, the mall server and its post log. */
class Pruebas {

	static MyApp app() {
		return (MyApp) RuntimeEnvironment.getApplication();
	}

	static void tocar(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	static void sinRed() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Starts the mall server's stand-in once for the whole test JVM. */
	static void servidor() throws IOException {
		if (System.getProperties().get("mall.server") != null)
			return;
		try {
			System.getProperties().put("mall.server", MallServer.start(MallServer.DATA, MallServer.POST_LOG));
		} catch (BindException yaCorre) {
			System.getProperties().put("mall.server", "started outside the tests");
		}
	}

	/** Stops the server the tests started, as when it can't be reached; servidor() starts it again. */
	static void sinServidor() {
		((HttpServer) System.getProperties().remove("mall.server")).stop(0);
	}

	/** The form bodies posted to this path. */
	static List<String> posts(String path) throws IOException {
		List<String> bodies = new ArrayList<String>();
		if (Files.exists(MallServer.POST_LOG))
			for (String line : Files.readAllLines(MallServer.POST_LOG, StandardCharsets.ISO_8859_1))
				if (line.startsWith(path + " "))
					bodies.add(line.substring(path.length() + 1));
		return bodies;
	}

	/**
	 * Runs the main looper and moves the clock on, so that delayed messages of background loopers
	 * come due too, while background tasks work, until the condition holds.
	 */
	static void esperar(BooleanSupplier condicion) throws InterruptedException {
		for (int i = 0; i < 400 && !condicion.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			Thread.sleep(25);
		}
		assertTrue(condicion.getAsBoolean());
	}

	/**
	 * Closes the windows the test opened: Robolectric keeps its screens, and an image that loads
	 * late would lay out a pager of this test in a later one, whose pages have changed under it.
	 */
	static void cerrarVentanas() {
		WindowManagerGlobal ventanas = WindowManagerGlobal.getInstance();
		for (String nombre : ventanas.getViewRootNames())
			ventanas.removeView(ventanas.getRootView(nombre), true);
	}

	/** Every text shown under the view, image buttons by their description. */
	static List<String> textos(View v) {
		List<String> textos = new ArrayList<String>();
		if (v.getVisibility() != View.VISIBLE)
			return textos;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			textos.add(((TextView) v).getText().toString());
		else if (v.getContentDescription() != null && !(v instanceof ViewGroup))
			textos.add("[" + v.getContentDescription() + "]");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				textos.addAll(textos(((ViewGroup) v).getChildAt(i)));
		return textos;
	}
}
