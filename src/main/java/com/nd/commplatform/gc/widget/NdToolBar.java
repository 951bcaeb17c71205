package com.nd.commplatform.gc.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.entry.NdLoginStatus;
import com.nd.commplatform.webpay.PageNavigator;

import air.HappyFarmForAd91.R;

/**
 * The platform's floating button over the game, shown only while signed in; a tap opens the control center.
 */
public class NdToolBar {
	// places 1 to 6: top, middle and bottom, left and right
	private static final int[] GRAVITIES = { Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT,
			Gravity.CENTER_VERTICAL | Gravity.LEFT, Gravity.CENTER_VERTICAL | Gravity.RIGHT,
			Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT };

	private final Button button;

	private NdToolBar(final Activity activity, int place) {
		button = new Button(activity);
		button.setText(R.string.nd_toolbar);
		button.setBackgroundResource(R.drawable.nd_toolbar);
		button.setVisibility(View.GONE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PageNavigator.open(activity, PageNavigator.CATEGORY_HOME, -1, null);
			}
		});
		activity.addContentView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, GRAVITIES[place - 1]));
	}

	public static NdToolBar create(Activity activity, int place) {
		return new NdToolBar(activity, place);
	}

	public void show() {
		button.setVisibility(NdCommplatform.getInstance().ndGetLoginStatus() == NdLoginStatus.AccountLogin
				? View.VISIBLE : View.GONE);
	}

	public void hide() {
		button.setVisibility(View.GONE);
	}
}
