// Stand-in for the vendor SDK's StringDecoder: the stored config is Base64 of UTF-8 text.
package com.t.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class StringDecoder {

	public static String decode(String encoded) {
		return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
	}
}
