/*
 * Shows the results of a people search and opens the profile of a tapped person. onCreate reads
 * the search filters from the "bundlepro" bundle and, when online, starts SearchPeople.
 * SearchPeople posts the filters as form fields and fills parallel lists of names, picture URLs,
 * locations and ids from the JSON array reply, then hands names and picture URLs to the list
 * adapter. Because those lists share one index, a tapped row's position picks the id that
 * getuserProfileData fetches. That task copies the profile fields into the U fields and opens
 * PeopleProfile with them in a bundle, behind a blocking progress dialog held in pb.
 */
package orm.evlatia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calridex.EventsinfoBean;
import com.calridex.UserDatainfobean;
import com.seltavel.AdapterforHobbiesinexistingprofile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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

// Activity Acts as a List for searched persons in Search Screen
public class Search_people_list extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener {
	/**
	 * Written by getuserProfileData.doInBackground from the profile JSON and read in its
	 * onPostExecute, which AsyncTask runs after the background step finishes; UserId is set on tap
	 * before the task starts.
	 */
	String Hobby_Id, Ubio, Urstatus, Uemail, Ugender, Udob, Uname, Uprofilepic,
			Uid, Urating, Ulocation,UserId ;

	String urlone, urltwo, urlthree, response, mydate, loc, dis;
	/**
	 * Picurllst, Location, pplId and pplname are appended in one loop per result object, so index
	 * i in each of them describes the same person.
	 */
	ArrayList<String> Picurllst = new ArrayList<String>();
	ArrayList<String> Urllist = new ArrayList<String>();
	ArrayList<Bitmap> collecticons = new ArrayList<Bitmap>();
	ArrayList<String> Location = new ArrayList<String>();
	ArrayList<String> description = new ArrayList<String>();
	ArrayList<String> pplId = new ArrayList<String>();
	ArrayList<String> pplname = new ArrayList<String>();
	JSONObject Secondobj;
	JSONArray jarr;
	JSONObject jobj;
	ArrayList<EventsinfoBean> eventsBean = new ArrayList<EventsinfoBean>();
	Bitmap[] displayicons = new Bitmap[0];
	String[] iconurllist = new String[] {};
	String[] mStringArray= new String[] {};
	String[] iconsurl = new String[] {};
	ArrayList<String> hobb = new ArrayList<String>();
	Bitmap icon = null;
	InputStream is;
	BufferedReader reader;
	UserDatainfobean bean;
	ListView lv;
	JSONObject firstobj;
	SearchPeople searchPeople;
	getuserProfileData profileData;
	ProgressBar bar;
	TextView nopeople;
	Bundle bb;
	String[] hobbidarray = new String[] {};
	/**
	 * The tapped person's id is appended directly after "userId=" to form the profile request URL.
	 */
	String user_loc = "", user_distance = "", user_gender = "",user_rstatus="", urluserdata= "http://api.friendfinder.example/V2/?reqType=profileData&userId=";
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	ProgressDialog pb;
	ImageView backbutton;
	String user_name="";
	/**
	 * The search filters travel in the POST body as form fields, not in this query string.
	 */
	String url = "http://api.friendfinder.example/V2/?reqType=peopleSearch&";
	String myuserid="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.peoplesearch);
		pref=getApplicationContext().getSharedPreferences("EvlaTia", MODE_PRIVATE);
		editor = pref.edit();
		// The filters arrive in a bundle nested under "bundlepro"; without it, the empty-string
		// defaults and the empty hobby array stay in place.
		bb = getIntent().getExtras().getBundle("bundlepro");
		
		if (bb != null) {
			hobbidarray = bb.getStringArray("hobbyids");
			user_loc = bb.getString("location");
			user_distance = bb.getString("distance");
			user_gender = bb.getString("gender");
			user_rstatus = bb.getString("rstatus");
			user_name = bb.getString("name");
		}
		// Kept in a field so the back button can cancel the running search.
		searchPeople = new SearchPeople();
		profileData = new getuserProfileData();
		myuserid = pref.getString("myid","");
		Log.v("msg","" + hobbidarray);
		Log.v("msg","" + user_loc);
		Log.v("msg","" + user_distance);
		Log.v("msg","" + user_gender);
		backbutton=(ImageView) findViewById(R.id.peoplesearch_back);
		lv = (ListView) findViewById(R.id.peopleSrearchListview);
		bar = (ProgressBar) findViewById(R.id.progress);
		nopeople = (TextView) findViewById(R.id.tv_nopeople);
		lv.setOnItemClickListener(this);
		backbutton.setOnClickListener(this);
		if(Connectivity.checkConnectivity(this))
		{
		// The four strings are the JSON keys read from each result object, in the order name,
		// picture, location and id, which doInBackground reads as params[0] to params[3].
		searchPeople.execute("name", "profilePic", "location", "id");
		}
		else{
			Connectivity.inFo(this, "Check your internet connectivity !!");
		}
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
	
			@Override
		    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		        System.gc();
		    }
		});
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long Id) {
		// pplId was filled in the same order as the names shown by the adapter, so the row
		// position gives that person's id; the field is read by the task started next.
		UserId=pplId.get(position); 
		
		if(Connectivity.checkConnectivity(this))
		{
		// A new task is created on each tap because an AsyncTask can run only once; the ten keys
		// match params[0] to params[9] in its doInBackground.
		new getuserProfileData().execute("id", "name", "email",
				"profilePic", "location", "gender", "rStatus", "dob",
				"rating", "bio");
	
		}else{
			Connectivity.inFo(this, "Check your internet connectivity !!");
		}
		
	}

	public class SearchPeople extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			bar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Hobby ids are sent as one JSON array string, for example ids 3 and 7 become
				// ["3","7"].
				JSONArray jarray = new JSONArray();
				if(hobbidarray != null){
					for(String item : hobbidarray){
						jarray.put(item);
					}
				}
				List<NameValuePair> params1 = new ArrayList<NameValuePair>();
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(url);
				String loc = "";
				// only the part before the first comma is sent as location
				if(user_loc.contains(",")){
					// For example, "Athens, Greece" is sent as "Athens".
					loc = user_loc.split(",")[0].trim();
				} else {
					loc = user_loc;
				}
				params1.add(new BasicNameValuePair("location", loc));
				params1.add(new BasicNameValuePair("radius", user_distance));
				params1.add(new BasicNameValuePair("gender", user_gender));
				// The name filter is only added when a name was entered.
				if(!(user_name.equalsIgnoreCase(""))){
				params1.add(new BasicNameValuePair("name", user_name));
				}
			
				// A null hobby array sends the literal "any", while an empty array sends "[]".
				if(hobbidarray != null){
					params1.add(new BasicNameValuePair("hobbies", jarray.toString()));
				} else {
				    params1.add(new BasicNameValuePair("hobbies", "any"));
				}
				if(user_rstatus != null){
				params1.add(new BasicNameValuePair("rStatus", user_rstatus));
				} else {
				    params1.add(new BasicNameValuePair("rStatus", "any"));
				}
				params1.add(new BasicNameValuePair("userId",myuserid));
				UrlEncodedFormEntity urlentity = new UrlEncodedFormEntity(
						params1, "UTF-8");
				httppost.setEntity(urlentity);
				HttpResponse httpResponse = httpclient.execute(httppost);
				HttpEntity entity = httpResponse.getEntity();
				is = entity.getContent();
				// The reply is decoded as ISO-8859-1, and each line is re-terminated with a
				// newline before parsing.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is,
						"iso-8859-1"), 8);

				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				response = sb.toString();
				if (response != null) {
					// The reply must be a JSON array; anything else throws JSONException, and the
					// task returns null.
					jarr = new JSONArray(response);
				}
				// Each object needs all four keys; a missing one throws JSONException, and the
				// whole search then returns null even if earlier people were already appended.
				for (int i = 0; i < jarr.length(); i++) {
					jobj = jarr.getJSONObject(i);
					pplname.add(jobj.getString(params[0]));
					Picurllst.add(jobj.getString(params[1]));
					Location.add(jobj.getString(params[2]));
					pplId.add(jobj.getString(params[3]));
				}
				// The adapter takes String arrays, so the collected lists are copied into arrays
				// of the same size.
				iconurllist = new String[Picurllst.size()];
				iconurllist = Picurllst.toArray(iconurllist);
				mStringArray = new String[pplname.size()];
				mStringArray = pplname.toArray(mStringArray);
				return response;
			}

			catch (ClientProtocolException e) {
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
			// Null covers every caught failure, network or JSON alike, so all of them show the
			// same toast.
			if (result == null) {
				Toast.makeText(Search_people_list.this, "Network Error", Toast.LENGTH_SHORT).show();
				return;
			}
			// An empty array reply shows the no-people message instead of a list.
			if (pplId.isEmpty()) {
				nopeople.setVisibility(View.VISIBLE);
			} 	else {
			String check_hobby="";
				AdapterforHobbiesinexistingprofile adapterclass = new AdapterforHobbiesinexistingprofile(
						Search_people_list.this, mStringArray, iconurllist,check_hobby);
				lv.setAdapter(adapterclass);
			}
		}

	}
	
public class getuserProfileData extends AsyncTask<String, Integer, String> {

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is built on the UI thread and stored in pb; both branches of onPostExecute
		// dismiss it.
		progressDialog(Search_people_list.this);
	}

	@Override
	protected String doInBackground(String... params) {

		try {

			// For example, UserId 42 gives the profile URL ending in "userId=42"; the POST carries
			// no body.
			StringBuilder bui=new StringBuilder(urluserdata);
			bui.append(UserId);
			String finalurl = bui.toString().trim();

			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(finalurl);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();

			is = httpEntity.getContent();

			BufferedReader reader = new BufferedReader(new InputStreamReader(is,
					"iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;

			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}

			is.close();
			response = sb.toString();
			// The reply must be a single JSON object holding all ten keys, or JSONException makes
			// the task return null.
			jobj = new JSONObject(response);

			Uid = jobj.getString(params[0]);
			Uname = jobj.getString(params[1]);
			Uemail = jobj.getString(params[2]);
			Uprofilepic = jobj.getString(params[3]);
			Ulocation = jobj.getString(params[4]);
			Ugender = jobj.getString(params[5]);
			Urstatus = jobj.getString(params[6]);
			Udob = jobj.getString(params[7]);
			Urating = jobj.getString(params[8]);
			Ubio = jobj.getString(params[9]);
			return response;

		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result == null) {
			pb.dismiss();
			Toast.makeText(Search_people_list.this, "Network Error", Toast.LENGTH_SHORT).show();
			return;
		}
		// The profile id is passed under "regid", and the other fields keep their JSON key names.
		Bundle b = new Bundle();
		b.putString("name", Uname);
		b.putString("regid",Uid);
		b.putString("gender", Ugender);
		b.putString("profilePic", Uprofilepic);
		b.putString("rStatus", Urstatus);
		b.putString("dob", Udob);
		b.putString("location", Ulocation);
		b.putString("rating", Urating);
		b.putString("bio", Ubio);

		Intent i = new Intent(Search_people_list.this, PeopleProfile.class);
		i.putExtra("peopleprofilebundle", b);
		// The dialog is dismissed before PeopleProfile starts, so it is not left attached to this
		// activity.
		pb.dismiss();
		startActivity(i);
	}

}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.peoplesearch_back:
		// Cancelling with interruption stops the search; a cancelled AsyncTask skips
		// onPostExecute, so the list is never filled. pb stays null until the first profile fetch.
		searchPeople.cancel(true);
		if(pb!=null){
		pb.dismiss() ;
		}
			
			// Returns to the search screen by starting it explicitly and finishing this list.
			Intent intent=new Intent(this, Search_People_Activtiy.class);
			
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}

	}
	
	/**
	 * Not cancelable, so the user cannot dismiss it while a profile loads; only onPostExecute
	 * closes it.
	 */
	private void progressDialog(Activity a) {

		pb = new ProgressDialog(a);
		pb.setMessage("Please Wait....");
		pb.setIcon(R.drawable.iconappandroid);
		pb.setTitle("");
		pb.setCancelable(false);
		pb.show();
	}
	
	/**
	 * Shows a cancelable alert whose single OK button closes it.
	 */
	private void inFo(String s) {
		String help = s;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(help).setCancelable(true);
		builder.setTitle("Friend Finder");
		builder.setCancelable(true);
		builder.setIcon(null);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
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
		// onResume also runs right after onCreate, so without a connection the activity shows this
		// toast and closes at once, in addition to the message shown from onCreate.
		if(!Connectivity.checkConnectivity(this))
		{
			Toast.makeText(getBaseContext(),"Internet Connectivity is not available", Toast.LENGTH_LONG).show();
			this.finish();
		}
	}
}
