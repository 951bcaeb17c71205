/*
 * Tests the platform's activities on their own, without the game. Before each test the app is
 * registered, and a test account is signed in with the fake service and stored in
 * ActivityStateStore, which the control center needs in order to stay open. The tests cover screen
 * orientation and the app id check, keeping the login across saved instance state, a new intent
 * switching the page, and finish delivering pending results to the registered listeners.
 */
package com.nd.commplatform.activity;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.service.PlatformService;
import com.nd.commplatform.webpay.ActivityStateStore;
import com.nd.commplatform.webpay.LoginStateFlags;
import com.nd.commplatform.webpay.PayWebContent;
import com.nd.commplatform.webpay.PlatformGlobalState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testutil.Driver;

@RunWith(RobolectricTestRunner.class)
public class PlatformActivityTest {
	/**
	 * Collects listener calls in the order they arrive, for finishDeliversEachPendingResultOnce.
	 */
	private final List<String> heard = new ArrayList<String>();

	@Before
	public void registerAndSignIn() {
		Driver.register();
		String session = PlatformService.signIn("ann", "pw-ann");
		// The store takes the service's session, uin and account name, just as a real sign-in
		// would leave them.
		ActivityStateStore.getInstance().setLogin(session, PlatformService.getUin("ann"), "ann");
	}

	private static ActivityController<SNSControlCenterActivity> center(int category) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SNSControlCenterActivity.class);
		// intent_category chooses the page: 1 in most tests, while 2 shows PayWebContent.
		return Robolectric.buildActivity(SNSControlCenterActivity.class, intent.putExtra("intent_category", category));
	}

	@Test
	public void orientationAndAppIdCheck() {
		// Orientation setting 1 must make the login activity ask for landscape.
		NdCommplatform.getInstance().ndSetScreenOrientation(1);
		Activity login = Robolectric.buildActivity(SNSLoginActivity.class).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, login.getRequestedOrientation());

		NdCommplatform.getInstance().destroy();
		// Once the platform is destroyed, the center finishes during create and shows the invalid
		// app id toast.
		assertTrue(center(1).create().get().isFinishing());
		assertEquals("应用的平台 AppId 无效", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void stateIsSavedAndRestored() {
		Bundle saved = new Bundle();
		// The state is saved while signed in. The store is then cleared, and restoring from the
		// bundle must bring the account back and keep the center open.
		center(1).setup().saveInstanceState(saved);
		ActivityStateStore.getInstance().setLogin(null, null, null);
		Activity restored = center(1).setup(saved).get();
		assertFalse(restored.isFinishing());
		assertEquals("ann", ActivityStateStore.getInstance().getAccount());

		ActivityStateStore.getInstance().setLogin(null, null, null);
		saved = new Bundle();
		center(1).setup().saveInstanceState(saved);
		// With no login at save time, the restored center finishes.
		assertTrue(center(1).setup(saved).get().isFinishing());
	}

	@Test
	public void newIntentShowsItsPage() {
		ActivityController<SNSControlCenterActivity> center = center(1).setup();
		RuntimeEnvironment.setQualifiers("+land");
		// The landscape change is handled by the same activity instance rather than a new one.
		assertSame(center.get(), center.configurationChange().get());
		Intent pay = new Intent().putExtra("intent_category", 2);
		center.newIntent(pay);
		assertTrue(center.get().contentManager.getCurrentContent() instanceof PayWebContent);
		// The new intent becomes the activity's intent and switches its content to the pay page.
		assertEquals(pay, center.get().getIntent());
	}

	@Test
	public void finishDeliversEachPendingResultOnce() {
		NdMiscCallbackListener.setOnLoginProcessListener(code -> heard.add("login " + code));
		NdMiscCallbackListener.setOnPayProcessListener(code -> heard.add("pay " + code));
		NdMiscCallbackListener.setOnUserInfoChangeListener(info -> heard.add("info " + info));
		PlatformGlobalState.platformBackgroundListener = () -> heard.add("background");
		// Login flag 401 is heard as "login -401" and pay flag -18003 as "pay -18003", both on the
		// first finish.
		LoginStateFlags.setFlag(1, 401);
		LoginStateFlags.setFlag(2, -18003);
		LoginStateFlags.pendingUserInfoChange = 2;
		Activity center = center(1).setup().get();
		center.finish();
		// The second finish comes after flag 1 is set to 200. It adds only one more "background"
		// call, so 200 is not reported and nothing from the first round is sent again.
		LoginStateFlags.setFlag(1, 200);
		center.finish();
		assertEquals("[login -401, pay -18003, info 2, background, background]", heard.toString());
		// After finishing, the login flag counts as not set.
		assertFalse(LoginStateFlags.isFlagSet(1));
	}
}
