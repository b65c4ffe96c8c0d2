/*
 * Shows a splash screen with a stored background while it asks the login endpoint whether the
 * given email belongs to a new account, then forwards the user's details to one of two profile
 * screens. onCreate copies the values from the "userInfoGoogle" bundle into fields. The
 * Createprofile task reads those fields on its background thread to build the request, and again
 * on the UI thread to rebuild the outgoing bundle. The activity finishes once it has started the
 * next screen, but stays open with a toast when no response text was obtained.
 */
package orm.evlatia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class PreparingProfile extends Activity
{

	//declaration
	private static String url="https://api.appservice.example/V2/?reqType=login&email=";
	String accountName;
	InputStream is;
	String Gender,Name,dob,Location,Finalpropic,facebookid,response;
	SharedPreferences pref;
	RelativeLayout rel_bg;
	/**
	 * Background choices indexed by the "bgset" preference; a stored value outside 0 to 4 would
	 * throw when the background is set.
	 */
	int[] bg={R.drawable.bg1,R.drawable.bg2,R.drawable.bg3,
			R.drawable.bg4,R.drawable.bg5};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		try
		{
			// Loads the AsyncTask class before any task is built; if the class cannot be found the
			// error is only printed and startup continues.
			Class.forName("android.os.AsyncTask");
		}
		catch(ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		pref=getApplicationContext().getSharedPreferences("EvlaTia",MODE_PRIVATE);

		//find view by id
		rel_bg=(RelativeLayout)findViewById(R.id.rel_bg);

		//get back ground image id from sharedpreferences
		rel_bg.setBackgroundResource(bg[pref.getInt("bgset", 0)]);

		// get the user info passed in the intent
		Bundle bundle=getIntent().getExtras().getBundle("userInfoGoogle");
		// The extras must hold a "userInfoGoogle" bundle; a missing key leaves its field null, and
		// that null is passed on unchanged in onPostExecute.
		accountName=bundle.getString("email");
		Gender=bundle.getString("gender");
		Name=bundle.getString("userNameView");
		dob=bundle.getString("dob");
		Location=bundle.getString("location");
		Finalpropic=bundle.getString("googleprofilepic");
		facebookid=bundle.getString("userfacebookId");

		// check with the server whether this account is a new user
		new Createprofile().execute();
	}

	public class Createprofile extends AsyncTask<String, android.R.integer, String>
	{

		@Override
		protected String doInBackground(String... params)
		{
			try 
			{
				StringBuilder sb=new StringBuilder(url);
				sb.append(accountName);
				String finalurl=sb.toString().trim();
				DefaultHttpClient httpClient=new DefaultHttpClient();
				HttpPost httpPost= new HttpPost(finalurl);
				HttpResponse httpResponse=httpClient.execute(httpPost);
				HttpEntity httpEntity=httpResponse.getEntity();
				// Kept in a field so the second block can read it; if the request threw, is keeps
				// its previous value (null on first use) and that read fails into the generic
				// catch.
				is=httpEntity.getContent();        

			} 
			catch (UnsupportedEncodingException e) 
			{
				e.printStackTrace();
			}
			catch (ClientProtocolException e) 
			{
				e.printStackTrace();
			}
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			try
			{
				// Reads as ISO-8859-1 and ends every line with a newline; response stays null when
				// reading fails, which onPostExecute treats as a network error.
				BufferedReader reader=new BufferedReader(new InputStreamReader(is,"iso-8859-1"), 8);
				StringBuilder sb= new StringBuilder();
				String line=null;
				while((line=reader.readLine())!=null)
				{
					sb.append(line+"\n");
				}
				is.close();
				Log.v("hello", ""+sb);
				response=sb.toString();
			}
			catch(Exception e)
			{
				Log.e("Buffer Error", "Error converting result "+e.toString());
			}

			Log.v("RESPONSE", ""+response);
			return response;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			if(result==null)
			{
				Toast.makeText(PreparingProfile.this, "Network Error", Toast.LENGTH_SHORT).show();
				return;
			}
			Bundle bundle = new Bundle();

			bundle.putString("email", accountName);
			bundle.putString("gender", Gender);
			bundle.putString("userNameView", Name);
			bundle.putString("dob", dob);
			bundle.putString("location", Location);
			bundle.putString("googleprofilepic", Finalpropic);
			// Only the trimmed text "New_User", in any letter case, leads to the new-user screen;
			// any other non-null response, including an error body, leads to the existing-user
			// screen.
			if(result.trim().equalsIgnoreCase("New_User"))
			{
				Intent intent=new Intent(getApplicationContext(),NewUserProfileActivity.class);
				intent.putExtra("userInfo", bundle);
				startActivity(intent);
			}

			else
			{	
				Intent intent=new Intent(getApplicationContext(),ExistingUserProfileActivity.class);
				intent.putExtra("userInfo", bundle);
				String check_home="0";
				intent.putExtra("check_home", check_home);
				startActivity(intent);
			}

			// Reached only after one of the two screens has been started, so the splash leaves the
			// back stack.
			finish();
		}
	}
}
