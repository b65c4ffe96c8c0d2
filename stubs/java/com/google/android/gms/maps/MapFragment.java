// Stand-in for Google Maps' MapFragment (framework fragment); the app only declares a
// field of this type.
package com.google.android.gms.maps;

import android.app.Fragment;

public class MapFragment extends Fragment {

	public MapFragment() {
	}
}
