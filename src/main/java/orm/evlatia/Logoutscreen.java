/*
 * Signs the user out of Google+ through a PlusClient and sends them to GoogleMainActivity.
 * onCreate builds the client and checks the Google+ app, and the logout button gets its listener
 * only when that check succeeds. onStart connects, and onConnected then presses the button; the
 * listener clears the default account, disconnects, reconnects and starts GoogleMainActivity.
 * Failures that can be resolved start a resolution flow under REQUEST_CODE_RESOLVE_ERR, and
 * onActivityResult reconnects when it succeeds.
 */
package orm.evlatia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.GooglePlusUtil;
import com.google.android.gms.plus.PlusClient;

import java.io.InputStream;

public class Logoutscreen extends Activity implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener {

	Button bt1;
	InputStream is;
	String profilepic;
	private static final String TAG = GoogleMainActivity.class.getSimpleName();
	private PlusClient mPlusClient;

	private TextView textUserName;

	private ConnectionResult mConnectionResult;

	private Button btnSignIn;

	private ProgressDialog mConnectionProgressDialog;
	/**
	 * onActivityResult matches this code to know a result belongs to the connection resolution
	 * flow.
	 */
	private static final int REQUEST_CODE_RESOLVE_ERR = 9000;
	private static String url="http://webapi.loginhost.example/?reqType=login&email=";
	String response;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logoutfile);

		bt1 = (Button)findViewById(R.id.logout_bt1);

		String[] SCOPES = {
				"https://www.googleapis.com/auth/plus.login","https://www.googleapis.com/auth/plus.me"
		};
		// The activity is passed three times, as context, as connection callbacks and as failure
		// listener.
		mPlusClient = new PlusClient.Builder(this, this , this)
		.setScopes(SCOPES)
		.setVisibleActivities("http://schemas.google.com/AddActivity")
		.build();


		mConnectionProgressDialog = new ProgressDialog(this);
		mConnectionProgressDialog.setMessage("Signing in...");


		int available = GooglePlusUtil.checkGooglePlusApp(this);
		// When the app check fails, only the error dialog is shown and bt1 never gets a listener,
		// so the performClick in onConnected does nothing.
		if (available != GooglePlusUtil.SUCCESS) 
		{

			GooglePlusUtil.getErrorDialog(
					available, this, 0 /* request code */).show();

		}
		else
		{
			bt1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mPlusClient.isConnected()) {
	    				// The default account is cleared while the client is still connected, then
	    				// disconnect and connect start a new session.
	    				mPlusClient.clearDefaultAccount();
						mPlusClient.disconnect();
						mPlusClient.connect();

					}
					Intent i=new Intent(getApplicationContext(),GoogleMainActivity.class);
					startActivity(i);	
					
				}
			});
		}
	}


	@Override
	public void onConnectionFailed(ConnectionResult result) {

		// Only failures with a resolution start the flow, but the result is stored in either case.
		if (result.hasResolution()) {
			try {
				result.startResolutionForResult(this, REQUEST_CODE_RESOLVE_ERR);
			} catch (IntentSender.SendIntentException e) {
				// If the resolution intent cannot be sent, the code simply tries to connect again.
				mPlusClient.connect();
			}
		}

		mConnectionResult = result;

	}


	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		// A cancelled or failed resolution leaves the client disconnected.
		if (requestCode == REQUEST_CODE_RESOLVE_ERR && responseCode == RESULT_OK) {
			mPlusClient.disconnect();
			mPlusClient.connect();
		}
	}

	public void onConnected() {
	}


	@Override
	public void onConnected(Bundle connectionHint) {
		// logs out as soon as the client is connected, without waiting for a user click
		bt1.performClick();
	}


	@Override
	public void onDisconnected() {
		Log.e("xxxxxxxxxxxxxxxxx","disconnected");

	}

	@Override
	protected void onStart() {
		super.onStart();
		// connect() runs on every start, and onConnected fires later, when the connection is made.
		mPlusClient.connect();
	}



}
