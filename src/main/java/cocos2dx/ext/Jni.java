package cocos2dx.ext;

import air.HappyFarmForAd91.BuildConfig;

public class Jni {
	/** The game's debug flag. */
	public static final boolean isDebugMode = BuildConfig.DEBUG;
}
