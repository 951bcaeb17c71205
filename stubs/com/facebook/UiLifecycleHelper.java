// Stand-in for the Facebook SDK 3.x UiLifecycleHelper (a sign-in service): keeps the activity's
// session across its lifecycle and hands a share dialog's result to the dialog callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
	private static final String SESSION_KEY = "com.facebook.UiLifecycleHelper.session";

	private final Session.StatusCallback callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
		Session session = Session.getActiveSession();
		if (session == null) {
			if (savedInstanceState != null)
				session = (Session) savedInstanceState.getSerializable(SESSION_KEY);
			if (session == null)
				session = new Session();
			Session.setActiveSession(session);
		}
		session.addCallback(callback);
	}

	public void onResume() {
		Session.getActiveSession().addCallback(callback);
	}

	public void onPause() {
		Session.getActiveSession().removeCallback(callback);
	}

	public void onDestroy() {
		// nothing is held past onPause
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(SESSION_KEY, Session.getActiveSession());
	}

	/** A share dialog's result (its request code) completes with the result's extras, or fails when it wasn't OK. */
	public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback dialogCallback) {
		if (requestCode != FacebookDialog.REQUEST_CODE || dialogCallback == null)
			return;
		Bundle extras = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
		FacebookDialog.PendingCall call = new FacebookDialog.PendingCall();
		if (resultCode == Activity.RESULT_OK)
			dialogCallback.onComplete(call, extras);
		else
			dialogCallback.onError(call, new Exception("share dialog failed: " + resultCode), extras);
	}
}
