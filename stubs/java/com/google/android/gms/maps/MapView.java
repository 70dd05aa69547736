/* Stand-in for Google Play services Maps SDK (com.google.android.gms:play-services-maps): its map
 * cannot run here (no Google Play services). Only the members the app calls. */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

/**
 * Draws a plain map face: the camera's place and zoom as text, and a pin with the marker's
 * title at the centre. getMapAsync answers on the main looper once onCreate has run.
 */
public class MapView extends FrameLayout
{
	CameraUpdate m_Camera = null;
	MarkerOptions m_Marker = null;
	private boolean m_bCreated = false;
	private final Paint m_Paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context)
	{
		super(context);
		setWillNotDraw(false);
		setBackgroundColor(0xFFE8F0D8);
	}

	public void onCreate(Bundle savedInstanceState)	{ m_bCreated = true; }
	public void onResume()							{ }
	public void onDestroy()							{ m_bCreated = false; }

	public void getMapAsync(final OnMapReadyCallback callback)
	{
		post(new Runnable() {
			@Override
			public void run() { if (m_bCreated) callback.onMapReady(new GoogleMap(MapView.this)); }
		});
	}

	/** The text the map face shows: the camera's place and zoom, then the marker title. */
	public String getShownText()
	{
		if (null == m_Camera) return "";
		String text = String.format(Locale.US, "%.4f, %.4f z%.0f", m_Camera.target.latitude, m_Camera.target.longitude, m_Camera.zoom);
		return (null != m_Marker && null != m_Marker.getTitle()) ? text + " " + m_Marker.getTitle() : text;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		float w = getWidth(), h = getHeight();
		m_Paint.setColor(0xFFFFFFFF);
		m_Paint.setStrokeWidth(6);
		canvas.drawLine(0, h * 0.3f, w, h * 0.7f, m_Paint);
		canvas.drawLine(w * 0.6f, 0, w * 0.4f, h, m_Paint);
		if (null == m_Camera) return;
		m_Paint.setColor(0xFFD32F2F);
		canvas.drawCircle(w / 2, h / 2 - 8, 7, m_Paint);
		m_Paint.setColor(0xFF212121);
		m_Paint.setTextSize(Math.max(10, h / 9));
		m_Paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("Google Map", w / 2, m_Paint.getTextSize() + 2, m_Paint);
		if (null != m_Marker && null != m_Marker.getTitle()) canvas.drawText(m_Marker.getTitle(), w / 2, h / 2 + m_Paint.getTextSize() + 2, m_Paint);
		canvas.drawText(String.format(Locale.US, "%.4f, %.4f z%.0f", m_Camera.target.latitude, m_Camera.target.longitude, m_Camera.zoom), w / 2, h - 6, m_Paint);
	}
}
