/*
 * Lets the user pick one of their approved friends and add that friend to a group whose id arrives
 * in the launching Intent. On create, the Friends task fetches the user's friend list, fills three
 * parallel lists (names, picture URLs, user ids) and hands them to the list adapter. Tapping a row
 * stores that friend's id in userid_selected and, after a yes/no dialog, a fresh addfriendtogroup
 * task posts the add request. That task shows the server's reply and then returns to
 * ListgroupMessages with the same group id, as the back button also does. Fields written in
 * doInBackground are read in onPostExecute, which AsyncTask runs after the background work
 * completes.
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
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditGroup_addfriend extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	
	
	ImageView back;
	JSONArray jarr,jarr2;
	JSONObject firstobj = new JSONObject();
	JSONObject Secondobj;
	JSONObject jobj,jobj2;
   
	ArrayList<String> iconarr = new ArrayList<String>();
	ArrayList<String> Namelst = new ArrayList<String>();
	ArrayList<String> iconarr2 = new ArrayList<String>();
	ArrayList<String> Urllist = new ArrayList<String>();
	ArrayList<Bitmap> collecticons  = new ArrayList<Bitmap>();
	Bitmap[] displayicons = {};
	String iconurllist_empty[] = {};
	String iconurllist[] = {},mStringArray[] = {};
	String iconsurl[] = {};
	BufferedReader reader;
    ListView lv;
    TextView tv_empty;
	InputStream is;	
	/**
	 * response holds the friend-list body, response_add holds the reply to the add call, and
	 * groupid is read once in onCreate.
	 */
	String response, groupid,response_add;
	UserDatainfobean userbean;
	SharedPreferences pref;
	/**
	 * userid_selected is written by onItemClick and read by addfriendtogroup, so each add request
	 * uses the most recently tapped row.
	 */
	String myuserid,userid_selected;
	TextView edittitle;
	ProgressBar bar;
	
	ArrayList<Bitmap> collecticons2  = new ArrayList<Bitmap>();
	String iconurllist2[] = {},mStringArray2[] = {};
	String iconsurl2[] = {};
	ArrayList<String> tagsfromurl = new ArrayList<String>();
	ArrayList<String> tagsfromurl2 = new ArrayList<String>();
	ArrayList<String> Useridlst = new ArrayList<String>();
	ArrayList<String> Useridlst2 = new ArrayList<String>();
	
	// list of friends
	String url = "https://webapi.friendsnet.example/V2/?reqType=listUserFriends&userId=";
	
	/**
	 * Created and executed once in onCreate; the back button cancels it.
	 */
	Friends friends;
	//add friend to group
	String url_addfriend = "https://webapi.friendsnet.example/V2/?reqType=addFriendToGroup&userId=";
	
	addfriendtogroup addfriendtogroup_2;
	ProgressDialog pb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.editgroup_add_removefriend);
	        pref = getApplicationContext().getSharedPreferences("EvlaTia", MODE_PRIVATE);
	       
	       tv_empty = (TextView)findViewById(R.id.tv_empty);
	       bar = (ProgressBar)findViewById(R.id.bar);
	        lv = (ListView)findViewById(R.id.lv_editgroup);
	        back = (ImageView)findViewById(R.id.back);
	        
	        // The launching Intent must carry a "groupid" extra; it goes into the add request and
	        // is passed back to ListgroupMessages.
	        groupid = getIntent().getExtras().getString("groupid");
	        edittitle = (TextView)findViewById(R.id.editgroup_title);
	        edittitle.setText("Add friend");
	         userbean = (UserDatainfobean) this.getApplication();
	       // Appended to the friend-list URL to identify whose friends are listed.
	       myuserid = pref.getString("myid", "");
	        
	        
	        friends = new Friends();
	       addfriendtogroup_2 = new addfriendtogroup();
	      	        
	        back.setOnClickListener(this);
	        lv.setOnItemClickListener(this);        	        
	        
	        
	        
	        // The three arguments are the JSON keys read from each friend object, in order name,
	        // picture, id, matching params[0..2] below.
	        friends.execute("name","profilePic","id");
	       
	}
	
	
public class Friends extends AsyncTask<String, Integer, String> {
		
		
		@Override
		protected void onPreExecute() {
			 super.onPreExecute();
				
				bar.setVisibility(View.VISIBLE);  
			
			 
			 
		}
		@Override
		protected String doInBackground(String... params) {
			 try {
				
				 StringBuilder sbb = new StringBuilder(url);
				  sbb.append(myuserid);
				 String finalurl = sbb.toString();
				 
					 HttpParams Params = new BasicHttpParams();
			            HttpProtocolParams.setVersion(Params, HttpVersion.HTTP_1_1);
			            HttpClient httpClient = new DefaultHttpClient(Params);
			            HttpPost httpPost = new HttpPost(finalurl);
			            
			                HttpResponse httpResponse = httpClient.execute(httpPost);
			                HttpEntity httpEntity = httpResponse.getEntity();
			          is  = httpEntity.getContent();          


					 // The body is decoded as ISO-8859-1 and rebuilt line by line with a newline
					 // after each line.
					 BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					is.close();			
					 response =  sb.toString();
					
					JSONArray jarry1 = new JSONArray(response);
					
					
					for (int i = 0; i < jarry1.length(); i++) 
					{
						firstobj = jarry1.getJSONObject(i);
						
						// Each top-level element carries "unapproved" and "approved" fields whose
						// values are themselves JSON array text.
						tagsfromurl.add(firstobj.getString("unapproved"));
						tagsfromurl2.add(firstobj.getString("approved"));
						
					}
					// Only element 0's "approved" text builds the list. An empty top-level array
					// makes get(0) throw IndexOutOfBoundsException, which is caught, leaving jarr2
					// null. Example:
					// [{"unapproved":"[]","approved":"[{\"name\":\"A\",\"profilePic\":\"p\",\"id\":\"7\"}]"}]
					// yields Namelst ["A"], iconarr ["p"], Useridlst ["7"].
					jarr2 = new JSONArray(tagsfromurl2.get(0));
					
					if (jarr2.length()>0) {

						for (int i = 0; i < jarr2.length(); i++) {

							jobj2 = jarr2.getJSONObject(i);

							// Namelst, iconarr and Useridlst are filled together so the same index
							// refers to the same friend; onItemClick depends on that alignment.
							Namelst.add(jobj2.getString(params[0]));
							iconarr.add(jobj2.getString(params[1]));
							Useridlst.add(jobj2.getString(params[2]));
						}
						
						mStringArray = new String[Namelst.size()];
						
				    	// toArray with a zero-length array returns a new array sized to Namelst,
				    	// so mStringArray ends up holding every name.
				    	mStringArray = Namelst.toArray(mStringArray2);
				    	
				    	
				    	iconurllist = new String[iconarr.size()];
						iconurllist = iconarr.toArray(iconurllist);
						
						
					} else {
						// With no approved friends this placeholder name is stored, but
						// onPostExecute attaches no adapter and shows tv_empty instead.
						Namelst.add("No Friends");
						
						mStringArray = new String[Namelst.size()];
						
						mStringArray = Namelst.toArray(mStringArray);

					}		
					
					
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {			
					e.printStackTrace();
				}catch (JSONException e) {			
					e.printStackTrace();
				}catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			return null;
		}
		@Override
		protected void onPostExecute(String result){

			super.onPostExecute(result);
			
			// The spinner is hidden first so it disappears on every outcome, including the error
			// toast.
			bar.setVisibility(View.GONE);
			
			// jarr2 stays null when the request or parsing failed
			if (jarr2 == null) {
				Toast.makeText(EditGroup_addfriend.this, "Network Error", Toast.LENGTH_SHORT).show();
				return;
			}
			if (jarr2.length()>0) {
				// The adapter gets the picture URLs, names and ids in the same order as the lists
				// onItemClick indexes.
				AdapterforAdd_RemovefriendtoGroup adapter = new AdapterforAdd_RemovefriendtoGroup(EditGroup_addfriend.this, iconarr, mStringArray, Useridlst,groupid);
				lv.setAdapter(adapter);
				
			} else {
				tv_empty.setText("No friends there to be added");
				tv_empty.setVisibility(View.VISIBLE);
			}
			
			
			 
		}
		
	}
	
public class addfriendtogroup extends AsyncTask<android.R.string, android.R.integer, android.R.string> {
		
		
		@Override
		protected void onPreExecute() {
			 super.onPreExecute();
			 // Reset before each run so a failed request is told apart from a previous run's
			 // reply.
			 response_add = null;
		    progressDialog(EditGroup_addfriend.this);		
			 
		}
		@Override
		protected android.R.string doInBackground(android.R.string... params) {
			 try {
				
				 StringBuilder sbb = new StringBuilder(url_addfriend);
				  // The request combines the tapped friend's id and this screen's group id, e.g.
				  // userId=7 and groupId=3 give ...userId=7&groupId=3.
				  sbb.append(userid_selected)
				  .append("&groupId=")
				  .append(groupid);
				 String finalurl = sbb.toString();
				 
					 HttpParams Params = new BasicHttpParams();
			            HttpProtocolParams.setVersion(Params, HttpVersion.HTTP_1_1);
			            HttpClient httpClient = new DefaultHttpClient(Params);
			            HttpPost httpPost = new HttpPost(finalurl);
			            
			                HttpResponse httpResponse = httpClient.execute(httpPost);
			                HttpEntity httpEntity = httpResponse.getEntity();
			          is  = httpEntity.getContent();          


					 BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					is.close();			
					 response_add =  sb.toString();
							
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {			
					e.printStackTrace();
				}
			return null;
		}
		@Override
		protected void onPostExecute(android.R.string result){

			super.onPostExecute(result);
			
			
			// pb was created by progressDialog in onPreExecute, so it is non-null here.
			pb.dismiss();
			// response_add stays null if the request threw
			if (response_add == null) {
				Toast.makeText(EditGroup_addfriend.this, "Network Error", Toast.LENGTH_SHORT).show();
				return;
			}
			 AlertDialog.Builder builder1 = new AlertDialog.Builder(EditGroup_addfriend.this);
				// The server's raw reply text becomes the dialog message.
				builder1.setMessage(response_add).setTitle("");
				builder1.setPositiveButton("ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Confirming the reply leaves this screen for the group's message list,
						// whatever the server answered.
						Intent i = new Intent(EditGroup_addfriend.this, ListgroupMessages.class);
						i.putExtra("groupid", groupid);
						
						startActivity(i);
						finish();
					}
				});
				AlertDialog dialog = builder1.create();
				dialog.show();
			 
		}
		
	}
	

	@Override
	public void onClick(View v) {
		// cancel(true) interrupts a running fetch; a cancelled AsyncTask skips onPostExecute, so
		// the list is not filled after leaving.
		friends.cancel(true);
		Intent i = new Intent(this, ListgroupMessages.class);
		i.putExtra("groupid", groupid);
		
		startActivity(i);
		finish();
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, final int position,
			long arg3) {
		// position indexes the parallel lists; rows exist only when the fetch found approved
		// friends.
		userid_selected = Useridlst.get(position);
		
		String friend_name = Namelst.get(position);
		
		  AlertDialog.Builder builder = new AlertDialog.Builder(EditGroup_addfriend.this);
		builder.setTitle("Do you wish to add "+ friend_name + " to your group");
	     builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
	             public void onClick(DialogInterface dialog, int id) {
	            	 
	            	 // An AsyncTask instance runs only once, so each add gets a new one; onStop
	            	 // cancels the latest.
	            	 addfriendtogroup_2 = new addfriendtogroup();
	            	 addfriendtogroup_2.execute();
	              }
	         });
	         builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
	             public void onClick(DialogInterface dialog, int id) {
	            	  
	             }
	         });
	    AlertDialog dialog = builder.create();
	     dialog.show();
		
		
	}
	private void progressDialog(Activity ctx) {
         
        // The dialog is not cancelable, so it stays up until addfriendtogroup's onPostExecute or
        // onStop dismisses it.
        pb = new ProgressDialog(ctx);
        pb.setMessage("Please Wait....");
        pb.setIcon(R.drawable.iconappandroid);
        pb.setTitle("");
        pb.setCancelable(false);    
         
        pb.show();
    }
	@Override
	    protected void onStop(){
	       super.onStop();
	       
	
			// addfriendtogroup_2 is set in onCreate, so it is non-null here. Cancelling it stops
			// its onPostExecute, so pb is dismissed here instead; pb is null until the first add
			// request.
			addfriendtogroup_2.cancel(true);
			if (pb!= null) {
			     
		   pb.dismiss();
			}
			
	    }
	  @Override
	    protected void onResume() {
	       super.onResume();
	       // Runs on every resume, so losing connectivity while the screen is in the background
	       // closes it on return.
	       if(!Connectivity.checkConnectivity(this)){
	           Toast.makeText(getBaseContext(), "Internet Connectivity is not available", Toast.LENGTH_LONG).show();
	   
	           finish();
	       }
	      
	    }

}
