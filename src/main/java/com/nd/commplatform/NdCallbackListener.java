package com.nd.commplatform;

/**
 * An answer of the platform: 0 and the result, or a failure code.
 */
public abstract class NdCallbackListener<T> {
	public abstract void callback(int flag, T result);
}
