/*
 * Starts the app once and checks its start-up effects: the activity becomes Main's instance, a
 * Parse installation id exists, a progress dialog shows, and the sign-in activity opens next. It
 * also checks that the crash handler passes uncaught exceptions on to the handler that was the
 * default before start.
 */
package air.com.elextech.happyfarm;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.nd.commplatform.activity.SNSLoginActivity;
import com.parse.ParseInstallation;
import com.xingcloud.happyfarm.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testutil.Driver;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void startOpensSignInRegistersPushAndHandsCrashesOn() {
		List<Throwable> handedOn = new ArrayList<Throwable>();
		// This handler is set before start and only records what it gets, so a match at the end
		// shows the app's handler passed the exception on.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
		AppEntry app = Driver.startApp().get();
		assertSame(app, Main.getInstance());
		assertNotNull(ParseInstallation.getCurrentInstallation().getInstallationId());
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof ProgressDialog && loading.isShowing());
		Driver.next(SNSLoginActivity.class);

		RuntimeException crash = new RuntimeException("crash");
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		// The crash must arrive exactly once and as the same object.
		assertEquals(Arrays.asList(crash), handedOn);
	}
}
