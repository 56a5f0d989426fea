// Stand-in for the vendor SDK's FbFriendCallback: a list of Facebook friends, or null when there is none.
package com.t.listener;

import org.json.JSONArray;

public interface FbFriendCallback {
	void onGetFriends(JSONArray jsonArray);
}
