// Stand-in for Alipay's express pay (a billing service): it answers unpaid, telling the page through
// the callback that the URL names.
package com.nd.commplatform.webpay;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

public class AlipayExpressPay {
	private static final AlipayExpressPay instance = new AlipayExpressPay();

	public static AlipayExpressPay getInstance(Context context) {
		return instance;
	}

	public void pay(WebView webView, String url) {
		String callbackJs = Uri.parse(url).getQueryParameter("CallbackJs");
		Log.i("AlipayExpressPay", "not paid: " + url);
		if (callbackJs != null)
			webView.loadUrl("javascript:{" + callbackJs + "(0)};");
	}
}
