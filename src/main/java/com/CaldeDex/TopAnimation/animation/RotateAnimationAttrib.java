package com.CaldeDex.TopAnimation.animation;

import com.CaldeDex.TopAnimation.animation.base.AnimationBaseAttrib;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Rotate: the angle turned, in degrees. Read after the shared fields.
 */
public class RotateAnimationAttrib extends AnimationBaseAttrib
{
	private int m_nRotateAngle = 0;

	@Override
	public void serialize(CArchiveX ar)
	{
		super.serialize(ar);
		if (ar.isStored())
		{
			ar.addValue(m_nRotateAngle);
		}
		else
		{
			m_nRotateAngle = ar.toInt();
		}
	}

	public int getRotateAngle()	{ return m_nRotateAngle; }
}
