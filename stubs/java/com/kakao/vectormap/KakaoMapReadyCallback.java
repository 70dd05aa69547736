/* Stand-in for the Kakao Maps SDK v2 (com.kakao.maps.open:android, package com.kakao.vectormap): it is
 * not served here and its map needs Kakao's servers. Only the members the app calls. */
package com.kakao.vectormap;

/** The map starts at getPosition() with getZoomLevel(). */
public abstract class KakaoMapReadyCallback
{
	public abstract void onMapReady(KakaoMap kakaoMap);
	public LatLng getPosition()	{ return LatLng.from(37.406960, 127.115587); }
	public int getZoomLevel()	{ return 15; }
}
