package com.calridex;

import orm.evlatia.Manageevents;

/*
 *  This class will be used to shows the data/content to the listview.
 * */

public class Manageevents_items implements Manageevents {
	
	/**
	 * All fields are final and are only set in the constructor.
	 */
	public final String name;
    public final String date;
    public final String time;
    public final String imgurl;
	 public boolean isSection() {
  // Always false. AdapterforManageEvents_section depends on that to cast the row to this class.
  return false;
 }
 
	 	public Manageevents_items(String name,String date,String time,String imgurl) {
	 		
	 		this.name = name;
	 		this.date = date;
	 		this.time=time;
	 		this.imgurl=imgurl;
	 		
	 	}
	 

}
