/*
 * Shows each hobby as a row with its name, an icon from the matching entry of iconurls and a
 * checkbox, and lets at most one row stay ticked. The checkbox listener records ticks in the
 * static checkstatus list. It also keeps the ticked hobby in the field bean and as the only entry
 * of temphobbieslist. The confirm button listener, installed from getView, reads those same fields
 * plus the location and date text fields. It then starts EventSearchList with a bundle holding
 * loc, date and hobbyid. The confirm button does nothing until at least one row has been drawn.
 */
package com.seltavel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calridex.UserDatainfobean;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;

import orm.evlatia.EventSearchList;
import orm.evlatia.R;

public class Adapter_SearchEvent_hobbieslist extends BaseAdapter {
		
		Activity context;
		ArrayList<HobbiesInfoBean> lsthobbies;
		/**
		 * Static, so it is shared beyond this instance and rebuilt with one false per hobby each
		 * time an adapter is constructed; its indexes line up with lsthobbies.
		 */
		public static ArrayList<Boolean> checkstatus;
		String[] iconurls;
		/**
		 * Holds the currently ticked hobby, so it has zero or one entries; the confirm listener
		 * reads entry 0.
		 */
		ArrayList<HobbiesInfoBean> temphobbieslist;
		HobbiesInfoBean bean;
		UserDatainfobean datainfobean;
		Button confirm;
	    EditText date,loc;
		SharedPreferences pref;
		public Adapter_SearchEvent_hobbieslist(Activity context,ArrayList<HobbiesInfoBean> lsthobbies,String[] iconurls,EditText date,EditText loc,Button confirm){
			
			this.context = context;
			this.date = date;
			this.loc = loc;
			this.confirm = confirm;
			this.lsthobbies = lsthobbies;
			this.iconurls = iconurls;
			pref = context.getApplicationContext().getSharedPreferences("EvlaTia", Context.MODE_PRIVATE);
			checkstatus = new ArrayList<Boolean>();
			
			for(int i=0;i<lsthobbies.size();i++)
			 {
				checkstatus.add(i, false);
			 }
			temphobbieslist = new ArrayList<HobbiesInfoBean>();
			// The cast needs the app's Application object to be a UserDatainfobean, otherwise it
			// throws ClassCastException.
			datainfobean = (UserDatainfobean)context.getApplication();
			
			
		}
		@Override
		public int getCount() {
			return lsthobbies.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the hobby at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				 ViewHolder viewHolder = new ViewHolder();
				 // A new row is inflated on every call, so convertView is never reused and each
				 // row gets fresh listeners.
				 convertView = inflater.inflate(R.layout.listrow, null);
				 viewHolder.text = (TextView) convertView.findViewById(R.id.hb_text);
				 viewHolder.image = (SmartImageView) convertView.findViewById(R.id.hblist_icons);
				 viewHolder.ckBox = (CheckBox) convertView.findViewById(R.id.hb_chkbox);
				 convertView.setTag(viewHolder);
				 HobbiesInfoBean hobbieInfoBean = lsthobbies.get(position);
				 viewHolder.text.setText(hobbieInfoBean.getHobbyName());
				 viewHolder.ckBox.setChecked(checkstatus.get(position));
				 // The tag carries the row's hobby so the click listener can read it back from the
				 // clicked view.
				 viewHolder.ckBox.setTag(lsthobbies.get(position));
				 viewHolder.image.setBackgroundResource(R.drawable.whiteimagebk);
				 viewHolder.image.setImageUrl(iconurls[position]);
				 viewHolder.ckBox.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// Removing then adding at the same index replaces the entry without
						// shifting the rest of the list.
						checkstatus.remove(position);
						checkstatus.add(position,((CheckBox)v).isChecked());
						bean = (HobbiesInfoBean)v.getTag();
						
						// Drops this hobby from the selection first; it is put back below if the
						// box is still ticked.
						if(!temphobbieslist.isEmpty())
								{
									for(int i=0;i<temphobbieslist.size();i++)
									{
										HobbiesInfoBean beantemp = temphobbieslist.get(i);
										if(bean.equals(beantemp))
										{
											temphobbieslist.remove(i);
										}
									}
								}
		
									// only one hobby stays selected: clear every other row
									for(int i=0;i<lsthobbies.size();i++)
									{
										  if(i!=position)
											  {
												  checkstatus.remove(i);
												  checkstatus.add(i, false);
											  }
									}
											
									// Example with three rows: ticking row 2 while row 0 is
									// selected sets checkstatus to [false,false,true] and replaces
									// entry 0 with row 2's hobby; unticking row 2 then leaves the
									// list empty and bean null, so confirm sends hobbyid any.
									if(!((CheckBox)v).isChecked())
									   {
										bean = null;
									   }
									else if(temphobbieslist.isEmpty())
									   {
								    		temphobbieslist.add(bean);
									   }
									  else{
								    	   temphobbieslist.set(0, bean);
									      }

								viewHolder.ckBox.setChecked(checkstatus.get(position));
								// Redraws every row so the boxes cleared in checkstatus appear
								// unticked.
								notifyDataSetChanged();

					 }
					});
				 
				 // Each getView call replaces the button's listener, but every version reads only
				 // adapter fields, so the latest one behaves the same.
				 confirm.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							// An empty location field falls back to the saved location preference,
							// which itself defaults to an empty string.
							if(!loc.getText().toString().equalsIgnoreCase(""))
							{															
								bundle.putString("loc", loc.getText().toString());							
							}else
							{
							String location = pref.getString("location", "");
							bundle.putString("loc", location);
							}
							if(!date.getText().toString().equalsIgnoreCase(""))
							{							
							bundle.putString("date", date.getText().toString());
							}
							else
							{
							bundle.putString("date", "any");
							}
							// A non-null bean means the last click ticked a box, which also left
							// that hobby at index 0 of temphobbieslist.
							if(bean!=null)
							{
								String hb_id = temphobbieslist.get(0).getId();
								bundle.putString("hobbyid",hb_id);
							}
							else
							{
								bundle.putString("hobbyid", "any");
							}
							
								Intent a = new Intent(context,
											EventSearchList.class);
									
									a.putExtra("bundle_Id", bundle);
									context.startActivity(a);
									
							
						}
					});
					     
				return convertView;
		}
	static class ViewHolder {
        public TextView text;
        public CheckBox ckBox;
        public SmartImageView image;
    }

}
