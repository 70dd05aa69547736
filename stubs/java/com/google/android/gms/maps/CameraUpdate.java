/* Stand-in for Google Play services Maps SDK (com.google.android.gms:play-services-maps): its map
 * cannot run here (no Google Play services). Only the members the app calls. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate
{
	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng target, float zoom)
	{
		this.target = target;
		this.zoom = zoom;
	}
}
