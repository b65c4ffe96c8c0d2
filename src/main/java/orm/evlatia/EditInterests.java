/*
 * Shows the list of hobbies for editing. onCreate starts Gethobbies, which posts to the hobbies
 * endpoint and reads each entry's name, icon and id into parallel lists. It then prefixes each
 * icon with the icon base path and wraps every entry in a HobbiesInfoBean. onPostExecute hands
 * those beans, the full icon URLs and the confirm text view to AdapterforEditHobbies. The
 * side-panel button opens MenuActivity as a slide-out menu.
 */
package orm.evlatia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calridex.UserDatainfobean;
import com.telveto.android.slideout.SlideoutActivity;
import com.seltavel.AdapterforEditHobbies;
import com.seltavel.HobbiesInfoBean;
import com.evlatia.slide.MenuActivity;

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
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditInterests extends Activity implements View.OnClickListener{

	JSONObject jobj;
	ArrayList<String> iconarr = new ArrayList<String>();
	ArrayList<String> idarr = new ArrayList<String>();
	ArrayList<String> Urllist = new ArrayList<String>();
	ArrayList<Bitmap> collecticons = new ArrayList<Bitmap>();
	Bitmap[] displayicons = new Bitmap[0];
	String[] iconurllist = new String[0],mStringArray = new String[0],
			iconsurl = new String[0];
	ArrayList<String> hobb = new ArrayList<String>();
	InputStream is;

	String response;
	JSONArray jarr;
	ListView lv;
	Bundle bn;
	static final String url = "http://webapi.service.example/V2/?reqType=hobbies";
	/**
	 * Base path that each hobby's icon value is appended to, so each icon URL is this prefix
	 * followed by the icon field.
	 */
	static final String iURL = "http://webapi.service.example/V2/images/hobbyIcons/";
	ArrayList<HobbiesInfoBean> lstHobbies;
	UserDatainfobean infoBean;

	ImageView buttontop;
	TextView tvConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.edithobbieslist);
		lv = (ListView)findViewById(R.id.listView1);
		buttontop = (ImageView)findViewById(R.id.sidepanelbtn);
	
		buttontop.setOnClickListener(this);
		// Gives the application-wide bean a reference to this activity before loading starts.
		infoBean = (UserDatainfobean)getApplication().getApplicationContext();
		infoBean.setActivityContext(this);
		// The arguments are the JSON keys read for each hobby: name, icon and id, in that order.
		new Gethobbies().execute("name","icon","id");
		// Looked up after the task starts, but it is read only in onPostExecute, which runs on the
		// UI thread after onCreate has returned.
		tvConfirm = (TextView)findViewById(R.id.tv_confirm);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.sidepanelbtn:
			
		try
		{
			// Converts 40 dp to pixels for the slide width, e.g. 80 px on a screen with density
			// 2.0.
			int menuSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
			// Prepares the slide-out with this screen's inner content before MenuActivity starts;
			// any failure here is swallowed and the menu simply does not open.
			SlideoutActivity.prepare(EditInterests.this, R.id.inner_content, menuSize, buttontop, "0", "CattleFaxData");
			startActivity(new Intent(EditInterests.this, MenuActivity.class));
			// Passing 0, 0 turns off the default activity transition animation.
			overridePendingTransition(0, 0);

		}
		catch(Exception ex)
		{

		}
		break;
		}
	}

	public class Gethobbies extends AsyncTask<String, android.R.integer, String> {


		@Override
		protected String doInBackground(String... params) {

			HttpClient httpClient;
			HttpPost httpPost;
			HttpEntity httpEntity ;
			HttpResponse httpResponse;
			BufferedReader reader;
			try {

				HttpParams Params = new BasicHttpParams();
				Params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				httpClient = new DefaultHttpClient(Params);

				httpPost = new HttpPost(url);
				httpResponse = httpClient.execute(httpPost);
				httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
				reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while((line = reader.readLine()) != null)
				{   
					sb.append(line+"\n");
				}
				is.close();
				response = sb.toString();
				// The body must be a JSON array of hobby objects, each supplying the three keys
				// given in params.
				jarr =  new JSONArray(response);
				int i;
				for (i = 0; i < jarr.length(); i++) {
					jobj = jarr.getJSONObject(i);	
					hobb.add(jobj.getString(params[0]));
					iconarr.add(jobj.getString(params[1]));
					idarr.add(jobj.getString(params[2]));
				}
				mStringArray = new String[hobb.size()];
				mStringArray = hobb.toArray(mStringArray);
				// Builds full icon URLs in the same order, e.g. an icon value of a.png becomes
				// iURL followed by a.png.
				for(i=0;i<iconarr.size();i++)
				{
					String s = iconarr.get(i);
					Urllist.add(iURL+s);  
				}

				iconurllist = new String[Urllist.size()];
				iconurllist = Urllist.toArray(iconurllist);
				lstHobbies = new ArrayList<HobbiesInfoBean>();	

				// Indexes stay aligned because all four lists were filled in the same order, one
				// entry per hobby.
				for(i =0;i<Urllist.size();i++)
				{
					HobbiesInfoBean infoBean = new HobbiesInfoBean();
					infoBean.setHobbyName(hobb.get(i));
					infoBean.setImageUrl(Urllist.get(i));
					infoBean.setId(idarr.get(i));
					infoBean.setIcons(iconarr.get(i));
					lstHobbies.add(infoBean);
				}
				// Consumes any remaining entity content so the connection's resources are
				// released.
				if (httpResponse.getEntity() != null) { httpResponse.getEntity().consumeContent(); }
			}
			catch(UnsupportedEncodingException e ){
				e.printStackTrace();
			} 
			catch (ClientProtocolException e) {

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

			// Runs on the UI thread after loading; the adapter gets the beans, the icon URLs and
			// the confirm text view.
			AdapterforEditHobbies adapterclass = new AdapterforEditHobbies(EditInterests.this,lstHobbies,Urllist,tvConfirm);
			lv.setAdapter(adapterclass);
		}
	}
}
