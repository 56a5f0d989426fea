// Stand-in for the vendor SDK's FbInviteCallback: the outcome of a Facebook invite.
package com.t.listener;

public interface FbInviteCallback {
	void onInviteSuccess();
	void onInviteCancel();
}
