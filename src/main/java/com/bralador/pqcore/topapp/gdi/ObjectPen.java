package com.bralador.pqcore.topapp.gdi;

import com.bralador.pqcore.library.lightGdi.Color;

/**
 * A pen: line colour, width in pixels and dash style (0 is a solid line).
 */
public class ObjectPen
{
	private Color m_Color;
	private int m_nWidth;
	private int m_nDashStyle;

	public ObjectPen(Color color, int width, int dashStyle)
	{
		m_Color = color;
		m_nWidth = width;
		m_nDashStyle = dashStyle;
	}

	public Color getColor()			{ return m_Color; }
	public int getWidth()			{ return m_nWidth; }
	public int getDashStyle()		{ return m_nDashStyle; }

	/** The colour as an ARGB int, 0 when there is no colour. */
	public int getPenColorRGB()
	{
		return (null == m_Color) ? 0 : m_Color.getARGB();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof ObjectPen)) return false;
		ObjectPen other = (ObjectPen) obj;
		boolean sameColor = (null == m_Color) ? (null == other.m_Color) : m_Color.equals(other.m_Color);
		return sameColor && m_nWidth == other.m_nWidth && m_nDashStyle == other.m_nDashStyle;
	}

	@Override
	public int hashCode()
	{
		return ((null == m_Color ? 0 : m_Color.hashCode()) * 31 + m_nWidth) * 31 + m_nDashStyle;
	}
}
