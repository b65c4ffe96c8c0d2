/*
 * Shows a checkable list of hobbies with icons and sends the checked set to the server when the
 * confirm text view is clicked. The constructor seeds one checked flag per hobby from the already
 * selected ones, and checkbox clicks then update both that flag list and templstInfoBean, the
 * working list of checked beans. Confirm starts edithobbies, which shows the progress dialog pb
 * and posts the hobby ids. If data_pro holds profile fields, edithobbies then runs UpdateProfile
 * to post them as well, and that task dismisses pb. Success ends in a dialog that opens
 * ExistingUserProfileActivity with the selection.
 */
package com.seltavel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.TextView;
import android.widget.Toast;

import com.example.socialbrim.lazyloading.ImageLoader;
import com.calridex.UserDatainfobean;
import com.loopj.android.image.SmartImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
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

public class AdapterforEditProfile_EditInterests extends BaseAdapter{
	
	private Context mContext;

	Bundle bn;

	ArrayList<HobbiesInfoBean> lsthobbiesinfoBean;
	private Bitmap bitmap;
	Bitmap[] imgBitmaps;
	/**
	 * One flag per entry of lsthobbiesinfoBean, at the same index; it is static, so every instance
	 * shares it, and each constructor call replaces it.
	 */
	public static ArrayList<Boolean> checkstatus;
	/**
	 * Holds the checked beans; when hobby_selected is non-empty the constructor makes this the
	 * same list object, so checkbox clicks edit the caller's list directly.
	 */
	ArrayList<HobbiesInfoBean> templstInfoBean = new ArrayList<HobbiesInfoBean>();
	ArrayList<String> Urllist = new ArrayList<String>();

	ArrayList<HobbiesInfoBean>hobby_selected;
	
	ProgressDialog pb;
	UserDatainfobean userbean;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	
	TextView tvConfirm;
	

	String userid;
	/**
	 * Index 0 is sent as location, 1 as rStatus and 2 as bio; an empty list makes edithobbies skip
	 * UpdateProfile.
	 */
	ArrayList<String>data_pro;
	
	String url_updatepro = "https://webapi.app.example/V2/?reqType=updateProfile";
	
	String response;

	public AdapterforEditProfile_EditInterests(Activity editprofile,ArrayList<HobbiesInfoBean> lstInfoBean,ArrayList<String> urllist, TextView tv,ArrayList<String>eprofile,
			ArrayList<HobbiesInfoBean> hobby_selected) 
	{
		this.mContext = editprofile;	
		this.lsthobbiesinfoBean=lstInfoBean;
		this.Urllist = urllist;
		this.tvConfirm = tv;
		this.hobby_selected=hobby_selected;
		this.data_pro = eprofile;
		pref = editprofile.getApplicationContext().getSharedPreferences("EvlaTia", Context.MODE_PRIVATE);
		
		checkstatus = new  ArrayList<Boolean>();
		
		userbean = (UserDatainfobean)mContext.getApplicationContext();
		editor = pref.edit();
		
		userid = pref.getString("myid", "");
		
		// a hobby starts checked when it is among the already selected ones
		for(int i=0; i<lstInfoBean.size();i++){
			// Ids are compared ignoring case, so ids "a7" and "A7" count as a match; a duplicate
			// in hobby_selected just sets exist again.
			Boolean exist = false;
			for(int j=0; j<hobby_selected.size();j++){
				if(lstInfoBean.get(i).getId().equalsIgnoreCase(hobby_selected.get(j).getId())){	exist = true;	}
			}
			if(exist){	checkstatus.add(i, true);	  }
			else{
				checkstatus.add(i, false);	
			}  
		}
			
		// With an empty hobby_selected, templstInfoBean keeps its own fresh list and the caller's
		// list is left untouched.
		if(!hobby_selected.isEmpty()){
			templstInfoBean = hobby_selected;
		}

	}


	@Override
	public int getCount() {
		return lsthobbiesinfoBean.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean; callers must read lsthobbiesinfoBean
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}





	@Override
	public View getView(final int position, View convertview, ViewGroup parent)  {
		View view;
		
		
		LayoutInflater inflator = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertview is ignored, so no row, holder or
		// listener is carried over from another position.
		view = inflator.inflate(R.layout.listrow, null);
		
		
		final ViewHolder viewHolder = new ViewHolder();
		viewHolder.text = (TextView) view.findViewById(R.id.hb_text);
		viewHolder.image = (SmartImageView) view.findViewById(R.id.hblist_icons);
		viewHolder.ckBox = (CheckBox) view.findViewById(R.id.hb_chkbox);
		view.setTag(viewHolder);
		// Because each row is new, its checked state has to be restored here from checkstatus.
		viewHolder.ckBox.setChecked(checkstatus.get(position));
		
		viewHolder.ckBox.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v){
				// Removing and re-adding at the same index replaces the flag while keeping the
				// list length equal to getCount().
				checkstatus.remove(position);
				checkstatus.add(position, ((CheckBox) v).isChecked());
				// The tag is set further down in getView, before any click can happen, so it holds
				// the bean for this row.
				HobbiesInfoBean bean = (HobbiesInfoBean) viewHolder.ckBox.getTag();
			// Matching is by hobby name ignoring case, not by id; the bean is added back below
			// only when the box is now checked, so unchecking leaves it out.
			if(templstInfoBean.size() > 0){
					for(int i=0;i< templstInfoBean.size();i++){
						HobbiesInfoBean tempBean =  templstInfoBean.get(i);
						if(bean.getHobbyName().equalsIgnoreCase(tempBean.getHobbyName())){
							templstInfoBean.remove(i);
						}
					}
				}
				if(((CheckBox) v).isChecked()){
					bean.setSelected(((CheckBox) v).isChecked());
					templstInfoBean.add(bean);
				}
				((CheckBox) v).setSelected(((Checkable) v).isChecked());
			}
		});
		
		
		final HobbiesInfoBean infoBean = lsthobbiesinfoBean.get(position);
		viewHolder.text.setText(infoBean.getHobbyName());
		view.setTag(viewHolder);
		viewHolder.ckBox.setTag(lsthobbiesinfoBean.get(position));

		ImageLoader imgLoader=new ImageLoader(mContext);			
		viewHolder.image.setBackgroundResource(R.drawable.whiteimagebk);
		
		// Urllist is read by the same position, so it needs at least as many entries as
		// lsthobbiesinfoBean.
		viewHolder.image.setImageUrl(Urllist.get(position));
				
		// Every getView call replaces this listener; each click on confirm starts a new
		// edithobbies task.
		tvConfirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new edithobbies().execute();
				
			}
		});
		
		
		
		
		return view;
	}

	
	static class ViewHolder {
		public TextView text;
		public SmartImageView image;
		public CheckBox ckBox;

	}
	
	
	
	/**
	 * Shows a non-cancelable dialog and keeps it in pb; onPostExecute of edithobbies or of
	 * UpdateProfile dismisses it.
	 */
	private void progressDialog(Activity activity) {
		pb=new ProgressDialog(activity);
		pb.setMessage("Please Wait....");
		pb.setIcon(R.drawable.iconappandroid);
		pb.setTitle("");
		pb.setCancelable(false);
		pb.show();
	
	}
	
	
	/**
	 * Posts the user id and the three fields of data_pro as a form, and on success copies those
	 * fields into the application bean and the preferences.
	 */
	public class UpdateProfile extends AsyncTask<String, Integer, String> {
		
	

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		

		@Override
		protected String doInBackground(String... params) {
		

			try {
				
				HttpClient clientupdateprofile = new DefaultHttpClient();
				HttpPost request = new HttpPost(url_updatepro);
				
				List<NameValuePair> value = new ArrayList<NameValuePair>();
				// The user id is read from the "myid" preference again, the same key the
				// constructor used for userid.
				value.add(new BasicNameValuePair("userId",pref.getString("myid", "")));
				value.add(new BasicNameValuePair("location",data_pro.get(0)));
				value.add(new BasicNameValuePair("rStatus",data_pro.get(1)));
				value.add(new BasicNameValuePair("bio",data_pro.get(2)));
			    
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(value);
				request.setEntity(entity);

				HttpResponse httpresponse =clientupdateprofile.execute(request);
				HttpEntity httpentity = httpresponse.getEntity();

				InputStream is = httpentity.getContent();
				// The body is decoded as ISO-8859-1 and read line by line; each line gets "\n"
				// appended, so a two-line reply "a","b" becomes "a\nb\n".
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						is, "iso-8859-1"), 8);

				StringBuilder sb = new StringBuilder();
				String line = null;

				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();

				 // The text is also kept in the response field, which onPostExecute passes to
				 // dialog_success.
				 response = sb.toString();
				 return response;

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

	       
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			
	         // This task never shows pb itself; it relies on the dialog that edithobbies opened
	         // and left showing.
	         pb.dismiss();
	         if(result == null){
	        	 Toast.makeText(mContext, "Network Error", Toast.LENGTH_SHORT).show();
	        	 return;
	         }
			 userbean.setRstauts(data_pro.get(1));
			 userbean.setBio(data_pro.get(2));
			 userbean.setLocation(data_pro.get(0));
	         editor.putString("rstatus", data_pro.get(1));
	         editor.putString("bio", data_pro.get(2));
	         editor.putString("location", data_pro.get(0));
	         // commit() writes the three values synchronously before the success dialog appears.
	         editor.commit();                  
	    
	         dialog_success(response);
				
		}
	}
	
	
	/**
	 * Shows pb, posts the ids of templstInfoBean as a JSON array in the "hobbies" form field to a
	 * URL ending in the user id, then picks the next step from the result.
	 */
	public class edithobbies extends AsyncTask<String, Integer, String>{
		
		ArrayList<String> hobb = new ArrayList<String>();
		ArrayList<String> iconarr = new ArrayList<String>();
		ArrayList<String> Urllist = new ArrayList<String>();
	
		String edithobby_url ="http://webapi.app.example/?reqType=editHobbies&userId=";

		@Override
		protected void onPreExecute() {
			progressDialog((Activity) mContext);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				for(int i=0;i<templstInfoBean.size();i++){
					hobb.add(templstInfoBean.get(i).getHobbyName());
					iconarr.add(templstInfoBean.get(i).getImageUrl());
				}
				
				 String[] mStringArray = new String[hobb.size()];
			     mStringArray = hobb.toArray(mStringArray);
			     
			     String[] iconsurl = new String[iconarr.size()];
			     iconsurl = iconarr.toArray(iconsurl);
			     
					// the selected hobby ids are sent as a JSON array
					JSONArray jarray = new JSONArray();
					
					// For two checked beans with ids "3" and "9" the field becomes ["3","9"]; with
					// nothing checked it is [].
					for(int i=0;i<templstInfoBean.size();i++){
						jarray.put(templstInfoBean.get(i).getId());
					}
					
					StringBuilder sb_edit = new StringBuilder(edithobby_url);

					List<NameValuePair> value = new ArrayList<NameValuePair>();
					// The trimmed user id ends the query string; an empty id leaves the URL ending
					// in "userId=".
					sb_edit.append(userid.trim());
					
					
			
					final String url_final = sb_edit.toString();

					HttpParams Params = new BasicHttpParams();
					HttpProtocolParams.setVersion(Params, HttpVersion.HTTP_1_1);

					HttpClient httpClient = new DefaultHttpClient(Params);
					HttpPost httpPost = new HttpPost(url_final);
					
					
					value.add(new BasicNameValuePair("hobbies",jarray.toString()));
					
				
					
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(value);
					httpPost.setEntity(entity);
					
					
					HttpResponse hbresponse = httpClient.execute(httpPost);
					HttpEntity hbentity = hbresponse.getEntity();
					// EntityUtils reads the whole body into one string, using the entity's charset
					// or ISO-8859-1 when none is given.
					return EntityUtils.toString(hbentity);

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
			
			// A null result means an exception was caught in doInBackground, so the dialog is
			// closed and only a toast is shown.
			if(result == null){
				pb.dismiss();
				Toast.makeText(mContext, "Network Error", Toast.LENGTH_SHORT).show();
			}
			else if(data_pro.isEmpty()){
				pb.dismiss();
				// The dialog shows a fixed message, so the response argument does not change what
				// the user sees.
				dialog_success(response);	}
			else{
				// pb stays open here and UpdateProfile closes it when the second request finishes.
				new UpdateProfile().execute();
			}
		}
		}
	
	
	
	/**
	 * Shows a fixed success message; Okay starts ExistingUserProfileActivity with templstInfoBean
	 * as the parcelable list "lstHobbies" and "check_home" set to "1", so HobbiesInfoBean must be
	 * Parcelable.
	 */
	public void dialog_success(String response){
		
	  	AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("Profile updated successfully");
		
		builder.setNegativeButton("Okay",
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						 
						 	lstHobbiesInfoBean _lstInfoBean = new lstHobbiesInfoBean();
				  			_lstInfoBean.setLstInfoBean(templstInfoBean);
						 
				  			String check_home="1";
							
							Intent gotoexsiting = new Intent(mContext, ExistingUserProfileActivity.class);
							gotoexsiting.putParcelableArrayListExtra("lstHobbies", templstInfoBean);
							gotoexsiting.putExtra("check_home",check_home);						
							mContext.startActivity(gotoexsiting);
												
					}
				});
		builder.show();
	}
	
}
