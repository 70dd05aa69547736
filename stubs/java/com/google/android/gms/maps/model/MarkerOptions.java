/* Stand-in for Google Play services Maps SDK (com.google.android.gms:play-services-maps): its map
 * cannot run here (no Google Play services). Only the members the app calls. */
package com.google.android.gms.maps.model;

public final class MarkerOptions
{
	private LatLng m_Position;
	private String m_strTitle;

	public MarkerOptions position(LatLng position)	{ m_Position = position; return this; }
	public MarkerOptions title(String title)		{ m_strTitle = title; return this; }
	public LatLng getPosition()						{ return m_Position; }
	public String getTitle()						{ return m_strTitle; }
}
