/*
 * Lets the user edit location, bio, relationship status and profile privacy, and share the app.
 * onCreate loads the saved values from shared preferences into the views and into the updated_*
 * fields, and the listeners keep those fields current as the user edits. Submitting runs
 * UpdateProfile, which posts the fields on a background thread. Only when a reply is read does it
 * write them to the application bean and preferences, then show the server text in a dialog.
 * Toggling privacy saves the new value at once, then Privacyset or PrivacyUnset calls the server
 * and writes the old value back if the call fails.
 */
package orm.evlatia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.facebook.widget.WebDialog.OnCompleteListener;
import com.calridex.UserDatainfobean;
import com.telveto.android.slideout.SlideoutActivity;
import com.lovy.quickaction3d.ActionItem;
import com.lovy.quickaction3d.QuickAction;
import com.lovy.quickaction3d.QuickAction.OnActionItemClickListener;
import com.evlatia.slide.MenuActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;

public class EditProfileActivity extends Activity implements OnClickListener{
	EditText loc,bio;
	ImageView Sidepanel_btn;
	RadioButton  bn_other,bn_committed,bn_single;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	ToggleButton toggle;
	/**
	 * Pending edits shared by the listeners and the AsyncTasks; updated_status stays null when the
	 * saved status matches none of the three known values and no radio button has been checked
	 * yet.
	 */
	String updated_bio,updated_loc,updated_status;
	Button Tab_event,tab_people,tab_share;
	/**
	 * Either "on" or "off", kept in step with the toggle and the "privacy" preference.
	 */
	String  updated_hide;
	String url_updatepro = "https://webapi.mingleapp.example/V2/?reqType=updateProfile";
	/**
	 * The hide and unhide URLs end in the userId parameter, so the privacy tasks append the saved
	 * "myid" value to them.
	 */
	String url_hide="http://webapi.mingleapp.example/V2/?reqType=setProfilePrivate&userId=";
	String url_unhide="http://webapi.mingleapp.example/V2/?reqType=unsetProfilePrivate&userId=";
	/**
	 * Set by whichever request task is running; each task closes it after reading the body.
	 */
	InputStream is;
	BufferedReader reader;
	/**
	 * response holds the last UpdateProfile body, which the success dialog shows as its message.
	 */
	String response,check_click;
	UserDatainfobean  userbean;
	ProgressDialog pb;
	JSONArray jarr;
	QuickAction quickAction;
	ImageView submit,edit_interest;
	UpdateProfile updateProfile=new UpdateProfile();
	
	/**
	 * Action ids for the share popup; onItemClick branches on these ids, not on the item position.
	 */
	private static final int ID_FACEBOOK =1;
	private static final int ID_EMAIL = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_profile_activity);
		// The same preference file is read here and written by all three tasks; the single editor
		// is reused for every commit.
		preferences = this.getApplicationContext().getSharedPreferences(
				"EvlaTia", Context.MODE_PRIVATE);
		editor = preferences.edit();
		
		bn_other =(RadioButton) findViewById(R.id.edit_pro_rstatus_other);
		bn_committed=(RadioButton) findViewById(R.id.edit_pro_rstatus_committed);
		bn_single=(RadioButton) findViewById(R.id.edit_pro_rstatus_single);
		submit=(ImageView) findViewById(R.id.edit_pro_submit);
		edit_interest=(ImageView) findViewById(R.id.edit_pro_interest);
		toggle=(ToggleButton) findViewById(R.id.togglebutton);
		loc=(EditText) findViewById(R.id.edit_pro_loc);
		bio=(EditText) findViewById(R.id.edit_pro_bio);
		Sidepanel_btn=(ImageView) findViewById(R.id.Sidepanel_btn);
		RadioGroup radiogroup_rstatus =(RadioGroup)findViewById(R.id.edit_pro_rstatus_selection);
		userbean=(UserDatainfobean)getApplication();
		Tab_event=(Button) findViewById(R.id.tab_events);
		tab_people=(Button) findViewById(R.id.tab_People);
		tab_share=(Button) findViewById(R.id.tab_Share);
		Tab_event.setOnClickListener(this);
		tab_people.setOnClickListener(this);
		tab_share.setOnClickListener(this); 
		loc.setText(preferences.getString("location", ""));
		bio.setText(preferences.getString("bio", ""));
		
		// Restores the saved status: the chosen button gets its selected drawable (s1, c1 or o1)
		// and the other two get the unselected one. updated_status is seeded here so an untouched
		// status is still sent on submit.
		if (preferences.getString("rstatus", "").equalsIgnoreCase("single")) {
			
           updated_status="single";
			bn_single.setBackgroundResource(R.drawable.s1);
			bn_committed.setBackgroundResource(R.drawable.c2);
			bn_other.setBackgroundResource(R.drawable.o2);

		}

		else if (preferences.getString("rstatus", "").equalsIgnoreCase(
				"committed")) {
			updated_status="committed";
			bn_single.setBackgroundResource(R.drawable.s2);
			bn_committed.setBackgroundResource(R.drawable.c1);
			bn_other.setBackgroundResource(R.drawable.o2);
		}

		else if (preferences.getString("rstatus", "").equalsIgnoreCase(
				"other")) {
			updated_status="other";
			bn_single.setBackgroundResource(R.drawable.s2);
			bn_committed.setBackgroundResource(R.drawable.c2);
			bn_other.setBackgroundResource(R.drawable.o1);
		}
		
		
		// A missing "privacy" key counts as "off".
		if (preferences.getString("privacy", "off").equalsIgnoreCase("off")) {
			toggle.setChecked(false);
			updated_hide="off";
		}

		else {
			updated_hide="on";
			toggle.setChecked(true);
		}
		
		// The listener is attached only after setChecked above, so restoring the saved state
		// starts no network call; from here on, each user toggle does.
		toggle.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// make the profile private/public :
				if (isChecked) {
					// The preference is written before the request so it follows the toggle at
					// once; Privacyset writes "off" back if the request fails.
					updated_hide="on";
					editor.putString("privacy", "on");
					editor.commit();
					new Privacyset().execute();
				}

				else {
					// Same pattern for going public; PrivacyUnset writes "on" back on failure.
					updated_hide="off";
					editor.putString("privacy", "off");
					editor.commit();
					new PrivacyUnset().execute();
				}
			}
		});
		
		//quick action
    	quickAction = new QuickAction(EditProfileActivity.this, QuickAction.HORIZONTAL);
        ActionItem emailshr	= new ActionItem(ID_EMAIL,"Others", getResources().getDrawable(R.drawable.othershare));
        ActionItem fbshr = new ActionItem(ID_FACEBOOK,	"Facebook", getResources().getDrawable(R.drawable.facebook));
        quickAction.addActionItem(emailshr);
        quickAction.addActionItem(fbshr);
        quickAction.setOnActionItemClickListener(new OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
	        quickAction.getActionItem(pos);
	        if (actionId == ID_EMAIL) {
	        	// The app icon is compressed to PNG and inserted into the media store so that its
	        	// content URI can be attached as EXTRA_STREAM.
	        	Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.iconappandroid);
				ByteArrayOutputStream blob = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100 /* ignored for PNG */, blob);
				blob.toByteArray();
				// Subject, text and PNG type are set before the try, so only the image insert and
				// the activity start can fail.
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"EvlaTia");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL  , "");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Join me on evlaTia , It is available on google play store"
						+"\n"+"https://play.google.com/store/apps/details?id=orm.evlatia");
				emailIntent.setType("image/png");
				// Any exception while inserting the image or starting the send intent is reported
				// to the user as a network error toast.
				try {
					String path = android.provider.MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null);
					Uri screenshotUri = Uri.parse(path);
					emailIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
					startActivity(emailIntent);
				} catch (Exception e) {
					Toast.makeText(EditProfileActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
				}
			
			
			
				
	        }
	        
	        else if (actionId == ID_FACEBOOK) {
	        	// The feed dialog opens only when an active, opened Facebook session exists;
	        	// otherwise a toast asks the user to log in through Facebook.
	        	Session session = Session.getActiveSession();
	        	userbean.getGooglecheck();
	        	if (session != null && session.isOpened()) {
	        		Bundle params = new Bundle();
	        		params.putString("name", "EvlaTia");
	        		params.putString("caption", "Join me on EvlaTia");
	        		params.putString("description", "Am using EvlaTia, App available on Google Play Store");
	        		params.putString("link", "https://play.google.com/store/apps/details?id=orm.evlatia");
	        		params.putString("picture","http://webapi.mingleapp.example/V2/images/Iconandroid.png");
	        		WebDialog.FeedDialogBuilder fb=new  WebDialog.FeedDialogBuilder(EditProfileActivity.this,Session.getActiveSession(),params);
	        		final WebDialog fbDialog = fb.build();
	        		
	        		fbDialog.show();
	        		
	        		// The completion callback only logs the returned bundle or the error.
	        		fb.setOnCompleteListener(new OnCompleteListener() {
						
						@Override
						public void onComplete(Bundle values, FacebookException error) {
							if(values!=null){
								Log.v("bundle", values+"");
								
							}
							if(error!=null){
								Log.v("bundle", error+"");
							}
						}
					});
					
				}
				else{
					Toast.makeText(EditProfileActivity.this,"Please login though facebook...", Toast.LENGTH_SHORT).show();
				}
	           
	        }
		}
        });
        
        
        
		// Mirrors the restore logic in onCreate for user selections; an unknown id falls back to
		// "other" without changing any background.
		radiogroup_rstatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if(checkedId== R.id.edit_pro_rstatus_single){
				updated_status="single";
				bn_single.setBackgroundResource(R.drawable.s1);
				bn_committed.setBackgroundResource(R.drawable.c2);
				bn_other.setBackgroundResource(R.drawable.o2);
			}
			else if(checkedId== R.id.edit_pro_rstatus_committed){
				updated_status="committed";
				bn_single.setBackgroundResource(R.drawable.s2);
				bn_committed.setBackgroundResource(R.drawable.c1);
				bn_other.setBackgroundResource(R.drawable.o2);
			}
			else if(checkedId== R.id.edit_pro_rstatus_other){
				updated_status="other";
				bn_single.setBackgroundResource(R.drawable.s2);
				bn_committed.setBackgroundResource(R.drawable.c2);
				bn_other.setBackgroundResource(R.drawable.o1);
			}
			else{
				updated_status="other";
			}
		}
	});
		
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text fields are read at click time because UpdateProfile reads these fields,
				// not the views, from its background thread.
				updated_bio=bio.getText().toString();
				updated_loc=loc.getText().toString();
				new UpdateProfile().execute();
				
			}
		});
		
		
		
		
		edit_interest.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				updated_bio=bio.getText().toString();
				updated_loc=loc.getText().toString();
				// Compares the saved values with the pending ones, ignoring case. If all four
				// match, the next screen gets a null "bundle_extra"; otherwise it gets a bundle
				// with status, bio and loc. Privacy takes part in the check but is not put in the
				// bundle. A null updated_status never matches, so that case always takes the
				// bundle path.
				if(preferences.getString("bio", "").equalsIgnoreCase(updated_bio)
						&& preferences.getString("location", "").equalsIgnoreCase(updated_loc)
						&& preferences.getString("rstatus", "").equalsIgnoreCase(updated_status)
						&& preferences.getString("privacy", "").equalsIgnoreCase(updated_hide)){
		
					
				Intent intent = new Intent(EditProfileActivity.this,EditProfile_editInterests.class);
				
				// nothing was changed, so no pending edits are passed on
				intent.putExtra("bundle_extra", (Bundle) null);
				startActivity(intent);
				
				}
				
				else{
				
				bundle.putString("status", updated_status);
				updated_bio=bio.getText().toString();
				updated_loc=loc.getText().toString();
				bundle.putString("bio", updated_bio);
				bundle.putString("loc", updated_loc);
				Intent intent = new Intent(EditProfileActivity.this,EditProfile_editInterests.class);
				
				intent.putExtra("bundle_extra", bundle);
				startActivity(intent);
				}
				
				
				
				
			}
		});
		
		
		
		
		Sidepanel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					// Converts 75 dp to pixels for the slide-out width; on a screen with density
					// 2.0 that gives 150 px.
					int width = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 75, getResources()
							.getDisplayMetrics());
					SlideoutActivity.prepare(EditProfileActivity.this,
							R.id.inner_content, width, Sidepanel_btn, "0","CattleFaxData");
					startActivity(new Intent(EditProfileActivity.this,
							  MenuActivity.class));
					overridePendingTransition(0, 0);
				} catch (Exception e) {
					System.gc();
				}
			}
		});
		
		
		
	}
	
	
/**
 * Shows the server reply as the message; tapping Okay opens the profile screen with check_home set
 * to "1". This activity is not finished here.
 */
public void dialog_success(String response){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(EditProfileActivity.this);
		
	    builder.setMessage(response);
	    
	    builder.setNegativeButton("Okay", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        
	        String check_home="1";
	       
	        Intent intent = new Intent(EditProfileActivity.this,ExistingUserProfileActivity.class);
	    	intent.putExtra("check_home", check_home);
	    	startActivity(intent);
	        }
	    });
	    
	   
	   
	    builder.show();
	}
	
	@Override
	public void onClick(View v) {
		// Events and People replace this screen with the pump_bottom exit animation and finish it;
		// Share opens the popup anchored to the tapped tab.
		switch(v.getId())
		{
		
		case R.id.tab_events:
			Intent i=new Intent(getApplicationContext(),Search_Events_Screen.class);
			startActivity(i);
			overridePendingTransition(0, R.anim.pump_bottom);
			finish();
			break;
			
		case R.id.tab_People:
			Intent i2=new Intent(getApplicationContext(),Search_People_Activtiy.class);
			startActivity(i2);
			overridePendingTransition(0, R.anim.pump_bottom);
			finish();
			break;
			
		case R.id.tab_Share:
			quickAction.show(v);
			break;
			
			}
		
	}
	
	@Override
	public void onBackPressed() {
		// After the default back handling, starts the profile screen in a fresh task, clearing the
		// back stack through CLEAR_TASK with NEW_TASK, and passes check_home "1".
		super.onBackPressed();
		Intent intent = new Intent(EditProfileActivity.this,ExistingUserProfileActivity.class);
		String check_home="1";
		intent.putExtra("check_home", check_home);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
	
	/**
	 * The dialog cannot be cancelled, so the user cannot dismiss it while UpdateProfile runs; only
	 * its onPostExecute dismisses it.
	 */
	private void progressDialog(Activity parent) {
		pb=new ProgressDialog(parent);
		pb.setMessage("Please Wait....");
		pb.setIcon(R.drawable.iconappandroid);
		pb.setTitle("");
		pb.setCancelable(false);
		
		pb.show();
	}
	

	
	@Override
	protected void onResume() {
		super.onResume();
		 // Closes the screen on any resume without connectivity, including the first resume right
		 // after onCreate.
		 if (!Connectivity.checkConnectivity(EditProfileActivity.this)) {
			 Toast.makeText(getBaseContext(),"Internet Connectivity is not available",Toast.LENGTH_LONG).show();
			 finish();
		 }
	}
	
	/**
	 * Posts the pending edits and commits them locally only when a body was read; the execute
	 * parameters are not used.
	 */
	public class UpdateProfile extends AsyncTask<String, Integer, String>{
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog(EditProfileActivity.this);
	} 

	@Override
	protected String doInBackground(String... params) {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(
					url_updatepro);
			// Form fields sent: userId from preferences, then location, rStatus and bio from the
			// pending edits.
			List value = new ArrayList();
			value.add(new BasicNameValuePair("userId", preferences
					.getString("myid", "")));
			value.add(new BasicNameValuePair("location", updated_loc));
			value.add(new BasicNameValuePair("rStatus", updated_status));
			value.add(new BasicNameValuePair("bio", updated_bio));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(value);
			httppost.setEntity(entity);
			HttpResponse httpResponse = httpclient.execute(httppost);

			HttpEntity httpEntity = httpResponse.getEntity();
			is = httpEntity.getContent();

			// Reads the body as ISO-8859-1, line by line, and adds a newline after each line, so a
			// one-line reply "ok" becomes "ok\n".
			BufferedReader reader = new BufferedReader(new InputStreamReader(is,
					"iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();

			response = sb.toString();
			return response;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after a protocol or IO exception; null tells onPostExecute to show the
		// error toast and skip saving.
		return null; 
	}
	@Override
	protected void onPostExecute(String result) {
		pb.dismiss();
		if (result == null) {
			Toast.makeText(EditProfileActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
			return;
		}
		// Local copies change only after a reply arrives, so a failed request leaves the bean and
		// the preferences as they were.
		userbean.setRstauts(updated_status);
		userbean.setBio(updated_bio);
		userbean.setLocation(updated_loc);
		editor.putString("rstatus", updated_status);
		editor.putString("bio", updated_bio);
		editor.putString("location", updated_loc);
		editor.commit();
		dialog_success(response);
	}
     }
	
	
	/**
	 * Asks the server to make the profile private. doInBackground always returns null, so success
	 * is carried by sent instead of the result.
	 */
	public class Privacyset extends AsyncTask<android.R.string, android.R.integer, android.R.string> {
		/**
		 * Becomes true only after the whole body has been read without an exception.
		 */
		boolean sent;
		@Override
		protected android.R.string doInBackground(android.R.string... params) {
			try {
				StringBuilder sbb=new StringBuilder(url_hide);
				sbb.append(preferences.getString("myid", ""));
				String finalurl=sbb.toString();
				HttpParams Params = new BasicHttpParams();
				Params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
						HttpVersion.HTTP_1_1);
				HttpClient httpClient = new DefaultHttpClient(Params);
				HttpPost httpPost = new HttpPost(finalurl);
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				sent = true;

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;

		}

		@Override
		protected void onPostExecute(android.R.string result) {
			super.onPostExecute(result);
			// On failure the preference goes back to "off", undoing the write made by the toggle
			// listener.
			if (!sent) {
				editor.putString("privacy", "off");
				editor.commit();
				Toast.makeText(EditProfileActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
				return;
			}
			// On success the bean is updated as well, and the preference is written again as "on".
			userbean.setPrivacy("on");
			editor.putString("privacy", "on");
			editor.commit();

		}
	 } 
	
	/**
	 * Counterpart of Privacyset for making the profile public: the same request shape with the
	 * unhide URL, and on failure the preference is set back to "on".
	 */
	public class PrivacyUnset extends AsyncTask<android.R.string, android.R.integer, android.R.string> {
		boolean sent;
		@Override
		protected android.R.string doInBackground(android.R.string... params) {

			try {
				StringBuilder sbb=new StringBuilder(url_unhide);
				sbb.append(preferences.getString("myid", ""));
				String finalurl=sbb.toString();
				HttpParams Params = new BasicHttpParams();
				Params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
						HttpVersion.HTTP_1_1);
				HttpClient httpClient = new DefaultHttpClient(Params);
				HttpPost httpPost = new HttpPost(finalurl);
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				sent = true;

			} catch (ClientProtocolException e) {
				e.printStackTrace();

			} catch (IOException e) {
				e.printStackTrace();

			}

			return null;

		}

		@Override
		protected void onPostExecute(android.R.string result) {
			super.onPostExecute(result);
			if (!sent) {
				editor.putString("privacy", "on");
				editor.commit();
				Toast.makeText(EditProfileActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
				return;
			}
			// The bean learns of the change only after the server call has succeeded.
			userbean.setPrivacy("off");
			editor.putString("privacy", "off");
			editor.commit();

		}
	 } 
		
}
