/* Stand-in for the Kakao Maps SDK v2 (com.kakao.maps.open:android, package com.kakao.vectormap): it is
 * not served here and its map needs Kakao's servers. Only the members the app calls. */
package com.kakao.vectormap;

public final class LatLng
{
	public final double latitude;
	public final double longitude;

	private LatLng(double latitude, double longitude)
	{
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public static LatLng from(double latitude, double longitude)	{ return new LatLng(latitude, longitude); }
}
