// Stand-in for the vendor SDK's SdkContext: the Activity that the game hands to the SDK.
package com.t.common;

import android.app.Activity;

public class SdkContext {

	private static Activity activity;

	public static void setActivity(Activity gameActivity) {
		activity = gameActivity;
	}

	public static Activity getActivity() {
		return activity;
	}
}
