/*
 * Shows the details of one event on a map-backed screen and runs the actions a user can take on
 * it. onCreate fills the name, date, location and other fields from one of four intent sources,
 * drops a marker at the event's coordinates and wires the buttons, whose clicks route through
 * onClick or inline listeners. The networked actions are add or remove favorite, check group chat
 * and delete. They run as AsyncTasks that append Userid, Eventid or groupid to a base URL, POST
 * it, read the body into a shared response field and report through a dialog. find_Location
 * registers location updates before the views are set up, keeping the newest fix in Location_my
 * for directions, and onDestroy unregisters them.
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
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.socialbrim.lazyloading.ImageLoader;
import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.facebook.widget.WebDialog.FeedDialogBuilder;
import com.facebook.widget.WebDialog.OnCompleteListener;
import com.calridex.EventsinfoBean;
import com.calridex.UserDatainfobean;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.loopj.android.image.SmartImageView;
import com.lovy.quickaction3d.ActionItem;
import com.lovy.quickaction3d.QuickAction;
import com.lovy.quickaction3d.QuickAction.OnActionItemClickListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class MainEventScreen extends FragmentActivity implements OnClickListener{
	/**
	 * Action ids for the share popup; the popup listener compares actionId against these, not the
	 * position of the item.
	 */
	private static final int ID_FACEBOOK = 1;
	private static final int ID_EMAIL = 2;
	TextView Eventname, Eventdate, Eventdescription, Eventlocation,	Eventreoccuring, Eventtime; 
	SmartImageView Eventimage;
	ImageButton edit_event;
	public GoogleMap mMap;
	MapFragment mMapFragment;
	Bundle extraBundle,extraBundle2,extraBundle3;
	ImageButton sendmessage,deletebtn;
	String check_chat="";
	String Userid; 
	/**
	 * The base query URLs end in "userId=" or "groupId=", so each task appends the id first and
	 * then the remaining "&key=value" pairs.
	 */
	String addfav_url="http://webapi.eventcircle.example/V2/?reqType=addFavEvent&userId=";
	String removefav_url="http://webapi.eventcircle.example/V2/?reqType=removeFavEvent&userId=";
	String groupchat_check="http://webapi.eventcircle.example/V2/?reqType=listMsgFromGroupEvent&groupId=";
	/**
	 * The default "0" means no group; at the visibility check it hides the send-message button.
	 */
	String groupid="0";
	/**
	 * These are kept as strings and parsed only when the marker is placed; they are also pasted
	 * as-is into the directions URI as the destination.
	 */
	String latitude="0.0", longitude ="0.0";
	/**
	 * Shared by all four network tasks; each task assigns it, drains it and closes it in its own
	 * doInBackground.
	 */
	InputStream responseStream;
	String response1,response2,response_groupchat,response3;
	ImageView btn_addtofav,buttontop,btn_getdirections,btn_share;
	ImageView btn_removefrmfav,back_fav,btn_members;
	ProgressDialog loadingDialog;
	SharedPreferences pref;
	Intent i_eventsearchlist;
	ImageLoader imageManager;
	String Eventid=null;
	/**
	 * This starts as an empty bean, and the notification path never replaces it, so it stays
	 * non-null there. Other paths overwrite it from the "favorited event" extra, which is null
	 * when that extra is absent. Its null state later decides whether the send-message button
	 * shows and whether removing a favorite leaves the screen.
	 */
	EventsinfoBean favoritedevent = new EventsinfoBean();
	QuickAction quickAction;
	EventsinfoBean eventinfo;
	String iURL="http://webapi.eventcircle.example/V2/images/events/";
	ArrayList<String> Picurllst=new ArrayList<String>();
	ArrayList<String> Urllist=new ArrayList<String>();
	ArrayList<Bitmap> collecticons=new ArrayList<Bitmap>();
	UserDatainfobean userbean;
	ArrayList<String> Location = new ArrayList<String>();
	ArrayList<String> pplId = new ArrayList<String>();
	ArrayList<String> pplname = new ArrayList<String>();
	ArrayList<EventsinfoBean> eventsBean = new ArrayList<EventsinfoBean>();
	Bitmap[] displayicons = new Bitmap[0];
	String[] iconurllist = new String[0];
	String[] mStringArray = new String[0];
	Geocoder geocoder;
	UserDatainfobean bean;
	/**
	 * Only creator_id starts non-null; it is set only from eventinfo, so on every other path it
	 * stays "" when compared with Userid.
	 */
	String name,description,image,location,date,time,reoccuring,creator_id="";
	LocationManager locationManager;
	/**
	 * "0" shows the add-to-favorites button; any other value shows the remove button instead.
	 */
	String isfav="0";
	/**
	 * This holds the newest fix from the listener or from the last-known scan in find_Location; it
	 * stays null until either one supplies a location.
	 */
	Location Location_my;
	String latitude_my="0.0",longitude_my="0.0";
	LocationListener locationListener = new LocationListener() {

		// Only the latest fix is kept; the directions button reads it at click time.
		public void onLocationChanged(Location location) {
			Location_my = location;
		}

		public void onProviderDisabled(String provider) {}

		public void onProviderEnabled(String provider) {}

		public void onStatusChanged(String provider, int status,
				Bundle extras) {}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maineventscreen_detail);
		// This registers listeners on every enabled provider, so onDestroy must call removeUpdates
		// on the same locationManager.
		find_Location(this);
		pref = getApplicationContext().getSharedPreferences("EvlaTia", MODE_PRIVATE); 
		btn_addtofav=(ImageView)findViewById(R.id.btn_Addtofav);
		buttontop=(ImageView)findViewById(R.id.topbutton1);
		buttontop.setOnClickListener(this);
		imageManager = new ImageLoader(MainEventScreen.this);
		btn_members=(ImageView)findViewById(R.id.btn_members);
		btn_removefrmfav=(ImageView)findViewById(R.id.btn_removefromfav);
		edit_event=(ImageButton)findViewById(R.id.edit_event);
		Eventimage=(SmartImageView)findViewById(R.id.event_image1);
		sendmessage=(ImageButton)findViewById(R.id.sendmessage);
		deletebtn = (ImageButton)findViewById(R.id.delete_event);
		// The application object must be a UserDatainfobean or this cast throws.
		bean = (UserDatainfobean) getApplication();
		FragmentManager myfag = getSupportFragmentManager();
		mMap = ((SupportMapFragment) myfag.findFragmentById(R.id.map)).getMap();
		Intent i=getIntent();
		// The intent must carry a "from" string. "notification" reads the event from the nested
		// "bundle" extra; any other value falls through to the parcel or created-event sources.
		if (getIntent().getExtras().getString("from").equalsIgnoreCase("notification"))
		{
			Bundle bundle = new Bundle();
			bundle = getIntent().getExtras().getBundle("bundle");
			Eventid=bundle.getString("id");
			name = bundle.getString("name");
			location = bundle.getString("location");	 
			date = bundle.getString("date");
			time = bundle.getString("time");
			// This bundle uses the key "reoccurring", while the created-event bundle reads
			// "reoccuring".
			reoccuring = bundle.getString("reoccurring");
			// Both bundles carry only an image file name, so iURL is prefixed here; the bean paths
			// use getImageurl unchanged.
			image = iURL+bundle.getString("image");
			latitude = bundle.getString("latitude");
			longitude = bundle.getString("longitude");
			groupid=bundle.getString("groupid");
			// On this path description is never set, so the description view shows nothing, and
			// creator_id stays "".
			isfav="0";
		} 
		else
		{
			// Both parcels are read first. The created-event bundle takes precedence, then
			// eventinfo, and favoritedevent is used only when both are absent.
			eventinfo = i.getParcelableExtra("lstinfobean");
			favoritedevent=i.getParcelableExtra("favorited event");	
			Bundle bundle = new Bundle();
			if (getIntent().getExtras().getBundle("createdevent") != null)
			{
				sendmessage.setVisibility(View.GONE);
				Bundle bund_createevent = i.getExtras().getBundle("createdevent");
				Eventid=bund_createevent.getString("id");
				name = bund_createevent.getString("name");
				location = bund_createevent.getString("location");	 
				date = bund_createevent.getString("date");
				time = bund_createevent.getString("time");
				reoccuring = bund_createevent.getString("reoccuring");
				image = iURL+bund_createevent.getString("image");
				latitude = bund_createevent.getString("latitude");
				longitude = bund_createevent.getString("longitude");
				description = bund_createevent.getString("description");
				// The created-event bundle supplies no groupid, so groupid keeps its "0" default
				// on this path.
				isfav = bund_createevent.getString("isfav");
			}
			else if (eventinfo!=null)
			{
				Eventid=eventinfo.getid();
				name = eventinfo.getName();
				description =eventinfo.getDescription();
				location = eventinfo.getLocation();
				date = eventinfo.getDate();
				time = eventinfo.getTime();
				reoccuring = eventinfo.getReoccuring();
				image = eventinfo.getImageurl();
				latitude = eventinfo.getLatitude();
				longitude = eventinfo.getLongitude();
				groupid=eventinfo.getGroupid();
				creator_id = eventinfo.getUserId();
				isfav = eventinfo.getIsfav();
			}
			else
			{
				// An event reached as a favorite is already a favorite, so the remove button is
				// shown.
				isfav = "1";
				sendmessage.setVisibility(View.GONE);
				Eventid=favoritedevent.getid();
				name = favoritedevent.getName();
				description =favoritedevent.getDescription();
				location = favoritedevent.getLocation();
				date = favoritedevent.getDate();
				time = favoritedevent.getTime();
				reoccuring = favoritedevent.getReoccuring();
				image = favoritedevent.getImageurl();
				latitude = favoritedevent.getLatitude();
				longitude = favoritedevent.getLongitude();
				groupid=favoritedevent.getGroupid();
			}
		}
		// Update mode is checked after the source is read, so it overrides isfav to "0" and shows
		// the edit and delete buttons.
		if (getIntent().getExtras().getString("from").equalsIgnoreCase("update"))
		{
			edit_event.setVisibility(View.VISIBLE);
			deletebtn.setVisibility(View.VISIBLE);
			isfav="0";
			deletebtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(MainEventScreen.this);
					builder.setMessage("Do you really want to delete this event?");
					builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id)
						{
							// Connectivity is checked when Yes is tapped, not when the dialog
							// opens.
							if(Connectivity.checkConnectivity(MainEventScreen.this))
							{
								new deleteEvent().execute();
							}
							else 	showInfo("Check your internet connectivity!!");
						}
					});
					builder.setNeutralButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					AlertDialog dialog = builder.create();
					dialog.show();
				}
			});
			edit_event.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The editor receives favoritedevent, so update mode relies on the event
					// arriving under the "favorited event" extra.
					Intent intent = new Intent(MainEventScreen.this,UpdateEventActivity.class);
					intent.putExtra("lstinfobean", favoritedevent);
					intent.putExtra("hb_id", favoritedevent.getHobbyid());
					intent.putExtra("hb_name", (favoritedevent.getHobbyname()));
					intent.putExtra("from", "search");
					startActivity(intent);
				}
			});
		}
		// Eventscreen does no network work; it only replaces a null image with "".
		if(Connectivity.checkConnectivity(this)){
			new Eventscreen().execute();
		} else { showInfo("Check your internet connectivity!!");}
		// Place the event marker on the map
		double lat=0.0, lon=0.0;
		// Both strings must be non-null and non-empty to be parsed; with latitude "12.5" and
		// longitude "", both stay 0.0 and the marker lands at 0,0. A non-numeric string throws
		// NumberFormatException.
		if (latitude!=null && longitude!=null)
		{
			if(latitude.length()>0 && longitude.length()>0)
			{ 
				lat=Double.parseDouble(latitude);
				lon=Double.parseDouble(longitude);
			}
		}
		LatLng eventLatLng = new LatLng(lat, lon);
		// A freshly constructed LatLng is never null, so the marker, hybrid map type and camera
		// move always run.
		if(eventLatLng!=null)
		{
			mMap.addMarker(new MarkerOptions().position(eventLatLng).title("Event Location: "+location)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker)));
			mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			// The camera centers on the event at zoom level 13.
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon),13));	
		}
		Eventname = (TextView)findViewById(R.id.Event_name); 
		Eventname.setText(name);		
		Eventdate = (TextView)findViewById(R.id.event_date); 
		Eventdate.setText(date);
		userbean=(UserDatainfobean) getApplication();
		// Userid is "" when no "myid" has been stored, and then it is sent as an empty userId.
		Userid=pref.getString("myid","");
		Eventdescription=(TextView)findViewById(R.id.event_description);
		Eventdescription.setText(description); 
		Eventlocation=(TextView)findViewById(R.id.event_location);
		Eventlocation.setText(location);
		Eventreoccuring=(TextView)findViewById(R.id.event_reocuuring);
		Eventreoccuring.setText(reoccuring);	 
		Eventtime=(TextView)findViewById(R.id.event_time);
		Eventtime.setText(time);
		imageManager.DisplayImage(image,Eventimage, 1);
		// The chat button is hidden for the creator, for events without a group, in update mode,
		// for created events, or whenever favoritedevent is non-null. On the notification path
		// favoritedevent keeps its initial empty bean, so the button stays hidden there.
		if (creator_id.equalsIgnoreCase(Userid) || groupid.equalsIgnoreCase("0") || getIntent().getExtras().getString("from").equalsIgnoreCase("update")
				|| getIntent().getExtras().getBundle("createdevent") != null || favoritedevent != null)
			sendmessage.setVisibility(View.GONE);
		else
			sendmessage.setVisibility(View.VISIBLE);
		sendmessage.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				// Connectivity is rechecked on every tap, because the state may have changed since
				// onCreate.
				if(Connectivity.checkConnectivity(MainEventScreen.this)){  
					new check_groupchat().execute();  
				}
				else   showInfo("Check your internet connectivity,it might be too slow!!"); 
			}
		}); 
		geocoder = new Geocoder(this, Locale.getDefault());
		// The horizontal popup holds the two share targets and is shown anchored to the share
		// button.
		quickAction = new QuickAction(this,QuickAction.HORIZONTAL);
		ActionItem emailshr = new ActionItem(ID_EMAIL, "Others", getResources().getDrawable(R.drawable.othershare));
		ActionItem fbshr = new ActionItem(ID_FACEBOOK, "Facebook", getResources().getDrawable(R.drawable.facebook));
		quickAction.addActionItem(emailshr);
		quickAction.addActionItem(fbshr);
		quickAction.setOnActionItemClickListener(new OnActionItemClickListener() {		
			@Override
			public void onItemClick(QuickAction source, int pos,int actionId) {
				quickAction.getActionItem(pos);
				if (actionId == ID_EMAIL) 
				{
					// Share through other apps
					final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, "EventCircle");
					emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
					emailIntent.putExtra(Intent.EXTRA_TEXT, "EventCircle available on Google Play Store"); 
					emailIntent.setType("image/png");
					// This downloads the event image off the main thread and inserts it into
					// MediaStore, returning the content URI string, or null if either step throws.
					new AsyncTask<String, Integer, String>() {
						protected String doInBackground(String... params) {
							try {
								InputStream in = new URL(image).openStream();
								Bitmap icon = BitmapFactory.decodeStream(in);
								return android.provider.MediaStore.Images.Media.insertImage(getContentResolver(), icon, "title", null);
							}
							catch (Exception e) { return null; }
						}
						// When pathofBmp is null, Uri.parse throws, and the catch shows a toast
						// instead of starting the chooser.
						protected void onPostExecute(String pathofBmp) {
							try {
								Uri screenshotUri = Uri.parse(pathofBmp);
								emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, screenshotUri);	
								startActivity(emailIntent);
							}
							catch (Exception e) 
							{Toast.makeText(MainEventScreen.this, "Network Error", Toast.LENGTH_SHORT).show();}
						}
					}.execute();
					
				} else if (actionId == ID_FACEBOOK) 
				{
					userbean.getGooglecheck();
					// Sharing to Facebook needs an already opened active session; otherwise the
					// user only sees a toast.
					Session session = com.facebook.Session.getActiveSession();
					if (session != null && session.isOpened()) {
						Bundle params = new Bundle();
						params.putString("name", name);
						// The caption joins the values as "Event Details: " + date + " " + time +
						// ", " + location.
						params.putString("caption", "Event Details: "+date+" "+time+", "+location);
						params.putString("description", description);
						params.putString("link","https://play.google.com/store/apps/details?id=com.example.eventcircle");
						params.putString("picture",image);

						FeedDialogBuilder fb = new WebDialog.FeedDialogBuilder(
								MainEventScreen.this,Session.getActiveSession(),
								params);
						WebDialog fbDialog = fb.build();
						fbDialog.show();
						fb.setOnCompleteListener(new OnCompleteListener() {
							@Override
							public void onComplete(Bundle values, FacebookException error) {

								// The dialog result is only logged; nothing on screen changes
								// after posting.
								if (values != null) {
									Log.v("bundle", "" + values);
								}
								if (error != null) {
									Log.v("bundle", "" + error);
								}
							}
						});
					} else {
						Toast.makeText(MainEventScreen.this,"Please login though facebook...",Toast.LENGTH_SHORT).show();
					}
				} 
			}
		});
		// If Play services are unavailable, this is only logged and onCreate continues.
		try { MapsInitializer.initialize(MainEventScreen.this); } 
		catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();}
		btn_getdirections=(ImageView)findViewById(R.id.btn_getdirections);
		btn_share=(ImageView)findViewById(R.id.btn_shareevent);
		btn_addtofav.setOnClickListener(this);
		btn_removefrmfav.setOnClickListener(this); 
		btn_getdirections.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		btn_members.setOnClickListener(this);
		if (isfav.equalsIgnoreCase("0"))
		{
			btn_removefrmfav.setVisibility(View.GONE);
			btn_addtofav.setVisibility(View.VISIBLE);

		}
		else
		{
			btn_removefrmfav.setVisibility(View.VISIBLE);
			btn_addtofav.setVisibility(View.GONE);
		} 
	}
	public void pinpointloaction(){  
	}
	/**
	 * All buttons registered with "this" are dispatched here by view id.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbutton1:
			// Leaving a just-created event returns to ManageEventsScreen instead of the previous
			// screen.
			if (getIntent().getExtras().getBundle("createdevent") != null)
			{
				Intent intent = new Intent(MainEventScreen.this,ManageEventsScreen.class);
				startActivity(intent);finish();
				break;
			}
			else finish();
			break;
		case R.id.btn_Addtofav:
			if(Connectivity.checkConnectivity(MainEventScreen.this))
				new addtofavorites().execute();
			else{ showInfo("Check your internet connectivity,it might be too slow!!"); }
			break;
		case R.id.btn_removefromfav:
			// Leaving sends the remove-favorite request only after Yes; Cancel just lets the
			// dialog close.
			AlertDialog.Builder builder1 = new AlertDialog.Builder(MainEventScreen.this);
			builder1.setMessage("You really want to leave this event ?").setTitle("");
			builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					if(Connectivity.checkConnectivity(MainEventScreen.this))
					{
						new Removefrmfav().execute();
					}
					else{ showInfo("Check your internet connectivity,it might be too slow!!"); }
				}
			});
			builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int id) {
				}
			});
			AlertDialog dialog1 = builder1.create();
			dialog1.show();
			break;
		case R.id.btn_getdirections:
			try { 
				LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				Location location_now = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				// The route starts at Location_my and ends at the event's coordinate strings. If
				// no fix has arrived, Location_my is null, and the exception is caught and logged
				// without opening anything.
				final String  uri = "http://maps.google.com/maps?saddr="+Location_my.getLatitude()+","+Location_my.getLongitude()+"&daddr="+latitude+","+longitude;
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
				// Pinning the maps activity means a device without that app throws
				// ActivityNotFoundException, which the catch below absorbs.
				intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
				startActivity(intent);
			}
			catch (Exception e){ e.printStackTrace(); Log.v("",""); }
			break;
		case R.id.btn_shareevent:
			quickAction.show(v);
			break;
		case R.id.btn_members:
			Intent intent = new Intent(MainEventScreen.this,SearchResults_members.class);
			// "me" marks the viewer as the creator (update mode or a just-created event); the
			// members screen also gets the event id.
			if (getIntent().getExtras().getString("from").equalsIgnoreCase("update") || (getIntent().getExtras().getBundle("createdevent") != null))
				intent.putExtra("created", "me");
			else
				intent.putExtra("created", "notme");
			intent.putExtra("eventid",Eventid);
			startActivity(intent);				
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	public class Eventscreen extends AsyncTask<String, android.R.integer, Bitmap> {
		// Makes sure the image URL is never null before it is logged
		protected Bitmap doInBackground(String...params) { 
			if(image==null)
			{
				image = "";	
			}
			// The null bitmap is passed on; onPostExecute uses only the image field.
			return null;
		}
		protected void onPostExecute(Bitmap b) {
			super.onPostExecute(b);
			Log.d("",image);
		}
	}
	/**
	 * This removes the event from the user's favorites. With Userid "7" and Eventid "42", the
	 * request ends in "removeFavEvent&userId=7&eventId=42".
	 */
	public class Removefrmfav extends AsyncTask<String, Integer, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog(MainEventScreen.this);
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				StringBuilder sbb=new StringBuilder(removefav_url);
				sbb.append(Userid);
				sbb.append("&eventId=");
				sbb.append(Eventid);
				String removefavurl=sbb.toString();
				HttpClient client = new DefaultHttpClient();
				HttpPost request = new HttpPost(removefavurl);
				HttpResponse httpResponse = client.execute(request);  
				HttpEntity httpEntity = httpResponse.getEntity();    
				responseStream = httpEntity.getContent();
				// The body is decoded as ISO-8859-1 and read line by line with a newline re-added
				// to each line, so the stored text ends with "\n".
				BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream,"iso-8859-1"), 8);
				StringBuilder sb=new StringBuilder();
				String line=null;
 				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				responseStream.close();
				// The body is kept in response2 as well as returned; onPostExecute titles its
				// dialog from response2.
				response2=sb.toString();
				Log.v("response from url",response2);	
				return response2;
			} 
			catch (ClientProtocolException e) {
				e.printStackTrace();  
			}
			catch (IOException e) { e.printStackTrace(); }
			// null is returned only after a protocol or I/O failure, which onPostExecute reports
			// as a network error.
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The loading dialog is dismissed before the null check, so it also closes on failure.
			loadingDialog.dismiss();
			if (result == null) {
				Toast.makeText(MainEventScreen.this, "Network Error", Toast.LENGTH_SHORT).show();
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(MainEventScreen.this);
			// The server's raw reply is shown as the title, so any reply text counts as success
			// here.
			builder.setTitle(response2); 
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// The buttons are toggled only when OK is pressed, whatever the server said.
					btn_removefrmfav.setVisibility(View.GONE);
					btn_addtofav.setVisibility(View.VISIBLE);

					// When the screen was opened with a "favorited event" parcel, removal returns
					// to ManageEventsScreen and closes this screen.
					if (favoritedevent!=null)
					{
						Intent io = new Intent(getApplicationContext(),ManageEventsScreen.class);
						startActivity(io);
						finish();
					}
				}		
			});
			AlertDialog dialog = builder.create();
			dialog.show();	
		} 
	}
	/**
	 * This mirrors Removefrmfav, but builds addfav_url + Userid + "&eventId=" + Eventid and stores
	 * the body in response1.
	 */
	public class addtofavorites extends AsyncTask<String, Integer, String>{
		@Override   
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog(MainEventScreen.this);
		}
		@Override
		protected String doInBackground(String... params) {
			try 
			{ 
				StringBuilder sbb=new StringBuilder(addfav_url);
				sbb.append(Userid);
				sbb.append("&eventId=");
				sbb.append(Eventid);
				String favoriteurl=sbb.toString();
				HttpClient client = new DefaultHttpClient();
				HttpPost request = new HttpPost(favoriteurl);
				HttpResponse httpResponse = client.execute(request); 
				HttpEntity httpEntity = httpResponse.getEntity();    
				responseStream = httpEntity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream,"iso-8859-1"), 8);
				StringBuilder sb=new StringBuilder();
				String line=null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				responseStream.close();
				response1=sb.toString();
				Log.v("response from url",response1);	
				return response1;
			} 
			catch (ClientProtocolException e) 
			{ e.printStackTrace();  }
			catch (IOException e) 
			{ e.printStackTrace(); }
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			loadingDialog.dismiss();
			if (result == null) {
				Toast.makeText(MainEventScreen.this, "Network Error", Toast.LENGTH_SHORT).show();
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(MainEventScreen.this);
			// The reply text becomes the dialog title without being checked.
			builder.setTitle(response1); 
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// After OK, the remove button replaces the add button.
					btn_removefrmfav.setVisibility(View.VISIBLE);
					btn_addtofav.setVisibility(View.GONE);

				}		
			});
			AlertDialog dialog = builder.create();
			dialog.show();	 		
		}
	}	
	/**
	 * This asks the server whether the user may use the event's group chat and stores the JSON
	 * "msg" value in check_chat. The returned result is always null; onPostExecute decides only
	 * from check_chat.
	 */
	public class check_groupchat extends AsyncTask<String, Integer, String>{
		@Override 
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog(MainEventScreen.this);
		}  
		protected String doInBackground(String... params) {
			try 
			{  
				StringBuilder sbb=new StringBuilder(groupchat_check);
				sbb.append(groupid);
				sbb.append("&userId=");
				sbb.append(Userid);
				String groupchaturl=sbb.toString();
				HttpClient client = new DefaultHttpClient();
				HttpPost request = new HttpPost(groupchaturl);
				HttpResponse httpResponse = client.execute(request); 
				HttpEntity httpEntity = httpResponse.getEntity();    
				responseStream = httpEntity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream,"iso-8859-1"), 8);
				StringBuilder sb=new StringBuilder();
				String line=null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				responseStream.close();
				response_groupchat=sb.toString();
				JSONObject jobj= new JSONObject(response_groupchat);
				// A missing "msg" key or malformed JSON throws JSONException, which sets
				// check_chat to "".
				check_chat =jobj.getString("msg");	
			} 
			catch (ClientProtocolException e) 
			{ e.printStackTrace(); check_chat =""; }
			catch (IOException e) {  check_chat ="";e.printStackTrace();  }
			catch (JSONException e) { e.printStackTrace(); check_chat =""; }
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			loadingDialog.dismiss();
			// "no" prompts the user to join, and "" (any failure) does nothing. Any other value,
			// for example "yes", opens ListgroupMessages for groupid.
			if (!check_chat.equalsIgnoreCase("no"))
			{
				if (!check_chat.equalsIgnoreCase(""))
				{
					Intent intent = new Intent(MainEventScreen.this,ListgroupMessages.class);
					intent.putExtra("groupid",groupid);
					startActivity(intent);
				}
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(MainEventScreen.this);
				builder.setTitle("You need to join the event to have an event group chat!"); 
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}		
				});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		} 
	}
	
	/**
	 * Each call replaces the shared loadingDialog that the tasks dismiss in onPostExecute. It
	 * cannot be cancelled, so the user waits for the task.
	 */
	private void progressDialog(Activity activity) {
		loadingDialog = new ProgressDialog(activity);
		loadingDialog.setMessage("Please Wait....");
		loadingDialog.setIcon(R.drawable.iconappandroid);
		loadingDialog.setTitle("");
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}		 
	/**
	 * This shows a plain cancelable alert with a single OK button; it is used for connectivity
	 * messages.
	 */
	private void showInfo(String help) { 
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(help).setCancelable(true);
		builder.setTitle("Event Circle");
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
	 * onResume also runs after onCreate, so starting this screen offline closes it at once with a
	 * toast.
	 */
	protected void onResume() {
		super.onResume();
		if(!Connectivity.checkConnectivity(MainEventScreen.this)){
			Toast.makeText(getBaseContext(),"Internet Connectivity is not available",Toast.LENGTH_LONG).show();
			finish();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This stops the listener registered in find_Location on every enabled provider.
		locationManager.removeUpdates(locationListener);
	}
	/**
	 * Deletes the event by Eventid alone; no user id is sent.
	 */
	public class deleteEvent extends AsyncTask<String, Integer, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog(MainEventScreen.this);
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				String deleteurl="http://webapi.eventcircle.example/V2/?reqType=deleteEvent&id="+Eventid;
				HttpClient client = new DefaultHttpClient();
				HttpPost request = new HttpPost(deleteurl);
				HttpResponse httpResponse = client.execute(request);  
				HttpEntity httpEntity = httpResponse.getEntity();    
				responseStream = httpEntity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream,"iso-8859-1"), 8);
				StringBuilder sb=new StringBuilder();
				String line=null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				responseStream.close();
				response3=sb.toString();
				Log.v("response from url",response3);	
				return response3;
			} 
			catch (ClientProtocolException e) {
				e.printStackTrace();  
			}
			catch (IOException e) { e.printStackTrace(); }
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			loadingDialog.dismiss();
			if (result == null) {
				Toast.makeText(MainEventScreen.this, "Network Error", Toast.LENGTH_SHORT).show();
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(MainEventScreen.this);
			// The confirmation text is fixed; any non-null body counts as a successful deletion.
			builder.setTitle("The event has been deleted!"); 
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// After OK the user lands on ManageEventsScreen, and this screen is finished
					// because the event no longer exists.
					Intent intent = new Intent(MainEventScreen.this,ManageEventsScreen.class);
					startActivity(intent);finish();
				}		
			});
			AlertDialog dialog = builder.create();
			dialog.show();	
		} 
	}
	/**
	 * For each enabled provider, this requests updates at most every 1000 ms with no minimum
	 * distance and reads that provider's last known fix. A later non-null fix overwrites an
	 * earlier one, so the last provider in the list that has a fix wins. With no providers,
	 * Location_my stays null.
	 */
	public void find_Location(Context con)
	{
		Log.d("Find Location","in find_location");
		String location_context = Context.LOCATION_SERVICE;
		locationManager = (LocationManager) con.getSystemService(location_context);
		List<String> providers = locationManager.getProviders(true);
		for (String provider : providers) {
			locationManager.requestLocationUpdates(provider, 1000, 0,
					locationListener);
			Location location_temp = locationManager.getLastKnownLocation(provider);

			if (location_temp != null) {
				Location_my = location_temp;
			}
		}
	}
}
