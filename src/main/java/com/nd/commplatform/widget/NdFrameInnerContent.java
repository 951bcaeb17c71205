package com.nd.commplatform.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A page of the platform's panel. The frame fields say which parts of the panel's frame the page
 * wants; the panel builds and loads the page when it first shows it.
 */
public abstract class NdFrameInnerContent extends LinearLayout {
	protected boolean titleBarEnabled = true;
	protected boolean titleVisible = true;
	protected String title;
	protected boolean leftButtonEnabled;
	protected String leftButtonText;
	protected View.OnClickListener leftButtonAction;
	protected boolean rightButtonEnabled;
	protected boolean bottomBarEnabled;

	public NdFrameInnerContent(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	protected abstract void initFrameState();

	protected abstract View createContentView(LayoutInflater inflater);

	protected abstract void initViews(View view);

	protected abstract void loadContent(boolean isPortrait, int lastTab);

	/**
	 * The result of an activity that the page started; pages that start none ignore it.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
