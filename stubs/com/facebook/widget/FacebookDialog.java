// Stand-in for the Facebook SDK 3.x share dialog (a sign-in service): its result's callback and
// the completion gesture that the dialog puts in its result.
package com.facebook.widget;

import android.os.Bundle;

public class FacebookDialog {
	/** The request code that a share dialog's result comes back with. */
	public static final int REQUEST_CODE = 64207;
	public static final String COMPLETION_GESTURE = "completionGesture";

	public interface Callback {
		public void onComplete(PendingCall pendingCall, Bundle data);

		public void onError(PendingCall pendingCall, Exception error, Bundle data);
	}

	/** The dialog call whose result came back. */
	public static class PendingCall {
	}

	public static String getNativeDialogCompletionGesture(Bundle result) {
		return result.getString(COMPLETION_GESTURE);
	}
}
