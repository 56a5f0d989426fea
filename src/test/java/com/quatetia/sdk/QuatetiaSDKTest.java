package com.quatetia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.t.common.PaymentParam;
import com.t.listener.FbShareListener;
import com.t.listener.PaymentListener;
import com.t.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class QuatetiaSDKTest {

	@Test
	public void callsTheGameMakesDirectlyReachTheVendorSdk() {
		final List<String> answers = new ArrayList<String>();
		QuatetiaSDK.initSDK("app-9", true);
		QuatetiaSDK sdk = QuatetiaSDK.getInstance();
		sdk.createGameRole("5", "Server Five", "r1", "Hero", "1");
		sdk.onGameResourceLoading("5", "Server Five", 30, 120, 0.25f);
		sdk.onGameResourceLoadError("disk full");
		sdk.facebookFriendsInvite();
		sdk.setPaymentListener(new PaymentListener() {
			public void setupHelperFailed() {
			}

			public void paymentStart(String receiptString) {
			}

			public void paymentSuccess(String receiptString) {
			}

			public void paymentFailed(String receiptString) {
				answers.add("unpaid " + receiptString);
			}

			public void otherPaymentFinish() {
			}
		});
		// The order id comes back through paymentFailed, as the first entry of answers.
		sdk.paymentOther(new PaymentParam("5", "Server Five", "r1", "Hero", "gem.1", "1 gem", 0.99f, "EUR", "order-8"));
		sdk.shareToFb("Title", "Message", new FbShareListener() {
			public void onShareSuccess(String postId) {
				answers.add("shared");
			}

			public void onShareError(Exception error) {
				answers.add("share error");
			}

			public void onShareCancel() {
			}
		});

		// The indexes below follow the call order above. Each call adds exactly one line under
		// LogUtil.TAG, and setPaymentListener adds none.
		List<String> logs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogUtil.TAG)) {
			logs.add(item.msg);
		}
		assertEquals("init: app-9, true", logs.get(0));
		assertEquals("createGameRole: 5, Server Five, r1, Hero, 1", logs.get(1));
		assertEquals("onGameResourceLoading: 5, Server Five, 30, 120, 0.25", logs.get(2));
		assertEquals("onGameResourceLoadError: disk full", logs.get(3));
		assertEquals("facebookFriendsInvite: ", logs.get(4));
		// Only the tail is checked. The start of the line, which in the SdkManager stub names the
		// store that BillingManager holds, is left open.
		assertTrue(logs.get(5).endsWith(", 5, Server Five, r1, Hero, gem.1, 1 gem, 0.99, EUR, order-8"));
		assertEquals("shareToFb: Title, Message", logs.get(6));
		assertEquals("unpaid order-8", answers.get(0));
		// The second answer is either "shared" or "share error", depending on whether anyone is
		// signed in.
		assertEquals(2, answers.size());
	}
}
