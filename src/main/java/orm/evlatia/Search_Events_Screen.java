/*
 * Android screen where the user picks hobbies, a date and a location before searching for events.
 * onCreate routes the tab, date-field, search and side-panel clicks to this activity's onClick. It
 * fills the location from shared preferences, builds a two-item share popup, stamps today's date
 * and, when connected, starts Gethobbies. Gethobbies posts to the hobbies endpoint off the UI
 * thread and parses the JSON array into parallel lists and HobbiesInfoBean objects. onPostExecute
 * then hands those to the list adapter together with the date, location and search views. The date
 * field opens a managed dialog whose listener updates the year, month and day fields that
 * setCurrentDateOnView first set.
 */
package orm.evlatia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.calridex.UserDatainfobean;
import com.telveto.android.slideout.SlideoutActivity;
import com.seltavel.Adapter_SearchEvent_hobbieslist;
import com.seltavel.HobbiesInfoBean;
import com.lovy.quickaction3d.ActionItem;
import com.lovy.quickaction3d.QuickAction;
import com.evlatia.slide.MenuActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class Search_Events_Screen extends Activity implements
		View.OnClickListener {
	/**
	 * POST target; its body must be a JSON array of objects carrying the three keys that onCreate
	 * passes to Gethobbies.
	 */
	static final String url = "http://webapi.hobbyapp.example/V2/?reqType=hobbies";
	/**
	 * Prefix joined with each icon name from the response to form that hobby's icon URL.
	 */
	static final String iURL = "http://webapi.hobbyapp.example/V2/images/hobbyIcons/";
	/**
	 * Id passed to showDialog and matched again in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 999;
	private DatePicker dpResult;
	private Button btnChangeDate;
	ListView lv;
	QuickAction quickAction;
	Button Tab_event;
	ImageView Sidepanel_btn;
	Adapter_SearchEvent_hobbieslist adapterclass;
	JSONObject jobj;
	JSONArray jarr;
	/**
	 * Together with idarr and hobb, filled in one loop per JSON entry and never cleared, so index
	 * i names the same hobby in all three.
	 */
	ArrayList<String> iconarr = new ArrayList<String>();
	ArrayList<String> Urllist = new ArrayList<String>();
	ArrayList<String> idarr = new ArrayList<String>();
	ArrayList<Bitmap> collecticons = new ArrayList<Bitmap>();
	/**
	 * These arrays start empty rather than null, so code reading them before the fetch finishes
	 * sees zero items.
	 */
	Bitmap[] displayicons = new Bitmap[0];
	String[] iconurllist = new String[0];
	String[] mStringArray = new String[0];
	String[] iconsurl = new String[0];
	Button tab_people;
	Button tab_share;
	ProgressBar bar;
	InputStream is;
	/**
	 * Action ids compared in the share listener; it dispatches on these ids, not on the item's
	 * position.
	 */
	private static final int ID_FACEBOOK = 1;
	private static final int ID_EMAIL = 2;

	EditText date;
	EditText loc;
	String response;

	ArrayList<String> hobb = new ArrayList<String>();
	/**
	 * Stays null when the request or parse fails before the list is built; onPostExecute treats
	 * null as failure.
	 */
	ArrayList<HobbiesInfoBean> lstHobbies;
	UserDatainfobean datainfobean;
	/**
	 * Hold the date in Calendar form, with month 0-based, shared by setCurrentDateOnView,
	 * onCreateDialog and the date listener.
	 */
	private int year;
	private int month;
	private int day;

	Button search_btn;

	SharedPreferences pref;
	SharedPreferences.Editor editor;

	protected void onCreate(Bundle savedstanceState) {
		super.onCreate(savedstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_events_screen);

		// Same private preferences file is read for the saved "location"; an empty string is shown
		// when none is stored.
		pref = getApplicationContext().getSharedPreferences("EvlaTia", MODE_PRIVATE);
		editor = pref.edit();

		search_btn = (Button) findViewById(R.id.search_event_finalbutton);
		date = (EditText) findViewById(R.id.edit_date);
		loc = (EditText) findViewById(R.id.edit_loc);
		lv = (ListView) findViewById(R.id.search_event_lv_selecthobbieslist);
		Sidepanel_btn = (ImageView) findViewById(R.id.Sidepanel_btn);
		bar = (ProgressBar) findViewById(R.id.bar);

		Tab_event = (Button) findViewById(R.id.tab_events);
		tab_people = (Button) findViewById(R.id.tab_People);
		tab_share = (Button) findViewById(R.id.tab_Share);

		Tab_event.setOnClickListener(this);
		tab_people.setOnClickListener(this);
		tab_share.setOnClickListener(this);

		// The application object must be a UserDatainfobean, or this cast throws
		// ClassCastException.
		datainfobean = (UserDatainfobean) getApplication();

		loc.setText(pref.getString("location", ""));

		search_btn.setOnClickListener(this);
		date.setOnClickListener(this);
		Sidepanel_btn.setOnClickListener(this);

		// Items are added as Others then Facebook; the click listener picks the branch by
		// actionId, so reordering them is safe.
		quickAction = new QuickAction(this, QuickAction.HORIZONTAL);
		ActionItem emailshr = new ActionItem(ID_EMAIL, "Others",
				getResources().getDrawable(R.drawable.othershare));
		ActionItem fbshr = new ActionItem(ID_FACEBOOK, "Facebook",
				getResources().getDrawable(R.drawable.facebook));
		quickAction.addActionItem(emailshr);
		quickAction.addActionItem(fbshr);

		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@SuppressWarnings("deprecation")
					public void onItemClick(QuickAction source, int pos,
							final int actionId) {
						ActionItem actionItem = quickAction.getActionItem(pos);
						if (actionId == ID_EMAIL) {
							Bitmap bmp = BitmapFactory.decodeResource(
									getResources(), R.drawable.iconappandroid);
							ByteArrayOutputStream bytes = new ByteArrayOutputStream();
							bmp.compress(Bitmap.CompressFormat.PNG, 100, bytes);
							byte[] byteArray = bytes.toByteArray();
							Intent emailIntent = new Intent(
									android.content.Intent.ACTION_SEND);
							emailIntent.putExtra(Intent.EXTRA_SUBJECT,
									"EvlaTia");
							emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
							emailIntent
									.putExtra(
											Intent.EXTRA_TEXT,
											"Join me on evlaTia , It is available on google play store\nhttps://play.google.com/store/apps/details?id=orm.evlatia");
							// The type is image/png because the app icon is attached as the stream
							// extra.
							emailIntent.setType("image/png");
							try {
								// store the app icon in the gallery so it can be attached
								String path = MediaStore.Images.Media
										.insertImage(getContentResolver(),
												bmp, "title", null);
								// Any exception from storing the image, parsing its URI or
								// starting the chooser target (e.g. ActivityNotFoundException when
								// nothing handles ACTION_SEND) lands in the catch below as a
								// toast.
								android.net.Uri uri = Uri.parse(path);
								emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
								startActivity(emailIntent);
							} catch (Exception e) {
								Toast.makeText(Search_Events_Screen.this,
										"Network Error", Toast.LENGTH_SHORT)
										.show();
							}

						} else {
							if (actionId == ID_FACEBOOK) {
								Session session = Session.getActiveSession();
								datainfobean.getGooglecheck();
								// The feed dialog opens only with an active, opened Facebook
								// session; otherwise the user is asked to log in.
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
											"http://webapi.hobbyapp.example/V2/images/Iconandroid.png");

									WebDialog.FeedDialogBuilder fb = new WebDialog.FeedDialogBuilder(
											Search_Events_Screen.this, Session
													.getActiveSession(), params);
									WebDialog fbDialog = fb.build();
									fbDialog.show();

									// then set a listener 

									fb.setOnCompleteListener(new WebDialog.OnCompleteListener() {

										@Override
										public void onComplete(Bundle values,
												FacebookException error) {
											// if an error occurs, it is passed here
											if (values != null)
												Log.v("bundle", values + "");
											if (error != null)
												Log.v("bundle", error + "");

										}

									});

								} else {
									Toast.makeText(Search_Events_Screen.this,
											"Please login though facebook...",
											Toast.LENGTH_SHORT).show();
								}

							}

						}

					}

				});

		// Must run before the date dialog is first shown, so its fields hold today rather than
		// zeros.
		setCurrentDateOnView();

		if (Connectivity.checkConnectivity(Search_Events_Screen.this)) {
			// The three strings are the JSON keys read as params[0], [1] and [2], in that order:
			// name, icon, id.
			new Gethobbies().execute("name", "icon", "id");
		} else {
			inFo("Check your internet connectivity,it might be too slow!!");
		}

	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.Sidepanel_btn:
			try {
				{
					// Converts 75 dp to pixels for the side panel, e.g. 150 px at a display
					// density of 2.0.
					final int sidePanelSize = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 75, getResources()
									.getDisplayMetrics());
					SlideoutActivity.prepare(Search_Events_Screen.this,
							R.id.inner_content, sidePanelSize, Sidepanel_btn,
							"0", "CattleFaxData");
					startActivity(new Intent(this, MenuActivity.class));
					overridePendingTransition(0, 0);

				}
			} catch (Exception e) {
				// A failure while preparing the slide-out is swallowed and only requests garbage
				// collection.
				System.gc();
			}
			break;

		case R.id.edit_date:
			// The deprecated managed-dialog API creates the dialog once per id and reuses it, so
			// its initial date comes from the fields at first creation.
			showDialog(DATE_DIALOG_ID);
			break;

		case R.id.tab_People:
			Intent i1 = new Intent(getApplicationContext(),
					Search_People_Activtiy.class);
			startActivity(i1);
			overridePendingTransition(0, R.anim.pump_bottom);
			break;

		case R.id.tab_Share:
			quickAction.show(v);
			break;

		}

	}

	// display current date
	public void setCurrentDateOnView() {

		// Initialised with today and no change listener; later only the date listener
		// re-initialises it.
		dpResult = (DatePicker) findViewById(R.id.dpResult);

		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		// set current date into datepicker

		dpResult.init(year, month, day, null);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			// set date picker as current date
			return new DatePickerDialog(this, datePickerListener, year, month,
					day);
		}
		// Any id other than DATE_DIALOG_ID yields no dialog.
		return null;
	}

	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			// Stored back so a reused dialog and the inline picker stay in step with the chosen
			// date.
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			// set selected date into textview
			date.setText(new StringBuilder()
					// Month is 0 based, just add 1
					.append(year).append("-").append(month + 1).append("-")
					.append(day).append(" "));

			// set selected date into datepicker also
			dpResult.init(year, month, day, null);

		}
	};

	/**
	 * doInBackground always returns null; results travel through the activity's fields instead of
	 * the return value.
	 */
	public class Gethobbies extends AsyncTask<String, android.R.integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			bar.setVisibility(View.VISIBLE);

		}

		@Override
		protected String doInBackground(String... params) {

			try {

				DefaultHttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(url);
				HttpResponse rs = httpclient.execute(httppost);
				HttpEntity httpEntity = rs.getEntity();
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
				// A top-level JSON object instead of an array throws JSONException, which leaves
				// lstHobbies null.
				jarr = new JSONArray(response);
				for (int i = 0; i < jarr.length(); i++) {
					jobj = jarr.getJSONObject(i);
					// getString throws when a key is missing, aborting the loop before lstHobbies
					// is created.
					hobb.add(jobj.getString(params[0]));
					iconarr.add(jobj.getString(params[1]));
					idarr.add(jobj.getString(params[2]));
				}

				mStringArray = new String[hobb.size()];
				mStringArray = hobb.toArray(mStringArray);

				for (int i = 0; i < iconarr.size(); i++) {
					String iconName = iconarr.get(i);
					// An icon value of "golf.png" becomes iURL followed by "golf.png".
					Urllist.add(iURL + iconName);
				}

				iconurllist = new String[Urllist.size()];
				iconurllist = Urllist.toArray(iconurllist);

				// adding hobbies and its icon to lstHobbies
				lstHobbies = new ArrayList<HobbiesInfoBean>();
				// Urllist has the same size as hobb and idarr because all three grew once per JSON
				// entry.
				for (int i = 0; i < Urllist.size(); i++) {
					HobbiesInfoBean hobbies = new HobbiesInfoBean();
					hobbies.setHobbyName(hobb.get(i));
					hobbies.setImageUrl(Urllist.get(i));
					hobbies.setId(idarr.get(i));
					lstHobbies.add(hobbies);
				}

				// Releases the connection's entity; the stream itself was already closed above.
				if (rs.getEntity() != null) {
					rs.getEntity().consumeContent();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			bar.setVisibility(View.GONE);
			// An empty JSON array gives a non-null empty list, which reaches the adapter as an
			// empty list, not as an error.
			if (lstHobbies == null) {
				Toast.makeText(Search_Events_Screen.this, "Network Error",
						Toast.LENGTH_SHORT).show();
				return;
			}
			Bundle sentboxBundle = new Bundle();
			// The adapter receives the hobby beans, the icon URL array and the date, location and
			// search-button views.
			adapterclass = new Adapter_SearchEvent_hobbieslist(
					Search_Events_Screen.this, lstHobbies, iconurllist, date,
					loc, search_btn);
			lv.setAdapter(adapterclass);

		}

	}

	public void onBackPressed() {
		super.onBackPressed();
		// NEW_TASK together with CLEAR_TASK replaces the whole task, so back from here lands on
		// the profile screen with an empty back stack.
		Intent i = new Intent(Search_Events_Screen.this,
				ExistingUserProfileActivity.class);
		String check_home = "1";
		// The profile screen receives "1" under check_home.
		i.putExtra("check_home", check_home);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		finish();
	}

	@SuppressWarnings({ "deprecation" })
	private void inFo(String help) {
		// Cancelable alert with a single OK button that just dismisses it; used for the offline
		// notice in onCreate.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(help).setCancelable(true);
		builder.setTitle("Social Brim");
		builder.setCancelable(true);
		builder.setIcon(null);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume follows onCreate, so an offline launch shows the onCreate alert and then
		// immediately toasts and closes the screen.
		if (!Connectivity.checkConnectivity(Search_Events_Screen.this)) {
			Toast.makeText(getBaseContext(),
					"Internet Connectivity is not available", Toast.LENGTH_LONG)
					.show();
			finish();
		}
	}
}
