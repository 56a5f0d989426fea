// Stand-in for the vendor SDK's SdkManager. Its account, store, report, Facebook and upload servers
// are not here: login signs in this install's guest account at once, reports are logged, payments
// answer unpaid, and the Facebook friend lists are the ones that the game or a test sets.
package com.t;

import com.t.billing.BillingManager;
import com.t.common.PaymentParam;
import com.t.common.SdkUser;
import com.t.listener.AccountListener;
import com.t.listener.FbFriendCallback;
import com.t.listener.FbInviteCallback;
import com.t.listener.FbShareListener;
import com.t.listener.ImageUploadListener;
import com.t.listener.PaymentListener;
import com.t.util.LogUtil;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.UUID;

import org.json.JSONArray;

public class SdkManager {

	private static final SdkManager instance = new SdkManager();

	private String appId;
	private boolean testMode;
	private AccountListener accountListener;
	private PaymentListener paymentListener;
	private String guestUserId;
	private SdkUser user;
	private JSONArray friendsInGame;
	private JSONArray friendsInvitable;

	public static void init(String appId, boolean testMode) {
		instance.appId = appId;
		instance.testMode = testMode;
		instance.log("init", appId, testMode);
	}

	public static SdkManager getInstance() {
		return instance;
	}

	private void log(String name, Object... args) {
		String line = Arrays.deepToString(args);
		LogUtil.log(name + ": " + line.substring(1, line.length() - 1));
	}

	public void setAccountListener(AccountListener listener) {
		accountListener = listener;
	}

	public void setPaymentListener(PaymentListener listener) {
		paymentListener = listener;
	}

	public void popLoginView() {
		if (guestUserId == null) {
			guestUserId = UUID.randomUUID().toString();
		}
		user = new SdkUser(guestUserId, UUID.randomUUID().toString());
		accountListener.didLoginSuccess(user);
	}

	public void logout() {
		user = null;
		accountListener.didLogout();
	}

	public void reportGameServer(String serverId, String serverName) {
		log("reportGameServer", serverId, serverName);
	}

	public void roleReport(String serverId, String serverName, String roleId, String roleName, String roleLevel, int roleVip) {
		log("roleReport", serverId, serverName, roleId, roleName, roleLevel, roleVip);
	}

	public void createGameRole(String serverId, String serverName, String roleId, String roleName, String roleLevel) {
		log("createGameRole", serverId, serverName, roleId, roleName, roleLevel);
	}

	public void roleLevelUpgrade(String serverId, String serverName, String roleId, String roleName, String roleLevel) {
		log("roleLevelUpgrade", serverId, serverName, roleId, roleName, roleLevel);
	}

	public void onGameResourceLoading(String serverId, String serverName, long curResource, long totalResource, float loadPercent) {
		log("onGameResourceLoading", serverId, serverName, curResource, totalResource, loadPercent);
	}

	public void onGameResourceLoadError(String msg) {
		log("onGameResourceLoadError", msg);
	}

	public void facebookFriendsInvite() {
		log("facebookFriendsInvite");
	}

	// no store is here: every order is logged and answered unpaid
	public void pay(PaymentParam p) {
		log("pay", BillingManager.getInstance().getStore(), p.serverId, p.serverName, p.roleId, p.roleName,
				p.productId, p.productDescription, p.priceAmount, p.currencyCode, p.orderIdInGame);
		paymentListener.paymentFailed(p.orderIdInGame);
	}

	public void shareToFb(FbShareListener listener) {
		if (user != null) {
			listener.onShareSuccess(UUID.randomUUID().toString());
		} else {
			listener.onShareError(new IllegalStateException("nobody is signed in"));
		}
	}

	public void shareToFb(String title, String msg, FbShareListener listener) {
		log("shareToFb", title, msg);
		shareToFb(listener);
	}

	public void setFacebookFriendsInGame(JSONArray friends) {
		friendsInGame = friends;
	}

	public void setFacebookFriendsInvitable(JSONArray friends) {
		friendsInvitable = friends;
	}

	public void getFacebookFriendsInGame(FbFriendCallback callback) {
		callback.onGetFriends(friendsInGame);
	}

	public void getFacebookFriendsInvitable(FbFriendCallback callback) {
		callback.onGetFriends(friendsInvitable);
	}

	public void sendInvite(String ids, FbInviteCallback callback) {
		for (String id : ids.split(",", -1)) {
			if (id.isEmpty()) {
				callback.onInviteCancel();
				return;
			}
		}
		callback.onInviteSuccess();
	}

	public void uploadImage(String imgPath, ImageUploadListener listener) {
		try {
			Files.readAllBytes(Paths.get(imgPath));
			listener.imageUploadFinish(imgPath, null);
		} catch (IOException e) {
			listener.imageUploadFinish(imgPath, e);
		}
	}
}
