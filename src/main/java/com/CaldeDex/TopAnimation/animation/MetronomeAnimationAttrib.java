/*
 * Adds four integers after the shared animation fields: start angle, end angle, clock direction
 * and direction. They are written and read in that same order, so the read and write branches must
 * stay matched.
 */
package com.CaldeDex.TopAnimation.animation;

import com.CaldeDex.TopAnimation.animation.base.AnimationBaseAttrib;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Metronome: start angle, swing angle, clock direction (0 clockwise), pivot direction code. Read after the shared fields.
 */
public class MetronomeAnimationAttrib extends AnimationBaseAttrib
{
	private int m_nStartAngle = 0;
	/**
	 * Stored between the start angle and the clock direction; changing its place breaks archives
	 * already written.
	 */
	private int m_nEndAngle = 0;
	private int m_nClockDirection = 0;
	private int m_nDirection = 0;

	@Override
	public void serialize(CArchiveX ar)
	{
		super.serialize(ar);
		if (ar.isStored())
		{
			ar.addValue(m_nStartAngle);
			ar.addValue(m_nEndAngle);
			ar.addValue(m_nClockDirection);
			ar.addValue(m_nDirection);
		}
		else
		{
			m_nStartAngle = ar.toInt();
			m_nEndAngle = ar.toInt();
			m_nClockDirection = ar.toInt();
			m_nDirection = ar.toInt();
		}
	}

	public int getStartAngle()	{ return m_nStartAngle; }
	public int getEndAngle()	{ return m_nEndAngle; }
	public int getClockDirection()	{ return m_nClockDirection; }
	public int getDirection()	{ return m_nDirection; }
}
