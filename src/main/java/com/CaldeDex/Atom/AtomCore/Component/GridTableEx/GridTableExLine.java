package com.CaldeDex.Atom.AtomCore.Component.GridTableEx;

import com.CaldeDex.Define.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * The line style of one side of a grid cell: style (0 none, 1 solid, 2 dashed, 3 dotted), width
 * in form units and ARGB colour. The default is no line.
 */
public class GridTableExLine
{
	public static final int NONE = 0;
	public static final int SOLID = 1;
	public static final int DASH = 2;
	public static final int DOT = 3;

	private int m_nStyle = NONE;
	private int m_nWidth = 1;
	private int m_nColor = 0xFF000000;

	/** Style, width, colour. */
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		if (ar.isStored())
		{
			ar.addValue(m_nStyle);
			ar.addValue(m_nWidth);
			ar.addValue(m_nColor);
		}
		else
		{
			m_nStyle = ar.toInt();
			m_nWidth = ar.toInt();
			m_nColor = ar.toInt();
		}
	}

	public int getStyle()	{ return m_nStyle; }
	public int getWidth()	{ return m_nWidth; }
	public int getColor()	{ return m_nColor; }
}
