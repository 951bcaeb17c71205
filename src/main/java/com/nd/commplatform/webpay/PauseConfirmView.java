package com.nd.commplatform.webpay;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The pause page: the game waits until the player continues.
 */
public abstract class PauseConfirmView extends LinearLayout {

	public PauseConfirmView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		TextView text = new TextView(context);
		text.setText("游戏已暂停");
		addView(text);
		Button resume = new Button(context);
		resume.setText("继续游戏");
		resume.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onConfirm(false, false);
			}
		});
		addView(resume);
	}

	/**
	 * Back on the page, before it goes on as confirmed; nothing to undo here.
	 */
	public void onCancel() {
	}

	public abstract void onConfirm(boolean hasNdCenter, boolean hasExit);
}
