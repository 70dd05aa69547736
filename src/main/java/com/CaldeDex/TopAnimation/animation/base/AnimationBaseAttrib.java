package com.CaldeDex.TopAnimation.animation.base;

import com.bralador.pqcore.topapp.CArchiveX;

/**
 * What every animation has: begin time (seconds), speed (duration in milliseconds), play count
 * (0 = endless), reverse, end hide, major type (0 appear, 2 disappear), animation index, and a
 * stop flag set while a stop is requested. Subclasses read their own fields after these.
 */
public class AnimationBaseAttrib
{
	private int m_nBeginTime = 0;
	private int m_nAnimationSpeed = 1000;
	private int m_nPlayCount = 1;
	private boolean m_bReverse = false;
	private boolean m_bEndHide = false;
	private int m_nAnimationMajorType = 0;
	private int m_nAnimationIndex = 0;
	private boolean m_bIsStopAnimation = false;

	public void serialize(CArchiveX ar)
	{
		if (ar.isStored())
		{
			ar.addValue(m_nBeginTime);
			ar.addValue(m_nAnimationSpeed);
			ar.addValue(m_nPlayCount);
			ar.addValue(m_bReverse);
			ar.addValue(m_bEndHide);
			ar.addValue(m_nAnimationMajorType);
			ar.addValue(m_nAnimationIndex);
		}
		else
		{
			m_nBeginTime = ar.toInt();
			m_nAnimationSpeed = ar.toInt();
			m_nPlayCount = ar.toInt();
			m_bReverse = ar.toBoolean();
			m_bEndHide = ar.toBoolean();
			m_nAnimationMajorType = ar.toInt();
			m_nAnimationIndex = ar.toInt();
		}
	}

	public int getBeginTime()						{ return m_nBeginTime; }
	public int getAnimationSpeed()					{ return m_nAnimationSpeed; }
	public int getPlayCount()						{ return m_nPlayCount; }
	public boolean getReverse()						{ return m_bReverse; }
	public boolean isEndHide()						{ return m_bEndHide; }
	public int getAnimationMajorType()				{ return m_nAnimationMajorType; }
	public int getAnimationIndex()					{ return m_nAnimationIndex; }
	public boolean getIsStopAnimation()				{ return m_bIsStopAnimation; }
	public void setIsStopAnimation(boolean value)	{ m_bIsStopAnimation = value; }
}
