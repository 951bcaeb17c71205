package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import air.com.elextech.happyfarm.AppEntry;

import com.nd.commplatform.activity.SNSLoginActivity;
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
	public void start() {
		AppEntry app = Robolectric.buildActivity(AppEntry.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (true)
				System.out.println("log    " + item.tag + ": " + item.msg);
		for (Toast toast : shadowOf(app.getApplication()).getShownToasts())
			System.out.println("toast  " + ShadowToast.getTextOfLatestToast());
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			System.out.println("dialog " + dialog.getClass().getSimpleName() + (dialog.isShowing() ? " showing" : ""));
		Intent next = shadowOf(app).getNextStartedActivity();
		System.out.println("opened " + next.getComponent().getClassName() + " " + next.getExtras());
		SNSLoginActivity login = Robolectric.buildActivity(SNSLoginActivity.class, next).setup().get();
		System.out.println("page   " + login.getWindow().getDecorView().findViewWithTag("account").getClass().getSimpleName());
		System.out.println("game received " + GameNative.received());
	}
}
