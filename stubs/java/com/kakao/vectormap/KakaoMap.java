/* Stand-in for the Kakao Maps SDK v2 (com.kakao.maps.open:android, package com.kakao.vectormap): it is
 * not served here and its map needs Kakao's servers. Only the members the app calls. */
package com.kakao.vectormap;

/** The map of a stand-in MapView once it is ready. */
public final class KakaoMap
{
	KakaoMap()	{ }
}
