/*
 * Lists friends by name and photo, each with a checkbox, and collects the ids of the ticked
 * friends for a new group. Friend ids, names and photo urls line up by position. checkedIds is the
 * selection: every check change edits it and passes it to the application object again. Each
 * checkbox's tag holds its friend id, which the change listener reads.
 */
package com.seltavel;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.socialbrim.lazyloading.ImageLoader;
import com.calridex.MessageInfobean;
import com.calridex.UserDatainfobean;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;

import orm.evlatia.R;

public class AdapterforcreateGroupFriendlist extends BaseAdapter {

	Context mContext;
	ArrayList<String> FrndsIds = new ArrayList<String>();
	Button Bt_create;
	String groupname;
	ArrayList<String> imageurls = new ArrayList<String>();
	ArrayList<String> checkedIds = new ArrayList<String>();
	ArrayList<String> finalcheckedIds = new ArrayList<String>();
	ArrayList<MessageInfobean> infobean = new ArrayList<MessageInfobean>();
	Bitmap[] propic = new Bitmap[0];
	Boolean isSelected;
	String[] frndsname = new String[0];
	MessageInfobean bean = new MessageInfobean();
	UserDatainfobean ApplicationGlobal;

	public AdapterforcreateGroupFriendlist(Context cxt,
			ArrayList<String> imageurls, String[] mStringArray,
			ArrayList<String> useridlst) {

		mContext = cxt;
		FrndsIds = useridlst;
		this.imageurls = imageurls;
		this.frndsname = mStringArray;
		ApplicationGlobal = (UserDatainfobean) cxt.getApplicationContext();
		// a new friend list starts with no one ticked, not with an earlier screen's choice
		ApplicationGlobal.setLstFrndsInfoBean(checkedIds);

	}

	@Override
	public int getCount() {
		// The count comes from the id list, so frndsname, and imageurls when it is not empty, must
		// be at least this long.
		return FrndsIds.size();
	}

	@Override
	public Object getItem(int position) {
		// No row data is exposed: getItem returns null and getItemId returns 0 for every position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.listrow, null);

		ImageLoader imageManager = new ImageLoader(mContext);
		final ViewHolder viewHolder = new ViewHolder();

		viewHolder.text = (TextView) view.findViewById(R.id.hb_text);
		viewHolder.image = (SmartImageView) view
				.findViewById(R.id.hblist_icons);
		viewHolder.ckBox = (CheckBox) view.findViewById(R.id.hb_chkbox);
		// The state is restored before the listener is attached, so building a row does not fire
		// onCheckedChanged.
		viewHolder.ckBox.setChecked(checkedIds.contains(FrndsIds.get(position)));

		viewHolder.ckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The tag is set later in getView, before any user tap can happen, so here
						// it holds this row's friend id.
						String id = viewHolder.ckBox.getTag().toString();
						if (checkedIds.size() > 0) {
							for (int i = 0; i < checkedIds.size(); i++) {

								// Ids compare ignoring case; a matching entry is dropped and then
								// added back once if the box is now ticked.
								if (checkedIds.get(i).equalsIgnoreCase(id)) {
									checkedIds.remove(i);
								}
							}
						}
						if (isChecked) {
							checkedIds.add(viewHolder.ckBox.getTag()
									.toString());
							// bean is handed the list only when a box gets ticked, not when one is
							// cleared.
							bean.setIdlst(checkedIds);
						}
						ApplicationGlobal.setLstFrndsInfoBean(checkedIds);
					}

				});
		viewHolder.text.setText(frndsname[position]);
		viewHolder.ckBox.setTag(FrndsIds.get(position));
		// With an empty url list the row gets no photo; otherwise the urls are indexed by
		// position, with defprofileicon shown behind the image.
		if (imageurls.size() > 0) {
			viewHolder.image.setBackgroundResource(R.drawable.defprofileicon);
			viewHolder.image.setImageUrl(imageurls.get(position));
		}
		return view;
	}

	static class ViewHolder {
		public TextView text;
		public SmartImageView image;
		public CheckBox ckBox;

	}

}
