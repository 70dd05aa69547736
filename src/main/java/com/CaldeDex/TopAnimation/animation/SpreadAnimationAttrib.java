package com.CaldeDex.TopAnimation.animation;

import com.CaldeDex.TopAnimation.animation.base.AnimationBaseAttrib;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Spread: direction (0 to the right, 1 down, 2 to the left, 3 up). Read after the shared fields.
 */
public class SpreadAnimationAttrib extends AnimationBaseAttrib
{
	public int m_nSpreadDirection = 0;

	@Override
	public void serialize(CArchiveX ar)
	{
		super.serialize(ar);
		if (ar.isStored())
		{
			ar.addValue(m_nSpreadDirection);
		}
		else
		{
			m_nSpreadDirection = ar.toInt();
		}
	}
}
