/*
 * Backs a friends screen whose list mixes section headers with people rows, and lets the user
 * approve or remove a request, remove a friend, open a chat or open a profile. getView picks a
 * layout from the row kind and, for people, from whether the row is pending. Approve and remove
 * taps store the user id in addfrndId and show a confirmation dialog. On Yes, addfriend or
 * RemoveReq posts to a URL built from that id and the own id. Each task keeps the reply in
 * reponse_frndrequest and shows it in a dialog whose OK opens Friends_List.
 */
package com.calridex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.socialbrim.lazyloading.ImageLoader;
import com.seltavel.HobbiesInfoBean;
import com.loopj.android.image.SmartImageView;

import java.io.BufferedReader;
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

import orm.evlatia.Friends_List;
import orm.evlatia.ListUsermessages;
import orm.evlatia.PeopleProfile_friend;
import orm.evlatia.R;

public class AdapterforFriendsList_section extends ArrayAdapter<FriendsList> {

	private LayoutInflater vi;
	SharedPreferences pref;
	private Context mContext;
	InputStream is;
	/**
	 * The background tasks read this field rather than a value passed to execute, so it must be
	 * set before a task is started.
	 */
	String addfrndId;
	TextView tvConfirm;
	/**
	 * reponse_frndrequest holds the whole body of the last server reply; it is written on the
	 * background thread and read in onPostExecute.
	 */
	String reponse_frndrequest, myId;
	Context context;
	ImageLoader imageManager;
	JSONArray jarr1, jarr2;
	ArrayList<FriendsList> lstfriends;
	ArrayList<HobbiesInfoBean> templstInfoBean = new ArrayList<HobbiesInfoBean>();
	/**
	 * Base URL for approving a request; addfriend appends the other user's id, then "&userId2="
	 * and the own id from preferences.
	 */
	String send_url = "http://webapi.friendsapp.example/?reqType=approveRequest&userId1=";
	ArrayList<String> Useridslst = new ArrayList<String>();
	String[] lsthobbies;
	String[] _imageurls;
	UserDatainfobean bean;
	Bundle bn;
	ArrayList<HobbiesInfoBean> lsthobbiesinfoBean;
	/**
	 * Base URL for removing a request or a friend, completed by RemoveReq the same way as
	 * send_url.
	 */
	String send_url2 = "http://webapi.friendsapp.example/?reqType=removeRequest&userId1=";

	private Bitmap bitmap;
	UserDatainfobean userbean;

	/**
	 * jarray1 and jarray2 are only checked for length, to choose between the filled and empty
	 * header layouts of the pending and friends sections.
	 */
	public AdapterforFriendsList_section(Context context,
			ArrayList<FriendsList> lstfriends, JSONArray jarray1,
			JSONArray jarray2) {
		super(context, 0, lstfriends);

		this.context = context;
		this.lstfriends = lstfriends;
		this.jarr1 = jarray1;
		this.jarr2 = jarray2;

		// Preferences named "EvlaTia" supply the own user id under "myid" when the request URLs
		// are built.
		pref = context.getApplicationContext().getSharedPreferences(
				"EvlaTia", Context.MODE_PRIVATE);

		vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The application context is cast to UserDatainfobean, so the app's Application object
		// must be of that type or the constructor throws ClassCastException.
		userbean = (UserDatainfobean) context
				.getApplicationContext();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		ImageLoader imageLoader = new ImageLoader(context);

		final FriendsList item = lstfriends.get(position);
		if (item != null) {
			// An item whose isSection is false is cast to FriendsList_items below, so the list
			// must hold only these two kinds.
			if (item.isSection()) {
				FriendsList_Section si = (FriendsList_Section) item;

				// The header titled "Pending Requests", case ignored, uses jarr1 to pick its
				// layout and every other header uses jarr2; a length of 0 selects the _empty
				// layout variant.
				if (si.title.equalsIgnoreCase("Pending Requests")) {
					if (jarr1.length() > 0)
						v = vi.inflate(R.layout.friendslist_section_pending,
								null);
					else
						v = vi.inflate(
								R.layout.friendslist_section_pending_empty,
								null);
				}

				else

				{
					if (jarr2.length() > 0)
						v = vi.inflate(R.layout.friendslist_section_friends,
								null);
					else
						v = vi.inflate(
								R.layout.friendslist_section_friends_empty, null);
				}

				// Clearing the click and long-click handling keeps header rows from reacting to
				// taps or long presses.
				v.setOnClickListener(null);
				v.setOnLongClickListener(null);
				v.setLongClickable(false);

			}

			else if (!item.isSection()) {

				final FriendsList_items listItem = (FriendsList_items) item;

				// Both branches inflate listrow2 and differ only in buttons: "pending" rows show
				// approve and remove and hide send-message, all other rows hide approve and wire
				// send-message and remove.
				if (listItem.check_section.equalsIgnoreCase("pending")) {
					v = vi.inflate(R.layout.listrow2, null);
					TextView name = (TextView) v.findViewById(R.id.hb_text2);
					SmartImageView img = (SmartImageView) v
							.findViewById(R.id.hblist_icons2);
					ImageButton btn_addreq = (ImageButton) v
							.findViewById(R.id.bt_approvereq);
					ImageButton bt_removereq = (ImageButton) v
							.findViewById(R.id.bt_removereq);
					name.setText(listItem.name);
					ImageButton bt_sendmsg = (ImageButton) v
							.findViewById(R.id.bt_sendmesg);
					bt_sendmsg.setVisibility(View.GONE);

					v.setTag(listItem.userid);
					String userid = listItem.userid;
					btn_addreq.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The id is stored before the dialog opens because the task launched
							// from the dialog reads addfrndId.
							addfrndId = listItem.userid;
							addFrienddialog(listItem.name);
						}
					});

					bt_removereq.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							addfrndId = listItem.userid;
							removeFrienddialog(listItem.name);
						}
					});

					LinearLayout profile_row = (LinearLayout) v
							.findViewById(R.id.profile_row);
					// Tapping the row body opens PeopleProfile_friend with the user id under
					// "regid" inside a bundle passed as the "peopleprofilebundle" extra.
					profile_row.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i_friends = new Intent(context,
									PeopleProfile_friend.class);
							Bundle peopleprofilebundle = new Bundle();
							peopleprofilebundle.putString("regid",
									listItem.userid);
							i_friends.putExtra("peopleprofilebundle",
									peopleprofilebundle);
							context.startActivity(i_friends);

						}
					});

					img.setImageUrl(listItem.icon);
				}

				else {
					v = vi.inflate(R.layout.listrow2, null);
					TextView name = (TextView) v.findViewById(R.id.hb_text2);
					SmartImageView img = (SmartImageView) v
							.findViewById(R.id.hblist_icons2);
					ImageButton bt_removereq = (ImageButton) v
							.findViewById(R.id.bt_removereq);

					ImageButton btn_addreq = (ImageButton) v
							.findViewById(R.id.bt_approvereq);
					btn_addreq.setVisibility(View.GONE);
					name.setText(listItem.name);
					ImageButton bt_sendmsg = (ImageButton) v
							.findViewById(R.id.bt_sendmesg);

					v.setTag(listItem.userid);
					final String userid = listItem.userid;
					bt_sendmsg.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Opens the conversation with this user, passing the id as "userid2"
							// and "from" set to "app".
							Intent i_searchprofile = new Intent(context,
									ListUsermessages.class);
							i_searchprofile.putExtra("userid2", listItem.userid);
							i_searchprofile.putExtra("from", "app");
							context.startActivity(i_searchprofile);
						}
					});

					bt_removereq.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							addfrndId = listItem.userid;
							removeFrienddialog(listItem.name);
						}
					});

					LinearLayout profile_row = (LinearLayout) v
							.findViewById(R.id.profile_row);
					profile_row.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i_friends = new Intent(context,
									PeopleProfile_friend.class);
							Bundle peopleprofilebundle = new Bundle();
							peopleprofilebundle.putString("regid",
									listItem.userid);
							i_friends.putExtra("peopleprofilebundle",
									peopleprofilebundle);
							context.startActivity(i_friends);

						}
					});

					img.setImageUrl(listItem.icon);
				}

			}

		}

		// A null item leaves v as the convertView passed in, which may itself be null.
		return v;
	}

	/**
	 * Yes runs addfriend for the id already held in addfrndId; Cancel only closes the dialog.
	 */
	public void addFrienddialog(String name) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle("You want to add " + name + " to your friendlist ?");
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

						new addfriend().execute();

					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

					}
				});

		// create and show the alert dialog
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Same flow as addFrienddialog but Yes runs RemoveReq; it serves both declining a pending
	 * request and removing a friend.
	 */
	public void removeFrienddialog(String name) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle("You want to remove " + name + " ?");
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

						new RemoveReq().execute();

					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

					}
				});

		// create and show the alert dialog
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public class RemoveReq extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			try {

				// With addfrndId "42" and myid "7" the query ends in "userId1=42&userId2=7"; a
				// missing myid appends an empty value.
				StringBuilder sbb = new StringBuilder(send_url2);
				sbb.append(addfrndId).append("&userId2=")
						.append(pref.getString("myid", ""));
				String removeurl = sbb.toString();

				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(removeurl);

				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				is = entity.getContent();

				// The body is decoded as ISO-8859-1 and read line by line, each line followed by
				// "\n", so a non-empty stored reply ends with a newline.
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();

				reponse_frndrequest = sb.toString();

				Log.v("response from url", reponse_frndrequest);

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The result passed on is always null; the reply reaches onPostExecute through the
			// shared field instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			// The server reply itself becomes the dialog title.
			builder.setTitle(reponse_frndrequest);

			// Add action buttons
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// OK starts Friends_List from the adapter's context.
							Intent i = new Intent(context, Friends_List.class);
							context.startActivity(i);

						}
					});
			AlertDialog dialog = builder.create();

			dialog.show();

		}

	}

	/**
	 * Approves the request for addfrndId; it matches RemoveReq except for the base URL, so changes
	 * to request or reply handling have to be made in both.
	 */
	public class addfriend extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			try {

				StringBuilder sbb = new StringBuilder(send_url);
				sbb.append(addfrndId).append("&userId2=")
						.append(pref.getString("myid", ""));
				String approveurl = sbb.toString();

				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(approveurl);

				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				is = entity.getContent();

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();

				reponse_frndrequest = sb.toString();

				Log.v("response from url", reponse_frndrequest);

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			// As in RemoveReq, the title is whatever the last completed request returned, which is
			// null if none has completed yet.
			builder.setTitle(reponse_frndrequest);

			// Add action buttons
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							Intent i = new Intent(context, Friends_List.class);
							context.startActivity(i);

						}
					});
			AlertDialog dialog = builder.create();

			dialog.show();

		}

	}

}
