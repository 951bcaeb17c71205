package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import air.com.elextech.happyfarm.AppEntry;

import com.xingcloud.happyfarm.util.GameNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Starts the game's launcher activity as the device would and prints what the player sees. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		AppEntry app = Robolectric.buildActivity(AppEntry.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (item.tag.matches("AOEUtil|NotifyUtil|AppEventsLogger"))
				System.out.println("log      " + item.tag + ": " + item.msg);
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			System.out.println("dialog   " + dialog.getClass().getSimpleName() + (dialog.isShowing() ? ", showing" : ""));
		System.out.println("toasts   " + ShadowToast.shownToastCount());
		Intent next = shadowOf(app).getNextStartedActivity();
		System.out.println("opened   " + next.getComponent().getClassName() + " " + next.getExtras());
		Class<?> page = Class.forName(next.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		View shown = Robolectric.buildActivity((Class<android.app.Activity>) page, next).setup().get()
				.getWindow().getDecorView();
		print(shown);
		System.out.println("game received " + GameNative.received());
	}

	private static void print(View view) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
			System.out.println("page     " + view.getClass().getSimpleName() + " " + ((TextView) view).getText()
					+ (((TextView) view).getHint() == null ? "" : "(" + ((TextView) view).getHint() + ")"));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
