package com.CaldeDex.TopAnimation.animation;

import com.CaldeDex.TopAnimation.animation.base.AnimationBaseAttrib;
import com.bralador.pqcore.library.lightGdi.Point;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Straight path: start and end point (pixels, the view's centre), start and end opacity
 * (percent) and perception (percent the view is scaled to while moving). Read after the shared fields.
 */
public class StraightPathAnimationAttrib extends AnimationBaseAttrib
{
	private Point m_MoveStartPoint = new Point();
	private Point m_MoveEndPoint = new Point();
	private int m_nStartOpacity = 100;
	private int m_nEndOpacity = 100;
	private int m_nPerception = 100;

	@Override
	public void serialize(CArchiveX ar)
	{
		super.serialize(ar);
		if (ar.isStored())
		{
			ar.addValue(m_MoveStartPoint.getX());
			ar.addValue(m_MoveStartPoint.getY());
			ar.addValue(m_MoveEndPoint.getX());
			ar.addValue(m_MoveEndPoint.getY());
			ar.addValue(m_nStartOpacity);
			ar.addValue(m_nEndOpacity);
			ar.addValue(m_nPerception);
		}
		else
		{
			m_MoveStartPoint = new Point(ar.toInt(), ar.toInt());
			m_MoveEndPoint = new Point(ar.toInt(), ar.toInt());
			m_nStartOpacity = ar.toInt();
			m_nEndOpacity = ar.toInt();
			m_nPerception = ar.toInt();
		}
	}

	public Point getMoveStartPoint()	{ return m_MoveStartPoint; }
	public Point getMoveEndPoint()	{ return m_MoveEndPoint; }
	public int getStartOpacity()	{ return m_nStartOpacity; }
	public int getEndOpacity()	{ return m_nEndOpacity; }
	public int getPerception()	{ return m_nPerception; }
}
