/*
 * Fetches the hobby list from a web API on a background AsyncTask and turns each JSON entry into a
 * HobbiesInfoBean with a full icon URL. It then shows the list in a ListView through
 * HobbiesBaseAdapterclass. The "myfinalpro" bundle from the launching intent, the confirm view and
 * the skip view are handed to the adapter, which forwards the bundle on. Gethobbies shares its
 * results through activity fields: doInBackground fills hobb, iconarr, idarr, Urllist and
 * lstHobbies, and onPostExecute reads lstHobbies and Urllist on the UI thread.
 */
package com.seltavel;

import android.app.Activity;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import orm.evlatia.R;

public class ListMainActivity extends Activity {

	JSONObject jobj;
	JSONArray jarr;
	InputStream is;
	String response;
	ListView lv;
	ProgressBar bar;
	ImageView skipbutton;
	/**
	 * Posted to with no body; the response is parsed as a top-level JSON array of hobby objects.
	 */
	static final String url = "http://webapi.hobbyapp.example/?reqType=hobbies";
	/**
	 * Icon values from the response are appended to this base to form each image URL.
	 */
	static final String iURL = "http://webapi.hobbyapp.example/images/hobbyIcons/";

	ArrayList<String> iconarr = new ArrayList<String>();
	ArrayList<String> idarr = new ArrayList<String>();
	ArrayList<String> Urllist = new ArrayList<String>();
	ArrayList<Bitmap> collecticons = new ArrayList<Bitmap>();
	Bitmap[] displayicons = {};
	String[] iconurllist = {};
	String[] mStringArray = {};
	String[] iconsurl = {};
	ArrayList<HobbiesInfoBean> lstHobbies;
	ArrayList<String> hobb = new ArrayList<String>();
	TextView tvConfirm;
	Bundle bn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hobbies_mainlist);

		skipbutton =(ImageView) findViewById(R.id.skipbutton);
		bar = (ProgressBar) findViewById(R.id.progress);
		lv = (ListView) findViewById(R.id.listView1);
		tvConfirm =(TextView)findViewById(R.id.tv_confirm);
		
		// The launching intent must carry extras, or getExtras() returns null here; a missing
		// "myfinalpro" key gives a null bundle that is forwarded unchanged.
		bn =getIntent().getExtras().getBundle("myfinalpro");

		// call the background process here
		new Gethobbies().execute(new String[]{"name", "icon", "id"});

	}

	public class Gethobbies extends AsyncTask<String, android.R.integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			bar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url);
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
				// Decodes the body as ISO-8859-1 with an 8-character buffer and adds a newline
				// after each line read.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				response = sb.toString();
				// If the body is not a JSON array, a JSONException is thrown and caught, and
				// lstHobbies stays null.
				jarr = new JSONArray(response);

				// params hold the JSON keys for name, icon and id
				for (int i = 0; i < jarr.length(); i++) {

					jobj = jarr.getJSONObject(i);
					// getString throws if a key is missing, which ends parsing partway with the
					// lists partly filled.
					hobb.add(jobj.getString(params[0]));
					iconarr.add(jobj.getString(params[1]));
					idarr.add(jobj.getString(params[2]));

				}
				mStringArray = new String[hobb.size()];
				mStringArray = hobb.toArray(mStringArray);
				for (int i = 0; i < iconarr.size(); i++) {
					String icon = iconarr.get(i);
					// For example, an icon value "chess.png" becomes iURL followed by "chess.png".
					Urllist.add(iURL + icon);

				}
				iconurllist = new String[Urllist.size()];

				iconurllist = Urllist.toArray(iconurllist);
				
				lstHobbies = new ArrayList<HobbiesInfoBean>();

				// All four source lists have the same length because each pass of the first loop
				// adds one item to each.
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

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The result is always null; onPostExecute judges success by whether lstHobbies was
			// built.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			bar.setVisibility(View.GONE);
			if (lstHobbies == null) {
				Toast.makeText(ListMainActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
				return;
			}
			HobbiesBaseAdapterclass adapterclass = new HobbiesBaseAdapterclass(ListMainActivity.this, lstHobbies, Urllist, tvConfirm, skipbutton,bn);
			lv.setAdapter(adapterclass);

		}
	}

}
