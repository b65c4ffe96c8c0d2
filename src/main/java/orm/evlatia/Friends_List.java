/*
 * Shows the signed-in user's pending friend requests and accepted friends in one sectioned list
 * fetched from the server, and adds tab navigation and an app-sharing popup. onCreate wires the
 * views and the share QuickAction, then starts the single FriendList task if the device is online.
 * FriendList posts the user id read from shared preferences and parses the reply on a background
 * thread into parallel name, picture and id lists kept in activity fields. Its onPostExecute turns
 * those lists into section headers and rows for the adapter. The navigation handlers cancel the
 * task before leaving, so AsyncTask skips onPostExecute for a screen that is going away.
 */
package orm.evlatia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.widget.ProfilePictureView;
import com.facebook.widget.WebDialog;
import com.calridex.AdapterforFriendsList_section;
import com.calridex.FriendsList;
import com.calridex.FriendsList_Section;
import com.calridex.FriendsList_items;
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
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Friends_List extends Activity implements OnClickListener 
{
	 /**
	  * Action ids given to the two share items and compared with actionId in the QuickAction click
	  * listener.
	  */
	 private static final int ID_FACEBOOK = 1;
	 private static final int ID_EMAIL = 2;
	ListView lv,lv_myfrnds,lv_pending;
	RelativeLayout rl_myfrnds,rl_pending;
	UserDatainfobean bean;
  	Button Tab_event,tab_people,tab_share,sendmessage,addfriend;
  	QuickAction quickAction;
  	String messages,UserId2;
  	String userprofileId;
  	String   myrStatus; 
	
	BufferedReader reader;
	String response;
	String myuserid;
	SharedPreferences pref;
	String reponse_frndrequest;
	InputStream is,is2;
	JSONArray jarr,jarr2;
	JSONObject jobj,jobj2;
	JSONObject Secondobj;
	Boolean chk=false,check_list=true;
	Bundle bundle = new Bundle();
	/**
	 * The user id is appended to this in doInBackground, so the query ends in userId= followed by
	 * the stored id, or by nothing when no id was stored.
	 */
	String url = "http://api.example/V2/?reqType=listUserFriends&userId=";
	String urluserdata="http://api.example/V2/?reqType=profileData&userId=";
	String finalurl;
	JSONObject	 firstobj = new JSONObject();
	ArrayList<String> iconarr=new ArrayList<String>();
	ArrayList<String> iconarr2=new ArrayList<String>();
	ArrayList<String> Urllist= new ArrayList<String>();
	final static String iURL = "http://api.example/V2/images/hobbyIcons/";
	ArrayList<Bitmap> collecticons = new ArrayList<Bitmap>();
	Bitmap[] displayicons = {};
	String []iconurllist_empty={};
	String []iconurllist={};
	String[] mStringArray = {};
	ImageView bmImage;
	String []iconsurl={};
	ArrayList<Bitmap> collecticons2 = new ArrayList<Bitmap>();
	String []iconurllist2={};
	String[] mStringArray2 = {};
	String []iconsurl2={};
	 ProgressBar bar;
	/**
	 * Namelst, iconarr and Useridlst are filled in step for pending requests, and the lists ending
	 * in 2 are filled the same way for friends, so index i in each list refers to the same person.
	 */
	ArrayList<String> Namelst = new ArrayList<String>();
 	Bitmap icon=null;
	String hobb1,hobb2;
	
	
	ArrayList<String> Namelst2 = new ArrayList<String>();
 	Bitmap icon2=null;
 	 ImageView pending_pushdown1,pending_pushdown2, topbutton;	 
	String[] frndlistmessages = { "No pending Friend Request", "You Have No Friends" };
 	String[] msg1={"No pending Friend Request"},
 	msg2={"You Have No Friends"};
 	ArrayList<String> tagsfromurl =new ArrayList<String>();
	ArrayList<String> tagsfromurl2 =new ArrayList<String>();
 
 	ArrayList<String> Useridlst=new ArrayList<String>();
 	ArrayList<String> Useridlst2=new ArrayList<String>();
 	String Uname=null,Uid=null,Ugender=null,Uemail=null,Uprofilepic_url=null,Urstatus=null,Udob=null,Ulocation=null;
 	private ProfilePictureView profilePictureView;
	private TextView userNameView,gender,dob,location,rStatus;	 
	/**
	 * Holds the rows for the adapter in display order: a section header, then its items, then the
	 * next header.
	 */
	ArrayList<FriendsList>lstfriends=new ArrayList<FriendsList>();
	FriendList friendList;

	@Override	
	protected void onCreate(Bundle savedInstanceState) 
	{		
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.friendslist);		
		// The same preferences file is read for the user id under "myid" below.
		pref = getApplicationContext().getSharedPreferences("EvlaTia",MODE_PRIVATE);
		lv_myfrnds = (ListView)findViewById(R.id.friends_lv_friendlist);
		 topbutton=(ImageView)findViewById(R.id.Sidepanel_btn);	
	 	Tab_event=(Button)findViewById(R.id.tab_events);
		tab_people=(Button)findViewById(R.id.tab_People);
		tab_share=(Button)findViewById(R.id.tab_Share);
		bar = (ProgressBar) findViewById(R.id.bar);
		Tab_event.setOnClickListener(this);
		tab_people.setOnClickListener(this);
		tab_share.setOnClickListener(this);
		topbutton.setOnClickListener(this);
		bean=(UserDatainfobean)getApplication();
		bean.setActivityContext(Friends_List.this);	
		myuserid=pref.getString("myid", "");
		// An AsyncTask instance can be executed only once, so this one object is started once in
		// onCreate and cancelled by the navigation handlers.
		friendList = new FriendList();
	   
 	 			//create a quickaction for sharing the app
	  
	    quickAction= new QuickAction(this,QuickAction.HORIZONTAL);
	   ActionItem emailshr	 = new ActionItem(ID_EMAIL,"Others",getResources().getDrawable(R.drawable.othershare));
		ActionItem fbshr = new ActionItem(ID_FACEBOOK, "Facebook", getResources().getDrawable(R.drawable.facebook));
 	    
		 quickAction.addActionItem(emailshr);
		 quickAction.addActionItem(fbshr);
	 // set listeners for clicked actions
	    quickAction.setOnActionItemClickListener( new QuickAction.OnActionItemClickListener() 
	    {			
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId)
			{
				quickAction.getActionItem(pos);
				// Compresses the app logo, inserts it into the media store and shares its Uri with
				// the text through ACTION_SEND.
				if (actionId == ID_EMAIL) //share the app logo and text by email or other apps
				{						
					      Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mainlogo);	
					      ByteArrayOutputStream blob = new ByteArrayOutputStream();
					      bitmap.compress(Bitmap.CompressFormat.PNG, 100, blob);
					      blob.toByteArray();
					    	    		
						Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
						emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"EvlaTia");		
						emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,"");
						emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,"Join me on evlaTia , It is available on google play store" + "\n"+"https://play.google.com/store/apps/details?id=orm.evlatia");
						emailIntent.setType("image/png");
						Uri screenshotUri ;
				        // Any exception from inserting the image or starting the send activity
				        // ends in the toast instead of a crash.
				        try
				        {
						    	String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null);  
			        		screenshotUri = Uri.parse(path);
			        		emailIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
			        		Friends_List.this.startActivity(emailIntent);
				        }
				        catch(Exception e)
				        {
				        	Toast.makeText(Friends_List.this, "Network Error", Toast.LENGTH_SHORT).show();
				        }					
				}
				else if(actionId == ID_FACEBOOK) //share a feed post on Facebook
				{
					Session session = Session.getActiveSession();
		 			bean.getGooglecheck();
		 			
		 			// The feed dialog is offered only while a Facebook session is open; otherwise
		 			// the user is asked to log in.
		 			if(session != null && session.isOpened())
		 				{
		 					Bundle params = new Bundle();
		 					params.putString("name", "EvlaTia");
		 					params.putString("caption", "Join me on EvlaTia");
		 					params.putString("description", "I am using EvlaTia, App available on Google Play Store");
		 					params.putString("link", "https://play.google.com/store/apps/details?id=orm.evlatia");
		 					params.putString("picture", "http://api.example/V2/images/Iconandroid.png");
		 								
		 					WebDialog.FeedDialogBuilder fb = new WebDialog.FeedDialogBuilder(Friends_List.this, Session.getActiveSession(),params);
		 		
		 					final WebDialog fbDialog = fb.build();		
		 					fbDialog.show();
		 							
		 				    fb.setOnCompleteListener(new WebDialog.OnCompleteListener() {
		 							
		 				        @Override
		 				        public void onComplete(Bundle values, FacebookException error) {
		 								
		 								if (values != null) 
		 								{
		 								        	Log.v("bundle",""+values);;
		 								}
		 	
		 				                if (error != null) {
		 				                        	Log.v("bundle",""+error);
		 				                        	
		 				                }
		 				                }
		 				            });
		 								
		 							

		 				      }
		 					else {
		 							Toast.makeText(Friends_List.this,"Please login though facebook...",Toast.LENGTH_SHORT).show();
		 					}
					
				}
			}
		});
		
		// With no connection the task is never executed, and onResume, which runs right after
		// onCreate, then closes the screen.
		if(Connectivity.checkConnectivity(Friends_List.this))
		{
			 // These three strings are the JSON keys doInBackground reads for each person:
			 // params[0] is the name, params[1] the picture and params[2] the id.
			 friendList.execute("name","profilePic","id");
		}
		else
		{
			Connectivity.inFo(Friends_List.this, "Check your internet connectivity");
		}
	 						
	}
	
	@Override
	public void onClick(View v) 
	{	
		int fragment_container = R.id.inner_content;   
		Intent i;
		float scale = 0;
	 		switch (v.getId()) 
	 		{
	 		case R.id.Sidepanel_btn: 
	 			
	 			// Cancelling first means a response that arrives later is not applied to this
	 			// screen.
	 			friendList.cancel(true);
	 			   // 75 dp is turned into pixels for the slide-out width; at a display density of
	 			   // 2.0 this gives 150 px.
	 			   scale=(float)75;
	 		       DisplayMetrics	metrics = getResources().getDisplayMetrics();			       
	 	         scale=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scale, metrics);			 
	 	         SlideoutActivity.prepare(Friends_List.this, fragment_container, (int) scale,topbutton,"0","CattleFaxData");
	 		       i = new Intent(Friends_List.this,MenuActivity.class);
	 		       startActivity(i);
				 overridePendingTransition(0, 0);
				break;
				
			case R.id.tab_events: 
				friendList.cancel(true);
				 i = new Intent(getApplicationContext(),Search_Events_Screen.class);
				startActivity(i);
				// The events and people tabs replace this screen, while the side panel keeps it on
				// the back stack.
				finish();
				break;
			case R.id.tab_People: 
				friendList.cancel(true);
				i = new Intent(getApplicationContext(),Search_People_Activtiy.class);
				startActivity(i);
				finish();
				break;
			case R.id.tab_Share: 
				quickAction.show(v);
				break;
	 						
	 		}
   }
	
	
	
	
//back button function
	@Override
	public void onBackPressed() 
	{
		// After the default finish, the profile screen is started in a cleared new task with
		// check_home set to "1", so this screen is not returned to.
		super.onBackPressed();
		friendList.cancel(true);
	 	Intent intent=new Intent(Friends_List.this,ExistingUserProfileActivity.class);
	 	String check_home="1";
	 	intent.putExtra("check_home", check_home);
	 	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
	 	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	 	startActivity(intent);
	 	finish();
	}
	


////////////////////////////////////Jsondata parsing & setting to listview////////////////////////////

		public class FriendList extends AsyncTask<String, Integer, String>
		{

		@Override
		protected void onPreExecute()
			{
		 	super.onPreExecute();
		 	bar.setVisibility(View.VISIBLE);
		 }

		@Override
		protected String doInBackground(String... params)
			{
		 	{	        	 
		 		try 
				{
		 			// The request is a POST with the user id in the query string and no body.
		 			StringBuilder sbb = new StringBuilder(url);
		 			sbb.append(myuserid);
		 			finalurl=sbb.toString();
		 			DefaultHttpClient httpClient = new DefaultHttpClient();
		 			HttpPost httpPost = new HttpPost(finalurl.trim());
		 			HttpResponse httpResponse;
					
					httpResponse = httpClient.execute(httpPost);
					HttpEntity httpEntity = httpResponse.getEntity();
					is  = httpEntity.getContent();
			        // The body is decoded as ISO-8859-1 with an 8-character buffer, and a newline
			        // is appended to each line read.
			        BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
					StringBuilder sb = new StringBuilder();
					String line = null;
		        	while ((line = reader.readLine()) != null)
		        		{
		        			sb.append(line + "\n");
		        		}
        			
		        	is.close();
		        	response = sb.toString();
		        	// The reply must be a JSON array of objects, each with "unapproved" and
		        	// "approved" fields holding text that itself parses as a JSON array of people.
		        	JSONArray jarry1 = new JSONArray(response);                        //Takes incoming String from response & stores in JSON array
		        	
		        	for (int i = 0; i < jarry1.length(); i++)
		        	{
		        		// Every element is collected, but only element 0 of each list is parsed
		        		// further below.
		        		firstobj = jarry1.getJSONObject(i);
		        		tagsfromurl.add(firstobj.getString("unapproved"));
		        		tagsfromurl2.add(firstobj.getString("approved"));
		        		
		        	}
	        	
	        	

		        	// If the reply array was empty, get(0) throws IndexOutOfBoundsException, which
		        	// is caught below and leaves jarr and jarr2 null.
		        	jarr = new JSONArray(tagsfromurl.get(0));
		        	if(jarr.length()>0)
		        	{
		        		for (int i = 0; i < jarr.length(); i++)
		        		{
		        			jobj = jarr.getJSONObject(i);
		        			Namelst.add(jobj.getString(params[0])); 
		        			iconarr.add(jobj.getString(params[1]));
		        			Useridlst.add(jobj.getString(params[2]));
	        			}
		        	
		        		// The list is copied into plain arrays; toArray returns the given array
		        		// when it is large enough, and here it is always exactly the right size.
		        		mStringArray = new String[Namelst.size()];
    		        	mStringArray = Namelst.toArray(mStringArray);
    		         	iconurllist = new String[iconarr.size()];
    		         	iconurllist = iconarr.toArray(iconurllist);
    		         	Log.v("mstringarray 's frst element", mStringArray.toString());
		        	}
		        	else
		        		{
		        			// This placeholder is never shown, because onPostExecute loops over
		        			// jarr's length, which is zero in this branch.
		        			Namelst.add("No Pending Requests");
		        			mStringArray = new String[Namelst.size()];
	        		        mStringArray = Namelst.toArray(mStringArray);
	        			}
				
		        			// Parsed the same way as the pending list, from the "approved" text.
		        			jarr2 = new JSONArray(tagsfromurl2.get(0));
		        			if(jarr2.length()>0)
		        			{
		        				for (int i = 0; i < jarr2.length(); i++)
		        				{
		        					jobj2 = jarr2.getJSONObject(i);
		        					Namelst2.add(jobj2.getString(params[0])); //to store the friend names in array
		        					iconarr2.add(jobj2.getString(params[1]));  //to store urls of images from web service response each item in array
		        					Useridlst2.add(jobj2.getString(params[2]));
		        				}
		        			
		        				mStringArray2 = new String[Namelst2.size()];  //initialises new string object with size as that of Namelst2 arraylist size
		    		        	mStringArray2 = Namelst2.toArray(mStringArray2);
		    	        		iconurllist2 = new String[iconarr2.size()];
		    		        	iconurllist2 = iconarr2.toArray(iconurllist2);
		        			}
		        			else
		        			{
		        				Namelst2.add("No Friends");
		        				mStringArray2 = new String[Namelst2.size()];
		        	        	mStringArray2 = Namelst2.toArray(mStringArray2);
		        			}
		      
				} 
		 		catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}

		
		 	}

		 // The result is unused; the parsed data travels to onPostExecute through the activity
		 // fields.
		 return null;
		 }

		@Override
		protected void onPostExecute(String result) 
		{
		 super.onPostExecute(result);
		 bar.setVisibility(View.GONE);
		 // nothing to show when the friend list could not be loaded
		 if (jarr == null || jarr2 == null)
		 {
			 // Reached when the request or parsing failed before jarr or jarr2 was assigned.
			 Toast.makeText(Friends_List.this, "Network Error", Toast.LENGTH_SHORT).show();
			 return;
		 }

 			// The header is added even when the section is empty, so both headings always appear
 			// once data has loaded.
 			lstfriends.add(new FriendsList_Section("Pending Requests"));
 			if(jarr.length()>0)
 			{
 				for(int i=0;i<jarr.length();i++)
 				{
 					// Each row takes the name, picture and id at the same index, plus a tag naming
 					// its section; this relies on the lists being filled in step.
 					lstfriends.add(new FriendsList_items(Namelst.get(i),iconarr.get(i),Useridlst.get(i),"pending"));
 				}
 			}

 			lstfriends.add(new FriendsList_Section("Friends List"));
 			if(jarr2.length()>0)
 			{
 				for(int i=0;i<jarr2.length();i++)
 				{
 					lstfriends.add(new FriendsList_items(Namelst2.get(i),iconarr2.get(i),Useridlst2.get(i),"friends"));
 				}
 			}
 		
 			// The raw JSON arrays are passed along with the rows for the adapter's own use.
 			AdapterforFriendsList_section adapterclass=new AdapterforFriendsList_section(Friends_List.this, lstfriends,jarr,jarr2);
		    lv_myfrnds.setAdapter(adapterclass);
		}
	}

@Override
protected void onStop()
	{
		super.onStop();

	}

@Override
protected void onResume()
	{
	super.onResume();
	
	// Closes the screen whenever it returns to the foreground without a connection, including
	// right after onCreate.
	if(!(Connectivity.checkConnectivity(Friends_List.this)))
	{
		Toast.makeText(getBaseContext(), "Internet Connectivity is not available", Toast.LENGTH_LONG).show();
		 finish();
	}
	
	}

}
