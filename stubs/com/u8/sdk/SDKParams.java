// Stand-in for the channel framework's SDKParams: the plug-in's parameters, by name.
package com.u8.sdk;

import java.util.HashMap;
import java.util.Map;

public class SDKParams {

	private final Map<String, String> values = new HashMap<String, String>();

	public SDKParams put(String key, String value) {
		values.put(key, value);
		return this;
	}

	public String getString(String key) {
		return values.get(key);
	}
}
