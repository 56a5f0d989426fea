package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.t.SdkManager;
import com.t.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TianyouSDKTest {

	/**
	 * Entries appear in arrival order as "login <json>", "logout" or "<code> <msg>".
	 */
	private final List<String> results = new ArrayList<String>();
	private final TianyouSDK sdk = TianyouSDK.getInstance();
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		U8SDK.getInstance().init(activity, new SDKParams().put("TY_clientId", "client-1"), new U8SDK.Listener() {
			public void onLoginResult(String result) {
				results.add("login " + result);
			}

			public void onLogout() {
				results.add("logout");
			}

			public void onResult(int code, String msg) {
				results.add(code + " " + msg);
			}
		});
		sdk.initSDK();
	}

	/**
	 * Checks that the newest result starts with the kind and parses the rest as JSON. For example,
	 * "36 {...}" with kind "36" is parsed from index 3.
	 */
	private JSONObject lastResult(String kind) throws Exception {
		String last = results.get(results.size() - 1);
		assertTrue(last, last.startsWith(kind + " "));
		return new JSONObject(last.substring(kind.length() + 1));
	}

	private String lastLog() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(LogUtil.TAG);
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void initSdkAndLoginReportUserIdAndToken() throws Exception {
		// The init line carries the client id from TY_clientId and test mode false.
		assertEquals("init: client-1, false", lastLog());
		sdk.login();
		JSONObject login = lastResult("login");
		assertFalse(login.getString("userid").isEmpty());
		assertFalse(login.getString("token").isEmpty());
	}

	@Test
	public void loginCustomPutsExtInLoginResult() throws Exception {
		// The ext JSON comes back whole under "ext" in the login result.
		sdk.loginCustom("{\"zone\":\"eu\"}");
		assertEquals("eu", lastResult("login").getJSONObject("ext").getString("zone"));
	}

	@Test
	public void logoutReachesListener() {
		sdk.login();
		sdk.logout();
		assertEquals("logout", results.get(results.size() - 1));
	}

	@Test
	public void firstReportAfterLoginSendsServerAndRoleThenLevelUpgrades() {
		sdk.login();
		sdk.submitExtraData(new UserExtraData(5, "Server Five", "r1", "Hero", "12"));
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(LogUtil.TAG);
		// The first report after login also reports the server. Its roleReport ends with vip 0.
		assertEquals("reportGameServer: 5, Server Five", logs.get(logs.size() - 2).msg);
		assertEquals("roleReport: 5, Server Five, r1, Hero, 12, 0", lastLog());
		// A later report with a new level ends with roleLevelUpgrade instead.
		sdk.submitExtraData(new UserExtraData(5, "Server Five", "r1", "Hero", "13"));
		assertEquals("roleLevelUpgrade: 5, Server Five, r1, Hero, 13", lastLog());
	}

	@Test
	public void payParsesPriceAndSendsUsd() {
		sdk.pay(new PayParams("5", "Server Five", "r1", "Hero", "gem.100", "100 gems", "4.99", "order-7"));
		// The price text reaches the log as a float, and the currency is always USD.
		assertTrue(lastLog(), lastLog().endsWith(", 5, Server Five, r1, Hero, gem.100, 100 gems, 4.99, USD, order-7"));
	}

	@Test
	public void exitSdkShowsConfirmDialog() {
		sdk.exitSDK();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("好吧", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("壹會再玩", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
	}

	/**
	 * Item 0 picks from the gallery (GET_CONTENT), and item 1 takes a camera photo.
	 */
	private IntentForResult pickAvatar(int item, String action) {
		sdk.setAvatar();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(action, started.intent.getAction());
		return started;
	}

	/**
	 * Feeds an OK result back through U8SDK and returns the next activity the SDK starts, or null
	 * if it starts none.
	 */
	private IntentForResult answer(IntentForResult request, Intent data) {
		U8SDK.getInstance().onActivityResult(request.requestCode, Activity.RESULT_OK, data);
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	@Test
	public void setAvatarCropsAndUploadsThePhoto() throws Exception {
		Uri picked = Uri.parse("content://media/external/images/1");
		IntentForResult crop = answer(pickAvatar(0, Intent.ACTION_GET_CONTENT), new Intent().setData(picked));
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picked, crop.intent.getData());
		// No crop app runs under Robolectric, so the test writes the cropped JPEG to the output
		// URI itself.
		Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(cropped.getPath())) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// After the crop, nothing further starts, and the upload reports code 36.
		assertNull(answer(crop, null));
		assertEquals(36, lastResult("36").getInt("code"));

		IntentForResult camera = pickAvatar(1, MediaStore.ACTION_IMAGE_CAPTURE);
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A camera photo is sent to crop through the same URI it was captured to.
		assertEquals(photo, answer(camera, null).intent.getData());
	}

	@Test
	public void uploadImgReportsSuccessOrFailure() throws Exception {
		File image = new File(activity.getCacheDir(), "a.jpg");
		// An empty file is enough because the upload only reads it. A missing file gives 37 with
		// "failed".
		new FileOutputStream(image).close();
		sdk.uploadImg(image.getPath());
		assertEquals("success", lastResult("36").getString("message"));
		sdk.uploadImg(new File(activity.getCacheDir(), "missing.jpg").getPath());
		assertEquals("failed", lastResult("37").getString("message"));
	}

	@Test
	public void shareToFbReportsSuccessWithStringCustom() throws Exception {
		sdk.login();
		sdk.shareToFb("{\"stringCustom\":\"s1\"}");
		// A successful share reports 23 and echoes stringCustom.
		assertEquals("s1", lastResult("23").getString("stringCustom"));
	}

	@Test
	public void shareToFbFailsWithoutUserAndNeedsStringCustom() throws Exception {
		sdk.login();
		sdk.logout();
		// With nobody signed in, the share reports 24. JSON without stringCustom produces no
		// result at all.
		sdk.shareToFb("{\"stringCustom\":\"s2\"}");
		assertEquals("s2", lastResult("24").getString("stringCustom"));
		int count = results.size();
		sdk.shareToFb("{}");
		assertEquals(count, results.size());
	}

	@Test
	public void facebookFriendsInGameSkipsIncompleteEntriesKeepingPositions() throws Exception {
		String friend = "{\"fbid\":\"f3\",\"role_id\":\"r3\",\"server_id\":\"5\",\"user_id\":\"u3\",\"fbname\":\"Ann\","
				+ "\"fbpicture\":{\"data\":{\"url\":\"http://127.0.0.1/a.png\"}}}";
		// Incomplete entries are skipped, but keys stay 1-based positions, so the third entry is
		// "3". Its fbname and fbpicture.data.url become fbName and fbPicture.
		SdkManager.getInstance().setFacebookFriendsInGame(new JSONArray("[{\"fbid\":\"f1\"}, {\"fbid\":\"f2\"}, " + friend + "]"));
		sdk.facebookFriendsInGame();
		JSONObject friends = new JSONObject(lastResult("380").getString("message"));
		assertEquals(1, friends.length());
		assertEquals("Ann", friends.getJSONObject("3").getString("fbName"));
		assertEquals("http://127.0.0.1/a.png", friends.getJSONObject("3").getString("fbPicture"));

		// A null list gives 381 instead of an empty message.
		SdkManager.getInstance().setFacebookFriendsInGame(null);
		sdk.facebookFriendsInGame();
		assertEquals(381, lastResult("381").getInt("code"));
	}

	@Test
	public void facebookInvitableFriendsSkipsIncompleteEntriesKeepingPositions() throws Exception {
		String friend = "{\"id\":\"i2\",\"name\":\"Bo\",\"picture\":{\"data\":{\"url\":\"http://127.0.0.1/b.png\"}}}";
		// The complete entry is second in the list, so its key is "2".
		SdkManager.getInstance().setFacebookFriendsInvitable(new JSONArray("[{\"id\":\"i1\"}, " + friend + "]"));
		sdk.facebookInvitableFriends();
		JSONObject friends = new JSONObject(lastResult("390").getString("message"));
		assertEquals(1, friends.length());
		assertEquals("http://127.0.0.1/b.png", friends.getJSONObject("2").getString("picture"));

		SdkManager.getInstance().setFacebookFriendsInvitable(null);
		sdk.facebookInvitableFriends();
		assertEquals(391, lastResult("391").getInt("code"));
	}

	@Test
	public void sendFacebookInviteFailsOnAnEmptyId() throws Exception {
		// Ids are comma-separated. Any empty id, as in "a,,b", gives 41 instead of 40.
		sdk.sendFacebookInvite("a,b");
		assertEquals(40, lastResult("40").getInt("code"));
		sdk.sendFacebookInvite("a,,b");
		assertEquals(41, lastResult("41").getInt("code"));
	}

	@Test
	public void supportUsOpensTheUrl() {
		// The URL is opened as an ACTION_VIEW intent, unchanged.
		sdk.supportUs("https://support.test/page");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://support.test/page", intent.getDataString());
	}
}
