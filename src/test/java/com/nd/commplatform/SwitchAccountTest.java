/*
 * Checks account switching from two places. From the game, doSdkSwitchAccount plus a new sign-in
 * sends SWITCHACCOUNT with the new uin, while cancelling sends SWITCHACCOUNT FAIL and keeps the
 * current account. From the control center, the switch button signs out first and opens the login
 * activity, and after sign-in the center shows the new account.
 */
package com.nd.commplatform;

import static org.junit.Assert.*;

import android.widget.TextView;

import air.com.elextech.happyfarm.AppEntry;

import com.nd.commplatform.activity.SNSControlCenterActivity;
import com.nd.commplatform.activity.SNSLoginActivity;
import com.valnofen.sdk.Android91BaseUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import testutil.Driver;

@RunWith(RobolectricTestRunner.class)
public class SwitchAccountTest {
	@Test
	public void switchFromGameThenFromControlCenter() {
		AppEntry app = Driver.startApp().get();
		Driver.signIn(Driver.next(SNSLoginActivity.class), "ann", "pw-ann");
		String ann = NdCommplatform.getInstance().getLoginUin();

		Android91BaseUtil.doSdkSwitchAccount();
		SNSLoginActivity login = Driver.next(SNSLoginActivity.class);
		Driver.signIn(login, "bob", "pw-bob");
		String bob = NdCommplatform.getInstance().getLoginUin();
		// Switching must produce a different uin from the first account.
		assertTrue(!bob.equals(ann));
		assertEquals("[SWITCHACCOUNT, " + bob + "]", "" + Driver.lastCall("nativeCallCpp"));

		Android91BaseUtil.doSdkSwitchAccount();
		// Back on the switch login screen cancels the switch.
		Driver.back(Driver.next(SNSLoginActivity.class));
		assertEquals("[SWITCHACCOUNT, FAIL]", "" + Driver.lastCall("nativeCallCpp"));
		// a cancelled switch keeps bob signed in
		assertEquals(bob, NdCommplatform.getInstance().getLoginUin());
		Android91BaseUtil.doSdkGetFriend();
		// The friend fetch still reaching the game shows the session is still valid after the
		// cancel.
		assertNotNull(Driver.lastCall("nativeSendQHFriendsList"));

		// inside the control center: the old account signs out (-50), then the new one signs in (0)
		Driver.button(app.getWindow().getDecorView(), "中心").performClick();
		// The center launched here stands for the one the toolbar click asked to open.
		ActivityController<SNSControlCenterActivity> center = Driver.launch(SNSControlCenterActivity.class);
		Driver.view(center.get(), "switch_account").performClick();
		assertEquals("玩家将要注销帐号", ShadowToast.getTextOfLatestToast());
		// Pausing and stopping the center makes room for the login activity that the switch button
		// opened.
		center.pause().stop();
		SNSLoginActivity fromCenter = Driver.next(SNSLoginActivity.class);
		Driver.signIn(fromCenter, "cy", "pw-cy");
		assertEquals("新帐号登录成功", ShadowToast.getTextOfLatestToast());
		// After restart and resume, the center's text reads "帐号", the account name and the uin in
		// brackets.
		center.restart().resume();
		assertEquals("帐号 cy (" + NdCommplatform.getInstance().getLoginUin() + ")",
				((TextView) Driver.view(center.get(), "text")).getText().toString());
		// Back from the center finishes it.
		Driver.back(center.get());
		assertTrue(center.get().isFinishing());
	}
}
