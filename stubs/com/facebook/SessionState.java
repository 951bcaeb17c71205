// Stand-in for the Facebook SDK 3.x session states (a sign-in service): only what the game reads.
package com.facebook;

public enum SessionState {
	CREATED, OPENED, CLOSED;

	public boolean isOpened() {
		return this == OPENED;
	}
}
