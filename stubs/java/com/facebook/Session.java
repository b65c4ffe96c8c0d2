// Stand-in for the Facebook SDK's Session: the app has no Facebook sign-in, so no
// session is ever active.
package com.facebook;

public class Session {

	private Session() {
	}

	/** Always null: no Facebook session is ever opened. */
	public static Session getActiveSession() {
		return null;
	}

	public boolean isOpened() {
		return false;
	}
}
