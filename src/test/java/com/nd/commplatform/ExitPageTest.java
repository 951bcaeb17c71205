/*
 * Checks the exit page that back opens over the game. Cancel only closes it, the page ignores its
 * own back, and confirm closes it, finishes the activity and leaves the platform's app id at 0.
 */
package com.nd.commplatform;

import static org.junit.Assert.*;


import air.com.elextech.happyfarm.AppEntry;

import com.nd.commplatform.webpay.PageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testutil.Driver;

@RunWith(RobolectricTestRunner.class)
public class ExitPageTest {
	@Test
	public void backAsksToExitCancelOnlyClosesConfirmDestroysAndFinishes() {
		AppEntry app = Driver.startApp().get();
		Driver.back(app);
		PageDialog page = (PageDialog) ShadowDialog.getLatestDialog();
		assertTrue(page.isShowing());
		Driver.button(page.getContentView(), "取消").performClick();
		assertFalse(page.isShowing());
		assertFalse(app.isFinishing());

		Driver.back(app);
		page = (PageDialog) ShadowDialog.getLatestDialog();
		// Pressing back on the page itself leaves it showing.
		page.onBackPressed();
		assertTrue(page.isShowing());
		Driver.button(page.getContentView(), "退出").performClick();
		assertFalse(page.isShowing());
		assertTrue(app.isFinishing());
		// An app id of 0 after exiting shows the platform was torn down along with the activity.
		assertEquals(0, NdCommplatform.getInstance().getAppId());
	}
}
