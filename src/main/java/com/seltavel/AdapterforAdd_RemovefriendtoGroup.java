/*
 * Supplies list rows for a set of friends, each showing a name and, when any image URLs were
 * given, a profile picture loaded from the URL at the same position. The row count follows the
 * friend id list. Names and pictures are looked up by position in frndsname and alImage, so those
 * must be at least as long as the id list. The row layout's checkbox is hidden, so the rows only
 * display data and hold no selection state.
 */
package com.seltavel;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.socialbrim.lazyloading.ImageLoader;
import com.calridex.MessageInfobean;
import com.calridex.UserDatainfobean;
import com.loopj.android.image.SmartImageView;

import java.io.InputStream;
import java.util.ArrayList;

import orm.evlatia.R;

 public class AdapterforAdd_RemovefriendtoGroup extends BaseAdapter {

     	
	
	String groupname,check_edit,userid_remove,userid_selected;
    ArrayList<String> FrndsIds = new ArrayList<String>();
    ArrayList<String> imageurls = new ArrayList<String>(); //for images
    Context mContext;
    ArrayList<String> checkedIds = new ArrayList<String>();
    ArrayList<String> finalcheckedIds = new ArrayList<String>(); 
     ArrayList<MessageInfobean> infobean = new ArrayList<MessageInfobean>();
    Button Bt_create;
    /**
     * Request bases for adding a friend to a group and for leaving a group; each ends at the
     * userId parameter, awaiting a value.
     */
    String url ="http://webapi.hobbynet.example/?reqType=addFriendToGroup&userId=";
    String url_remove ="http://webapi.hobbynet.example/?reqType=leaveGroup&userId=";
     Boolean isSelected;
     SharedPreferences pref;
	Bitmap[] propic = new Bitmap[0];
	String[] frndsname = new String[0];
	MessageInfobean bean = new MessageInfobean();
	InputStream is;

	UserDatainfobean ApplicationGlobal;
	String groupid,myuserid;

      
      public AdapterforAdd_RemovefriendtoGroup(Context cxt,ArrayList<String> alImage,String[] frndsname,ArrayList<String> frndsid,String groupId) 
      {
    	  this.mContext=cxt; 
    	  this.groupid = groupId;  
    	  this.FrndsIds =frndsid;
    	  this.imageurls = alImage;
    	  this.frndsname =frndsname;
    	  pref = cxt.getApplicationContext().getSharedPreferences("EvlaTia", Context.MODE_PRIVATE);
  		  ApplicationGlobal = (UserDatainfobean)cxt.getApplicationContext();
  		  // Reads the signed-in user's id from shared preferences; it is an empty string when none
  		  // was stored.
  		  myuserid = pref.getString("myid", "");
      }    
  
      
      
      
      static class ViewHolder {
          public TextView text;
          public SmartImageView image;
          public CheckBox ckBox;
          
     }
    @Override
    public int getCount() {
        return FrndsIds.size();
    }

    @Override
    public Object getItem(int position) {
        // This method and getItemId return null and 0, so callers cannot look a friend up through
        // the adapter's item methods.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) 
    {
    	
    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflates a fresh row on each call rather than reusing convertView.
    convertView = inflater.inflate(R.layout.listrow, null);
    new ImageLoader(mContext);   
    ViewHolder viewHolder = new ViewHolder();
    viewHolder.text = (TextView) convertView
			.findViewById(R.id.hb_text);
	viewHolder.image = (SmartImageView) convertView.findViewById(R.id.hblist_icons);
	viewHolder.ckBox = (CheckBox)convertView.findViewById(R.id.hb_chkbox);
	// Hides the checkbox that the shared row layout includes, since rows here are display-only.
	viewHolder.ckBox.setVisibility(View.GONE);
	viewHolder.text.setText(frndsname[position]);
	
	  // With an empty URL list no picture is set; otherwise the default profile icon is the
	  // background behind the image loaded from the URL.
	  if(imageurls.size()>0)
     {
    	 viewHolder.image.setBackgroundResource(R.drawable.defprofileicon);
    	 viewHolder.image.setImageUrl(imageurls.get(position));
     }
	return convertView;
       
    }
    
   
    
   
    
}
