/*
 * Hosts a Google MapView that fills the atom's area. initStyle creates and resumes the map by
 * hand, then asks for it asynchronously. When the map is ready, the camera moves to the
 * attribute's latitude and longitude at its zoom level, and a marker titled with the place name is
 * added. onDestroyProc destroys the map before the base teardown.
 */
package com.CaldeDex.Atom.AtomView;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomAttrib.GoogleMapViewAttrib;
import com.CaldeDex.Atom.AtomCore.GoogleMapViewAtom;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows a Google map centred on the attribute's place at its zoom level, with a marker named by
 * the place name.
 */
public class GoogleMapViewOfAtom extends AtomBase
{
	private final MapView m_MapView;

	public GoogleMapViewOfAtom(Context context, LifecycleOwner owner, GoogleMapViewAtom atom)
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
		final GoogleMapViewAttrib attrib = TypeX.convert(GoogleMapViewAttrib.class, m_AtomCore.getAttrib());
		// The map is created with no saved state and resumed at once, so it shows without the host
		// forwarding its own lifecycle events.
		m_MapView.onCreate(null);
		m_MapView.onResume();
		m_MapView.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap map)
			{
				// This runs later, when the map is ready, and reads the attribute captured when
				// initStyle ran.
				LatLng place = new LatLng(attrib.getLatitude(), attrib.getLongitude());
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(place, attrib.getZoomLevel()));
				map.addMarker(new MarkerOptions().position(place).title(attrib.getPlaceName()));
			}
		});
	}

	@Override
	public void onDestroyProc()
	{
		// The map is destroyed before the base cleanup runs.
		m_MapView.onDestroy();
		super.onDestroyProc();
	}
}
