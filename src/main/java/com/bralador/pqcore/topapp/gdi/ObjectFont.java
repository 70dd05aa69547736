/*
 * Pairs a font with its text colour and gives the pair value equality and a matching hash, so the
 * document's GDI table finds an equal entry and reuses its key.
 */
package com.bralador.pqcore.topapp.gdi;

import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.library.lightGdi.Font;

/**
 * A font with its text colour, as kept in the document's GDI table.
 */
public class ObjectFont
{
	private Font m_Font;
	private Color m_Color;

	public ObjectFont(Font font, Color color)
	{
		m_Font = font;
		m_Color = color;
	}

	public Font getFont()		{ return m_Font; }
	public Color getColor()		{ return m_Color; }

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof ObjectFont)) return false;
		ObjectFont other = (ObjectFont) obj;
		return same(m_Font, other.m_Font) && same(m_Color, other.m_Color);
	}

	@Override
	public int hashCode()
	{
		return (null == m_Font ? 0 : m_Font.hashCode()) * 31 + (null == m_Color ? 0 : m_Color.hashCode());
	}

	/**
	 * Null matches only null, so a missing font or colour equals only another missing one.
	 */
	private static boolean same(Object first, Object second)
	{
		return (null == first) ? (null == second) : first.equals(second);
	}
}
