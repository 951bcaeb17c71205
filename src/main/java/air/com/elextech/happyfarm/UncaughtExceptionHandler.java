package air.com.elextech.happyfarm;

import android.content.Context;
import android.util.Log;

/**
 * Logs a crash, then hands it on to the handler that was the default before, so the process ends as usual.
 */
public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
	private final Context context;
	private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

	public UncaughtExceptionHandler(Context context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("UncaughtException", context.getPackageName() + " crashed in " + thread.getName(), ex);
		if (previous != null)
			previous.uncaughtException(thread, ex);
	}
}
