/*
 * Shows read-only rows built from a string array, each with an optional icon. A hidden checkbox
 * and a mode string check_hobby decide the look. The mode is "hobby", "events" or anything else,
 * and each one picks its own fallback background, arrow and image scaling. Rows reading "No
 * Pending Requests" or "No Friends" show only single-line text.
 */
package com.seltavel;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.socialbrim.lazyloading.ImageLoader;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;

import orm.evlatia.R;

public class AdapterforHobbiesinexistingprofile extends BaseAdapter{
	
	private Context mContext;
	String check_hobby;
	Bundle bn;
	
	ArrayList<HobbiesInfoBean> lsthobbiesinfoBean;
	private Bitmap bitmap;
	Bitmap[] imgBitmaps;
	ArrayList<HobbiesInfoBean> templstInfoBean = new ArrayList<HobbiesInfoBean>();
	String [] lsthobbies;
	String[] _imageUrls;
	
	TextView tvConfirm;

	
	/**
	 * set_lsthobbies and imgstr are paired by position; when imgstr is non-empty it needs at least
	 * as many entries as set_lsthobbies.
	 */
	public AdapterforHobbiesinexistingprofile(Context editprofile,String[] set_lsthobbies,String[] imgstr,String check) {
		this.mContext = editprofile;	
		this.lsthobbies=set_lsthobbies;
		this.check_hobby = check;
	
		this._imageUrls = imgstr;
	

	}


	@Override
	public int getCount() {
		// The count comes only from the text array; the image array length is never checked
		// against it.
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
	public View getView(final int position, View convertview, ViewGroup parent)  {
		View view;
		LayoutInflater inflator = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflator.inflate(R.layout.listrow, null);
		ImageLoader imgLoader=new ImageLoader(mContext);		
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.text = (TextView) view.findViewById(R.id.hb_text);
		viewHolder.image = (SmartImageView) view.findViewById(R.id.hblist_icons);
		viewHolder.arrow = (ImageView) view.findViewById(R.id.arrow);
		CheckBox chkbox = (CheckBox) view.findViewById(R.id.hb_chkbox);
		// INVISIBLE rather than GONE keeps the checkbox's space, so the text lines up with the
		// checkable rows that use the same layout.
		chkbox.setVisibility(View.INVISIBLE);
		
		viewHolder.text.setText(lsthobbies[position]);
		Log.v("the name of hobbies", lsthobbies[position]);
				
		// placeholder rows only show their text
		if("No Pending Requests".equals(lsthobbies[position]) || "No Friends".equals(lsthobbies[position])){
			TextView tx = (TextView) view.findViewById(R.id.hb_text);
			tx.setSingleLine();
		}else{
	
			// An empty image array means only the mode's fallback background is set and no URL is
			// loaded.
			if(_imageUrls.length>0){
				// The mode is compared ignoring case, so "Events" takes the events branch; any
				// value other than hobby or events falls to the profile branch.
				if(check_hobby.equalsIgnoreCase("hobby")){
				
					viewHolder.image.setBackgroundResource(R.drawable.whiteimagebk);
					viewHolder.image.setImageUrl(_imageUrls[position]);
								
				}
				else if(check_hobby.equalsIgnoreCase("events"))
				{
					// The arrow is shown for events and for the profile branch, but not for
					// hobbies.
					viewHolder.arrow.setVisibility(View.VISIBLE);
					viewHolder.image.setBackgroundResource(R.drawable.defeventicon);
					viewHolder.image.setImageUrl(_imageUrls[position]);
				}
				else
				{
					viewHolder.arrow.setVisibility(View.VISIBLE);
					viewHolder.image.setBackgroundResource(R.drawable.defprofileicon);
					viewHolder.image.setImageUrl(_imageUrls[position]);
					// Only the profile branch crops the image to fill its view.
					viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
			}else{
				if(check_hobby.equalsIgnoreCase("hobby"))
				{
			
				 viewHolder.image.setBackgroundResource(R.drawable.whiteimagebk);
				}
				else if(check_hobby.equalsIgnoreCase("events"))
				{
					
				 viewHolder.image.setBackgroundResource(R.drawable.defeventicon);
				}
				else{
					
					viewHolder.image.setBackgroundResource(R.drawable.defprofileicon);
				}
			
			}
		
		}
		
		return view;
	}

		
	static class ViewHolder {
		public TextView text;
		public SmartImageView image;
		public CheckBox ckBox;
		public ImageView arrow;

	}
	
	
	
}
