/*
 * Walks sign-in through the login activity. Cancelling with back sends LOGIN FAIL, shows a toast
 * and closes the loading dialog, while the toolbar stays hidden. A real sign-in sends LOGIN with
 * the uin and shows the toolbar, whose click opens the control center. Three refused inputs then
 * each fail with the same error toast.
 */
package com.nd.commplatform;

import static org.junit.Assert.*;

import android.view.View;

import air.com.elextech.happyfarm.AppEntry;

import com.nd.commplatform.activity.SNSControlCenterActivity;
import com.nd.commplatform.activity.SNSLoginActivity;
import com.valnofen.sdk.Android91BaseUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import testutil.Driver;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Test
	public void loginCancelledThenSignedInWithToolbarThenWrongPassword() {
		AppEntry app = Driver.startApp().get();
		// The toolbar is found by its label text in the window's view tree.
		View toolbar = Driver.button(app.getWindow().getDecorView(), "中心");
		assertEquals(View.GONE, toolbar.getVisibility());
		SNSLoginActivity login = Driver.next(SNSLoginActivity.class);
		Driver.back(login);
		assertTrue(login.isFinishing());
		assertEquals("[LOGIN, FAIL]", "" + Driver.lastCall("nativeCallCpp"));
		assertEquals("取消账号登录", ShadowToast.getTextOfLatestToast());
		// The loading dialog shown at start must be closed by the cancel as well.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		Android91BaseUtil.doSdkLogin();
		Driver.signIn(Driver.next(SNSLoginActivity.class), "ann", "pw-ann");
		String uin = NdCommplatform.getInstance().getLoginUin();
		// The uin is whatever the platform assigned on sign-in, so the expected message is built
		// from it.
		assertEquals("[LOGIN, " + uin + "]", "" + Driver.lastCall("nativeCallCpp"));
		assertEquals("账号登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, toolbar.getVisibility());
		toolbar.performClick();
		Driver.next(SNSControlCenterActivity.class);

		// a wrong password, an empty account, an empty password: refused, ann stays signed in
		for (String[] refused : new String[][] { { "ann", "wrong" }, { "", "pw" }, { "bo", "" } }) {
			Android91BaseUtil.doSdkLogin();
			Driver.signIn(Driver.next(SNSLoginActivity.class), refused[0], refused[1]);
			assertEquals("[LOGIN, FAIL]", "" + Driver.lastCall("nativeCallCpp"));
			assertEquals("登录失败，错误代码：-401", ShadowToast.getTextOfLatestToast());
			// A refused attempt keeps the earlier account signed in.
			assertEquals(uin, NdCommplatform.getInstance().getLoginUin());
		}
	}
}
