// Stand-in for the vendor SDK's AccountListener: what the SDK tells of sign-in and sign-out.
package com.t.listener;

import com.t.common.SdkUser;

public interface AccountListener {
	void didLoginSuccess(SdkUser user);
	void didLogout();
}
