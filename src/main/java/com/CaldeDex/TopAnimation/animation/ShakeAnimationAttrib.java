package com.CaldeDex.TopAnimation.animation;

import com.CaldeDex.TopAnimation.animation.base.AnimationBaseAttrib;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Shake: scale percent; the shake is 5% of it in pixels. Read after the shared fields.
 */
public class ShakeAnimationAttrib extends AnimationBaseAttrib
{
	private int m_nScalePercent = 100;

	@Override
	public void serialize(CArchiveX ar)
	{
		super.serialize(ar);
		if (ar.isStored())
		{
			ar.addValue(m_nScalePercent);
		}
		else
		{
			m_nScalePercent = ar.toInt();
		}
	}

	public int getScalePercent()	{ return m_nScalePercent; }
}
