// Stand-in for the Facebook SDK 3.x session (a sign-in service): the active session and its state,
// the signed-in user and their friends who play, given when it is opened. Opening or closing it
// calls the callbacks registered for it.
package com.facebook;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Session implements Serializable {
	public interface StatusCallback {
		public void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession;

	private SessionState state = SessionState.CREATED;
	private String userId;
	private String userName;
	private final LinkedHashMap<String, String> friends = new LinkedHashMap<String, String>();
	private transient List<StatusCallback> callbacks;

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public SessionState getState() {
		return state;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	/** The user's friends who play, by id. */
	public Map<String, String> getFriends() {
		return friends;
	}

	public void open(String userId, String userName, Map<String, String> friendsWhoPlay) {
		this.userId = userId;
		this.userName = userName;
		friends.clear();
		friends.putAll(friendsWhoPlay);
		setState(SessionState.OPENED);
	}

	public void close() {
		setState(SessionState.CLOSED);
	}

	public void addCallback(StatusCallback callback) {
		if (!callbacks().contains(callback))
			callbacks().add(callback);
	}

	public void removeCallback(StatusCallback callback) {
		callbacks().remove(callback);
	}

	private List<StatusCallback> callbacks() {
		if (callbacks == null)
			callbacks = new ArrayList<StatusCallback>();
		return callbacks;
	}

	private void setState(SessionState newState) {
		state = newState;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks()))
			callback.call(this, newState, null);
	}
}
