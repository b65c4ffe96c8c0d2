/*
 * Lists people as rows, each with a name and a picture loaded from a url. The names and images
 * arrays are read from index 1 onward, so entry 0 never appears. getCount and getView both apply
 * that offset, so images needs at least as many entries as names.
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
import com.loopj.android.image.SmartImageView;

import orm.evlatia.R;

public class AdapterFor_SearchResults_eventmembers extends BaseAdapter{
	
		Context context;
		String [] names;
		String[]images;
		
		public AdapterFor_SearchResults_eventmembers(Context context,String [] names,String []images)
		{
			this.names=names;
			this.images=images;
			this.context=context;
		}

	
	/**
	 * With names of length 4 the list shows 3 rows, positions 0 to 2; names must hold at least one
	 * entry.
	 */
	@Override
	public int getCount() {
		// the first entry is skipped
		return names.length-1;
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
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View line_text = inflater.inflate(R.layout.listrow, null);
		
		new ImageLoader(context);
		
		ViewHolder holder = new ViewHolder();
		holder.text = (TextView) line_text.findViewById(R.id.hb_text);
		holder.image = (SmartImageView) line_text.findViewById(R.id.hblist_icons);
		holder.arrow = (ImageView) line_text.findViewById(R.id.arrow);
		
		holder.ckBox = (CheckBox) line_text.findViewById(R.id.hb_chkbox);
		// INVISIBLE hides the checkbox but, unlike GONE, keeps its space in the row.
		holder.ckBox.setVisibility(View.INVISIBLE);
		
		// Row position p shows names[p+1] and images[p+1]; position 0 shows the second entry of
		// each array.
		holder.text.setText(names[position+1]);
		// A fixed background sits behind the picture while setImageUrl fetches it.
		holder.image.setBackgroundResource(R.drawable.whiteimagebk);
		holder.image.setImageUrl(images[position+1]);
		
		return line_text;
	}

	static class ViewHolder {
		public ImageView arrow;
		public SmartImageView image; 
		public TextView text;
		public CheckBox ckBox;
	}
}
