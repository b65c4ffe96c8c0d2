/*
 * Lists the members of the group named by the "groupid" extra and opens a member's profile when
 * tapped. onCreate starts Friendsingroup, which posts the group id to the list endpoint and parses
 * a JSON array into three parallel lists (names, icon URLs, user ids), skipping the entry whose id
 * matches the "myid" preference. onPostExecute hands those lists to an adapter, or shows an empty
 * message. A tap copies that row's id into UserId, and getuserProfileData fetches the profile,
 * fills the U* fields and starts PeopleProfile with them in a bundle.
 */
package orm.evlatia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calridex.UserDatainfobean;
import com.seltavel.AdapterforAdd_RemovefriendtoGroup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListgroupPeople extends Activity implements OnClickListener,OnItemClickListener{

	ListView lv;
	InputStream is;
	BufferedReader reader; 
	String response;
	ImageView back;
	JSONArray jarr,jarr2;
	JSONObject jobj,jobj2,Secondobj,firstobj =new JSONObject();
	/**
	 * Namelst, iconarr and Useridlst grow together, so index i in each describes the same member;
	 * onItemClick depends on this.
	 */
	ArrayList<String>iconarr= new ArrayList<String>();
	ArrayList<String>Namelst=new ArrayList<String>();
	ArrayList<String>iconarr2= new ArrayList<String>();

	TextView edittitle;
	Friendsingroup friendsingroup;


	ArrayList<String> Urllist= new ArrayList<String>();
	ArrayList<Bitmap> collecticons = new ArrayList <Bitmap>();
	Bitmap[] displayicons= {};
	String url,urluserdata,myuserid,UserId;
	String[] iconurllist_empty={};
	String Uid,Uname,Uemail,Uprofilepic,Ulocation,Ugender,Urstatus,Udob,Urating,groupid;
	String[] iconurllist={},mStringArray={},iconsurl={};
	ProgressBar bar;
	ArrayList<Bitmap> collecticons2= new ArrayList <Bitmap>();
	String[] iconurllist2={},mStringArray2={},iconsurl2={};
	String Ubio,userid_selected;
	ArrayList<String> tagsfromurl= new ArrayList<String>();
	ArrayList<String> tagsfromurl2= new ArrayList<String>();
	ArrayList<String> Useridlst=new ArrayList<String>();
	ArrayList<String> Useridlst2=new ArrayList<String>();
	UserDatainfobean userbean;
	SharedPreferences pref;
	TextView tv_empty;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.editgroup_add_removefriend);	
		
		// The "myid" value read from this preferences file is the id that doInBackground leaves
		// out of the list.
		pref=getApplicationContext().getSharedPreferences("EvlaTia", MODE_PRIVATE);
		lv=(ListView)findViewById(R.id.lv_editgroup);
		back=(ImageView)findViewById(R.id.back);
		tv_empty=(TextView)findViewById(R.id.tv_empty);
 		bar=(ProgressBar)findViewById(R.id.bar);
		// getExtras() needs the starting Intent to carry extras, so this screen must be opened
		// with a "groupid" extra.
		groupid=getIntent().getExtras().getString("groupid");
		// The group id is appended directly after "groupId=" to form the request URL.
		url="http://webapi.groupchat.example/V2/?reqType=listPeopleInGroup&groupId=";
		edittitle=(TextView)findViewById(R.id.editgroup_title);
		
		edittitle.setText("People in the group");
		friendsingroup= new Friendsingroup();
		userbean= (UserDatainfobean)getApplication();
		urluserdata="http://webapi.groupchat.example/V2/?reqType=profileData&userId=";
		myuserid=pref.getString("myid", "");

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// cancel(true) asks the running list task to stop before going back to
				// ListgroupMessages with the same group id; finish() then removes this screen from
				// the back stack.
				friendsingroup.cancel(true);	
				Intent intent = new Intent(ListgroupPeople.this, ListgroupMessages.class);
				intent.putExtra("groupid", groupid);
				startActivity(intent);
				finish();

			}
		});
		
		lv.setOnItemClickListener(this);
		// These are the JSON keys, read by index in doInBackground as params[0] name, params[1]
		// picture and params[2] id, so their order matters.
		friendsingroup.execute("name","profilePic","id");

	}

	public class Friendsingroup extends AsyncTask<String,Integer, String>
	{
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// The bar stays visible until onPostExecute hides it, whatever the outcome.
			bar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String...params) {
			try 
			{
				StringBuilder sbb= new StringBuilder(url);
				sbb.append(groupid);

				String finalurl= sbb.toString();
				
				HttpParams Params = new BasicHttpParams();
				HttpProtocolParams.setVersion(Params,HttpVersion.HTTP_1_1);
				DefaultHttpClient client = new DefaultHttpClient(Params);
				HttpPost  httpPost = new HttpPost(finalurl);
				HttpResponse httpResponse= client.execute(httpPost);
				HttpEntity httpEntity= httpResponse.getEntity();
				is=httpEntity.getContent();

				// The body is decoded as ISO-8859-1 and rebuilt line by line, with a newline added
				// after each line.
				BufferedReader reader= new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
				StringBuilder sbuilder= new	StringBuilder();
				String line = null;

				while((line=reader.readLine())!=null)
				{
					sbuilder.append(line + "\n");
				}
				is.close();
				response=sbuilder.toString();

				if(response!=null)
				{
					// The body must be a top-level JSON array; anything else throws JSONException,
					// which is caught below, so the task returns null and the user sees "Network
					// Error".
					jarr2= new JSONArray(response);
					if(jarr2.length()>0){
						for (int i=0;i< jarr2.length();i++)
						{
						
							// The id is compared without regard to case, so "AB12" and "ab12" both
							// count as the current user.
							jobj2= jarr2.getJSONObject(i);
						
							// the current user is left out of the list
							if(!jobj2.getString(params[2]).equalsIgnoreCase(myuserid))
							{
									Namelst.add(jobj2.getString(params[0]));
									iconarr.add(jobj2.getString(params[1]));
									Useridlst.add(jobj2.getString(params[2]));
								
							}
						}
						// Example: an array of three members that includes the current user leaves
						// two entries, so both arrays have length 2.
						mStringArray = new String[Namelst.size()];
						mStringArray = Namelst.toArray(mStringArray2);
						iconurllist = new String[iconarr.size()];
						iconurllist = iconarr.toArray(iconurllist);
						
						return response;
					}
					else{
						// An empty array still returns the text, so onPostExecute finds Namelst
						// empty and shows the empty message rather than an error toast.
						return response;
					}
				
				}
				else
				{
	
					Namelst.add("No Friends");
					mStringArray = new String[Namelst.size()];
					mStringArray = Namelst.toArray(mStringArray);

				}
				
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Any caught exception ends here, and the null result tells onPostExecute to show a
			// network error.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			bar.setVisibility(View.GONE);
			// A null result from a failed request or bad JSON stops here, leaving the list empty.
			if(result==null)
			{
				Toast.makeText(ListgroupPeople.this, "Network Error", Toast.LENGTH_SHORT).show();
				return;
			}
			// Namelst is empty when the group has no members or only the current user, so the
			// empty-state text is shown.
			if(Namelst.isEmpty()==false)
			{
			// Names go to the adapter as the array, while icons and ids go as the live lists, with
			// the group id as well.
			AdapterforAdd_RemovefriendtoGroup adapter= new AdapterforAdd_RemovefriendtoGroup(ListgroupPeople.this, 
					iconarr, mStringArray,Useridlst,groupid);
			lv.setAdapter(adapter);
		}
		else
		{
			tv_empty.setVisibility(View.VISIBLE);
			tv_empty.setText("No one in the group apart from you!");
		}
		}
}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The tapped position is used as an index into Useridlst, so rows must stay in the order
		// in which the lists were filled.
		UserId=Useridlst.get(position);
		// The ten keys are read by index into Uid through Ubio; if any key is absent, getString
		// throws and the task reports a network error.
		new getuserProfileData().execute("id","name","email","profilePic","location","gender","rStatus","dob","rating","bio");
	}



	@Override
	public void onClick(View arg0) {

	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The check runs on every resume, including the first, after onCreate has already started
		// the list task; without a connection the screen closes.
		if (Connectivity.checkConnectivity(ListgroupPeople.this)==false) {
			Toast.makeText(getBaseContext(), "Internet Connectivity is not available", Toast.LENGTH_LONG).show();
			this.finish();
		}
	}



	public class getuserProfileData extends AsyncTask<String,Integer, String>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String ... params) {

			try {
				StringBuilder bui= new StringBuilder(urluserdata);
				bui.append(UserId);
				// trim() strips stray whitespace from the end of the id before the request is
				// built.
				String finalurl=bui.toString().trim();

				DefaultHttpClient client= new DefaultHttpClient();
				HttpPost httppost = new HttpPost(finalurl);

				HttpResponse httpResponse= client.execute(httppost);
				HttpEntity httpEntity= httpResponse.getEntity();
				is=httpEntity.getContent();

				BufferedReader reader= new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
				StringBuilder sbuilder= new	StringBuilder();
				String line = null;

				while((line=reader.readLine())!=null)
				{
					sbuilder.append(line + "\n");
				}
				is.close();
				response=sbuilder.toString();

				// The profile endpoint must return a single JSON object, not an array.
				jobj = new JSONObject(response);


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

			super.onPostExecute(result);
			if(result==null)
			{
				Toast.makeText(ListgroupPeople.this, "Network Error", Toast.LENGTH_SHORT).show();
				return;
			}
			Bundle bundle= new Bundle();
			bundle.putString("name",Uname);
			// The user's id travels under the key "regid", not "id".
			bundle.putString("regid",Uid);
			bundle.putString("gender",Ugender);
			bundle.putString("profilePic",Uprofilepic);
			bundle.putString("rStatus", Urstatus);
			bundle.putString("dob", Udob);
			bundle.putString("location", Ulocation);
			bundle.putString("rating", Urating);
			bundle.putString("bio", Ubio);
			Intent i=new Intent(ListgroupPeople.this,PeopleProfile.class);
			// PeopleProfile must read all values from the nested bundle under
			// "peopleprofilebundle"; this screen stays on the back stack under it.
			i.putExtra("peopleprofilebundle", bundle);
			

			startActivity(i);
		}

	}
}
