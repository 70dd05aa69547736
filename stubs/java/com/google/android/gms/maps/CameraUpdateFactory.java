/* Stand-in for Google Play services Maps SDK (com.google.android.gms:play-services-maps): its map
 * cannot run here (no Google Play services). Only the members the app calls. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory
{
	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom)	{ return new CameraUpdate(latLng, zoom); }
}
