package com.nd.commplatform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.commplatform.activity.SNSLoginActivity;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.entry.NdFriendUserInfo;
import com.nd.commplatform.entry.NdLoginStatus;
import com.nd.commplatform.entry.NdPageList;
import com.nd.commplatform.entry.NdPagination;
import com.nd.commplatform.service.PlatformService;
import com.nd.commplatform.webpay.ActivityStateStore;
import com.nd.commplatform.webpay.BuyInfoHolder;
import com.nd.commplatform.webpay.LoginStateFlags;
import com.nd.commplatform.webpay.PageNavigator;
import com.nd.commplatform.webpay.PlatformGlobalState;

import java.util.List;

/**
 * The platform's entry for the game: its registration, the signed-in account, and the platform's pages.
 */
public class NdCommplatform {
	/** A buy info that ndUniPay can't take. */
	public static final int ERROR_PARAM = -5;
	/** Asked for what needs a signed-in account while none is. */
	public static final int ERROR_NOT_LOGINED = -11;
	/** The player left the pay page without a result. */
	public static final int PAY_CANCEL = -18004;

	private static NdCommplatform instance;

	private Context context;

	public static synchronized NdCommplatform getInstance() {
		if (instance == null)
			instance = new NdCommplatform();
		return instance;
	}

	/**
	 * Takes the context of appInfo and, when it has one, the app's registration. mode 0 is the only one used.
	 */
	public void initial(int mode, NdAppInfo appInfo) {
		context = appInfo.getCtx().getApplicationContext();
		if (appInfo.getAppId() > 0)
			ActivityStateStore.getInstance().setApp(appInfo.getAppId(), appInfo.getAppKey());
	}

	public Context getContext() {
		return context;
	}

	public int getAppId() {
		return ActivityStateStore.getInstance().getAppId();
	}

	/**
	 * Signs out and forgets the app's registration.
	 */
	public void destroy() {
		logout();
		ActivityStateStore.getInstance().setApp(0, null);
	}

	/**
	 * 0 portrait, 1 landscape, any other as the device turns; the platform's activities take it.
	 */
	public void ndSetScreenOrientation(int orientation) {
		PlatformGlobalState.requestedOrientation = orientation == 0 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				: orientation == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR;
	}

	public void ndInit(Context ctx, NdAppInfo appInfo, OnInitCompleteListener listener) {
		initial(0, appInfo);
		listener.onComplete(0);
	}

	/**
	 * Opens the sign-in page; the result reaches listener when the page closes.
	 */
	public void ndLogin(Context ctx, NdMiscCallbackListener.OnLoginProcessListener listener) {
		NdMiscCallbackListener.setOnLoginProcessListener(listener);
		// flag 3: a login in progress
		LoginStateFlags.setFlag(3, 1);
		openLogin(ctx, false);
	}

	/**
	 * The sign-in page; from the control center its result goes to the switch-account listener.
	 */
	public void openLogin(Context ctx, boolean fromControlCenter) {
		Intent intent = new Intent(ctx, SNSLoginActivity.class);
		intent.putExtra("intent_category", PageNavigator.CATEGORY_ACCOUNT);
		intent.putExtra("intent_control_center", fromControlCenter);
		if (!(ctx instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	public NdLoginStatus ndGetLoginStatus() {
		return ActivityStateStore.getInstance().getSession() != null ? NdLoginStatus.AccountLogin
				: NdLoginStatus.NotLogined;
	}

	public String getLoginUin() {
		return ActivityStateStore.getInstance().getLoginUin();
	}

	public void setOnSwitchAccountListener(NdMiscCallbackListener.OnSwitchAccountListener listener) {
		NdMiscCallbackListener.setOnSwitchAccountListener(listener);
	}

	/**
	 * Opens the sign-in page again; the current account stays signed in until another one signs in.
	 */
	public void ndSwitchAccount(Context ctx, NdMiscCallbackListener.OnLoginProcessListener listener) {
		ndLogin(ctx, listener);
	}

	/**
	 * The control center's switch: the old account signs out (-50) and the sign-in page opens over it.
	 */
	public void switchAccountInControlCenter(Context ctx) {
		NdMiscCallbackListener.onSwitchAccount(-50);
		logout();
		ActivityStateStore.getInstance().setPendingControlCenter(true);
		openLogin(ctx, true);
	}

	private void logout() {
		ActivityStateStore store = ActivityStateStore.getInstance();
		PlatformService.signOut(store.getSession());
		store.setLogin(null, null, null);
	}

	/**
	 * Hands the text to the device's SMS app, to send to a friend.
	 */
	public void ndInviteFriend(String text, Context ctx) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", text);
		ctx.startActivity(intent);
	}

	public void ndPause(NdPageCallbackListener.OnPauseCompleteListener listener) {
		listener.showView();
	}

	public void ndExit(NdPageCallbackListener.OnExitCompleteListener listener) {
		listener.showView();
	}

	/**
	 * That page of the signed-in player's friends, or ERROR_NOT_LOGINED.
	 */
	public void ndGetMyFriendList(NdPagination pagination, Context ctx,
			NdCallbackListener<NdPageList<NdFriendUserInfo>> callback) {
		List<NdFriendUserInfo> friends = PlatformService.getFriends(ActivityStateStore.getInstance().getSession(),
				pagination.getPageIndex(), pagination.getPageSize());
		if (friends == null)
			callback.callback(ERROR_NOT_LOGINED, null);
		else
			callback.callback(0, new NdPageList<NdFriendUserInfo>(friends));
	}

	/**
	 * Opens the pay page for buyInfo; its result reaches listener when the control center closes.
	 * Returns ERROR_PARAM, opening nothing, for a buy info without serial or product, count or price.
	 */
	public int ndUniPay(NdBuyInfo buyInfo, Context ctx, NdMiscCallbackListener.OnPayProcessListener listener) {
		if (TextUtils.isEmpty(buyInfo.getSerial()) || TextUtils.isEmpty(buyInfo.getProductId())
				|| buyInfo.getCount() <= 0 || !(buyInfo.getProductPrice() > 0))
			return ERROR_PARAM;
		NdMiscCallbackListener.setOnPayProcessListener(listener);
		BuyInfoHolder.setBuyInfo(buyInfo);
		// flag 2: the pay result, until the page tells one
		LoginStateFlags.setFlag(2, PAY_CANCEL);
		PageNavigator.open(ctx, PageNavigator.CATEGORY_PAY, -1, null);
		return 0;
	}
}
