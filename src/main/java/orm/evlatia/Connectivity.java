/*
 * Holds two static helpers: checkConnectivity reports whether the active network is connected, and
 * inFo shows a cancelable dialog with the given message and one OK button that only dismisses it.
 */
package orm.evlatia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check shared by the screens, and the message dialog they show when it fails.
 */
public class Connectivity {

	public static boolean checkConnectivity(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as offline; a network that exists but is
		// still connecting also counts as offline.
		return info != null && info.isConnected();
	}

	/**
	 * The context must be one that can show a window, such as an activity, since the dialog is
	 * shown at once.
	 */
	public static void inFo(Context context, String s) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(s).setCancelable(true);
		builder.setTitle("Social Brim");
		builder.setIcon(null);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}
}
