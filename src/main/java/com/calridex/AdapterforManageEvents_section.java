/*
 * Builds rows for a sectioned list of Manageevents, where each entry's isSection() picks between a
 * header row and an event row. The header titled "Events Joined by you" checks jarr1, and every
 * other header checks jarr2. When that array is empty, a no-event layout is used in place of the
 * normal section layout, and the title is still set. Event rows show a Manageevents_items name,
 * date, time and image. The two JSON arrays are only read for their length.
 */
package com.calridex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.socialbrim.lazyloading.ImageLoader;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;

import org.json.JSONArray;

import orm.evlatia.Manageevents;
import orm.evlatia.R;

public class AdapterforManageEvents_section extends ArrayAdapter<Manageevents>{

	   private LayoutInflater vi;
	   ArrayList<Manageevents> items ;
	   Context context;
	   JSONArray jarr1,jarr2;
	    public AdapterforManageEvents_section(Context context,ArrayList<Manageevents> items,JSONArray jarr1,JSONArray jarr2)

	   {
	       super(context, 0, items);
	      
	      
	       this.context = context;
	       this.items = items;
	       this.jarr1=jarr1;
	       this.jarr2=jarr2;
	       // The inflater is fetched once here and reused by every getView call.
	       vi      = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     
	      
	   }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	  // For every non-null entry a new view is inflated, so convertView is returned unchanged only
	  // when the entry at position is null.
	  View v = convertView;
	  
	  new ImageLoader(context);
	    Manageevents i = items.get(position);
	  
	  
	  if (i != null) {
	      if(i.isSection()){
	    	 
	    	  Manageevents_section si = (Manageevents_section)i;
	    	  // The match ignores case, so "events joined by you" also takes the jarr1 branch; any
	    	  // other title, including an unexpected one, falls to jarr2.
	    	  if(si.title.equalsIgnoreCase("Events Joined by you"))
	    	  {
	    		  if(jarr1.length()>0)
	    		  {
	    	     v = vi.inflate(R.layout.listrow_section, null);
	   		 
	   		      TextView sectionView = (TextView) v.findViewById(R.id.tv_section);
	   		      sectionView.setText(si.title);
	    		  }
	    		  else
	    		  {
	    			  v = vi.inflate(R.layout.list_row_section_noevent_joined, null);
	     		 
	   		      TextView sectionView = (TextView) v.findViewById(R.id.tv_section);
	   		      sectionView.setText(si.title);
	    			  
	    		  }
	    	  }
	    	  else
	    	  {
	    		  if(jarr2.length()>0)
	    		  {
	    			     v = vi.inflate(R.layout.listrow_section, null);
	    			 
	    			      TextView sectionView = (TextView) v.findViewById(R.id.tv_section);
	    			      sectionView.setText(si.title); 
	    			  
	    		  }
	    		  else
	    		  {
	    			 v = vi.inflate(R.layout.list_row_section_noevent_created, null);
	     		 
	   		        TextView sectionView = (TextView) v.findViewById(R.id.tv_section);
	   		        sectionView.setText(si.title); 
	    		  }
	    	  }
	    	  
	    	  // setOnClickListener marks the view clickable even when given null, so a header
	    	  // takes taps itself rather than passing them to the list. setOnLongClickListener
	    	  // likewise turns long-click on, which is why setLongClickable(false) has to come
	    	  // after it.
	    	  v.setOnClickListener(null);
			   v.setOnLongClickListener(null);
			   v.setLongClickable(false);
	        
	         
	      }
	      else {
	      
	         // Any entry whose isSection() is false is cast here, so any other implementation of
	         // Manageevents would throw ClassCastException.
	         Manageevents_items ei = (Manageevents_items)i;
	         
	    	  v = vi.inflate(R.layout.listrow_manageevent, null);
		         TextView title = (TextView)v.findViewById(R.id.manage_event_name);
		         TextView date = (TextView)v.findViewById(R.id.manage_event_date);
		         TextView time = (TextView)v.findViewById(R.id.manage_event_time);
		         
		         SmartImageView img = (SmartImageView) v.findViewById(R.id.manage_event_image);
		         
		          title.setText(ei.name);
		          date.setText(ei.date);
		          time.setText(ei.time);
		          // SmartImageView loads the picture from this URL itself.
		          img.setImageUrl(ei.imgurl);
		        
	    
	        
	     
	      }
	  }
	    
	    
	  return v;
	}

}
