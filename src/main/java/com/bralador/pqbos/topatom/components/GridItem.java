package com.bralador.pqbos.topatom.components;

import com.CaldeDex.Define.PQSerializeException;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * One cell of a grid: its row and column (from 0), how many rows and columns it covers, and its
 * width and height, kept in form units and given in screen pixels (times GraphicLib.s_realScale).
 */
public class GridItem
{
	protected int m_nRow = 0;
	protected int m_nColumn = 0;
	protected int m_nRowSpan = 1;
	protected int m_nColumnSpan = 1;
	protected double m_dWidth = 0;
	protected double m_dHeight = 0;

	/** Row, column, row span, column span, width, height. */
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		if (ar.isStored())
		{
			ar.addValue(m_nRow);
			ar.addValue(m_nColumn);
			ar.addValue(m_nRowSpan);
			ar.addValue(m_nColumnSpan);
			ar.addValue(m_dWidth);
			ar.addValue(m_dHeight);
		}
		else
		{
			m_nRow = ar.toInt();
			m_nColumn = ar.toInt();
			m_nRowSpan = ar.toInt();
			m_nColumnSpan = ar.toInt();
			m_dWidth = ar.toDouble();
			m_dHeight = ar.toDouble();
		}
	}

	public int getRow()				{ return m_nRow; }
	public int getColumn()			{ return m_nColumn; }
	public int getRowSpan()			{ return m_nRowSpan; }
	public int getColumnSpan()		{ return m_nColumnSpan; }
	public double getWidth()		{ return m_dWidth * GraphicLib.s_realScale; }
	public double getHeight()		{ return m_dHeight * GraphicLib.s_realScale; }
}
