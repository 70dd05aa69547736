package com.bralador.pqcore.library.lightGdi;

/**
 * A colour as one ARGB int (alpha in the top byte), the way android.graphics.Color reads it.
 */
public class Color
{
	private int m_nARGB = 0;

	public Color(int argb)
	{
		m_nARGB = argb;
	}

	public int getARGB()
	{
		return m_nARGB;
	}

	@Override
	public boolean equals(Object obj)
	{
		return (obj instanceof Color) && ((Color) obj).m_nARGB == m_nARGB;
	}

	@Override
	public int hashCode()
	{
		return m_nARGB;
	}
}
