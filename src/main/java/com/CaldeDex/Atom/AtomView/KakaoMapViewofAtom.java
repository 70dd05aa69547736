/*
 * Hosts a Kakao MapView that fills the atom's area. initStyle starts the map with callbacks:
 * getPosition and getZoomLevel give the starting camera from the attribute's latitude, longitude
 * and zoom level. onDestroyProc finishes the map before the base teardown.
 */
package com.CaldeDex.Atom.AtomView;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomAttrib.KakaoMapViewAttrib;
import com.CaldeDex.Atom.AtomCore.KakaoMapViewAtom;
import com.kakao.vectormap.KakaoMap;
import com.kakao.vectormap.KakaoMapReadyCallback;
import com.kakao.vectormap.LatLng;
import com.kakao.vectormap.MapLifeCycleCallback;
import com.kakao.vectormap.MapView;

/**
 * Shows a Kakao map that starts at the attribute's place and zoom level.
 */
public class KakaoMapViewofAtom extends AtomBase
{
	private final MapView m_MapView;

	public KakaoMapViewofAtom(Context context, LifecycleOwner owner, KakaoMapViewAtom atom)
	{
		super(context, owner, atom);
		m_MapView = new MapView(context);
		addView(m_MapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		m_IsCreated = true;
	}

	@Override
	protected void initStyle()
	{
		super.initStyle();
		final KakaoMapViewAttrib attrib = TypeX.convert(KakaoMapViewAttrib.class, m_AtomCore.getAttrib());
		// onMapDestroy, onMapError and onMapReady have empty bodies, so the map's start comes only
		// from getPosition and getZoomLevel below.
		m_MapView.start(new MapLifeCycleCallback() {
			@Override
			public void onMapDestroy()	{ }

			@Override
			public void onMapError(Exception error)	{ }
		}, new KakaoMapReadyCallback() {
			@Override
			public void onMapReady(KakaoMap kakaoMap)	{ }

			@Override
			public LatLng getPosition()	{ return LatLng.from(attrib.getLatitude(), attrib.getLongitude()); }

			@Override
			public int getZoomLevel()	{ return attrib.getZoomLevel(); }
		});
	}

	@Override
	public void onDestroyProc()
	{
		// The map is finished before the base cleanup runs.
		m_MapView.finish();
		super.onDestroyProc();
	}
}
