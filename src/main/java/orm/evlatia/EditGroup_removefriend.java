/*
 * Lets the user pick members to remove from a group. On creation the activity reads the group id
 * from its launching intent and runs Friendsingroup. That task posts to the member-list endpoint,
 * fills the parallel name, picture and id lists while skipping the current user, and hands them to
 * the list adapter. Tapping a row stores that member's id in userid_selected; after a yes in the
 * confirm dialog, removefriendfromgroup posts the leave request and shows the server's reply. Both
 * the back button and the reply dialog's OK return to ListgroupMessages with the same group id.
 */
package orm.evlatia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the back image and its own item listener for the member list.
 */
public class EditGroup_removefriend extends Activity implements 
View.OnClickListener, AdapterView.OnItemClickListener{

	ListView lv;
	ProgressBar bar;
	JSONObject jobj,jobj2,firstobj = new JSONObject();
	/**
	 * The group id is appended directly to this string, so it must end with the parameter name and
	 * its equals sign.
	 */
	String url = "http://webapi.service.example/V2/?reqType=listPeopleInGroup&groupId=";
	JSONArray jarr,jarr2;
	TextView edittitle;
	SharedPreferences pref;
	ArrayList<String> iconarr = new ArrayList<String>();
	ArrayList<String> Namelst = new ArrayList<String>();
	ArrayList<String> iconarr2 = new ArrayList<String>();
	ArrayList<String> Urllist = new ArrayList<String>();
	ArrayList<Bitmap> collecticons = new ArrayList<Bitmap>();
	Bitmap[] displayicons = new Bitmap[0];
	String[] iconurllist_empty = new String[0],iconurllist = new String[0],mStringArray = new String[0],
			iconsurl = new String[0];
	ArrayList<Bitmap> collecticons2 = new ArrayList<Bitmap>();
	String[] iconurllist2 = new String[0],mStringArray2 = new String[0],
			iconsurl2 = new String[0];
	ArrayList<String> tagsfromurl = new ArrayList<String>();
	ArrayList<String> tagsfromurl2 = new ArrayList<String>();
	InputStream is;
	/**
	 * Holds member ids in the same order as Namelst and iconarr, so one list position picks the
	 * same member across all three.
	 */
	ArrayList<String> 	Useridlst = new ArrayList<String>();
	ArrayList<String> 	Useridlst2 = new ArrayList<String>();
	/**
	 * userid_selected is written by onItemClick and read by removefriendfromgroup on its
	 * background thread; response_remove stays null unless the leave request's reply was read in
	 * full.
	 */
	String myuserid,groupid,userid_selected,response,response_remove;
	BufferedReader reader;
	ProgressDialog pb;
	UserDatainfobean userbean;
	JSONObject Secondobj;
	String removeurl = "http://webapi.service.example/V2/?reqType=leaveGroup&userId=";
	ImageView back;
	/**
	 * Created once together with the activity, so the member list loads once per activity
	 * instance; onClick cancels it when leaving.
	 */
	Friendsingroup friendsingroup = new Friendsingroup();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.editgroup_add_removefriend);

		pref=getApplicationContext().getSharedPreferences("EvlaTia", MODE_PRIVATE); 
		bar = (ProgressBar)findViewById(R.id.bar);
		lv = (ListView)findViewById(R.id.lv_editgroup);
		back = (ImageView)findViewById(R.id.back);

		// Expects a "groupid" extra; it is used by both requests and passed back when returning to
		// the group screen.
		groupid = getIntent().getExtras().getString("groupid");
		edittitle = (TextView)findViewById(R.id.editgroup_title);
		edittitle.setText("Remove People");
		
		userbean=(UserDatainfobean)getApplication();	
		// Read with an empty default; the loaded list leaves out only members whose id equals this
		// value, ignoring case.
		myuserid = pref.getString("myid", "");

		back.setOnClickListener(this);
		lv.setOnItemClickListener(this);
		
		  // The three arguments are the JSON keys read from each member object: params[0] is the
		  // name, params[1] the picture and params[2] the id.
		  friendsingroup.execute("name","profilePic","id");
	}

	@Override
	public void onClick(View v) {
		 // Stops the member load before leaving, so its onPostExecute does not run and set an
		 // adapter on a finishing activity.
		 friendsingroup.cancel(true);
		Intent intent = new Intent(EditGroup_removefriend.this,ListgroupMessages.class);
		intent.putExtra("groupid", groupid);
		startActivity(intent);
		finish();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {

		// The position maps straight into the parallel lists; the chosen id is kept in a field
		// because the removal task reads it later.
		userid_selected = Useridlst.get(position);
		String friend_name = Namelst.get(position);

		AlertDialog.Builder builder = new AlertDialog.Builder(EditGroup_removefriend.this);
		builder.setTitle("Do you wish to remove "+friend_name+" from your group");
		builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				// Only the yes button starts removal; No just closes the dialog.
				new removefriendfromgroup().execute();

			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

			}
		});

		// Create the alert dialog
		AlertDialog dialog = builder.create();
		// for showing the dialog box
		dialog.show();

	}

	/**
	 * 
	 *	Loads the members of the group, leaving out the current user.
	 *
	 */
	public  class Friendsingroup extends AsyncTask<String, Integer, String> {

		/**
		 * Shows the inline progress bar until onPostExecute hides it.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			bar.setVisibility(View.VISIBLE);		
		}

		@Override
		protected String doInBackground(String... params) {

			HttpClient httpClient;
			HttpPost httpPost;
			HttpEntity httpEntity ;
			HttpResponse httpResponse;

			try {
				// Builds the member-list request by appending the group id, e.g. group id 42
				// becomes the groupId value 42.
				StringBuilder sbb = new StringBuilder(url);
				sbb.append(groupid);
				String finalurl = sbb.toString();
				HttpParams Params = new BasicHttpParams();
				Params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				httpClient = new DefaultHttpClient(Params);
				httpPost = new HttpPost(finalurl);
				httpResponse = httpClient.execute(httpPost);
				httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
				// Reads the body as ISO-8859-1 line by line, adding a newline after each line, so
				// the JSON text keeps its line breaks.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while((line = reader.readLine()) != null)
				{   
					sb.append(line+"\n");
				}
				is.close();
				response = sb.toString();

				if(response!=null)
				{
					// The response must be a top-level JSON array; a JSONException ends parsing
					// and keeps whatever rows were already added.
					jarr2 =  new JSONArray(response);
					if(jarr2.length()>0)
					{
						for (int i = 0; i < jarr2.length(); i++) {
							jobj2 = jarr2.getJSONObject(i);

							 // Skips the current user: with three members where one id equals
							 // myuserid ignoring case, two rows are added to each list.
							 if(!jobj2.getString(params[2]).equalsIgnoreCase(myuserid))
							 {
								 Namelst.add(jobj2.getString(params[0]));
								 iconarr.add(jobj2.getString(params[1]));
								 Useridlst.add(jobj2.getString(params[2]));
							 }		

						}
						// Copies the names into an array for the adapter; iconurllist gets the
						// picture values the same way.
						mStringArray = new String[Namelst.size()];
						mStringArray = Namelst.toArray(mStringArray2);
						iconurllist = new String[iconarr.size()];
						iconurllist = iconarr.toArray(iconurllist);

					}
				}
				else
				{
					Namelst.add("No Friends");
					mStringArray = new String[Namelst.size()];
					mStringArray = Namelst.toArray(mStringArray);
				}

			}catch (ClientProtocolException e) {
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
			bar.setVisibility(View.GONE);
			// The adapter receives the raw picture values in iconarr, the name array, the id list
			// and the group id.
			if(response!=null)
				
			{
				AdapterforAdd_RemovefriendtoGroup adapterclass = new AdapterforAdd_RemovefriendtoGroup(EditGroup_removefriend.this
						,iconarr,mStringArray,Useridlst,groupid);
				lv.setAdapter(adapterclass);
			}

		}
	}
	/**
	 * CALL BACK TO REMOVE FRIEND FROM GROUP
	 *
	 */
	public class removefriendfromgroup extends AsyncTask<android.R.string, android.R.integer, android.R.string> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Reset before each run so that a failed request, whose exception is swallowed below,
			// leaves it null and is reported as a network error.
			response_remove = null;
			progressDialog(EditGroup_removefriend.this);		
		}
		@Override
		protected android.R.string doInBackground(android.R.string... params) {

			HttpClient httpClient;
			HttpPost httpPost;
			HttpEntity httpEntity ;
			HttpResponse httpResponse;

			try {
				StringBuilder sbb = new StringBuilder(removeurl);
				// Adds the selected member id and the group id, e.g. user 7 in group 42 yields
				// userId=7&groupId=42.
				sbb.append(userid_selected).append("&groupId=").append(groupid);
				String finalurl = sbb.toString();
				HttpParams Params = new BasicHttpParams();
				Params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				httpClient = new DefaultHttpClient(Params);
				httpPost = new HttpPost(finalurl);
				httpResponse = httpClient.execute(httpPost);
				httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while((line = reader.readLine()) != null)
				{   
					sb.append(line+"\n");
				}
				is.close();
				// Set only after the whole body is read, so a failure partway through leaves it
				// null.
				response_remove = sb.toString();


			}catch(Exception e){
				
			}
			return null;
		}		

		@Override
		protected void onPostExecute(android.R.string result) {
			super.onPostExecute(result);
			// Closes the dialog opened in onPreExecute before the outcome is shown.
			pb.dismiss() ;
			if (response_remove == null) {
				Toast.makeText(EditGroup_removefriend.this, "Network Error", Toast.LENGTH_SHORT).show();
				return;
			}
			AlertDialog.Builder builder1 = new AlertDialog.Builder(EditGroup_removefriend.this);
			// Shows the server's reply text as it is; pressing OK reopens ListgroupMessages for
			// the same group and finishes this screen.
			builder1.setMessage(response_remove);
			builder1.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					Intent intent = new Intent(EditGroup_removefriend.this,ListgroupMessages.class);
					intent.putExtra("groupid", groupid);
					startActivity(intent);
					finish();

				}
			});

			// Create the alert dialog
			AlertDialog dialog = builder1.create();
			// for showing the dialog box
			dialog.show();

		}
	}

	/**
	 * Keeps the dialog in pb so removefriendfromgroup can dismiss it; the user cannot cancel it,
	 * so the screen stays blocked until the request returns.
	 */
	private void progressDialog(Activity activity)
	{
		pb = new ProgressDialog(activity);
		pb.setMessage("Please Wait....");
		pb.setIcon(R.drawable.iconappandroid);
		pb.setTitle("");
		pb.setCancelable(false);
		pb.show();
	} 
	@Override
	protected void onResume() {
		super.onResume();


		// Checked on every resume; without connectivity the activity shows a toast and closes
		// itself.
		boolean InterNetCheck=Connectivity.checkConnectivity(EditGroup_removefriend.this);
		if(!InterNetCheck)
		{
			Toast.makeText(getBaseContext(), "Internet Connectivity is not available", Toast.LENGTH_LONG).show();
			finish();
		}
	}
}
