package com.calridex;

import orm.evlatia.Manageevents;

/*
 *  This class will be used to create object for section to show in the listview.
 */
public class Manageevents_section implements Manageevents{

	  /**
	   * The adapter compares this title against "Events Joined by you" to choose between jarr1 and
	   * jarr2.
	   */
	  public final String title;

	    public Manageevents_section(String title) {
	        this.title = title;
	    }

	

		@Override
		 public boolean isSection() {
		  // Always true. The adapter then casts the row to this class.
		  return true;
		 }

}
