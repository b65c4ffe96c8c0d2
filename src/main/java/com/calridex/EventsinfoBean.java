/*
 * Carries one event's eighteen text fields between screens: values come in through the setters,
 * and writeToParcel and the private Parcel constructor copy them into a Parcel and back out, so
 * the bean can ride in an intent. The write and the read go field by field in one fixed order, and
 * the two lists must stay in step, because a field added to one and not the other shifts every
 * later value onto the wrong field. Every value, coordinates and flags included, is kept as the
 * string it was set to.
 */
package com.calridex;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One event as the server describes it, with its hobby and creator. Parcelable, as it is handed
 * on in intents under "lstinfobean" and "favorited event".
 */
public class EventsinfoBean implements Parcelable{
	/**
	 * Package-private fields, so code in this package can read or set them without the accessors.
	 */
	String id;
	String name;
	String description;
	String date;
	String time;
	String location;
	/**
	 * Latitude and longitude are held as text, so whoever places the event on a map must parse
	 * them first.
	 */
	String latitude;
	String longitude;
	String imageurl;
	String reoccuring;
	String groupid;
	String hobbyid;
	String hobbyname;
	String hobbyicon;
	/**
	 * The favourite flag is a string like the rest and travels through the Parcel the same way.
	 */
	String isfav;
	String userId;
	String userName;
	String userPic;

	public EventsinfoBean() {
	}

	/**
	 * Reads the eighteen strings in exactly the order writeToParcel wrote them; a null field comes
	 * back as null, since Parcel string writes accept null.
	 */
	private EventsinfoBean(Parcel in) {
		id = in.readString();
		name = in.readString();
		description = in.readString();
		date = in.readString();
		time = in.readString();
		location = in.readString();
		latitude = in.readString();
		longitude = in.readString();
		imageurl = in.readString();
		reoccuring = in.readString();
		groupid = in.readString();
		hobbyid = in.readString();
		hobbyname = in.readString();
		hobbyicon = in.readString();
		isfav = in.readString();
		userId = in.readString();
		userName = in.readString();
		userPic = in.readString();
	}

	public String getid() {
		return id;
	}
	public void setid(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	public String getReoccuring() {
		return reoccuring;
	}
	public void setReoccuring(String reoccuring) {
		this.reoccuring = reoccuring;
	}
	public String getGroupid() {
		return groupid;
	}
	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
	public String getHobbyid() {
		return hobbyid;
	}
	public void setHobbyid(String hobbyid) {
		this.hobbyid = hobbyid;
	}
	public String getHobbyname() {
		return hobbyname;
	}
	public void setHobbyname(String hobbyname) {
		this.hobbyname = hobbyname;
	}
	public void setHobbyicon(String hobbyicon) {
		this.hobbyicon = hobbyicon;
	}
	public String getIsfav() {
		return isfav;
	}
	public void setIsfav(String isfav) {
		this.isfav = isfav;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}

	/**
	 * Zero, as the bean holds only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Order here is the contract with the Parcel constructor: id first, userPic last, one
	 * writeString each.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(description);
		dest.writeString(date);
		dest.writeString(time);
		dest.writeString(location);
		dest.writeString(latitude);
		dest.writeString(longitude);
		dest.writeString(imageurl);
		dest.writeString(reoccuring);
		dest.writeString(groupid);
		dest.writeString(hobbyid);
		dest.writeString(hobbyname);
		dest.writeString(hobbyicon);
		dest.writeString(isfav);
		dest.writeString(userId);
		dest.writeString(userName);
		dest.writeString(userPic);
	}

	/**
	 * Android looks up this public static final field named CREATOR to rebuild the bean from a
	 * Parcel, so it must keep that name and form.
	 */
	public static final Parcelable.Creator<EventsinfoBean> CREATOR = new Parcelable.Creator<EventsinfoBean>() {
		public EventsinfoBean createFromParcel(Parcel in) {
			return new EventsinfoBean(in);
		}
		// Gives an array of nulls of the requested size for the Parcel to fill when a list or
		// array of beans is read.
		public EventsinfoBean[] newArray(int size) {
			return new EventsinfoBean[size];
		}
	};
}
