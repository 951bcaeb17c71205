// Stand-in for the game's native (C++) side, which the engine would load: it receives every call
// that the Java side makes into it, writes each to the log and keeps them in order.
package com.xingcloud.happyfarm.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameNative {
	private static final List<List<Object>> received = new ArrayList<List<Object>>();

	static synchronized void receive(String method, Object... args) {
		List<Object> call = new ArrayList<Object>();
		call.add(method);
		call.addAll(Arrays.asList(args));
		received.add(call);
		Log.i("GameNative", method + Arrays.toString(args));
	}

	/** What the game received so far, each call as its method's name followed by its arguments. */
	public static synchronized List<List<Object>> received() {
		return new ArrayList<List<Object>>(received);
	}
}
