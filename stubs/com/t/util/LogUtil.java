// Stand-in for the vendor SDK's LogUtil: writes to Android's log.
package com.t.util;

import android.util.Log;

public class LogUtil {

	public static final String TAG = "SDK";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}
}
