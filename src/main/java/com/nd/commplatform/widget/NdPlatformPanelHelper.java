/*
 * init builds the panel once: a vertical layout with a title bar over a full-size container.
 * showContent puts a page into the container. On a page's first show it builds the page's views
 * and loads its data; on every show it copies the page's frame fields onto the bar and the left
 * button. init must run before any other method is called.
 */
package com.nd.commplatform.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The platform activities' panel: a title bar with its left button over the page shown.
 */
public class NdPlatformPanelHelper {
	private LinearLayout panel;
	private View titleBar;
	private Button leftButton;
	private TextView titleView;
	private FrameLayout container;
	/**
	 * Stays -1 until selectCategory is called, and is passed to loadContent as the last tab.
	 */
	private int category = -1;

	public void init(Activity activity) {
		panel = new LinearLayout(activity);
		panel.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(activity);
		leftButton = new Button(activity);
		titleView = new TextView(activity);
		bar.addView(leftButton);
		bar.addView(titleView);
		titleBar = bar;
		container = new FrameLayout(activity);
		panel.addView(bar);
		panel.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public View getPanelView() {
		return panel;
	}

	/**
	 * The category chosen; pages get it as their last tab.
	 */
	public void selectCategory(int categoryId) {
		category = categoryId;
	}

	/**
	 * Shows a page in the panel; the first time, the page is built and loaded.
	 */
	public void showContent(NdFrameInnerContent content, boolean isPortrait) {
		// A page with no children hasn't been built yet, so the child count marks its first show.
		// A page shown again keeps its views and data.
		boolean first = content.getChildCount() == 0;
		if (first) {
			content.initFrameState();
			View view = content.createContentView(LayoutInflater.from(content.getContext()));
			content.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			content.initViews(view);
		}
		titleBar.setVisibility(content.titleBarEnabled ? View.VISIBLE : View.GONE);
		titleView.setText(content.titleVisible ? content.title : null);
		leftButton.setVisibility(content.leftButtonEnabled ? View.VISIBLE : View.GONE);
		leftButton.setText(content.leftButtonText);
		leftButton.setOnClickListener(content.leftButtonAction);
		// Takes the earlier page out before adding the new one, so the container only ever holds
		// the page being shown.
		container.removeAllViews();
		container.addView(content);
		if (first)
			content.loadContent(isPortrait, category);
	}

	public void release() {
		container.removeAllViews();
	}
}
