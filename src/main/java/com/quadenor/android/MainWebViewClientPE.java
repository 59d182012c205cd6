/*
 * Peru client. URLs with either gateway marker open externally behind the payment notice. The rest
 * load in place, with the bar hidden on the country domain unless the URL names a card payment
 * path or is on the help host.
 */
package com.quadenor.android;

import android.net.Uri;
import android.webkit.WebView;

public class MainWebViewClientPE extends MainWebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		String host = Uri.parse(url).getHost();

		if (url.contains("pasarSafetypay") || url.contains("visanet")){
			openNewWindow(view, url, "Redirigiendo al Medio de Pago", MainWebViewClient.url_static_mp);
			return true;
		}

		if (actionBar != null) {
			if (host != null && host.contains("quadenor.com.pe") && !url.contains("mastercard")&& !url.contains("diners")  && !host.startsWith("ayuda.quadenor")) {
				actionBar.hide();// hiding the action bar


			} else {
				actionBar.show();// showing the action bar

			}
		}

		return false;
	}

}
