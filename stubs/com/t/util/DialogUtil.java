// Stand-in for the vendor SDK's DialogUtil: an AlertDialog.Builder with a title and a message.
package com.t.util;

import android.app.Activity;
import android.app.AlertDialog;

public class DialogUtil {

	public static AlertDialog.Builder createBuilder(Activity activity, String title, String msg) {
		return new AlertDialog.Builder(activity).setTitle(title).setMessage(msg);
	}
}
