package com.xingcloud.happyfarm;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity on the engine's. instance is the one running, set by the launcher activity.
 */
public class Main extends Cocos2dxActivity {
	protected static Main instance;

	public static Main getInstance() {
		return instance;
	}
}
