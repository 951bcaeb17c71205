// Stand-in for the platform's server (its sign-in and pay services, which can't be had here):
// accounts, sessions, friends and the states of orders, in memory, and its own pages (ServicePage).
// Orders stay unpaid unless a test's own call marks them paid or failed.
package com.nd.commplatform.service;

import android.app.Activity;

import com.nd.commplatform.entry.NdBaseUserInfo;
import com.nd.commplatform.entry.NdFriendUserInfo;
import com.nd.commplatform.webpay.PageNavigator;
import com.nd.commplatform.webpay.PanelCallback;
import com.nd.commplatform.widget.NdFrameInnerContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;

public class PlatformService {
	public static final int ORDER_UNPAID = 0, ORDER_PAID = 1, ORDER_FAILED = 2;
	/** The pay service's own pages: consume and credit records, order notice, the platform's view. */
	private static final List<Integer> SERVICE_PAGES = Arrays.asList(1107, 1112, 1114, 1123);

	private static class Account {
		final String password;
		final String uin;
		int signIns;

		Account(String password, String uin) {
			this.password = password;
			this.uin = uin;
		}
	}

	private static final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private static final Map<String, String> sessions = new HashMap<String, String>();
	private static final Map<String, Integer> orderStates = new HashMap<String, Integer>();

	/**
	 * A new session for the account, which is registered at its first sign-in; null for a wrong password
	 * or an empty account or password.
	 */
	public static synchronized String signIn(String account, String password) {
		if (account.length() == 0 || password.length() == 0)
			return null;
		Account known = accounts.get(account);
		if (known == null) {
			known = new Account(password, String.valueOf(100001 + accounts.size()));
			accounts.put(account, known);
		} else if (!known.password.equals(password)) {
			return null;
		}
		known.signIns++;
		String session = UUID.randomUUID().toString().replace("-", "");
		sessions.put(session, account);
		return session;
	}

	public static synchronized String getUin(String account) {
		return accounts.get(account).uin;
	}

	public static synchronized void signOut(String session) {
		sessions.remove(session);
	}

	/**
	 * That page (from 1) of the other accounts, each with its sign-ins as points; null for an unknown session.
	 */
	public static synchronized List<NdFriendUserInfo> getFriends(String session, int pageIndex, int pageSize) {
		String me = sessions.get(session);
		if (me == null)
			return null;
		List<NdFriendUserInfo> friends = new ArrayList<NdFriendUserInfo>();
		for (Map.Entry<String, Account> entry : accounts.entrySet()) {
			if (!entry.getKey().equals(me)) {
				CRC32 checkSum = new CRC32();
				checkSum.update(entry.getKey().getBytes());
				friends.add(new NdFriendUserInfo(new NdBaseUserInfo(entry.getValue().uin, entry.getKey(),
						Long.toHexString(checkSum.getValue())), entry.getValue().signIns));
			}
		}
		int from = Math.min((pageIndex - 1) * pageSize, friends.size());
		return new ArrayList<NdFriendUserInfo>(friends.subList(from, Math.min(from + pageSize, friends.size())));
	}

	public static synchronized int getOrderState(String serial) {
		Integer state = orderStates.get(serial);
		return state == null ? ORDER_UNPAID : state;
	}

	/**
	 * Marks an order paid or failed: a test's call only.
	 */
	public static synchronized void setOrderState(String serial, int state) {
		orderStates.put(serial, state);
	}

	/**
	 * The service's own page, null for a page it doesn't have.
	 */
	public static NdFrameInnerContent createPage(Activity activity, int pageId, PanelCallback callback) {
		if (pageId == PageNavigator.PAGE_LOGIN || pageId == PageNavigator.PAGE_HOME || SERVICE_PAGES.contains(pageId))
			return new ServicePage(activity, pageId, callback);
		return null;
	}
}
