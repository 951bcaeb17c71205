/*
 * Drives the payment plugin's activities in Robolectric against PayService, whose static fields
 * accounts, latest, authorized and paidOrders script the answers, and against a local HTTP server
 * for update downloads. The helpers build on each other: order starts InitialAct, start follows it
 * to UserMessageAct, smsCode asks for a code and waits for it to be filled in, and bankcardPay
 * submits and opens BankcardPayAct. Results come back from worker threads, so every check goes
 * through await, which polls the main looper. Each test uses its own order numbers and mobile
 * numbers.
 */
package cn.alrovan.pppayment;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import com.sun.net.httpserver.HttpServer;

import air.HappyFarmForAd91.R;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
	// 等工作线程把结果交回主线程
	static void await(BooleanSupplier done) throws Exception {
		// Polls at most 500 times with 10 ms sleeps, about 5 seconds, and idles the main looper
		// each round so posted results run. On timeout it returns quietly and leaves the failure
		// to the assertion after it.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
	}

	static String shown() {
		// Concatenating with "" turns a missing message into the text "null" instead of throwing.
		return "" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
	}

	static void await(String text) throws Exception {
		// This waits for the latest alert to show exactly this text, and if it never does,
		// assertEquals reports what was shown instead.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && text.equals(shown()));
		assertEquals(text, shown());
	}

	static Intent nextStarted() throws Exception {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Started activities are recorded on the application, so the helper waits there until one
		// appears and then takes it.
		await(() -> app.peekNextStartedActivity() != null);
		return app.getNextStartedActivity();
	}

	static void type(Activity act, int id, String text) {
		((TextView) act.findViewById(id)).setText(text);
	}

	static void click(Activity act, int id) {
		act.findViewById(id).performClick();
	}

	static void account(String mobile, int payFlag) {
		// The pay flag goes first, as text, and userCheckGoesOnByPayFlag shows that it decides
		// what follows the user check.
		PayService.accounts.put(mobile, new String[] { "" + payFlag, "1", "6222****0001", "张三" });
	}

	// 付款方应用带着订单启动插件
	static InitialAct order(String orderNo) {
		Intent order = new Intent().putExtra("orderNo", orderNo).putExtra("amount", "0.01");
		// setup() takes the activity through create, start and resume with the order intent.
		return Robolectric.buildActivity(InitialAct.class, order).setup().get();
	}

	// 没有新版本就进到用户信息页
	static UserMessageAct start(String orderNo) throws Exception {
		order(orderNo);
		return Robolectric.buildActivity(UserMessageAct.class, nextStarted()).setup().get();
	}

	static UserMessageAct smsCode(String orderNo, String mobile) throws Exception {
		UserMessageAct act = start(orderNo);
		type(act, R.id.pp_mobile, mobile);
		click(act, R.id.pp_sms_button);
		// The code field is filled in only after the worker's answer reaches the main thread.
		await(() -> act.smsCodeEdit.length() > 0);
		return act;
	}

	static BankcardPayAct bankcardPay(String orderNo, String mobile) throws Exception {
		click(smsCode(orderNo, mobile), R.id.pp_submit);
		return Robolectric.buildActivity(BankcardPayAct.class, nextStarted()).setup().get();
	}

	@Test
	public void updateIsDownloadedFromThisMachineOrFails() throws Exception {
		Uri url = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.pp_update_url));
		// The server binds to the host and port of the plugin's own update URL, so the download
		// reaches it.
		HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		server.createContext("/pp_2.0.apk", ex -> {
			ex.sendResponseHeaders(200, 3);
			ex.getResponseBody().write("APK".getBytes());
			ex.close();
		});
		server.start();
		// With latest set, the plugin finds version 2.0 at this path and offers the update.
		PayService.latest = new VersionInfo("2.0", "pp_2.0.apk");
		try {
			InitialAct act = order("U1");
			await("发现新版本2.0，请下载更新！");
			// The positive button starts the download, and the install intent's Uri must point to
			// a file holding the 3 bytes served.
			ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
			Intent install = nextStarted();
			assertEquals("APK", new String(Files.readAllBytes(Paths.get(install.getData().getPath()))));
			// The server knows no path "x", so this download fails.
			act.startDownload("x", url + "x");
			await("新版本下载失败，请稍后再试！");
			// Resetting drops the earlier dialog, so the next await has to see a new one with the
			// same text.
			ShadowAlertDialog.reset();
			server.stop(0);
			// Once the server is stopped, even the valid path fails.
			act.startDownload("pp_2.0.apk", url + "pp_2.0.apk");
			await("新版本下载失败，请稍后再试！");
		} finally {
			server.stop(0);
			// Clearing latest lets the other tests go straight to the user page with no update
			// offered.
			PayService.latest = null;
		}
	}

	@Test
	public void smsCodeIsSentAndShown() throws Exception {
		UserMessageAct act = start("S1");
		// Seven digits are refused before any code is requested.
		type(act, R.id.pp_mobile, "1380013");
		click(act, R.id.pp_sms_button);
		await("请输入11位手机号！");
		act = smsCode("S2", "13800138000");
		assertEquals(View.VISIBLE, act.smsCodeLayout.getVisibility());
		assertEquals(6, act.smsCodeEdit.length());
		// The message shows the number with its middle four digits masked.
		await("已将验证码发送到138****8000,请注意查收！");
	}

	@Test
	public void userCheckRefusesBadInput() throws Exception {
		UserMessageAct act = smsCode("C1", "13800138001");
		// An empty code is refused on the spot, while "000" is sent and refused by the service.
		type(act, R.id.pp_sms_code, "");
		click(act, R.id.pp_submit);
		await("请输入短信验证码！");
		type(act, R.id.pp_sms_code, "000");
		click(act, R.id.pp_submit);
		await("验证码或请求有误");
	}

	@Test
	public void userCheckGoesOnByPayFlag() throws Exception {
		// seen[flag - 1] holds the dialog expected for each flag, from 1 to 5. The null entries,
		// for flags 3 and 4, mean the card pay activity opens instead.
		String[] seen = { "您即将支付 0.01 元,是否确认支付？", "身份认证未通过", null, null, "插件异常！" };
		for (int flag = 1; flag <= 5; flag++) {
			String mobile = "1390000000" + flag;
			account(mobile, flag);
			click(smsCode("F" + flag, mobile), R.id.pp_submit);
			if (seen[flag - 1] == null)
				assertEquals(BankcardPayAct.class.getName(), nextStarted().getComponent().getClassName());
			else
				await(seen[flag - 1]);
		}
	}

	@Test
	public void authAcceptedByTestsOwnCallGoesOnToPay() throws Exception {
		account("13700000002", 2);
		// Marking the number as authorized lets flag 2 continue to payment instead of failing the
		// identity check.
		PayService.authorized.add("13700000002");
		BankcardPayAct act = bankcardPay("A1", "13700000002");
		assertEquals("A1", act.requestMessage.orderNo);
	}

	@Test
	public void cardPayIsSentAndPaidGoesBack() throws Exception {
		BankcardPayAct act = bankcardPay("P1", "13600000001");
		// Four digits are refused, and the 16-digit number below is accepted.
		type(act, R.id.pp_card_no, "6222");
		click(act, R.id.pp_pay);
		await("请输入16至19位银行卡号！");
		type(act, R.id.pp_card_no, "6222020200112233");
		type(act, R.id.pp_card_password, "123456");
		click(act, R.id.pp_pay);
		// Until the order is in paidOrders, the pay request reports that it is not paid yet.
		await("尚未支付");
		PayService.paidOrders.add("P1");
		click(act, R.id.pp_pay);
		await("交易成功");
		ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
		// Idling runs the work posted by the click, after which the activity has set RESULT_OK and
		// is finishing.
		shadowOf(getMainLooper()).idle();
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		assertTrue(act.isFinishing());
	}

	@Test
	public void payPasswordMustHaveSixDigits() throws Exception {
		account("13600000004", 4);
		BankcardPayAct act = bankcardPay("W1", "13600000004");
		// Three digits are refused, while six digits are accepted and reach the unpaid answer.
		type(act, R.id.pp_pay_password, "123");
		click(act, R.id.pp_pay);
		await("请输入6位支付密码！");
		type(act, R.id.pp_pay_password, "123456");
		click(act, R.id.pp_pay);
		await("尚未支付");
	}
}
