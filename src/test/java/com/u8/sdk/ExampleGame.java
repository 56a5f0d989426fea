package com.u8.sdk;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the game's and the channel framework's part under Robolectric, then signs in and
 * reports one role. Not part of the test run; run it with mvn -q test -Dtest=ExampleGame.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	@Test
	public void play() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Prints Android log lines, including every call the SDK logs, to the console.
		ShadowLog.stream = System.out;
		U8SDK.getInstance().init(activity, new SDKParams().put("TY_clientId", "example-client"), new U8SDK.Listener() {
			public void onLoginResult(String result) {
				System.out.println("onLoginResult " + result);
			}

			public void onLogout() {
				System.out.println("onLogout");
			}

			public void onResult(int code, String msg) {
				System.out.println("onResult " + code + " " + msg);
			}
		});
		// TianyouSDK reads TY_clientId from the params given to U8SDK.init, so init must come
		// first.
		TianyouSDK.getInstance().initSDK();
		TianyouSDK.getInstance().login();
		// The first report after login logs reportGameServer and then roleReport.
		TianyouSDK.getInstance().submitExtraData(new UserExtraData(1, "Server One", "role-1", "Hero", "1"));
	}
}
