/*
 * Shows another user's profile, loads it from a web API on background threads, and lets the viewer
 * add, remove or message that user. onCreate reads the profile user's id from the launching intent
 * and the viewer's id from shared preferences. It then starts two AsyncTasks that both request the
 * same profileData query: one fills the text views and passes the picture URL to the image loader,
 * the other builds index-aligned hobby name, icon URL and id lists for the list adapter. The add
 * and remove buttons open confirmation dialogs whose Yes action starts a task that posts to the
 * API and shows the raw reply. Tapping a hobby row opens a people-by-hobby search.
 */
package orm.evlatia;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.ProgressBar;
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

/**
 * Background tasks write their results into the fields below in doInBackground, and the matching
 * onPostExecute reads them on the UI thread. Several tasks share the same fields, such as is,
 * response and jobj.
 */
public class PeopleProfile_friend extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	/**
	 * Each of these request URLs ends at the userId1 value. The tasks append one id, then
	 * "&userId2=" and the other id.
	 */
	String sendrequest_url="http://webapi.example/V2/?reqType=sendFriendRequest&userId1=";
	String rating_url="http://webapi.example/V2/?reqType=rateUser&userId1=";
	String send_url2="http://webapi.example/V2/?reqType=removeRequest&userId1=";
	SharedPreferences Pref;
	/**
	 * getuserProfileData fills these fields. Until it succeeds, Uname is null, so a dialog title
	 * built from it reads "null".
	 */
	String  Uid,Uname,Uemail,Uprofilepic,Ulocation,Ugender,Urstatus,Udob,Urating,myrStatus,Ubio; 
	ImageView back,SidePanel,bmImage;
	private ProfilePictureView profilePictureView;
	private TextView userNameView,dob,rStatus,location,gender,bio;
	ListView lv;
	InputStream is;
	Button sendmessage,sendrequest,removefriend;
	Button tab_people,Tab_event,tab_share;
	BufferedReader reader;
	String response,reponse_frndrequest,reponse_removerequest;
	ProgressBar bar;
	float rating_profile;
	float Urating_float;
	String bar_rating;
	JSONArray jarr;
	String urluserdata="http://webapi.example/V2/?reqType=profileData&userId=";
	JSONObject Secondobj;
	private String UserId2;
	String userid1;
	UserDatainfobean userbean;
	/**
	 * Base for hobby icons; each icon string from the server is appended to it to form a full URL.
	 */
	static final String iURL="http://webapi.example/V2/images/hobbyIcons/";
	/**
	 * iconarr, Urllist and hobbyids grow in step with hobb, so index i in each describes the same
	 * hobby and the same list row.
	 */
	ArrayList<String> iconarr=new ArrayList<String>();
	ArrayList<String> Urllist=new ArrayList<String>();
	ArrayList<String> hobbyids=new ArrayList<String>();
	
	String[] hobby_ids=null;
	ArrayList<Bitmap> collecticons=new ArrayList<Bitmap>();
	/**
	 * These arrays start empty so that onPostExecute's length check sees zero hobbies when the
	 * server returns none.
	 */
	Bitmap[] displayicons=new Bitmap[0];
	String[] iconurllist=new String[0];
	
	
	String url="http://webapi.example/V2/?reqType=profileData&userId=";
	String[] mStringArray=new String[0];
	String[] iconsurl=new String[0];
	ArrayList<String> hobb=new ArrayList<String>();
	JSONObject firstobj,jobj;
	String finalurl;
	
	Bitmap icon=null;
	/**
	 * A value of 1 from the launcher shows the add button and hides the remove button; any other
	 * value, including 0 when the key is absent, keeps the layout's default visibility.
	 */
	int check_intent=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.profile_friend);
		
		lv=(ListView)findViewById(R.id.my_list_inprofile);
		
		// The intent must carry a bundle under "peopleprofilebundle" with "regid"; without it
		// these calls throw a NullPointerException.
		Bundle extras = getIntent().getExtras();
		Bundle bund=extras.getBundle("peopleprofilebundle");
		 UserId2=bund.getString("regid");
		 check_intent=bund.getInt("check_intent");
		back=(ImageView)findViewById(R.id.backbutton);
		back.setOnClickListener(this);
		
		Pref=getApplicationContext().getSharedPreferences("EvlaTia",MODE_PRIVATE);
		
		Log.v("userid2",UserId2);
		// Requires the app's Application class to be UserDatainfobean; any other type throws a
		// ClassCastException.
		userbean=(UserDatainfobean)getApplicationContext();
		// If no "myid" was stored, this is the empty string.
		userid1=Pref.getString("myid","");
		Log.v("userid1",userid1);
		sendrequest=(Button)findViewById(R.id.profile_friend_bt_addfriend);
		bar=(ProgressBar)findViewById(R.id.progress);
		removefriend=(Button)findViewById(R.id.profile_friend_bt_removereq);
		sendmessage=(Button)findViewById(R.id.profile_friend_bt_sendmessage);
		removefriend.setOnClickListener(this);
		sendmessage.setOnClickListener(this);
		sendrequest.setOnClickListener(this);
		lv.setOnItemClickListener(this);
		bmImage=(ImageView)findViewById(R.id.my_profile_image);
		dob=(TextView)findViewById(R.id.my_profile_dob);
		rStatus=(TextView)findViewById(R.id.my_profile_rStatus);
		location=(TextView)findViewById(R.id.my_profile_Location);
		userNameView=(TextView)findViewById(R.id.my_profile_name);
		gender=(TextView)findViewById(R.id.my_profile_gender);
		bio=(TextView)findViewById(R.id.tv_bio);
		bio.setMovementMethod(new ScrollingMovementMethod());
		
		if (check_intent==1){
			removefriend.setVisibility(View.GONE);
			sendrequest.setVisibility(View.VISIBLE);
		}
		
		// Only the profile fetch checks connectivity. The hobby fetch below runs either way and
		// shows its own "Network Error" toast if it fails.
		if(Connectivity.checkConnectivity(this))
     	{
			new getuserProfileData().execute("id","name","email","profilePic","location","gender","rStatus","dob","rating","bio");	     	
     	}
		else
		{
			Connectivity.inFo(this, "Check your internet Connectivity !");
		}
		
		new hobbieslist().execute("name","icon","id");
		
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.backbutton:
			// finish() removes this screen from the back stack once the friends list opens.
			intent=new Intent(PeopleProfile_friend.this,Friends_List.class);
			startActivity(intent);
			finish();
			break;
		case R.id.profile_friend_bt_addfriend:
			// If the profile has not loaded yet, Uname is still null.
			addFrienddialog(Uname);
		
			break;
		case R.id.profile_friend_bt_removereq:
			removeFrienddialog(Uname);
			
			break;
		case R.id.profile_friend_bt_sendmessage:
			Intent intent_mesg=new Intent(this,ListUsermessages.class);
			
			// The message list receives the profile user's id under "userid2".
			intent_mesg.putExtra("userid2", UserId2);
			startActivity(intent_mesg);
			break;
		default:
			break;
		}

	}	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		
		// When the user has no hobbies, the list shows only a placeholder row and hobbyids is
		// empty, so taps on that row do nothing.
		if (!hobbyids.isEmpty())
		{
			Intent intent=null;
			hobby_ids=new String[1];
			// The row position indexes hobbyids directly because the adapter was built from hobb
			// in the same order. For example, tapping row 2 sends hobbyids.get(2) as a one-element
			// array under "hobbyids", inside the bundle "bundlepro".
			hobby_ids[0]=hobbyids.get(position);
			
			Bundle mybundle=new Bundle();
			mybundle.putStringArray("hobbyids", hobby_ids);
			intent=new Intent(this,SearchResults_people_byhobby.class);
			intent.putExtra("bundlepro", mybundle);
			startActivity(intent);
			finish();
			}
		
			
	}
	/**
	 * Asks for confirmation before removing. Only Yes starts RemoveReq; Cancel just closes the
	 * dialog.
	 */
	public void removeFrienddialog(String name) {

		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setTitle("You want to remove "+name+" ?");
				alertbox.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								
									new RemoveReq().execute();
																		
							}
						});

				alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {


							@Override
							public void onClick(DialogInterface dialog, int id) {
								
							}
		});

				// display box
				AlertDialog dialog = alertbox.create();
				dialog.show();
		}
	/**
	 * Asks for confirmation before adding. Only Yes starts the sendrequest task.
	 */
	public void addFrienddialog(String name) {

		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setTitle("You want to add "+name+" to your friendlist ?");
				alertbox.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								
								new sendrequest().execute();
																		
							}
						});

				alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {


							@Override
							public void onClick(DialogInterface dialog, int id) {
								
							}
		});

				// display box
				AlertDialog dialog = alertbox.create();
				dialog.show();
		}
	/**
	 * onResume also runs right after onCreate, so starting offline shows the toast and closes the
	 * screen at once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(!Connectivity.checkConnectivity(this))
		{
			Toast.makeText(getBaseContext(), "Internet Connectivity is not available", Toast.LENGTH_LONG).show();
			this.finish();
		}
		
	}
	
	// Hands the picture URL to the lazy image loader on the UI thread.
	private class DownloadImageTask extends AsyncTask<String, Void, String> {
   	 
		
		/**
		 * No work happens here; the URL passes straight through, and the download is left to
		 * ImageLoader.
		 */
		protected String doInBackground(String... urls) {
			String urldisplay = urls[0];
			return urldisplay;
		}
	   
		protected void onPostExecute(String result) {
			
			ImageLoader imageLoader=new ImageLoader(PeopleProfile_friend.this);
			imageLoader.DisplayImage(result, bmImage,1);
		}
	} 


	/**
	 * Posts a removeRequest with the profile user as userId1 and the viewer as userId2. It returns
	 * the reply body, or null on a protocol or I/O failure.
	 */
	public class RemoveReq  extends AsyncTask<String,Integer,String>
	{
		protected String doInBackground(String... param) {

			StringBuilder sbb=new StringBuilder(send_url2);
			sbb.append(UserId2).append("&userId2=").append(userid1);
			Log.v("Userid2", UserId2);
			String removeurl=sbb.toString();
		
			
			try
			{
				HttpClient client=new DefaultHttpClient();
				
				HttpPost request=new HttpPost(removeurl);
				HttpResponse httpResponse=client.execute(request);
				HttpEntity httpEntity=httpResponse.getEntity();
				is=httpEntity.getContent();
				
				{
					// The body is decoded as ISO-8859-1 through an 8-character buffer.
					BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"),8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null)
					{
						// Each line keeps a trailing newline, so a reply of "ok" becomes "ok\n".
						sb.append(line + "\n");
					}
					is.close();
					reponse_removerequest = sb.toString();
					Log.v("response from url", reponse_removerequest);
					return reponse_removerequest;
				}
				
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;

		}

		protected void onPostExecute(String args) {
			super.onPostExecute(args);
			// A null result means the request failed, so no dialog appears and the buttons stay as
			// they are.
			if (args == null) {
				Toast.makeText(PeopleProfile_friend.this, "Network Error", Toast.LENGTH_SHORT).show();
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(PeopleProfile_friend.this);
			builder.setTitle(reponse_removerequest);
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							
							// The buttons swap back to "add" only when OK is pressed, not as soon
							// as the reply arrives.
							removefriend.setVisibility(View.GONE);
							sendrequest.setVisibility(View.VISIBLE);
							
						}
					});

			AlertDialog alert = builder.create();

			alert.show();
						
		}
	}
	/**
	 * The params are JSON keys in a fixed order, and each index fills one field. With the call in
	 * onCreate, for example, param[8] is "rating" and goes into Urating.
	 */
	public class getuserProfileData  extends AsyncTask<String,Integer,String>
	{
		
		protected String doInBackground(String... param) {
			
			StringBuilder bui=new StringBuilder(urluserdata);
			bui.append(UserId2);
			String finalurl=bui.toString().trim();
			
			try
			{
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(finalurl);
				
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();					
				
				{
					BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"),8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null)
					{
						sb.append(line + "\n");
					}
					is.close();
					response = sb.toString();
					
					// getString throws JSONException if any key is missing. The task then returns
					// null, onPostExecute shows "Network Error", and no field is displayed.
					jobj = new JSONObject(response);
					Uid=jobj.getString(param[0]);
					Uname=jobj.getString(param[1]);
					Uemail=jobj.getString(param[2]);
					Uprofilepic=jobj.getString(param[3]);
					Ulocation=jobj.getString(param[4]);
					Ugender=jobj.getString(param[5]);
					Urstatus=jobj.getString(param[6]);
					Udob=jobj.getString(param[7]);
					Urating=jobj.getString(param[8]);
					
					Ubio=jobj.getString(param[9]);
				
					Log.v("details of user", Uname+Uemail+Uprofilepic+Ulocation+Ugender+Urstatus+Udob+Urating_float);
					return response;
				}
				
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
				}
			return null;

		}

		protected void onPostExecute(String args) {
			super.onPostExecute(args);
			if (args == null) {
				Toast.makeText(PeopleProfile_friend.this, "Network Error", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (Uprofilepic!=null){
				// The picture URL is trimmed before it is handed to the image loader.
				new DownloadImageTask().execute(Uprofilepic.trim());
								}
			
			dob.setText(Udob);
			
			userNameView.setText(Uname);
			rStatus.setText(Urstatus);
			location.setText(Ulocation);
			gender.setText( Ugender);
			bio.setText(Ubio);

		}
	}

	
/**
 * Fetches the same profile again and, for each element of its "hobbies" array, reads the name,
 * icon and id keys in params order.
 */
public class hobbieslist  extends AsyncTask<String,Integer,String>
{
	protected String doInBackground(String... params) {
		
		StringBuilder sbb=new StringBuilder(url);
		sbb.append(UserId2.trim());
	
		 finalurl=sbb.toString();
		
		try
		{
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(finalurl.trim());
			
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			is = httpEntity.getContent();					
			
			{
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"),8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null)
				{
					sb.append(line + "\n");
				}
				is.close();
				response = sb.toString();
				
				firstobj = new JSONObject(response);
				
				// getString returns the array's JSON text, whether the value is an actual array or
				// a string holding one, and JSONArray parses either form.
				String hobb1=firstobj.getString("hobbies");
				
				jarr=new JSONArray(hobb1);
				
				// The lists are appended to and never cleared, so this task is run only once, from
				// onCreate.
				for (int j=0;j< jarr.length();j++) {
					jobj=jarr.getJSONObject(j);
					hobb.add(jobj.getString(params[0]));
					Log.v("hobbies", jobj.getString(params[0]));
					
					iconarr.add(jobj.getString(params[1]));
					hobbyids.add(jobj.getString(params[2]));

				}
				
				
				mStringArray = new String[hobb.size()];
				mStringArray = hobb.toArray(mStringArray);
				
				
				iconsurl=new String[iconarr.size()];
				iconsurl=iconarr.toArray(iconsurl);
				// With an icon value of "a.png", for example, the URL becomes iURL followed by
				// "a.png".
				for (int k=0;k<iconarr.size();k++)
				{
					String m=iconarr.get(k);
					Urllist.add(iURL+m);
				}
				
				iconurllist=new String[Urllist.size()];
				iconurllist=Urllist.toArray(iconurllist);
				return response;
			}
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
			}
		return null;

	}

	protected void onPostExecute(String args) {
		// The progress bar is hidden before the null check, so it also disappears when the fetch
		// fails.
		bar.setVisibility(View.GONE);
		super.onPostExecute(args);
		if (args == null) {
			Toast.makeText(PeopleProfile_friend.this, "Network Error", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (mStringArray.length>0){
			
	        String check_hobby="hobby";
	        
			AdapterforHobbiesinexistingprofile adapterclass = new AdapterforHobbiesinexistingprofile(PeopleProfile_friend.this,mStringArray,iconurllist,check_hobby);
			lv.setAdapter(adapterclass);
		}
		
		else
		{
			// With no hobbies, the single placeholder row is shown with the empty icon URL array.
			String[] mStringArray_hobby={"No Interests Selected"};
	        String check_hobby="hobby";
	        AdapterforHobbiesinexistingprofile adapterclass = new AdapterforHobbiesinexistingprofile(PeopleProfile_friend.this,mStringArray_hobby,iconurllist,check_hobby);
			lv.setAdapter(adapterclass);
		}
	}
}
	/**
	 * Posts sendFriendRequest with the viewer as userId1 and the profile user as userId2, the
	 * reverse order from RemoveReq.
	 */
	public class sendrequest  extends AsyncTask<String,Integer,String>
	{
		protected String doInBackground(String... params) {
			StringBuilder sbb=new StringBuilder(sendrequest_url);
			sbb.append(userid1).append("&userId2=").append(UserId2);
			String requesturl=sbb.toString();
			BufferedReader reader;
			
			try
			{
				HttpClient client=new DefaultHttpClient();
				
				HttpPost request=new HttpPost(requesturl);
				HttpResponse httpResponse=client.execute(request);
				HttpEntity httpEntity=httpResponse.getEntity();
				is=httpEntity.getContent();
				
				{
					reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"),8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null)
					{
						sb.append(line + "\n");
					}
					is.close();
					reponse_frndrequest = sb.toString();
					Log.v("response from url", reponse_frndrequest);
					return reponse_frndrequest;
				}
				
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;

		}

		protected void onPostExecute(String args) {
			super.onPostExecute(args);
			if (args == null) {
				Toast.makeText(PeopleProfile_friend.this, "Network Error", Toast.LENGTH_SHORT).show();
				return;
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(PeopleProfile_friend.this);
			// The dialog title is the raw reply body. Pressing OK only closes it and changes
			// neither button.
			builder.setTitle(reponse_frndrequest);
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							
							
						}
					});

			AlertDialog alert = builder.create();

			alert.show();
		}
	}


	
}
