/*
 * Feeds a chat list from parallel string lists, one message per index. getCount takes the row
 * count from the message list. getView reads that same index from the sender id, name, message and
 * time lists, so every list must hold at least as many entries as Messagelst. Each row's bubble is
 * chosen by comparing the row's first user id with the current user's id.
 */
package com.seltavel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import orm.evlatia.R;

public class AdapterForUserMessages extends BaseAdapter {

	Context mContext;
	/**
	 * Reassigned by every getView call, so it only refers to the row built most recently.
	 */
	ViewHolder viewHolder;

	String s;

	/**
	 * Each of these lists is replaced by the constructor with the caller's list reference.
	 */
	ArrayList<String> msgIdlst = new ArrayList<String>();
	ArrayList<String> UserId1lst = new ArrayList<String>();
	ArrayList<String> UserId2lst = new ArrayList<String>();
	ArrayList<String> Messagelst = new ArrayList<String>();
	ArrayList<String> Timelst = new ArrayList<String>();
	ArrayList<String> Namelst = new ArrayList<String>();

	/**
	 * Compared, ignoring case, with UserId1lst entries to decide which bubble a row uses.
	 */
	String myuserid;

	public AdapterForUserMessages(Context cxt,ArrayList<String> msgIdlst2,ArrayList<String> userId1lst2,ArrayList<String> userId2lst2,ArrayList<String> namelst2,ArrayList<String> messagelst2,ArrayList<String> timelst2,String myuserid)
	{
		this.mContext=cxt;
		this.msgIdlst = msgIdlst2;
		this.UserId1lst= userId1lst2;
		this.UserId2lst = userId2lst2;
		this.Messagelst= messagelst2;
		this.Timelst = timelst2;
		this.Namelst = namelst2;
		this.myuserid = myuserid;
	}
	
	@Override
	public int getCount() {

		return Messagelst.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself, not the message data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {

		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertview is not reused, so both bubbles start
		// visible until one is hidden below.
		View line_text1 = mInflater.inflate(R.layout.chat_item, null);
		

		viewHolder = new ViewHolder();
		viewHolder.text1 = (TextView) line_text1.findViewById(R.id.tv_messages);
		viewHolder.text2 = (TextView) line_text1.findViewById(R.id.tv_messages_blue);
		
		viewHolder.texttime = (TextView) line_text1.findViewById(R.id.tv_time);
		
		// When the row's first user id matches myuserid ("u5" matches "U5"), text1 shows the
		// message and text2 is hidden; any other sender uses text2 and hides text1.
		if(UserId1lst.get(position).equalsIgnoreCase(myuserid))
		{
			viewHolder.text2.setVisibility(View.GONE);
			// Message and sender name are joined as message, newline, tilde, name, so "Hi" from
			// "Sam" reads "Hi" on one line and "~Sam" on the next.
			viewHolder.text1.setText(Messagelst.get(position)+"\n"+"~"+Namelst.get(position));
			viewHolder.texttime.setText(Timelst.get(position));
		}
		else
		{
			viewHolder.text1.setVisibility(View.GONE);
			viewHolder.text2.setText(Messagelst.get(position)+"\n"+"~"+Namelst.get(position));
			viewHolder.texttime.setText(Timelst.get(position));
		}

		return line_text1;
	}

	static class ViewHolder {
		public TextView text1,text2;
		public TextView text_name_green,text_name_blue;
		public TextView texttime;
		
		
	}
}
