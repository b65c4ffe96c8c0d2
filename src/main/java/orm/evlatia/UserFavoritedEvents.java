/*
 * Shows the current user's favorited events as a list loaded from a web service, and lets the user
 * open an event, switch tabs, open a slide-out menu or share the app. onCreate binds the views,
 * reads the registration id from the application object, builds the share popup and then starts
 * listfavevents with the JSON keys to read. The task fills parallel lists, one entry per event at
 * the same index, and turns them into EventsinfoBean objects. onPostExecute then shows either the
 * empty-state text or an adapter over the names and icon URLs. onItemClick depends on eventsBean
 * positions matching the adapter's rows.
 */
package orm.evlatia;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.calridex.EventsinfoBean;
import com.calridex.UserDatainfobean;
import com.telveto.android.slideout.SlideoutActivity;
import com.seltavel.AdapterforHobbiesinexistingprofile;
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
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFavoritedEvents extends Activity implements  AdapterView.OnItemClickListener,View.OnClickListener {
	JSONArray jarr;
	JSONObject jobj,Secondobj,firstobj;
	String response;
	InputStream is;
	BufferedReader reader;
	ProgressBar bar;
	Button Tab_event, tab_share, tab_people;
	ListView lv;
	ImageView topbutton;
	UserDatainfobean userbean;
	TextView noevents;
	String userid;
	/**
	 * Parallel lists filled by listfavevents: index i in each list refers to the same event, so
	 * they must grow in step. Nothing in this class clears them, so a repeated run would append
	 * after earlier entries.
	 */
	ArrayList<String> iconarr = new ArrayList<String>();
	ArrayList<String> Urllist = new ArrayList<String>();
	ArrayList<Bitmap> collecticons = new ArrayList<Bitmap>();
	ArrayList<String> Location = new ArrayList<String>();
	ArrayList<String> description = new ArrayList<String>();
	ArrayList<String> date = new ArrayList<String>();
	ArrayList<String> reoccuring = new ArrayList<String>();
	ArrayList<String> latitude = new ArrayList<String>();
	ArrayList<String> longitude = new ArrayList<String>();
	ArrayList<EventsinfoBean> eventsBean = new ArrayList<EventsinfoBean>();
	/**
	 * These arrays start empty and are replaced only if the task finishes parsing; onPostExecute
	 * hands mStringArray and iconurllist to the adapter.
	 */
	Bitmap[] displayicons = {};
	String[] iconurllist = {};
	String[] mStringArray = {};
	String[] iconsurl = {};
	ArrayList<String> Eventid = new ArrayList<String>();
	ArrayList<String> time = new ArrayList<String>();
	ArrayList<String> eventname = new ArrayList<String>();
	/**
	 * Each event's trimmed image field is appended to this prefix to form its icon URL.
	 */
	String iURL = "http://webapi.eventshare.example/V2/images/events/";
	/**
	 * The query ends in userId= so that the trimmed registration id can be appended directly.
	 */
	String url = "http://webapi.eventshare.example/V2/?reqType=listFavEvents&userId=";
	QuickAction quickAction;
	/**
	 * Ids matched in the quick action listener; ID_EMAIL is the item labelled "Others", which
	 * sends a generic share intent.
	 */
	private static final int ID_EMAIL=2;
	private static final int ID_FACEBOOK = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.favoritedeventslist);
		bar = (ProgressBar) findViewById(R.id.progressbar);
		lv = (ListView) findViewById(R.id.favoritedevents_lv);
		topbutton = (ImageView) findViewById(R.id.favoritedevents_topbutton);
		noevents = (TextView) findViewById(R.id.tv_noevents);
		Tab_event = (Button) findViewById(R.id.tab_events);
		tab_people = (Button) findViewById(R.id.tab_People);
		tab_share = (Button) findViewById(R.id.tab_Share);
		Tab_event.setOnClickListener(this);
		tab_people.setOnClickListener(this);
		tab_share.setOnClickListener(this);
		topbutton.setOnClickListener(this);
		// The application object carries the registration id used as userId; it must be non-null
		// when the task runs, because doInBackground calls trim on it and does not catch
		// NullPointerException.
		userbean = (UserDatainfobean) getApplication();
		userbean.setActivityContext(this);
		userid = userbean.getRegId();
		
		quickAction = new QuickAction(this, QuickAction.HORIZONTAL);
		ActionItem emailshr = new ActionItem(ID_EMAIL, "Others", getResources().getDrawable(R.drawable.othershare));
		ActionItem fbshr = new ActionItem(ID_FACEBOOK, "Facebook", getResources().getDrawable(R.drawable.facebook));
		quickAction.addActionItem(emailshr);
		quickAction.addActionItem(fbshr);
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {			
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				quickAction.getActionItem(pos);
				// Decodes the app icon, stores it in the media store to get a content Uri, and
				// attaches it with the share text to ACTION_SEND typed image/png.
				if (actionId == ID_EMAIL) {
					Bitmap icon = BitmapFactory.decodeResource(getResources(),R.drawable.iconappandroid);
					ByteArrayOutputStream blob = new ByteArrayOutputStream();
					icon.compress(Bitmap.CompressFormat.PNG, 100, blob);
					blob.toByteArray();
					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					emailIntent.putExtra(Intent.EXTRA_SUBJECT,"EvlaTia");
					emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
					emailIntent.putExtra(Intent.EXTRA_TEXT,"Join me on evlaTia , It is available on google play store"+ "\n" + "https://play.google.com/store/apps/details?id=orm.evlatia");
					emailIntent.setType("image/png");
					try {
						// insertImage returns a URI string for the stored image; an exception from
						// storing, parsing or starting the activity falls into the catch and shows
						// a toast.
						String path = MediaStore.Images.Media.insertImage(getContentResolver(), icon,"title", null);
						Uri screenshotUri = Uri.parse(path);
						emailIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
						startActivity(emailIntent);

					} catch (Exception e) {
						Toast.makeText(UserFavoritedEvents.this, "Network Error",Toast.LENGTH_SHORT).show();
					}
				} else if (actionId == ID_FACEBOOK) {
					userbean.getGooglecheck();
					Session sess = Session.getActiveSession();
					// Sharing needs an open active Session; otherwise only a toast is shown.
					if (sess == null || !sess.isOpened()) {
						Toast.makeText(UserFavoritedEvents.this,"Please login though facebook...", Toast.LENGTH_SHORT).show();
					} else {

						Bundle params = new Bundle();
						params.putString("name", "EvlaTia");
						params.putString("caption", "Join me on EvlaTia");
						params.putString("description", "I am using EvlaTia, App available on Google Play Store");
						params.putString("link","https://play.google.com/store/apps/details?id=orm.evlatia");
						params.putString("picture","http://webapi.eventshare.example/V2/images/Iconandroid.png");
						WebDialog.FeedDialogBuilder fb = new WebDialog.FeedDialogBuilder(UserFavoritedEvents.this, Session.getActiveSession(), params);
						WebDialog fbDialog = fb.build();
						fbDialog.show();
						// The completion callback only logs the returned bundle or the error.
						fb.setOnCompleteListener(new WebDialog.OnCompleteListener() {
							@Override
							public void onComplete(Bundle values,FacebookException error) {
								if (values != null) {
									Log.v("bundle",values + "");
								}
								if (error != null) {
									Log.v("bundle",error + "");
								}
							}
						});
					}
				}				
			}
		});
		
		// The eight strings are JSON keys read positionally as params[0] to params[7], so their
		// order must match the lists they fill; latitude and longitude are fixed keys inside the
		// task.
		new listfavevents().execute("id", "name", "image", "location", "date",
				"time", "description", "reoccuring");
		// No adapter is set until onPostExecute, so the list has no rows to click before results
		// arrive.
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes eventsBean directly because the adapter rows come from mStringArray,
		// which is built in the same order.
		EventsinfoBean lstinfobean = eventsBean.get(position);
		Intent i = new Intent(getApplicationContext(), MainEventScreen.class);
		i.putExtra("favorited event", lstinfobean);
		i.putExtra("from", "search");
		startActivity(i);

	}

	 /**
	  * doInBackground runs off the UI thread and writes the activity's fields; onPostExecute runs
	  * on the UI thread afterwards and reads them.
	  */
	 public class listfavevents extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				// For example, a userid of " 42 " yields url followed by "42".
				StringBuilder sbb = new StringBuilder(url);
				sbb.append(userid.trim());
				String urlappend = sbb.toString();
				HttpClient client = new DefaultHttpClient();
				HttpPost request = new HttpPost(urlappend);
				HttpResponse httpResponse = client.execute(request);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
				// The body is decoded as ISO-8859-1 and rebuilt line by line with a newline after
				// each line.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				response = sb.toString();

				 // The response must be a top-level JSON array. A missing key throws JSONException
				 // mid-object, so earlier lists can hold one more entry than later ones and no
				 // beans are built.
				 jarr = new JSONArray(response);
				 for (int i = 0; i < jarr.length(); i++) {
						jobj = jarr.getJSONObject(i);
						Eventid.add(jobj.getString(params[0]));
						eventname.add(jobj.getString(params[1]));
						iconarr.add(jobj.getString(params[2]));
						Location.add(jobj.getString(params[3]));
						date.add(jobj.getString(params[4]));
						time.add(jobj.getString(params[5]));
						description.add(jobj.getString(params[6]));
						reoccuring.add(jobj.getString(params[7]));
						latitude.add(jobj.getString("latitude"));
						longitude.add(jobj.getString("longitude"));
					}
					// toArray fills the presized array, giving arrays the adapter can take.
					mStringArray = new String[eventname.size()];
					mStringArray = eventname.toArray(mStringArray);
					iconsurl = new String[iconarr.size()];
					iconsurl = iconarr.toArray(iconsurl);
					// For example, an image value "a.png " becomes iURL followed by "a.png".
					for (int i = 0; i < iconarr.size(); i++) {
						StringBuilder myurl = new StringBuilder(iURL);
						myurl.append(iconarr.get(i).trim());
						Urllist.add(myurl.toString());
					}
					iconurllist = new String[Urllist.size()];
					iconurllist = Urllist.toArray(iconurllist);
					// Bean i takes element i from every list, so all lists need at least
					// mStringArray.length entries.
					for(int i=0;i<mStringArray.length;i++)
					{
						EventsinfoBean bean = new EventsinfoBean();
						bean.setid(Eventid.get(i));
						bean.setDate(date.get(i));
						bean.setName(eventname.get(i));
						bean.setImageurl(Urllist.get(i));
						bean.setDescription(description.get(i));
						bean.setLocation(Location.get(i));
						bean.setTime(time.get(i));
						bean.setReoccuring(reoccuring.get(i));
						bean.setLatitude(latitude.get(i));
						bean.setLongitude(longitude.get(i));
						eventsBean.add(bean);
						
					}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The result is always null; onPostExecute decides what to show from Eventid alone.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			bar.setVisibility(View.GONE);
			// The empty-state text appears when no id was parsed, including when the request or
			// parsing failed before the first event.
			if (Eventid.isEmpty()) {
				noevents.setVisibility(View.VISIBLE);
			} else {
				String check_hobby = "events";
				AdapterforHobbiesinexistingprofile adapterclass = new AdapterforHobbiesinexistingprofile(UserFavoritedEvents.this,mStringArray, iconurllist,check_hobby);
				lv.setAdapter(adapterclass);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch ((v.getId())) {
		case R.id.favoritedevents_topbutton:
			// Converts 40 dp to pixels for the slide-out offset; at a density of 2.0 this gives
			// 80.
			int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40, getResources().getDisplayMetrics());
			// The slide-out must be prepared before MenuActivity starts, and the zero transition
			// makes the menu appear without an activity animation.
			SlideoutActivity.prepare(UserFavoritedEvents.this,R.id.inner_content, size, topbutton,"0", "CattleFaxData");
			startActivity(new Intent(UserFavoritedEvents.this,MenuActivity.class));
			overridePendingTransition(0, 0);
			break;
		case R.id.tab_events:
			Intent i = new Intent(getApplicationContext(),Search_Events_Screen.class);
			startActivity(i);
			overridePendingTransition(0, R.anim.pump_bottom);
			break;
		case R.id.tab_People:
			Intent peopleIntent = new Intent(getApplicationContext(),Search_People_Activtiy.class);
			startActivity(peopleIntent);
			overridePendingTransition(0, R.anim.pump_bottom);
			break;
		case R.id.tab_Share:
			// The share tab shows the quick action popup anchored to the tapped button.
			quickAction.show(v);
			break;

		}

	}
	
	
	
}
