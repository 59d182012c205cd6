/*
 * Sends a simplified payment URL from the WebView to an external payment app through a view
 * intent. When that app's package is missing, it opens the store listing for the app instead. One
 * shared instance serves every caller.
 */
package com.quadenor.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Toast;

public class KhipuClient {

	private static KhipuClient instance = null;
	
	protected KhipuClient() {

	}
	
	public static KhipuClient getInstance() {
		if (instance == null) {
			instance = new KhipuClient();
		}
		return instance;
	}
	
	
	public boolean loadUrl (WebView view, String url) {
		String http_kp = "https://khipu.com/payment/simplified/";
		String opera_kp = "khipu:///pos/";
		// A missing package gets a toast and the store link as the target. Otherwise only the web
		// prefix is swapped for the app scheme, so "…/simplified/abc" becomes the app-scheme path
		// ending in "abc".
		if (!isKhipuAppInstalled(view)) {
			Context context = view.getContext();
			Toast toast = Toast.makeText(context, "Debe instalar la aplicación de Khipu para continuar.", Toast.LENGTH_LONG);
			toast.getView().setBackgroundResource(R.color.bg_kp);
			toast.show();	
			opera_kp = "market://details?id=com.khipu.android";
		} else {
			opera_kp = url.replace(http_kp, opera_kp);
		}
		
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(opera_kp));
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    view.getContext().startActivity(i);
		
		// Only the app-scheme branch reloads the purchases page into the WebView, moving it off
		// the payment page.
		if (opera_kp.startsWith("khipu")) {
			// re-adaptar la url de compras (hack)
	     	view.stopLoading();
	     	view.loadUrl(MainActivity.url_compras);
		}
		return true;		
	}
	
	/**
	 * getPackageInfo throws for an unknown package, so any exception means not installed.
	 */
	private boolean isKhipuAppInstalled(WebView view) {
		try {
			PackageManager pm = view.getContext().getPackageManager();
			pm.getPackageInfo("com.khipu.android", 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
