/*
 * Chile client. It hides the action bar on store hosts outside the payment and help subdomains.
 * Simplified payment URLs go to KhipuClient instead of the WebView, and all other URLs load in
 * place.
 */
package com.quadenor.android;

import android.net.Uri;
import android.webkit.WebView;

public class MainWebViewClientCL extends MainWebViewClient {
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		String host = Uri.parse(url).getHost();

		if (actionBar != null) {
			if (host != null && host.contains("quadenor.com") && !host.startsWith("mediopago.quadenor") && !host.startsWith("ayuda.quadenor")) {
				actionBar.hide();// hiding the action bar
			}else {
				actionBar.show();// showing the action bar
			}
		}

		// Returning true keeps the WebView from loading the URL itself, since KhipuClient has
		// already launched it.
		if (url.startsWith("https://khipu.com/payment/simplified/")) {
			KhipuClient khipu = KhipuClient.getInstance();
			khipu.loadUrl(view, url);
			if (actionBar != null) {
				actionBar.hide();// hiding the action bar
			}
			return true;

		}
		return false;
	}
}
