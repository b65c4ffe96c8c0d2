// Stand-in for Google Maps' GoogleMap: draws nothing; records the markers, camera moves
// and map type the app asks for, so they can be read back.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_HYBRID = 4;

	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private final List<CameraUpdate> cameraUpdates = new ArrayList<CameraUpdate>();
	private int mapType = MAP_TYPE_NORMAL;

	GoogleMap() {
	}

	/**
	 * Returns nothing here, unlike Google Maps, whose addMarker returns the Marker.
	 */
	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	public void animateCamera(CameraUpdate update) {
		cameraUpdates.add(update);
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public int getMapType() {
		return mapType;
	}

	/** The markers added so far, oldest first. */
	public List<MarkerOptions> getMarkers() {
		return Collections.unmodifiableList(new ArrayList<MarkerOptions>(markers));
	}

	/** The camera updates animated to so far, oldest first. */
	public List<CameraUpdate> getCameraUpdates() {
		return Collections.unmodifiableList(new ArrayList<CameraUpdate>(cameraUpdates));
	}
}
