/*
 * Builds one row per friend from parallel inputs (names, user ids, photo urls) and wires three
 * click targets on each row. The message button opens ListUsermessages with the row's id. The
 * remove button runs RemoveReq in the background, which posts the friend id and myId to the server
 * and shows the reply in a dialog whose OK button opens Friends_List. Tapping the row body opens
 * PeopleProfile_friend. The row's id lives in its view tag and is read back when a button is
 * clicked.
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
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.socialbrim.lazyloading.ImageLoader;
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
import orm.evlatia.ListUsermessages;
import orm.evlatia.PeopleProfile_friend;
import orm.evlatia.R;

/**
 * Listview adapter for friend rows with message and remove buttons.
 */
public class AdapterforHobbiesinexistingprofile2 extends BaseAdapter 
{
	private Context mContext;
	ArrayList<HobbiesInfoBean> lsthobbiesinfoBean;
	private Bitmap bitmap;
	InputStream is;
	Bundle bn;
	String[] _imageurls;
	String removefrndId;
	ImageLoader imageManager;
	ArrayList<HobbiesInfoBean> templstInfoBean = new ArrayList<HobbiesInfoBean>();
	TextView tvConfirm;
	ArrayList<String> useridslst = new ArrayList<String>();
	String[] lsthobbies;
	String reponse_removerequest;
	String myId;
	/**
	 * Base of the remove request; RemoveReq appends the friend id, then "&userId2=" and myId.
	 */
	String send_url2 = "http://webapi.service.example/?reqType=removeRequest&userId1=";
	
	
	public AdapterforHobbiesinexistingprofile2(Activity context, 
			String[] lsthobbies,
			ArrayList<String> useridlst,
			String myId,
			String[] imageurls) {
		super();
		this.mContext = context;
		this.lsthobbies = lsthobbies;
		this._imageurls = imageurls;
		this.useridslst = useridlst;
		this.myId = myId;
		imageManager = new ImageLoader(mContext);
	}
		
	/**
	 * The row count comes from the names array, so useridlst, and the image array when it is not
	 * empty, need at least as many entries or getView throws an out-of-bounds exception.
	 */
	public int getCount() {
		return lsthobbies.length;
	}
	
	/**
	 * Returns the position itself rather than row data; getItemId does the same.
	 */
	public  Object getItem(int position) {
		return position;
	}
	
	public  long getItemId(int position) {
		return position;
	}
		
	/**
	 * A fresh row is inflated on every call and convertview is ignored, so every row gets its own
	 * listeners bound to its own view.
	 */
	public  View getView(int position, View convertview, ViewGroup arg2){
		
		final ViewHolder viewHolder = new ViewHolder();
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.listrow2, null);
		// The message and remove listeners read the id back from this tag, while the profile
		// listener uses the captured userid.
		view.setTag(useridslst.get(position));
		final String userid = useridslst.get(position);
		viewHolder.text = (TextView) view.findViewById(R.id.hb_text2);
		viewHolder.image = (SmartImageView) view.findViewById(R.id.hblist_icons2);
		
		ImageButton bt_approve = (ImageButton) view.findViewById(R.id.bt_approvereq);
		// The shared row layout also has an approve button; it is hidden so that only message and
		// remove show.
		bt_approve.setVisibility(View.GONE);
		viewHolder.text.setText(lsthobbies[position]);
		// An empty image array means no icons at all; a non-empty one is indexed by position, like
		// the names.
		if(_imageurls.length > 0)
		{
		viewHolder.image.setImageUrl(_imageurls[position]);
		}
		
		viewHolder.bt_sendmesg = (ImageButton) view.findViewById(R.id.bt_sendmesg);
		viewHolder.bt_sendmesg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				// removefrndId is a shared field, so each click overwrites it with this row's id
				// before using it.
				removefrndId = (String)view.getTag();
				Intent intent1 = new Intent(mContext, ListUsermessages.class);
				intent1.putExtra("userid2", removefrndId);
				intent1.putExtra("from", "app");
				mContext.startActivity(intent1);
			}
		});
		viewHolder.bt_removereq = (ImageButton) view.findViewById(R.id.bt_removereq);
		viewHolder.bt_removereq.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				removefrndId = (String)view.getTag();
				// The request runs off the UI thread; the reply dialog appears in onPostExecute.
				new RemoveReq().execute(removefrndId);
			}
		});
				
		LinearLayout click = (LinearLayout) view.findViewById(R.id.profile_row);
		 click.setOnClickListener(new View.OnClickListener() {
			 
			public void onClick(View v) {
				 Intent i = new Intent(mContext, PeopleProfile_friend.class);
				 Bundle bundle = new Bundle();
					// The id is nested in a Bundle under "regid", and that bundle goes into the
					// intent as "peopleprofilebundle".
					bundle.putString("regid",userid);
					i.putExtra("peopleprofilebundle", bundle);
				 mContext.startActivity(i);
						 
						 	}
				 });
		
		return view;
	}
	
	
	
	
	/**
	 * Groups the row's widgets; getView fills a new one for each row and never stores it as a tag.
	 */
	static class ViewHolder {
		public TextView text;
		public SmartImageView image;
		public CheckBox ckBox;
		public ImageButton bt_removereq;
		public ImageButton bt_sendmesg;
		
	}
	
	/**
	 * Sends the remove-friend request and shows the server's reply in a dialog.
	 */
	public class RemoveReq extends AsyncTask<String, Integer, String> {

		/**
		 * For friend id 42 and myId 7 the URL is send_url2 + "42&userId2=7", posted with no body.
		 * The reply is read in full. A caught protocol or I/O error falls through to return null.
		 */
		@Override
		protected String doInBackground(String... params) {

			StringBuilder sbb;
			
			sbb = new StringBuilder(send_url2);
			sbb.append(params[0]).append("&userId2=").append(myId);
			String removeurl = sbb.toString();
			
			
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(removeurl);
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
				
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");

				}

				is.close();
				reponse_removerequest = sb.toString();
				Log.v("response from url", reponse_removerequest);
				return reponse_removerequest;

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(final String result) 
		{

			super.onPostExecute(result);
			// null means one of the two caught exceptions happened in doInBackground.
			if (result == null) {
				Toast.makeText(mContext, "Network Error", Toast.LENGTH_SHORT).show();
				return;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			// The whole server reply, trailing newline included, becomes the dialog title.
			builder.setTitle(result);
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() { 	
						public void onClick(DialogInterface dialog,
								int id) {
			
							Intent intent = new Intent(mContext,Friends_List.class);
							mContext.startActivity(intent);
						}
					});
			
			AlertDialog dialog1 = builder.create();
			dialog1.show();

		}

	}
	
}
