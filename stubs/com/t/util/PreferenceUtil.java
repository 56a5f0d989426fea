// Stand-in for the vendor SDK's PreferenceUtil: reads the SDK's SharedPreferences.
package com.t.util;

import android.content.Context;

public class PreferenceUtil {

	public static final String NAME = "sdk";

	public static String getString(Context context, String key, String defValue) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}
}
