/*
 * Works out the device's country from telephony data and maps a country code to the home and
 * purchases URLs kept in MainActivity's static fields. The activity calls getUserCountry only when
 * no choice is stored, then calls setUrls with a supported code.
 */
package com.quadenor.android;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class Utils {

	/**
	 * Uses the SIM's ISO code first and falls back to the network code only on non-CDMA phones. It
	 * returns null when neither yields two letters or when any call throws; a missing telephony
	 * service leaves tm null, and the catch absorbs the exception.
	 */
	public static String getUserCountry(Context context) {
		try {
			final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			final String simCountry = tm.getSimCountryIso();
			if (simCountry != null && simCountry.length() == 2) { // SIM country code is available 
				// Locale.US keeps lowercasing the same on every device locale, so "CL" becomes
				// "cl" and matches Aplicaciones.
				return simCountry.toLowerCase(Locale.US);
			}
			else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // device is not CDMA

				String networkCountry = tm.getNetworkCountryIso();
				if (networkCountry != null && networkCountry.length() == 2) { // network country code is available 
					return networkCountry.toLowerCase(Locale.US);
				}
			}
		}
		catch (Exception e) { }
		return null;
	}


	/**
	 * Overwrites both URL fields together. Any code other than the four sets the redirect home
	 * with the Chile purchases page.
	 */
	public static void setUrls(MainActivity quadenor, String pais) {
		if (pais.equals(Aplicaciones.CL.toString())) {
			MainActivity.url_home = "https://mobile.quadenor.com";
			MainActivity.url_compras = "https://mobile.quadenor.com/cliente/compras";
		} else if (pais.equals(Aplicaciones.CO.toString())) {
			MainActivity.url_home = "https://mobile.quadenor.com.co";
			MainActivity.url_compras = "https://mobile.quadenor.com.co/cliente/compras";
		} else if (pais.equals(Aplicaciones.PE.toString())) {
			MainActivity.url_home = "https://mobile.quadenor.com.pe";
			MainActivity.url_compras = "https://mobile.quadenor.com.pe/cliente/compras";
		} else if (pais.equals(Aplicaciones.MX.toString())) {
			MainActivity.url_home = "https://mobile.quadenor.com.mx";
			MainActivity.url_compras = "https://mobile.quadenor.com.mx/cliente/compras";
		} else {
			MainActivity.url_home = "https://redireccionapp.quadenor.com";
			MainActivity.url_compras = "https://mobile.quadenor.com/cliente/compras";
		}
	}

}
