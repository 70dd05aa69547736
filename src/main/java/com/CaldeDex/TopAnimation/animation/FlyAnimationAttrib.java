package com.CaldeDex.TopAnimation.animation;

import com.CaldeDex.TopAnimation.animation.base.AnimationBaseAttrib;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Fly: fade while flying, direction (0 bottom, 1 left, 2 right, 3 top, 4 bottom left, 5 bottom right,
 * 6 top left, 7 top right), position (a distance in pixels, -2 off the screen, -3 towards the middle),
 * and the screen width and height in pixels the last two measure from. Read after the shared fields.
 */
public class FlyAnimationAttrib extends AnimationBaseAttrib
{
	private boolean m_bFadeInOut = false;
	private int m_nFlyDirection = 0;
	private int m_nFlyPosition = 0;
	private int m_nViewSizeWidth = 0;
	private int m_nViewSizeHeight = 0;

	@Override
	public void serialize(CArchiveX ar)
	{
		super.serialize(ar);
		if (ar.isStored())
		{
			ar.addValue(m_bFadeInOut);
			ar.addValue(m_nFlyDirection);
			ar.addValue(m_nFlyPosition);
			ar.addValue(m_nViewSizeWidth);
			ar.addValue(m_nViewSizeHeight);
		}
		else
		{
			m_bFadeInOut = ar.toBoolean();
			m_nFlyDirection = ar.toInt();
			m_nFlyPosition = ar.toInt();
			m_nViewSizeWidth = ar.toInt();
			m_nViewSizeHeight = ar.toInt();
		}
	}

	public boolean getFadeInOut()	{ return m_bFadeInOut; }
	public int getFlyDirection()	{ return m_nFlyDirection; }
	public int getFlyPosition()	{ return m_nFlyPosition; }
	public int getViewSizeWidth()	{ return m_nViewSizeWidth; }
	public int getViewSizeHeight()	{ return m_nViewSizeHeight; }
}
