/*
 * Keeps one app-registered callback per platform event in static fields and forwards platform
 * events to them. The setters only store a listener, and each fire method calls it when one is
 * set. The login and pay listeners are one-shot: each is cleared after it fires, so it must be set
 * again before the next login or payment. A login result is broadcast as an intent before the
 * listener is called. The switch-account, session and user-info listeners stay set until replaced.
 */
package com.nd.commplatform;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import com.nd.commplatform.webpay.ResultCodeMapper;

public class NdMiscCallbackListener
{
	
	public static interface OnUserInfoChangeListener
	{
		/**
		 * USER_ALL's value, 3, is numerically USER_ICON | USER_INFO (1 | 2); these constants are
		 * the values onUserInfoChanged receives.
		 */
		public final static int USER_ICON = 1;
		public final static int USER_INFO = 2;
		public final static int USER_ALL = 3;
		public void onUserInfoChanged(int info);
	};
	
	public interface OnSessionInvalidListener
	{
		public void onSessionInvalid();
	}
	
	public interface OnLoginProcessListener
	{
		public void finishLoginProcess(int errCode);
	}
	
	public interface OnSwitchAccountListener
	{
		public void onSwitchAccount(int errCode);
	}
	
	public interface OnPlatformBackground
	{
		public void onPlatformBackground();
	}
	
	public interface OnPayProcessListener
	{
		public void finishPayProcess(int errCode);
	}
	
	/**
	 * Each slot holds at most one listener, so a second setter call replaces the first; passing
	 * null clears the slot.
	 */
	private static OnUserInfoChangeListener sOnUserInfoChangeListener;
	public static OnSessionInvalidListener mOnSessionInvalidListener;
	private static OnPayProcessListener mOnPayProcessListener;
	public static OnLoginProcessListener mOnLoginProcessListener;
	private static OnSwitchAccountListener sSwitchAccountListener;
	
	
	public static void setOnUserInfoChangeListener(OnUserInfoChangeListener onUserInfoChangeListener)
	{
		sOnUserInfoChangeListener = onUserInfoChangeListener;
	}
	
	public static void setOnSessionInvalidListener(OnSessionInvalidListener onSessionInvalid)
	{
		mOnSessionInvalidListener = onSessionInvalid;
	}
	
	public static void setOnPayProcessListener(OnPayProcessListener onPayProcessListener)
	{
		mOnPayProcessListener = onPayProcessListener;
	}
	
	public static void setOnLoginProcessListener(OnLoginProcessListener onLoginProcessListener)
	{
		mOnLoginProcessListener = onLoginProcessListener;
	}
	
	public static void setOnSwitchAccountListener(OnSwitchAccountListener onSwitchAccountListener)
	{
		sSwitchAccountListener = onSwitchAccountListener;
	}
	
	/**
	 * 广播通知登录结果
	 * @param errCode
	 */
	private synchronized static void sendLoginBroadcast(Context context, int errCode)
	{
		// With a null context no broadcast is sent, but finishLoginProcess still notifies the
		// listener.
		if (context != null) {
			Intent intent=new Intent();
	        intent.setAction("com.nd.login.result.action");
	        intent.putExtra("LOGIN_STATUS",errCode);
	        context.sendBroadcast(intent);
		}
	}

	/**
	 * The broadcast and the listener both get the code after ResultCodeMapper.mapResultCode, so
	 * they always agree. Being static synchronized, concurrent login results are delivered one at
	 * a time on the class lock.
	 */
	public synchronized static void finishLoginProcess(Context context, int errCode)
	{
		sendLoginBroadcast(context, ResultCodeMapper.mapResultCode(errCode));
		if (mOnLoginProcessListener != null)
		{
			mOnLoginProcessListener.finishLoginProcess(ResultCodeMapper.mapResultCode(errCode));
			// Cleared after one call, so a later login result reaches only the broadcast until the
			// app registers again.
			mOnLoginProcessListener = null;
		}
	}
	
	public static void finishPayProcess(int errCode)
	{
		if (mOnPayProcessListener != null)
		{
			// Unlike the login path, the pay code is passed on unmapped.
			mOnPayProcessListener.finishPayProcess(errCode);
			mOnPayProcessListener = null;
		}
	}
	
	public static void onSessionInvalid()
	{
		if (mOnSessionInvalidListener != null)
		{
			mOnSessionInvalidListener.onSessionInvalid();
		}
	}
	
	
	public static void onUserInfoChange(int userInfo)
	{
		if (sOnUserInfoChangeListener != null)
		{
			sOnUserInfoChangeListener.onUserInfoChanged(userInfo);
		}
	}
	
	public static void onSwitchAccount(int errCode) {
		if (sSwitchAccountListener != null) {
			sSwitchAccountListener.onSwitchAccount(errCode);
		}
	}
	
	public static abstract class ExitPromotionNotify {
		Messenger messenger = null;
		public abstract void exitPromotionNotify();
		
		public ExitPromotionNotify() {
			// A Handler built with no looper argument binds to the constructing thread's looper,
			// so construct this on a thread that has one, such as the main thread. Every message
			// sent through messenger triggers exitPromotionNotify, whatever its contents.
			messenger = new Messenger(new Handler()
				{

					@Override
					public void handleMessage(Message msg)
					{
						super.handleMessage(msg);
						exitPromotionNotify();
					}
				});
		}
	}
}
