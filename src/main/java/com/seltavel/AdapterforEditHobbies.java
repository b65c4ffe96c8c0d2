/*
 * Lists hobbies with a name, an icon from Urllist and a checkbox, and lets the user tick any
 * number of them. When the confirm text view is tapped, it sends the ticked set to the server.
 * Ticks are tracked in templstInfoBean, which both sets each row's checkbox state on redraw and
 * supplies the payload for the edithobbies task. That task shows a blocking progress dialog and
 * posts the selected hobby ids for the stored user id on a background thread. On a reply it opens
 * ExistingUserProfileActivity with the selected list; with no reply it shows a Network Error
 * toast.
 */
package com.seltavel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.socialbrim.lazyloading.ImageLoader;
import com.calridex.UserDatainfobean;
import com.loopj.android.image.SmartImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

import orm.evlatia.ExistingUserProfileActivity;
import orm.evlatia.R;

public class AdapterforEditHobbies extends BaseAdapter {
	
	Bundle bn;	
    ArrayList<HobbiesInfoBean> lsthobbiesinfoBean;
    /**
     * Selected hobbies; each toggle removes entries with the same name before re-adding the hobby
     * if it is now ticked.
     */
    ArrayList<HobbiesInfoBean> templstInfoBean = new ArrayList<HobbiesInfoBean>();
    /**
     * Static, so it is shared beyond this instance and rebuilt with one false per hobby each time
     * an adapter is created.
     */
    public static ArrayList<Boolean> checkstatus;
    private Context mContext;
     SharedPreferences pref;
    ProgressDialog pb;
    TextView tvConfirm;
    String userid;
    Bitmap[] imgBitmaps;
    private Bitmap bitmap;
      UserDatainfobean userbean;
      ArrayList<String> Urllist = new ArrayList<String>();
    public AdapterforEditHobbies(Activity context,ArrayList<HobbiesInfoBean> lsthobbies,ArrayList<String> Urllist,TextView tv) 
    {
    	
    	mContext=context;
    	lsthobbiesinfoBean = lsthobbies;
    	this.Urllist = Urllist;
		tvConfirm = tv;
		checkstatus = new ArrayList<Boolean>();
		userbean = (UserDatainfobean)mContext.getApplicationContext(); 
		pref = mContext.getApplicationContext().getSharedPreferences("EvlaTia", Context.MODE_PRIVATE);
		// Empty string when no id was saved; it is appended to the request address when the edit
		// is sent.
		userid = pref.getString("myid", "");
		 for(int i=0;i<lsthobbiesinfoBean.size();i++)
		 {
			checkstatus.add(i, false);
		 }
    }
    	
	
    static class ViewHolder {
        public TextView text;
        public CheckBox ckBox;
        public SmartImageView image;
       
   }
    
@Override
public int getCount() {
	   return lsthobbiesinfoBean.size();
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
	public View getView(int position, View convertview, ViewGroup parent)
	  {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     // Each call inflates a new row and attaches new listeners; convertView is not reused.
	     convertview = inflater.inflate(R.layout.listrow, null);
	     final ViewHolder viewHolder = new ViewHolder();
	     viewHolder.text = (TextView) convertview
	 			.findViewById(R.id.hb_text);
	 	 viewHolder.image = (SmartImageView) convertview.findViewById(R.id.hblist_icons);
	 	 viewHolder.ckBox = (CheckBox) convertview.findViewById(R.id.hb_chkbox);
	 	
	     convertview.setTag(viewHolder);
	     // Setting the box before its listener is attached keeps this redraw from firing
	     // onCheckedChanged and altering the selection.
	     viewHolder.ckBox.setChecked(templstInfoBean.contains(lsthobbiesinfoBean.get(position)));
	     viewHolder.ckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                                // The tag is set further down in getView, before any user tap can
                                // happen, so here it holds this row's hobby.
                                HobbiesInfoBean bean = (HobbiesInfoBean) viewHolder.ckBox.getTag();
								if(templstInfoBean.size()>0)
								{
									for(int i=0;i<templstInfoBean.size();i++)
									{
										HobbiesInfoBean temp = templstInfoBean.get(i);
									
										// Matching by name, ignoring case, takes an already
										// selected hobby out first, so a tick adds it once and an
										// untick leaves it out.
										if(bean.getHobbyName().equalsIgnoreCase(temp.getHobbyName()))
										{
											templstInfoBean.remove(i);
										}
									}
								}
							// Also records the ticked state on the hobby object itself.
							bean.setSelected(isChecked);
									if(isChecked)
									{
										templstInfoBean.add(bean);
									}
							Log.v("", ""+templstInfoBean);
			}

	  });
	     HobbiesInfoBean infoBean = lsthobbiesinfoBean.get(position);
	     viewHolder.text.setText(infoBean.getHobbyName());
	     convertview.setTag(viewHolder);
	     viewHolder.ckBox.setTag(lsthobbiesinfoBean.get(position));
	     new ImageLoader(mContext);
	     viewHolder.image.setBackgroundResource(R.drawable.whiteimagebk);
		 viewHolder.image.setImageUrl(Urllist.get(position));
	     // Every redraw re-registers this listener; each tap starts a new upload task.
	     tvConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new edithobbies().execute();
				
			}
			
		});
	    
	return convertview;
	}
	
	private void progressDialog(Activity activity)
	{
		 pb = new ProgressDialog(activity);
		 pb.setMessage("Please Wait....");
		 pb.setIcon(R.drawable.iconappandroid);
		 pb.setTitle("");
		 pb.setCancelable(false);
		 pb.show();
		
	}
	
	public class edithobbies extends AsyncTask<String, Integer, String>
    {
    	 ArrayList<String> hobb = new ArrayList<String>();
    	 ArrayList<String> iconarr = new ArrayList<String>();
    	 ArrayList<String> Urllist = new ArrayList<String>();
    	 String edithobby_url = "http://webapi.hobbynet.example/?reqType=editHobbies&userId=";
    	
		 @Override
		    protected void onPreExecute() {
		    	// The cast relies on the constructor having received an Activity, which the dialog
		    	// needs as its window owner.
		    	progressDialog((Activity)mContext);
		    	super.onPreExecute();
		    }
		@Override
		protected String doInBackground(String... params) {
			try
			{
			for(int i=0;i<templstInfoBean.size();i++)
			 {
				 hobb.add(templstInfoBean.get(i).getHobbyName());
				 iconarr.add(templstInfoBean.get(i).getImageUrl());
			 }
		     String[] mStringArray = new String[hobb.size()];
             mStringArray = hobb.toArray(mStringArray);
             String[] iconsurl = new String[iconarr.size()];
             iconsurl = iconarr.toArray(iconsurl);
		     
             JSONArray jarray = new JSONArray();
             // Example: selecting hobbies with ids 3 and 7 gives the JSON text ["3","7"], since
             // getId returns a String.
             for(int i=0;i<templstInfoBean.size();i++)
             {
            	 jarray.put(templstInfoBean.get(i).getId());
             }
		     
		     final StringBuilder sb_edit = new StringBuilder(edithobby_url);
			List<NameValuePair> value = new ArrayList<NameValuePair>();
			// Trims the stored id before appending it; an empty id leaves the address ending at
			// userId=.
			sb_edit.append(userid.trim());
            String url_final = sb_edit.toString();
            final HttpParams Params = new BasicHttpParams();
    		HttpProtocolParams.setVersion(Params, HttpVersion.HTTP_1_1);        	        	
    		final HttpClient httpClient = new DefaultHttpClient(Params);
    		final HttpPost httpPost = new HttpPost(url_final);
    		 // The request body is one form-encoded field, hobbies, holding that JSON array; an
    		 // empty selection sends [].
    		 value.add(new BasicNameValuePair("hobbies",jarray.toString()));
    		
    		final UrlEncodedFormEntity entity = new UrlEncodedFormEntity(value);
    		httpPost.setEntity(entity);
    		final HttpResponse httpResponse = httpClient.execute(httpPost);
    		// Returns the raw response body; onPostExecute treats any non-null body as success
    		// without inspecting its content.
    		return EntityUtils.toString(httpResponse.getEntity());
	      }
			catch (ClientProtocolException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}
			
			// Reached only after a caught protocol or I/O failure, and the null tells
			// onPostExecute to report a network error.
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			
			super.onPostExecute(result);
			if(result == null)
			{
				// The dialog is dismissed on both paths because the user cannot cancel it.
				pb.dismiss();
				Toast.makeText(mContext, "Network Error", Toast.LENGTH_SHORT).show();
				return;
			}
			lstHobbiesInfoBean info = new lstHobbiesInfoBean();
			info.setLstInfoBean(templstInfoBean);
			String check_home = "1";
			Intent in = new Intent(mContext, ExistingUserProfileActivity.class);
			// Passing the list as a parcelable extra needs HobbiesInfoBean to be Parcelable; the
			// new screen gets the selection plus check_home set to 1.
			in.putParcelableArrayListExtra("lstHobbies", templstInfoBean);
			in.putExtra("check_home", check_home);
			
			pb.dismiss();
			mContext.startActivity(in);
									
		}
			 	
    }

}
