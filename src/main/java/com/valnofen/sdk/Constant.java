/*
 * Holds the fixed app id and key that initSDK passes into NdAppInfo.
 */
package com.valnofen.sdk;

public class Constant {
	// 91平台appid及appkey
	public static final int appID_91 = 100100;
	public static final String appKEY_91 = "sample-app-key-replace-me";
}
