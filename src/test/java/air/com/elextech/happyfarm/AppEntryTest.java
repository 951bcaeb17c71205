/*
 * Drives the game's main activity through Robolectric lifecycle steps and checks what reaches the
 * game through GameNative and Driver.lastCall. It covers reminder alarms that are set on leaving
 * and cleared on return, the signal sent on coming back from another app, a cropped album photo
 * saved to storage, Facebook session state, and share results. Every test assigns its controller
 * to the app field first, and leave() pauses that activity after each test.
 */
package air.com.elextech.happyfarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import air.HappyFarmForAd91.R;

import com.facebook.Session;
import com.xingcloud.happyfarm.Main;
import com.xingcloud.happyfarm.util.FBFriendPoj;
import com.xingcloud.happyfarm.util.GameNative;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import testutil.Driver;

@RunWith(RobolectricTestRunner.class)
public class AppEntryTest {
	/**
	 * Every test assigns this before doing anything else, so leave() always has a controller to
	 * pause.
	 */
	private ActivityController<AppEntry> app;

	@After
	public void leave() {
		app.pause();
	}

	@Test
	public void leavingSchedulesThreeNotificationsAndReturningCancelsThem() {
		app = Driver.startApp();
		// The shadow lets the test read and fire the scheduled alarms without waiting for real
		// time to pass.
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.get().getSystemService(Context.ALARM_SERVICE));
		// now is read before the lifecycle calls, so each trigger time minus now is a whole number
		// of days plus a few milliseconds, and the rounding below absorbs that.
		long now = System.currentTimeMillis();
		// The app is left twice with one return in between, yet only three alarms may remain, so
		// the return must have cleared the first set.
		app.pause().stop().restart().start().pause().stop();
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(3, scheduled.size());
		long days = 0;
		for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled)
			days += Math.round((alarm.getTriggerAtMs() - now) / 86400000.0);
		assertEquals(3 + 7 + 14, days);

		// Idling after firing lets the posted notification appear, and its text must be the
		// three-days message, so the first scheduled alarm is the one that fires with that text.
		alarms.fireAlarm(scheduled.get(0));
		Driver.idle();
		NotificationManager notifications = (NotificationManager) app.get().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals(app.get().getString(R.string.ThreeDaysNoLogin), shadowOf(shown).getContentText());

		// Returning must clear both the pending alarms and the notification already shown.
		app.restart();
		assertEquals(0, alarms.getScheduledAlarms().size());
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
	}

	@Test
	public void comingBackFromAnotherAppTellsTheGameOnce() {
		app = Driver.startApp();
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName("com.other.app", "com.other.app.Main");
		ActivityManager am = (ActivityManager) app.get().getSystemService(Context.ACTIVITY_SERVICE);
		// With this task list, another app's activity is on top when the game pauses.
		shadowOf(am).setTasks(Arrays.asList(top));
		// Only messages sent after this index are compared, so anything sent during start-up is
		// ignored.
		int before = GameNative.received().size();
		app.pause();
		shadowOf(am).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
		// The two resumes together must add exactly these two messages: false after the pause with
		// the other app on top, then true after the pause with an empty task list.
		app.resume().pause().resume();
		assertEquals("[[setBackgroundToForeground, false], [setBackgroundToForeground, true]]",
				GameNative.received().subList(before, GameNative.received().size()).toString());
	}

	@Test
	public void croppedAlbumPhotoIsSavedAndItsPathSentToTheGame() {
		// External storage has to report mounted before the photo can be written as a file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppEntry app = (this.app = Driver.startApp()).get();
		// The arguments 7 and 2 become the file name 7_2.jpg that is checked at the end.
		app.showPicturePicker2(7, 2);
		Intent album = shadowOf(app).getNextStartedActivity();
		// Answering the album request with a content Uri makes the activity start the crop request
		// next.
		shadowOf(app).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/9")));
		Intent crop = shadowOf(app).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(app).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888)));
		String path = (String) Driver.lastCall("nativeSendHeadImgUrl").get(0);
		// The path must end in the name built from both ids, and the file must not be empty.
		assertTrue(path.endsWith("/7_2.jpg") && new File(path).length() > 0);
	}

	@Test
	public void facebookLoginStateReachesTheGameWhileResumed() {
		app = Driver.startApp();
		Map<String, String> friends = new LinkedHashMap<String, String>();
		friends.put("fb2", "Bob");
		friends.put("fb3", "Cy");
		// A LinkedHashMap keeps the friends in insertion order, so the list sent to the game
		// starts with the signed-in user and then lists Bob and Cy.
		Session.getActiveSession().open("fb1", "Ann", friends);
		@SuppressWarnings("unchecked")
		List<FBFriendPoj> list = (List<FBFriendPoj>) Driver.lastCall("nativeSendFBFriendsList").get(0);
		assertEquals("[fb1/Ann/null/0, fb2/Bob/null/0, fb3/Cy/null/0]", list.toString());
		Session.getActiveSession().close();
		// Closing the session reports a failed Facebook login to the game.
		assertEquals("[FBLOGIN, FAIL]", "" + Driver.lastCall("nativeCallCpp"));

		// Once the activity is paused, the same open must send nothing, which the unchanged
		// message count proves.
		app.pause();
		int before = GameNative.received().size();
		Session.getActiveSession().open("fb1", "Ann", friends);
		assertEquals(before, GameNative.received().size());
	}

	/** Waits for the tasks on the GL thread so far. */
	private static void glThread() throws InterruptedException {
		// The wait gives up after 5 seconds and ignores its result, so a stalled GL thread shows
		// up as a failing assertion after it.
		CountDownLatch done = new CountDownLatch(1);
		Main.getInstance().runOnGLThread(done::countDown);
		done.await(5, TimeUnit.SECONDS);
	}

	@Test
	public void shareResultReachesTheGameOnTheGLThread() throws Exception {
		AppEntry app = (this.app = Driver.startApp()).get();
		// completionGesture "post" must give a nativeShareSuccess of true, and "cancel" must give
		// false.
		shadowOf(app).callOnActivityResult(64207, Activity.RESULT_OK, new Intent().putExtra("completionGesture", "post"));
		glThread();
		assertEquals("[true]", "" + Driver.lastCall("nativeShareSuccess"));
		shadowOf(app).callOnActivityResult(64207, Activity.RESULT_OK, new Intent().putExtra("completionGesture", "cancel"));
		glThread();
		assertEquals("[false]", "" + Driver.lastCall("nativeShareSuccess"));
		int before = GameNative.received().size();
		// A canceled result sends nothing to the game, so the count stays the same.
		shadowOf(app).callOnActivityResult(64207, Activity.RESULT_CANCELED, new Intent());
		glThread();
		assertEquals(before, GameNative.received().size());
	}
}
