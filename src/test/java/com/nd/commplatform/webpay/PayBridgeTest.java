/*
 * Opens the control center on the pay category, then plays the pay page by feeding action URLs to
 * its web view client through Driver.bridge. Each check reads what the action left behind: the
 * service page shown, the last multipart SMS, the next started intent, the latest dialog or toast,
 * or the URL loaded into the web view. An SMS result arrives only when the test fires the
 * message's sent PendingIntent with a result code.
 */
package com.nd.commplatform.webpay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.telephony.SmsManager;
import android.widget.TextView;

import com.nd.commplatform.activity.SNSControlCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import testutil.Driver;

/**
 * With this shadow, getParts() holds the whole text as its first part.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PayBridgeTest.DividingSmsManager.class)
public class PayBridgeTest {
	/** Robolectric has no SMS service to divide a message with: one part each. */
	@Implements(SmsManager.class)
	public static class DividingSmsManager extends ShadowSmsManager {
		@Implementation
		protected ArrayList<String> divideMessage(String text) {
			return new ArrayList<String>(Arrays.asList(text));
		}
	}

	private Activity center;

	@Before
	public void openThePayPage() {
		Driver.register();
		PageNavigator.open(RuntimeEnvironment.getApplication(), PageNavigator.CATEGORY_PAY, -1, null);
		// Fails unless the activity started last is the control center, then builds it with that
		// intent.
		center = Driver.next(SNSControlCenterActivity.class);
	}

	private String page() {
		// The view tagged "text" on a service page holds its title and the values handed to it.
		return ((TextView) Driver.view(center, "text")).getText().toString();
	}

	private static ShadowSmsManager.TextMultipartParams lastSms() {
		// The bridge is checked only through multipart sends, so a single-part send would not show
		// here.
		return shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
	}

	/** The last SMS sent gets that result. */
	private static void sent(int result) throws Exception {
		// Plays the radio reporting the send, then runs the looper so the app's receiver handles
		// that result.
		lastSms().getSentIntents().get(0).send(result);
		Driver.idle();
	}

	private String loaded() {
		// The bridge answers the page here, with either a redirect or a javascript callback.
		return shadowOf(Driver.webView(center)).getLastLoadedUrl();
	}

	@Test
	public void recordPagesOrderNoticeAndBack() {
		Driver.bridge(center, "QueryConsumeRecord");
		assertEquals("页面 1107", page());
		Driver.back(center);
		PayWebContent.notifyOrderSerial("S7");
		// The callback's id and its values follow the page id, as ServicePage writes them.
		assertEquals("页面 1114 回调 5001 {OrderSerial=S7}", page());
		Driver.back(center);
		PayWebContent.openSnsView(center);
		// The platform's view is started as a separate activity, with 1123 in its extras.
		assertEquals(1123, shadowOf(center).getNextStartedActivity().getIntExtra("intent_view", 0));
		Driver.bridge(center, "BackToClient&OrderSnUsed=1");
		assertTrue(center.isFinishing());
	}

	@Test
	public void smsIsSentAndItsResultReachesThePage() throws Exception {
		Driver.bridge(center, "SmsSend?Text=pay%201&SPNo=10658&ReturnUrl=done");
		ShadowSmsManager.TextMultipartParams sms = lastSms();
		assertEquals("10658", sms.getDestinationAddress());
		assertEquals("pay 1", sms.getParts().get(0));
		sent(Activity.RESULT_OK);
		assertEquals("http://localhost:8091/done", loaded());
		Driver.bridge(center, "SmsSend?Text=pay%201&SPNo=10658&ReturnUrl=%2Fback%2Fok");
		sent(Activity.RESULT_OK);
		assertEquals("http://localhost:8091/back/ok", loaded());

		Driver.bridge(center, "SmsSend?Text=again&SPNo=10658");
		// There is no ReturnUrl here, so on failure only the toast tells the player.
		sent(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		assertEquals("短信发送失败", ShadowToast.getTextOfLatestToast());

		Driver.bridge(center, "CallToSendSms?OrderNo=S2&SPNo=10658&Text=x&CallbackJs=sent");
		sent(Activity.RESULT_OK);
		assertEquals("javascript:{sent(1)};", loaded());
		// The order serial was kept, so deleting it removes exactly one row.
		assertEquals(1, OrderStore.getInstance(center).delete("S2"));

		// a page from elsewhere sends none
		Driver.webView(center).loadUrl("http://elsewhere/pay");
		Driver.bridge(center, "SmsSend?Text=x&SPNo=1");
		Driver.bridge(center, "CallToSendSms?OrderNo=S5&SPNo=1&Text=x");
		// The destination is still the one from CallToSendSms S2, so neither action from the other
		// host sent anything.
		assertEquals("10658", lastSms().getDestinationAddress());
	}

	@Test
	public void actionsOpenTheirIntentsAndAnswerThePage() {
		Driver.bridge(center, "DownApp?DownUrl=http%3A%2F%2Flocalhost%2Fa.apk");
		// The URL-encoded DownUrl is decoded before it becomes the intent's data.
		assertEquals("http://localhost/a.apk", shadowOf(center).getNextStartedActivity().getDataString());
		Driver.bridge(center, "CallPhone?PhoneNo=4008");
		assertEquals("tel://4008", shadowOf(center).getNextStartedActivity().getDataString());
		Driver.bridge(center, "OpenInNewWindow?ToUrl=http%3A%2F%2Flocalhost%2Fhelp");
		Intent view = shadowOf(center).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://localhost/help", view.getAction() + " " + view.getDataString());

		Driver.bridge(center, "EnableUserAccess?enable=0");
		// enable=0 blocks the player with a dialog, and enable=1 dismisses it.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Driver.bridge(center, "EnableUserAccess?enable=1");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Driver.bridge(center, "InitialUnicomParam?CallbackJs=init");
		assertEquals("javascript:{init('020000000000','1.0')};", loaded());
		shadowOf(((WifiManager) center.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()).setMacAddress(null);
		Driver.bridge(center, "InitialUnicomParam?CallbackJs=init");
		// Without a MAC address the first argument is an empty string, not null.
		assertEquals("javascript:{init('','1.0')};", loaded());
		Driver.bridge(center, "UnicomMMPay?OrderSerial=S3&CallbackJs=mm&paramJson=%7B%7D");
		// The UnicomPayHelper stub always reports failure, hence 0.
		assertEquals("javascript:{mm(0)};", loaded());
		Driver.bridge(center, "CallAlipayOfExpressWay?CallbackJs=ali");
		assertEquals("javascript:{ali(0)};", loaded());
		Driver.bridge(center, "SetToNotifyOrderSerial?OrderSerial=S4&CallbackJs=kept");
		assertEquals("javascript:{kept(1)};", loaded());
		// Each serial was kept once, including S3 even though its payment failed: 1 + 1 = 2.
		assertEquals(2, OrderStore.getInstance(center).delete("S3") + OrderStore.getInstance(center).delete("S4"));
	}
}
