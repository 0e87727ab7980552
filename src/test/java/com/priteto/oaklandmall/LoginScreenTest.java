/*
 * Drives the login screen under Robolectric: the launcher entry, the texts the screen shows and
 * the activity its enter button starts. It then checks the social buttons and how WebViewActivity
 * loads a link. The helper cargado builds WebViewActivity from a given intent, checks its title
 * against the "name" extra and returns the URL its WebView last loaded.
 */
package com.priteto.oaklandmall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

	/** The README's start: opens the app as the launcher does and prints what it shows. */
	@Test
	public void launcherOpensLoginScreenAndEnterOpensTheMainMenu() throws Exception {
		Pruebas.servidor();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(Pruebas.app().getPackageName());
		ResolveInfo info = Pruebas.app().getPackageManager().resolveActivity(launcher, 0);
		// Resolving the launcher intent checks that the manifest makes LoginScreen the start
		// screen.
		assertEquals(LoginScreen.class.getName(), info.activityInfo.name);

		Activity login = Robolectric.buildActivity(Class.forName(info.activityInfo.name)
				.asSubclass(Activity.class), launcher).setup().get();
		List<String> pantalla = Pruebas.textos(login.getWindow().getDecorView());
		System.out.println("LoginScreen shows: " + pantalla);
		// Pruebas.textos lists image buttons by their content description in brackets, which is
		// why the four buttons appear as bracketed labels.
		assertEquals(Arrays.asList("[Entrar]", "[Facebook]", "[Twitter]", "[Pinterest]"), pantalla);

		Pruebas.tocar(login.findViewById(R.id.login_button));
		assertEquals(MainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void socialButtonsOpenTheirLinksInTheWebView() {
		LoginScreen login = Robolectric.setupActivity(LoginScreen.class);
		int[] botones = { R.id.imageButtonfb, R.id.imageButtonTwitter, R.id.imagePinterest };
		String[] links = { "https://www.facebook.com/examplemall", "https://twitter.com/example_mall",
				"http://www.pinterest.com/examplemall" };
		for (int i = 0; i < botones.length; i++) {
			Pruebas.tocar(login.findViewById(botones[i]));
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// intent its own button started. Buttons and links are paired by index.
			Intent intent = shadowOf(login).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals("Example Mall", intent.getStringExtra("name"));
			assertEquals(links[i], cargado(intent));
		}
	}

	@Test
	public void webViewAddsHttpToALinkWithoutIt() {
		Intent intent = new Intent(Pruebas.app(), WebViewActivity.class)
				.putExtra("link", "www.modacentral.example").putExtra("name", "Moda Central");
		assertEquals("http://www.modacentral.example", cargado(intent));
	}

	static String cargado(Intent intent) {
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals(intent.getStringExtra("name"), web.getSupportActionBar().getTitle());
		return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
	}
}
