package testutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.webkit.WebView;
import android.widget.EditText;

import air.HappyFarmForAd91.R;

import air.com.elextech.happyfarm.AppEntry;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.webpay.PlatformGlobalState;
import com.xingcloud.happyfarm.util.GameNative;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Plays the app as the device and the player would. */
public class Driver {
	public static ActivityController<AppEntry> startApp() {
		ActivityController<AppEntry> app = Robolectric.buildActivity(AppEntry.class).setup();
		idle();
		return app;
	}

	/** The app's registration with the platform, as ndInit keeps it. */
	public static void register() {
		NdAppInfo info = new NdAppInfo();
		info.setCtx(RuntimeEnvironment.getApplication());
		info.setAppId(100100);
		NdCommplatform.getInstance().initial(0, info);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Creates the activity started last, which must be of that type, with its intent. */
	public static <T extends Activity> ActivityController<T> launch(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> started = Robolectric.buildActivity(type, intent).setup();
		idle();
		return started;
	}

	public static <T extends Activity> T next(Class<T> type) {
		return launch(type).get();
	}

	public static View view(Activity activity, String tag) {
		return activity.getWindow().getDecorView().findViewWithTag(tag);
	}

	public static void signIn(Activity login, String account, String password) {
		((EditText) view(login, "account")).setText(account);
		((EditText) view(login, "password")).setText(password);
		view(login, "sign_in").performClick();
		idle();
	}

	public static void back(Activity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** The button with that text under root, null when there is none. */
	public static Button button(View root, String text) {
		if (root instanceof Button && text.equals(((Button) root).getText().toString()))
			return (Button) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				Button button = button(((ViewGroup) root).getChildAt(i), text);
				if (button != null)
					return button;
			}
		return null;
	}

	/** The pay page's web view in a control center. */
	public static WebView webView(Activity center) {
		ViewGroup container = (ViewGroup) center.findViewById(R.id.web_container);
		return (WebView) container.getChildAt(0);
	}

	/** The pay page asks for an action, as its page would by loading the action's URL. */
	public static void bridge(Activity center, String action) {
		WebView web = webView(center);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PlatformGlobalState.actionUrlPrefix + action);
		idle();
	}

	/** The arguments of the game's last native call of that method, null when there was none. */
	public static List<Object> lastCall(String method) {
		List<List<Object>> calls = GameNative.received();
		for (int i = calls.size() - 1; i >= 0; i--)
			if (calls.get(i).get(0).equals(method))
				return calls.get(i).subList(1, calls.get(i).size());
		return null;
	}
}
