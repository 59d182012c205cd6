/*
 * Hosts the full-screen WebView that shows the store. onCreate takes the country from the saved
 * preference, or else from SIM or network data. For a supported code it fills the shared home and
 * purchases URLs through Utils.setUrls, installs the matching MainWebViewClient with the action
 * bar, and loads home. Otherwise it exposes WebAppInterface to page script and loads the bundled
 * selection page, whose choice relaunches the app. The static instance lets WebAppInterface reach
 * the running activity.
 */
package com.quadenor.android;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;

public class MainActivity extends Activity {

	/**
	 * Filled by Utils.setUrls; loaded at start and by menuGoHome.
	 */
	public static String url_home;

	/**
	 * Filled by Utils.setUrls; KhipuClient reloads it after handing a payment to the external app.
	 */
	public static String url_compras;

	public static final String url_static_select_app = "file:///android_asset/www/select_app.html";

	private static MainActivity instance = null;

	public WebView view;
	EditText etResponse;

	public static MainActivity getInstance() {
		if (instance == null) {
			instance = new MainActivity();
		}
		return instance;
	}


	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored so getInstance returns this live activity once onCreate has run.
		instance = this;

		// requestFeature has to run before setContentView. The bar starts hidden, and the web
		// clients show or hide it for each URL.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		ActionBar actionBar = getActionBar();
		if (getActionBar() != null) {
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
			getActionBar().hide();// hiding the action bar

		}

		setContentView(R.layout.activity_main);
		view = findViewById(R.id.webView1);
		WebSettings webSettings = view.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		setAllowUniversalAccessFromFileURLs(webSettings);
		// The marker token is appended only when absent, so the user agent never carries it twice.
		String user_agent = webSettings.getUserAgentString();
		if (!user_agent.contains("androidApp")) {
			webSettings.setUserAgentString(user_agent + " androidApp");
		}

		// The stored choice wins over detection. The empty default fails contains and falls
		// through to detection.
		SharedPreferences sharedPref = getSharedPreferences("Preferencias",Context.MODE_PRIVATE);
		String pais = sharedPref.getString("pais", "");
		if (Aplicaciones.contains(pais)) {
			Utils.setUrls(this, pais);
			MainWebViewClient mainWebClient = MainWebViewClient.getMainWebClient(pais);
			mainWebClient.setActionBar(actionBar);
			view.setWebViewClient(mainWebClient);
			view.setWebChromeClient(new WebChromeClient());
			view.loadUrl(MainActivity.url_home);
		} else {
			// Detection may return null or an unsupported code. Both reach the selection page,
			// where getMainWebClient gives MainWebViewClientOther and no action bar is set on it.
			pais = Utils.getUserCountry(this);
			if (Aplicaciones.contains(pais)) {
				Utils.setUrls(this, pais);
				MainWebViewClient mainWebClient = MainWebViewClient.getMainWebClient(pais);
				mainWebClient.setActionBar(actionBar);
				view.setWebViewClient(mainWebClient);
				view.setWebChromeClient(new WebChromeClient());
				view.loadUrl(MainActivity.url_home);
			} else {
				// Only this branch registers the bridge, under the name Android, so page script
				// can call setPaises.
				view.addJavascriptInterface(new WebAppInterface(this), "Android");
				MainWebViewClient mainWebClient = MainWebViewClient.getMainWebClient(pais);
				view.setWebViewClient(mainWebClient);
				view.setWebChromeClient(new WebChromeClient());
				view.loadUrl(MainActivity.url_static_select_app);
			}
		}

	}

	/**
	 * The setting exists from API 16 on, so older devices skip it.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setAllowUniversalAccessFromFileURLs(WebSettings webSettings) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}
	}

	/**
	 * Back steps through the WebView history first and leaves the activity only when the history
	 * is empty.
	 */
	@Override
	public void onBackPressed() {
		if (view.canGoBack()) {
			view.goBack();
		} else {
			super.onBackPressed();

		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	/**
	 * The action bar's home icon and the menu's home item both go to menuGoHome.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (item.getItemId() == android.R.id.home) { // pressing the icon of the action bar (upper left)
			menuGoHome();
			return true;
		}else if (item.getItemId() == R.id.action_home) {
			menuGoHome();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reloads the country home page and hides the action bar.
	 */
	public void menuGoHome() {
		view.loadUrl(url_home);		    	
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}

	}

}
