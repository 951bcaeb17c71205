package com.nd.commplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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

import java.util.List;

import testutil.Driver;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
	@Test
	public void friendsOfTheSignedInPlayerReachTheGame() {
		final int[] flag = new int[1];
		NdCallbackListener<NdPageList<NdFriendUserInfo>> recorder = new NdCallbackListener<NdPageList<NdFriendUserInfo>>() {
			@Override
			public void callback(int code, NdPageList<NdFriendUserInfo> list) {
				flag[0] = code;
			}
		};
		Driver.startApp();
		NdCommplatform.getInstance().ndGetMyFriendList(new NdPagination(), null, recorder);
		assertEquals(NdCommplatform.ERROR_NOT_LOGINED, flag[0]);

		PlatformService.signIn("bob", "pw-bob");
		PlatformService.signIn("bob", "pw-bob");
		PlatformService.signIn("cy", "pw-cy");
		Driver.signIn(Driver.next(SNSLoginActivity.class), "ann", "pw-ann");
		Android91BaseUtil.doSdkGetFriend();
		@SuppressWarnings("unchecked")
		List<FBFriendPoj> friends = (List<FBFriendPoj>) Driver.lastCall("nativeSendQHFriendsList").get(0);
		assertEquals(2, friends.size());
		assertEquals("baidu91" + PlatformService.getUin("bob"), friends.get(0).getUserid());
		assertEquals("bob", friends.get(0).getUsername());
		assertEquals(2, friends.get(0).getScore());
		assertEquals("cy", friends.get(1).getUsername());

		NdPagination second = new NdPagination();
		second.setPageIndex(2);
		second.setPageSize(1);
		final List<?>[] page = new List<?>[1];
		NdCommplatform.getInstance().ndGetMyFriendList(second, null, new NdCallbackListener<NdPageList<NdFriendUserInfo>>() {
			@Override
			public void callback(int code, NdPageList<NdFriendUserInfo> list) {
				page[0] = list.getList();
			}
		});
		assertEquals("cy", ((NdFriendUserInfo) page[0].get(0)).getBaseUserInfo().getNickName());
		assertEquals(1, page[0].size());
	}
}
