/*
 * Copies a few of the app's generated R ids under the platform's own nested class names, so
 * platform code can name them through ResourceTable.
 */
package com.nd.commplatform.webpay;

import air.HappyFarmForAd91.R;

/**
 * The platform's resources, by their ids in R.
 */
public class ResourceTable {
	/**
	 * Holds a string id like the lowercase string class below it, but under a different class
	 * name.
	 */
	public static final class StringIds {
		public static final int appIdInvalidTip = R.string.appIdInvalidTip;
	}

	public static final class string {
		public static final int sms_send_failed = R.string.sms_send_failed;
	}

	public static final class style {
		public static final int transparent_dialog = R.style.transparent_dialog;
	}

	public static final class layout {
		public static final int pay_web_content = R.layout.pay_web_content;
		public static final int web_load_error = R.layout.web_load_error;
	}

	public static final class id {
		public static final int progress_bar = R.id.progress_bar;
		public static final int web_container = R.id.web_container;
		public static final int error_text = R.id.error_text;
	}
}
