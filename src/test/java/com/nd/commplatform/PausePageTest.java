/*
 * Checks that coming back to the game shows the pause page only when the process had left the
 * foreground, as set in the fake process list's importance. With IMPORTANCE_FOREGROUND a stop and
 * restart shows no new dialog, and with IMPORTANCE_CACHED it shows a PageDialog holding a
 * PauseConfirmView. While that page is showing, back does not open the exit page, its continue
 * button closes it, and a pause and resume without a stop does not bring it back.
 */
package com.nd.commplatform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;

import air.com.elextech.happyfarm.AppEntry;

import com.nd.commplatform.webpay.PageDialog;
import com.nd.commplatform.webpay.PauseConfirmView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import testutil.Driver;

@RunWith(RobolectricTestRunner.class)
public class PausePageTest {
	@Test
	public void backFromTheBackgroundShowsThePausePageOnce() {
		ActivityController<AppEntry> app = Driver.startApp();
		// still the foreground process when stopped: no pause page
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
				app.get().getPackageName(), 1, null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		ActivityManager am = (ActivityManager) app.get().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Arrays.asList(process));
		Dialog before = ShadowDialog.getLatestDialog();
		app.pause().stop().restart().resume();
		// Having the same latest dialog as before means no new page was shown.
		assertSame(before, ShadowDialog.getLatestDialog());

		// Only the importance changes for the second cycle.
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		app.pause().stop().restart().resume();
		Dialog page = ShadowDialog.getLatestDialog();
		assertTrue(page instanceof PageDialog && page.isShowing());
		assertTrue(((PageDialog) page).getContentView() instanceof PauseConfirmView);
		// no exit page over the pause page
		Driver.back(app.get());
		assertSame(page, ShadowDialog.getLatestDialog());
		Driver.button(((PageDialog) page).getContentView(), "继续游戏").performClick();
		assertFalse(page.isShowing());

		// A pause and resume without stopping must not show the page again.
		app.pause().resume();
		assertSame(page, ShadowDialog.getLatestDialog());
	}
}
