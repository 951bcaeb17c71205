/*
 * Builds a vertical column holding the question text, an exit button that calls onConfirm and a
 * cancel button that calls onCancel. Subclasses supply both callbacks and decide what leaving or
 * staying means.
 */
package com.nd.commplatform.webpay;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The exit page: the player confirms leaving the game, or cancels.
 */
public abstract class ExitConfirmView extends LinearLayout {
	/**
	 * Only the cancel button is kept as a field, because display must move the focus to it after
	 * the constructor has finished.
	 */
	private final Button cancel;

	public ExitConfirmView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		TextView text = new TextView(context);
		text.setText("确定退出游戏吗？");
		addView(text);
		Button confirm = new Button(context);
		confirm.setText("退出");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onConfirm();
			}
		});
		addView(confirm);
		cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCancel();
			}
		});
		addView(cancel);
	}

	/**
	 * Shows the question again, with the focus on cancel.
	 */
	public void display() {
		setVisibility(VISIBLE);
		cancel.requestFocus();
	}

	public abstract void onCancel();

	public abstract void onConfirm();
}
