package com.nd.commplatform.webpay;

import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.NdOperatorsOrderCallbackListener;

/**
 * The platform's settings and the listeners that the SDK's caller hands in.
 */
public class PlatformGlobalState {
	/** The orientation of the platform's activities, -1 for theirs. */
	public static int requestedOrientation = -1;
	public static NdMiscCallbackListener.OnPlatformBackground platformBackgroundListener;
	/** The pay page asks for an action by loading a URL that starts with this. */
	public static final String actionUrlPrefix = "ndaction://";
	public static NdOperatorsOrderCallbackListener buyCallback;
	public static NdOperatorsOrderCallbackListener operatorsOrderCallback;
}
