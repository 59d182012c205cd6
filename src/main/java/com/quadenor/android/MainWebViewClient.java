/*
 * Base WebView client whose country subclasses decide, URL by URL, whether a link loads in place
 * or goes to another app, and whether the action bar shows. getMainWebClient builds the subclass
 * for a country string and records it as the shared instance. The activity then gives it the
 * action bar. The base supplies the error page fallback and openNewWindow, which subclasses call
 * to launch external payment pages and leave the view on a local notice page.
 */
package com.quadenor.android;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public abstract class MainWebViewClient extends WebViewClient {

	public static final String url_static_error = "file:///android_asset/www/error.html";
	public static final String url_static_blank = "about:blank";
	public static final String url_static_mp = "file:///android_asset/www/mp.html"; 

	/**
	 * The client built last; resetInstance clears it when a new country is saved.
	 */
	private static MainWebViewClient instance = null;

	/**
	 * Stays null on the selection page path, so every use checks it first.
	 */
	public ActionBar actionBar;


	public void setActionBar(ActionBar actionBar) {
		this.actionBar = actionBar;
	}


	/**
	 * Null, "" or any other code yields MainWebViewClientOther; each call builds a new object.
	 */
	public static MainWebViewClient getMainWebClient(String pais) {
		if (pais == null) {
			instance = new MainWebViewClientOther();
		} else if (pais.equals(Aplicaciones.CL.toString())) {
			instance = new MainWebViewClientCL();
		} else if (pais.equals(Aplicaciones.CO.toString())) {
			instance = new MainWebViewClientCO();
		} else if (pais.equals(Aplicaciones.PE.toString())) {
			instance = new MainWebViewClientPE();
		} else if (pais.equals(Aplicaciones.MX.toString())) {
			instance = new MainWebViewClientMX();
		} else {
			instance = new MainWebViewClientOther();
		}
		return instance;
	}


	public static void resetInstance() {
		instance = null;
	}

	/**
	 * Stops the failed load, blanks the page and steps back so the broken URL is not left current.
	 * It then shows the bar and loads the bundled error page. Stop and blank are wrapped so their
	 * failure cannot block the error page.
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		try{
			view.stopLoading();
		} catch (Exception e) {};

		try {
			view.loadUrl(url_static_blank);
		} catch (Exception e) {};

		if (view.canGoBack()) {
			view.goBack();
		}

		if (actionBar != null) {
			actionBar.show();
		}

		view.loadUrl(url_static_error);

		super.onReceivedError(view, errorCode, description, failingUrl);
	}


	/**
	 * A null textoToast skips the toast, and a null backUrl leaves the view where it stopped.
	 * Otherwise the view loads backUrl after the external launch.
	 */
	public void openNewWindow(WebView view, String url, String textoToast, String backUrl) {
		if (textoToast != null) {
			showToast(view, textoToast);
		}

		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		view.getContext().startActivity(i);

		view.stopLoading();
		if (actionBar != null) {
			actionBar.show();
		}
		if (backUrl != null) {
			view.loadUrl(backUrl);
		}
	}


	private void showToast (WebView view, String textoToast) {
		Toast toast = Toast.makeText(view.getContext(), textoToast, Toast.LENGTH_LONG);
		toast.getView().setBackgroundResource(R.color.bg_cp);
		toast.show();
	}



}
