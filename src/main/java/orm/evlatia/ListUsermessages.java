/*
 * Shows and sends messages between the stored user "myid" (userid1) and the user passed as
 * "userid2". From onCreate, a Timer starts GetUserMessages on the UI thread every tick. That task
 * posts both ids, parses the JSON array reply into six parallel lists and rebuilds the ListView
 * adapter from them. The send button runs Sendmessage, which posts the text, parses its reply into
 * the same lists and then starts a fetch. Both tasks write the same list, response, jarr, jobj and
 * is fields.
 */
package orm.evlatia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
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
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListUsermessages extends Activity implements View.OnClickListener {

	ImageView bt, editbtn, back;
	EditText et;
	InputStream is;
	String url = "http://api.messaging.example/V2/?reqType=listMsgFromUser&userId1=";
	/**
	 * Polling gate: a timer tick starts a fetch only while this is false.
	 */
	boolean flag = false;
	String from="";

	String response, userid1, userid2, et_messgae;

	/**
	 * Parallel lists: position i in each one holds a field of the i-th message object in the last
	 * parsed reply.
	 */
	ArrayList<String> msgIdlst, UserId1lst, UserId2lst, Namelst, Messagelst,
			Timelst;
	ListView lv;
	JSONArray jarr;
	JSONObject jobj;
	GetUserMessages getUserMessages;
	Sendmessage sendmessage;
	ProgressDialog pb;
	/**
	 * Cancelled by the back button, onBackPressed and onDestroy; a cancelled Timer cannot be
	 * scheduled again.
	 */
	Timer t = new Timer();
	String jsonn;
	 SharedPreferences pref;
	 UserDatainfobean userbean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_box);
		pref = getApplicationContext().getSharedPreferences("EvlaTia", MODE_PRIVATE);
		
		et = (EditText) findViewById(R.id.et_message);
		bt = (ImageView) findViewById(R.id.bt_send);
		editbtn = (ImageView) findViewById(R.id.editgroup);
		back = (ImageView) findViewById(R.id.back);
		lv = (ListView) findViewById(R.id.messages);

		editbtn.setVisibility(View.GONE);
		
	
		pref.getString("myid", "");
		
		sendmessage = new Sendmessage();

		userid1 = pref.getString("myid", "");
		userid2 = getIntent().getStringExtra("userid2");
		// The value "notification", in any case, makes back open MessageActivity; null or anything
		// else just closes this screen.
		from=getIntent().getStringExtra("from");
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				t.cancel();
				if(from != null && from.equalsIgnoreCase("notification")){
					
					 Intent intent = null;
					 intent = new Intent(ListUsermessages.this,MessageActivity.class);
					 startActivity(intent);

					finish();
				}else{
					finish();
				}
			}
		});
		bt.setOnClickListener(this);
		runTask();
	}

	private void runTask() {
		// Poll the conversation every 8 seconds
		t.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				// Timer ticks run on the timer's own thread, so the task is started through
				// runOnUiThread; with delay 0 the first fetch starts at once and then every 8000
				// ms, and the six strings are the JSON keys GetUserMessages reads by position.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (flag == false) {
							new GetUserMessages()
									.execute(new String[] { "id", "userId1",
											"userId2", "name", "message", "time" });
						}
					}
				});

			}
		}, 0, 8000);

	}

	/**
	 * Posts the text held in et_messgae from userid1 to userid2 and expects the reply to be a JSON
	 * array of message objects, parsed into the shared lists.
	 */
	public class Sendmessage extends
			AsyncTask<String, android.R.integer, ArrayList<String>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<String> doInBackground(String... arg0) {
			ArrayList<String> sent = null;
			try {
				HttpClient client = new DefaultHttpClient();
				// The message goes out as a UTF-8 form with fields msg, userId1 and userId2; the
				// reply is read as ISO-8859-1 and rejoined line by line, with a newline after each
				// line.
				HttpPost request = new HttpPost(
						"https://api.messaging.example/V2/?reqType=sendMsg");

				List nameValuePairsList = new ArrayList();
				nameValuePairsList.add(new BasicNameValuePair("msg", et_messgae));
				nameValuePairsList.add(new BasicNameValuePair("userId1", userid1));
				nameValuePairsList.add(new BasicNameValuePair("userId2", userid2));
				UrlEncodedFormEntity urlentity = new UrlEncodedFormEntity(
						nameValuePairsList, "UTF-8");
				request.setEntity(urlentity);

				HttpResponse httpResponse = client.execute(request);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder stringb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					stringb.append(line + "\n");
				}

				is.close();
				response = stringb.toString();
				jarr = new JSONArray(response);
				Messagelst = new ArrayList<String>();
				msgIdlst = new ArrayList<String>();
				UserId1lst = new ArrayList<String>();
				UserId2lst = new ArrayList<String>();
				Timelst = new ArrayList<String>();
				Namelst = new ArrayList<String>();
				for (int i = 0; i < jarr.length(); i++) {
					jobj = jarr.getJSONObject(i);

					msgIdlst.add(jobj.getString("id"));
					UserId1lst.add(jobj.getString("userId1"));
					UserId2lst.add(jobj.getString("userId2"));
					Namelst.add(jobj.getString("name"));
					Messagelst.add(jobj.getString("message"));
					Timelst.add(jobj.getString("time"));

				}
				// sent becomes non-null only after the whole reply parses; any caught exception
				// leaves it null, which onPostExecute reports as a network error.
				sent = Messagelst;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// A fetch is started whether or not the send succeeded.
			new GetUserMessages().execute(new String[] { "id", "userId1",
					"userId2", "name", "message", "time" });
			return sent;
		}

		@Override
		protected void onPostExecute(ArrayList<String> result) {
			super.onPostExecute(result);
			// The text that onClick cleared is put back into the box so it can be sent again.
			if (result == null) {
				Toast.makeText(ListUsermessages.this, "Network Error", Toast.LENGTH_SHORT).show();
				et.setText(et_messgae);
				return;
			}
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The adapter is rebuilt from the lists just parsed, with userid1 passed as
					// the current user's id.
					AdapterForUserMessages adapterclass = new AdapterForUserMessages(
							ListUsermessages.this, msgIdlst, UserId1lst,
							UserId2lst, Namelst, Messagelst, Timelst, userid1);
					lv.setAdapter(adapterclass);
					adapterclass.notifyDataSetChanged();
				}
			});

		}
	}

	@Override
	public void onClick(View v) {
		// The text is copied into et_messgae before the box is cleared, because Sendmessage reads
		// that field and not the view; empty input sends nothing.
		if (et.getText().toString().length() > 0) {
			et_messgae = et.getText().toString();
			et.setText("");
			hideKeyBoard(et);
			if (!et_messgae.equalsIgnoreCase("")) {
				new Sendmessage().execute();
			}
		}

	}

	/**
	 * The six params name the JSON keys, in order, for msgIdlst, UserId1lst, UserId2lst, Namelst,
	 * Messagelst and Timelst.
	 */
	public class GetUserMessages extends
			AsyncTask<String, android.R.integer, ArrayList<String>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected ArrayList<String> doInBackground(String... arg0) {
			String messagesurl;
			try {

				// The ids are appended as they are: userid1 "12" and userid2 "34" give
				// "...reqType=listMsgFromUser&userId1=12&userId2=34".
				StringBuilder st = new StringBuilder(url);
				st.append(userid1);
				st.append("&userId2=");
				st.append(userid2);
				messagesurl = st.toString();

				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(messagesurl);
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder stringb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					stringb.append(line + "\n");
				}

				is.close();
				response = stringb.toString();
				jarr = new JSONArray(response);
				// Lists are replaced only after the reply parses as a JSON array, so a failure
				// before this point keeps the previous lists.
				Messagelst = new ArrayList<String>();
				msgIdlst = new ArrayList<String>();
				UserId1lst = new ArrayList<String>();
				UserId2lst = new ArrayList<String>();
				Timelst = new ArrayList<String>();
				Namelst = new ArrayList<String>();
				for (int i = 0; i < jarr.length(); i++) {
					jobj = jarr.getJSONObject(i);
					msgIdlst.add(jobj.getString(arg0[0]));
					UserId1lst.add(jobj.getString(arg0[1]));
					UserId2lst.add(jobj.getString(arg0[2]));
					Namelst.add(jobj.getString(arg0[3]));
					Messagelst.add(jobj.getString(arg0[4]));
					Timelst.add(jobj.getString(arg0[5]));
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// After an exception this is still returned: the old list if the request failed (null
			// if no fetch has succeeded yet), or a partial list if an object lacked a key.
			return Messagelst;
		}

		@Override
		protected void onPostExecute(ArrayList<String> result) {
			// A null result leaves the adapter untouched; otherwise the adapter is rebuilt on
			// every poll.
			if (result != null) {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						AdapterForUserMessages adapterclass = new AdapterForUserMessages(
								ListUsermessages.this, msgIdlst, UserId1lst,
								UserId2lst, Namelst, Messagelst, Timelst,
								userid1);
						lv.setAdapter(adapterclass);
						adapterclass.notifyDataSetChanged();

					}
				});

			}

		}

	}

	@SuppressWarnings("deprecation")
	private void progressDialog(Activity ac) {
		pb = new ProgressDialog(ac);
		pb.setMessage("Please Wait....");
		pb.setTitle("");
		pb.setCancelable(false);
		pb.show();

	}

	@Override
	public void onBackPressed() {
		// The timer is stopped so no more polls start; when the screen was opened from a
		// notification, MessageActivity is started as well.
		super.onBackPressed();
		t.cancel();
		
		if(from != null && from.equalsIgnoreCase("notification")){
			
			 Intent intent = null;
			 intent = new Intent(ListUsermessages.this,MessageActivity.class);
			 startActivity(intent);

			finish();
		}else{
			finish();
		}
		
	}

	private void hideKeyBoard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, including the first: with no connectivity a toast is shown and
		// the screen closes, and onDestroy then cancels the timer.
		boolean internetconnectivity=Connectivity.checkConnectivity(ListUsermessages.this);
		if(!internetconnectivity)
		{
			Toast.makeText(getBaseContext(),"Internet Connectivity is not available", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		t.cancel();
	}

}
