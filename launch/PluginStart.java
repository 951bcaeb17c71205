package launch;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import cn.alrovan.pppayment.InitialAct;

// 付款方应用那一份：带着订单启动插件，打印付款人看到的
@RunWith(RobolectricTestRunner.class)
public class PluginStart {
	@Test
	public void start() throws Exception {
		Intent order = new Intent().putExtra("orderNo", "20240001").putExtra("amount", "0.01");
		Robolectric.buildActivity(InitialAct.class, order).setup();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("打开的页面: " + (next == null ? "无" : next.getComponent().getClassName()));
		if (dialog != null)
			System.out.println("对话框: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
	}
}
