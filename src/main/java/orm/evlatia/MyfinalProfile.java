/*
 * Shows a signed-in user's finished profile, built from intent extras. It saves the hobby list to
 * shared preferences, copies the profile into the application-wide bean and posts it as JSON to
 * the server. onCreate starts getprofilepic and PostData. getprofilepic's onPostExecute shows the
 * picture and starts GetId. GetId's onPostExecute stores the returned user id, starts
 * RegisterUserDevice and writes the profile fields to preferences. Field is is shared by PostData
 * and GetId for reading responses. The share tab, the Google and Facebook icons and hobby rows
 * start sharing flows or other screens.
 */
package orm.evlatia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.socialbrim.lazyloading.ImageLoader;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.calridex.UserDatainfobean;
import com.google.android.gms.plus.PlusShare;
import com.telveto.android.slideout.SlideoutActivity;
import com.seltavel.AdapterforHobbiesinexistingprofile;
import com.seltavel.DisplayAdapter;
import com.seltavel.HobbiesInfoBean;
import com.loopj.android.image.SmartImageView;
import com.lovy.quickaction3d.ActionItem;
import com.lovy.quickaction3d.QuickAction;
import com.evlatia.slide.MenuActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives clicks for the tabs, side panel and share icons through onClick, and hobby row taps
 * through onItemClick.
 */
public class MyfinalProfile extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	String Profilepic, FacebookId;
	String gender, rstatus, userbio, Name, Email, Location, dob;
	/**
	 * myID holds the server user id; it is set only by GetId, so it is null until that task
	 * finishes.
	 */
	String response, myprofilepic, myID, response2;
	SmartImageView ppv;
	InputStream is;
	TextView tvUsername, tvGender, tvbio, tvDob, tvRstatus, tvLocation;
	/**
	 * Parallel arrays: index i of each holds the name, icon URL and id of the same hobby in lst.
	 */
	String[] mStringArray, iconurllist, hobbyids_array;
	ImageView SidePanel, iv_fb, iv_google;
	ImageLoader imageManager;
	Button Tab_event;
	Button tab_people;
	Button tab_share;
	/**
	 * json is filled by SendjsonData and read by PostData as the userData form field.
	 */
	String json, finaljson;
	UserDatainfobean bean;
	SharedPreferences.Editor prefsEditor;
	SharedPreferences myPrefs;
	WebDialog dialog;
	ProgressBar bar;
	ArrayList<UserDatainfobean> userlst = new ArrayList<UserDatainfobean>();
	ArrayList<String> hobbyids = new ArrayList<String>();
	String[] hobby_ids = null;
	/**
	 * Action ids for the share menu; the quick action listener tells Email from Facebook by these
	 * values, not by position.
	 */
	private static final int ID_FACEBOOK = 1;
	private static final int ID_EMAIL = 2;
	QuickAction quickAction;
	/**
	 * Set while a WebDialog from showDialogWithoutNotificationBar is showing; its completion
	 * listener resets both to null.
	 */
	String dialogAction;
	Bundle dialogParams;
	ListView lv;
	/**
	 * Hobbies passed in the intent; they drive the list, the saved preference strings, the hobbies
	 * JSON and item clicks.
	 */
	ArrayList<HobbiesInfoBean> lst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myprofilescreen);
		imageManager = new ImageLoader(MyfinalProfile.this);
		// The same preferences later also receive the profile fields and user id written by GetId.
		myPrefs = getSharedPreferences("EvlaTia", Context.MODE_PRIVATE);
		prefsEditor = myPrefs.edit();
		lv = (ListView) findViewById(R.id.list_inprofile);

		iv_fb = (ImageView) findViewById(R.id.iv_fb);
		iv_google = (ImageView) findViewById(R.id.iv_gmail);

		// The intent must carry "lstHobbies"; a missing list would be null and fail at isEmpty
		// below.
		lst = getIntent().getExtras().getParcelableArrayList("lstHobbies");

		if (!lst.isEmpty()) {
			mStringArray = new String[lst.size()];
			iconurllist = new String[lst.size()];
			hobbyids_array = new String[lst.size()];

			for (int i = 0; i < lst.size(); i++) {
				mStringArray[i] = lst.get(i).getHobbyName();
				iconurllist[i] = lst.get(i).getImageUrl();
				hobbyids_array[i] = lst.get(i).getId();

			}
			// Joins with a trailing comma, e.g. names "Chess" and "Golf" become "Chess,Golf,"; the
			// ids and icon strings below follow the same format.
			StringBuilder sb_name = new StringBuilder();
			for (int i = 0; i < mStringArray.length; i++) {
				sb_name.append(mStringArray[i]).append(",");
			}

			prefsEditor.putString("hobbynames", sb_name.toString());

			StringBuilder sb_ids = new StringBuilder();
			for (int i = 0; i < hobbyids_array.length; i++) {
				sb_ids.append(hobbyids_array[i]).append(",");
			}

			prefsEditor.putString("hobbyids", sb_ids.toString());

			StringBuilder sb_icon = new StringBuilder();
			for (int i = 0; i < iconurllist.length; i++) {
				sb_icon.append(iconurllist[i]).append(",");
			}

			prefsEditor.putString("hobbyicons", sb_icon.toString());
			// commit writes synchronously, so the three strings are stored together before the
			// adapter is set.
			prefsEditor.commit();

			lv.setAdapter(new DisplayAdapter(MyfinalProfile.this, lst));
		} else {

			// With no hobbies, the earlier saved strings are removed so no stale list remains.
			prefsEditor.remove("hobbyicons");
			prefsEditor.remove("hobbyids");
			prefsEditor.remove("hobbynames");
			prefsEditor.commit();

			// These locals shadow the fields, so the field arrays stay null here. The adapter gets
			// one placeholder row and no icons.
			String[] iconurllist = new String[] {};
			String[] mStringArray = new String[] { "No Interests Selected" };
			String check_hobby = "hobby";
			AdapterforHobbiesinexistingprofile adapterclass = new AdapterforHobbiesinexistingprofile(
					MyfinalProfile.this, mStringArray, iconurllist, check_hobby);
			lv.setAdapter(adapterclass);

		}

		bar = (ProgressBar) findViewById(R.id.progress);
		bar.setVisibility(View.GONE);
		ppv = (SmartImageView) findViewById(R.id.final_profile_image);

		Tab_event = (Button) findViewById(R.id.tab_events);
		tab_people = (Button) findViewById(R.id.tab_People);
		tab_share = (Button) findViewById(R.id.tab_Share);

		Tab_event.setOnClickListener(MyfinalProfile.this);
		tab_people.setOnClickListener(MyfinalProfile.this);
		tab_share.setOnClickListener(MyfinalProfile.this);
		iv_google.setOnClickListener(MyfinalProfile.this);
		iv_fb.setOnClickListener(MyfinalProfile.this);

		// The "bundlepro" bundle is required, and its "email" must be non-null because it is
		// trimmed at once.
		Bundle bg = getIntent().getExtras().getBundle("bundlepro");

		Name = bg.getString("username");
		Email = bg.getString("email").trim();
		Location = bg.getString("location");
		dob = bg.getString("dob");
		Profilepic = bg.getString("userprofilepic");
		gender = bg.getString("gender");
		rstatus = bg.getString("rstatus");
		userbio = bg.getString("bio");
		FacebookId = bg.getString("userfacebookId");
		// A present userprofilepic value is treated as a Facebook id and turned into a Graph
		// picture URL 200 pixels wide. Otherwise the Google picture URL from the bundle is used.
		if (Profilepic != null) {
			myprofilepic = new StringBuilder("http://graph.facebook.com/")
					.append(Profilepic.trim()).append("/picture?width=200")
					.toString();
		} else {
			myprofilepic = bg.getString("googleprofilepic");
		}

		// The cast requires the app's Application class to be UserDatainfobean, so the data stays
		// visible to other screens.
		bean = (UserDatainfobean) getApplication();
		bean.setName(Name);
		bean.setEmailId(Email);
		bean.setLocation(Location);
		bean.setDob(dob);
		bean.setGender(gender);
		bean.setRstauts(rstatus);
		// myID is still null at this point; GetId's onPostExecute sets the real id on the bean
		// later.
		bean.setRegId(myID);
		bean.setBio(userbio);
		bean.setProfilepic(myprofilepic);
		bean.setFacebookId(FacebookId);
		bean.setLsthobbies(lst);

		tvUsername = (TextView) findViewById(R.id.final_profile_name);
		tvGender = (TextView) findViewById(R.id.final_profile_gender);
		tvbio = (TextView) findViewById(R.id.tv_bio);
		tvbio.setMovementMethod(new ScrollingMovementMethod());
		tvDob = (TextView) findViewById(R.id.final_profile_dob);
		tvRstatus = (TextView) findViewById(R.id.final_profile_rStatus);
		tvLocation = (TextView) findViewById(R.id.final_profile_Location);
		SidePanel = (ImageView) findViewById(R.id.Sidepanel_btn);
		SidePanel.setOnClickListener(MyfinalProfile.this);
		lv.setOnItemClickListener(MyfinalProfile.this);

		tvUsername.setText(Name);
		tvRstatus.setText(rstatus);
		tvDob.setText(dob);
		tvbio.setText(userbio);
		tvGender.setText(gender);
		// Location is optional; when absent the text view keeps its layout value.
		if (Location != null) {
			tvLocation.setText(Location);
		}

		// getprofilepic displays the picture and then chains to GetId; PostData separately uploads
		// the profile JSON.
		new MyfinalProfile.getprofilepic().execute();
		new MyfinalProfile.PostData().execute();

		quickAction = new QuickAction(MyfinalProfile.this,
				QuickAction.HORIZONTAL);
		ActionItem emailshr = new ActionItem(ID_EMAIL, "Email", getResources()
				.getDrawable(R.drawable.othershare));
		ActionItem fbshr = new ActionItem(ID_FACEBOOK, "Facebook",
				getResources().getDrawable(R.drawable.facebook));

		quickAction.addActionItem(emailshr);
		quickAction.addActionItem(fbshr);

		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					public void onItemClick(QuickAction source, int pos,
							int actionId) {

						ActionItem actionItem = quickAction.getActionItem(pos);

						// For email, the logo is stored in the device media store so a content URI
						// can be attached to the send intent.
						if (actionId == ID_EMAIL) {
							Bitmap bitmap = BitmapFactory.decodeResource(
									getResources(), R.drawable.mainlogo);
							ByteArrayOutputStream blob = new ByteArrayOutputStream();
							bitmap.compress(Bitmap.CompressFormat.PNG, 100,
									blob);
							byte[] bitmapdata = blob.toByteArray();
							Intent emailIntent = new Intent(
									android.content.Intent.ACTION_SEND);
							emailIntent.putExtra(
									android.content.Intent.EXTRA_SUBJECT,
									"EvlaTia");
							emailIntent.putExtra(
									android.content.Intent.EXTRA_EMAIL, "");
							emailIntent
									.putExtra(
											android.content.Intent.EXTRA_TEXT,
											"EvlaTia available on Google Play Store\n"
													+ "https://play.google.com/store/apps/details?id=orm.evlatia");
							emailIntent.setType("image/png");

							// Any exception here, including a failed image insert, is shown as a
							// toast, and no chooser opens.
							try {

								String path = MediaStore.Images.Media.insertImage(
										getContentResolver(), bitmap, "title",
										null);
								Uri screenshotUri = Uri.parse(path);
								emailIntent.putExtra(Intent.EXTRA_STREAM,
										screenshotUri);
								startActivity(emailIntent);

							} catch (Exception e) {
								Toast.makeText(MyfinalProfile.this,
										"Network Error", Toast.LENGTH_SHORT).show();
							}

						} else if (actionId == ID_FACEBOOK) {

							bean.getGooglecheck();
							Session session = Session.getActiveSession();
							// Posting to the feed needs an open Facebook session; otherwise the
							// user is asked to log in.
							if (session != null && session.isOpened()) {

								Bundle params = new Bundle();
								params.putString("name", "EvlaTia");
								params.putString("caption",
										"Join me on EvlaTia");
								params.putString("description",
										"Am using EvlaTia, App available on Google Play Store");
								params.putString("link",
										"https://play.google.com/store/apps/details?id=orm.evlatia");
								params.putString("picture",
										"http://api.profilehub.example/V2/images/Iconandroid.png");

								WebDialog.FeedDialogBuilder fb = new WebDialog.FeedDialogBuilder(
										MyfinalProfile.this,
										Session.getActiveSession(), params);
								WebDialog feedDialog = fb.build();
								feedDialog.show();
								fb.setOnCompleteListener(new WebDialog.OnCompleteListener() {

									@Override
									public void onComplete(Bundle values,
											FacebookException error) {

										if (values != null) {
											Log.v("bundle", "" + values);
										}
										if (error != null) {

											Log.v("bundle", "" + error);

										}
									}
								});

							} else {
								Toast.makeText(MyfinalProfile.this,
										"Please login though facebook...", Toast.LENGTH_SHORT)
										.show();
							}

						}
					}

				});
	}

	/**
	 * Builds the userData JSON. Name, email and gender are required because each is trimmed
	 * without a null check, while bio, location, dob, rStatus and facebookId are added only when
	 * non-null. Hobbies are stored as the JSON array's text, so ids " 3" and "7 " give the string
	 * value ["3","7"] nested inside the object. On a JSONException, json keeps its previous value,
	 * which is null on the first call.
	 */
	public void SendjsonData() {
		try {

			JSONArray jsonpackage = new JSONArray();
			JSONObject mainobject = new JSONObject();
			if (lst.size() > 0) {
				for (int i = 0; i < lst.size(); i++) {
					jsonpackage.put(lst.get(i).getId().trim());
				}

				mainobject.put("mainobject", jsonpackage);
			}

			JSONObject jobj = new JSONObject();
			jobj.put("name", Name.trim());
			jobj.put("email", Email.trim());
			jobj.put("profilePic", myprofilepic);
			if (userbio != null) {
				jobj.put("bio", userbio);
			}
			if (Location != null) {
				jobj.put("location", Location.trim());
			}
			if (dob != null) {
				jobj.put("dob", dob.trim());
			}

			if (rstatus != null) {
				jobj.put("rStatus", rstatus.trim());
			}

			if (FacebookId != null) {
				jobj.put("facebookId", FacebookId);
			}

			jobj.put("gender", gender.trim());
			if (lst.size() > 0) {
				jobj.put("hobbies", jsonpackage.toString());
			}

			finaljson = jobj.toString();
			json = finaljson.trim();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Registers this device for the user by sending the user id and the bean's device id as query
	 * parameters. The response entity is only logged, and the execute arguments are not read.
	 */
	class RegisterUserDevice extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... args) {
			String gcmId = "&reg=" + bean.getDeviceId_2();
			String registerurl = "http://api.profilehub.example/V2/?reqType=addReg&userId="
					+ myID + gcmId;
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(registerurl);
			try {
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				Log.v("userreg", "" + httpEntity);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

	}

	/**
	 * Runs SendjsonData off the main thread, then posts json as the form field userData. The reply
	 * is read line by line as ISO-8859-1, with each line re-terminated by "\n", then stored in
	 * response and logged. Network and encoding errors are printed and the task ends with null.
	 */
	public class PostData extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg0) {
			try {

				SendjsonData();
				HttpClient client = new DefaultHttpClient();
				HttpPost request = new HttpPost(
						"https://api.profilehub.example/?reqType=addUser");
				@SuppressWarnings("deprecation")
				List<NameValuePair> value = new ArrayList<NameValuePair>();
				value.add(new BasicNameValuePair("userData", json));

				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(value);
				request.setEntity(entity);
				System.out.println("after sending :" + request.toString());

				HttpResponse httpResponse = client.execute(request);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}

				is.close();
				response = sb.toString();
				Log.v("Response", "" + response);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

	}

	/**
	 * Logs in by email and reads the user id from the JSON reply, using params[0] as the key. With
	 * execute("id") and a reply of {"id":"42"}, myID becomes "42".
	 */
	public class GetId extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				String url2 = ("https://api.profilehub.example/?reqType=login&email="
						+ URLEncoder.encode(Email.trim(), "UTF-8")).trim();

				HttpClient client2 = new DefaultHttpClient();
				HttpPost request2 = new HttpPost(url2);
				HttpResponse httpResponse2 = client2.execute(request2);
				HttpEntity httpEntity2 = httpResponse2.getEntity();

				is = httpEntity2.getContent();

				BufferedReader reader2 = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder sbb = new StringBuilder();
				String line2 = null;
				while ((line2 = reader2.readLine()) != null) {
					sbb.append(line2 + "\n");
				}

				is.close();
				response2 = sbb.toString();

				try {
					JSONObject jobj = new JSONObject(response2);
					myID = jobj.getString(params[0]);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			bean.setRegId(myID);

			RegisterUserDevice registerUserDeviceObj = new RegisterUserDevice();
			registerUserDeviceObj.execute(bean.getDeviceId_2());

			prefsEditor.putString("name", Name);
			prefsEditor.putString("emailid", Email);
			prefsEditor.putString("location", Location);
			prefsEditor.putString("dob", dob);
			prefsEditor.putString("gender", gender);
			prefsEditor.putString("rstatus", rstatus);
			prefsEditor.putString("bio", userbio);
			prefsEditor.putString("profilepic", myprofilepic);
			prefsEditor.putString("facebookid", FacebookId);
			prefsEditor.putString("myid", myID);
			prefsEditor.commit();

		}

	}

	/**
	 * doInBackground does no work; the task only defers onPostExecute, which loads the picture and
	 * then starts GetId on the UI thread.
	 */
	public class getprofilepic extends AsyncTask<String, Integer, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... arg0) {
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap bmp) {
			super.onPostExecute(bmp);

			// The picture is loaded into ppv from myprofilepic, the URL chosen in onCreate.
			imageManager.DisplayImage(myprofilepic, MyfinalProfile.this.ppv, 1);
			new GetId().execute("id");

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.Sidepanel_btn:
			try {
				// Converts 40 dp to pixels for the current screen, e.g. 80 px at density 2.0, and
				// passes it as the width argument to prepare.
				int width = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
								.getDisplayMetrics());

				SlideoutActivity.prepare(MyfinalProfile.this, R.id.inner_content, width,
						SidePanel, "0", "myFinalProfile");

				startActivity(new Intent(MyfinalProfile.this, MenuActivity.class));
				// Zero animations make the menu appear without a transition.
				overridePendingTransition(0, 0);
			} catch (Exception e) {
			}
			break;

		case R.id.iv_gmail:

			// Builds a plain-text share intent through the Google+ share builder.
			Intent shareIntent = new PlusShare.Builder(MyfinalProfile.this)
					.setType("text/plain")
					.setText("Hey,I am using evlatia ,it's great")
					.setContentUrl(
							Uri.parse("https://developers.google.com/+/"))
					.getIntent();

			startActivityForResult(shareIntent, 0);

			break;

		case R.id.iv_fb:

			Session session = Session.getActiveSession();
			// Defaults to "google" when the key is absent, so requests are sent only when the
			// stored value is "facebook" and a session is open.
			String googlecheck = myPrefs.getString("googlecheck", "google");
			if (googlecheck.equalsIgnoreCase("facebook")) {
				if (session != null && session.isOpened()) {
					sendChallengeMethod();
				} else {
					Toast.makeText(MyfinalProfile.this,
							"Temporary error from facebook!", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(this,
						"Please Login through facebook account!",
						Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.tab_events:
			Intent evnts = new Intent(getApplicationContext(),
					Search_Events_Screen.class);
			startActivity(evnts);
			overridePendingTransition(0, R.anim.pump_bottom);
			break;

		case R.id.tab_People:
			Intent people = new Intent(getApplicationContext(),
					Search_People_Activtiy.class);
			startActivity(people);
			overridePendingTransition(0, R.anim.pump_bottom);
			break;

		case R.id.tab_Share:
			// The share tab opens the Email/Facebook quick action anchored to the tapped button.
			quickAction.show(v);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

		// With no hobbies, the only row is the placeholder, so a tap does nothing. Otherwise the
		// tapped hobby's id is passed as a one-element array.
		if (!lst.isEmpty()) {
			String hobbyids[] = new String[1];
			hobbyids[0] = lst.get(position).getId();
			Bundle bundlepro = new Bundle();
			bundlepro.putStringArray("hobbyids", hobbyids);
			Intent skillsintent = new Intent(this,
					SearchResults_people_byhobby.class);
			skillsintent.putExtra("bundlepro", bundlepro);
			startActivity(skillsintent);
		}
	}

	/**
	 * Sends a Facebook app request with a fixed invite message, shown through the full-screen
	 * dialog below.
	 */
	public void sendChallengeMethod() {

		final Bundle params = new Bundle();
		params.putString("message", "Hey,I am using evlatia ,it's great");

		showDialogWithoutNotificationBar("apprequests", params);
	}

	/**
	 * Builds a WebDialog for the given action and session. It sets the fullscreen flag before
	 * showing so the dialog covers the status bar, and records the action and params while it is
	 * open. On completion, whether sent, failed or cancelled, all three fields are reset to null.
	 */
	public void showDialogWithoutNotificationBar(String action, Bundle params) {

		dialog = new WebDialog.Builder(this, Session.getActiveSession(),
				action, params).setOnCompleteListener(

		new WebDialog.OnCompleteListener() {

			@Override
			public void onComplete(Bundle values, FacebookException error) {

				if (error != null) {
					if (error instanceof FacebookOperationCanceledException) {
					}
				}

				dialog = null;
				dialogAction = null;
				dialogParams = null;

			}
		}).build();

		// Show the dialog over the status bar
		Window dialog_window = dialog.getWindow();
		dialog_window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		dialogAction = action;
		dialogParams = params;

		dialog.show();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, including the first one after onCreate. Without connectivity
		// the screen closes, even though the tasks started in onCreate may still be running.
		if (!Connectivity.checkConnectivity(MyfinalProfile.this)) {
			Toast.makeText(getBaseContext(),
					"Internet Connectivity is not available",
					Toast.LENGTH_LONG).show();
			this.finish();
		}
	}
}
