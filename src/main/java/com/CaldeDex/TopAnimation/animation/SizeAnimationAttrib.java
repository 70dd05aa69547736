/*
 * Adds an apply direction and a scale percent after the shared animation fields, defaulting to 2
 * and 100 until read. The read order must match the write order.
 */
package com.CaldeDex.TopAnimation.animation;

import com.CaldeDex.TopAnimation.animation.base.AnimationBaseAttrib;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Size: apply direction (0 width, 1 height, 2 both) and scale percent. Read after the shared fields.
 */
public class SizeAnimationAttrib extends AnimationBaseAttrib
{
	private int m_nApplyDirection = 2;
	private int m_nScalePercent = 100;

	@Override
	public void serialize(CArchiveX ar)
	{
		super.serialize(ar);
		if (ar.isStored())
		{
			ar.addValue(m_nApplyDirection);
			ar.addValue(m_nScalePercent);
		}
		else
		{
			m_nApplyDirection = ar.toInt();
			m_nScalePercent = ar.toInt();
		}
	}

	public int getApplyDirection()	{ return m_nApplyDirection; }
	public int getScalePercent()	{ return m_nScalePercent; }
}
