/*
 * Decides whether the app is in the foreground by scanning the process list that ActivityManager
 * returns.
 */
package com.xingcloud.happyfarm.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class FormulaUtil {
	/**
	 * True when the app's own process is the foreground one.
	 */
	public static boolean isAppOnForeground(Activity activity) {
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// getRunningAppProcesses can return null. In that case, or when no entry matches both the
		// package name and foreground importance, the method returns false.
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(activity.getPackageName())
						&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
					return true;
			}
		}
		return false;
	}
}
