/*
 * Lists the creator and invitees of one event, whose id arrives as "eventid" in the intent, and
 * opens a profile screen for whichever person is tapped. ListMembers fetches the member list on a
 * background thread and fills parallel lists in creator-then-invitee order. Its onPostExecute then
 * fills the creator header and the list view from arrays built from those lists. Tapping the
 * header or a row sets UserId and starts a new getuserProfileData task, which shows a blocking
 * progress dialog, loads that user's fields and hands them to PeopleProfile in a bundle. Both
 * tasks are cancelled by the back button and in onStop, and onResume closes the screen when there
 * is no connectivity.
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
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calridex.EventsinfoBean;
import com.calridex.UserDatainfobean;
import com.seltavel.AdapterFor_SearchResults_eventmembers;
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
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResults_members extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener
{
	// declaration
	ListView lv;
	InputStream is;
	/**
	 * Base URLs for the two endpoints; the event id or user id is appended as the last query
	 * value.
	 */
	String response, response3, url_members="http://api.appservice.example/V2/?reqType=eventMemberList&eventId=", 
	urluserdata="http://api.appservice.example/V2/?reqType=profileData&userId=",Eventid="";
	/**
	 * Stays null until ListMembers reaches the invitee array, so onPostExecute uses it as the
	 * success flag.
	 */
	JSONArray jarr_others;
	JSONObject jobj;
	/**
	 * Picurllst, Location, pplId and pplname are filled in step, so index i in each refers to the
	 * same person, creator entries first.
	 */
	ArrayList<String> Picurllst=new ArrayList<String>();
	ArrayList<String> Urllist=new ArrayList<String>();
	ArrayList<Bitmap> collecticons=new ArrayList<Bitmap>();
	ArrayList<String> Location=new ArrayList<String>();
	ArrayList<String> pplId= new ArrayList<String>();
	ArrayList<String> pplname= new ArrayList<String>();
	ArrayList<EventsinfoBean> eventsBean=new ArrayList<EventsinfoBean>();
	ListMembers listMembers;
	getuserProfileData userdata;
	ProgressBar bar; 
	Bitmap[]displayicons={};
	String UserId,Uid,Uname,Uemail,Uprofilepic,Ulocation,Ugender,Urstatus,Udob,Ubio,Urating,createdby;
	/**
	 * Empty until ListMembers copies Picurllst and pplname into these arrays; onPostExecute reads
	 * element 0 for the creator header.
	 */
	String[] iconurllist={};
	String[]mStringArray={};
	TextView nopeople,creator_name;
	SmartImageView Creator_img;
	ImageView backbutton;
	RelativeLayout ll_creator;
	ProgressDialog pb;
	SharedPreferences pref;
	UserDatainfobean userbean;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.people_results);
		pref=getApplicationContext().getSharedPreferences("EvlaTia",MODE_PRIVATE);
		userbean = (UserDatainfobean) getApplication();
		// Created here so onClick and onStop always have a task to cancel, even before any lookup;
		// each lookup replaces it with a fresh instance because an AsyncTask runs only once.
		userdata= new getuserProfileData();

		// initializing
		ll_creator=(RelativeLayout)findViewById(R.id.ll_creator);
		backbutton=(ImageView)findViewById(R.id.peoplesearch_back);
		lv=(ListView)findViewById(R.id.peopleSrearchListview);
		bar=(ProgressBar)findViewById(R.id.progress);
		nopeople=(TextView)findViewById(R.id.tv_nopeople);
		creator_name=(TextView)findViewById(R.id.creator_name);
		Creator_img=(SmartImageView)findViewById(R.id.creator_img);
		// Extras must carry "eventid" and "created"; createdby is compared with "me" to tell
		// whether the current user made the event.
		Eventid= getIntent().getExtras().getString("eventid");
		createdby=getIntent().getExtras().getString("created");
		lv.setOnItemClickListener(this);
		backbutton.setOnClickListener(this);

		// background execution to get the joined members of the particular event
		listMembers=new ListMembers();

		// ListView on scroll functionality
		lv.setOnScrollListener(new AbsListView.OnScrollListener() 
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount)
			{
				System.gc();
			}
		});
		ll_creator.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0) 
			{
				// get the creator Id And execute the User data task
				if(!pplId.isEmpty())
				{
					// pplId starts with the creator entries, so element 0 is the first creator
					// returned.
					UserId=pplId.get(0);
					userdata=new getuserProfileData();
					userdata.execute("id","name","email","profilePic","location","gender","rStatus","dob","bio");
				}

				// if the member list is empty and the event is mine, get my details from the sharedpreferences
				else if(createdby.equalsIgnoreCase("me"))
				{
					// With no members loaded, only an event created by "me" has an id to show,
					// taken from the "myid" preference; otherwise the tap does nothing.
					UserId=pref.getString("myid", "");
					userdata=new getuserProfileData();
					userdata.execute("id","name","email","profilePic","location","gender","rStatus","dob","bio");
				}
			}
		});

		if(Connectivity.checkConnectivity(SearchResults_members.this))
		{
			// The four arguments are the JSON keys read for each person, in the order name,
			// picture, location, id; when offline the task never runs, so the header and list stay
			// empty.
			listMembers.execute("name","profilePic","location","id");	
		}
		else
		{
			Connectivity.inFo(SearchResults_members.this,"Check your internet Connectivity !");
		}
	}


	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.peoplesearch_back:
			// A cancelled AsyncTask calls onCancelled instead of onPostExecute, so neither task
			// updates views or starts a screen after this one closes.
			listMembers.cancel(true);
			userdata.cancel(true);
			finish();
			break;
		}

	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
	{
		// Row position p opens pplId entry p+1, e.g. with pplId [c, a, b] tapping row 0 loads a.
		UserId=pplId.get(position+1);
		userdata=new getuserProfileData();
		userdata.execute("id","name","email","profilePic","location","gender","rStatus","dob","bio");
	}


	// service api for listing the creator and the invitees of an event
	public class ListMembers extends AsyncTask<String, Integer, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			try 
			{
				StringBuilder sbb = new StringBuilder(url_members);
				sbb.append(Eventid);
				String members_url = sbb.toString();
				HttpClient client = new DefaultHttpClient();
				HttpPost request = new HttpPost(members_url);
				HttpResponse httpResponse = client.execute(request);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
				BufferedReader reader=new BufferedReader(new InputStreamReader(is,"iso-8859-1"), 8);
				StringBuilder sb= new StringBuilder();
				String line=null;
				while((line=reader.readLine())!=null)
				{
					sb.append(line+"\n");
				}
				is.close();
				String response3=sb.toString();
				Log.v("response from url",response3);
				if(response3!=null)
				{
					// Expected shape is an outer array whose element 0 holds the creator objects
					// and element 1 the invitees; e.g. [[{c}],[{a},{b}]] yields pplname [c, a, b].
					JSONArray jarr=new JSONArray(response3);

					//creator list
					JSONArray jarr_admin=jarr.getJSONArray(0);
					for(int i=0;i<jarr_admin.length();i++)
					{
						jobj=jarr_admin.getJSONObject(i);
						// A missing key throws JSONException, which stops parsing and leaves the
						// lists partly filled.
						pplname.add(jobj.getString(params[0]));
						Picurllst.add(jobj.getString(params[1]));
						Location.add(jobj.getString(params[2]));
						pplId.add(jobj.getString(params[3]));
					}

					// Invitees list
					jarr_others=jarr.getJSONArray(1);
					for(int i=0;i<jarr_others.length();i++)
					{
						JSONObject jobj2=jarr_others.getJSONObject(i);
						pplname.add(jobj2.getString(params[0]));
						Picurllst.add(jobj2.getString(params[1]));
						Location.add(jobj2.getString(params[2]));
						pplId.add(jobj2.getString(params[3]));
					}
					// toArray fills the presized array, so both arrays end up with the same length
					// as their lists.
					iconurllist= new String[Picurllst.size()];
					iconurllist= Picurllst.toArray(iconurllist);

					mStringArray= new String[pplname.size()];
					mStringArray= pplname.toArray(mStringArray);

				}
			} 
			catch (ClientProtocolException e) 
			{
				e.printStackTrace();
			} 
			catch (IOException e)
			{
				e.printStackTrace();
			} 
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			// Always returns null; onPostExecute judges success by jarr_others rather than by the
			// result.
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			bar.setVisibility(View.GONE);
			// Null means the request or parsing failed before the invitee array was read.
			if(jarr_others==null)
			{
				Toast.makeText(SearchResults_members.this, "Network Error", Toast.LENGTH_SHORT).show();
			}
			else if(jarr_others.length()<=0)
			{
				nopeople.setVisibility(View.VISIBLE);
				// With no invitees, the header uses the saved name and picture when the event is
				// mine, otherwise the first parsed entry.
				if(createdby.equalsIgnoreCase("me"))
				{
					creator_name.setText(pref.getString("name", ""));
					Creator_img.setImageUrl(pref.getString("profilepic", ""));
				}
				else
				{
					creator_name.setText(mStringArray[0]);
					Creator_img.setImageUrl(iconurllist[0]);
				}
			}
			else
			{
				creator_name.setText(mStringArray[0]);
				Creator_img.setImageUrl(iconurllist[0]);
				// The adapter gets every parsed name and picture, the creator's included.
				AdapterFor_SearchResults_eventmembers adapterclass= new AdapterFor_SearchResults_eventmembers(SearchResults_members.this,mStringArray,iconurllist);
				lv.setAdapter(adapterclass);

			}
		}
	}

	// service api for getting the all details of the particular user 
	public class getuserProfileData extends AsyncTask<String, Integer, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Shown before the request starts; both outcomes in onPostExecute dismiss it.
			progressDialog(SearchResults_members.this);
		}

		@Override
		protected String doInBackground(String... params)
		{
			try
			{
				StringBuilder bui= new StringBuilder(urluserdata);
				bui.append(UserId);
				String finalurl=bui.toString().trim();
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(finalurl);
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
				BufferedReader reader=new BufferedReader(new InputStreamReader(is,"iso-8859-1"), 8);
				StringBuilder sb= new StringBuilder();
				String line=null;
				while((line=reader.readLine())!=null)
				{
					sb.append(line+"\n");
				}
				is.close();
				response=sb.toString();
				jobj=new JSONObject(response);
				// params are the JSON keys in fixed order (id, name, email, profilePic, location,
				// gender, rStatus, dob, bio), so the execute arguments must keep that order to
				// match these nine assignments.
				Uid=jobj.getString(params[0]);
				Uname=jobj.getString(params[1]);
				Uemail=jobj.getString(params[2]);
				Uprofilepic=jobj.getString(params[3]);
				Ulocation=jobj.getString(params[4]);
				Ugender=jobj.getString(params[5]);
				Urstatus=jobj.getString(params[6]);
				Udob=jobj.getString(params[7]);
				Ubio=jobj.getString(params[8]);
				// Returned only when all nine keys were read; any caught exception falls through
				// to return null.
				return response;
			}
			catch (ClientProtocolException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			if(result==null)
			{
				pb.dismiss();
				Toast.makeText(SearchResults_members.this, "Network Error", Toast.LENGTH_SHORT).show();
				return;
			}
			Bundle bundle = new Bundle();

			bundle.putString("name", Uname);
			bundle.putString("regid", Uid);
			bundle.putString("gender", Ugender);
			bundle.putString("profilePic", Uprofilepic);
			bundle.putString("rStatus", Urstatus);
			bundle.putString("dob", Udob);
			bundle.putString("location", Ulocation);
			bundle.putString("rating", Urating);
			bundle.putString("bio", Ubio);
			// The bundle reaches PeopleProfile under "peopleprofilebundle", with the user's id
			// under "regid".
			Intent i=new Intent(SearchResults_members.this,PeopleProfile.class);
			i.putExtra("peopleprofilebundle", bundle);
			pb.dismiss();
			startActivity(i);
		}
	}
	// Progressdialog
	private void progressDialog(Activity activity)
	{
		pb= new ProgressDialog(activity);
		pb.setMessage("Please Wait....");
		pb.setIcon(R.drawable.iconappandroid);
		pb.setTitle("");
		// The user cannot cancel it, so it stays until a profile task ends or onStop dismisses it.
		pb.setCancelable(false);
		pb.show();
	}
	@Override
	protected void onStop()
	{
		super.onStop();
		// Cancelling a task that already finished or never started does nothing, so these calls
		// need no state check.
		listMembers.cancel(true);
		userdata.cancel(true);
		if(pb!=null)
		{
			pb.dismiss();
		}
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// Checked on every resume, so losing connectivity while away closes the screen with a
		// toast.
		if (!Connectivity.checkConnectivity(this)) 
		{
			Toast.makeText(getBaseContext(),"Internet Connectivity is not available",Toast.LENGTH_LONG).show();
			finish();
		}
	}
}
