/*
 * Starts MainActivity once under Robolectric with the SIM country taken from the pais system
 * property, then prints the first URL the WebView loaded and the simple name of the WebViewClient
 * class that was chosen.
 */
package com.quadenor.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app in Robolectric: mvn -q test -Dtest=StartApp [-Dpais=pe] */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Context context = RuntimeEnvironment.getApplication();
		// Without -Dpais the property is null and is passed as the SIM country as is.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(System.getProperty("pais"));
		WebView view = Robolectric.buildActivity(MainActivity.class).setup().get().view;
		System.out.println(shadowOf(view).getLastLoadedUrl());
		System.out.println(view.getWebViewClient().getClass().getSimpleName());
	}
}
