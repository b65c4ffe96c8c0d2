// Stand-in for Google Play services' PlusClient: Google sign-in where the signed-in
// account and its profile come from Java system properties (evlatia.account.email,
// .name, .birthday, .location, .gender, .picture, .id), read each time they are used.
// Answers are posted to the main thread, like the real client's callbacks.
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.model.people.Person;

public class PlusClient implements GooglePlayServicesClient {

	/** Set by clearDefaultAccount: no account is signed in for the rest of the process. */
	private static volatile boolean signedOut;

	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private boolean connected;
	/** The account chooser was started from a result of this client. */
	private boolean resolving;

	private PlusClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	public interface OnPersonLoadedListener {
		void onPersonLoaded(ConnectionResult status, Person person);
	}

	public static class Builder {
		private final ConnectionCallbacks callbacks;
		private final OnConnectionFailedListener failedListener;

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
			this.callbacks = callbacks;
			this.failedListener = failedListener;
		}

		/** Scopes are accepted and not checked. */
		public Builder setScopes(String... scopes) {
			return this;
		}

		/** Activity types are accepted and not checked. */
		public Builder setVisibleActivities(String... activityTypes) {
			return this;
		}

		public PlusClient build() {
			return new PlusClient(callbacks, failedListener);
		}
	}

	/**
	 * Later, on the main thread: connects if an account is set and not signed out
	 * (or this client's account chooser was just used), else reports SIGN_IN_REQUIRED.
	 */
	@Override
	public void connect() {
		mainThread().post(new Runnable() {
			@Override
			public void run() {
				finishConnect();
			}
		});
	}

	private void finishConnect() {
		if (connected) {
			return;
		}
		String email = setting("email");
		if (resolving) {
			resolving = false;
			if (email != null) {
				signedOut = false;
			}
		}
		if (email != null && !signedOut) {
			connected = true;
			if (callbacks != null) {
				callbacks.onConnected(null);
			}
		} else if (failedListener != null) {
			failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
					new Runnable() {
						@Override
						public void run() {
							resolving = true;
						}
					}));
		}
	}

	@Override
	public void disconnect() {
		connected = false;
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

	/** Signs the account out for the rest of the process. */
	public void clearDefaultAccount() {
		signedOut = true;
	}

	public String getAccountName() {
		return setting("email");
	}

	/** Later, on the main thread: answers SUCCESS and the signed-in person from the settings. */
	public void loadPerson(final OnPersonLoadedListener listener, String personId) {
		// personId is ignored: this always answers the signed-in person, unlike Google Play
		// services, which loads the person with that id.
		mainThread().post(new Runnable() {
			@Override
			public void run() {
				String picture = setting("picture");
				int gender = "female".equalsIgnoreCase(setting("gender")) ? 1 : 0;
				Person person = new Person(setting("id"), setting("name"), setting("birthday"),
						setting("location"), gender, picture == null ? "" : picture);
				listener.onPersonLoaded(new ConnectionResult(ConnectionResult.SUCCESS), person);
			}
		});
	}

	/** The evlatia.account.NAME property, or null when unset or empty. */
	private static String setting(String name) {
		String value = System.getProperty("evlatia.account." + name);
		return value == null || value.isEmpty() ? null : value;
	}

	private static Handler mainThread() {
		return new Handler(Looper.getMainLooper());
	}
}
