/*
 * Shows the signed-in user's profile (name, birth date, gender, location, relationship status,
 * bio, picture) with a hobby list, and offers share actions and navigation tabs. onCreate reads
 * the "check_home" extra. "0" runs Getuserinfo, which posts to the login URL built from the passed
 * email, parses the JSON off the main thread, then saves every value to the "EvlaTia" preferences,
 * the application-wide UserDatainfobean and the views. "1" reads those same preference keys back
 * and calls profilepic. Hobby names, ids and icon URLs are kept as three comma-joined preference
 * strings whose entries line up by index. Tapping a hobby row opens a people search for that
 * hobby's id.
 */
package orm.evlatia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.socialbrim.lazyloading.ImageLoader;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.calridex.UserDatainfobean;
import com.google.android.gms.plus.PlusShare;
import com.telveto.android.slideout.SlideoutActivity;
import com.seltavel.AdapterforHobbiesinexistingprofile;
import com.seltavel.HobbiesInfoBean;
import com.loopj.android.image.SmartImageView;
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
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExistingUserProfileActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {

	/**
	 * Response stream of the login request; Getuserinfo.doInBackground sets it and closes it once
	 * the body is read.
	 */
	InputStream is;
	BufferedReader reader;
	String response;
	/**
	 * Raw login response text; doInBackground returns it only after a successful parse, so a
	 * non-null task result means success.
	 */
	String response2;
	JSONObject Secondobj;
	JSONArray jarr;
	JSONObject jobj;
	JSONObject firstobj;
	/**
	 * Built in onCreate as url plus the trimmed email; Getuserinfo posts to it, so it must be set
	 * before userinfo.execute is called.
	 */
	String finalurl;
	/**
	 * Selects the load path: "0" fetches from the server, "1" uses saved preferences; null or any
	 * other value leaves the views as laid out.
	 */
	String check_home;
	String check_home1;
	Button Tab_event;
	Button tab_people;
	Button tab_share;
	ImageView tab_sidepanel;
	ImageView frame;
	String myID;
 	SmartImageView profilepictureview;
	QuickAction quickAction;
	ImageView iv_fb;
	ImageView iv_google;
	/**
	 * Blocking dialog created in onPreExecute; onPostExecute and onPause dismiss it, and onPause
	 * also nulls it, which is why onPostExecute checks for null.
	 */
	ProgressDialog pb ;
	ProgressBar progress;
	String rStatus;
	String myrStatus;
	String bio,facebookid;
	SharedPreferences myPrefs;
	SharedPreferences.Editor editor;
	private TextView userNameView,dob,gender,location,rstatus,email;
	String url = "https://webapi.profilehub.example/V2/?reqType=login&email=";
	/**
	 * Action ids for the share menu; the quick-action listener branches on these, not on the item
	 * position.
	 */
	private static final int ID_FACEBOOK   = 1;
	private static final int ID_EMAIL     = 2;
	
	private String userid;
	/**
	 * Start as empty strings so display and URL building never start from null before data is
	 * loaded.
	 */
	private String userName="",userGender="",userDob="",userEmail="",userLocation="";
	private String userProfilePictureView="";
	ListView lv;
	Bundle dialogParams;
	String dialogAction;
	WebDialog dialog;
	Bitmap profilepicture=null;
	/**
	 * iconarr, hobbyids and hobb are parallel lists: index i in each describes the same hobby,
	 * filled either from Hobbiesedited in profilepic or from the JSON in doInBackground.
	 */
	ArrayList<String> iconarr=new ArrayList<String>();
	ArrayList<String> Urllist=new ArrayList<String>();
	ArrayList<String> hobbyids=new ArrayList<String>();
	ArrayList<HobbiesInfoBean> lsthobbies=new ArrayList<HobbiesInfoBean>();
	/**
	 * These arrays start empty rather than null so the length checks in onItemClick and
	 * onPostExecute work before any load.
	 */
	String hobbyids_array[]={};
	Bitmap [] displayicons=new Bitmap[0];
	String [] iconurllist=new String[0];
	String[] mStringArray = new String[0];
	String[] iconsurl = new String[0];
	/**
	 * Prefix joined to each icon name from the server to form the full URLs in iconurllist.
	 */
	final static String iURL="http://webapi.profilehub.example/V2/images/hobbyIcons/";
	final int CONN_WAIT_TIME = 6000;
    final int CONN_DATA_WAIT_TIME = 6000;	
    ImageLoader imageManager;
    ArrayList<HobbiesInfoBean> Hobbiesedited;
    UserDatainfobean userbean;
    ArrayList<String> hobb=new ArrayList<String>();
	Bitmap icon=null;
    String url_final;
    TextView tv_bio;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must be requested before setContentView; Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myprofilescreen);
		imageManager=new ImageLoader(ExistingUserProfileActivity.this);		
		// The application object is cast to UserDatainfobean, so the app's application class must
		// be that type; it carries profile data between screens.
		userbean=(UserDatainfobean)getApplicationContext();
		userbean.setActivityContext(ExistingUserProfileActivity.this);
		
		
		// Runs on every creation regardless of load path; its worker reads userbean.getRegId()
		// when it runs, so it sends whatever id the bean holds at that moment.
		RegisterUserDevice registerUserDeviceObj=new RegisterUserDevice();
		registerUserDeviceObj.execute(userbean.getDeviceId_2());
		
		lv = (ListView) findViewById(R.id.list_inprofile);
		Tab_event = (Button) findViewById(R.id.tab_events);
		tab_people = (Button) findViewById(R.id.tab_People);
		tab_share = (Button) findViewById(R.id.tab_Share);
		tab_sidepanel = (ImageView) findViewById(R.id.Sidepanel_btn);
		
		iv_fb=(ImageView)findViewById(R.id.iv_fb);
		iv_google=(ImageView)findViewById(R.id.iv_gmail);
		tab_sidepanel.setOnClickListener(this);
		Tab_event.setOnClickListener(this);
		tab_people.setOnClickListener(this);
		tab_share.setOnClickListener(this);
		lv.setOnItemClickListener(this);
		
		
		iv_fb.setOnClickListener(this);
		iv_google.setOnClickListener(this);
		
		
		// Private preferences file shared by both load paths; the single editor below is committed
		// at several points.
		myPrefs=getSharedPreferences("EvlaTia", Context.MODE_PRIVATE);
		editor = myPrefs.edit();
		

		progress = (ProgressBar) findViewById(R.id.progress);
		
		// The starting intent must carry extras; "lstHobbies" is an optional edited hobby list and
		// stays null when absent.
		Bundle homeextras = getIntent().getExtras();
		check_home = homeextras.getString("check_home");
		Hobbiesedited=homeextras.getParcelableArrayList("lstHobbies");
		// Created here but executed only in the "0" path; an AsyncTask instance can run once, so
		// this one serves a single load.
		userinfo  = new Getuserinfo();
		profilepictureview = (SmartImageView) findViewById(R.id.final_profile_image);
		// Items are added in this order, but the listener identifies them by action id.
		quickAction = new QuickAction(this, QuickAction.HORIZONTAL);
		ActionItem  emailshr			= new ActionItem(ID_EMAIL, "Others",getResources().getDrawable(R.drawable.othershare));
		ActionItem  fbshr	= new ActionItem(ID_FACEBOOK, "Facebook", getResources().getDrawable(R.drawable.facebook));
		quickAction.addActionItem(emailshr);
		quickAction.addActionItem(fbshr);
		// setup the action item click listener
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				quickAction.getActionItem(pos);
				if(actionId == ID_EMAIL){ 
				// Image need to be shared
				Bitmap	b=BitmapFactory.decodeResource(getResources(), R.drawable.iconappandroid);
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		    	b.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		        bytes.toByteArray();
		         Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		         emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "EvlaTia");
		         emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
		         emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,"Join me on evlaTia , It is available on google play store\nhttps://play.google.com/store/apps/details?id=orm.evlatia");
		         emailIntent.setType("image/png");
		         try {
		        	    // insertImage stores the bitmap in the device image store and returns its
		        	    // content URI string; any failure here or in starting the share chooser
		        	    // shows the "Network Error" toast.
		        	    String path = MediaStore.Images.Media.insertImage(getContentResolver(), b, "title", null) ;
		        	    Uri screenshotUri =  Uri.parse(path);
		        	
		        	emailIntent.putExtra(android.content.Intent.EXTRA_STREAM,  screenshotUri);
			        startActivity(emailIntent);
		         }
		        catch(Exception e){
		        	Toast.makeText(ExistingUserProfileActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
		        }
				}
				
				if(actionId == ID_FACEBOOK){	
					// The Facebook feed dialog opens only when an open Facebook session exists;
					// otherwise the user is prompted and nothing is posted.
					Session session=	Session.getActiveSession();
					userbean.getGooglecheck();
					 
					if(session == null || session.isOpened() == false){
				        	Toast.makeText(ExistingUserProfileActivity.this, "Please Login through facebook account!", Toast.LENGTH_SHORT).show();
				        	return;}
					
					// Feed post fields: name, caption, description, store link and a picture URL
					// on the profile server.
					Bundle params = new Bundle();
    			    params.putString("name", "EvlaTia");
    			    params.putString("caption", "Join me on EvlaTia");
    			    params.putString("description", "Am using EvlaTia, App available on Google Play Store");
    			    params.putString("link", "https://play.google.com/store/apps/details?id=orm.evlatia");
    			    params.putString("picture", "http://webapi.profilehub.example/V2/images/Iconandroid.png");
    			 
    			    WebDialog.FeedDialogBuilder fb=  new WebDialog.FeedDialogBuilder(ExistingUserProfileActivity.this, Session.getActiveSession(), params);
    			    WebDialog fbDialog = fb.build();
    			    fbDialog.show();
    			    fb.setOnCompleteListener(new WebDialog.OnCompleteListener() {
    			        @Override
    			        public void onComplete(Bundle values,
    			                FacebookException error) {
    			            if (values != null) {
    			                Log.v("bundle", values + "");
    			            }
    			            if (error != null) {
    			                Log.v("bundle", error + "");
    			            }
    			        }

    			    });
				}

				}
		});

		
		 userNameView = (TextView) findViewById(R.id.final_profile_name);
		 dob = (TextView) findViewById(R.id.final_profile_dob);
		 rstatus = (TextView) findViewById(R.id.final_profile_rStatus);
		 location = (TextView) findViewById(R.id.final_profile_Location);
		 gender = (TextView) findViewById(R.id.final_profile_gender);
		 tv_bio=(TextView)findViewById(R.id.tv_bio);
		 tv_bio.setMovementMethod(new ScrollingMovementMethod());
		 
		 	// With no check_home extra nothing is loaded and the views keep their layout text.
		 	if(check_home!=null){
		 		
		 		
			// bgset cycles through 0..4 on each server load: values below 4 go up by one, 4 wraps
			// to 0; e.g. 3 becomes 4, then 4 becomes 0.
			if(check_home.equalsIgnoreCase("0")){
				if(myPrefs.getInt("bgset", 0)<4){
					editor.putInt("bgset",myPrefs.getInt("bgset", 0)+1 );
					editor.commit();
					
				}
				else{
					editor.putInt("bgset",0 );
					editor.commit();
				}
				
				// The email comes from the nested "userInfo" bundle; only leading and trailing
				// whitespace is removed before it is appended to the URL.
				userEmail  = getIntent().getExtras().getBundle("userInfo").getString("email");
				StringBuilder urls = new StringBuilder(url);
				urls.append(userEmail.trim());
				
				finalurl = urls.toString();	
				//start fetching info from server 
				
				if(Connectivity.checkConnectivity(ExistingUserProfileActivity.this)){
				// Argument order matters: doInBackground reads params[0] to params[8] as JSON keys
				// into myID, userName, userDob, userProfilePictureView, userLocation, userGender,
				// bio, rStatus and facebookid, in that order.
				userinfo.execute("id","name","dob","profilePic","location","gender","bio","rStatus","facebookId");
				}
				else{
					showInfoAlert("Check your internet connectivity");
				}
				
			}
			else if(check_home.equalsIgnoreCase("1")){
												
				// These keys are exactly the ones onPostExecute writes after a successful server
				// load; each defaults to an empty string when missing.
				userEmail = myPrefs.getString("emailid", "");			
				userid = myPrefs.getString("myid", "");
				userDob = myPrefs.getString("dob", "");
				userGender=myPrefs.getString("gender", "");;
				userLocation = myPrefs.getString("location", "");
				userName =myPrefs.getString("name", "");
				userProfilePictureView = myPrefs.getString("profilepic", "");
				bio=myPrefs.getString("bio", "");
				rStatus=myPrefs.getString("rstatus", "");
				if(rStatus!=null){
					rstatus.setText(rStatus);
				}
				else{
					rstatus.setText("NA");
				}
				
				 if(bio!=null){
					 tv_bio.setText(bio);
				 }
				 else{
					 tv_bio.setText("NA");
				 }
				
				 if(userGender!=null){
					 gender.setText(userGender);
				 }
				 else{
					 gender.setText("NA");
				 }
				
				 if(userName!=null){
					 userNameView.setText(userName);
				 }
				 else{
					 userNameView.setText("NA");
				 }
				 if(userDob!=null){
					 dob.setText(userDob);
				 }
				 else{
					 dob.setText("NA");
				 }
				 if(userLocation!=null){
					 location.setText(userLocation);
				 }
				 else{
					 // Location falls back to an empty string rather than "NA".
					 location.setText("");
				 }
				
				if(userEmail==null){
					userEmail="";
				}
				
				// finalurl is built the same way as in the server path.
				StringBuilder urls = new StringBuilder(url);
				urls.append(userEmail.trim());
																	
				finalurl = urls.toString();				
				
				
				// Shows the saved picture and hobbies; no profile request is made in this path.
				profilepic();
			}
		 	}
	}

	public void profilepic(){
		// Loads the saved picture URL into the image view through the lazy-loading ImageLoader.
		imageManager.DisplayImage(userProfilePictureView,profilepictureview, 1);
			
		// An edited hobby list passed in the intent takes priority over the lists stored in
		// preferences.
		if(Hobbiesedited!=null){																
				for(int i=0;i<Hobbiesedited.size();i++)
				{
					hobb.add(Hobbiesedited.get(i).getHobbyName());
					iconarr.add(Hobbiesedited.get(i).getImageUrl());
					hobbyids.add(Hobbiesedited.get(i).getId());
				}
				// Copies the lists into exactly sized arrays; toArray fills an array of matching
				// size in place.
				String mStringArray1[] = new String[hobb.size()];
				mStringArray1 = hobb.toArray(mStringArray1);
				String iconsurl1[]=new String[iconarr.size()];
				iconsurl1 = iconarr.toArray(iconsurl1);
				hobbyids_array = new String[hobbyids.size()];
				hobbyids_array = hobbyids.toArray(hobbyids_array);
		
			
				// A non-empty list is shown, then persisted so later "1" loads without an edited
				// list can rebuild it.
				if(mStringArray1.length>0){
			//displaying list of hobbies.
				String check_hobby="hobby";
				AdapterforHobbiesinexistingprofile adapter=new AdapterforHobbiesinexistingprofile(ExistingUserProfileActivity.this, mStringArray1, iconsurl1,check_hobby);
				lv.setAdapter(adapter);
				
				//storing values in shared preferences
				
				StringBuilder sb_name=new StringBuilder();
				for(int i=0;i<mStringArray1.length;i++){
				    sb_name.append(mStringArray1[i]+",");
				}
				editor.putString("hobbynames", sb_name.toString());	
				
				StringBuilder sb_ids=new StringBuilder();
				for(int i=0;i<hobbyids_array.length;i++){
				   sb_ids.append(hobbyids_array[i]+",");
				}
				editor.putString("hobbyids", sb_ids.toString());
				
				StringBuilder sb_icon=new StringBuilder();
				for(int i=0;i<iconsurl1.length;i++){
				   sb_icon.append(iconsurl1[i]+",");
				}
				editor.putString("hobbyicons", sb_icon.toString());
				
				editor.commit();
				// The bean receives the same list object passed in the intent.
				userbean.setLsthobbies(Hobbiesedited);
			}
			else if(mStringArray1.length==0){
				// An empty edited list shows one placeholder row instead of hobbies.
				String mStringArray[]={"No Interests Selected"};
				String check_hobby="hobby";
				AdapterforHobbiesinexistingprofile adapterclass=new AdapterforHobbiesinexistingprofile(ExistingUserProfileActivity.this, mStringArray, iconurllist,check_hobby);
				lv.setAdapter(adapterclass);
				userbean.setLsthobbies(Hobbiesedited);
				}
			// The progress bar is hidden only in this edited-list branch.
			progress.setVisibility(View.GONE);
		}		
		else{
			
			// The three stored strings are split independently; their entries line up only because
			// they are always written together.
			if(myPrefs.getString("hobbynames", "").equalsIgnoreCase("")==false){	  //no edited hobbies passed: load the stored ones
			
			mStringArray = myPrefs.getString("hobbynames", "").split(",");
			iconurllist=myPrefs.getString("hobbyicons", "").split(",");
			hobbyids_array=myPrefs.getString("hobbyids", "").split(",");			
				
			String check_hobby="hobby";
			AdapterforHobbiesinexistingprofile adapterclass=new AdapterforHobbiesinexistingprofile(ExistingUserProfileActivity.this, mStringArray, iconurllist,check_hobby);
			lv.setAdapter(adapterclass);
			}
			else{
				// Nothing stored: show the single placeholder row.
				String mStringArray[]={"No Interests Selected"};
				String check_hobby="hobby";
				AdapterforHobbiesinexistingprofile adapterclass=new AdapterforHobbiesinexistingprofile(ExistingUserProfileActivity.this, mStringArray, iconurllist,check_hobby);
				lv.setAdapter(adapterclass);
				}
			
			
		
		
	}
	}
	
 
	
	 Getuserinfo userinfo;

	  /**
	   * Shows the blocking dialog, posts the login request and parses profile and hobbies on a
	   * worker thread, then onPostExecute saves and displays them on the main thread. It returns
	   * null on any failure.
	   */
	  public class Getuserinfo extends AsyncTask<String,Integer,String>{

		@Override
		protected void onPreExecute() {						
				super.onPreExecute();			
				progressDialog(ExistingUserProfileActivity.this);
			}
		
		@Override
		protected String doInBackground(String...params){
			
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(finalurl);

				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
				// The body is decoded as ISO-8859-1 and one newline is appended per line; the JSON
				// parser ignores the trailing whitespace.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder sbb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					
					sbb.append(line + "\n");
				}

				is.close();
				response2= sbb.toString();
				
				try {
					// userdata
				    JSONObject jobj=new JSONObject(response2);	
					// getString throws JSONException if any requested key is missing, which makes
					// the whole task return null so nothing is saved or shown.
					myID = jobj.getString(params[0]);
					userName =jobj.getString(params[1]);
					userDob = jobj.getString(params[2]);
					userProfilePictureView = jobj.getString(params[3]);
					userLocation = jobj.getString(params[4]);
					userGender = jobj.getString(params[5]);
					bio=jobj.getString(params[6]);
					rStatus=jobj.getString(params[7]);
					facebookid=jobj.getString(params[8]);
					
					//Hobbies
				
					firstobj= new JSONObject(response2);
					String hobb1=firstobj.getString("hobbies");
					jarr=new JSONArray(hobb1);
						
				
				// Each hobby object must have name, icon and id; a missing key fails the whole
				// load.
				for (int i = 0; i < jarr.length(); i++) {
					
					JSONObject jobj1 = jarr.getJSONObject(i);
					hobb.add(jobj1.getString("name"));
					iconarr.add(jobj1.getString("icon"));
		 			hobbyids.add(jobj1.getString("id"));
					Log.v("hobby ",hobb.get(i)); 
		 				 			
				}
				
				hobbyids_array=new String[hobbyids.size()]; 
				hobbyids_array = hobbyids.toArray(hobbyids_array);
				mStringArray = new String[hobb.size()];
				mStringArray = hobb.toArray(mStringArray);
								
				iconsurl = new String[iconarr.size()];
				iconsurl = iconarr.toArray(iconsurl);
				
				// Full icon URL is iURL plus the icon name from the server; e.g. icon "golf.png"
				// becomes iURL followed by "golf.png".
				for(int p=0;p<iconarr.size();p++){
					String uri=iconarr.get(p);
					Urllist.add(iURL+uri);
										
				}
				iconurllist=new String[Urllist.size()];
				iconurllist = Urllist.toArray(iconurllist);
				
				
				Log.v("user details",""+userDob+userEmail+userGender+userLocation+userName+userProfilePictureView);				
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}

			}

			catch (Exception e) {
				// toast and alert need the main thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ExistingUserProfileActivity.this,"Check your internet connectivity, it might be too slow !",  Toast.LENGTH_SHORT).show();
						showInfoAlert("Check your internet connectivity, it might be too slow !");
					}
				});
				return null;
			}
			return response2;
		}
		
		
			@Override
			protected void onPostExecute(String result){
				super.onPostExecute(result);
				// pb is null when onPause already dismissed the dialog.
				if(pb != null){
					pb.dismiss();
				}
				// A failed load leaves previously saved preferences and views untouched.
				if(result == null){
					return;
				}
				// Saves under the keys the "1" path reads back, plus facebookid.
				editor.putString("emailid",userEmail);
				editor.putString("myid",myID);
				editor.putString("rstatus",rStatus);
				editor.putString("bio",bio);
				editor.putString("gender",userGender);
				editor.putString("name", userName);
				editor.putString("dob", userDob);
				editor.putString("location", userLocation);
				editor.putString("facebookid", facebookid);
				editor.putString("profilepic", userProfilePictureView);				
				editor.commit();
				// Mirrors the same values into the application bean for other screens, and into
				// the views.
				userbean.setEmailId(userEmail);
				userbean.setRegId(myID);
				
				userbean.setRstauts(rStatus);
				rstatus.setText(rStatus);
				
				userbean.setBio(bio);
				tv_bio.setText(bio);
				
				gender.setText(userGender);
				userbean.setGender(userGender);
				
				userbean.setName(userName);
				userNameView.setText(userName);
				
				userbean.setDob(userDob);
				dob.setText(userDob);
				
				userbean.setLocation(userLocation);
				location.setText(userLocation);
				
				userbean.setFacebookId(facebookid);
				
				imageManager.DisplayImage(userProfilePictureView, profilepictureview, 1);
				userbean.setProfilepic(userProfilePictureView);
				// With hobbies, show them and persist names, ids and full icon URLs in the same
				// comma-joined format profilepic splits.
				if(mStringArray.length>0){																	
					String check_hobby="hobby";
					AdapterforHobbiesinexistingprofile adapterclass=new AdapterforHobbiesinexistingprofile(ExistingUserProfileActivity.this, mStringArray, iconurllist,check_hobby);
					lv.setAdapter(adapterclass);
					
					//storing in shared preferences
					
					StringBuilder sb_name=new StringBuilder();
					for(int i=0;i<mStringArray.length;i++){
					   sb_name.append(mStringArray[i]+",");
					}
					editor.putString("hobbynames", sb_name.toString());
					
					StringBuilder sb_ids=new StringBuilder();
					for(int i=0;i<hobbyids.size();i++){
					   sb_ids.append(hobbyids.get(i)+",");
					}
					editor.putString("hobbyids", sb_ids.toString());
					
					StringBuilder sb_icon=new StringBuilder();
					for(int i=0;i<iconurllist.length;i++){
					   sb_icon.append(iconurllist[i]+",");
					}
					editor.putString("hobbyicons", sb_icon.toString());
					
					editor.commit();
					// Builds one HobbiesInfoBean per index from the parallel arrays; iconsurl
					// keeps the bare icon name and iconurllist the full URL, both from the same
					// loop so lengths match.
					for(int i=0;i<mStringArray.length;i++){
						HobbiesInfoBean HobbiesInfoBean=new HobbiesInfoBean();
						HobbiesInfoBean.setHobbyName(mStringArray[i]);
						HobbiesInfoBean.setIcons(iconsurl[i]);
						HobbiesInfoBean.setImageUrl(iconurllist[i]);
						HobbiesInfoBean.setId(hobbyids.get(i));
						lsthobbies.add(HobbiesInfoBean);
					}
					
					userbean.setLsthobbies(lsthobbies);
					}
				else{
					
					// No hobbies: a single placeholder row; in this branch the bean's hobby list
					// is not set.
					String mStringArray[]={"No Interests Selected"};
					String check_hobby="hobby";
					AdapterforHobbiesinexistingprofile adapterclass=new AdapterforHobbiesinexistingprofile(ExistingUserProfileActivity.this, mStringArray, iconurllist,check_hobby);
					lv.setAdapter(adapterclass);
					}
				}
		
	}
	  


	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.Sidepanel_btn:
			 try {
			 
			 	int widthDp,width;
				widthDp=75;
				// Converts 75 dp to pixels using the screen density, e.g. density 2.0 gives 150
				// px, which is passed to SlideoutActivity.prepare.
				width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,widthDp,getResources().getDisplayMetrics());
				// prepare runs before MenuActivity starts, and overridePendingTransition(0, 0)
				// turns off the transition animation.
				SlideoutActivity.prepare(ExistingUserProfileActivity.this, R.id.inner_content, width,tab_sidepanel,"0","CattleFaxData");
				startActivity(new Intent(ExistingUserProfileActivity.this, MenuActivity.class));
				overridePendingTransition(0, 0);
			 }
			
			 catch (Exception e) {
			 System.gc();
			  
			 }
			 
			break;
		
		case R.id.iv_gmail:
			
			  // Builds a Google+ share intent with fixed text and a content URL and starts it with
			  // request code 0.
			  Intent shareIntent = new PlusShare.Builder(ExistingUserProfileActivity.this)
              .setType("text/plain")            
              .setText("Hey,I am using evlatia ,it's great")
              .setContentUrl(Uri.parse("https://developers.google.com/+/"))
              .getIntent();

      startActivityForResult(shareIntent, 0);
			break;
		case R.id.iv_fb:
						
			Session session = Session.getActiveSession();
			// "googlecheck" holds the login type, default "google"; the Facebook invite runs only
			// when it equals "facebook", ignoring case.
			String sessionkey=myPrefs.getString("googlecheck", "google");
			
			if(sessionkey.equalsIgnoreCase("facebook")){
			
			// Even a Facebook login needs an open active session before the request dialog is
			// shown.
			if(session == null || session.isOpened() == false){
		        	Toast.makeText(ExistingUserProfileActivity.this, "Temporary error from facebook!", Toast.LENGTH_SHORT).show();
		        	return;}
			
			if(session != null && session.isOpened()){
				sendChallengeMethod();
			}
			}
			else
			{
				Toast.makeText(ExistingUserProfileActivity.this, "Please Login through facebook account!", Toast.LENGTH_SHORT).show();
			}
			break;	

		case R.id.tab_events:		
				
			 // Both tabs open search screens with the pump_bottom exit animation.
			 Intent reviseintent = new Intent(getApplicationContext(),Search_Events_Screen.class);
			 startActivity(reviseintent);
			 overridePendingTransition(0,R.anim.pump_bottom);			
			 break;
			 
		case R.id.tab_People:	
		 	
			  Intent intent = new Intent(getApplicationContext(),Search_People_Activtiy.class);
			  startActivity(intent);	
			  overridePendingTransition(0,R.anim.pump_bottom);	
			  break;
			 	
		case R.id.tab_Share:
				// The share menu is anchored to the tapped button.
				quickAction.show(v);	
				break;
		default:
				break;
		}
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	 /**
	  * Not cancelable, so the back key cannot close it; only onPostExecute or onPause removes it.
	  */
	 private void progressDialog(Activity activity){
		 pb = new ProgressDialog(activity);
	        pb.setMessage("Please Wait....");
	        pb.setIcon(R.drawable.iconappandroid);
	        pb.setTitle("");
	        pb.setCancelable(false);
	        pb.show();
				
			}
	 
	 /**
	  * Opens the Facebook "apprequests" dialog carrying a fixed invite message.
	  */
	 public void sendChallengeMethod(){
		    	Bundle params = new Bundle();
			    params.putString("message", "Hey,I am using evlatia ,it's great");
	        	showDialogWithoutNotificationBar("apprequests", params);
			    
			 }
	
	 public void showDialogWithoutNotificationBar(String action, Bundle params) 
	 {
	        // The completion listener clears dialog, dialogAction and dialogParams whatever the
	        // outcome; errors and cancellations cause no other action.
	        dialog = new WebDialog.Builder(this,Session.getActiveSession(),action,params).setOnCompleteListener(new WebDialog.OnCompleteListener() {

	            @Override
	            public void onComplete(Bundle values,
	                FacebookException error) {
	            // cancellation and errors are ignored
	            if (error != null) {
	                if (error instanceof FacebookOperationCanceledException) {
	                } 
	                else {
	                }   
	                }

	               dialog = null;
	               dialogAction =null;
	               dialogParams = null;
	                }
	        }).build();
	        // The fullscreen flag is set on the dialog's window before show so the status bar is
	        // hidden while it is open.
	        Window dialog_window = dialog.getWindow();
		    dialog_window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        dialogAction = action;
	        dialogParams = params;
	        dialog.show();
	    }
	 
	 @Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The tapped position indexes hobbyids_array; an empty array skips navigation, which
			// covers the placeholder row when no ids are loaded.
			if(hobbyids_array.length>0){
			
			// The search screen receives a one-element "hobbyids" array inside the "bundlepro"
			// bundle.
			hobby_ids=new String[1];
			hobby_ids[0]=hobbyids_array[position];			
			Bundle bundle=new Bundle();
			bundle.putStringArray("hobbyids", hobby_ids);
			Intent intent=new Intent(ExistingUserProfileActivity.this,SearchResults_people_byhobby.class);
			intent.putExtra("bundlepro", bundle);
			startActivity(intent);
			}
			
		}
	 
	 String hobby_ids[]=null;
	 
	 /**
	  * Must run on the main thread; the background task reaches it through runOnUiThread.
	  */
	 private void showInfoAlert(String message) { //showing an info alert
			final String help = message;
			AlertDialog.Builder dialog = new AlertDialog.Builder(ExistingUserProfileActivity.this);
			dialog.setMessage(help).setCancelable(true);
			dialog.setTitle("Social Brim");
			dialog.setCancelable(true);
			dialog.setIcon(null);
			
			dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int id) {
			    	dialog.cancel();					    	
			    }
			});
			
			AlertDialog alert = dialog.create();
			alert.show();						
			
		}
	 
	 @Override
		protected void onPause() {
			
			super.onPause();
			// Dismissing here keeps the dialog from outliving the window; nulling it tells
			// onPostExecute there is nothing left to dismiss.
			if(pb!=null){
				pb.dismiss();
				pb=null;
				}
		}
	 @Override
	  protected void onResume() {
		super.onResume();
		
		// Checked on every return to the foreground, after onCreate as well; with no connection
		// the screen closes even when it could show saved data.
		if(Connectivity.checkConnectivity(ExistingUserProfileActivity.this)){
			
		}
		else{
			Toast.makeText(getBaseContext(), "Internet Connectivity is not available", Toast.LENGTH_LONG).show();
			this.finish();
			}
	  }
	 
	 /**
	  * Posts the user id and device registration value as query parameters to the addReg endpoint;
	  * the response is only logged and errors are printed, with no effect on the screen.
	  */
	 class RegisterUserDevice extends AsyncTask<String,Integer, String>
		{
			@Override
			protected String doInBackground(String...params)
			{
				String userId = userbean.getRegId();
				// params[0] is the device id onCreate passes from userbean.getDeviceId_2().
				String reg =params[0];
				
				
				StringBuilder urls = new StringBuilder("http://webapi.profilehub.example/V2/?reqType=addReg&");
				
				urls.append("userId="+userId);
				urls.append("&reg="+reg);
				String registerurl=urls.toString();
				
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(registerurl);

				try {
					HttpResponse httpResponse = httpClient.execute(httpPost);
					HttpEntity httpEntity = httpResponse.getEntity();
					Log.v("userreg",""+httpEntity);
					
				} catch (ClientProtocolException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
					
				return null;
					
				
			}
		
		}
}
