/*
 * Shows hobbies with a name and an icon, hiding the checkbox of the shared listrow layout. It
 * recycles rows: when a row is first built, its widgets go into a
 * HobbiesBaseAdapterclass.ViewHolder stored as the view's tag, and later calls reuse that holder.
 * Each getView call downloads the icon again through java.net.URL and decodes it on the calling
 * thread.
 */
package com.seltavel;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import orm.evlatia.R;

/**
 * Class for inflate data in listview without checkbox.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class DisplayAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<HobbiesInfoBean> lstHobbies;
	String s;
	ArrayList<String> arr = new ArrayList<String>();
	/**
	 * Shared across calls; getView reloads it from the row's tag every time.
	 */
	HobbiesBaseAdapterclass.ViewHolder viewHolder;
	ArrayList<Bitmap> bp = new ArrayList<Bitmap>();
	Bitmap icon = null;

	public DisplayAdapter(Context cxt, ArrayList<HobbiesInfoBean> lst) {

		mContext = cxt;
		lstHobbies = lst;
	}

	public int getCount() {
		return lstHobbies.size();
	}

	public Object getItem(int arg0) {

		return arg0;
	}

	public long getItemId(int arg0) {

		return arg0;
	}

	@SuppressLint("NewApi")
	public View getView(int position, View convertview, ViewGroup parent) {

		// icons are downloaded on the UI thread below, so network access is allowed here
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// Only new rows are inflated, and the checkbox is set INVISIBLE once, so recycled rows
		// keep it hidden.
		if (convertview == null) {
			LayoutInflater inflaterlayout = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertview = inflaterlayout.inflate(R.layout.listrow, null);

			viewHolder = new HobbiesBaseAdapterclass.ViewHolder();

			viewHolder.text = (TextView) convertview
					.findViewById(R.id.hb_text);
			viewHolder.image = (SmartImageView) convertview
					.findViewById(R.id.hblist_icons);
			CheckBox ckBox = (CheckBox) convertview
					.findViewById(R.id.hb_chkbox);
			ckBox.setVisibility(View.INVISIBLE);
			convertview.setTag(viewHolder);
		}
		// Reads the holder back for new and recycled rows alike.
		viewHolder = (HobbiesBaseAdapterclass.ViewHolder) convertview.getTag();

		HobbiesInfoBean infoBean = lstHobbies.get(position);

		viewHolder.text.setText(infoBean.getHobbyName());

		// Cleared before each download so that a failed fetch shows no image instead of the
		// previous row's icon.
		icon = null;
		try {
			InputStream in = new URL(infoBean.getImageUrl()).openStream();
			icon = BitmapFactory.decodeStream(in);
		} catch (MalformedURLException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		// icon stays null if the URL is malformed, the read fails or the bytes cannot be decoded,
		// which leaves the image empty.
		viewHolder.image.setImageBitmap(icon);

		return convertview;
	}

}
