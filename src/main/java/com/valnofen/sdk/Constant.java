package com.valnofen.sdk;

public class Constant {
	// 91平台appid及appkey
	public static final int appID_91 = 0;
	public static final String appKEY_91 = "YOUR_APP_KEY";
}
