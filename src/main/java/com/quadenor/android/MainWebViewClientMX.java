/*
 * Mexico client. URLs carrying the gateway marker open externally. Everything else loads in place,
 * with the bar hidden on the country domain except for the two order-submission paths and the help
 * host.
 */
package com.quadenor.android;

import android.net.Uri;
import android.webkit.WebView;

public class MainWebViewClientMX extends MainWebViewClient {
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
		String host = Uri.parse(url).getHost();
		// should override url loading (all links)

		if (url.contains("pasarSafetypay")){
			openNewWindow(view, url, "Redirigiendo al Medio de Pago", MainWebViewClient.url_static_mp);
			return true;
		}

		if (actionBar != null) {
			if (host != null && host.contains("quadenor.com.mx") && !url.contains("paypal/enviarOrden")&& !url.contains("payu/enviarOrden") && !host.startsWith("ayuda.quadenor")) {
				actionBar.hide();// hiding the action bar
			} else {
				actionBar.show();// showing the action bar
			}
		}
		return false;
	}

}
