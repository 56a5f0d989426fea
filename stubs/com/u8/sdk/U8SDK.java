// Stand-in for the channel framework's U8SDK, the host that loads the plug-in inside a game: the
// game hands it its Activity, the plug-in's parameters and the listener for what the plug-in reports.
package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;

public class U8SDK {

	public interface Listener {
		void onLoginResult(String result);
		void onLogout();
		void onResult(int code, String msg);
	}

	private static final U8SDK instance = new U8SDK();

	private Activity context;
	private SDKParams params;
	private Listener listener;
	private ActivityCallbackAdapter activityCallback;

	public static U8SDK getInstance() {
		return instance;
	}

	public void init(Activity context, SDKParams params, Listener listener) {
		this.context = context;
		this.params = params;
		this.listener = listener;
	}

	public Activity getContext() {
		return context;
	}

	public SDKParams getSDKParams() {
		return params;
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		this.activityCallback = callback;
	}

	// the game forwards its Activity's results here
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (activityCallback != null) {
			activityCallback.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onLoginResult(String result) {
		listener.onLoginResult(result);
	}

	public void onLogout() {
		listener.onLogout();
	}

	public void onResult(int code, String msg) {
		listener.onResult(code, msg);
	}
}
