/*
 * Checks purchases made through doSdkBuy. A WebView shadow records the order that the control
 * center posts, and the test decodes its binary body. Payment results fed through Driver.bridge
 * reach the game as PAY and as toasts: result 1 means success, 0 means failure and no result means
 * cancel. A product name in the wrong form is refused before any activity starts.
 */
package com.nd.commplatform.webpay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.nd.commplatform.activity.SNSControlCenterActivity;
import com.nd.commplatform.activity.SNSLoginActivity;
import com.valnofen.sdk.Android91BaseUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import testutil.Driver;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BuyTest.PostingWebView.class)
public class BuyTest {
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		static String url;
		static byte[] body;

		@Implementation
		protected void postUrl(String url, byte[] body) {
			PostingWebView.url = url;
			PostingWebView.body = body;
		}
	}

	private static Activity buy(String id, String price, String name, String result) {
		Android91BaseUtil.doSdkBuy(id, price, name);
		Activity center = Driver.next(SNSControlCenterActivity.class);
		// A result is handed to the page as the bridge call PayResultNotice, while null skips it
		// and leads to the cancel case.
		if (result != null)
			Driver.bridge(center, "PayResultNotice?result=" + result);
		// Back closes the center, and after that the result is reported to the game and as a
		// toast.
		Driver.back(center);
		return center;
	}

	@Test
	public void buyPostsTheOrderAndThePayResultReachesTheGame() throws Exception {
		Activity app = Driver.startApp().get();
		Driver.signIn(Driver.next(SNSLoginActivity.class), "ann", "pw-ann");
		buy("cash_1", "6", "60金币", "1");
		// The post goes to the store's pay URL with "&Ver=1" added.
		assertEquals(ActivityStateStore.getInstance().getPayUrl(app) + "&Ver=1", PostingWebView.url);
		// DataInputStream reads the body in order: a byte, a short, an int, the session as a UTF
		// string, and then a JSON block prefixed by its int length.
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(PostingWebView.body));
		assertEquals(2, in.readByte());
		assertEquals(-1, in.readShort());
		assertEquals(100100, in.readInt());
		assertEquals(ActivityStateStore.getInstance().getSession(), in.readUTF());
		byte[] json = new byte[in.readInt()];
		in.readFully(json);
		JSONObject order = new JSONObject(new String(json, "utf-8"));
		assertEquals("cash_1", order.getString("ProductId"));
		// For a price of "6" and the name "60金币", the count is 60 and the unit price is 6 / 60 =
		// 0.1.
		assertEquals(60, order.getInt("ProductCount"));
		assertEquals(0.1, order.getDouble("ProductPrice"), 1e-9);
		assertEquals("[PAY, cash_1]", "" + Driver.lastCall("nativeCallCpp"));
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());

		buy("cash_6", "30", "礼包", "0");
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		buy("cash_2", "12", "120金币", null);
		assertEquals("取消", ShadowToast.getTextOfLatestToast());

		// This name is refused with a format toast, and no activity is started.
		Android91BaseUtil.doSdkBuy("cash_3", "6", "0金币");
		assertEquals("您输入的商品信息格式不正确", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
