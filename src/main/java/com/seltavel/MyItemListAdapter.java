/*
 * Builds rows from two parallel lists of maps, taking a name from each mMenu entry's "name" key
 * and an image resource id from the matching mMenuIcon entry's "photo" key.
 */
package com.seltavel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import orm.evlatia.R;

public class MyItemListAdapter extends BaseAdapter{
		
		LayoutInflater mInflater;
		ArrayList<HashMap<String, String>> mMenu;
		ArrayList<HashMap<String, Integer>> mMenuIcon;
		/**
		 * getCount uses only mMenu, so mMenuIcon must have at least as many entries.
		 */
		public MyItemListAdapter(Activity activity, ArrayList<HashMap<String, String>> mMenu,ArrayList<HashMap<String, Integer>> mMenuIcon) {
			this.mActivity = activity;
			this.mMenu = mMenu;
			this.mMenuIcon = mMenuIcon;
			mInflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		Activity mActivity;

		public int getCount() {
			return mMenu.size();
		}

		public Object getItem(int position) {
			return mMenu.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			if (convertView == null) {
				// A new row is inflated only when there is no recycled view to reuse.
				vi = mInflater.inflate(R.layout.item_details_view, null);
			}
			TextView name = (TextView) vi.findViewById(R.id.name);
			name.setText(mMenu.get(position).get("name"));

			ImageView img = (ImageView) vi.findViewById(R.id.photo);
			// The "photo" value is a drawable resource id, and FIT_XY stretches the image to fill
			// the view.
			img.setImageResource(mMenuIcon.get(position).get("photo"));
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			return vi;
		}

	}
