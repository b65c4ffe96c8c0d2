/*
 * Handles Google Cloud Messaging callbacks: incoming push messages become status-bar notifications
 * whose tap target depends on the message's data1 type, and each new registration id is saved and
 * reported to the server. onMessage passes event messages, with their event fields packed into a
 * Bundle, to generateEventNotification and sends every other type to generateNotification. Both
 * builders post with notification id 0, so each new notification replaces the one before it.
 * onRegistered stores the id on the application object and in the EvlaTia preferences, and
 * RegisterUserDevice sends it with the user id in the background.
 */
package orm.evlatia;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.calridex.UserDatainfobean;
import com.google.android.gcm.GCMBaseIntentService;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class GCMIntentService extends GCMBaseIntentService {
	
	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}
	SharedPreferences myPrefs;
	UserDatainfobean globalClass;
	
	private static final String TAG = "GCMIntentService";

	@SuppressWarnings("deprecation")
	private static void generateNotification(Context context, String message,String notificationfrm,String fromid,String toid,String groupid) {

		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.iconappandroid,
				message, when);
		String title = context.getString(R.string.app_name);
		// The main activity is the default target, so "info" and any unrecognised type open it.
		Intent notificationIntent = new Intent(context, GoogleMainActivity.class);

		if(notificationfrm.equalsIgnoreCase("chat"))
		{
			// A chat whose sender id is the text "zero" counts as a group message and opens the
			// group thread; any other chat opens the one-to-one thread, keyed by the toid
			// argument.
			if(fromid.equalsIgnoreCase("zero"))
			{
				 notificationIntent = new Intent(context,ListgroupMessages.class);  
				 notificationIntent.putExtra("groupid", groupid);
				 notificationIntent.putExtra("from", "notification");
			}
			else
			{
				notificationIntent = new Intent(context,ListUsermessages.class);
				notificationIntent.putExtra("userid2", toid);
				notificationIntent.putExtra("from", "notification");
			}
		}
		
		else if(notificationfrm.equalsIgnoreCase("event"))
		{
			notificationIntent = new Intent(context, MainEventScreen.class);	
			
			
		}
		
		else if(notificationfrm.equalsIgnoreCase("info"))
		{
			
		}
		
		
	
		// Request code 0 and no flags are used for every notification.
		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);

		notification.setLatestEventInfo(context, title, message, intent);
		// Auto-cancel removes the notification when tapped, and the defaults add the system sound,
		// lights and vibration.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notificationManager.notify(0, notification);

	}

	@SuppressWarnings("deprecation")
	private static void generateEventNotification(Context context, Bundle b, String message) {

		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.iconappandroid,
				message, when);
		String title = context.getString(R.string.app_name);
		Intent notificationIntent = null;
  
		 // The whole event Bundle rides along as the "bundle" extra, so the event screen can show
		 // the event without another lookup.
		 notificationIntent = new Intent(context,MainEventScreen.class);  
		 notificationIntent.putExtra("bundle", b); 
		 notificationIntent.putExtra("from", "notification");
		
		
		
	
		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);

		notification.setLatestEventInfo(context, title, message, intent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notificationManager.notify(0, notification);

	}

	@Override
	protected void onError(Context arg0, String arg1) {
	

		Log.v("errrooorr", arg1);
		// Every error is logged once, and any code other than SERVICE_NOT_AVAILABLE is logged a
		// second time as unrecoverable.
		if (!"SERVICE_NOT_AVAILABLE".equals(arg1)) {
			Log.i("Unrecoverable error", "Received error: " + arg1);
		}

	}

	@Override
	protected boolean onRecoverableError(Context arg0, String arg1) {

		return super.onRecoverableError(arg0, arg1);
	}

	@Override
	protected void onMessage(Context arg0, Intent arg1)
	{

	// data1 names the message type, compared without regard to case, and it decides which builder
	// runs.
	String notificationfrm= arg1.getStringExtra("data1");
	
	
	
 
	
				if(notificationfrm.equalsIgnoreCase("event"))
				{
					 Bundle b = new Bundle();
						
					 b.putString("name", arg1.getStringExtra("ename"));
					 b.putString("data1", arg1.getStringExtra("data1"));
					 b.putString("id", arg1.getStringExtra("id"));
					 b.putString("image", arg1.getStringExtra("image"));
					 b.putString("location", arg1.getStringExtra("location"));
					 b.putString("latitude", arg1.getStringExtra("latitude"));
					 b.putString("longitude", arg1.getStringExtra("longitude"));
					 b.putString("time", arg1.getStringExtra("time"));
					 b.putString("reoccurring", arg1.getStringExtra("reoccurring"));
					 b.putString("date", arg1.getStringExtra("date"));
					 // The incoming extra is "groupId" but it is stored under "groupid".
					 b.putString("groupid", arg1.getStringExtra("groupId"));
					
				 
					 generateEventNotification(arg0, b	,  arg1.getStringExtra("message"));
					
				}
				else{
				  generateNotification(arg0, arg1.getStringExtra("message"),
								 arg1.getStringExtra("data1"), arg1.getStringExtra("userId1") , arg1.getStringExtra("userId2") , arg1.getStringExtra("groupId"));
				  
				}
	
	
	}

	

	@Override
	protected void onRegistered(Context context, String regId)
	{
		myPrefs = getSharedPreferences("EvlaTia",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		globalClass=(UserDatainfobean)getApplication();
		globalClass.setDeviceId(regId);
		RegisterUserDevice  RegisterUserDeviceObj=new RegisterUserDevice();
		// The user id comes from the same preferences, defaulting to an empty string; the network
		// call runs in the background while the id is saved locally right away.
		RegisterUserDeviceObj.execute(myPrefs.getString("myid", ""),regId);
		prefsEditor.putString("RegistrationId",  regId);
		// commit writes synchronously, so the id is on disk before this callback returns.
		prefsEditor.commit();

	}

	@Override
	protected void onUnregistered(Context context, String registrationId)
	{
		Log.v("", "i did it");

	}

	class RegisterUserDevice extends AsyncTask<String, android.R.integer, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			String userId=params[0];
			String deviceId="&reg="+params[1];
			// For user id 42 and registration id abc the query becomes
			// reqType=addReg&userId=42&reg=abc; neither value is URL-encoded.
			String registerurl = "http://api.example/?reqType=addReg&userId="+userId+deviceId;
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(registerurl);
			HttpResponse httpResponse;
			try
			{
				httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				// Only the response entity object is logged; its content is never read, and the
				// task always returns null.
				Log.v("userreg",""+httpEntity);
			} catch (ClientProtocolException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}

			return null;
		}

	}
}
