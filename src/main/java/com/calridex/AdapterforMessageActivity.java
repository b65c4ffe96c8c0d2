/*
 * Renders chat-list rows from parallel string lists that share one position index: name, last
 * message, time, image URL and an unread flag. The names list sets the row count, and getView
 * reads every other list at that same index. Each call inflates a fresh chatrow and fills a new
 * ViewHolder from it.
 */
package com.calridex;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.socialbrim.lazyloading.ImageLoader;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;

import orm.evlatia.R;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class AdapterforMessageActivity extends BaseAdapter{

	Context mContext;
	
	ArrayList<String> arr = new ArrayList<String>();
	ArrayList<String> urllist = new ArrayList<String>();
	ArrayList<String> lstmessages = new ArrayList<String>();
	ArrayList<String> Timelst = new ArrayList<String>();
	ArrayList<String> check_unread = new ArrayList<String>();
	ViewHolder viewHolder;
	
	String s;
	
	
	/**
	 * The lists are kept as passed in, not copied. messageslst, Timelst, urllist and check_unread
	 * must each be at least as long as Namelst, which sets the row count.
	 */
	public AdapterforMessageActivity(Context cxt,ArrayList<String> messageslst,ArrayList<String> Timelst,ArrayList<String> Namelst,
			ArrayList<String> urllist,ArrayList<String> check_unread)
	{
		mContext=cxt;
		arr=Namelst;
		this.urllist=urllist;
		this.lstmessages=messageslst;
		this.Timelst=Timelst;
		this.check_unread=check_unread;
	}
	
	@Override
	public int getCount() {
		
		return arr.size();
	}

	@Override
	public Object getItem(int arg0) {
		
		// Returns the position itself, boxed as an Integer, rather than any row data.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		
		return arg0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		
		View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.chatrow, null);
		new ImageLoader(mContext);
		
		// The holder is kept only in the viewHolder field, which each call overwrites. It is never
		// attached to the view.
		viewHolder = new ViewHolder();
		
		viewHolder.text = (TextView) view.findViewById(R.id.tvchat);
		viewHolder.text_msg=(TextView)view.findViewById(R.id.tvmesg);
		viewHolder.img = (SmartImageView) view.findViewById(R.id.imageView1);
		viewHolder.arrow=(ImageView)view.findViewById(R.id.arrow);
		viewHolder.text_time = (TextView) view.findViewById(R.id.tvtime);
		viewHolder.check_unread = (RelativeLayout) view.findViewById(R.id.check_unread);
		
		// The time view is always hidden, and the time is only written to the verbose log under
		// the tag "time".
		viewHolder.text_time.setVisibility(View.GONE);
		
		// Any flag other than "Y" (case ignored) tints the row, while "Y" or "y" keeps the
		// layout's own background. Nothing needs resetting because the view is always newly
		// inflated.
		if(!check_unread.get(position).equalsIgnoreCase("Y"))
		{
			viewHolder.check_unread.setBackgroundColor(Color.parseColor("#CFDFF3"));
		}
		
		viewHolder.text.setText(arr.get(position));
		viewHolder.text_msg.setText(lstmessages.get(position));
		Log.v("time", Timelst.get(position));
		viewHolder.arrow.setVisibility(View.VISIBLE);
		// SmartImageView fetches the image for this URL.
		viewHolder.img.setImageUrl(urllist.get(position));
	
	
		return view;
	}
	

	
	
	
	
	/**
	 * Groups the views found in one inflated chatrow.
	 */
	static class ViewHolder {
		public TextView  text_msg;
		public TextView text;
		public TextView text_time;
		public ImageView arrow;
		public SmartImageView img;
		public RelativeLayout check_unread;
	}

}
