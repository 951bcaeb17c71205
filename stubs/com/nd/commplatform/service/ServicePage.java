// Stand-in for the platform's own pages: the sign-in page (account, password, sign in; back cancels),
// the control center's home (the account signed in, switch account), and the pay service's pages,
// which show the page asked for and the values handed to it (back returns).
package com.nd.commplatform.service;

import android.app.Activity;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.webpay.ActivityStateStore;
import com.nd.commplatform.webpay.LoginStateFlags;
import com.nd.commplatform.webpay.PageNavigator;
import com.nd.commplatform.webpay.PanelCallback;
import com.nd.commplatform.widget.NdFrameInnerContent;

class ServicePage extends NdFrameInnerContent {
	private final int pageId;
	private final PanelCallback callback;
	private TextView text;
	private EditText account;
	private EditText password;

	ServicePage(Activity activity, int pageId, PanelCallback callback) {
		super(activity);
		this.pageId = pageId;
		this.callback = callback;
	}

	@Override
	protected void initFrameState() {
		title = pageId == PageNavigator.PAGE_LOGIN ? "登录" : pageId == PageNavigator.PAGE_HOME ? "个人中心" : "页面 " + pageId;
	}

	@Override
	protected View createContentView(LayoutInflater inflater) {
		LinearLayout view = new LinearLayout(getContext());
		view.setOrientation(VERTICAL);
		text = new TextView(getContext());
		text.setTag("text");
		view.addView(text);
		if (pageId == PageNavigator.PAGE_LOGIN) {
			account = new EditText(getContext());
			account.setHint("帐号");
			account.setTag("account");
			password = new EditText(getContext());
			password.setHint("密码");
			password.setTag("password");
			password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			view.addView(account);
			view.addView(password);
			view.addView(button("登录", "sign_in"));
		} else if (pageId == PageNavigator.PAGE_HOME) {
			view.addView(button("切换帐号", "switch_account"));
		} else {
			text.setText("页面 " + pageId + (callback == null ? "" : " 回调 " + callback.id + " " + callback));
		}
		return view;
	}

	private Button button(String label, String tag) {
		Button button = new Button(getContext());
		button.setText(label);
		button.setTag(tag);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pageId == PageNavigator.PAGE_LOGIN)
					signIn();
				else
					NdCommplatform.getInstance().switchAccountInControlCenter(getContext());
			}
		});
		return button;
	}

	@Override
	protected void initViews(View view) {
	}

	@Override
	protected void loadContent(boolean isPortrait, int lastTab) {
		ActivityStateStore store = ActivityStateStore.getInstance();
		if (pageId == PageNavigator.PAGE_HOME)
			text.setText(store.getSession() == null ? "未登录" : "帐号 " + store.getAccount() + " (" + store.getLoginUin() + ")");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		if (pageId == PageNavigator.PAGE_LOGIN)
			finishLogin(-12);
		else
			PageNavigator.back(null);
		return true;
	}

	private void signIn() {
		String name = account.getText().toString();
		String session = PlatformService.signIn(name, password.getText().toString());
		if (session != null) {
			// the new session replaces the one signed in before
			PlatformService.signOut(ActivityStateStore.getInstance().getSession());
			ActivityStateStore.getInstance().setLogin(session, PlatformService.getUin(name), name);
		}
		finishLogin(session != null ? 200 : 401);
	}

	/** The sign-in result, as the service answered (200, 401) or -12 for a cancel, for the activity's finish(). */
	private void finishLogin(int result) {
		LoginStateFlags.setFlag(1, result);
		((Activity) getContext()).finish();
	}
}
