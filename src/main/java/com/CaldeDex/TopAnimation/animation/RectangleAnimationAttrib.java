package com.CaldeDex.TopAnimation.animation;

import com.CaldeDex.TopAnimation.animation.base.AnimationBaseAttrib;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Rectangle: apply direction 0 grows from (or shrinks to) nothing, else from (or to) 1.5 times. Read after the shared fields.
 */
public class RectangleAnimationAttrib extends AnimationBaseAttrib
{
	private int m_nApplyDirection = 0;

	@Override
	public void serialize(CArchiveX ar)
	{
		super.serialize(ar);
		if (ar.isStored())
		{
			ar.addValue(m_nApplyDirection);
		}
		else
		{
			m_nApplyDirection = ar.toInt();
		}
	}

	public int getApplyDirection()	{ return m_nApplyDirection; }
}
