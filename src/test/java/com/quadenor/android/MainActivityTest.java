/*
 * Robolectric tests of MainActivity that build the activity after writing a saved country or
 * faking the SIM and network country. Each test then checks which page the WebView loads, which
 * WebViewClient subclass handles links, whether the action bar shows, and which intents and toasts
 * follow a link. Links are fed straight to the client's shouldOverrideUrlLoading, and started
 * activities are read from the shadow application's queue in the order they were started.
 */
package com.quadenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.telephony.TelephonyManager;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Gives access to the queue of intents the app starts, which assertStarted and the relaunch
	 * test read.
	 */
	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

	/**
	 * A null country writes nothing, so the activity must find its country from the faked
	 * telephony values or fall back to the country picker.
	 */
	private MainActivity start(String pais) {
		if (pais != null) {
			// commit writes synchronously, so the country is stored before the activity reads the
			// preferences during setup.
			context.getSharedPreferences("Preferencias", Context.MODE_PRIVATE).edit().putString("pais", pais).commit();
		}
		// setup drives the activity through create, start and resume, so the first page load has
		// already happened when it returns.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private ShadowTelephonyManager telephony() {
		return shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
	}

	private static String loaded(MainActivity activity) {
		// The last URL passed to loadUrl, not the page actually shown, so a test sees only the
		// most recent load.
		return shadowOf(activity.view).getLastLoadedUrl();
	}

	private static boolean clientOpens(MainActivity activity, String url) {
		// True means the client handled the link itself and the WebView must not load it; false
		// lets the WebView load it in place.
		return activity.view.getWebViewClient().shouldOverrideUrlLoading(activity.view, url);
	}

	private void assertToast(String text, int color) {
		assertEquals(text, ShadowToast.getTextOfLatestToast());
		// The toast must carry a view whose background is a ColorDrawable, otherwise the cast
		// fails before the color is compared.
		assertEquals(context.getColor(color), ((ColorDrawable) ShadowToast.getLatestToast().getView().getBackground()).getColor());
	}

	private void assertStarted(String url) {
		// Each call takes the next intent off the queue, so successive calls check intents in the
		// order they were started; an empty queue gives null and the next line fails.
		Intent intent = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void startsWithSavedCountry() {
		MainActivity activity = start("pe");
		assertEquals("https://mobile.quadenor.com.pe", loaded(activity));
		// url_compras is a static that the start writes from the chosen country, so its value is
		// whatever the latest started activity set.
		assertEquals("https://mobile.quadenor.com.pe/cliente/compras", MainActivity.url_compras);
		assertTrue(activity.view.getWebViewClient() instanceof MainWebViewClientPE);
		assertNotNull(((MainWebViewClient) activity.view.getWebViewClient()).actionBar);
		assertTrue(activity.view.getSettings().getJavaScriptEnabled());
		assertTrue(activity.view.getSettings().getDomStorageEnabled());
		// The app appends a marker to the default user agent, and the test checks only that
		// suffix.
		assertTrue(activity.view.getSettings().getUserAgentString().endsWith(" androidApp"));
		assertFalse(activity.getActionBar().isShowing());
	}

	@Test
	public void startsWithSimOrNetworkCountry() {
		telephony().setSimCountryIso("CL");
		MainActivity activity = start(null);
		assertEquals("https://mobile.quadenor.com", loaded(activity));
		assertTrue(activity.view.getWebViewClient() instanceof MainWebViewClientCL);

		// An empty SIM country makes the activity fall through to the network country, which is
		// given in lower case here to show the match ignores case.
		telephony().setSimCountryIso("");
		telephony().setNetworkCountryIso("mx");
		assertTrue(start(null).view.getWebViewClient() instanceof MainWebViewClientMX);

		// With a CDMA phone the network country is not used, so the empty SIM country leaves only
		// the picker page.
		telephony().setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
		assertEquals(MainActivity.url_static_select_app, loaded(start(null)));
	}

	@Test
	public void startsWithCountryPickerWhenNoneKnown() throws Exception {
		// A country with no site of its own also ends on the picker page.
		telephony().setSimCountryIso("ar");
		MainActivity activity = start(null);
		assertEquals("file:///android_asset/www/select_app.html", loaded(activity));
		assertTrue(activity.view.getWebViewClient() instanceof MainWebViewClientOther);
		assertTrue(shadowOf(activity.view).getJavascriptInterface("Android") instanceof WebAppInterface);
		assertFalse(activity.view.getSettings().getAllowUniversalAccessFromFileURLs());

		try (InputStream page = context.getAssets().open("www/select_app.html")) {
			// The delimiter matches only at the start of input, so next returns the whole file as
			// one token.
			String html = new Scanner(page, "UTF-8").useDelimiter("\\A").next();
			for (Aplicaciones pais : Aplicaciones.values()) {
				// Every country the app knows must have a button in the picker that calls the
				// bridge with that country's name.
				assertTrue(html.contains("Android.setPaises('" + pais + "')"));
			}
		}
	}

	@Test
	public void choosingCountryRestartsOnItsSite() {
		MainActivity activity = start(null);
		((WebAppInterface) shadowOf(activity.view).getJavascriptInterface("Android")).setPaises("co");
		// The bridge stores the choice under the same preference key that start writes.
		assertEquals("co", context.getSharedPreferences("Preferencias", Context.MODE_PRIVATE).getString("pais", ""));

		Intent relaunch = app.getNextStartedActivity();
		// The relaunch must clear the activities above MainActivity so the new start replaces the
		// picker.
		assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// Building from the relaunch intent proves that the stored choice alone decides the site.
		MainActivity restarted = Robolectric.buildActivity(MainActivity.class, relaunch).setup().get();
		assertEquals("https://mobile.quadenor.com.co", loaded(restarted));
		assertTrue(restarted.view.getWebViewClient() instanceof MainWebViewClientCO);
	}

	@Test
	public void browsingShopHidesBarAndHelpShowsIt() {
		MainActivity activity = start("pe");
		// Help pages keep loading inside the WebView but show the action bar; shop pages hide it
		// again.
		assertFalse(clientOpens(activity, "https://ayuda.quadenor.com.pe"));
		assertTrue(activity.getActionBar().isShowing());
		assertFalse(clientOpens(activity, "https://mobile.quadenor.com.pe/ofertas"));
		assertFalse(activity.getActionBar().isShowing());
	}

	@Test
	public void paymentLinkOpensOutsideTheApp() {
		MainActivity activity = start("co");
		assertTrue(clientOpens(activity, "https://www.pagosonline.net/pago"));
		assertToast("Redirigiendo al Medio de Pago", R.color.bg_cp);
		assertStarted("https://www.pagosonline.net/pago");
		assertTrue(activity.getActionBar().isShowing());
		// After sending the payment link out, the WebView switches to the app's payment
		// placeholder page.
		assertEquals(MainWebViewClient.url_static_mp, loaded(activity));
	}

	@Test
	public void khipuLinkOpensKhipuAppOrItsStorePage() {
		MainActivity activity = start("cl");
		assertTrue(clientOpens(activity, "https://khipu.com/payment/simplified/abc"));
		assertToast("Debe instalar la aplicación de Khipu para continuar.", R.color.bg_kp);
		assertStarted("market://details?id=com.khipu.android");
		// Without the payment app installed, the WebView stays on the home page and the bar stays
		// hidden.
		assertEquals("https://mobile.quadenor.com", loaded(activity));
		assertFalse(activity.getActionBar().isShowing());

		PackageInfo khipu = new PackageInfo();
		khipu.packageName = "com.khipu.android";
		shadowOf(context.getPackageManager()).installPackage(khipu);
		assertTrue(clientOpens(activity, "https://khipu.com/payment/simplified/abc"));
		assertStarted("khipu:///pos/abc");
		assertEquals("https://mobile.quadenor.com/cliente/compras", loaded(activity));
	}

	@Test
	public void loadErrorShowsErrorPageAndBar() {
		MainActivity activity = start("mx");
		// Any error code sends the WebView to the error page; -2 with a message is just one such
		// failure.
		activity.view.getWebViewClient().onReceivedError(activity.view, -2, "sin conexión", "https://mobile.quadenor.com.mx");
		assertEquals(MainWebViewClient.url_static_error, loaded(activity));
		assertTrue(activity.getActionBar().isShowing());
	}

	@Test
	public void backGoesBackThenLeaves() {
		MainActivity activity = start("pe");
		// Two history entries let the first back press go back; with one entry left, the second
		// press finishes the activity.
		shadowOf(activity.view).pushEntryToHistory("https://mobile.quadenor.com.pe");
		shadowOf(activity.view).pushEntryToHistory("https://mobile.quadenor.com.pe/ofertas");
		activity.onBackPressed();
		assertEquals("https://mobile.quadenor.com.pe", activity.view.getUrl());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void homeMenuLoadsHomeAndHidesBar() {
		MainActivity activity = start("co");
		activity.getActionBar().show();
		activity.view.loadUrl("https://mobile.quadenor.com.co/ofertas");
		RoboMenu menu = new RoboMenu(activity);
		// The menu must be inflated first so that findItem can return the home item.
		activity.onCreateOptionsMenu(menu);
		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_home)));
		assertEquals("https://mobile.quadenor.com.co", loaded(activity));
		assertFalse(activity.getActionBar().isShowing());
	}

	@Test
	public void paymentRulesOfEachCountry() {
		MainActivity activity = start("pe");
		// Each country's client sends its own list of payment hosts out of the app and lets other
		// payment paths load inside it with the bar shown.
		assertTrue(clientOpens(activity, "https://www.visanet.com.pe/pago"));
		assertEquals(MainWebViewClient.url_static_mp, loaded(activity));
		assertFalse(clientOpens(activity, "https://www.quadenor.com.pe/mastercard/pago"));
		assertTrue(activity.getActionBar().isShowing());

		activity = start("mx");
		assertTrue(clientOpens(activity, "https://www.quadenor.com.mx/pasarSafetypay"));
		assertFalse(clientOpens(activity, "https://www.quadenor.com.mx/payu/enviarOrden"));
		assertTrue(activity.getActionBar().isShowing());

		activity = start("cl");
		assertFalse(clientOpens(activity, "https://mediopago.quadenor.com/pago"));
		assertTrue(activity.getActionBar().isShowing());
	}

	@Test
	public void pickerClientKeepsShopAndSendsOtherLinksOut() {
		MainActivity activity = start(null);
		// With no country chosen, shop links still load in place while any other host, and non-web
		// links such as mailto, leave the app.
		assertFalse(clientOpens(activity, "https://mobile.quadenor.com/ofertas"));
		assertTrue(clientOpens(activity, "https://www.webpay.cl/pago"));
		assertStarted("https://www.webpay.cl/pago");
		assertEquals(MainWebViewClient.url_static_mp, loaded(activity));
		assertTrue(clientOpens(activity, "mailto:ventas@quadenor.com"));
		assertStarted("mailto:ventas@quadenor.com");
	}
}
