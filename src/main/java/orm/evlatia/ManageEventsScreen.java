/*
 * Shows the signed-in user's events in one list with two sections, events joined and events
 * created, fetched from a web service using the user id kept in shared preferences. onCreate wires
 * the tabs, the side panel button and a share popup, then starts the listfavevents task when there
 * is connectivity. Its background step parses a two-element JSON array into parallel string lists
 * and then into the single eventsBean list, joined events first. Its post-execute step builds
 * section headers and rows from that list. Row taps map the list position back into eventsBean by
 * subtracting the header rows, and every navigation path cancels the task.
 */
package orm.evlatia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.calridex.AdapterforManageEvents_section;
import com.calridex.EventsinfoBean;
import com.calridex.Manageevents_items;
import com.calridex.Manageevents_section;
import com.calridex.UserDatainfobean;
import com.telveto.android.slideout.SlideoutActivity;
import com.lovy.quickaction3d.ActionItem;
import com.lovy.quickaction3d.QuickAction;
import com.evlatia.slide.MenuActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the buttons and its own item listener for the list; the
 * loaded data lives in fields written by the background task and read later on the UI thread.
 */
public class ManageEventsScreen extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	ListView lv, lv2;
	Button Tab_event, tab_people, tab_share;
	ImageButton create_event;
	/**
	 * jarr is the whole response, jarr1 its element 0 (joined events) and jarr2 its element 1
	 * (created events); jarr2 stays null until the joined events have been parsed, so
	 * onPostExecute treats null as failure.
	 */
	JSONArray jarr, jarr1, jarr2;
	JSONObject jobj, firstobj, Secondobj;
	InputStream is;
	ProgressBar bar;
	BufferedReader reader;
	String response, userid;
	TextView noevents;
	QuickAction quickAction;
	/**
	 * Holds section-header and item rows in display order, so a list position indexes it directly.
	 */
	ArrayList<Manageevents> lstevents = new ArrayList<Manageevents>();
	/**
	 * Action ids given to the two quick-action items and matched in the popup's click listener.
	 */
	private static final int ID_FACEBOOK = 1;
	private static final int ID_EMAIL = 2;
	ArrayList<String> iconarr = new ArrayList<String>();
	/**
	 * Full image URLs, each built from iURL plus one trimmed image name, in the same order as
	 * eventname.
	 */
	ArrayList<String> Urllist = new ArrayList<String>();
	ArrayList<Bitmap> collecticons = new ArrayList<Bitmap>(); 
	ArrayList<String> Location = new ArrayList<String>();
	ArrayList<String> description = new ArrayList<String>();
	ArrayList<String> date = new ArrayList<String>();
	ArrayList<String> reoccuring = new ArrayList<String>();
	ArrayList<String> latitude = new ArrayList<String>();
	ArrayList<String> longitude = new ArrayList<String>();
	ArrayList<String> groupid = new ArrayList<String>();
	ArrayList<String> isfav = new ArrayList<String>(); 
	ArrayList<String> iconarr2 = new ArrayList<String>();
	ArrayList<String> Urllist2 = new ArrayList<String>();
	ArrayList<Bitmap> collecticons2 = new ArrayList<Bitmap>(); 
	ArrayList<String> Location2 = new ArrayList<String>();
	ArrayList<String> description2 = new ArrayList<String>();
	ArrayList<String> date2 = new ArrayList<String>();
	ArrayList<String> reoccuring2 = new ArrayList<String>();
	ArrayList<String> latitude2 = new ArrayList<String>();
	ArrayList<String> longitude2 = new ArrayList<String>();
	ArrayList<String> groupid2 = new ArrayList<String>();
	ArrayList<String> isfav2 = new ArrayList<String>();
	/**
	 * The hobby lists are filled only for created events and are indexed in step with the lists
	 * ending in 2.
	 */
	ArrayList<String> hobbyid = new ArrayList<String>();
	ArrayList<String> hobbyname = new ArrayList<String>();
	ArrayList<String> hobbyicon = new ArrayList<String>();
	ArrayList<EventsinfoBean> eventsBean_joined = new ArrayList<EventsinfoBean>();
	ArrayList<EventsinfoBean> eventsBean_created = new ArrayList<EventsinfoBean>();
	/**
	 * Joined events sit at indices 0 to jarr1.length()-1 and created events follow; onPostExecute
	 * and onItemClick both rely on this order.
	 */
	ArrayList<EventsinfoBean> eventsBean = new ArrayList<EventsinfoBean>();
	Bitmap[] displayicons = {};
	String[] iconurllist = {};
	String[] iconurllist2 = {};
	String[] mStringArray = {};
	String[] mStringArray2 = {};
	String[] iconsurl = {};
	String[] iconsurl2 = {};
	UserDatainfobean userbean;
	String status_empty="noempty";
	ImageView Sidepanel_btn;
	SharedPreferences pref;
	ArrayList<String> Eventid = new ArrayList<String>();
	ArrayList<String> time = new ArrayList<String>();
	ArrayList<String> Eventid2 = new ArrayList<String>();
	ArrayList<String> time2 = new ArrayList<String>();
	ArrayList<String> eventname = new ArrayList<String>();
	ArrayList<String> eventname2 = new ArrayList<String>();
	/**
	 * Base for event images; the image name from the server is appended.
	 */
	String iURL = "http://webapi.eventhub.example/V2/images/events/";
	/**
	 * The trimmed user id is appended to form the request URL.
	 */
	String url = "http://webapi.eventhub.example/V2/?reqType=listFavEvents&userId=";
	/**
	 * One task instance per activity; an AsyncTask runs at most once, so it is executed only in
	 * onCreate and later only cancelled.
	 */
	listfavevents listfavevents = new listfavevents();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.favoritedeventslist);

		// The "myid" entry comes from this preference file; with no entry the empty default leaves
		// the URL ending in "userId=".
		pref = getApplicationContext().getSharedPreferences("EvlaTia",
				MODE_PRIVATE);

		lv = (ListView) findViewById(R.id.favoritedevents_lv);
		create_event = (ImageButton) findViewById(R.id.create_event);
		Sidepanel_btn = (ImageView) findViewById(R.id.favoritedevents_topbutton);
		/***********Tabs************/

		Tab_event = (Button) findViewById(R.id.tab_events);
		tab_people = (Button) findViewById(R.id.tab_People);
		tab_share = (Button) findViewById(R.id.tab_Share);

		/** end of tabs **/

		bar = (ProgressBar) findViewById(R.id.progressbar);
		
		
		Tab_event.setOnClickListener(this);
		tab_people.setOnClickListener(this);
		tab_share.setOnClickListener(this);
		Sidepanel_btn.setOnClickListener(this);
		create_event.setOnClickListener(this);
		// The cast works only because the Application object is a UserDatainfobean; it also
		// receives this activity as its context.
		userbean = (UserDatainfobean) getApplication();
		userbean.setActivityContext(this);
		userid = pref.getString("myid", "");
		/*********Share button functionality start***************/
		quickAction = new QuickAction(this, QuickAction.HORIZONTAL);
		ActionItem emailshr= new ActionItem(ID_EMAIL,"Others", getResources().getDrawable(R.drawable.othershare));
		ActionItem fbshr = new ActionItem(ID_FACEBOOK, "Facebook",getResources().getDrawable(R.drawable.facebook));
		quickAction.addActionItem(emailshr);
		quickAction.addActionItem(fbshr);
		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						ActionItem actionItem = quickAction.getActionItem(pos);
						// The "Others" item sends a generic ACTION_SEND so the user picks any app,
						// with the app icon attached as an image.
						if (actionId == ID_EMAIL) {

							Bitmap bitmap = BitmapFactory.decodeResource(
									getResources(), R.drawable.iconappandroid);
							// Converting To Byte String
							ByteArrayOutputStream blob = new ByteArrayOutputStream();
							bitmap.compress(Bitmap.CompressFormat.PNG, 100,
									blob);
							@SuppressWarnings("unused")
							byte[] bitmapdata = blob.toByteArray();

							Intent emailIntent = new Intent(
									android.content.Intent.ACTION_SEND);
							emailIntent.putExtra(Intent.EXTRA_SUBJECT,
									"EventHub");
							emailIntent.putExtra(Intent.EXTRA_EMAIL,
									"");
							emailIntent
									.putExtra(
											android.content.Intent.EXTRA_TEXT,
											"Join me on eventHub , It is available on google play store\nhttps://play.google.com/store/apps/details?id=orm.evlatia");
							// The image MIME type makes the chooser offer apps that accept an
							// image stream along with the text.
							emailIntent.setType("image/png");
							try {

								// insertImage saves the bitmap to the media store and returns a
								// content URI string, which is attached as the stream; a failure
								// here or in startActivity only shows a toast.
								String path = MediaStore.Images.Media.insertImage(
										getContentResolver(), bitmap, "title",
										null);
								Uri screenshotUri = Uri.parse(path);

								// Setting Email Attachment
								emailIntent.putExtra(Intent.EXTRA_STREAM,
										screenshotUri);

								// Share the image
								ManageEventsScreen.this
										.startActivity(emailIntent);
							}

							catch (Exception e) {
								Toast.makeText(ManageEventsScreen.this,
										"Network Error", Toast.LENGTH_SHORT)
										.show();
							}

						} else if (actionId == ID_FACEBOOK) {

							userbean.getGooglecheck();
							Session session = Session.getActiveSession();
							// Posting to the feed needs an opened session; without one the user is
							// only asked to log in.
							if (session != null && session.isOpened()) {

								Bundle params = new Bundle();
								params.putString("name", "EventHub");
								params.putString("caption",
										"Join me on EventHub");
								params.putString("description",
										"I am using EventHub, App available on Google Play Store");
								params.putString("link",
										"https://play.google.com/store/apps/details?id=orm.evlatia");
								params.putString("picture",
										"http://webapi.eventhub.example/images/Iconandroid.png");

								WebDialog.FeedDialogBuilder fb = new WebDialog.FeedDialogBuilder(
										ManageEventsScreen.this,
										Session.getActiveSession(), params);
								WebDialog fbDialog = fb.build();
								fbDialog.show();

								fb.setOnCompleteListener(new WebDialog.OnCompleteListener() {

									@Override
									public void onComplete(Bundle values,
											FacebookException error) {
										// The dialog result is only logged; neither a result nor
										// an error changes the screen.
										if (values != null)
											Log.v("bundle", "" + values);
										if (error != null)
											Log.v("bundle", "" + error);

									}
								});
							} else {

								Toast.makeText(
										ManageEventsScreen.this,
										"Please login though facebook...",
										Toast.LENGTH_SHORT).show();
							}

						}
					}
				});

		lv.setOnItemClickListener(this);
		// To check Connectivity
		if (Connectivity.checkConnectivity(this)) {
			// These eight strings are the JSON keys read for each event, in params order, so
			// params[0] is "id" and params[7] is "reoccuring"; latitude, longitude and groupId are
			// read by fixed keys instead.
			listfavevents.execute("id", "name", "image", "location", "date",
					"time", "description", "reoccuring");
		} else {
			// With no connection the task never runs, so jarr1 and jarr2 stay null.
			Connectivity.inFo(this, "Check your internet connectivity");
		}
	}

	/**
	 * The result string is always null; results travel through the activity's fields.
	 */
	public class listfavevents extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			bar.setVisibility(View.VISIBLE);

		}

		protected void onPostExecute(String result) {
			bar.setVisibility(View.GONE);
			// jarr2 is assigned only after the joined events were parsed, so null here means the
			// request or that parsing threw and was caught.
			if (jarr2 == null) {
				Toast.makeText(ManageEventsScreen.this, "Network Error",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// The joined header takes position 0, and its rows follow from position 1.
			lstevents.add(new Manageevents_section("Events Joined by you"));
			if (jarr1.length() > 0) {
				// Joined rows take beans 0 to n1-1; with 2 joined and 3 created, positions are 0
				// header, 1 and 2 joined, 3 header, 4 to 6 created.
				for (int i = 0; i < jarr1.length(); i++) {
					lstevents.add(new Manageevents_items(eventsBean.get(i)
							.getName(), eventsBean.get(i).getDate(), eventsBean
							.get(i).getTime(),eventsBean.get(i).getImageurl()));
				}
			}
			lstevents.add(new Manageevents_section("Events Created by you"));
			if (jarr2.length() > 0) {
				for (int i = 0; i < jarr2.length(); i++) {
					// Created beans are offset by jarr1.length() because they were appended after
					// the joined ones; in the example above they are beans 2, 3 and 4.
					lstevents.add(new Manageevents_items(eventsBean.get(
							jarr1.length() + i).getName(), eventsBean.get(
							jarr1.length() + i).getDate(), eventsBean.get(
							jarr1.length() + i).getTime(),eventsBean.get(
									jarr1.length() + i).getImageurl()));
				}
			} 

			// The adapter receives the raw arrays as well as the rows.
			AdapterforManageEvents_section adapterforManageEvents_section = new AdapterforManageEvents_section(
					ManageEventsScreen.this, lstevents, jarr1, jarr2);
			lv.setAdapter(adapterforManageEvents_section);

		}

		@Override
		protected String doInBackground(String... params) {
			try {

				StringBuilder sbb = new StringBuilder(url);
				// The user id travels in the query string; the POST carries no body.
				sbb.append(userid.trim());
				String urlappend = sbb.toString();
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(urlappend);
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();

				// The body is decoded as ISO-8859-1; the newline added after each line is harmless
				// to the JSON parser.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is,
						"iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				response = sb.toString();
				// The response must be a JSON array whose first two elements are arrays; any other
				// shape throws JSONException, which is caught below.
				jarr = new JSONArray(response);

				/** Events Joined by you start **/
				jarr1 = jarr.getJSONArray(0);
				if (jarr1.length() > 0) {
					for (int i = 0; i < jarr1.length(); i++) {

						// Any missing key in an event object throws JSONException and ends parsing
						// at that event.
						jobj = jarr1.getJSONObject(i);
						Eventid.add(jobj.getString(params[0])); // id
						eventname.add(jobj.getString(params[1])); // name
						iconarr.add(jobj.getString(params[2])); // image
						Location.add(jobj.getString(params[3])); // location
						date.add(jobj.getString(params[4])); // date
						time.add(jobj.getString(params[5])); // time
						description.add(jobj.getString(params[6])); // description
						reoccuring.add(jobj.getString(params[7])); // reoccuring
						latitude.add(jobj.getString("latitude")); // latitude
						longitude.add(jobj.getString("longitude")); // longitude
						groupid.add(jobj.getString("groupId")); // groupid
					}

					// The array length set here drives the bean-building loop below.
					mStringArray = new String[eventname.size()];
					mStringArray = eventname.toArray(mStringArray);

					iconsurl = new String[iconarr.size()];
					iconsurl = iconarr.toArray(iconsurl);

					for (int i = 0; i < iconarr.size(); i++) {
						// Stops building URLs once cancel(true) has been requested.
						if (isCancelled())
							break;
						StringBuilder myurl = new StringBuilder(iURL);
						myurl.append(iconarr.get(i).trim());
						Urllist.add(myurl.toString());
					}

					iconurllist = new String[Urllist.size()];
					iconurllist = Urllist.toArray(iconurllist);

					// Each bean combines index k of every parallel list, so the lists must stay
					// equal in length.
					for (int k = 0; k < mStringArray.length; k++) {

						EventsinfoBean bean = new EventsinfoBean();
						bean.setid(Eventid.get(k));
						bean.setDate(date.get(k));
						bean.setName(eventname.get(k));
						bean.setImageurl(Urllist.get(k));
						bean.setDescription(description.get(k));
						bean.setLocation(Location.get(k));

						bean.setTime(time.get(k));
						bean.setReoccuring(reoccuring.get(k));
						bean.setLatitude(latitude.get(k));
						bean.setLongitude(longitude.get(k));
						bean.setGroupid(groupid.get(k));

						eventsBean.add(bean);
					}

				}
				/** Events Joined by you end **/

				/** Events My Created Events start **/
				jarr2 = jarr.getJSONArray(1);
				if (jarr2.length() > 0) {
					for (int i = 0; i < jarr2.length(); i++) {
						// Unlike the joined loop, the created loop checks for cancellation on
						// every event.
						if (isCancelled())
							break;
						jobj = jarr2.getJSONObject(i);
						Eventid2.add(jobj.getString(params[0])); // id
						eventname2.add(jobj.getString(params[1])); // name
						iconarr2.add(jobj.getString(params[2])); // image
						Location2.add(jobj.getString(params[3])); // location
						date2.add(jobj.getString(params[4])); // date
						time2.add(jobj.getString(params[5])); // time
						description2.add(jobj.getString(params[6])); // description
						reoccuring2.add(jobj.getString(params[7])); // reoccuring
						latitude2.add(jobj.getString("latitude")); // latitude
						longitude2.add(jobj.getString("longitude")); // longitude
						groupid2.add(jobj.getString("groupId")); // groupid
						JSONObject hobbyobj = new JSONObject();
						// Every created event must carry a "hobby" object with id, name and icon
						// keys, or parsing stops with a JSONException.
						hobbyobj = jobj.getJSONObject("hobby");

						hobbyid.add(hobbyobj.getString("id"));
						hobbyname.add(hobbyobj.getString("name"));
						hobbyicon.add(hobbyobj.getString("icon"));
					}

					mStringArray2 = new String[eventname2.size()];
					mStringArray2 = eventname2.toArray(mStringArray2);

					iconsurl2 = new String[iconarr2.size()];
					iconsurl2 = iconarr2.toArray(iconsurl2);

					for (int i = 0; i < iconarr2.size(); i++) {
						if (isCancelled())
							break;
						StringBuilder myurl = new StringBuilder(iURL);
						myurl.append(iconarr2.get(i).trim());
						Urllist2.add(myurl.toString());
					}

					iconurllist2 = new String[Urllist2.size()];
					iconurllist2 = Urllist2.toArray(iconurllist2);

					for (int k = 0; k < mStringArray2.length; k++) {
						if (isCancelled())
							break;

						EventsinfoBean bean = new EventsinfoBean();
						bean.setid(Eventid2.get(k));
						bean.setDate(date2.get(k));
						bean.setName(eventname2.get(k));
						bean.setImageurl(Urllist2.get(k));
						bean.setDescription(description2.get(k));
						bean.setLocation(Location2.get(k));
						bean.setTime(time2.get(k));
						bean.setReoccuring(reoccuring2.get(k));
						bean.setLatitude(latitude2.get(k));
						bean.setLongitude(longitude2.get(k));
						bean.setHobbyid(hobbyid.get(k));
						bean.setHobbyicon(hobbyicon.get(k));
						bean.setHobbyname(hobbyname.get(k));
						bean.setGroupid(groupid2.get(k));

						// Created beans go into the same eventsBean list, after all joined ones.
						eventsBean.add(bean);

					}
				}
				/** My Created Events end **/
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();

			}
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		// Each navigation case cancels the task before leaving; a cancelled AsyncTask calls
		// onCancelled instead of onPostExecute, so the list is not filled afterwards.
		switch (v.getId()) {
		case R.id.favoritedevents_topbutton:

			listfavevents.cancel(true);
			// Converts 75 dp to pixels for the slide-out width; at a density of 2.0 this gives 150
			// px.
			int width = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 75, getResources()
							.getDisplayMetrics());
			// The slide-out is prepared before MenuActivity starts, and the zero transition
			// suppresses the default animation.
			SlideoutActivity.prepare(this, R.id.inner_content, width,
					Sidepanel_btn, "0", "CattleFaxData");
			startActivity(new Intent(this, MenuActivity.class));
			overridePendingTransition(0, 0);
			break;
		case R.id.create_event:
			listfavevents.cancel(true);

			Intent intent = new Intent(ManageEventsScreen.this,
					CreateEventActivity.class);
			startActivity(intent);
			break;

		case R.id.tab_events:

			listfavevents.cancel(true);
			Intent i = new Intent(getApplicationContext(),
					Search_Events_Screen.class);
			startActivity(i);
			overridePendingTransition(0, R.anim.pump_bottom);

			break;

		case R.id.tab_People:
			listfavevents.cancel(true);
			Intent i2 = new Intent(getApplicationContext(),
					Search_People_Activtiy.class);
			startActivity(i2);
			overridePendingTransition(0, R.anim.pump_bottom);

			break;

		case R.id.tab_Share:

			
			// Share does not cancel the task; it only shows the popup anchored to the tab.
			quickAction.show(v);
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header rows are ignored; only item rows open the event screen.
		if ((lstevents.get(position).isSection() == false)) {

			@SuppressWarnings("unused")
			Manageevents_items obj = (Manageevents_items) lstevents
					.get(position);

			// With both sections non-empty, joined rows at positions 1 to n1 map to bean
			// position-1, and created rows after the second header map to bean position-2. With n1
			// = 2, positions 1 and 2 give beans 0 and 1, and position 4 gives 4-2 = 2, which is at
			// least n1, so bean 2 opens with "update".
			if (jarr1.length() > 0 && jarr2.length() > 0) {
				// position-2 >= n1 holds only for rows after the second header, since that header
				// sits at position n1+1.
				if ((position - 2 >= jarr1.length())) {
					EventsinfoBean lstinfobean = eventsBean.get(position - 2);
					Intent i = new Intent(getApplicationContext(),
							MainEventScreen.class);
					i.putExtra("favorited event", lstinfobean);
					i.putExtra("from", "update");

					startActivity(i);
				} else {
					EventsinfoBean lstinfobean = eventsBean.get(position - 1);
					Intent i = new Intent(getApplicationContext(),
							MainEventScreen.class);
					i.putExtra("favorited event", lstinfobean);
					i.putExtra("from", "search");

					startActivity(i);
				}
			} else if (jarr1.length() <= 0 && jarr2.length() > 0) {

				EventsinfoBean lstinfobean = eventsBean.get(position - 2);
				Intent i = new Intent(getApplicationContext(),
						MainEventScreen.class);
				i.putExtra("favorited event", lstinfobean);
				i.putExtra("from", "update");

				startActivity(i);
			} else if (jarr1.length() > 0 && jarr2.length() <= 0) {
				EventsinfoBean lstinfobean = eventsBean.get(position - 1);
				Intent i = new Intent(getApplicationContext(),
						MainEventScreen.class);
				i.putExtra("favorited event", lstinfobean);
				i.putExtra("from", "search");

				startActivity(i);
			}

		}

	}

	@Override
	public void onBackPressed() {
		// super finishes this activity; the profile screen is then started in a new task with
		// "check_home" set to "1".
		super.onBackPressed();
		listfavevents.cancel(true);
		Intent intent = new Intent(this, ExistingUserProfileActivity.class);
		String check_home = "1";
		intent.putExtra("check_home", check_home);

		// CLEAR_TASK together with NEW_TASK clears the existing back stack before the profile
		// screen starts.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Cancels the download whenever the screen stops; onResume does not rerun it, so the list
		// is reloaded only when the activity is created again.
		listfavevents.cancel(true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen comes forward, including right after onCreate, and closes the
		// activity when there is no connection.
		if (!Connectivity.checkConnectivity(this)) {
			Toast.makeText(getBaseContext(),
					"Internet Connectivity is not available", Toast.LENGTH_LONG)
					.show();
			this.finish();
		}
	}
}
