/*
 * Holds one hobby's four text fields and a selected flag, and copies them through a Parcel so
 * lists of hobbies can travel in intents. writeToParcel and the private Parcel constructor walk
 * the fields in the same order; the flag goes as an int, 1 for true and 0 for false.
 */
package com.seltavel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One hobby: its id, name, icon file name and full icon URL, and whether the user ticked it.
 * Parcelable, as lists of it are handed on in intents under "lstHobbies".
 */
public class HobbiesInfoBean implements Parcelable{

	String id;
	String hobbyName;
	String icons;
	String imageUrl;
	boolean selected;

	public HobbiesInfoBean() {
	}

	private HobbiesInfoBean(Parcel in) {
		id = in.readString();
		hobbyName = in.readString();
		icons = in.readString();
		imageUrl = in.readString();
		// Any non-zero int reads back as true; writeToParcel only ever writes 1 or 0.
		selected = in.readInt() != 0;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getHobbyName() {
		return hobbyName;
	}
	public void setHobbyName(String hobbyName) {
		this.hobbyName = hobbyName;
	}
	public void setIcons(String icons) {
		this.icons = icons;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(hobbyName);
		dest.writeString(icons);
		dest.writeString(imageUrl);
		dest.writeInt(selected ? 1 : 0);
	}

	/**
	 * Android finds this public static final CREATOR by name to rebuild the bean, including each
	 * element when a list of hobbies is read from an intent.
	 */
	public static final Parcelable.Creator<HobbiesInfoBean> CREATOR = new Parcelable.Creator<HobbiesInfoBean>() {
		public HobbiesInfoBean createFromParcel(Parcel in) {
			return new HobbiesInfoBean(in);
		}
		public HobbiesInfoBean[] newArray(int size) {
			return new HobbiesInfoBean[size];
		}
	};
}
