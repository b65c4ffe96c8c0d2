/*
 * Shows a chat conversation held as parallel string lists, where the same index in each list
 * describes one message. The row count comes from the message list; getView inflates chat_item for
 * each row and compares the first user id at that position with the "myid" value stored in the
 * "EvlaTia" preferences. On a match the message goes into the first TextView and the second is
 * hidden; otherwise the reverse.
 */
package com.calridex;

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
	ViewHolder viewHolder;
	String s;
	ArrayList<String> msgIdlst = new ArrayList<String>();
	ArrayList<String> UserId1lst = new ArrayList<String>();
	ArrayList<String> UserId2lst = new ArrayList<String>();
	ArrayList<String> Messagelst = new ArrayList<String>();
	ArrayList<String> Timelst = new ArrayList<String>();
	ArrayList<String> Namelst = new ArrayList<String>();

	/**
	 * The lists are stored by reference, so the caller's later changes to them show once the list
	 * is redrawn. Every list read in getView must hold at least as many entries as the message
	 * list.
	 */
	public AdapterForUserMessages(Context cxt,
			ArrayList<String> msgIdlst2, ArrayList<String> userId1lst2,
			ArrayList<String> userId2lst2, ArrayList<String> namelst2,
			ArrayList<String> messagelst2, ArrayList<String> timelst2) {

		mContext = cxt;
		msgIdlst = msgIdlst2;
		UserId1lst = userId1lst2;
		UserId2lst = userId2lst2;
		Messagelst = messagelst2;
		Timelst = timelst2;
		Namelst = namelst2;
	}

	@Override
	public int getCount() {
		return Messagelst.size();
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
	public View getView(int position, View convertview, ViewGroup parent) {

		LayoutInflater layoutInf = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertview = layoutInf.inflate(R.layout.chat_item, null);
		viewHolder = new ViewHolder();
		viewHolder.text1 = (TextView) convertview
				.findViewById(R.id.tv_messages);
		viewHolder.text2 = (TextView) convertview
				.findViewById(R.id.tv_messages_blue);

		if (UserId1lst.get(position).equalsIgnoreCase(mContext
				.getSharedPreferences("EvlaTia", Context.MODE_PRIVATE).getString("myid", ""))) {
			viewHolder.text2.setVisibility(View.GONE);
			viewHolder.text1.setText(Messagelst.get(position));
		} else {
			viewHolder.text1.setVisibility(View.GONE);
			viewHolder.text2.setText(Messagelst.get(position));
		}
		return convertview;
	}

	static class ViewHolder {

		public TextView text1, text2, texttime;
	}
}
