package com.CaldeDex.Atom.AtomCore.Component.GridTableEx;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.bralador.pqbos.library.GraphicLib;

/**
 * Background of one grid cell: the cell's back colour, then a line on each side. A side with a
 * line style draws that style; a side without one draws a 1 pixel solid line in the cell's base
 * border colour when the cell's side flag (read from older archives) is set.
 */
public class GridTableExDrawable extends Drawable
{
	private final GridTableExLine[] m_Lines;
	private final GridTableExItem m_Item;
	private final Paint m_Paint = new Paint();

	/** lines: top, bottom, left, right. */
	public GridTableExDrawable(GridTableExLine[] lines, GridTableExItem item)
	{
		m_Lines = lines;
		m_Item = item;
	}

	@Override
	public void draw(Canvas canvas)
	{
		Rect r = getBounds();
		if (0 != m_Item.getCellBackBrush())
		{
			m_Paint.setStyle(Paint.Style.FILL);
			m_Paint.setPathEffect(null);
			m_Paint.setColor(m_Item.getCellBackBrush());
			canvas.drawRect(r, m_Paint);
		}
		boolean[] flags = { m_Item.m_IsTopBorder, m_Item.m_IsBottomBorder, m_Item.m_IsLeftBorder, m_Item.m_IsRightBorder };
		for (int side = 0; side < 4; side++)
		{
			GridTableExLine line = m_Lines[side];
			float width;
			if (GridTableExLine.NONE != line.getStyle())
			{
				width = Math.max(1f, line.getWidth() * GraphicLib.s_realScale);
				m_Paint.setColor(line.getColor());
				m_Paint.setPathEffect(GridTableExLine.DASH == line.getStyle() ? new DashPathEffect(new float[] { 3 * width, 2 * width }, 0)
						: GridTableExLine.DOT == line.getStyle() ? new DashPathEffect(new float[] { width, width }, 0) : null);
			}
			else if (flags[side])
			{
				width = 1f;
				m_Paint.setColor(m_Item.m_CellBaseBorderBrush);
				m_Paint.setPathEffect(null);
			}
			else continue;
			m_Paint.setStyle(Paint.Style.STROKE);
			m_Paint.setStrokeWidth(width);
			float h = width / 2;
			switch (side)
			{
				case 0: canvas.drawLine(r.left, r.top + h, r.right, r.top + h, m_Paint); break;
				case 1: canvas.drawLine(r.left, r.bottom - h, r.right, r.bottom - h, m_Paint); break;
				case 2: canvas.drawLine(r.left + h, r.top, r.left + h, r.bottom, m_Paint); break;
				default: canvas.drawLine(r.right - h, r.top, r.right - h, r.bottom, m_Paint); break;
			}
		}
	}

	@Override
	public void setAlpha(int alpha)	{ m_Paint.setAlpha(alpha); }

	@Override
	public void setColorFilter(ColorFilter colorFilter)	{ m_Paint.setColorFilter(colorFilter); }

	@Override
	public int getOpacity()	{ return PixelFormat.TRANSLUCENT; }
}
