// Stand-in for the vendor SDK's FbShareListener: the outcome of a Facebook share.
package com.t.listener;

public interface FbShareListener {
	void onShareSuccess(String postId);
	void onShareError(Exception error);
	void onShareCancel();
}
