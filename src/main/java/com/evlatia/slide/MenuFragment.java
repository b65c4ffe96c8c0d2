/*
 * Builds a seven-row side menu and turns each row tap into a switch to another screen. Labels and
 * icons come from two parallel arrays and are wrapped as single-key maps for MyItemListAdapter.
 * The list is created in onCreateView and filled in onActivityCreated, which relies on that order.
 * Every row first checks connectivity. With a network it starts the matching activity with no
 * transition and finishes the host activity; without one it shows an alert and stays put.
 */
package com.evlatia.slide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.calridex.UserDatainfobean;
import com.seltavel.MyItemListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import orm.evlatia.Connectivity;
import orm.evlatia.EditInterests;
import orm.evlatia.EditProfileActivity;
import orm.evlatia.ExistingUserProfileActivity;
import orm.evlatia.Friends_List;
import orm.evlatia.Logoutscreen;
import orm.evlatia.ManageEventsScreen;
import orm.evlatia.MessageActivity;
import orm.evlatia.R;

public class MenuFragment extends Fragment{
	ListView list;
	AdapterView.OnItemSelectedListener mlistener;
	/**
	 * icons and strName are parallel: index i gives the icon and label for row i, and the switch
	 * below relies on that same order. Changing one array without the other, or without the
	 * matching switch case, pairs rows with the wrong icon or target.
	 */
	int[] icons={R.drawable.lhomeicon,R.drawable.lmsgicon,R.drawable.lfriendsicon,R.drawable.lfeventsicon,R.drawable.leditprofileicon,R.drawable.lsettingsicon,R.drawable.llogouticon};
	String[] strName={"Home","Messages","Friends","Manage Events","Edit Profile","Settings","Log Out"};
	ArrayList<HashMap<String,Integer>> menuIcon;
	ArrayList<HashMap<String,String>> menuName;
	ArrayList<HashMap<String,String>> menuSocialName;
	ArrayList<HashMap<String,Integer>> menuSocialIcon;
	MyItemListAdapter mItemListAdapter;

	String token;
	ImageView pfizerAdd;
	UserDatainfobean infoBean;
	boolean loginStatus;
	String from;
	static final int REQ_CODE = 1;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	String activityCall;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		 // Passing null as the parent means the root's layout_ attributes are not applied against
		 // container. The list reference is kept so onActivityCreated can attach the adapter.
		 View v = inflater.inflate(R.layout.menu_footer, null);
	     list = (ListView)v.findViewById(R.id.menu_list);
	     
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    // By this point onCreateView has run, so list is set, and the fragment is attached, so
	    // getActivity() returns the host.
	    super.onActivityCreated(savedInstanceState);

	    menuIcon=new ArrayList<HashMap<String,Integer>>();
		menuName=new ArrayList<HashMap<String,String>>();
		menuSocialName=new ArrayList<HashMap<String,String>>();
		menuSocialIcon=new ArrayList<HashMap<String,Integer>>();
		
		// The cast throws ClassCastException unless the application object is a UserDatainfobean.
		infoBean=(UserDatainfobean)getActivity().getApplicationContext();
		
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		editor=sharedPreferences.edit();
		
		// Each icon goes into its own map under "photo", in array order, so list index matches row
		// position.
		for(int i=0;i<icons.length;i++){
			HashMap<String,Integer> hMap=new HashMap<String,Integer>();
			hMap.put("photo", icons[i]);
			menuIcon.add(hMap);
		}
		// Labels are wrapped the same way under "name", giving a list aligned index-for-index with
		// menuIcon.
		for(int i=0;i<strName.length;i++){
			HashMap<String,String> hMap=new HashMap<String,String>();
			hMap.put("name", strName[i]);
			menuName.add(hMap);
		}
		
		mItemListAdapter = new MyItemListAdapter(getActivity(), menuName, menuIcon);
		// A transparent cache color hint keeps the list from drawing a solid fill behind rows
		// while scrolling.
		list.setCacheColorHint(0);
		list.setAdapter(mItemListAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is the tapped row's index; for example, tapping the third row gives 2
				// and opens Friends_List.
				switch (position) {
				case 0:
					if (Connectivity.checkConnectivity(getActivity())){
						final  Intent intent_home = new Intent(getActivity(),ExistingUserProfileActivity.class);
						String check_home1 = "1";
						// The home row is the only one that adds an extra: "check_home" set to the
						// string "1".
						intent_home.putExtra("check_home", check_home1);
						startActivity(intent_home);
						// Zero animation resources suppress the transition. finish() then drops
						// the current screen, so Back does not return to it.
						getActivity().overridePendingTransition(0, 0);
						getActivity().finish();
					} else {
						// Without a network nothing is started and the current activity stays open
						// behind the dialog.
						inFo("No Network Available");
					}
					break;

				case 1:
					if (Connectivity.checkConnectivity(getActivity())){
						final  Intent intentMessages = new Intent(getActivity(),MessageActivity.class);
						startActivity(intentMessages);
						getActivity().overridePendingTransition(0, 0);
						getActivity().finish();
					} else {
						inFo("No Network Available");
					}
					break;
				case 2:
					if (Connectivity.checkConnectivity(getActivity())){
						final  Intent intentFriends = new Intent(getActivity(),Friends_List.class);
						startActivity(intentFriends);
						getActivity().overridePendingTransition(0, 0);
						getActivity().finish();
					} else {
						inFo("No Network Available");
					}
					break;
				
				case 3:
					if (Connectivity.checkConnectivity(getActivity())){
						Intent intent = new Intent(getActivity(),ManageEventsScreen.class);
						startActivity(intent);
						getActivity().overridePendingTransition(0, 0);
						getActivity().finish();
					} else {
						inFo("No Network Available");
					}
					break;
					
				case 4:
					if (Connectivity.checkConnectivity(getActivity())){
						final  Intent intentEditProfile = new Intent(
								getActivity(),
								EditProfileActivity.class);
						startActivity(intentEditProfile);
						getActivity().overridePendingTransition(0, 0);
						getActivity().finish();
					} else {
						inFo("No Network Available");
					}
					break;

				case 5:
						if (Connectivity.checkConnectivity(getActivity())){
							
							final  Intent intentSettings = new Intent(getActivity(),EditInterests.class);
							startActivity(intentSettings);
							getActivity().overridePendingTransition(0, 0);
							getActivity().finish();
						} else {
							inFo("No Network Available");
						}
					break;
					
				case 6:
						if (Connectivity.checkConnectivity(getActivity())){
							 /**Sign out of the Google account*/
							final Intent intentLogout = new Intent(getActivity(),Logoutscreen.class);
							startActivity(intentLogout);
							getActivity().overridePendingTransition(0, 0);
							getActivity().finish();
						} else {
							inFo("No Network Available");
						}
					break;
				}
			}
			
		});
		
	}
		
	private void activityCall(int i) {
	}

	/**
	 * Needs an attached activity, since getActivity() supplies the dialog context. The dialog has
	 * a fixed title and s as its message, and both Back and OK close it.
	 */
	private void inFo(String s) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(s).setCancelable(true);
		builder.setTitle("Social Brim");
		builder.setCancelable(true);
		builder.setIcon(null);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				// cancel() closes the dialog; no cancel listener is set, so nothing else runs.
				dialog.cancel();
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}
}
