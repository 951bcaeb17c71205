package com.nd.commplatform.webpay;

import android.app.Activity;
import android.content.Intent;

/**
 * A new intent for a running platform activity becomes its intent, and its page is shown.
 */
public class IntentDispatcher {
	public static void dispatch(Activity activity, Intent intent) {
		activity.setIntent(intent);
		PageNavigator.navigate(intent.getIntExtra("intent_category", -1), intent.getIntExtra("intent_view", -1), null);
	}
}
