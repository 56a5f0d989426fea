// Stand-in for the channel framework's ActivityCallbackAdapter: an empty callback for the
// Activity's results, which the plug-in overrides.
package com.u8.sdk;

import android.content.Intent;

public class ActivityCallbackAdapter {

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
