/*
 * Holds a list of HobbiesInfoBean behind a getter and setter, and implements Parcelable with
 * describeContents returning 0.
 */
package com.seltavel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class lstHobbiesInfoBean implements Parcelable{

	private ArrayList<HobbiesInfoBean> lstInfoBean;

	public ArrayList<HobbiesInfoBean> getLstInfoBean() {
		return lstInfoBean;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show through the getter.
	 */
	public void setLstInfoBean(ArrayList<HobbiesInfoBean> lstInfoBean) {
		this.lstInfoBean = lstInfoBean;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
	
}
