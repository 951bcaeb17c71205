package com.nd.commplatform;

/**
 * Told by ndInit when the platform is ready (0) or can't be used.
 */
public abstract class OnInitCompleteListener {
	protected abstract void onComplete(int ndFlag);
}
