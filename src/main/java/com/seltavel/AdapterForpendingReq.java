/*
 * Shows pending friend requests as rows, each with a name, an optional picture and approve and
 * remove buttons. Each row is tagged with its user id. A button copies that id into the shared
 * addfrndId field and starts a background task. The task POSTs a url built from that id and myId,
 * reads the whole reply into reponse_frndrequest, then shows it in a dialog whose OK button opens
 * the friends list. Tapping the profile area opens that user's profile instead.
 */
package com.seltavel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.socialbrim.lazyloading.ImageLoader;
import com.calridex.UserDatainfobean;
import com.loopj.android.image.SmartImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

import orm.evlatia.Friends_List;
import orm.evlatia.PeopleProfile_friend;
import orm.evlatia.R;

public class AdapterForpendingReq extends BaseAdapter {

	private Context mContext;
	InputStream is;

	/**
	 * Written from the tapped row's tag just before a task starts and read by that task's
	 * doInBackground; one field serves every row and both task types.
	 */
	String addfrndId;
	/**
	 * Set by whichever task last read a reply and used as the dialog title; if a request throws,
	 * it keeps its earlier value, null before any reply.
	 */
	String reponse_frndrequest;
	String[] _imageurls;
	UserDatainfobean bean;

	ImageLoader imageManager;

	Bundle bn;

	ArrayList<HobbiesInfoBean> templstInfoBean = new ArrayList<HobbiesInfoBean>();

	String myId;

	String[] lsthobbies;
	TextView tvConfirm;

	ArrayList<String> Useridslst = new ArrayList<String>();

	private Bitmap bitmap;

	ArrayList<HobbiesInfoBean> lsthobbiesinfoBean;

	/**
	 * Both request urls end at userId1=; the tasks append the row's id, then &userId2= and myId.
	 */
	String send_url="http://api.chatnet.example/?reqType=approveRequest&userId1=";
	
	String send_url2 = "http://api.chatnet.example/?reqType=removeRequest&userId1=";
	
	/**
	 * lsthobbies sets the row count and row text; useridlst and imageurls are read at the same
	 * position.
	 */
	public AdapterForpendingReq(Activity context, String[] lsthobbies,ArrayList<String> useridlst, String myId,String[]imageurls) {

		this.mContext = context;
		this.lsthobbies = lsthobbies;
		this._imageurls=imageurls;
		this.Useridslst = useridlst;
		this.myId = myId;
		this.imageManager = new ImageLoader(mContext);
	}
	

	@Override
	public int getCount() {
		return lsthobbies.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		
		
		ViewHolder viewHolder=new ViewHolder();
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View line_text1=inflater.inflate(R.layout.listrow2, null); // get layout file dynamically

		// The row's id is stored as its tag, so each button listener reads the id of the row it
		// belongs to.
		line_text1.setTag(Useridslst.get(position));
		final String userid=Useridslst.get(position);
		
		viewHolder.text = (TextView) line_text1.findViewById(R.id.hb_text2);
		viewHolder.image = (SmartImageView) line_text1.findViewById(R.id.hblist_icons2);
		
		viewHolder.btn_addreq = (ImageButton) line_text1.findViewById(R.id.bt_approvereq);
		
		//remove send message button 		
		((ImageButton) line_text1.findViewById(R.id.bt_sendmesg)).setVisibility(View.GONE);
		
		// An empty imageurls array leaves every row without a picture; otherwise it needs an entry
		// for each position.
		if(_imageurls.length>0)
		{
			viewHolder.image.setImageUrl(_imageurls[position]);
		}
		
		viewHolder.btn_addreq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				// The id goes into the shared field because the task takes no parameters.
				addfrndId = (String) line_text1.getTag();
				
				new addfriend().execute();
				
			}
		});
		
		
		viewHolder.bt_removereq = (ImageButton) line_text1.findViewById(R.id.bt_removereq);
		
		viewHolder.bt_removereq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				addfrndId = (String) line_text1.getTag();
				
				new RemoveReq().execute();
				
			}
		});
		
		// Tapping the profile area opens PeopleProfile_friend with the row's id stored under regid
		// in a bundle, passed as the peopleprofilebundle extra.
		LinearLayout lout=(LinearLayout)line_text1.findViewById(R.id.profile_row);
		lout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i=new Intent(mContext,PeopleProfile_friend.class);
				Bundle bun=new Bundle();
				bun.putString("regid", userid);
				i.putExtra("peopleprofilebundle", bun);
				mContext.startActivity(i);
			}
		});
		
		viewHolder.text.setText(lsthobbies[position]);
		
		return line_text1;
	}
	
	
	/**
	 * Approves the request for addfrndId off the UI thread, then shows the server reply on the UI
	 * thread.
	 */
	public class addfriend extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				// With addfrndId 42 and myId 7, the url is send_url followed by 42&userId2=7.
				StringBuilder sbb = new StringBuilder(send_url);
				sbb.append(addfrndId);
				sbb.append("&userId2=");
				sbb.append(myId);
				String approveurl = sbb.toString();
				HttpClient client = new DefaultHttpClient();
				HttpPost request = new HttpPost(approveurl);
				// The POST has no body; both ids travel in the query string.
				HttpResponse httpResponse = client.execute(request);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent(); // return Http Connection of
												// inputStream
				// Read response to string

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;

				// Each line gets a trailing newline, so a one-line reply "ok" is stored as "ok"
				// plus a newline.
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				reponse_frndrequest = sb.toString();
				Log.v("response from url", reponse_frndrequest);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			
			AlertDialog.Builder alertavail = new AlertDialog.Builder(mContext);
			// The raw reply text becomes the dialog title without any parsing.
			alertavail.setTitle(reponse_frndrequest);
			
			alertavail.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				

				@Override
				public void onClick(DialogInterface dialog, int id) {
				
					// OK opens the friends list whatever the reply said.
					Intent intent = new Intent(mContext, Friends_List.class);
					mContext.startActivity(intent);
				}

			});

			AlertDialog ad = alertavail.create();
			ad.show();
			
			
		}

	}
	
	
	
	/**
	 * Same flow as addfriend, but the url starts from send_url2, so the row's id and myId form a
	 * remove request.
	 */
	public  class RemoveReq extends AsyncTask<String, Integer, String>
	{
		@Override
		protected String doInBackground(String... params) {
			try {
				StringBuilder sbb = new StringBuilder(send_url2);
				sbb.append(addfrndId);
				sbb.append("&userId2=");
				sbb.append(myId);
				String removeurl = sbb.toString();
				HttpClient client = new DefaultHttpClient();
				HttpPost request = new HttpPost(removeurl);
				HttpResponse httpResponse = client.execute(request);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent(); // return Http Connection of
												// inputStream
				// Read response to string

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;

				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				reponse_frndrequest = sb.toString();
				Log.v("response from url", reponse_frndrequest);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			
			AlertDialog.Builder alertavail = new AlertDialog.Builder(mContext);
			alertavail.setTitle(reponse_frndrequest);
			
			alertavail.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				

				@Override
				public void onClick(DialogInterface dialog, int id) {
				
					Intent intent = new Intent(mContext, Friends_List.class);
					mContext.startActivity(intent);
				}

			});

			AlertDialog ad = alertavail.create();
			ad.show();
			
			
		}
		
	}

	static class ViewHolder {
		public SmartImageView image;
		public TextView text;
		public ImageButton btn_addreq;
		public ImageButton bt_removereq;
	}

}
