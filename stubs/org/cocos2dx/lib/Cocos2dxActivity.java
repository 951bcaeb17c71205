// Stand-in for the cocos2d-x engine's activity, which is not here: only runOnGLThread, whose tasks
// run in order on one thread that stands for the GL thread.
package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {
	private static final ExecutorService glThread = Executors.newSingleThreadExecutor();

	public void runOnGLThread(Runnable task) {
		glThread.execute(task);
	}
}
