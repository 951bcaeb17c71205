package com.xingcloud.happyfarm.util;

import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

/**
 * The start-up trace, written to the log: each step with the milliseconds since the first one.
 */
public class AOEUtil {
	private static final String TAG = "AOEUtil";
	private static final long start = SystemClock.uptimeMillis();

	public static void doTest(String step) {
		Log.i(TAG, step + " " + (SystemClock.uptimeMillis() - start) + "ms");
	}

	public static void doAppStartLog() {
		Log.i(TAG, "app start: " + GameContext.getActivityInstance().getPackageName() + " on " + Build.MODEL
				+ ", Android " + Build.VERSION.RELEASE);
	}
}
