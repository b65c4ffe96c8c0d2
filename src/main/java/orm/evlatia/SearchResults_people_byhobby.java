/*
 * Searches for people who share a set of hobby ids and lists them, then opens the profile of the
 * person tapped. onCreate reads the ids from the launching intent and starts SearchPeople, which
 * posts a search form and fills the parallel name, picture, location and id lists. Its
 * onPostExecute hands the name and picture arrays to the list adapter, so row position i matches
 * index i of pplId. A row tap runs getuserProfileData for that id, which fetches one profile into
 * the U* fields and opens PeopleProfile with them in a bundle. The background tasks write shared
 * fields that only their onPostExecute reads back on the UI thread.
 */
package orm.evlatia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

public class SearchResults_people_byhobby extends Activity implements OnItemClickListener, OnClickListener{

	SharedPreferences pref;

	InputStream is;
	String response;
	JSONObject Secondobj,firstobj;
	JSONObject jobj;
	ListView lv; 
	JSONArray jarr;
	ImageView backbutton;
	ProgressBar bar;
	TextView nopeople;
	Bundle bb;
	UserDatainfobean bean;
	BufferedReader reader;
	String Hobby_Id;
	String UserId;
	getuserProfileData profileData;
	ProgressDialog pb;
	/**
	 * Picurllst, pplname, Location and pplId are appended together in one loop, so one index
	 * refers to the same person in all four.
	 */
	ArrayList<String> Picurllst=new ArrayList<String>();
	ArrayList<String> Urllist=new ArrayList<String>();
	ArrayList<Bitmap> collecticons=new ArrayList<Bitmap>();
	ArrayList<String> Location =new ArrayList<String>();
	ArrayList<String> description=new ArrayList<String>();
	ArrayList<String> pplId=new ArrayList<String>();
	ArrayList<String> pplname=new ArrayList<String>();
	ArrayList<EventsinfoBean> eventsBean = new ArrayList<EventsinfoBean>();
	Bitmap[] displayicons=new Bitmap[0];
	String[] iconurllist=new String[0];
	String[] mStringArray = new String[0];
	String[] iconsurl =new String[0];
	ArrayList<String> hobb=new ArrayList<String>();
	ImageView  gohome;
	/**
	 * The trailing '&' is unused by the search, since its parameters travel in the POST body, not
	 * the query string.
	 */
	String url="http://webapi.appserver.example/V2/?reqType=peopleSearch&";
	Bitmap icon=null;
	String[] hobbidarray=new String[0];
	SearchPeople searchPeople;
	String urlone;
	UserDatainfobean userbean;
	String Uid,	Uname,Uemail,Uprofilepic,Ulocation,Ugender,Urstatus,Udob,Urating,Ubio;
	String urltwo;
	String urlthree,user_loc="",user_distance="",user_gender="",user_rstatus="";
	String loc,mydate,dis;
	/**
	 * The tapped person's id is appended directly to this string to form the profile request URL.
	 */
	String urluserdata="http://webapi.appserver.example/V2/?reqType=profileData&userId=";
	String myuserid="";




	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.peoplesearch);

		pref= getApplicationContext().getSharedPreferences("EvlaTia",MODE_PRIVATE);
		// If the bundle exists but lacks "hobbyids", getStringArray returns null, and SearchPeople
		// then sends "any" for hobbies.
		bb=getIntent().getExtras().getBundle("bundlepro");
		if(bb!=null){
			hobbidarray=bb.getStringArray("hobbyids");
		}


		bean= (UserDatainfobean)getApplication();
		myuserid=pref.getString("myid", "");

		Log.v("msg", ""+hobbidarray);


		backbutton=(ImageView)findViewById(R.id.peoplesearch_back);
		lv=(ListView)findViewById(R.id.peopleSrearchListview);
		bar=(ProgressBar)findViewById(R.id.progress);
		nopeople=(TextView)findViewById(R.id.tv_nopeople);
		gohome=(ImageView)findViewById(R.id.gohome);
		gohome.setVisibility(View.VISIBLE);
		lv.setOnItemClickListener(this);
		backbutton.setOnClickListener(this);
		searchPeople=new SearchPeople();
		profileData=new getuserProfileData();
		// These are the JSON keys read from each result; doInBackground reads params[0] to
		// params[3] by position, so their order must stay name, picture, location, id.
		searchPeople.execute("name","profilePic","location","id");
		// This listener replaces the one set above, so back taps reach this handler and never the
		// activity's own empty onClick.
		backbutton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Cancelling stops onPostExecute from running on a finished activity; a cancelled
				// AsyncTask calls onCancelled instead.
				searchPeople.cancel(true);
				profileData.cancel(true);
				finish();
			}
		});


		gohome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_home=new Intent(SearchResults_people_byhobby.this,ExistingUserProfileActivity.class);
				String check_home="1";
				intent_home.putExtra("check_home", check_home);
				startActivity(intent_home);
				overridePendingTransition(0,R.anim.pump_bottom);
				searchPeople.cancel(true);
				profileData.cancel(true);
				finish();

			}
		});



		lv.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				System.gc();

			}
		});

	}


	@Override
	public void onClick(View v) {

	}




	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

		// The search is cancelled so a late result cannot replace the adapter while the profile
		// loads.
		searchPeople.cancel(true);
		// Valid only after the search filled pplId, which the adapter's rows mirror by position.
		UserId=pplId.get(position);

		// These keys are read by index in getuserProfileData.doInBackground, so their order must
		// match the fields assigned there.
		new getuserProfileData().execute("id","name","email","profilePic","location","gender","rStatus","dob","rating","bio");


	}


	/**
	 * The dialog cannot be dismissed by the user; it is closed only in
	 * getuserProfileData.onPostExecute.
	 */
	private void progressDialog(Activity con)
	{
		pb = new ProgressDialog(con);
		pb.setMessage("Please Wait....");
		pb.setIcon(R.drawable.iconappandroid);
		pb.setTitle("");
		pb.setCancelable(false);
		pb.show();	        
	}




	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first after onCreate, so the screen closes at once
		// without a connection.
		if(!Connectivity.checkConnectivity(SearchResults_people_byhobby.this)){
			Toast.makeText(getBaseContext(), "Internet Connectivity is not available",Toast.LENGTH_LONG).show();
			finish();
		}
	}


	public class SearchPeople extends AsyncTask<String, Integer, String>{




		@Override
		protected void onPreExecute() {
			bar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				// Selected hobby ids are sent as a JSON array
				JSONArray jarray=new JSONArray();
				// hobbidarray is null when the bundle held no "hobbyids" key, so the array is
				// built only from real ids.
				if (hobbidarray != null) {
					for (String item : hobbidarray) {
						jarray.put(item);
					}

				}

				List<NameValuePair> value=new ArrayList<NameValuePair>();
				HttpClient httpClient=new DefaultHttpClient();
				HttpPost httpPost=new HttpPost(url);

				if(pref.getString("location", "").contains(",")){
					String location=pref.getString("location", "");
					String[] Location = location.split(",");
					String location1 = Location[0].trim();	    		 
				}else{
					String location1 =pref.getString("location", "");
				}
				// The stored location is sent whole; radius and gender are fixed, so the only
				// filter the user chose here is the hobby set.
				value.add(new BasicNameValuePair("location",pref.getString("location", "")));
				value.add(new BasicNameValuePair("radius","50"));
				value.add(new BasicNameValuePair("gender","any"));
				if (hobbidarray != null) {

					// For ids {"3","7"} this sends the text ["3","7"], form-encoded, as the
					// hobbies value.
					value.add(new BasicNameValuePair("hobbies",jarray.toString()));
				}else{
					value.add(new BasicNameValuePair("hobbies","any"));
				}

				value.add(new BasicNameValuePair("rStatus","any"));
				value.add(new BasicNameValuePair("userId",pref.getString("myid", "")));
				UrlEncodedFormEntity ent=new UrlEncodedFormEntity(value, "UTF-8");
				httpPost.setEntity(ent);
				HttpResponse httpResponse= httpClient.execute(httpPost);
				HttpEntity entity=httpResponse.getEntity();
				is=entity.getContent();
				// Lines are joined with '\n'; the extra whitespace is ignored by the JSON parser.
				BufferedReader reader=new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
				StringBuilder sb=new StringBuilder();
				String line=null;
				while((line=reader.readLine())!=null){

					sb.append(line+"\n");
				}

				is.close();
				response=sb.toString();	
				// sb.toString() is never null, so an empty or non-array body reaches the JSONArray
				// constructor and throws, which makes the task return null.
				if(response!=null) jarr=new JSONArray(response);


				// getString throws on a missing key, so one incomplete record aborts the whole
				// search and the user sees the network error toast.
				for (int i = 0; i < jarr.length(); i++) {
					jobj=jarr.getJSONObject(i);


					pplname.add(jobj.getString(params[0]));

					Picurllst.add(jobj.getString(params[1]));

					Location.add(jobj.getString(params[2]));

					pplId.add(jobj.getString(params[3]));


				}
				// The adapter takes arrays, so the lists are copied in the same order, keeping row
				// i aligned with pplId index i.
				iconurllist=new String[Picurllst.size()];
				iconurllist= Picurllst.toArray(iconurllist);

				mStringArray=new String[pplname.size()];
				mStringArray= pplname.toArray(mStringArray);	
				return response;

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{

			bar.setVisibility(View.GONE);
			// A null result stands for any caught exception, whether network, protocol or JSON.
			if (result == null) {
				Toast.makeText(SearchResults_people_byhobby.this, "Network Error", Toast.LENGTH_SHORT).show();
				return;
			}
			// An empty JSON array leaves every list empty and shows the no-people label instead of
			// an adapter.
			if (pplId.isEmpty()) {
				nopeople.setVisibility(View.VISIBLE);
			}else{
				String check_hobby = "";
				AdapterforHobbiesinexistingprofile adapterclass=new AdapterforHobbiesinexistingprofile(SearchResults_people_byhobby.this, mStringArray, iconurllist,check_hobby);
				lv.setAdapter(adapterclass);
			}

		} 	


	}

	public class getuserProfileData extends AsyncTask<String,Integer, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The blocking dialog is shown on the UI thread before the request starts.
			progressDialog(SearchResults_people_byhobby.this);
		}

		@Override
		protected String doInBackground(String... params) {
			try{
				StringBuilder bui=new StringBuilder(urluserdata);
				bui.append(UserId);
				// For UserId "42" the request goes to the profileData URL ending in userId=42;
				// trim removes stray whitespace at either end.
				String finalurl=bui.toString().trim();
				DefaultHttpClient httpClient=new DefaultHttpClient();
				// The POST carries no body; the user id travels only in the query string.
				HttpPost httpPost=new HttpPost(finalurl);
				HttpResponse httpResponse =httpClient.execute(httpPost);
				HttpEntity httpEntity=httpResponse.getEntity();
				is =httpEntity.getContent();
				BufferedReader reader=new BufferedReader(new InputStreamReader(is, "iso-8859-1"),8);
				StringBuilder sb =new StringBuilder();
				String line = null;
				while((line=reader.readLine())!=null){

					sb.append(line+"\n");
				}
				is.close();
				response=sb.toString();

				// The response must be a single JSON object holding every requested key, otherwise
				// JSONException leads to a null result.
				jobj=new JSONObject(response);

				Uid=jobj.getString(params[0]);
				Uname=jobj.getString(params[1]);
				Uemail=jobj.getString(params[2]);
				Uprofilepic=jobj.getString(params[3]);
				Ulocation=jobj.getString(params[4]);
				Ugender=jobj.getString(params[5]);
				Urstatus=jobj.getString(params[6]);
				Udob=jobj.getString(params[7]);
				Urating=jobj.getString(params[8]);
				Ubio=jobj.getString(params[9]);
				return response;


			}catch(ClientProtocolException e)
			{
				e.printStackTrace();
			}
			catch(IOException e){
				e.printStackTrace();
			}
			catch(JSONException e){
				e.printStackTrace();
			}

			return null;
		}
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if (result == null) {
				// The dialog is dismissed on both the failure and success paths, since the user
				// cannot dismiss it.
				pb.dismiss();
				Toast.makeText(SearchResults_people_byhobby.this, "Network Error", Toast.LENGTH_SHORT).show();
				return;
			}
			// PeopleProfile receives the profile under these keys; the user id is stored as
			// "regid".
			Bundle bundle=new Bundle();
			bundle.putString("name", Uname);
			bundle.putString("regid",Uid);
			bundle.putString("gender", Ugender);
			bundle.putString("profilePic", Uprofilepic);
			bundle.putString("rStatus",Urstatus);
			bundle.putString("dob",Udob);
			bundle.putString("location",Ulocation);
			bundle.putString("rating",Urating);
			bundle.putString("bio",Ubio);

			pb.dismiss();

			// This activity is not finished here, so going back from the profile returns to the
			// same result list.
			Intent i=new Intent(SearchResults_people_byhobby.this,PeopleProfile.class);
			i.putExtra("peopleprofilebundle", bundle);
			startActivity(i);	

		}


	}

}
