/*
 * Client for unknown or unsupported countries. Simplified payment URLs go to KhipuClient. Store
 * URLs outside the payment subdomain and one order path load in place, and anything else opens
 * externally behind the payment notice.
 */
package com.quadenor.android;

import android.net.Uri;
import android.webkit.WebView;

public class MainWebViewClientOther extends MainWebViewClient {
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		String host = Uri.parse(url).getHost();

		if (url.startsWith("https://khipu.com/payment/simplified/")) {
			KhipuClient khipu = KhipuClient.getInstance();
			khipu.loadUrl(view, url);
			if (actionBar != null) {
				actionBar.hide();// hiding the action bar
			}
			return true;

		} else if (url.contains("quadenor.com") && host != null && !host.startsWith("mediopago.quadenor") && !url.contains("quadenor.com.mx/payu/enviarOrden")) {

			if (actionBar != null) {
				// Repeats the outer host checks, then adds two card payment paths and the help
				// host as pages where the bar stays visible.
				if (host.contains("quadenor.com") && !host.startsWith("mediopago.quadenor") && !url.contains("quadenor.com.pe/mastercard") && !url.contains("quadenor.com.pe/diners") && !host.startsWith("ayuda.quadenor")) {
					actionBar.hide();// hiding the action bar
				}else {
					actionBar.show();// showing the action bar
				}
			}
			return false;
		} else {
			openNewWindow(view, url, "Redirigiendo al Medio de Pago", MainWebViewClient.url_static_mp);
			return true;
		}



	}
}
