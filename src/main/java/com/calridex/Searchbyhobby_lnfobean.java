/*
 * Holds one string Id, accessed through a plain getter and setter.
 */
package com.calridex;

public class Searchbyhobby_lnfobean {
	
	
	
	String Id;
	
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}

}
