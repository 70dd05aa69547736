/* Stand-in for the Kakao Maps SDK v2 (com.kakao.maps.open:android, package com.kakao.vectormap): it is
 * not served here and its map needs Kakao's servers. Only the members the app calls. */
package com.kakao.vectormap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.FrameLayout;

import java.util.Locale;

/**
 * Draws a plain map face with a pin at the start position and that position and zoom as text.
 * start() answers on the main looper; finish() calls onMapDestroy.
 */
public class MapView extends FrameLayout
{
	private MapLifeCycleCallback m_LifeCycle = null;
	private KakaoMapReadyCallback m_Ready = null;
	private final Paint m_Paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context)
	{
		super(context);
		setWillNotDraw(false);
		setBackgroundColor(0xFFF5EFD8);
	}

	public void start(MapLifeCycleCallback lifeCycle, final KakaoMapReadyCallback ready)
	{
		m_LifeCycle = lifeCycle;
		post(new Runnable() {
			@Override
			public void run()
			{
				m_Ready = ready;
				ready.onMapReady(new KakaoMap());
				invalidate();
			}
		});
	}

	public void finish()
	{
		if (null != m_LifeCycle) m_LifeCycle.onMapDestroy();
		m_LifeCycle = null;
	}

	/** The text the map face shows: the start position and zoom level. */
	public String getShownText()
	{
		if (null == m_Ready) return "";
		LatLng at = m_Ready.getPosition();
		return String.format(Locale.US, "%.4f, %.4f z%d", at.latitude, at.longitude, m_Ready.getZoomLevel());
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		float w = getWidth(), h = getHeight();
		m_Paint.setColor(0xFFFFFFFF);
		m_Paint.setStrokeWidth(6);
		canvas.drawLine(0, h * 0.6f, w, h * 0.4f, m_Paint);
		canvas.drawLine(w * 0.3f, 0, w * 0.5f, h, m_Paint);
		if (null == m_Ready) return;
		m_Paint.setColor(0xFF1565C0);
		canvas.drawCircle(w / 2, h / 2 - 8, 7, m_Paint);
		m_Paint.setColor(0xFF212121);
		m_Paint.setTextSize(Math.max(10, h / 9));
		m_Paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("Kakao Map", w / 2, m_Paint.getTextSize() + 2, m_Paint);
		canvas.drawText(getShownText(), w / 2, h - 6, m_Paint);
	}
}
