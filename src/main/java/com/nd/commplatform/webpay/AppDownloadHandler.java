package com.nd.commplatform.webpay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The pay page's DownApp action: opens its DownUrl with the device's browser or downloader.
 */
public class AppDownloadHandler {
	public boolean handle(PayWebContent content, Context context, String url) {
		String downUrl = Uri.parse(url).getQueryParameter("DownUrl");
		if (TextUtils.isEmpty(downUrl))
			return false;
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downUrl)));
		return true;
	}
}
