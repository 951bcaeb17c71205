/*
 * Checks the friend and invite paths. Before sign-in, a friend request answers ERROR_NOT_LOGINED.
 * After two other accounts exist and a third signs in through the login activity, doSdkGetFriend
 * sends those two to the game as FBFriendPoj entries, and doSdkInviteFriend opens the SMS app with
 * a fixed message.
 */
package com.nd.commplatform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.nd.commplatform.activity.SNSLoginActivity;
import com.nd.commplatform.entry.NdFriendUserInfo;
import com.nd.commplatform.entry.NdPageList;
import com.nd.commplatform.entry.NdPagination;
import com.nd.commplatform.service.PlatformService;
import com.valnofen.sdk.Android91BaseUtil;
import com.xingcloud.happyfarm.util.FBFriendPoj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import testutil.Driver;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
	@Test
	@SuppressWarnings("unchecked")
	public void friendsOfTheSignedInPlayerReachTheGameAndInviteGoesToTheSmsApp() {
		// The one-element array lets the anonymous listener hand the code back to the test.
		final int[] answer = new int[1];
		NdCallbackListener<NdPageList<NdFriendUserInfo>> recorder = new NdCallbackListener<NdPageList<NdFriendUserInfo>>() {
			@Override
			public void callback(int code, NdPageList<NdFriendUserInfo> list) {
				answer[0] = code;
			}
		};
		Driver.startApp();
		NdCommplatform.getInstance().ndGetMyFriendList(new NdPagination(), null, recorder);
		// The code is read right after the call, so the listener must have been called before
		// ndGetMyFriendList returned.
		assertEquals(NdCommplatform.ERROR_NOT_LOGINED, answer[0]);

		// These two accounts are signed in with the service before the third one, and they are the
		// two friends later sent to the game.
		PlatformService.signIn("bob", "pw-bob");
		PlatformService.signIn("cy", "pw-cy");
		Driver.signIn(Driver.next(SNSLoginActivity.class), "ann", "pw-ann");
		Android91BaseUtil.doSdkGetFriend();
		List<FBFriendPoj> friends = (List<FBFriendPoj>) Driver.lastCall("nativeSendQHFriendsList").get(0);
		assertEquals(2, friends.size());
		// Each user id is "baidu91" followed by the service's uin, and the entries keep the order
		// in which the accounts signed in.
		assertEquals("baidu91" + PlatformService.getUin("bob"), friends.get(0).getUserid());
		assertEquals("bob", friends.get(0).getUsername());
		assertEquals(1, friends.get(0).getScore());
		assertEquals("cy", friends.get(1).getUsername());

		Android91BaseUtil.doSdkInviteFriend();
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Action and data are joined so both are checked at once, and "smsto:" carries no number.
		assertEquals(Intent.ACTION_SENDTO + " smsto:", sms.getAction() + " " + sms.getDataString());
		assertEquals("我玩了一下最新版的农场偷菜，太赞了，你也来试试吧。", sms.getStringExtra("sms_body"));
	}
}
