/*
 * Shows another user's profile from the "peopleprofilebundle" extra, loads their picture and
 * hobbies, and lets the viewer send a friend request or open messaging. onCreate fills the text
 * views and hides the action buttons when the shown id equals the "myid" stored in
 * SharedPreferences. It then starts DownloadImageTask and hobbieslist. hobbieslist posts to the
 * profile-data endpoint, fills parallel lists of hobby names, icon URLs and ids, and binds them to
 * the ListView; tapping a row opens a search by that hobby id. addfriend posts a request and shows
 * the raw reply. onPause, back and message cancel the loading tasks, and onResume finishes the
 * activity when there is no connectivity.
 */
package orm.evlatia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.socialbrim.lazyloading.ImageLoader;
import com.facebook.widget.ProfilePictureView;
import com.calridex.UserDatainfobean;
import com.seltavel.AdapterforHobbiesinexistingprofile;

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
import org.json.JSONException;
import org.json.JSONObject;

public class PeopleProfile extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener
{

	private TextView gender,dob,rStatus,location,userNameView,bio;
	private String userName="",userGender="",userDob="",userrStatus="",userLocation="", userbio="";

	Button addfriend,tab_people,Tab_event,tab_share,sendmessage;

	private String userProfilePictureView="";
	/**
	 * userid1 is appended to this base, followed by "&userId2=" and UserId2.
	 */
	String send_url="http://webapi.profiles.example/V2/?reqType=sendFriendRequest&userId1=";
	/**
	 * The trimmed UserId2 is appended to form the profile-data request.
	 */
	String url="http://webapi.profiles.example/V2/?reqType=profileData&userId=";
	String finalurl,userid1;	
	String response;
	BufferedReader reader;
	JSONObject firstobj,Secondobj,jobj;
	JSONArray jarr;
	/**
	 * iconarr, hobb, hobbyids and Urllist are filled in step, so index i refers to the same hobby
	 * in each.
	 */
	ArrayList<String> iconarr=new ArrayList<String>();
	ArrayList<String> Urllist=new ArrayList<String>();
	 /**
	  * Each icon name from the reply is appended to this prefix to make its image URL.
	  */
	 static final String  iURL = "http://webapi.profiles.example/V2/images/hobbyIcons/";
	 ArrayList<String> hobbyids=new ArrayList<String>();
	 String[] hobby_ids=null;
	 InputStream is;
	 String reponse_frndrequest;
	 private String UserId2;
	 ArrayList<Bitmap> collecticons=new ArrayList<Bitmap>();
	 Bitmap[]displayicons=new Bitmap[0];
	 Bundle bb;
	 /**
	  * These arrays start empty so onPostExecute can check their length even if the request failed
	  * before they were assigned.
	  */
	 String[] iconurllist=new String[0];

	 String[] mStringArray = new String[0];
	 String[]iconsurl=new String[0];
	 ArrayList<String>hobb=new ArrayList<String>();
	 ListView lv;
	 RelativeLayout rl_buttns;
	 Bitmap icon=null;
	 ImageView bmImage,back;
	 UserDatainfobean userbean;
	 SharedPreferences pref;
	 /**
	  * An AsyncTask instance can execute only once, so these field tasks are started once in
	  * onCreate and are not restarted after onPause cancels them.
	  */
	 hobbieslist hobbieslist=new hobbieslist();
	 DownloadImageTask downloadImageTask= new DownloadImageTask();
	 addfriend addfriend_task=new addfriend();

	private ProfilePictureView profilePictureView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myprofile_seenbypeople);
		// "myid" holds the signed-in user's id; it defaults to "" when absent.
		pref=this.getApplicationContext().getSharedPreferences("EvlaTia",Context.MODE_PRIVATE);
		lv=(ListView)findViewById(R.id.my_list_inprofile);
		rl_buttns=(RelativeLayout)findViewById(R.id.rl_buttns);


		Bundle bundle = getIntent().getExtras().getBundle("peopleprofilebundle");
		back=(ImageView)findViewById(R.id.peopleprofile_back);
		back.setOnClickListener(this);
		bb=getIntent().getExtras().getBundle("searchingbundle");

		userrStatus =bundle.getString("rStatus");
		userGender =bundle.getString("gender");
		userName =bundle.getString("name");
		userDob = bundle.getString("dob");
		userLocation =bundle.getString("location");
		userProfilePictureView = bundle.getString("profilePic");
		// The comparison below calls a method on UserId2, so a bundle without "regid" stops
		// onCreate with a NullPointerException.
		UserId2=bundle.getString("regid");
		userbio=bundle.getString("bio");

		userbean=(UserDatainfobean)getApplication();
		userid1=pref.getString("myid", "");
		back=(ImageView)findViewById(R.id.peopleprofile_back);
		back.setOnClickListener(this);

		addfriend=(Button)findViewById(R.id.myprofile_seenbypeople_bt_addfriends);
		sendmessage=(Button)findViewById(R.id.myprofile_seenbypeople_bt_sendmessage); 

		// own profile: hide the friend and message buttons
		if(UserId2.equalsIgnoreCase(userid1))
		{
			rl_buttns.setVisibility(View.GONE);
			addfriend.setVisibility(View.GONE);
			sendmessage.setVisibility(View.GONE);
		}
		// Listeners are attached even when the buttons are hidden for the viewer's own profile.
		addfriend.setOnClickListener(this);
		sendmessage.setOnClickListener(this);
		lv.setOnItemClickListener(this);
		bmImage = (ImageView) findViewById(R.id.my_profile_image);

		dob = (TextView) findViewById(R.id.my_profile_dob);
		rStatus = (TextView)findViewById(R.id.my_profile_rStatus);
		location = (TextView) findViewById(R.id.my_profile_Location);
		userNameView = (TextView) findViewById(R.id.my_profile_name);
		gender = (TextView) findViewById(R.id.my_profile_gender);
		bio=(TextView)findViewById(R.id.tv_bio);
		bio.setMovementMethod(new ScrollingMovementMethod());
		bio.setText(userbio);
		dob.setText(userDob);
		userNameView.setText(userName);
		rStatus.setText(userrStatus);
		location.setText(userLocation);
		gender.setText(userGender);
		downloadImageTask.execute(userProfilePictureView.trim());
		// The three arguments are the JSON keys read from each hobby object, used as params[0],
		// params[1] and params[2].
		hobbieslist.execute("name","icon","id");
	}
	@Override
	public void onClick(View v) 
	{
		// cancel(true) may interrupt a running download; any exception from cancelling is ignored
		// so the navigation still happens.
		switch (v.getId()) {
		case R.id.peopleprofile_back:
			try {
				hobbieslist.cancel(true);
				downloadImageTask.cancel(true);
			} catch (Exception e) {
			}
			finish();
			break;
		case R.id.myprofile_seenbypeople_bt_sendmessage:
			try {
				hobbieslist.cancel(true);
				downloadImageTask.cancel(true);
			} catch (Exception e) {
			}
			Intent intent=new Intent(PeopleProfile.this,ListUsermessages.class);
			intent.putExtra("userid2", UserId2);
			intent.putExtra("from","app");
			startActivity(intent);
			break;

		case R.id.myprofile_seenbypeople_bt_addfriends:

			addFrienddialog(userName);

			break;
		default:
			break;
		}

	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) 
	{

		// hobbyids is empty when nothing loaded, so the single "No Interests Selected" row does
		// nothing. For example, tapping row 2 sends hobbyids.get(2) as a one-element array.
		if(!hobbyids.isEmpty())
		{
			hobby_ids=new String[1];
			hobby_ids[0]=hobbyids.get(position);

			Bundle bundle=new Bundle();
			bundle.putStringArray("hobbyids", hobby_ids);
			Intent intent=new Intent(PeopleProfile.this,SearchResults_people_byhobby.class);
			intent.putExtra("bundlepro", bundle);
			startActivity(intent);
		}

	}

	public void addFrienddialog(String additemname)
	{

		AlertDialog.Builder builder = new AlertDialog.Builder(PeopleProfile.this);
		builder.setTitle("You want to add "+additemname+" to your friendlist ?");

		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id)
			{
				// A fresh task is created for each "Yes", since a task instance cannot be executed
				// twice.
				new addfriend().execute();
			}
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// User cancelled the dialog
			}
		});


		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public class hobbieslist extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {

				StringBuilder sbb = new StringBuilder(url);
				sbb.append(UserId2.trim());

				finalurl = sbb.toString();

				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(finalurl.trim());
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();

				is = httpEntity.getContent();
				// The reply is decoded as ISO-8859-1 with a newline appended after every line
				// read.
				BufferedReader 	reader = new BufferedReader(new InputStreamReader(
						is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");

				}
				is.close();
				response = sb.toString();

				// The reply must be an object whose "hobbies" value is an array; getString returns
				// its text, which is parsed again as a JSONArray.
				firstobj = new JSONObject(response); 
				String hobb1 = firstobj.getString("hobbies");
				jarr = new JSONArray(hobb1);
				// Each element adds one entry to each of the three lists, keeping their indexes
				// aligned.
				for (int i = 0; i < jarr.length(); i++) {
					jobj = jarr.getJSONObject(i);

					hobb.add(jobj.getString(params[0]));
					iconarr.add(jobj.getString(params[1]));
					hobbyids.add(jobj.getString(params[2]));

				}
				mStringArray= new String[hobb.size()];
				mStringArray = hobb.toArray(mStringArray);


				iconsurl=new String[iconarr.size()];
				iconsurl=iconarr.toArray(iconsurl);
				for(int k=0;k<iconarr.size();k++)
				{
					String s=iconarr.get(k);
					// For example, an icon name "x.png" becomes iURL followed by "x.png".
					Urllist.add(iURL + s);
				}

				iconurllist = new String[Urllist.size()];
				iconurllist= Urllist.toArray(iconurllist);

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The result is always null; onPostExecute reads the fields filled above instead.
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);	


			// Runs on the main thread after doInBackground. With no hobbies, a single placeholder
			// name is passed, along with iconurllist, which is then empty.
			if(mStringArray.length >0)
			{

				String check_hobby="hobby";
				AdapterforHobbiesinexistingprofile adapterclass = new AdapterforHobbiesinexistingprofile(PeopleProfile.this,mStringArray,iconurllist,check_hobby);
				lv.setAdapter(adapterclass);

			}
			else{
				// This local array shadows the field, so the field stays empty and row taps remain
				// ignored.
				String [] mStringArray= new String[1];
				mStringArray[0]="No Interests Selected";

				String check_hobby="hobby";
				AdapterforHobbiesinexistingprofile adapterclass = new AdapterforHobbiesinexistingprofile(PeopleProfile.this,mStringArray,iconurllist,check_hobby);
				lv.setAdapter(adapterclass);
			}

		}
	}

	private class DownloadImageTask extends AsyncTask<String, Void, String> {

		/**
		 * Nothing is fetched here; the URL is passed through, and ImageLoader handles loading when
		 * called from onPostExecute.
		 */
		protected String doInBackground(String... urls) {
			return urls[0];
		}

		protected void onPostExecute(String result) {
			ImageLoader imageManager=new ImageLoader(PeopleProfile.this);
		imageManager.DisplayImage(result, bmImage,1);
		}
	}
	public class addfriend extends AsyncTask<String, Integer, String>
	{			
		protected String doInBackground(String... str) {

			try{

				StringBuilder sbb = new StringBuilder(send_url);
				// The viewer's id comes first and the shown profile's id second.
				sbb.append(userid1).append("&userId2=").append(UserId2);
				String requesturl = sbb.toString();

				HttpClient client = new DefaultHttpClient();
				HttpPost request = new HttpPost(requesturl);
				HttpResponse response = client.execute(request);
				HttpEntity resEntity = response.getEntity();
				is = resEntity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				reponse_frndrequest = sb.toString();
				Log.v("response from url",reponse_frndrequest);


			}
			catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);

			AlertDialog.Builder builder = new AlertDialog.Builder(PeopleProfile.this);
			// The title is the raw reply text. If the request threw, it is whatever
			// reponse_frndrequest held before, null on a first failure.
			builder.setTitle(reponse_frndrequest);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		}

	}
	@Override
	protected	void onPause() {
		super.onPause();

		try {

			// Cancelled tasks stay cancelled when the activity resumes.
			hobbieslist.cancel(true);
			downloadImageTask.cancel(true);

		} catch (Exception e) {
		}

	}
	@Override
	protected void onResume(){
		super.onResume();	
		// Internet Connectivity
		if(!Connectivity.checkConnectivity(PeopleProfile.this))
		{
			Toast.makeText(getBaseContext(), "Internet Connectivity is not available",Toast.LENGTH_LONG).show();
			finish();
		}	

	}

}
