/* Stand-in for Google Play services Maps SDK (com.google.android.gms:play-services-maps): its map
 * cannot run here (no Google Play services). Only the members the app calls. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

/** The map of a stand-in MapView: keeps the camera and the marker and has the view redrawn. */
public final class GoogleMap
{
	private final MapView m_View;

	GoogleMap(MapView view)	{ m_View = view; }

	public void moveCamera(CameraUpdate update)
	{
		m_View.m_Camera = update;
		m_View.invalidate();
	}

	public void addMarker(MarkerOptions options)
	{
		m_View.m_Marker = options;
		m_View.invalidate();
	}
}
