package com.bralador.pqbos.library;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * The point on the straight line between two points of an AnimatorPath at the fraction.
 */
public class PathEvaluator implements TypeEvaluator<PointF>
{
	@Override
	public PointF evaluate(float fraction, PointF start, PointF end)
	{
		return new PointF(start.x + fraction * (end.x - start.x), start.y + fraction * (end.y - start.y));
	}
}
