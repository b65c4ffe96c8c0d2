/*
 * Signs the user in with Google+ through a PlusClient and hands the profile to PreparingProfile.
 * onCreate builds the client and fires a sign-in tap, and onStart opens the connection. Failures
 * go to onConnectionFailed, which launches the resolution screen and keeps the result for later
 * taps; onActivityResult reconnects once that screen returns OK. On connection, onConnected stores
 * the account name and requests the "me" profile, which onPersonLoaded packs into a Bundle for the
 * next screen.
 */
package orm.evlatia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.GooglePlusUtil;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.model.people.Person;

import java.io.InputStream;
import java.util.ArrayList;

public class GoogleMainActivity extends Activity implements
        GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener,
        View.OnClickListener, PlusClient.OnPersonLoadedListener {

    private static final String TAG = GoogleMainActivity.class.getSimpleName();
    /**
     * Shared by every startResolutionForResult call so onActivityResult can recognise the return
     * from the resolution screen.
     */
    private static final int REQUEST_CODE_RESOLVE_ERR = 9000;
    private static String url = "http://api.messaging.example/?reqType=login&email=";
    String Gender, profilepic,Finalpropic, Name,dob,Location;
    int Gen;
    String response;
    String accountName;
    ArrayList<Person.PlacesLived> Loc;
    RelativeLayout rel_bg;

    String Email_id;
    String googleId;
   
    SharedPreferences pref;
    InputStream is;
    private ProgressDialog mConnectionProgressDialog;
    private PlusClient mPlusClient;
    /**
     * Last failure passed to onConnectionFailed; null until a failure occurs, and set back to null
     * when launching its resolution throws.
     */
    private ConnectionResult mConnectionResult;
    private Button btnSignIn;
    private TextView textUserName;
    /**
     * Indexed by the "bgset" value in the "EvlaTia" preferences, so a stored 2 selects bg3 and a
     * missing value selects bg1.
     */
    int bg[]={R.drawable.bg1,R.drawable.bg2,R.drawable.bg3,R.drawable.bg4,R.drawable.bg5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.google_activity_main);
        
        String[] SCOPES = { "https://www.googleapis.com/auth/plus.login" };
        
		// This activity serves as context, connection listener and failure listener; the client
		// asks for the plus.login scope and does not connect until onStart.
		mPlusClient = new PlusClient.Builder(this, this, this).setScopes(SCOPES).setVisibleActivities("http://schemas.google.com/AddActivity")
				.build();
        
        mConnectionProgressDialog = new ProgressDialog(this);
        mConnectionProgressDialog.setMessage("Signing in...");
        
        pref = getApplicationContext().getSharedPreferences("EvlaTia",MODE_PRIVATE);
        
        btnSignIn = (Button) findViewById(R.id.google_sign_in_button);
        btnSignIn.setOnClickListener(this);
        
        rel_bg=(RelativeLayout)findViewById(R.id.rel_bg);
        rel_bg.setBackgroundResource(bg[pref.getInt("bgset", 0)]);
        
        textUserName = (TextView) findViewById(R.id.google_txt_user_name);
   
        // If the Google+ app check fails, an error dialog for that status is shown, but the click
        // below still runs.
        int avilable = GooglePlusUtil.checkGooglePlusApp(this);
        if (avilable != ConnectionResult.SUCCESS) {
            GooglePlusUtil.getErrorDialog(avilable, this, 0).show();
        } else {
            btnSignIn.setOnClickListener(this);
        }
        // Runs onClick at once: the client is not connected yet and no failure is stored, so the
        // only effect is showing the "Signing in..." dialog while onStart starts connecting.
        btnSignIn.performClick();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // A failure without a resolution is only stored; one with a resolution is launched at
        // once, and if its intent cannot be sent the client tries to connect again.
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(this,
                        REQUEST_CODE_RESOLVE_ERR);
            } catch (IntentSender.SendIntentException e) {
                mPlusClient.connect();
            }
        }
        mConnectionResult = result;
    }

    public void onConnected() {
        
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // Only a successful return from the resolution screen causes a reconnect; disconnecting
        // first makes connect start a fresh attempt.
        if (requestCode == REQUEST_CODE_RESOLVE_ERR && responseCode == RESULT_OK) {
            mPlusClient.disconnect();
            mPlusClient.connect();
        }
    }

    @Override
    public void onClick(View view) {
        // Taps while disconnected either wait behind the dialog, when no failure is stored, or
        // replay the stored failure's resolution.
        if (view.getId() == R.id.google_sign_in_button && !mPlusClient.isConnected()) {
            if (mConnectionResult == null) {
                mConnectionProgressDialog.show();
            } else {
                try {
                    mConnectionResult.startResolutionForResult(this,
                            REQUEST_CODE_RESOLVE_ERR);
                } catch (IntentSender.SendIntentException e) {
                    mConnectionResult = null;
                    mPlusClient.connect();
                }
            }
        }
        else if(mPlusClient.isConnected() && btnSignIn.getText().equals(getString(R.string.btn_signout))){
			
			// Sign-out runs only when connected and the button shows the sign-out string; the
			// default account is cleared before disconnecting, and the button and name are reset.
			mPlusClient.clearDefaultAccount();
			mPlusClient.disconnect();
			btnSignIn.setText(getString(R.string.btn_signin));
			(textUserName).setText("");
		}
    }

    @Override
    public void onDisconnected() {
        Log.e("xxxxxxxxxxxxxxxxx", "disconnected");
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPlusClient.connect();
    }



	@Override
	public void onPersonLoaded(ConnectionResult status, Person person) {
		Log.v("onPersonLoaded - ConnectionResult",status+"");
		Log.v("onPersonLoaded - person",person+"");
		// Any status other than SUCCESS is ignored apart from the log lines above.
		if(status.getErrorCode()==ConnectionResult.SUCCESS)
		{
			Log.v(TAG,"Display  : "+person.getDisplayName());
			Log.v(TAG,"Display Name: "+person.getBirthday());
			
			Name = person.getDisplayName();
			dob=person.getBirthday();
			Location=person.getCurrentLocation();
			Gen = person.getGender();
			googleId = person.getId();
			// Any gender code other than 0 is labelled Female, so 1 and every other value give
			// "Female".
			if (Gen == 0) {
				Gender = "Male";
			} else {
				Gender = "Female";
			}
			// The URL is rewritten below: ".../photo.jpg?sz=50" becomes ".../photo.jpg?sz=200",
			// and a URL without that exact text is passed on unchanged.
			profilepic = person.getImage().getUrl();
			// Request a larger version of the profile picture
			Finalpropic = profilepic.replace("?sz=50", "?sz=200");		
            

            Bundle intentBundle = new Bundle();
            intentBundle.putString("email", accountName);
            intentBundle.putString("gender", Gender);
            intentBundle.putString("userNameView",Name);
            intentBundle.putString("dob", dob);
            intentBundle.putString("location", Location);
            intentBundle.putString("googleprofilepic",Finalpropic );
        
           	 Intent intent = null;
           	 
           	 intent = new Intent(GoogleMainActivity.this,PreparingProfile.class);
   			 intent.putExtra("userInfoGoogle",intentBundle);
   			 startActivity(intent);
			
		}
	}

    @Override
	public void onConnected(Bundle connectionHint) {
		mConnectionProgressDialog.dismiss();
        // Read before loadPerson so that onPersonLoaded, which receives the profile later, can put
        // it in the bundle as "email".
        accountName = mPlusClient.getAccountName();
        mPlusClient.loadPerson(this, "me");
        		
        Toast.makeText(this, accountName + " is connected.", Toast.LENGTH_LONG).show();
        btnSignIn.setText("Signout");
        getApplicationContext();
	}


}
