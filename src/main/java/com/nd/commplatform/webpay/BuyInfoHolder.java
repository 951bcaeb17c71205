package com.nd.commplatform.webpay;

import com.nd.commplatform.entry.NdBuyInfo;

/**
 * The buy info of the pay in progress, for the pay page.
 */
public class BuyInfoHolder {
	private static NdBuyInfo buyInfo;

	public static boolean hasBuyInfo() {
		return buyInfo != null;
	}

	public static NdBuyInfo getBuyInfo() {
		return buyInfo;
	}

	public static void setBuyInfo(NdBuyInfo info) {
		buyInfo = info;
	}
}
