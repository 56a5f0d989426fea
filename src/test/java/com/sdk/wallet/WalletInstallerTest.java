package com.sdk.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.t.billing.BillingManager;
import com.t.codec.HashUtil;
import com.t.common.SdkConfig;
import com.t.common.SdkContext;
import com.t.util.PreferenceUtil;
import com.u8.sdk.R;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletInstallerTest {

	/**
	 * The download must end with exactly these bytes; the first test compares file lengths.
	 */
	private static final byte[] APK = "wallet apk".getBytes(StandardCharsets.UTF_8);

	private Activity activity;
	private HttpServer server;
	private boolean installed;
	private final WalletInstaller.InstallCallback callback = new WalletInstaller.InstallCallback() {
		public void onWalletInstalled() {
			installed = true;
		}
	};

	@Before
	public void setUp() throws IOException {
		// Clears the shared instance so that getInstance builds one for this test's activity
		// instead of reusing an earlier one.
		WalletInstaller.instance = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// ResourceUtil resolves string ids through SdkContext's activity.
		SdkContext.setActivity(activity);
		// Port 0 lets the system pick a free loopback port, and a backlog of 0 takes the system
		// default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/wallet.apk", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				exchange.sendResponseHeaders(200, APK.length);
				exchange.getResponseBody().write(APK);
				exchange.close();
			}
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private String storeConfig(String config) {
		// The config is stored as Base64 of UTF-8 JSON, the form StringDecoder reads back. commit
		// writes synchronously, so the next read sees it.
		activity.getSharedPreferences(PreferenceUtil.NAME, Context.MODE_PRIVATE).edit()
				.putString("sdk_config_str", Base64.encodeToString(config.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP))
				.commit();
		return config;
	}

	private String walletUrl(String path) {
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
		// isGooglePlayDisable 1 turns the wallet on and points its download at this server.
		storeConfig("{\"isGooglePlayDisable\":1,\"walletPackageName\":\"com.test.wallet\",\"walletDownloadUrl\":\"" + url + "\"}");
		return url;
	}

	private File apkFile(String url) {
		// This must match the name the installer writes. With the HashUtil stub it is a dot, 32
		// hex digits and ".apk".
		return new File(activity.getFilesDir(), "." + HashUtil.hash(url) + ".apk");
	}

	private void waitFor(Callable<Boolean> condition) throws Exception {
		// The loop runs at most 500 rounds of 20 ms, about 10 seconds. Idling the main looper runs
		// callbacks posted from the download thread.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}

	private void sendPackageAdded(String packageName) {
		// The installer's receiver learns the package from the "package:" data URI.
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void checkWalletConfigChoosesTheStore() throws Exception {
		storeConfig("{\"isGooglePlayDisable\":0}");
		WalletInstaller wallet = WalletInstaller.getInstance(activity);
		wallet.checkWalletConfig();
		assertFalse(wallet.isWalletEnabled());
		assertEquals("Google Play", BillingManager.getInstance().getStore());

		final File apk = apkFile(walletUrl("/wallet.apk"));
		// A second call re-reads the preferences, switches the store and starts the apk download.
		wallet.checkWalletConfig();
		assertTrue(wallet.isWalletEnabled());
		assertEquals("com.test.wallet", wallet.getWalletPackageName());
		assertEquals("wallet", BillingManager.getInstance().getStore());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return apk.length() == APK.length;
			}
		});
	}

	@Test
	public void launchWalletInstallPromptsAndCallsBackWhenTheWalletIsAdded() throws Exception {
		File apk = apkFile(walletUrl("/wallet.apk"));
		WalletInstaller wallet = WalletInstaller.getInstance(activity);
		wallet.checkWalletConfig();
		// The first call returns false while the apk is not yet on disk. The dialog shows once the
		// download ends.
		assertFalse(wallet.launchWalletInstall(callback));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(SdkConfig.title, shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.vsgm_tony_install_wallet_msg), shadowOf(dialog).getMessage());
		assertEquals(activity.getString(R.string.vsgm_tony_btn_done), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());

		// With the file present, a new dialog is built rather than the first one being reshown.
		wallet.launchWalletInstall(callback);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != dialog);

		// Only the wallet's own package triggers the callback.
		sendPackageAdded("com.other.app");
		assertFalse(installed);
		sendPackageAdded("com.test.wallet");
		assertTrue(installed);
	}

	@Test
	public void failedDownloadShowsToastAndNoDialog() throws Exception {
		// No context serves this path, so the server answers 404 and the download fails.
		File apk = apkFile(walletUrl("/missing.apk"));
		WalletInstaller wallet = WalletInstaller.getInstance(activity);
		wallet.checkWalletConfig();
		wallet.launchWalletInstall(callback);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("Wallet apk download fail.", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// A failed download leaves no file behind.
		assertFalse(apk.exists());
	}

	@Test
	public void isWalletInstalledWhenItsPackageOffersBilling() throws Exception {
		WalletInstaller wallet = WalletInstaller.getInstance(activity);
		assertFalse(wallet.isWalletInstalled());
		// The wallet counts as installed only when its package offers a service handling the
		// billing BIND action.
		ComponentName service = new ComponentName(wallet.getWalletPackageName(), "billing.BillingService");
		ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
		packageManager.addServiceIfNotPresent(service);
		packageManager.addIntentFilterForService(service, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
		assertTrue(wallet.isWalletInstalled());
	}
}
