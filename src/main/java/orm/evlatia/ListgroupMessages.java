/*
 * Shows one group's chat: it polls the server every 8 seconds for the group's messages, shows them
 * in a ListView, sends new messages and offers a group menu. The group id comes from the launching
 * intent and the user id from shared preferences. Both are appended to query URLs or posted as
 * form fields. A one-time admin-id lookup at creation decides whether the menu shows the admin
 * options. One Timer drives the polling and is cancelled when the screen is left or destroyed. The
 * flag field keeps polls from overlapping, and fetched lists are held in fields between the
 * background and UI steps.
 */
package orm.evlatia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.calridex.UserDatainfobean;
import com.seltavel.AdapterForUserMessages;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListgroupMessages extends Activity implements OnClickListener{

	/**
	 * Base query URLs; group or user ids are appended directly, so each ends with "=" ready for
	 * the value.
	 */
	String url="http://webapi.groupchat.example/V2/?reqType=listMsgFromGroup&groupId=",
		   url_adminid="http://webapi.groupchat.example/V2/?reqType=groupAdminId&groupId=",
		   url_leavegroup="http://webapi.groupchat.example/V2/?reqType=leaveGroup&userId=",
		   url_removegroup="http://webapi.groupchat.example/V2/?reqType=deleteGroup&groupId=";
	EditText et;
	ImageView bt,editgroup,back;
	/**
	 * response_id holds the admin id from GetAdminid and stays null until that task succeeds,
	 * which keeps the group menu inert; et_messgae keeps the last sent text so it can be restored
	 * on failure.
	 */
	String response,et_messgae,response_id,groupid,myuserid;
	UserDatainfobean userbean;
	InputStream is;
	JSONArray jarr;
	JSONObject jobj;
	/**
	 * Parallel lists, one entry per message at the same index, rebuilt on each poll and passed
	 * together to the adapter.
	 */
	ArrayList<String> msgIdlst,UserId1lst,GroupIdlst,Messagelst,Timelst,Namelst;
	SharedPreferences pref;
	ListView lv;
	ProgressDialog pb;
	/**
	 * Menu labels; their positions are the item indices switched on in onClick, so reordering them
	 * needs the switch changed too.
	 */
	String []editgroup_other={"Leave Group","Add Friend","People in the Group"};
	String[] editgroup_admin={"Leave Group","Add Friend","Remove People","Delete Group","People in the Group" };
	String jsonn,from="";
	/**
	 * True while a GetUserMessages task is running, so timer ticks skip starting another fetch
	 * until onPostExecute clears it.
	 */
	boolean flag=false;
	/**
	 * A cancelled Timer cannot schedule again, so once any path cancels it, polling stops for this
	 * activity instance.
	 */
	Timer t = new Timer();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_box);
		//Get Bundle extras
		pref=getApplicationContext().getSharedPreferences("EvlaTia",MODE_PRIVATE);
		groupid=getIntent().getStringExtra("groupid");
		//Get Ids
		et=(EditText) findViewById(R.id.et_message);
		bt=(ImageView) findViewById(R.id.bt_send);
		editgroup=(ImageView) findViewById(R.id.editgroup);
		lv = (ListView) findViewById(R.id.messages);
		back=(ImageView) findViewById(R.id.back);
		//Get my User id
		userbean = (UserDatainfobean) getApplication();
		// Empty string when no id was stored; it is then sent as the user id and compared against
		// the admin id.
		myuserid=pref.getString("myid", "");
		// Null unless the intent carries it; the value "notification" changes where back
		// navigation goes.
		from = getIntent().getStringExtra("from");
		
		//Calling Asynctask to get admin id in the group
		new GetAdminid().execute();
		
		//To show Dialog box on editgroup click
		editgroup.setOnClickListener(this);
		
		//Back to Arrow button
		back.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// When opened from a notification, the message list is started explicitly before
				// finishing; otherwise finishing alone returns to the screen below.
				if (from != null && from.equalsIgnoreCase("notification")) {
					t.cancel();
					Intent intent = new Intent(ListgroupMessages.this, MessageActivity.class);
					startActivity(intent);
					finish();
				} else {
					t.cancel();
					finish();
				}
			}
		});
		
		//Submit button clicked
		bt.setOnClickListener(this);
		
		// Starts polling right away alongside the admin lookup.
		runTask();
		
	}
	
	
	private void runTask() {
		// The TimerTask runs on the timer's background thread, and AsyncTask must be executed from
		// the main thread, hence runOnUiThread. First tick immediately, then every 8000 ms at
		// fixed rate.
		t.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!flag) {
							// These are the JSON field names read per message, in the order
							// doInBackground indexes them: [0] id, [1] userId1, [2] groupId, [3]
							// name, [4] message, [5] time.
							new GetUserMessages().execute("id", "userId1",
									"groupId", "name", "message", "time");
						}
					}
				});

			}
		}, 0, 8000);
	}


	public void onClick(View v) {
		switch (v.getId() /** to get clicked view id **/) 
		{
		
		case R.id.editgroup:
			// Null until GetAdminid returns, so the click is ignored until then.
			if(response_id!=null)
			{
			// Admin test: the trimmed server reply must equal the stored user id, ignoring case;
			// e.g. reply "42\n" trims to "42" and matches myid "42".
			if(response_id.equalsIgnoreCase(myuserid))
			{
			
			//Display editgroup Dialog box 
			AlertDialog.Builder builder1 = new AlertDialog.Builder(ListgroupMessages.this);
					   builder1.setItems(editgroup_admin, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								switch (item) {
								// Leave runs in place; on success it cancels polling and opens
								// MessageActivity.
								case 0:
									new Leavegroup().execute();
									break;
								case 1:
									// Navigation options pass the group id and finish this screen,
									// whose onDestroy then cancels the timer.
									Intent in=new Intent(ListgroupMessages.this,EditGroup_addfriend.class);
									in.putExtra("groupid", groupid);
									startActivity(in);
									finish();
									break;
								case 2:
									Intent ive=new Intent(ListgroupMessages.this,EditGroup_removefriend.class);
									ive.putExtra("groupid", groupid);
									startActivity(ive);
									finish();
									break;
								case 3:
									// Index 3 sends the deleteGroup request for this group behind
									// a blocking progress dialog.
									new removegroup().execute();
									break;
								case 4:
									Intent inte=new Intent(ListgroupMessages.this,ListgroupPeople.class);
									inte.putExtra("groupid", groupid);
									startActivity(inte);
									finish();
									break;
								default:
									break;
								}

							}
						});
					   // The cancel button only dismisses the dialog.
					   builder1.setPositiveButton(
							            "   Cancel ", 
							            new DialogInterface.OnClickListener() {
							                public void onClick(DialogInterface dialog, int id) {
							                   
							                }
							            });
					   
					   AlertDialog alert2 =builder1.create();
					      alert2.show();
			
			
		}
			else
			{
			//Display editgroup Dialog box 
			AlertDialog.Builder builder2 = new AlertDialog.Builder(ListgroupMessages.this);
						// Non-admin menu: indices 0 and 1 match the admin menu, but index 2 here
						// opens the people list.
						builder2.setItems(editgroup_other, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int item) {
									switch (item) {
									case 0:
										new Leavegroup().execute();
										break;
									case 1:
										Intent in=new Intent(ListgroupMessages.this,EditGroup_addfriend.class);
										in.putExtra("groupid", groupid);
										startActivity(in);
										finish();
										break;
									case 2:
										Intent inten=new Intent(ListgroupMessages.this,ListgroupPeople.class);
										inten.putExtra("groupid", groupid);
										startActivity(inten);
										finish();

									default:
										break;
									}

								}
							});
						builder2.setPositiveButton(
							            "   Cancel ", 
							            new DialogInterface.OnClickListener() {
							                public void onClick(DialogInterface dialog, int id) {
							                   
							                }
							            });
						
						AlertDialog alert2 =builder2.create();
						   alert2.show();
			}
		}
			break;

		case R.id.bt_send:
			// Sending and storing message values
			if(et.getText().toString().length()>0){
			et_messgae=et.getText().toString();
			et.setText("");
			hideKeyBoard(et);
			if (!et_messgae.equalsIgnoreCase("")) {
				new Sendmessage().execute();
			}
			}
			break;
			

		}
	}
	
	/**
	 * Keeps the dialog in pb so the group tasks' onPostExecute can dismiss it; it is not
	 * cancelable, so the user waits for the request.
	 */
	private void progressDialog(Activity m) {
		pb = new ProgressDialog(m);
		pb.setMessage("Please Wait....");
		pb.setIcon(R.drawable.green);
		pb.setTitle("");
		pb.setCancelable(false);
		pb.show();

	}
	
	
	
	//Code to get admin id of group
	public class GetAdminid extends AsyncTask<String, android.R.integer, String>{


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}		

		/**
		 * Posts the groupAdminId query and stores the whole body, trimmed, in response_id. It
		 * returns null in every case, and on failure response_id keeps its old value.
		 */
		@Override
		protected String doInBackground(String... urls) {

			try{
				StringBuilder sb_id = new StringBuilder(url_adminid);
				sb_id.append(groupid);
				String final_url = sb_id.toString();
				HttpParams Params = new BasicHttpParams();
				Params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
						HttpVersion.HTTP_1_1);
				HttpClient httpClient = new DefaultHttpClient(Params);
				HttpPost httpPost = new HttpPost(final_url);
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
				// The body is decoded as ISO-8859-1 line by line; newlines are re-added, and trim
				// drops the final one.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				response_id = sb.toString().trim();
				
	    	  
	  	}
		catch(UnsupportedEncodingException e){e.printStackTrace();} 
		catch(ClientProtocolException e){e.printStackTrace();} 
		catch(IOException e){e.printStackTrace();}
		return null;
	}

	}
						
	//Code to get User Messages from listsmsgFromgroup
	public class GetUserMessages extends AsyncTask<String, android.R.integer, ArrayList<String>>{


			/**
			 * Sets flag so the timer does not start another fetch while this one runs.
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				flag= true;
			}		

			/**
			 * The body must be a JSON array of objects carrying every named field; getString
			 * throws JSONException on a missing field, and the loop stops there.
			 */
			@Override
			protected ArrayList<String> doInBackground(String... params) {

				try{
					StringBuilder sb_group = new StringBuilder(url);
					sb_group.append(groupid);
					String finalurl = sb_group.toString();

					DefaultHttpClient httpClient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost(finalurl);
					HttpResponse httpResponse = httpClient.execute(httpPost);
					HttpEntity httpEntity = httpResponse.getEntity();
					is = httpEntity.getContent();

					BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"), 8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					is.close();
					response = sb.toString();
					// e.g.
					// [{"id":"7","userId1":"3","groupId":"9","name":"A","message":"hi","time":"t"}]
					// adds one entry to each of the six lists.
					jarr  = new JSONArray(response);

					msgIdlst=new ArrayList<String>();
					UserId1lst=new ArrayList<String>();
					GroupIdlst=new ArrayList<String>();
					Messagelst=new ArrayList<String>();
					Timelst=new ArrayList<String>();
					Namelst=new ArrayList<String>();
					
					
					for (int i = 0; i < jarr.length(); i++) {
						jobj= jarr.getJSONObject(i);
						msgIdlst.add(jobj.getString(params[0]));
						UserId1lst.add(jobj.getString(params[1]));
						GroupIdlst.add(jobj.getString(params[2]));
						Namelst.add(jobj.getString(params[3]));
						Messagelst.add(jobj.getString(params[4]));
						Timelst.add(jobj.getString(params[5]));
					}

				}
			catch(UnsupportedEncodingException e)	{e.printStackTrace();} 
			catch(ClientProtocolException e)	{e.printStackTrace();} 
			catch(IOException e)	{e.printStackTrace();}
			catch (JSONException e) {e.printStackTrace();}	    	  

			// Messagelst serves as the result marker. If the request fails before the lists are
			// rebuilt, it is the previous poll's list, or null before any success, in which case
			// onPostExecute keeps the current adapter.
			return Messagelst;
			}


			@Override
			protected void onPostExecute(ArrayList<String> result) {
				if(result != null){
				// A new adapter is set on each successful poll, built from all six lists plus
				// myuserid.
				AdapterForUserMessages adapterclass = new AdapterForUserMessages(ListgroupMessages.this,msgIdlst,UserId1lst,GroupIdlst,Namelst,Messagelst,Timelst,myuserid);
				lv.setAdapter(adapterclass);
				adapterclass.notifyDataSetChanged();
				}
				// Let the timer poll again even when this fetch failed
				flag = false;
			}
		}				
			
	
	public class Sendmessage extends AsyncTask<String, android.R.integer,String>{


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}		

		/**
		 * Posts the text, user id and group id as a UTF-8 form to sendMsgToGroup. sent becomes the
		 * text only if execute returns without an exception; the response body is not read.
		 */
		@Override
		protected  String doInBackground(String... urls) {
				// sending Message
				String sent = null;
				try 
				{
					HttpClient client = new DefaultHttpClient();

					HttpPost request = new HttpPost("https://webapi.groupchat.example/V2/?reqType=sendMsgToGroup");
					List value = new ArrayList();
					value.add(new BasicNameValuePair("msg", et_messgae));
					value.add(new BasicNameValuePair("userId1", myuserid));
					value.add(new BasicNameValuePair("groupId", groupid));

					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(value, "UTF-8");

					request.setEntity(entity);
					client.execute(request);
					sent = et_messgae;
					
					
				}
				 catch (UnsupportedEncodingException e) {e.printStackTrace();}
				 catch (ClientProtocolException e){ e.printStackTrace();}
				 catch (IOException e) {e.printStackTrace();}
				

				// Requests a refresh so the new message appears without waiting for the next timer
				// tick.
				new GetUserMessages().execute("id", "userId1", "groupId", "name", "message", "time");

				return sent;
			}


			@Override
			protected void onPostExecute(String result) {

				super.onPostExecute(result);
				// Null means the request threw; the text is put back into the box so it can be
				// resent.
				if (result == null) {
					Toast.makeText(ListgroupMessages.this, "Network Error", Toast.LENGTH_SHORT).show();
					et.setText(et_messgae);
					return;
				}

				et.setText("");
				et.clearFocus();
				
				
			}
	
	}		
	
	
	//Code for Removing group
	public class removegroup extends AsyncTask<String, android.R.integer, String>{


		/**
		 * Shows the blocking dialog before the deleteGroup request starts.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog(ListgroupMessages.this);
		}		

		@Override
		protected String doInBackground(String... urls) {

			try{
				StringBuilder sb_id = new StringBuilder(url_removegroup);
				sb_id.append(groupid);
				String final_url = sb_id.toString();
				HttpParams Params = new BasicHttpParams();
				Params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
						HttpVersion.HTTP_1_1);
				HttpClient httpClient = new DefaultHttpClient(Params);
				HttpPost httpPost = new HttpPost(final_url);
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				// Any readable response body counts as success, whatever it contains; only
				// exceptions yield null.
				return sb.toString();
	    	  
	  	}
		catch(UnsupportedEncodingException e){e.printStackTrace();} 
		catch(ClientProtocolException e){e.printStackTrace();} 
		catch(IOException e){e.printStackTrace();}
		return null;
			}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pb.dismiss();
			if (result == null) {
				Toast.makeText(ListgroupMessages.this, "Network Error", Toast.LENGTH_SHORT).show();
				return;
			}
			// On success polling stops and the message list opens; this activity is not finished
			// here.
			t.cancel();
			Intent in=new Intent(ListgroupMessages.this,MessageActivity.class);
			startActivity(in);
		}
 }
	
	
	
	
	
	
	
	
	//Code to Leave Group
		public class Leavegroup extends AsyncTask<String, android.R.integer, String>{


			/**
			 * Works like removegroup, but the leaveGroup query carries both the user id and the
			 * group id.
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog(ListgroupMessages.this);
			}		

			@Override
			protected String doInBackground(String... urls) {

				try{
					StringBuilder sb_id = new StringBuilder(url_leavegroup);
					// e.g. myid "3" and group "9" give ...leaveGroup&userId=3&groupId=9.
					sb_id.append(myuserid).append("&groupId=").append(groupid);
					String final_url = sb_id.toString();
					HttpParams Params = new BasicHttpParams();
					Params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
							HttpVersion.HTTP_1_1);
					HttpClient httpClient = new DefaultHttpClient(Params);
					HttpPost httpPost = new HttpPost(final_url);
					HttpResponse httpResponse = httpClient.execute(httpPost);
					HttpEntity httpEntity = httpResponse.getEntity();
					is = httpEntity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"), 8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					is.close();
					return sb.toString();
		    	  
		  	}
			catch(UnsupportedEncodingException e){e.printStackTrace();} 
			catch(ClientProtocolException e){e.printStackTrace();} 
			catch(IOException e){e.printStackTrace();}
			return null;
				}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				pb.dismiss();
				// Null only when the request threw; the dialog is already dismissed, so the user
				// can retry from the menu.
				if (result == null) {
					Toast.makeText(ListgroupMessages.this, "Network Error", Toast.LENGTH_SHORT).show();
					return;
				}
				t.cancel();
				Intent in=new Intent(ListgroupMessages.this,MessageActivity.class);
				startActivity(in);
			}
	 }
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes this activity; the notification case also opens
		// MessageActivity.
		super.onBackPressed();
		if (from != null && from.equalsIgnoreCase("notification")) {
			t.cancel();
			Intent intent = new Intent(ListgroupMessages.this, MessageActivity.class);
			startActivity(intent);
		} else {
			t.cancel();
			finish();
		}
	}
	
	private void hideKeyBoard(View v) {
		// Hides the soft keyboard using the edit box's window token, with no flags.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops polling when the activity is destroyed; cancel may already have run on another
		// path, and repeating it has no effect.
		t.cancel();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Checked on every resume, including the first after onCreate; without connectivity the
		// screen closes at once, and its onDestroy stops the timer.
		if (!Connectivity.checkConnectivity(ListgroupMessages.this)) 
		{
			Toast.makeText(getBaseContext(), "Internet Connectivity is not available" ,Toast.LENGTH_LONG).show();
			ListgroupMessages.this.finish();
		}
	}
}
