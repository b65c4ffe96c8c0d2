package com.calridex;

/*
 *  This class will be used to shows the data/content to the listview.
 */
public class FriendsList_items implements FriendsList{
	
	/**
	 * Friend item row. check_section is stored but not read in this class.
	 */
	public String icon;
    public String name;
    public String userid;
    public String check_section;
	 public boolean isSection() {
  // Always false, so the list treats this object as a content row.
  return false;
 }
 
	 	public FriendsList_items(String name,String icon,String userid,String check_section) {
	 		
	 		this.icon = icon;
	 		this.name = name;
	 		this.userid=userid;
	 		this.check_section=check_section;
	 		
	 	}
	 

}
