package com.CaldeDex.TopAnimation.animation;

import com.CaldeDex.TopAnimation.animation.base.AnimationBaseAttrib;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Flip: type 1 turns around X, any other around Y. Read after the shared fields.
 */
public class FlipAnimationAttrib extends AnimationBaseAttrib
{
	private int m_nFlipType = 0;

	@Override
	public void serialize(CArchiveX ar)
	{
		super.serialize(ar);
		if (ar.isStored())
		{
			ar.addValue(m_nFlipType);
		}
		else
		{
			m_nFlipType = ar.toInt();
		}
	}

	public int getFlipType()	{ return m_nFlipType; }
}
