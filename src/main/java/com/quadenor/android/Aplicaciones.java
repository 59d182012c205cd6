/*
 * Lists the four supported country codes, each mapped to a lowercase two-letter string that stored
 * and detected country values are matched against.
 */
package com.quadenor.android;

public enum Aplicaciones {
	CL, CO, PE, MX;

	@Override
	public String toString() {
		String val = null;
		switch(this) {
		case CL:
			val = "cl";
			break;
		case CO:
			val = "co";
			break;
		case PE:
			val = "pe";
			break;
		case MX:
			val = "mx";
			break;
		}
		return val;
	}
	/**
	 * Matches the argument against each constant's lowercase string, so "cl" returns true while
	 * "CL", "" or null return false.
	 */
	public static boolean contains(String test) {

	    for (Aplicaciones Aplicacion : Aplicaciones.values()) {
	        if (Aplicacion.toString().equals(test)) {
	            return true;
	        }
	    }

	    return false;
	}
}
