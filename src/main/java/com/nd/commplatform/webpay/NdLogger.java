/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.nd.commplatform.webpay;

import android.util.Log;

public class NdLogger {
	public static void d(String msg) {
		Log.d("NdCommplatform", msg);
	}
}
