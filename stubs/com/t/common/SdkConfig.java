// Stand-in for the vendor SDK's SdkConfig: the title of the SDK's dialogs.
package com.t.common;

public class SdkConfig {
	public static String title = "Payment";
}
