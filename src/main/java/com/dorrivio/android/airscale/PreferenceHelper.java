/*
 * Reads string values from the private "shared_data" preferences file. getCurrentUnit turns the
 * stored "currentUnit" string into an int.
 */
package com.dorrivio.android.airscale;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

	private static PreferenceHelper instance = new PreferenceHelper();

	private PreferenceHelper(){


	}

	public static PreferenceHelper getInstance(){
		return instance;
	}

	public static int getCurrentUnit(Context context) {
		String  unit =getSharedString(context,"currentUnit");

		// An unset key gives null and falls back to unit 1. A stored "2" yields 2, and a
		// non-numeric string throws NumberFormatException.
		return unit!=null?Integer.parseInt(unit):1;
	}

	public static String getSharedString(Context context, String key) {

		SharedPreferences settings = context.getSharedPreferences("shared_data", Context.MODE_PRIVATE);
		String keyValue = null;


		keyValue = settings.getString(key, null);


		return keyValue;
	}
}
