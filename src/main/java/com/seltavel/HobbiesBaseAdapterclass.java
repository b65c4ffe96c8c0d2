/*
 * Shows each hobby bean as a row with its name, a remote icon and a checkbox, and tracks the
 * checked state per position in mapObj. Each toggle updates the bean's selected flag and the
 * templstInfoBean list of checked beans, keeping one entry per hobby name. Every getView call also
 * rebinds the confirm and skip views passed to the constructor. Confirm starts MyfinalProfile with
 * the collected beans and the forwarded bundle; skip empties the list first. Urllist is indexed by
 * the same position as the bean list, so it needs at least as many entries.
 */
package com.seltavel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.socialbrim.lazyloading.ImageLoader;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import orm.evlatia.MyfinalProfile;
import orm.evlatia.R;

public class HobbiesBaseAdapterclass  extends BaseAdapter{

	private Context mContext;
	ArrayList<HobbiesInfoBean> lsthobbiesinfoBean;
	Bitmap[] imgBitmaps;
	Bundle bn;
	/**
	 * Beans checked so far, in the order they were checked; this exact list is sent as the
	 * "lstHobbies" extra.
	 */
	ArrayList<HobbiesInfoBean> templstInfoBean = new ArrayList<HobbiesInfoBean>();

    ArrayList<String> Urllist =  new ArrayList<String>(); 
    TextView tvConfirm; 
    ImageView skipbutton;
     ImageLoader imageLoaderObj;
    // checked state per list position
    Map<Integer, Boolean> mapObj;
    
	
	public HobbiesBaseAdapterclass(Activity context,ArrayList<HobbiesInfoBean> lsthobbies, ArrayList<String> Urllist, TextView tv, ImageView iv,Bundle bn) {
		mContext =context;
		this.lsthobbiesinfoBean = lsthobbies;
		this.Urllist =Urllist;
		this.tvConfirm = tv;
		this.bn=bn;
		this.skipbutton=iv;
		 imageLoaderObj = new ImageLoader(mContext);
		// Each position from 0 to size-1 starts as false, so getView can unbox
		// mapObj.get(position) directly for the initial list.
		mapObj = new HashMap<Integer, Boolean>();
		int size = lsthobbiesinfoBean.size();
		for (int i = 0; i < size; i++) {
			mapObj.put(i, false);
		}
	}
	@Override
	public int getCount() {
		return lsthobbiesinfoBean.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the bean at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	static class ViewHolder {
		public TextView text;
		public SmartImageView image;
		public CheckBox ckBox;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup arg2) {
		View view = null;

		LayoutInflater inflater = (LayoutInflater) mContext	.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.listrow, null);

		final ViewHolder viewHolder = new ViewHolder();
		viewHolder.text = (TextView) view.findViewById(R.id.hb_text);
		viewHolder.image = (SmartImageView) view.findViewById(R.id.hblist_icons);
		viewHolder.ckBox = (CheckBox) view.findViewById(R.id.hb_chkbox);
		
		// The checked state is restored before the listener is attached, so restoring it does not
		// run the selection bookkeeping below.
		if (mapObj.get(position)) {
			viewHolder.ckBox.setChecked(true);
		} else {
			viewHolder.ckBox.setChecked(false);
		 }
		viewHolder.ckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				HobbiesInfoBean bean = (HobbiesInfoBean) viewHolder.ckBox.getTag();
				// The position is found again with indexOf, which compares beans by equals against
				// the adapter's list.
				mapObj.put(lsthobbiesinfoBean.indexOf(bean), isChecked);
				
				// drop any earlier entry for this hobby before re-adding it
				if(templstInfoBean.size()>0){
					for (int i = 0; i < templstInfoBean.size(); i++) {
						HobbiesInfoBean tempBean = templstInfoBean.get(i);
						if (bean.getHobbyName().equalsIgnoreCase(tempBean.getHobbyName())) {
							templstInfoBean.remove(i);
						}
					}
				}
				// Keeps the bean's own flag in step with the checkbox, as well as mapObj and the
				// list.
				bean.setSelected(isChecked);
				if(isChecked)
					templstInfoBean.add(bean);
				
				Log.v("", "" + templstInfoBean);
			}
		});
		
		HobbiesInfoBean infoBean = null;
		infoBean = lsthobbiesinfoBean.get(position);
		viewHolder.text.setText(infoBean.getHobbyName());
		view.setTag(viewHolder);
		viewHolder.ckBox.setTag(lsthobbiesinfoBean.get(position));
		// White background stays behind the icon while SmartImageView loads the URL.
		viewHolder.image.setBackgroundResource(R.drawable.whiteimagebk);
		viewHolder.image.setImageUrl(Urllist.get(position));
		
		// tvConfirm is shared by all rows, so each getView replaces its listener; every version
		// reads the same adapter fields and behaves the same way.
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lstHobbiesInfoBean info = new lstHobbiesInfoBean();
				
				info.setLstInfoBean(templstInfoBean);
				Intent in = new Intent(mContext, MyfinalProfile.class);
				in.putExtra("bundlepro", bn);
				// "bundlepro" forwards the Bundle the activity received, and "lstHobbies" carries
				// the checked beans as a parcelable list.
				in.putParcelableArrayListExtra("lstHobbies", templstInfoBean);
				mContext.startActivity(in);
				
			}
		});
		
		skipbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lstHobbiesInfoBean info = new lstHobbiesInfoBean();
				
				// Clearing first means skip always sends an empty list, while mapObj and each
				// bean's selected flag keep their checked state.
				templstInfoBean.clear();
				info.setLstInfoBean(templstInfoBean);
				Intent in = new Intent(mContext, MyfinalProfile.class);
				in.putExtra("bundlepro", bn);
				in.putParcelableArrayListExtra("lstHobbies", templstInfoBean);
				mContext.startActivity(in);
				
			}
		});
		
		return view;
		
	}

}
