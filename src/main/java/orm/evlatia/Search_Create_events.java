/*
 * Drives the event search screen, where three collapsible rows let the user search events by
 * interest, by date, or by location and radius. Each search opens EventSearchList with a bundle
 * under its own extra key, another row opens event creation, and the tab buttons switch screens or
 * show a share menu. onCreate binds the views, routes every click to the single onClick switch,
 * writes today's date into the date field, builds the share menu and starts a background task that
 * downloads the interest list. That task fills the parallel hobb, Id, mStringArray and
 * hobbinfobean collections, which the interest dialog later reads by index. The year, month and
 * day fields are shared by the date text, the DatePicker and the date dialog.
 */
package orm.evlatia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.calridex.Searchbyhobby_lnfobean;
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
import java.util.Calendar;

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
 * Implements View.OnClickListener itself, so every tappable view registers this activity and is
 * dispatched by its view id in onClick.
 */
public class Search_Create_events extends Activity implements View.OnClickListener {

	/**
	 * Working state of the interest download: the parsed array, the current element, the response
	 * stream and the response text are all written by Searchevents on its worker thread.
	 */
	JSONArray jarr;
	JSONObject jobj;
	BufferedReader reader;
	InputStream is;
	String response;
	ListView lv;

	static final String iURL = "http://api.eventhub.example/images/hobbyIcons/";
	/**
	 * Endpoint that Searchevents posts to; its body is parsed as a JSON array of objects that
	 * carry the keys passed to execute.
	 */
	static final String hobbiesurl = "http://api.eventhub.example/?reqType=hobbies";
	
	Button Tab_event, tab_people, tab_share, bt_searchhobby, bt_datesearch,bt_disloc;
	ImageView hobby_before_img, hobby_after_img, date_before_img,
			date_after_img, location_before_img, location_after_img,SidePanel;
	TextView et_searchhobby,et_distance;
	EditText et_location;
	TextView et_datesearch;
	LinearLayout date_lLayout, hobby_llayout, location_llayout;
	RelativeLayout hobby_rlayout, date_rLayout, location_rlayout,
			create_event;
	private Button btnChangeDate;

	private int year;
	private int month;
	private int day;
	/**
	 * Request code given to showDialog; onCreateDialog builds the DatePickerDialog only for this
	 * value and returns null for any other id.
	 */
	static final int DATE_DIALOG_ID = 999;
	private DatePicker dpResult;
	
	/**
	 * Expanded state of the interest, date and location rows; each row tap reads its flag, shows
	 * or hides that row's panel and arrow images, then flips the flag.
	 */
	Boolean bn_hobby = false, bn_date = false, bn_location = false;
	ArrayList<String> iconarr = new ArrayList<String>();
	ArrayList<String> Urllist = new ArrayList<String>();
	ArrayList<Bitmap> collecticons = new ArrayList<Bitmap>();
	/**
	 * One bean per downloaded interest, in response order, so index i here matches index i in
	 * mStringArray and the position i picked in the interest dialog.
	 */
	ArrayList<Searchbyhobby_lnfobean> hobbinfobean = new ArrayList<Searchbyhobby_lnfobean>();
	/**
	 * Bean of the interest last picked in the dialog; its id is what the interest search button
	 * sends as hobby_Id.
	 */
	Searchbyhobby_lnfobean infobean;
	UserDatainfobean userbean;
	String location_default;
	QuickAction quickAction;
	/**
	 * Action ids of the share menu items, compared against actionId in onItemClick: the Others
	 * item sends a generic share intent and the Facebook item opens a feed dialog.
	 */
	private static final int ID_EMAIL = 2;
	private static final int ID_FACEBOOK= 1;
	/**
	 * Interest ids, appended in the same loop step as the names in hobb, so the two lists stay the
	 * same length and order.
	 */
	ArrayList<String> Id = new ArrayList<String>();

	Bitmap[] displayicons = new Bitmap[] {};
	String[] iconurllist = new String[]{};
	/**
	 * Interest labels shown by the dialog; the array stays empty until the download has parsed the
	 * whole response, so a dialog opened before that lists no items.
	 */
	String[] mStringArray = new String[] {};
	String[] iconsurl= new String[]{};
	ArrayList<String> hobb = new ArrayList<String>();
	Bitmap icon = null;
	Bundle bundle = null;
	/**
	 * Texts of the location and radius fields, captured when the location search button is tapped.
	 */
	String searchbyloc ="";
	String searchbydistance ="";

	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.event_searchscreen);
		
		hobby_rlayout = ((RelativeLayout) findViewById(R.id.main_event_screen_rl_hobby)); /** RelativeLayout for INterest **/
		date_rLayout = ((RelativeLayout) findViewById(R.id.main_event_screen_rl_date)); /** RelativeLayout for Dtae **/
		location_rlayout = ((RelativeLayout) findViewById(R.id.main_event_screen_rl_location));/** RelativeLayout for location **/
		hobby_llayout = ((LinearLayout) findViewById(R.id.main_event_screen_ll_hobby));/** LinearLayout for INterest **/
		date_lLayout = ((LinearLayout) findViewById(R.id.main_event_screen_ll_date));/**  LinearLayout for Date **/
		location_llayout = ((LinearLayout) findViewById(R.id.main_event_screen_ll_Location));/** LinearLayout for loaction **/
		create_event = ((RelativeLayout) findViewById(R.id.main_event_screen_rl_create_event));/** RelativeLayout for Create event **/
		
		Tab_event = ((Button) findViewById(R.id.tab_events));/** Button for events **/
		tab_people = ((Button) findViewById(R.id.tab_People));/** Button for people **/
		tab_share = ((Button) findViewById(R.id.tab_Share));/** Button for share **/
		Tab_event.setOnClickListener(this);
		tab_people.setOnClickListener(this);
		tab_share.setOnClickListener(this);
		hobby_before_img = ((ImageView) findViewById(R.id.iv0));/** ImageView for hobby before **/
		hobby_after_img = ((ImageView) findViewById(R.id.iv_0));/** ImageView for hobby after **/
		date_before_img = ((ImageView) findViewById(R.id.iv1));/** ImageView for Date before **/
		date_after_img = ((ImageView) findViewById(R.id.iv_1));/** ImageView for Date after **/
		location_before_img = ((ImageView) findViewById(R.id.iv2));/** ImageView for Location before **/
		location_after_img = ((ImageView) findViewById(R.id.iv_2));/** ImageView for location after **/
		SidePanel = ((ImageView)findViewById(R.id.Sidepanel_btn));/** ImageView for slide panel **/
		
		SidePanel.setOnClickListener(this);
		hobby_rlayout.setOnClickListener(this);
		date_rLayout.setOnClickListener(this);
		location_rlayout.setOnClickListener(this);		
		create_event.setOnClickListener(this);
		
	    // Casts the Application object, so the app must be declared with UserDatainfobean as its
	    // application class, or this cast throws ClassCastException.
	    userbean= (UserDatainfobean)getApplication(); // application-wide user data
	    
	    // The stored user location prefills the location field, and the radius field starts at 50,
	    // which is one of the mile values offered by the radius dialog.
	    location_default = userbean.getLocation();/** setting location **/

		et_datesearch = (TextView) findViewById(R.id.et_main_date);
		bt_datesearch = (Button) findViewById(R.id.bt_main_date);
		et_datesearch.setOnClickListener(this);
		bt_datesearch.setOnClickListener(this);

		et_searchhobby = (TextView) findViewById(R.id.et_main_hobby);
		bt_searchhobby = (Button) findViewById(R.id.bt_main_hobby);
		
		et_searchhobby.setOnClickListener(this);
		bt_searchhobby.setOnClickListener(this);
		
		et_location = (EditText) findViewById(R.id.et_SearchbyLocation);
		et_location.setText(location_default);
		et_distance = (TextView)findViewById(R.id.et_SearchbyDistance);
		et_distance.setText("50");
		bt_disloc = (Button)findViewById(R.id.bt_locationSearch);
		
		et_distance.setOnClickListener(this);
		bt_disloc.setOnClickListener(this);
		
			
		// Needs et_datesearch to be bound already, since it writes today's date into that field.
		setCurrentDateOnView();
		
		/**-----------creating Quick_action----------------**/
		 quickAction = new QuickAction(this, QuickAction.HORIZONTAL);
	   	 ActionItem emailshr = new ActionItem(ID_EMAIL, "Others", getResources().getDrawable(R.drawable.othershare));
	   	 ActionItem fbshr= new ActionItem(ID_FACEBOOK, "Facebook", getResources().getDrawable(R.drawable.facebook));
	   	 
	   	quickAction.addActionItem(emailshr);
	   	quickAction.addActionItem(fbshr);
	   	 
	   	quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {			
			@Override
			public void onItemClick(QuickAction source, int pos,int actionId) {	
				quickAction.getActionItem(pos);			
				if (actionId == ID_EMAIL) {
					// Others share: the app logo is decoded and stored in the device image store
					// by insertImage. The returned content path is then attached as EXTRA_STREAM
					// to an image/png send intent, along with the subject and text.
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
			        R.drawable.mainlogo);
					ByteArrayOutputStream blob = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, blob);
					blob.toByteArray();
					// share intent
					Intent emailIntent = new Intent(
							android.content.Intent.ACTION_SEND);
			        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"EvlaTia");
			        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
			        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,"Join me on evlaTia , It is available on google play store");
			        emailIntent.setType("image/png");
				
			        String path;
					// Any exception from insertImage, Uri.parse or startActivity, such as a null
					// path or no app able to take the intent, ends here and the user only sees a
					// toast.
					try { 
						path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap,
						"title", null);
						Uri screenshotUri = Uri.parse(path);
						emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, screenshotUri);
						startActivity(emailIntent);
					} catch (Exception e) {
						Toast.makeText(Search_Create_events.this, "Network Error", Toast.LENGTH_SHORT).show();
						
					}					
					} else if (actionId ==ID_FACEBOOK) {
					userbean.getGooglecheck();
					// The feed dialog needs an open Facebook session; without one the user is only
					// asked to log in through Facebook.
					Session session = Session.getActiveSession();
					if (session != null && session.isOpened()) {
						Bundle params = new Bundle();
						params.putString("name", "EvlaTia");
						params.putString("caption", "Join me on EvlaTia");
						params.putString("description","I am using EvlaTia, App available on Google Play Store");
						params.putString("link","https://play.google.com/store/apps/details?id=com.example.evlatia");
						params.putString("picture","http://api.eventhub.example/images/Iconandroid.png");
						WebDialog.FeedDialogBuilder fb = new WebDialog.FeedDialogBuilder(Search_Create_events.this,Session.getActiveSession(),params);

					    WebDialog fbDialog = fb.build();
					    fbDialog.show();		
					    // The completion listener only logs the returned values or the error; it
					    // does not change anything on screen.
					    fb.setOnCompleteListener(new WebDialog.OnCompleteListener() {
					    	@Override
							public void onComplete(Bundle values,FacebookException error) {
												
								if (values != null) {
									Log.v("bundle", "" + values);
								}
								if (error != null) {
									Log.v("bundle", "" + error);
								}
							}
						});
					} else {
					    Toast.makeText(Search_Create_events.this, "Please login though facebook...", Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		});
		/**-------------------                     end                        -----------------**/
		

		
		new Searchevents().execute("name","id");
		

		

	}

	//creating hobby_list in background
	public class Searchevents extends AsyncTask<String, Integer, String> {
		
		/**
		 * ID[0] and ID[1] are the JSON keys for the label and the id, passed by onCreate as name
		 * and id; with those keys an element {name: Music, id: 4} appends Music to hobb and 4 to
		 * Id.
		 */
		@Override
		protected String doInBackground(String... ID) {
			try {
				// defaultHttpClient
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(hobbiesurl);
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				// getting the InputStream from response
				is = httpEntity.getContent();
				// Reads the body as ISO-8859-1, one line at a time, and adds a newline after each
				// line so the complete JSON text is rebuilt before it is parsed.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");

				}
				is.close();
				// String holding the response
				response = sb.toString();
				// converting response String to Array.
				jarr = new JSONArray(response);
				// getString throws JSONException if an element lacks either key, which ends the
				// loop and keeps only what was appended before that point.
				for (int i = 0; i < jarr.length(); i++) {
					// getting every iteration
					jobj = jarr.getJSONObject(i);
					// add the hobby to arraylist
					hobb.add(jobj.getString(ID[0]));
					// add the hobby id to Id
					Id.add(jobj.getString(ID[1]));
				}
				/** setting in array **/
				mStringArray = new String[hobb.size()];
				// toArray fills the presized array and returns it. The beans are built after the
				// loop, so each one gets Id.get(i) at the same index as its label.
				mStringArray = hobb.toArray(mStringArray);				
				for(int i=0;i < mStringArray.length; i++){
					Searchbyhobby_lnfobean bean = new Searchbyhobby_lnfobean();
					bean.setId(Id.get(i));
					hobbinfobean.add(bean);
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
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.Sidepanel_btn:

			// Converts 40 dp to pixels for the current screen, for example 80 px at density 2.0.
			// That margin goes to SlideoutActivity.prepare together with the inner content id and
			// the panel button, before MenuActivity starts.
			int marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
					.getDisplayMetrics());
			SlideoutActivity.prepare(Search_Create_events.this, R.id.inner_content, marginPx, SidePanel, "0","myFinalProfile");

			startActivity(new Intent(Search_Create_events.this,MenuActivity.class));
			// Passing zero for both animations suppresses the default activity transition.
			overridePendingTransition(0, 0);
			break;
		case R.id.main_event_screen_rl_hobby:
			
			// Opening the interest panel also collapses the date and location panels and forces
			// the date, location and create rows visible. It leaves bn_date and bn_location
			// unchanged, so the next tap on those rows still acts on their stored flags.
			if (bn_hobby == false) {
				hobby_llayout.setVisibility(View.VISIBLE);
				hobby_before_img.setVisibility(View.GONE);
				hobby_after_img.setVisibility(View.VISIBLE);
				date_rLayout.setVisibility(View.VISIBLE);
				location_rlayout.setVisibility(View.VISIBLE);
				create_event.setVisibility(View.VISIBLE);
				location_llayout.setVisibility(View.GONE);
				date_lLayout.setVisibility(View.GONE);
				
				bn_hobby = true;
							
			} else {
				hobby_llayout.setVisibility(View.GONE);
				hobby_before_img.setVisibility(View.VISIBLE);
				hobby_after_img.setVisibility(View.GONE);
				date_rLayout.setVisibility(View.VISIBLE);
				location_rlayout.setVisibility(View.VISIBLE);
				create_event.setVisibility(View.VISIBLE);
				location_llayout.setVisibility(View.GONE);
				date_lLayout.setVisibility(View.GONE);
				bn_hobby = false;
			}

			break;
		case R.id.et_main_hobby: // getting all hobbies
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Interests");
			// Item positions map straight onto hobbinfobean because both were filled in the same
			// order; picking an item sets the label and remembers its bean.
			builder.setItems(mStringArray, new DialogInterface.OnClickListener() 
			{				
				@Override
				public void onClick(DialogInterface dialog, int item) 
				{
					et_searchhobby.setText(mStringArray[item]);
					infobean = hobbinfobean.get(item);	
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
			break;

		case R.id.bt_main_hobby: // search events by the selected hobby
			// Only the label length is checked here; the id comes from infobean, which is set when
			// an item is picked in the interest dialog.
			if(et_searchhobby.getText().toString().length()>0){
				bundle = new Bundle();
				bundle.putString("hobby_Id", infobean.getId());
				// EventSearchList gets the interest id under bundle_Id, while the date and
				// location searches use datebundle and bundle_locsearch, so the extra key tells it
				// which search to run.
				Intent ii = new Intent(Search_Create_events.this, EventSearchList.class);
				ii.putExtra("bundle_Id", bundle);
				startActivity(ii);
			}else{
				AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
				builder1.setTitle("Social Brim").setMessage("Please select any Interest !!");
				builder1.setPositiveButton("ok",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int id) {
						
					}
				});
				builder1.create().show();
			}
			
			break;
		case R.id.main_event_screen_rl_date:
			

			// Unlike the interest row, the date row only toggles its own panel and arrow images
			// and leaves the other rows alone.
			if (bn_date == false) {
				date_lLayout.setVisibility(View.VISIBLE);
				date_before_img.setVisibility(View.GONE);
				date_after_img.setVisibility(View.VISIBLE);
				bn_date = true;				
			} else {
				date_lLayout.setVisibility(View.GONE);
				date_before_img.setVisibility(View.VISIBLE);
				date_after_img.setVisibility(View.GONE);
				bn_date = false;
			}

			break;
		case R.id.et_main_date: // calender for selecting date
			// Opens the dialog keyed by DATE_DIALOG_ID, which onCreateDialog builds from the
			// shared date fields.
			showDialog(DATE_DIALOG_ID);
			break;
		case R.id.bt_main_date: // next button for searchevents....
			if(et_datesearch.getText().toString().length()>0){
				Bundle bundle = new Bundle();
				// trim drops the trailing space that the date text is written with, so the value
				// sent has the form year-month-day.
				String date = et_datesearch.getText().toString().trim();
				bundle.putString("date", date);
				Intent i = new Intent(getApplicationContext(),EventSearchList.class);
				i.putExtra("datebundle", bundle);
				startActivity(i);
			}else{
				AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
				builder1.setTitle("Social Brim").setMessage("Please select date !!");
				builder1.setPositiveButton("ok",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int id) {
						
					}
				});
				builder1.create().show();
			}
			
			break;

		
		case R.id.main_event_screen_rl_location:
			

			if (bn_location == false) {
				location_llayout.setVisibility(View.VISIBLE);
				location_before_img.setVisibility(View.GONE);
				location_after_img.setVisibility(View.VISIBLE);
				bn_location = true;
				
			} else {
				location_llayout.setVisibility(View.GONE);
				location_before_img.setVisibility(View.VISIBLE);
				location_after_img.setVisibility(View.GONE);
				bn_location = false;
			}

			break;
		case R.id.et_SearchbyDistance:
			// The chosen entry is copied into the field exactly as written, including the space in
			// the first entry, and is later sent as Searchbydistance.
			final CharSequence[] items = { "5 ", "10", "15", "20", "25",
					"30","35","40","45","50"};
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setTitle("Radius in Miles");
			builder2.setItems(items, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int item) {
					et_distance.setText(items[item]);
				}
			});
			builder2.create().show();
			break;
			
		case R.id.bt_locationSearch:			
			searchbydistance = et_distance.getText().toString();
			searchbyloc = et_location.getText().toString();	
		Bundle boi;		
				// Both fields must be non-empty to search. An empty location shows the location
				// prompt, and the last branch is reached only when the location is filled in but
				// the radius text is empty.
				if (searchbyloc.length() > 0 && searchbydistance.length() > 0) {
					boi = new Bundle();
					boi.putString("Searchbyloc", searchbyloc);
					boi.putString("Searchbydistance", searchbydistance);
					Intent i20 = new Intent(Search_Create_events.this,EventSearchList.class);
					i20.putExtra("bundle_locsearch", boi);
					startActivity(i20);
				} else if (searchbyloc.length() <= 0) {
					
					AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
					builder1.setTitle("Social Brim").setMessage("Please select any location !!");
					builder1.setPositiveButton("ok",new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {

						}
					});
					builder1.create().show();
				} else{
					
					AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
					builder1.setTitle("Social Brim").setMessage("Please select some location !!");
					builder1.setPositiveButton("ok",new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {

						}
					});
					builder1.create().show();
				}					
			break;
		case R.id.main_event_screen_rl_create_event:
			Intent intent = new Intent(Search_Create_events.this,CreateEventActivity.class);
			startActivity(intent);
			break;

		case R.id.tab_events:	
			 // Starting this screen again and finishing the current instance rebuilds it, which
			 // includes a fresh interest download.
			 Intent i_event = new Intent(getApplicationContext(),Search_Create_events.class);
			 startActivity(i_event);
			 finish();
			
			 break;
		case R.id.tab_People:
			Intent i2 = new Intent(getApplicationContext(),Search_People_Activtiy.class);
			startActivity(i2);
			break;
		case R.id.tab_Share:
			// Shows the share menu anchored to the tapped tab button; the choice is handled by the
			// listener set in onCreate.
			quickAction.show(v);
			break;
		
			
		}
		

	}

	/**
	 * Reads today's date, shows it as year-month-day with unpadded parts and a trailing space, and
	 * initialises the DatePicker with it; for example, month index 2 and day 7 give text ending in
	 * -3-7 followed by a space.
	 */
	public void setCurrentDateOnView() {

		// The event_searchscreen layout must contain dpResult, or the init call below fails on a
		// null view.
		dpResult = (DatePicker) findViewById(R.id.dpResult);

		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		// set current date into textview
		et_datesearch.setText(new StringBuilder()
				// Month is 0 based, just add 1
				.append(year).append("-").append(month + 1).append("-")
				.append(day).append(" "));

		// set current date into datepicker
		dpResult.init(year, month, day, null);

	}

	/**
	 * Runs when the date dialog is confirmed. It stores the choice in the shared year, month and
	 * day fields read by onCreateDialog, then updates the text and the picker in the same format
	 * as setCurrentDateOnView.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			// set selected date into textview
			et_datesearch.setText(new StringBuilder().append(year).append("-")
					.append(month + 1).append("-").append(day).append(" "));
			

			// set selected date into datepicker also
			dpResult.init(year, month, day, null);

		}
	};

	/**
	 * The date dialog starts from the year, month and day fields, which hold today's date until
	 * the user picks another.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			// set date picker as current date
			dialog = new DatePickerDialog(this, datePickerListener, year,
					month, day);
		}
		return dialog;
	}
	/**
	 * Runs on every return to the screen as well as right after onCreate, so a connection lost
	 * while the user was away closes the screen on return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// If there is no connection, the user sees a toast and the screen closes.
		boolean check = Connectivity.checkConnectivity(Search_Create_events.this);
		if(check==false){
			Toast.makeText(getBaseContext(),"Internet Connectivity is not available",Toast.LENGTH_LONG).show();
			finish();
		}
	}


}
