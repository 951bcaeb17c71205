// Stand-in for Unicom's MM pay (a billing service): it answers unpaid.
package com.nd.commplatform.webpay;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class UnicomPayHelper {
	public interface PayCallback {
		public void onSuccess();

		public void onFailure();
	}

	public static void pay(Context context, JSONObject params, PayCallback callback) {
		Log.i("UnicomPayHelper", "not paid: " + params);
		callback.onFailure();
	}
}
