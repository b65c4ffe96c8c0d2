// Stand-in for Google Play services' ConnectionResult: the outcome of a client's
// connect() or of a load call, with an error code and, for sign-in problems, a
// resolution that opens the account chooser.
package com.google.android.gms.common;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;

public class ConnectionResult {

	public static final int SUCCESS = 0;
	public static final int SIGN_IN_REQUIRED = 4;

	private final int errorCode;
	private final Runnable onResolutionStarted;

	/** A result without resolution. */
	public ConnectionResult(int errorCode) {
		this(errorCode, null);
	}

	/**
	 * A result that can be resolved by choosing an account; onResolutionStarted
	 * (may be null) runs when startResolutionForResult launches the chooser.
	 */
	public ConnectionResult(int errorCode, Runnable onResolutionStarted) {
		this.errorCode = errorCode;
		this.onResolutionStarted = onResolutionStarted;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public boolean hasResolution() {
		// Follows the error code alone here; Play services asks whether a resolution was supplied.
		return errorCode == SIGN_IN_REQUIRED;
	}

	/** Opens the account chooser for a result with resolution. */
	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		if (!hasResolution()) {
			throw new IntentSender.SendIntentException("no resolution for error " + errorCode);
		}
		Intent chooser = AccountManager.newChooseAccountIntent(null, null, new String[] { "com.google" },
				null, null, null, null);
		if (onResolutionStarted != null) {
			onResolutionStarted.run();
		}
		try {
			activity.startActivityForResult(chooser, requestCode);
		} catch (ActivityNotFoundException e) {
			throw new IntentSender.SendIntentException(e);
		}
	}

	@Override
	public String toString() {
		return "ConnectionResult{errorCode=" + errorCode + ", resolution=" + hasResolution() + "}";
	}
}
