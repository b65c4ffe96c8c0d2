// Stand-in for Google Maps' SupportMapFragment: shows a grey placeholder instead of
// map tiles and hands out one recording GoogleMap per fragment.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	public SupportMapFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout placeholder = new FrameLayout(inflater.getContext());
		placeholder.setBackgroundColor(Color.LTGRAY);
		return placeholder;
	}

	/**
	 * Unlike Google Maps, never null, even before onCreateView.
	 */
	public GoogleMap getMap() {
		return map;
	}
}
