/*
 * Gathers Facebook data and passes game events to the native side. Each native-named method makes
 * exactly one GameNative.receive call under its own name with its arguments.
 * getMeAndAppFriendsList builds its list from the active session and sends it through the same
 * path.
 */
package com.xingcloud.happyfarm.util;

import com.facebook.AppEventsLogger;
import com.facebook.Session;

import java.util.ArrayList;
import java.util.Map;

/**
 * Facebook for the game, and the game's JNI entry points: each native method hands its call to the
 * game's native side.
 */
public class FBUtil {

	public static void activeApp() {
		AppEventsLogger.activateApp(GameContext.getActivityInstance());
	}

	/**
	 * The open session's user first, then the user's friends who play.
	 */
	public static void getMeAndAppFriendsList() {
		Session session = Session.getActiveSession();
		// With no active session nothing is sent, not even an empty list.
		if (session == null)
			return;
		ArrayList<FBFriendPoj> list = new ArrayList<FBFriendPoj>();
		// Each entry gets only an id and a name, so its picture stays null and its score 0.
		list.add(friend(session.getUserId(), session.getUserName()));
		for (Map.Entry<String, String> entry : session.getFriends().entrySet())
			list.add(friend(entry.getKey(), entry.getValue()));
		nativeSendFBFriendsList(list);
	}

	private static FBFriendPoj friend(String id, String name) {
		FBFriendPoj poj = new FBFriendPoj();
		poj.setUserid(id);
		poj.setUsername(name);
		return poj;
	}

	public static void setUserLoginFail() {
		nativeCallCpp("FBLOGIN", "FAIL");
	}

	public static void nativeCallCpp(String key, String value) {
		GameNative.receive("nativeCallCpp", key, value);
	}

	public static void nativeShareSuccess(boolean success) {
		GameNative.receive("nativeShareSuccess", success);
	}

	public static void nativeSendHeadImgUrl(String path) {
		GameNative.receive("nativeSendHeadImgUrl", path);
	}

	public static void nativeSendQHFriendsList(ArrayList<FBFriendPoj> friends) {
		GameNative.receive("nativeSendQHFriendsList", friends);
	}

	public static void nativeSendFBFriendsList(ArrayList<FBFriendPoj> friends) {
		GameNative.receive("nativeSendFBFriendsList", friends);
	}
}
