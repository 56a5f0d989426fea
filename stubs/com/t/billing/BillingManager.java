// Stand-in for the vendor SDK's BillingManager: no store is here; it keeps and logs which store
// later payments go to.
package com.t.billing;

import com.t.util.LogUtil;

public class BillingManager {

	private static final BillingManager instance = new BillingManager();

	private String store = "Google Play";

	public static BillingManager getInstance() {
		return instance;
	}

	public String getStore() {
		return store;
	}

	public void useWallet() {
		use("wallet");
	}

	public void useGooglePlay() {
		use("Google Play");
	}

	private void use(String name) {
		store = name;
		LogUtil.log("BillingManager: payments go to " + store);
	}
}
