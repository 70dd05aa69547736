/* Stand-in for Google Play services Maps SDK (com.google.android.gms:play-services-maps): its map
 * cannot run here (no Google Play services). Only the members the app calls. */
package com.google.android.gms.maps.model;

public final class LatLng
{
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude)
	{
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
