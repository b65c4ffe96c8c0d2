/*
 * Builds a people-search form from gender and relationship-status radio groups, a location field
 * prefilled from shared preferences, a distance picker, and a hobby list fetched from the server
 * on a background task. The chosen filters live in the gender and rstatus fields, and the selected
 * hobbies are read from the application object's hobby list. The confirm button packs all of these
 * into a Bundle and passes it to Search_people_list under the "bundlepro" extra. Tab buttons
 * switch to the events screen or open a share menu, and the side-panel button opens the slide-out
 * menu.
 */
package orm.evlatia;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.calridex.UserDatainfobean;
import com.telveto.android.slideout.SlideoutActivity;
import com.seltavel.Adapterfor_searchPeople_hobbieslist;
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search_People_Activtiy extends Activity implements OnClickListener, OnCheckedChangeListener {

	EditText et_location, et_distance, search_people_et_name;
	Button tab_people, Tab_event, tab_share;
	UserDatainfobean infBean;
	ListView lv_hobbies;
	ImageView topbutton;
	RadioButton button_any, button_male, button_female, button_single, button_committed, button_other;
	String[] mStringArray = {};
	Adapterfor_searchPeople_hobbieslist adapterclass;
	ArrayList<HobbiesInfoBean> lstHobbies;
	QuickAction quickAction;
	/**
	 * Action ids that the quick-action callback compares against to tell the share-by-intent item
	 * from the Facebook item.
	 */
	private static final int ID_EMAIL = 2;
	private static final int ID_FACEBOOK = 1;
	SharedPreferences pref;
	ProgressBar bar;
	SharedPreferences.Editor editor;
	String response, location, distance, name;
	InputStream is;
	/**
	 * These three lists are filled in the same parsing loop, so index i of each list describes the
	 * same hobby.
	 */
	ArrayList<String> iconarr = new ArrayList<String>();
	ArrayList<String> Urllist = new ArrayList<String>();
	ArrayList<String> idarr = new ArrayList<String>();
	ArrayList<Bitmap> collecticons = new ArrayList<Bitmap>();
	Bitmap[] displayicons = {};
	String[] iconurllist = {};
	String[] iconsurl = {};
	Button tvConfirm;
	UserDatainfobean bean;
	/**
	 * Prefix for hobby icons; each icon file name from the server is appended to it to build the
	 * entries of Urllist.
	 */
	static final String iURL = "http://api.hobbyapp.example/V2/images/hobbyIcons/";
	JSONObject jobj = null;
	JSONArray jarr = null;
	/**
	 * Endpoint that Gethobbies POSTs to, with no body, to fetch the hobby catalogue.
	 */
	static final String url = "http://api.hobbyapp.example/V2/?reqType=hobbies";
	ArrayList<String> hobb = new ArrayList<String>();
	/**
	 * Filter values copied into the search Bundle exactly as stored; onCreate resets rstatus to
	 * "any" before any user choice.
	 */
	String gender = "any";
	String rstatus = "other";
	/**
	 * Ids of the selected hobbies, rebuilt by gethobbies_id just before launch; while nothing has
	 * been selected it stays null, and null is what goes into the Bundle.
	 */
	String hobbtidarray[] = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which is why it comes first here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.search_people);

		// This cast only succeeds when the application object is a UserDatainfobean; otherwise it
		// throws ClassCastException.
		infBean = (UserDatainfobean) getApplicationContext();
		pref = getApplicationContext().getSharedPreferences("EvlaTia",
				MODE_PRIVATE);
		editor = pref.edit();

		bar = (ProgressBar) findViewById(R.id.progress);

		tvConfirm = (Button) findViewById(R.id.search_people_finalbutton);
		button_male = (RadioButton) findViewById(R.id.search_people_gender_male);
		button_female = (RadioButton) findViewById(R.id.search_people_gender_female);
		button_any = (RadioButton) findViewById(R.id.search_people_gender_any);
		button_single = (RadioButton) findViewById(R.id.search_people_rstatus_single);
		button_committed = (RadioButton) findViewById(R.id.search_people_rstatus_committed);
		button_other = (RadioButton) findViewById(R.id.search_people_rstatus_other);

		Tab_event = (Button) findViewById(R.id.tab_events);
		tab_people = (Button) findViewById(R.id.tab_People);

		tab_share = (Button) findViewById(R.id.tab_Share);

		Tab_event.setOnClickListener(this);
		tab_people.setOnClickListener(this);
		tab_share.setOnClickListener(this);

		topbutton = (ImageView) findViewById(R.id.Sidepanel_btn);
		topbutton.setOnClickListener(this);

		RadioGroup radiogroup_rstatus = (RadioGroup) findViewById(R.id.rg_rstatus_selection);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_Gender_selection);
		radioGroup.getCheckedRadioButtonId();

		radioGroup.setOnCheckedChangeListener(this);
		// Sets the starting look to match the defaults: the "any" images (a1) show as selected and
		// every other option shows its unselected image.
		rstatus = "any";
		button_single.setBackgroundResource(R.drawable.s2);
		button_committed.setBackgroundResource(R.drawable.c2);
		button_other.setBackgroundResource(R.drawable.a1);

		gender = "any";
		button_any.setBackgroundResource(R.drawable.a1);
		button_male.setBackgroundResource(R.drawable.m2);
		button_female.setBackgroundResource(R.drawable.f2);

		radiogroup_rstatus.getCheckedRadioButtonId();
		radiogroup_rstatus
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each branch sets the value sent to the search and swaps drawables so
						// only the chosen option shows its selected (…1) image; the "other" button
						// maps to "any".
						if (checkedId == R.id.search_people_rstatus_single) {
							rstatus = "single";
							button_single.setBackgroundResource(R.drawable.s1);
							button_committed
									.setBackgroundResource(R.drawable.c2);
							button_other.setBackgroundResource(R.drawable.a2);
						} else if (checkedId == R.id.search_people_rstatus_committed) {
							rstatus = "committed";
							button_single.setBackgroundResource(R.drawable.s2);
							button_committed
									.setBackgroundResource(R.drawable.c1);
							button_other.setBackgroundResource(R.drawable.a2);

						} else if (checkedId == R.id.search_people_rstatus_other) {
							rstatus = "any";
							button_single.setBackgroundResource(R.drawable.s2);
							button_committed
									.setBackgroundResource(R.drawable.c2);
							button_other.setBackgroundResource(R.drawable.a1);
						} else {
							rstatus = "any";
						}
					}
				});

		et_location = (EditText) findViewById(R.id.search_people_et_location);
		et_distance = (EditText) findViewById(R.id.search_people_et_distance);
		search_people_et_name = (EditText) findViewById(R.id.search_people_et_name);
		// The same stored location is used again at confirm time when this field is left empty.
		et_location.setText(pref.getString("location", ""));

		// Tapping the distance field opens the radius picker in onClick instead of relying on
		// typing.
		et_distance.setOnClickListener(this);

		et_location.setOnClickListener(this);

		lv_hobbies = (ListView) findViewById(R.id.search_people_lv_selecthobbieslist);

		// =============class quickaction=======//
		quickAction = new QuickAction(this, QuickAction.HORIZONTAL);
		ActionItem emailshr = new ActionItem(ID_EMAIL, "others",
				getResources().getDrawable(R.drawable.othershare));
		ActionItem fbshr = new ActionItem(ID_FACEBOOK, "Facebook",
				getResources().getDrawable(R.drawable.facebook));

		quickAction.addActionItem(emailshr);
		quickAction.addActionItem(fbshr);

		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			public void onItemClick(QuickAction source, int pos, int actionId) {
				quickAction.getActionItem(pos);

				// here we can filter which action item was clicked with
				// pos or actionId parameter
				if (actionId == ID_EMAIL) {
					// Shares the app logo by inserting it into MediaStore to get a content Uri for
					// EXTRA_STREAM. Any exception from that insert or from starting the activity,
					// including no app handling the intent, ends in the "Network Error" toast.
					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(), R.drawable.mainlogo);
					ByteArrayOutputStream blob = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, blob);
					blob.toByteArray();
					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, "EvlaTia");
					emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
					emailIntent
							.putExtra(
									Intent.EXTRA_TEXT,
									"Join me on EvlaTia, It is available on google app store \nhttps://play.google.com/store/apps/details?id=orm.evlatia");

					emailIntent.setType("image/png");
					try {
						String path = MediaStore.Images.Media.insertImage(
								getContentResolver(), bitmap, "title", null);
						Uri screenshotUri = Uri.parse(path);

						emailIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
						startActivity(emailIntent);
					} catch (Exception e) {

						Toast.makeText(Search_People_Activtiy.this,
								"Network Error", Toast.LENGTH_SHORT).show();
					}

				} else if (actionId == ID_FACEBOOK) {
					infBean.getGooglecheck();
					Session session = Session.getActiveSession();
					// The feed dialog is built only while a Facebook session is open; otherwise a
					// toast asks the user to log in.
					if ((session != null && session.isOpened())) {

						Bundle params = new Bundle();
						params.putString("name", "EvlaTia");
						params.putString("caption", "Join me on EvlaTia");
						params.putString("description",
								"Am using EvlaTia, App available on Google Play Store");
						params.putString("link",
								"https://play.google.com/store/apps/details?id=orm.evlatia");
						params.putString("picture",
								"http://api.hobbyapp.example/V2/images/Iconandroid.png");
						WebDialog.FeedDialogBuilder fb = new WebDialog.FeedDialogBuilder(
								Search_People_Activtiy.this,
								Session.getActiveSession(), params);

						WebDialog fbDialog = fb.build();
						fbDialog.show();
						fb.setOnCompleteListener(new WebDialog.OnCompleteListener() {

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
						Toast.makeText(Search_People_Activtiy.this,
								"Please login though facebook...", Toast.LENGTH_SHORT).show();
					}
				}
			}

		});

		// Argument order matters: doInBackground uses params[0], params[1] and params[2] as the
		// JSON keys for name, icon and id.
		new Gethobbies().execute("name", "icon", "id");

		tvConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				location = et_location.getText().toString();
				distance = et_distance.getText().toString();
				name = search_people_et_name.getText().toString();
				Bundle bn = new Bundle();
				bn.putString("gender", gender);
				bn.putString("rstatus", rstatus);

				// "any" in any letter case and an empty name are both sent as an empty string.
				if (name.equalsIgnoreCase("any") || name.equalsIgnoreCase("")) {
					bn.putString("name", "");
				} else {
					bn.putString("name", name);
				}

				// hobbtidarray is rebuilt only for a non-empty selection; otherwise it keeps its
				// earlier value, which is null on first use.
				if (infBean.getLstHobbiesInfoBean() != null
						&& infBean.getLstHobbiesInfoBean().size() > 0) {
					gethobbies_id(infBean.getLstHobbiesInfoBean());
				}

				bn.putStringArray("hobbyids", hobbtidarray);

				// An empty typed location falls back to the stored preference, which is itself ""
				// if nothing was ever saved.
				if (location.length() > 0) {
					bn.putString("location", location);
				} else {
					bn.putString("location", pref.getString("location", ""));
				}

				// An empty distance becomes "50", the largest picker option. Any non-empty text
				// passes through unchanged, for example "5 " with its trailing space when it came
				// from the picker.
				if (distance.length() > 0) {

				} else {
					distance = "50";
				}
				bn.putString("distance", distance);
				Intent in = new Intent(Search_People_Activtiy.this,
						Search_people_list.class);
				in.putExtra("bundlepro", bn);

				// Clears the shared selection only after gethobbies_id has read it, so the next
				// search starts with no hobbies selected.
				infBean.setLstHobbiesInfoBean(null);
				startActivity(in);
				finish();
			}
		});

	}

	/**
	 * Shared click handler for the side panel, distance field and tab buttons; views without a
	 * matching case do nothing here.
	 */
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.Sidepanel_btn: {
			try {

				// 75 dp is converted to pixels for the current screen, for example 150 px at
				// density 2.0, then passed to SlideoutActivity.prepare before MenuActivity starts;
				// any exception is swallowed.
				int dimensionInDp = 75;
				int dimensionInPx = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, dimensionInDp,
						getResources().getDisplayMetrics());
				SlideoutActivity.prepare(Search_People_Activtiy.this,
						R.id.inner_content, dimensionInPx, topbutton, "0",
						"CattleFaxData");

				startActivity(new Intent(this, MenuActivity.class));
				overridePendingTransition(0, 0);

			} catch (Exception e) {
			}
		}

			break;

		case R.id.search_people_et_distance: {
			// The chosen item is copied into the field as is, so picking the first option gives "5
			// " with a trailing space.
			final CharSequence[] items = { "5 ", "10", "15", "20", "25", "30",
					"35", "40", "45", "50" };

			AlertDialog.Builder builder2 = new AlertDialog.Builder(
					Search_People_Activtiy.this);
			builder2.setTitle("Radius in Miles");
			builder2.setItems(items, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int item) {
					et_distance.setText(items[item]);
				}
			});

			AlertDialog alert2 = builder2.create();
			alert2.show();

		}
			break;

		// Opens the events search and finishes this screen so it is not left on the back stack.
		case R.id.tab_events: {
			Intent i = new Intent(getApplicationContext(),
					Search_Events_Screen.class);
			this.startActivity(i);
			overridePendingTransition(0, R.anim.pump_bottom);
			this.finish();
		}
			break;

		case R.id.tab_Share: {
			// The quick action is anchored to the tapped share tab view.
			quickAction.show(v);
		}
			break;

		}
	}

	/**
	 * Gender radio group listener, mirroring the relationship-status listener; ids that match no
	 * case leave gender unchanged.
	 */
	public void onCheckedChanged(RadioGroup group, int id) {

		switch (id) {

		case R.id.search_people_gender_male: {
			button_male.setBackgroundResource(R.drawable.m1);
			button_female.setBackgroundResource(R.drawable.f2);
			button_any.setBackgroundResource(R.drawable.a2);
			gender = "male";
		}
			break;

		case R.id.search_people_gender_female: {
			button_female.setBackgroundResource(R.drawable.f1);
			button_male.setBackgroundResource(R.drawable.m2);
			button_any.setBackgroundResource(R.drawable.a2);
			gender = "female";
		}
			break;

		case R.id.search_people_gender_any: {
			button_any.setBackgroundResource(R.drawable.a1);
			button_male.setBackgroundResource(R.drawable.m2);
			button_female.setBackgroundResource(R.drawable.f2);
			gender = "any";
		}
			break;

		}

	}

	/**
	 * Network fetch and JSON parsing run in doInBackground off the UI thread and write the
	 * activity's fields; onPostExecute then reads those fields on the UI thread to fill the list.
	 */
	public class Gethobbies extends AsyncTask<String, android.R.integer, String> {

		protected String doInBackground(String... params) {

			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url);
				HttpResponse httpResponse = null;

				// The whole response body is read line by line as ISO-8859-1, with a newline
				// appended after each line before parsing.
				httpResponse = httpClient.execute(httpPost);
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

				// Expects a top-level JSON array of objects that each carry all three keys; a
				// missing key throws JSONException, which is caught below.
				jarr = new JSONArray(response);
				for (int i = 0; i < jarr.length(); i++) {
					jobj = jarr.getJSONObject(i);
					hobb.add(jobj.getString(params[0]));
					iconarr.add(jobj.getString(params[1]));
					idarr.add(jobj.getString(params[2]));
				}
				mStringArray = new String[hobb.size()];
				mStringArray = hobb.toArray(mStringArray);
				String s;
				// Turns each icon file name into a full URL; an icon value of "x.png" becomes iURL
				// followed by "x.png".
				for (int i = 0; i < iconarr.size(); i++) {
					s = iconarr.get(i);
					Urllist.add(iURL + s);
				}
				iconurllist = new String[Urllist.size()];
				iconurllist = Urllist.toArray(iconurllist);

				// This is built only after the whole array is parsed. If any caught exception
				// fires earlier, lstHobbies stays null and onPostExecute shows a network error.
				lstHobbies = new ArrayList<HobbiesInfoBean>();
				// Looping over the size of Urllist is safe for the other lists because all three
				// got one entry per array element.
				for(int i =0; i<Urllist.size(); i++){
					HobbiesInfoBean infoBean = new HobbiesInfoBean();
					infoBean.setHobbyName(hobb.get(i));
					infoBean.setImageUrl(Urllist.get(i));
					infoBean.setId(idarr.get(i));
					
					lstHobbies.add(infoBean);					
				}
														
				if (httpResponse.getEntity() != null) {
					httpResponse.getEntity().consumeContent();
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

			// This bundle captures gender and rstatus as they are when the fetch finishes; later
			// radio changes do not update it.
			Bundle bn = new Bundle();
			bn.putString("gender", gender);
			bn.putString("rstatus", rstatus);

			// The progress bar is hidden whether the fetch succeeded or not.
			bar.setVisibility(View.GONE);
			if (lstHobbies == null) {
				Toast.makeText(Search_People_Activtiy.this, "Network Error", Toast.LENGTH_SHORT).show();
				return;
			}
			adapterclass = new Adapterfor_searchPeople_hobbieslist(
					Search_People_Activtiy.this, lstHobbies, iconurllist, et_location, et_distance, tvConfirm, bn);
			lv_hobbies.setAdapter(adapterclass);

		}
	}

	/**
	 * Copies the ids of the given hobbies in list order into hobbtidarray; an empty list would
	 * give an empty array.
	 */
	public void gethobbies_id(ArrayList<HobbiesInfoBean> tempHobbiesLst) {
		ArrayList<String> hobbids = new ArrayList<String>();
		for (int i = 0; i < tempHobbiesLst.size(); i++) {
			hobbids.add(tempHobbiesLst.get(i).getId());
		}
		hobbtidarray = new String[hobbids.size()];
		hobbtidarray = hobbids.toArray(hobbtidarray);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// After the default back handling, starts ExistingUserProfileActivity with check_home set
		// to "1". CLEAR_TASK combined with NEW_TASK makes it the root of a fresh task.
		Intent intent = new Intent(Search_People_Activtiy.this,
				ExistingUserProfileActivity.class);
		String check_home = "1";
		intent.putExtra("check_home", check_home);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	private void inFo(String message) {
		final String help = message;
		// Shows a cancelable alert with the given message and an OK button that dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(help).setCancelable(true);
		builder.setTitle("Social Brim");
		builder.setCancelable(true);
		builder.setIcon(null);
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// This check runs on every resume, not just the first. When there is no connection, a
		// toast is shown and the screen finishes.
		boolean netConnected = Connectivity.checkConnectivity(this);
		if (netConnected == true) {

		} else {
			Toast.makeText(getBaseContext(),
					"Internet Connectivity is not available",
					Toast.LENGTH_LONG).show();
			finish();
		}
	}
	
	
	
}
