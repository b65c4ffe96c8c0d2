/*
 * Lists hobbies with a name, an icon and a checkbox, and tracks which ones are ticked. The tick
 * state is kept in the static checkstatus, one Boolean per hobby, reset to false by the
 * constructor, so rows rebuilt while scrolling show the right state. Each checkbox click updates
 * that entry and the templstInfoBean selection, then passes the selection to the application
 * object through setLstHobbiesInfoBean. Icon urls pair with hobbies by position.
 */
package com.seltavel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.socialbrim.lazyloading.ImageLoader;
import com.calridex.UserDatainfobean;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;

import orm.evlatia.R;

/**
 * Listview adapter with checkbox.
 */
public class Adapterfor_searchPeople_hobbieslist extends BaseAdapter {

	private Context mContext;

	ArrayList<HobbiesInfoBean> lsthobbiesinfoBean;
	UserDatainfobean infoBean;
	ArrayList<HobbiesInfoBean> templstInfoBean;
	Button tvConfirm;
	Bundle bn;
	ArrayList<String> hobbids;
	String[] hobbtidarray = new String[0];
	EditText et_loc, et_dis;
	String location, distance;
	ImageLoader imageManager;
	Bitmap[] imgBitmaps;
	/**
	 * Static, so all instances share it, and constructing a new adapter replaces it for the new
	 * list.
	 */
	public static ArrayList<Boolean> checkstatus;
	String[] imageurls;

	public Adapterfor_searchPeople_hobbieslist(Activity context,
			ArrayList<HobbiesInfoBean> lstHobbies, String[] iconurllist,
			EditText et_location, EditText et_distance, Button tvConfirm2,
			Bundle bn2) {
		super();
		this.mContext = context;
		this.lsthobbiesinfoBean = lstHobbies;
		this.imageurls = iconurllist;
		this.tvConfirm = tvConfirm2;
		this.bn = bn2;
		this.et_loc = et_location;
		this.et_dis = et_distance;

		// The application context must be a UserDatainfobean, or this cast throws
		// ClassCastException.
		infoBean = (UserDatainfobean)mContext.getApplicationContext();
		templstInfoBean = new ArrayList<HobbiesInfoBean>();
		checkstatus = new ArrayList<Boolean>();

		// One false per hobby keeps checkstatus indexes in step with lsthobbiesinfoBean.
		for (int i = 0; i < lsthobbiesinfoBean.size(); i++) {
			checkstatus.add(i, false);
		}
		imageManager = new ImageLoader(mContext);

	}

	public int getCount() {
		return lsthobbiesinfoBean.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new row is inflated every time, and its checkbox state is restored from checkstatus rather
	 * than from a recycled view.
	 */
	public View getView(final int position, View convertview, ViewGroup arg2) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ViewHolder viewHolder = new ViewHolder();

		View view = inflater.inflate(R.layout.listrow, null);

		viewHolder.text = (TextView) view.findViewById(R.id.hb_text);
		viewHolder.image = (SmartImageView) view
				.findViewById(R.id.hblist_icons);
		viewHolder.ckBox = (CheckBox) view.findViewById(R.id.hb_chkbox);

		view.setTag(viewHolder);

		HobbiesInfoBean hobbieInfoBean = lsthobbiesinfoBean.get(position);

		viewHolder.text.setText(hobbieInfoBean.getHobbyName());
		viewHolder.ckBox.setChecked(checkstatus.get(position));
		// The bean rides on the checkbox so the click handler can tell which hobby was clicked.
		viewHolder.ckBox.setTag(lsthobbiesinfoBean.get(position));
		viewHolder.image.setBackgroundResource(R.drawable.whiteimagebk);
		// imageurls needs an entry for every hobby position.
		viewHolder.image.setImageUrl(imageurls[position]);

		viewHolder.ckBox.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {

						// Removing and then inserting at the same index replaces the entry,
						// keeping the list size and order.
						checkstatus.remove(position);
						checkstatus.add(position, ((CheckBox) v).isChecked());
						HobbiesInfoBean bean = (HobbiesInfoBean) v.getTag();

						// drop any earlier entry for this hobby, then re-add it if checked
						if (templstInfoBean.size() > 0) {
							for (int i = 0; i < templstInfoBean.size(); i++) {
								HobbiesInfoBean tempBean = templstInfoBean
										.get(i);
								// Hobbies match by name, ignoring case, so two beans with the same
								// name count as one selection.
								if (bean.getHobbyName().equalsIgnoreCase(
										tempBean.getHobbyName())) {
									templstInfoBean.remove(i);
								}
							}
						}
						if (((CheckBox) v).isChecked()) {
							// Only ever set to true here; unticking removes the bean from the list
							// but leaves its selected flag as it was.
							bean.setSelected(((CheckBox) v).isChecked());
							templstInfoBean.add(bean);
						}

						Log.v("", "" + templstInfoBean);

						((CheckBox) v).setSelected(((CheckBox) v).isChecked());
						// Runs after every click, so the application object also receives an empty
						// list once all boxes are cleared.
						infoBean.setLstHobbiesInfoBean(templstInfoBean);
					}
				});
		return view;
	}

	static class ViewHolder {
		public TextView text;
		public SmartImageView image;
		public CheckBox ckBox;

	}
}
