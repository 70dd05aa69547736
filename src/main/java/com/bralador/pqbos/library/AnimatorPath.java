package com.bralador.pqbos.library;

import android.graphics.PointF;

import java.util.ArrayList;

/**
 * A path of straight lines for a property animator: the points, in order, that PathEvaluator
 * moves between.
 */
public class AnimatorPath
{
	private final ArrayList<PointF> m_Points = new ArrayList<PointF>();

	/** Starts the path at the point. */
	public void moveTo(float x, float y)
	{
		m_Points.clear();
		m_Points.add(new PointF(x, y));
	}

	public void lineTo(float x, float y)
	{
		m_Points.add(new PointF(x, y));
	}

	public ArrayList<PointF> getPoints()	{ return m_Points; }
}
