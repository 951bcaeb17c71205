package com.nd.commplatform.webpay;

import android.content.Context;
import android.os.Bundle;

import air.HappyFarmForAd91.R;

/**
 * The platform's state that outlives its activities: the app's registration, the signed-in account
 * and a control center waiting for a sign-in started from it. Saved with a platform activity's state
 * and restored with it.
 */
public class ActivityStateStore {
	private static final ActivityStateStore instance = new ActivityStateStore();

	private int appId;
	private String appKey;
	private String session;
	private String loginUin;
	private String account;
	private boolean pendingControlCenter;

	public static ActivityStateStore getInstance() {
		return instance;
	}

	public void saveState(Bundle outState) {
		outState.putInt("nd_app_id", appId);
		outState.putString("nd_app_key", appKey);
		outState.putString("nd_session", session);
		outState.putString("nd_login_uin", loginUin);
		outState.putString("nd_account", account);
		outState.putBoolean("nd_pending_control_center", pendingControlCenter);
	}

	public void restoreState(Bundle savedState) {
		appId = savedState.getInt("nd_app_id");
		appKey = savedState.getString("nd_app_key");
		session = savedState.getString("nd_session");
		loginUin = savedState.getString("nd_login_uin");
		account = savedState.getString("nd_account");
		pendingControlCenter = savedState.getBoolean("nd_pending_control_center");
	}

	public void setApp(int appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public int getAppId() {
		return appId;
	}

	public void setLogin(String session, String loginUin, String account) {
		this.session = session;
		this.loginUin = loginUin;
		this.account = account;
	}

	public String getSession() {
		return session;
	}

	public String getLoginUin() {
		return loginUin;
	}

	public String getAccount() {
		return account;
	}

	public boolean isPendingControlCenter() {
		return pendingControlCenter;
	}

	public void setPendingControlCenter(boolean pending) {
		pendingControlCenter = pending;
	}

	/**
	 * The pay server's page for this app and session.
	 */
	public String getPayUrl(Context context) {
		return context.getString(R.string.nd_pay_url) + "?AppId=" + appId + "&SessionId=" + session;
	}
}
