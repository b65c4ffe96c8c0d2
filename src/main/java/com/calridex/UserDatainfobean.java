/*
 * Keeps user profile data as mutable fields on an Application subclass, so code that reaches the
 * application object shares one copy. Values go in and out through plain getters and setters with
 * no checks. Most strings start as null, but check_login, Rstauts and privacy have defaults. List
 * and array setters store the reference they are given, and getters hand back that same reference,
 * so a change made on either side is seen everywhere.
 */
package com.calridex;

import android.app.Application;
import android.content.Context;

import com.seltavel.HobbiesInfoBean;

import java.util.ArrayList;

public class UserDatainfobean extends Application{
	
	
	
	String emailId;
	
	String name;
	
	String FacebookId;
	
	String googleId;
	
	String Location;
	
	String regId;
	
	String Dob;
	
	String Bio;
	
	String Gender;
	
	String profilepic;
	
	String googlecheck;
	
	/**
	 * Starts at "0" until setCheck_login is called.
	 */
	String check_login="0";
	
	/**
	 * Starts as an empty list, not null, until setLsthobbies replaces it; the setter can store
	 * null.
	 */
	ArrayList<HobbiesInfoBean> lsthobbies=new ArrayList<HobbiesInfoBean>();
	
	
	public String getCheck_login() {
		return check_login;
	}
	public void setCheck_login(String check_login) {
		this.check_login = check_login;
	}
	public ArrayList<HobbiesInfoBean> getLsthobbies() {
		return lsthobbies;
	}
	public void setLsthobbies(ArrayList<HobbiesInfoBean> lsthobbies) {
		this.lsthobbies = lsthobbies;
	}
	public String getGooglecheck() {
		return googlecheck;
	}
	public void setGooglecheck(String googlecheck) {
		this.googlecheck = googlecheck;
	}
	/**
	 * Rstauts starts as "other" and privacy starts as "off".
	 */
	String  Rstauts="other";
	String privacy="off";
	
	
	public String getPrivacy() {
		return privacy;
	}
	public void setPrivacy(String privacy) {
		this.privacy = privacy;
	}
	public String getProfilepic() {
		return profilepic;
	}
	public void setProfilepic(String profilepic) {
		this.profilepic = profilepic;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRegId() {
		return regId;
	}
	public void setRegId(String regId) {
		this.regId = regId;
	}
	public String getFacebookId() {
		return FacebookId;
	}
	public void setFacebookId(String facebookId) {
		FacebookId = facebookId;
	}
	public String getEmailId() {
		return emailId;
	}
	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}
	public String getLocation() {
		return Location;
	}
	public void setLocation(String location) {
		Location = location;
	}
	public String getGoogleId() {
		return googleId;
	}
	public void setGoogleId(String googleId) {
		this.googleId = googleId;
	}
	public String getGender() {
		return Gender;
	}
	public void setGender(String gender) {
		Gender = gender;
	}
	public String getBio() {
		return Bio;
	}
	public void setBio(String bio) {
		Bio = bio;
	}
	public String getDob() {
		return Dob;
	}
	public void setDob(String dob) {
		Dob = dob;
	}
	public String getRstauts() {
		return Rstauts;
	}
	public void setRstauts(String rstauts) {
		Rstauts = rstauts;
	}
	public String[] getHobbieIds() {
		return hobbieIds;
	}
	public void setHobbieIds(String[] hobbieIds) {
		this.hobbieIds = hobbieIds;
	}
	public String[] getHobbieIdsPeople() {
		return hobbieIdsPeople;
	}
	public void setHobbieIdsPeople(String[] hobbieIdsPeople) {
		this.hobbieIdsPeople = hobbieIdsPeople;
	}
	
	/**
	 * Both arrays stay null until their setters run.
	 */
	String hobbieIds[];
	private String hobbieIdsPeople[];
	private ArrayList<HobbiesInfoBean> lstHobbiesInfoBean = new ArrayList<HobbiesInfoBean>();
	
	private ArrayList<String> lstFrndsInfoBean = new ArrayList<String>();
	
	private String deviceId;
	private Context activityContext;
	public ArrayList<HobbiesInfoBean> getLstHobbiesInfoBean() {
		return lstHobbiesInfoBean;
	}
	public void setLstHobbiesInfoBean(
			ArrayList<HobbiesInfoBean> lstHobbiesInfoBean) {
		this.lstHobbiesInfoBean = lstHobbiesInfoBean;
	}
	public ArrayList<String> getLstFrndsInfoBean() {
		return lstFrndsInfoBean;
	}
	public void setLstFrndsInfoBean(ArrayList<String> lstFrndsInfoBean) {
		this.lstFrndsInfoBean = lstFrndsInfoBean;
	}

	/**
	 * Returns the value given to setDeviceId; the getter and setter have different names.
	 */
	public String getDeviceId_2() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public Context getActivityContext() {
		return activityContext;
	}
	/**
	 * Stores the given Context as is, so it stays referenced for as long as this application
	 * object holds it.
	 */
	public void setActivityContext(Context activityContext) {
		this.activityContext = activityContext;
	}
	
	 
	
	

}
