package com.CaldeDex.TopAnimation.animation;

import com.CaldeDex.TopAnimation.animation.base.AnimationBaseAttrib;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Fade: 1 fades in, 2 fades out, 0 follows the major type. Read after the shared fields.
 */
public class FadeInOutAnimationAttrib extends AnimationBaseAttrib
{
	private int m_nFadeInOut = 0;

	@Override
	public void serialize(CArchiveX ar)
	{
		super.serialize(ar);
		if (ar.isStored())
		{
			ar.addValue(m_nFadeInOut);
		}
		else
		{
			m_nFadeInOut = ar.toInt();
		}
	}

	public int getFadeInOut()	{ return m_nFadeInOut; }
}
