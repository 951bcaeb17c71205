package com.nd.commplatform.webpay;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.commplatform.NdCommplatform;

import java.util.HashMap;
import java.util.Map;

/**
 * Results waiting for a platform activity's finish(): flag 1 the login result, 2 the pay result,
 * 3 a login in progress. Each is also kept in the app's preferences, which loadFlags reads back.
 */
public class LoginStateFlags {
	/** A user-info change for the game's listener, 0 for none. */
	public static int pendingUserInfoChange = 0;

	private static final Map<Integer, Integer> flags = new HashMap<Integer, Integer>();

	public static synchronized void loadFlags() {
		SharedPreferences prefs = prefs();
		if (prefs != null) {
			flags.clear();
			for (Map.Entry<String, ?> entry : prefs.getAll().entrySet())
				flags.put(Integer.valueOf(entry.getKey()), (Integer) entry.getValue());
		}
	}

	public static synchronized boolean isFlagSet(int flag) {
		return flags.containsKey(flag);
	}

	public static synchronized int getFlagValue(int flag) {
		Integer value = flags.get(flag);
		return value == null ? 0 : value;
	}

	public static synchronized void setFlag(int flag, int value) {
		flags.put(flag, value);
		SharedPreferences prefs = prefs();
		if (prefs != null)
			prefs.edit().putInt(String.valueOf(flag), value).commit();
	}

	public static synchronized void clearFlag(int flag) {
		flags.remove(flag);
		SharedPreferences prefs = prefs();
		if (prefs != null)
			prefs.edit().remove(String.valueOf(flag)).commit();
	}

	private static SharedPreferences prefs() {
		Context context = NdCommplatform.getInstance().getContext();
		return context == null ? null : context.getSharedPreferences("nd_login_state_flags", Context.MODE_PRIVATE);
	}
}
