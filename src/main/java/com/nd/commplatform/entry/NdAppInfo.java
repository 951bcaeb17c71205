package com.nd.commplatform.entry;

import android.content.Context;

/**
 * The app's registration with the platform.
 */
public class NdAppInfo {
	private Context ctx;
	private int appId;
	private String appKey;
	private int ndVersionCheckStatus;

	public Context getCtx() {
		return ctx;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setNdVersionCheckStatus(int ndVersionCheckStatus) {
		this.ndVersionCheckStatus = ndVersionCheckStatus;
	}
}
