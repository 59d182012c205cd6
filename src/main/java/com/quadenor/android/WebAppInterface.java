/*
 * Bridge exposed to page script as Android on the selection page. setPaises saves the chosen code,
 * clears the shared client and relaunches the app, so onCreate reads the new preference.
 */
package com.quadenor.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;

public class WebAppInterface {
	Context mContext;

	/** Instantiate the interface and set the context */
	WebAppInterface(Context c) {
		mContext = c;
	}

	@JavascriptInterface
	public void setPaises(String pais) {
		SharedPreferences sharedpreferences  = mContext.getSharedPreferences("Preferencias", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedpreferences.edit();

		editor.putString("pais", pais);
		// commit writes synchronously, so the choice is saved before the relaunch reads it.
		editor.commit();
		
		MainWebViewClient.resetInstance();
		
		MainActivity mActivity = MainActivity.getInstance();
		Intent i = mActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(mActivity.getBaseContext().getPackageName());
		// CLEAR_TOP removes any activities above an existing instance of the launch activity.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mActivity.startActivity(i);
	}

}
