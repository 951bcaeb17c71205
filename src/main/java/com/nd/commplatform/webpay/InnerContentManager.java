package com.nd.commplatform.webpay;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.SparseIntArray;

import com.nd.commplatform.service.PlatformService;
import com.nd.commplatform.widget.NdFrameInnerContent;
import com.nd.commplatform.widget.NdPlatformPanelHelper;

import java.util.LinkedList;

/**
 * Shows a platform activity's pages in its panel, the last one opened on top.
 */
public class InnerContentManager {
	private final Activity activity;
	private final NdPlatformPanelHelper panelHelper;
	private final SparseIntArray categoryPages = new SparseIntArray();
	private final LinkedList<NdFrameInnerContent> pages = new LinkedList<NdFrameInnerContent>();
	private boolean portrait;

	public InnerContentManager(Activity activity, NdPlatformPanelHelper panelHelper) {
		this.activity = activity;
		this.panelHelper = panelHelper;
		portrait = activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * The page that a category opens on.
	 */
	public void mapPage(int categoryId, int pageId) {
		categoryPages.put(categoryId, pageId);
	}

	public int pageOf(int categoryId) {
		return categoryPages.get(categoryId, -1);
	}

	public Activity getActivity() {
		return activity;
	}

	/**
	 * Opens a page on top; false when there is no such page.
	 */
	public boolean show(int pageId, PanelCallback callback) {
		NdFrameInnerContent content = pageId == PageNavigator.PAGE_PAY ? new PayWebContent(activity)
				: PlatformService.createPage(activity, pageId, callback);
		if (content == null)
			return false;
		pages.push(content);
		panelHelper.showContent(content, portrait);
		return true;
	}

	/**
	 * Closes the page on top and shows the one under it; false when none is left.
	 */
	public boolean back() {
		pages.poll();
		if (pages.isEmpty())
			return false;
		panelHelper.showContent(pages.peek(), portrait);
		return true;
	}

	public NdFrameInnerContent getCurrentContent() {
		return pages.peek();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		portrait = newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE;
	}
}
