/*
 * Fetches the user's one-to-one and group conversations from a remote service, lists them, and
 * sends taps to chat screens, other tabs, a slide-out menu or a share menu. onCreate wires the
 * views and starts a GetlistofMessages task. That task posts the stored user id, parses the JSON
 * array into parallel string fields, and hands them to the list adapter. The lists share one index
 * per conversation, so onItemClick reads them at the tapped position. Most navigation, and onStop,
 * cancel the task, and onResume starts a fresh one if the cancelled load never showed its result.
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
import com.calridex.AdapterforMessageActivity;
import com.calridex.MessageInfobean;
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

public class MessageActivity extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	/**
	 * The conversation list; it gets an adapter only when a load returns at least one row.
	 */
	ListView lv;
	/**
	 * Prefix of the people-list request, to which a user id is appended; doInBackground builds the
	 * same string inline.
	 */
	static final String url = "http://api.chatservice.example/"
			+ "V2/?reqType=peopleListMsg&userId=";
	/**
	 * Prefix for group icons: a group row's profilePic is appended to it, while one-to-one rows
	 * keep profilePic as given.
	 */
	static final String iURL = "http://api.chatservice.example/" + "V2/images/groups/";
	InputStream is;
	String response;
	JSONObject jobj;
	JSONArray jarr;
	/**
	 * These lists run in parallel: index i in each describes the i-th conversation in server
	 * order, and doInBackground clears and refills them together.
	 */
	ArrayList<String> iconarr = new ArrayList<String>();
	ArrayList<String> Urllist = new ArrayList<String>();
	ArrayList<String> Timelst = new ArrayList<String>();
	ArrayList<String> Idlst = new ArrayList<String>();
	ArrayList<String> GroupIdlst = new ArrayList<String>();
	ArrayList<String> messagelst = new ArrayList<String>();
	/**
	 * Holds each row's "unread" value; onItemClick sets a row to "Y" when it is opened.
	 */
	ArrayList<String> check_unread = new ArrayList<String>();
	ArrayList<Bitmap> collecticons = new ArrayList<Bitmap>();
	Bitmap[] displayicons = new Bitmap[0];
	String[] iconurllist = new String[0];
	String[] mStringArray = new String[0];
	String[] iconsurl = new String[0];
	ArrayList<String> Namelst = new ArrayList<String>();
	/**
	 * An AsyncTask instance can run only once, so onResume replaces it with a new one to reload.
	 */
	GetlistofMessages getlistofMessages;
	/**
	 * Read from preferences under "myid"; it is "" when absent and is appended to the request as
	 * it stands.
	 */
	String userid1;
	TextView startgroupchat;
	Button Tab_event, tab_people, tab_share;
	TextView tvConfirm;
	UserDatainfobean userbean;
	SharedPreferences myPrefs;
	/**
	 * Action ids that the share menu's listener compares to tell the two choices apart.
	 */
	private static final int ID_FACEBOOK = 1, ID_EMAIL = 2;
	QuickAction quickAction;
	ProgressBar progressBar;
	ImageView topbutton;
	TextView nomessages;
	/**
	 * One bean per conversation, built from the parallel lists in the same order.
	 */
	ArrayList<MessageInfobean> lstmessages;
	String regId = "";
	String registrationUrl = "http://api.chatservice.example/"
			+ "V2/?reqType=addReg&userId=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, otherwise Android throws at
		// runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_activity);
		myPrefs = getSharedPreferences("EvlaTia", MODE_PRIVATE);
		myPrefs.edit();
		// The application object must be a UserDatainfobean, otherwise this cast throws
		// ClassCastException.
		userbean = (UserDatainfobean) this.getApplication();

		progressBar = (ProgressBar) findViewById(R.id.mesg_activity_bar);
		Tab_event = (Button) findViewById(R.id.tab_events);
		tab_people = (Button) findViewById(R.id.tab_People);
		tab_share = (Button) findViewById(R.id.tab_Share);
		lv = (ListView) findViewById(R.id.listView1);
		topbutton = (ImageView) findViewById(R.id.message_activity_topbutton);
		nomessages = (TextView) findViewById(R.id.tv_nomessages);
		topbutton.setOnClickListener(this);

		lv.setOnItemClickListener(this);
		Tab_event.setOnClickListener(this);
		tab_people.setOnClickListener(this);
		tab_share.setOnClickListener(this);
		getlistofMessages = new GetlistofMessages();

		userid1 = myPrefs.getString("myid", "");

		quickAction = new QuickAction(MessageActivity.this,
				QuickAction.HORIZONTAL);
		ActionItem emailshr = new ActionItem(ID_EMAIL, "Others", getResources()
				.getDrawable(R.drawable.othershare));
		ActionItem fbshr = new ActionItem(ID_FACEBOOK, "Facebook",
				getResources().getDrawable(R.drawable.facebook));
		quickAction.addActionItem(emailshr);
		quickAction.addActionItem(fbshr);
		// The listener dispatches on actionId, not on pos, so the order of the items in the menu
		// does not matter.
		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						ActionItem actionItem = quickAction.getActionItem(pos);
						if (actionId == ID_EMAIL) {
							Bitmap bitmap = BitmapFactory.decodeResource(
									getResources(), R.drawable.mainlogo);
							ByteArrayOutputStream blob = new ByteArrayOutputStream();
							bitmap.compress(Bitmap.CompressFormat.PNG, 100,
									blob);
							byte[] bitmapdata = blob.toByteArray();
							Intent emailIntent = new Intent(Intent.ACTION_SEND);
							emailIntent.putExtra(Intent.EXTRA_SUBJECT,
									"EvlaTia");
							emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
							emailIntent
									.putExtra(
											Intent.EXTRA_TEXT,
											"Join me on evlaTia , It is available on google play store"
													+ "\n"
													+ "https://play.google.com/store/apps/details?id=orm.evlatia");
							String path = "";
							emailIntent.setType("image/png");
							try {
								// insertImage stores the logo in the media store and returns a
								// content URI string, which is attached as the shared stream; any
								// exception here, including a failed insert, ends in the same
								// toast with no share sheet.
								path = MediaStore.Images.Media.insertImage(
										getContentResolver(), bitmap, "title",
										null);
								Uri screenshotUri = Uri.parse(path);
								emailIntent.putExtra(Intent.EXTRA_STREAM,
										screenshotUri);
								startActivity(emailIntent);
							} catch (Exception e) {
								Toast.makeText(MessageActivity.this,
										"Network Error", Toast.LENGTH_SHORT)
										.show();
							}
						} else if (actionId == ID_FACEBOOK) {
							userbean.getGooglecheck();
							Session session = Session.getActiveSession();
							// The feed dialog is shown only with an open Facebook session;
							// otherwise the user gets a toast.
							if (session != null && session.isOpened()) {
								Bundle params = new Bundle();
								params.putString("name", "EvlaTia");
								params.putString("caption",
										"Join me on EvlaTia");
								params.putString("description",
										"I am using EvlaTia, App available on Google Play Store");
								params.putString(
										"link",
										"https://play.google.com/store/apps/details?id=orm.evlatia");
								params.putString(
										"picture",
										"http://api.chatservice.example/"
												+ "V2/images/Iconandroid.png");
								WebDialog.FeedDialogBuilder fb = new WebDialog.FeedDialogBuilder(
										MessageActivity.this,
										Session.getActiveSession(), params);
								WebDialog fbDialog = fb.build();
								fbDialog.show();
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
								Toast.makeText(MessageActivity.this,
										"Please login though facebook...",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
		startgroupchat = (TextView) findViewById(R.id.groupchat_tv);
		startgroupchat.setOnClickListener(this);

		// validate internet connectivity
		if (Connectivity.checkConnectivity(MessageActivity.this))
			getlistofMessages.execute("name", "profilePic", "id", "groupId",
					"message", "time");
		else
			inFo("Check your internet connectivity,it might be too slow!");
	}

	/**
	 * A group id of "0" marks a one-to-one chat, opened by the other user's id; any other value
	 * opens the group chat by that group id. Both paths cancel the load and mark the row "Y"
	 * before leaving. The adapter is set only after the lists are filled, so position is in range.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (GroupIdlst.get(position).equalsIgnoreCase("0")) {
			getlistofMessages.cancel(true);
			if (!check_unread.get(position).equalsIgnoreCase("Y")) {
				check_unread.set(position, "Y");
			}
			Intent i = new Intent(getApplicationContext(),
					ListUsermessages.class);
			i.putExtra("userid2", Idlst.get(position));
			i.putExtra("from", "app");
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		} else {
			getlistofMessages.cancel(true);
			if (!check_unread.get(position).equalsIgnoreCase("Y")) {
				check_unread.set(position, "Y");
			}

			Intent i = new Intent(getApplicationContext(),
					ListgroupMessages.class);
			i.putExtra("groupid", GroupIdlst.get(position));
			i.putExtra("from", "app");
			startActivity(i);
			overridePendingTransition(R.anim.right_slide_in,
					R.anim.right_slide_out);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_activity_topbutton:
			try {
				// Converts 75 dp to pixels for the slide-out width; for example, a density of 2.0
				// gives 150 px.
				int w = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 75, getResources()
								.getDisplayMetrics());

				// Any exception while opening the menu is swallowed, so the screen simply stays as
				// it is.
				SlideoutActivity.prepare(MessageActivity.this,
						R.id.inner_content, w, topbutton, "0", "CattleFaxData");
				startActivity(new Intent(MessageActivity.this, MenuActivity.class));
				overridePendingTransition(0, 0);
			} catch (Exception e) {

			}
			break;
		case R.id.groupchat_tv:
			getlistofMessages.cancel(true);
			Intent intent = new Intent(MessageActivity.this,
					Creategroupchat.class);
			startActivity(intent);
			break;
		case R.id.tab_events:
			getlistofMessages.cancel(true);
			Intent i = new Intent(getApplicationContext(),
					Search_Events_Screen.class);
			startActivity(i);
			overridePendingTransition(0, R.anim.pump_bottom);
			break;
		case R.id.tab_People:
			getlistofMessages.cancel(true);
			Intent i2 = new Intent(getApplicationContext(),
					Search_People_Activtiy.class);
			startActivity(i2);
			overridePendingTransition(0, R.anim.pump_bottom);
			break;
		case R.id.tab_Share:
			// Sharing stays on this screen, so this case does not cancel the load; the menu pops
			// up anchored to the tab.
			quickAction.show(v);
			break;
		default:
			break;
		}
	}

	/**
	 * Makes the profile screen, opened with check_home "1", the root of a new task instead of
	 * returning to the previous activity. FLAG_ACTIVITY_CLEAR_TASK works only together with
	 * FLAG_ACTIVITY_NEW_TASK.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		getlistofMessages.cancel(true);
		Intent intent = new Intent(MessageActivity.this,
				ExistingUserProfileActivity.class);
		String check_home = "1";
		intent.putExtra("check_home", check_home);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	/**
	 * Shows a cancelable dialog with the given text; OK just dismisses it.
	 */
	private void inFo(String Tosay) {
		String help = Tosay;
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

	/**
	 * The params are JSON keys in a fixed order: name, profilePic, id, groupId, message, time. The
	 * "unread" key is written into the code.
	 */
	public class GetlistofMessages extends
			AsyncTask<String, android.R.integer, String> {

		@Override
		protected void onPreExecute() {
			// A visible bar marks a load in flight; onResume reads this to detect a load that was
			// cancelled before it finished.
			progressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// To connect to server
			try {
				String peoplelisturl = "http://api.chatservice.example/"
						+ "V2/?reqType=peopleListMsg&userId=" + userid1;
				DefaultHttpClient httpClient = new DefaultHttpClient();

				// Connecting to url
				HttpPost httpPost = new HttpPost(peoplelisturl);
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();

				// Reading response
				is = httpEntity.getContent();
				// The bytes are decoded as ISO-8859-1 with an 8-character buffer; the "\n" added
				// after each line is whitespace that JSON parsing ignores.
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				response = sb.toString();

				// To Parse JSON format from server
				jarr = new JSONArray(response);

				// a load started again after a cancelled one fills the lists afresh
				Namelst.clear();
				iconarr.clear();
				Idlst.clear();
				GroupIdlst.clear();
				messagelst.clear();
				Timelst.clear();
				check_unread.clear();
				Urllist.clear();
				// A row missing any key makes getString throw, which also ends the load with null.
				for (int i = 0; i < jarr.length(); i++) {
					jobj = jarr.getJSONObject(i);
					Namelst.add(jobj.getString(params[0]));
					iconarr.add(jobj.getString(params[1]));
					Idlst.add(jobj.getString(params[2]));
					GroupIdlst.add(jobj.getString(params[3]));
					messagelst.add(jobj.getString(params[4]));
					Timelst.add(jobj.getString(params[5]));
					check_unread.add(jobj.getString("unread"));
				}
				for (int i = 0; i < iconarr.size(); i++) {
					String groupid = GroupIdlst.get(i).trim();
					if (groupid.equalsIgnoreCase("0")) {
						Urllist.add(iconarr.get(i));
					} else {
						Urllist.add(iURL + iconarr.get(i));
					}
				}
				// adding list to arraylist:
				lstmessages = new ArrayList<MessageInfobean>();
				for (int i = 0; i < Urllist.size(); i++) {
					MessageInfobean mb = new MessageInfobean();

					mb.setName(Namelst.get(i));
					mb.setProfilepic(Urllist.get(i));
					mb.setId(Idlst.get(i));
					mb.setGroupId(GroupIdlst.get(i));
					mb.setMessage(messagelst.get(i));
					mb.setTime(Timelst.get(i));
					mb.setCheck_unread(check_unread.get(i));
					lstmessages.add(mb);
				}
				// The raw response serves only as a non-null success flag; onPostExecute does not
				// parse it.
				return response;

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Null tells onPostExecute that the request, decoding or parsing failed.
			return null;
		}

		/**
		 * Runs on the UI thread, and is skipped entirely when the task was cancelled, which leaves
		 * the progress bar visible.
		 */
		@Override
		protected void onPostExecute(String result) {

			progressBar.setVisibility(View.GONE);
			if (result == null) {
				Toast.makeText(MessageActivity.this, "Network Error",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// An empty array shows the "no messages" text and leaves the list without an adapter.
			if (Idlst.isEmpty()) {
				nomessages.setVisibility(View.VISIBLE);
			} else {
				// The adapter receives the field lists, in the same order that onItemClick
				// indexes.
				AdapterforMessageActivity adapterclass = new AdapterforMessageActivity(
						MessageActivity.this, messagelst, Timelst, Namelst,
						Urllist, check_unread);
				lv.setAdapter(adapterclass);
			}
		}
	}

	/**
	 * cancel(true) interrupts the worker thread; since onPostExecute then never runs, the bar
	 * stays visible for onResume to check.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		getlistofMessages.cancel(true);
	}

	/**
	 * With no connection the screen closes after a toast. Right after onCreate the task is not
	 * cancelled, so this does not start a second load.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// check network connectivity:
		if (!Connectivity.checkConnectivity(MessageActivity.this)) {
			Toast.makeText(getBaseContext(),
					"Internet Connectivity is not available", Toast.LENGTH_LONG)
					.show();
			this.finish();
		} else if (getlistofMessages.isCancelled()
				&& progressBar.getVisibility() == View.VISIBLE) {
			// a load cancelled before it showed its result starts again
			getlistofMessages = new GetlistofMessages();
			getlistofMessages.execute("name", "profilePic", "id", "groupId",
					"message", "time");
		}

	}

}
