// Stand-in for Google Play services' GooglePlusUtil: checks for the Google+ app; here the
// sign-in stand-in (PlusClient) is always available, so the check answers SUCCESS.
package com.google.android.gms.plus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class GooglePlusUtil {

	public static final int SUCCESS = ConnectionResult.SUCCESS;

	private GooglePlusUtil() {
	}

	public static int checkGooglePlusApp(Context context) {
		return SUCCESS;
	}

	/** A plain dialog telling that the Google+ app is unavailable (errorCode). */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("The Google+ app is not available (error " + errorCode + ").")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
