/*
 * Shows every hobby offered by a web service in a list, together with the user's earlier hobby
 * choices and profile fields, so they can be edited. onCreate gathers location, status and bio
 * from an optional nested bundle and rebuilds the saved choices from three comma-joined preference
 * strings. It then starts Gethobbies, which fetches a JSON array off the UI thread and turns it
 * into parallel lists and a list of hobby beans. onPostExecute passes those beans, their icon
 * URLs, the confirm view, the profile fields and the saved choices to the list adapter. onResume
 * closes the screen whenever the connectivity check fails.
 */
package orm.evlatia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calridex.UserDatainfobean;
import com.seltavel.AdapterforEditProfile_EditInterests;
import com.seltavel.HobbiesInfoBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfile_editInterests extends Activity {

	ListView lv;
	/**
	 * Each icon name returned by the service is appended to this base to form a full icon URL.
	 */
	static final String iURL = "http://api.example/V2/images/hobbyIcons/";

	static final String url = "http://api.example/V2/?reqType=hobbies";
	InputStream is = null;
	JSONObject jobj;
	JSONArray jarr;
	String response = null;
	ProgressBar bar;
	UserDatainfobean infoBean;
	Bundle bundle;
	// Icon lists and text lists
	ArrayList<String> iconarr = new ArrayList<String>();
	/**
	 * hobb, iconarr and idarr are filled from the same JSON object on each pass, so index i in all
	 * three describes one hobby.
	 */
	ArrayList<String> idarr = new ArrayList<String>();
	ArrayList<String> Urllist = new ArrayList<String>();
	ArrayList<Bitmap> collecticons = new ArrayList<Bitmap>();
	Bitmap[] displayicons = {};
	String[] iconurllist = {};
	String[] mStringArray = {};
	String[] mStringArray_selected = {};
	String[] iconurllist_selected = {};
	String[] hobbyids_array_selected = {};

	String[] iconsurl = {};
	ArrayList<String> hobb = new ArrayList<String>();
	ArrayList<String> data_person = new ArrayList<String>();

	/**
	 * lstHobbies stays null until the background parse reaches the bean-building step, and
	 * onPostExecute treats null as a failed fetch.
	 */
	ArrayList<HobbiesInfoBean> lstHobbies, hobbies_selected;

	ImageView sidepanelbtn, buttontop;
	TextView submit;
	SharedPreferences myPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		hobbies_selected = new ArrayList<HobbiesInfoBean>();
		setContentView(R.layout.edithobbieslist);
		myPrefs = getSharedPreferences("EvlaTia", MODE_PRIVATE);

		sidepanelbtn = (ImageView) findViewById(R.id.sidepanelbtn);
		sidepanelbtn.setBackgroundResource(R.drawable.backbutton);
		submit = (TextView) findViewById(R.id.tv_confirm);
		lv = (ListView) findViewById(R.id.listView1);
		bar = (ProgressBar) findViewById(R.id.bar);
		bundle = new Bundle();
		// When the nested bundle is present, data_person holds loc, status and bio in that order;
		// otherwise it stays empty.
		if (getIntent().getExtras().getBundle("bundle_extra") != null) {
			bundle = getIntent().getExtras().getBundle("bundle_extra");
			String loc = bundle.getString("loc");
			data_person.add(loc);
			String status = bundle.getString("status");
			data_person.add(status);
			String bio = bundle.getString("bio");
			data_person.add(bio);

		}

		// The application object must really be a UserDatainfobean, or this cast throws.
		infoBean = (UserDatainfobean) getApplication()
				.getApplicationContext();
		infoBean.setActivityContext(EditProfile_editInterests.this);

		// Position i in the names, icons and ids strings forms one saved hobby, e.g. names
		// "Chess,Golf" with ids "3,7" give the beans (Chess, 3) and (Golf, 7); the loop count
		// comes from the ids.
		if (!myPrefs.getString("hobbynames", "").equalsIgnoreCase("")) {
			mStringArray_selected = myPrefs.getString("hobbynames", "").split(
					",");
			iconurllist_selected = myPrefs.getString("hobbyicons", "").split(
					",");
			hobbyids_array_selected = myPrefs.getString("hobbyids", "").split(
					",");

			for (int i = 0; i < hobbyids_array_selected.length; i++) {
				HobbiesInfoBean hobby = new HobbiesInfoBean();

				hobby.setHobbyName(mStringArray_selected[i]);
				hobby.setId(hobbyids_array_selected[i]);
				hobby.setImageUrl(iconurllist_selected[i]);
				hobbies_selected.add(hobby);
			}
		}
		// fetching hobbies from web service
		String[] params = { "name", "icon", "id" };
		new Gethobbies().execute(params);

		sidepanelbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the one right after onCreate, so an offline user sees
		// the toast and the screen closes even while the fetch is still running.
		if ((Connectivity.checkConnectivity(this)) == true) {
		} else {

			Toast.makeText(getBaseContext(),
					"Internet Connectivity is not available", Toast.LENGTH_LONG)
					.show();
			this.finish();
		}

	}

	// Get hobbies service
	public class Gethobbies extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			bar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpParams Params = new BasicHttpParams();
				Params.setParameter("http.protocol.version",
						HttpVersion.HTTP_1_1);
				HttpClient httpClient = new DefaultHttpClient(Params);
				HttpPost httpPost = new HttpPost(url);
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
				// The body is decoded as ISO-8859-1 and rebuilt line by line with a trailing
				// newline, which JSONArray ignores as whitespace.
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
				// Any element lacking one of the three keys throws JSONException, which ends the
				// parse before lstHobbies is created.
				for (int i = 0; i < jarr.length(); i++) {
					jobj = jarr.getJSONObject(i);
					hobb.add(jobj.getString(params[0]));
					iconarr.add(jobj.getString(params[1]));
					idarr.add(jobj.getString(params[2]));
				}
				// Retriving hobbies from jsonarray
				mStringArray = new String[hobb.size()];
				mStringArray = hobb.toArray(mStringArray);
				// For example, an icon value "golf.png" becomes the base URL followed by
				// "golf.png".
				for (int i = 0; i < iconarr.size(); i++) {
					String icon = iconarr.get(i);
					StringBuilder myurl = new StringBuilder(iURL);

					myurl.append(icon);
					Urllist.add(myurl.toString());
				}
				// Retriving icon urls from jsonarray
				iconurllist = new String[Urllist.size()];

				iconurllist = Urllist.toArray(iconurllist);

				lstHobbies = new ArrayList<HobbiesInfoBean>();
				// Each bean keeps both the full icon URL and the bare icon name.
				for (int i = 0; i < Urllist.size(); i++) {
					HobbiesInfoBean infoBean = new HobbiesInfoBean();
					infoBean.setHobbyName(hobb.get(i));
					infoBean.setImageUrl(Urllist.get(i));
					infoBean.setId(idarr.get(i));
					infoBean.setIcons(iconarr.get(i));
					lstHobbies.add(infoBean);
				}

				if (httpResponse.getEntity() != null) {
					httpResponse.getEntity().consumeContent();
				}
				// The return value is always null; success shows only through lstHobbies.
				return null;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			bar.setVisibility(View.GONE);
			// Null here means the request or parse threw before the bean list was created.
			if (lstHobbies == null) {
				Toast.makeText(EditProfile_editInterests.this, "Network Error", Toast.LENGTH_SHORT).show();
				return;
			}
			// The adapter is handed the confirm view, the profile fields and the saved choices
			// along with the fetched hobbies.
			AdapterforEditProfile_EditInterests adapterclass = new AdapterforEditProfile_EditInterests(
					EditProfile_editInterests.this, lstHobbies, Urllist, submit,
					data_person,hobbies_selected);
			lv.setAdapter(adapterclass);

		}
	}

}
