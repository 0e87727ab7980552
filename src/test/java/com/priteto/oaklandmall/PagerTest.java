/*
 * Tests the two page viewers, with the network reported off before each test and every window
 * closed after it. The promos test checks page titles, the CubeOut turn in the middle of a drag,
 * and sharing; the benefits test checks titles and sharing. The last test empties both tables and
 * expects the notice page, with nothing to share. titulos reads every page title in order, and
 * compartir moves to the second page and checks the share intent.
 */
package com.priteto.oaklandmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.priteto.oaklandmall.animated.TransitionViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagerTest {

	@Before
	public void offline() {
		// With no active network, MyApp.connectionAvailable returns false.
		Pruebas.sinRed();
	}

	@After
	public void cerrar() {
		Pruebas.cerrarVentanas();
	}

	@Test
	public void promosPagerTurnsItsPagesAndSharesTheCurrentOne() {
		TVPagerActivity promos = Robolectric.setupActivity(TVPagerActivity.class);
		TransitionViewPager pager = (TransitionViewPager) promos.findViewById(R.id.pager);
		assertEquals(List.of("Noche de descuentos", "Festival de verano"), titulos(pager.getAdapter()));

		// CubeOut: half way to the next page, both pages turn about their shared edge
		FragmentPagerAdapter paginas = (FragmentPagerAdapter) pager.getAdapter();
		pager.beginFakeDrag();
		// Dragging half a page width toward the next page gives an offset of 0.5. onPageScrolled
		// then turns the leaving page by 90 × 0.5 = 45 degrees and the entering page by −90 × (1 −
		// 0.5) = −45 degrees.
		pager.fakeDragBy(-pager.getWidth() / 2f);
		// Read before endFakeDrag, because ending the drag lets the pager settle on a page and
		// change the rotations.
		float sale = ((Fragment) paginas.instantiateItem(pager, 0)).getView().getRotationY();
		View entra = ((Fragment) paginas.instantiateItem(pager, 1)).getView();
		pager.endFakeDrag();
		assertTrue(sale > 0);
		assertTrue(entra.getRotationY() < 0);
		// The entering page turns about its left edge, at pivot 0.
		assertEquals(0f, entra.getPivotX(), 0f);

		compartir(promos, pager, "Oakland Mall Actividades\nFestival de verano");
	}

	@Test
	public void benefitsPagerShowsItsPagesAndSharesTheCurrentOne() {
		BeneficiosActivity beneficios = Robolectric.setupActivity(BeneficiosActivity.class);
		TransitionViewPager pager = (TransitionViewPager) beneficios.findViewById(R.id.pager);
		assertEquals(List.of("Parqueo gratis", "Wifi"), titulos(pager.getAdapter()));
		compartir(beneficios, pager, "Plaza Central Beneficios\nWifi");
	}

	@Test
	public void bothPagersShowTheNoticeOnAnEmptyTable() {
		// Table codes 2 and 3 are promos and services, following the order of
		// MyApp.DATOS_INCLUIDOS.
		Pruebas.app().getDb().removeFromTableDB(2, null);
		Pruebas.app().getDb().removeFromTableDB(3, null);
		TVPagerActivity promos = Robolectric.setupActivity(TVPagerActivity.class);
		assertEquals(List.of("No Existe"), titulos(((TransitionViewPager) promos.findViewById(R.id.pager)).getAdapter()));
		assertEquals("Actualmente no existen Eventos",
				((TextView) promos.findViewById(R.id.TextNoExiste)).getText().toString());
		BeneficiosActivity beneficios = Robolectric.setupActivity(BeneficiosActivity.class);
		assertEquals("Actualmente no existen Beneficios",
				((TextView) beneficios.findViewById(R.id.TextNoExiste)).getText().toString());

		// the notice page has nothing to share
		for (FragmentActivity pager : new FragmentActivity[] { promos, beneficios }) {
			shadowOf(pager).clickMenuItem(R.id.action_share);
			// A null here means no share chooser was started.
			assertNull(shadowOf(pager).getNextStartedActivity());
		}
	}

	static List<String> titulos(PagerAdapter adapter) {
		List<String> titulos = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			titulos.add(adapter.getPageTitle(i).toString());
		return titulos;
	}

	/** Moves to the second page and shares it: its name and its image as a JPEG stream. */
	static void compartir(FragmentActivity activity, TransitionViewPager pager, String texto) {
		pager.setCurrentItem(1);
		// Runs the main looper so the page change and its pending work finish before the position
		// and the menu are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getPosition());
		assertTrue(activity.getActionBar().isShowing());
		View boton = activity.findViewById(R.id.action_share);
		assertTrue(boton.isShown());
		boton.performClick();

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", share.getType());
		assertEquals(texto, share.getStringExtra(Intent.EXTRA_TEXT));
		Uri imagen = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream points to a file that has some bytes written to it.
		assertTrue(new File(imagen.getPath()).length() > 0);
	}
}
