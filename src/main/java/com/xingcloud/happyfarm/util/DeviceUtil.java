package com.xingcloud.happyfarm.util;

public class DeviceUtil {
	/**
	 * Tells the game's native side that the app came to the foreground (true) or went to the background.
	 */
	public static void setBackgroundToForeground(boolean toForeground) {
		GameNative.receive("setBackgroundToForeground", toForeground);
	}
}
