package com.calridex;

/*
 *  This class will be used to create object for section to show in the listview.
 */
public class FriendsList_Section implements FriendsList{

	 /**
	  * Header text for this section.
	  */
	 String title;

	    public FriendsList_Section(String title) {
	     
	    	
			this.title = title;
	    }

	

		@Override
		 public boolean isSection() {
		  // Always true, so the list treats this object as a section header.
		  return true;
		 }

}
