package com.nd.commplatform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valnofen.sdk.Android91BaseUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.Driver;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {
	@Test
	public void inviteHandsTheTextToTheSmsApp() {
		Driver.startApp();
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Android91BaseUtil.doSdkInviteFriend();
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertEquals("我玩了一下最新版的农场偷菜，太赞了，你也来试试吧。", sms.getStringExtra("sms_body"));
	}
}
