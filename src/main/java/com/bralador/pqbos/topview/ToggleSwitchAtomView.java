package com.bralador.pqbos.topview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.CaldeDex.Atom.AtomCore.ToggleSwitchAtom;

/**
 * The switch control: a rounded track with a round knob, the knob on the right when checked.
 * Checked, the track has the background colour; unchecked, it is grey. A tap flips it as the
 * user's click; setChecked flips it without one. The listener hears every change of state.
 */
public class ToggleSwitchAtomView extends View
{
	public interface ValueChangedListener
	{
		void valueChanged(boolean IsChecked);
	}

	private static final int OFF_TRACK_COLOR = 0xFF9E9E9E;

	private final ToggleSwitchAtom m_Atom;
	private final int m_nForegroundColor;
	private final int m_nBackgroundColor;
	private final Paint m_Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean m_IsChecked = false;
	private ValueChangedListener m_Listener = null;

	public ToggleSwitchAtomView(Context context, ToggleSwitchAtom atom, int foregroundColor, int backgroundColor)
	{
		super(context);
		m_Atom = atom;
		m_nForegroundColor = foregroundColor;
		m_nBackgroundColor = backgroundColor;
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_Atom.setIsRealClick(true);
				try {
					setChecked(!m_IsChecked);
				} finally {
					m_Atom.setIsRealClick(false);
				}
			}
		});
	}

	public boolean isChecked()	{ return m_IsChecked; }

	public void setChecked(boolean checked)
	{
		if (m_IsChecked == checked) return;
		m_IsChecked = checked;
		invalidate();
		if (null != m_Listener)
		{
			m_Listener.valueChanged(checked);
		}
	}

	public void setValueChangedListener(ValueChangedListener listener)	{ m_Listener = listener; }

	@Override
	protected void onDraw(Canvas canvas)
	{
		float w = getWidth(), h = getHeight();
		float radius = h / 2f;
		m_Paint.setColor(m_IsChecked ? m_nBackgroundColor : OFF_TRACK_COLOR);
		canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, m_Paint);
		m_Paint.setColor(m_nForegroundColor);
		float cx = m_IsChecked ? w - radius : radius;
		canvas.drawCircle(cx, radius, radius * 0.8f, m_Paint);
	}
}
