// Stand-in for Google Maps' MapsInitializer: nothing to set up for the stand-in maps.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public final class MapsInitializer {

	private MapsInitializer() {
	}

	/**
	 * Never throws, unlike Google Maps.
	 */
	public static void initialize(Context context) throws GooglePlayServicesNotAvailableException {
	}
}
