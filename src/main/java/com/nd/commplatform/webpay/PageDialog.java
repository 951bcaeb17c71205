package com.nd.commplatform.webpay;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * A platform page shown as a dialog over the game. Back doesn't cancel it: the page decides.
 */
public class PageDialog extends Dialog {
	private View contentView;

	public PageDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
	}

	@Override
	public void setContentView(View view) {
		contentView = view;
		super.setContentView(view);
	}

	public View getContentView() {
		return contentView;
	}
}
