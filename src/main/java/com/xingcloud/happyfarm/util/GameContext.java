/*
 * Gives utility code the game's running activity, which is null until Main's instance is set.
 */
package com.xingcloud.happyfarm.util;

import android.app.Activity;

import com.xingcloud.happyfarm.Main;

public class GameContext {
	public static Activity getActivityInstance() {
		return Main.getInstance();
	}
}
