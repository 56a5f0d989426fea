// Stand-in for the vendor SDK's ResourceUtil: the id of the app's string resource of a name.
package com.t.util;

import android.app.Activity;

import com.t.common.SdkContext;

public class ResourceUtil {

	public static int getStringId(String name) {
		Activity activity = SdkContext.getActivity();
		return activity.getResources().getIdentifier(name, "string", activity.getPackageName());
	}
}
