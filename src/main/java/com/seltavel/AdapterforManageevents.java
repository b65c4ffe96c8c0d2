/*
 * Shows events with name, date, time and image, or a single message row when there is nothing to
 * list. The constructor's message decides this: "noempty" in any case means list eventarr, and any
 * other value is the text of the one row. getCount and getView test it the same way, so the
 * placeholder row never reads lstevents, which may then be empty.
 */
package com.seltavel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.socialbrim.lazyloading.ImageLoader;
import com.calridex.EventsinfoBean;

import java.util.ArrayList;

import orm.evlatia.R;

/**
 * Listview adapter without checkbox.
 */

public class AdapterforManageevents extends BaseAdapter {

	
	Context context;
	ArrayList<EventsinfoBean> lstevents;
	String status_empty;
	
	
	/**
	 * message works both as the flag and as the placeholder text.
	 */
	public AdapterforManageevents(Context context, ArrayList<EventsinfoBean> eventarr,String message) {
		super();
		
		this.context = context;
		this.lstevents = eventarr;
		this.status_empty = message;
		
	}

	public int getCount() {
		
		int Size_;
		
		// "noempty" means there are events; otherwise a single row shows the message
		if(status_empty.equalsIgnoreCase("noempty"))
		{
		Size_= lstevents.size();
		}
		else
		{
		Size_= 1;
		}
		
		return Size_;
	}
	
	public  Object getItem(int position) {
		return position;
	}
	
	public  long getItemId(int position) {
		return position;
	}
	
	/**
	 * Inflates a fresh row and creates a new ImageLoader on every call, ignoring the recycled
	 * view.
	 */
	public  View getView(int position, View convertivew, ViewGroup arg2) {
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.listrow_manageevent, null);
		ImageLoader imageManager = new ImageLoader(context);
		
		ViewHolder viewHolder = new ViewHolder(); 

		viewHolder.text_name = (TextView) view.findViewById(R.id.manage_event_name);
		viewHolder.text_date = (TextView) view.findViewById(R.id.manage_event_date);
		viewHolder.text_time = (TextView) view.findViewById(R.id.manage_event_time);
		viewHolder.image = (ImageView) view.findViewById(R.id.manage_event_image);
		viewHolder.arrow = (ImageView) view.findViewById(R.id.arrow);
		
		if(status_empty.equalsIgnoreCase("noempty"))
		{
			
		viewHolder.text_name.setText(lstevents.get(position).getName());
		viewHolder.text_date.setText(lstevents.get(position).getDate());
		viewHolder.text_time.setText(lstevents.get(position).getTime());
		// defeventicon is passed to ImageLoader as the fallback image for this event.
		imageManager.DisplayImage(lstevents.get(position).getImageurl(), viewHolder.image, R.drawable.defeventicon);
		
		
		}
		else
		{
			viewHolder.text_name.setText(status_empty);
			// Date and time are hidden, so the placeholder shows only the message and the default
			// icon.
			viewHolder.text_date.setVisibility(View.GONE);
			viewHolder.text_time.setVisibility(View.GONE);
			
			viewHolder.image.setImageResource(R.drawable.defeventicon);
		}
		
		return view;
	}

	/**
	 * Fills per call only; it is never stored as a tag.
	 */
	static class ViewHolder {
		public TextView text_name,text_date,text_time;
		public ImageView image,arrow;
		public CheckBox ckBox;
		
	}
	
}
