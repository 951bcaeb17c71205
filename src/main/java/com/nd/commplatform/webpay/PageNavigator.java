package com.nd.commplatform.webpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.commplatform.activity.SNSControlCenterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves between the platform's pages: in the panel of the activity bound last, or in a new control center.
 */
public class PageNavigator {
	/** Categories, as the platform activities map them to their first pages. */
	public static final int CATEGORY_ACCOUNT = 0, CATEGORY_HOME = 1, CATEGORY_PAY = 2;
	/** Pages: the sign-in page, the control center's home and the pay page. */
	public static final int PAGE_LOGIN = 1, PAGE_HOME = 2, PAGE_PAY = 3;

	private static InnerContentManager contentManager;
	private static final List<Activity> activities = new ArrayList<Activity>();
	private static PanelCallback panelCallback;

	public static void bindContentManager(InnerContentManager manager) {
		contentManager = manager;
		if (!activities.contains(manager.getActivity()))
			activities.add(manager.getActivity());
	}

	/**
	 * Opens the page, or the category's first page when there is none; the activity closes when neither
	 * exists. Without a callback the page takes the one kept for it.
	 */
	public static void navigate(int categoryId, int pageId, PanelCallback callback) {
		if (callback == null) {
			callback = panelCallback;
			panelCallback = null;
		}
		if (!contentManager.show(pageId != -1 ? pageId : contentManager.pageOf(categoryId), callback))
			contentManager.getActivity().finish();
	}

	/**
	 * Opens a control center on the page, which gets callback.
	 */
	public static void open(Context context, int categoryId, int pageId, PanelCallback callback) {
		panelCallback = callback;
		Intent intent = new Intent(context, SNSControlCenterActivity.class);
		intent.putExtra("intent_category", categoryId);
		intent.putExtra("intent_view", pageId);
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void switchTo(int pageId, PanelCallback callback) {
		contentManager.show(pageId, callback);
	}

	/**
	 * Closes the page on top, and the activity with its last page; callback is kept for the next page opened.
	 */
	public static void back(PanelCallback callback) {
		panelCallback = callback;
		if (!contentManager.back())
			contentManager.getActivity().finish();
	}

	public static void finishAll() {
		for (Activity activity : activities) {
			if (!activity.isFinishing())
				activity.finish();
		}
		activities.clear();
	}

	public static Intent currentIntent() {
		return contentManager.getActivity().getIntent();
	}

	public static Activity currentActivity() {
		return contentManager.getActivity();
	}

	public static void setPanelCallback(PanelCallback callback) {
		panelCallback = callback;
	}

	/**
	 * A control center that waited for a sign-in started from it shows its home again, for the account
	 * signed in now, in the old home's place.
	 */
	public static void applyPendingControl(boolean pending) {
		if (pending) {
			ActivityStateStore.getInstance().setPendingControlCenter(false);
			contentManager.back();
			contentManager.show(PAGE_HOME, null);
		}
	}
}
