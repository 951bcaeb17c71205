package com.nd.commplatform.webpay;

import java.util.LinkedHashMap;

/**
 * Values handed to a page that is opened, under the callback's id.
 */
public class PanelCallback extends LinkedHashMap<String, String> {
	public final int id;

	public PanelCallback(int id) {
		this.id = id;
	}
}
