/*
 * Runs an event search with the location, hobby and date carried in the "bundle_Id" extra, lists
 * the matching events by name and image, and opens MainEventScreen for a tapped row. onCreate
 * starts the Searchevents task only when the connectivity check passes. Its background step posts
 * the criteria as form fields, parses the JSON array into parallel per-field lists and merges them
 * into eventsBean. onPostExecute then shows a network-error toast, a no-results label or the
 * filled list. Because eventsBean and the names given to the adapter share one order, a row
 * position indexes straight into eventsBean. The top button cancels the task and closes the
 * screen, and onResume closes it when offline.
 */
package orm.evlatia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calridex.EventsinfoBean;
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

public class EventSearchList extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	String url, urlone, urlthree, urltwo, dis, loc;
	ListView lv;
	String url_eventresults = "http://api.example/V2/?reqType=eventSearch";

	String response;
	JSONArray jarr;
	JSONObject jobj;
	InputStream is;
	BufferedReader reader;
	/**
	 * Every list from here through userimg gains one entry per JSON element, so index i in each
	 * one refers to the same event.
	 */
	ArrayList<String> iconarr = new ArrayList<String>();
	ArrayList<String> Urllist = new ArrayList<String>();
	ArrayList<Bitmap> collecticons = new ArrayList<Bitmap>();
	ArrayList<String> Location = new ArrayList<String>();
	ArrayList<String> description = new ArrayList<String>();
	ArrayList<String> date = new ArrayList<String>();
	ArrayList<String> latitude = new ArrayList<String>();
	ArrayList<String> longitude = new ArrayList<String>();
	ArrayList<String> reoccuring = new ArrayList<String>();
	ArrayList<String> isfav = new ArrayList<String>();
	/**
	 * Its order matches the adapter's rows, which lets onItemClick look up the event by position.
	 */
	ArrayList<EventsinfoBean> eventsBean = new ArrayList<EventsinfoBean>();
	Bitmap[] displayicons = {};
	String[] iconurllist = {};
	String[] mStringArray = {};
	String[] iconsurl = {};
	Bundle searchBundle, pendingBundle, secondaryBundle;
	ArrayList<String> Eventid = new ArrayList<String>();
	ArrayList<String> time = new ArrayList<String>();
	ArrayList<String> groupid = new ArrayList<String>();
	ArrayList<String> eventname = new ArrayList<String>();
	ArrayList<String> userid = new ArrayList<String>();
	ArrayList<String> username = new ArrayList<String>();
	ArrayList<String> userimg = new ArrayList<String>();
	Searchevents searchevents;
	String iURL = "http://api.example/V2/images/events/";
	ImageView buttontop;
	String Hobby_Id, mydate;
	ProgressBar bar;
	Bitmap icon = null;
	JSONObject firstobj, Secondobj;
	SharedPreferences prefs;
	TextView noeventsearch;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.eventsearchlist);
		// Holds the search criteria; the background step reads its "loc", "hobbyid" and "date"
		// keys.
		searchBundle = getIntent().getExtras().getBundle("bundle_Id");
		searchevents = new Searchevents();
		prefs=getApplicationContext().getSharedPreferences("EvlaTia",Context.MODE_PRIVATE);
		buttontop = (ImageView) findViewById(R.id.eventsearchlist_buttontop);
		buttontop.setOnClickListener(this);
		bar = (ProgressBar) findViewById(R.id.progressbar);
		lv = (ListView) findViewById(R.id.eventsearchlist);
		noeventsearch=(TextView)findViewById(R.id.tv_noeventsearch);
		// checking connectivity
		if ((Connectivity.checkConnectivity(this)) == true) {
		// executing the search service
			String[] retrcontent = { "id", "name", "image", "location", "date",
				"time", "description", "reoccuring" };
		// Each AsyncTask instance can run only once, so this is the single execution of the one
		// created above.
		searchevents.execute(retrcontent);
		} 
		else{
			// When offline no search runs, so the list stays empty.
			Connectivity.inFo(EventSearchList.this, "Check your internet connectivity !!");
		}
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long Id) {
		// opening the selected event
		EventsinfoBean lstinfobean = eventsBean.get(position);
		Intent i = new Intent(getApplicationContext(), MainEventScreen.class);

		// The whole bean travels as an extra, and "from" tells the next screen the event came from
		// a search.
		i.putExtra("lstinfobean", lstinfobean);
		i.putExtra("from", "search");
		startActivity(i);
	}

	// Searched events service to retrieve events in given regions
	public class Searchevents extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			bar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// sending search details to service to retrieve events
				HttpClient client = new DefaultHttpClient();
				HttpPost request = new HttpPost(url_eventresults);
				List<NameValuePair> value = new ArrayList<NameValuePair>();
			
				String locationSearch;
				// Only the text before the first comma is sent, e.g. "Austin, TX" becomes
				// "Austin".
				if(searchBundle.getString("loc").contains(",")){
					locationSearch=searchBundle.getString("loc").split(",")[0].trim();
				}
				else{
					locationSearch=searchBundle.getString("loc");
				}
				value.add(new BasicNameValuePair("location",
						locationSearch));
				

				value.add(new BasicNameValuePair("hobby", searchBundle
						.getString("hobbyid")));
				value.add(new BasicNameValuePair("date", searchBundle
						.getString("date")));
				// The radius is fixed at 50, and userId falls back to an empty string when "myid"
				// is not stored.
				value.add(new BasicNameValuePair("radius","50"));
				value.add(new BasicNameValuePair("userId",prefs.getString("myid","")));
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(value);
				request.setEntity(entity);
				HttpResponse httpResponse = client.execute(request);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
				// retrieve response data
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				response = sb.toString();
				jarr = new JSONArray(response);
				// Each element must carry all fifteen keys read here; a missing one throws
				// JSONException, leaving the events read so far in the lists while the name array
				// and eventsBean stay empty.
				for (int i = 0; i < jarr.length(); i++) {
					jobj = jarr.getJSONObject(i);
					Eventid.add(jobj.getString(params[0]));
					eventname.add(jobj.getString(params[1]));
					iconarr.add(jobj.getString(params[2]));
					Location.add(jobj.getString(params[3]));
					date.add(jobj.getString(params[4]));
					time.add(jobj.getString(params[5]));
					description.add(jobj.getString(params[6]));
					reoccuring.add(jobj.getString(params[7]));
					latitude.add(jobj.getString("latitude"));
					longitude.add(jobj.getString("longitude"));
					userid.add(jobj.getString("userId"));
					username.add(jobj.getString("userName"));
					userimg.add(jobj.getString("userPic"));
					groupid.add(jobj.getString("groupId"));
					isfav.add(jobj.getString("isfav"));

				}

				// storing retrieved response split into String array variable
				mStringArray = new String[eventname.size()];
				mStringArray = eventname.toArray(mStringArray);
				iconsurl = new String[iconarr.size()];
				iconsurl = iconarr.toArray(iconsurl);
				// constructing image url using retrieved response
				for (int i = 0; i < iconarr.size(); i++) {
					StringBuilder myurl = new StringBuilder(iURL);
					myurl.append(iconarr.get(i).trim());
					Urllist.add(myurl.toString());
				}
				iconurllist = new String[Urllist.size()];
				iconurllist = Urllist.toArray(iconurllist);

				// The bound is the number of event names, which equals the size of every parallel
				// list after a full parse.
				for (int i = 0; i < mStringArray.length; i++) {
					EventsinfoBean infoBean = new EventsinfoBean();
					infoBean.setid(Eventid.get(i));
					infoBean.setDate(date.get(i));
					infoBean.setName(eventname.get(i));
					infoBean.setImageurl(Urllist.get(i));
					infoBean.setDescription(description.get(i));
					infoBean.setLocation(Location.get(i));
					infoBean.setTime(time.get(i));
					infoBean.setReoccuring(reoccuring.get(i));
					infoBean.setUserName(username.get(i));
					infoBean.setUserId(userid.get(i));
					infoBean.setUserPic(userimg.get(i));
					infoBean.setGroupid(groupid.get(i));
					infoBean.setIsfav(isfav.get(i));
					// An empty coordinate becomes "0.0", so every bean holds a numeric string for
					// latitude and longitude.
					if (!latitude.get(i).equalsIgnoreCase(""))
						infoBean.setLatitude(latitude.get(i));
					else
						infoBean.setLatitude("0.0");
					if (!longitude.get(i).equalsIgnoreCase(""))
						infoBean.setLongitude(longitude.get(i));
					else
						infoBean.setLongitude("0.0");
					eventsBean.add(infoBean);
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The result is unused; onPostExecute judges the outcome from jarr and Eventid
			// instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			bar.setVisibility(View.GONE);
			// jarr is assigned only after the response parses as a JSON array, so null means the
			// request or that parse failed.
			if(jarr == null){
				Toast.makeText(EventSearchList.this, "Network Error", Toast.LENGTH_SHORT).show();
			}
			else if(Eventid.isEmpty()){
				noeventsearch.setVisibility(View.VISIBLE);
			}
			else{
			// calling event adapterclass to bind retrieved response in listview
			String check_hobby = "events";
			// The adapter gets only the event names and image URLs, with "events" as its fourth
			// argument.
			AdapterforHobbiesinexistingprofile adapterclass = new AdapterforHobbiesinexistingprofile(
					EventSearchList.this, mStringArray, iconurllist, check_hobby);
			lv.setAdapter(adapterclass);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.eventsearchlist_buttontop:
			// Cancelling interrupts the background work, and AsyncTask then skips onPostExecute,
			// so no adapter is set on the closing screen.
			searchevents.cancel(true);
			finish();
			break;
		default:
			break;
		}
	}
	 @Override
		protected void onResume() {
			
			super.onResume();
			// This also runs right after onCreate, so an offline start shows the info message and
			// then this toast before the screen closes.
			if((Connectivity.checkConnectivity(this))==true){}
			else{
				
				Toast.makeText(getBaseContext(),
						  "Internet Connectivity is not available",
						  Toast.LENGTH_LONG).show();
				this.finish();
			}
			
		}

}
