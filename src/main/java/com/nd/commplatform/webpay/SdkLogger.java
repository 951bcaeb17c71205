/*
 * Writes debug lines, and errors with their stack traces, to the log under one tag.
 */
package com.nd.commplatform.webpay;

import android.util.Log;

public class SdkLogger {
	private static final String TAG = "NdSdk";

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void error(Throwable e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
