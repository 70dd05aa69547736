package com.bralador.pqcore.library.lightGdi;

/**
 * A form font: face name, style bits and size in form units.
 */
public class Font
{
	public static final int STYLE_BOLD = 1;
	public static final int STYLE_ITALIC = 2;
	public static final int STYLE_UNDERLINE = 4;

	private String m_strFace = "";
	private int m_nStyle = 0;
	private int m_nSize = 0;

	/** A null face is kept as "", which means the default face. */
	public Font(String face, int style, int size)
	{
		m_strFace = (null == face) ? "" : face;
		m_nStyle = style;
		m_nSize = size;
	}

	public String getFace()				{ return m_strFace; }
	public int getStyle()				{ return m_nStyle; }
	/** Style bits: bold 1, italic 2, underline 4. */
	public void setStyle(int style)		{ m_nStyle = style; }
	public int getSize()				{ return m_nSize; }

	public boolean isBold()				{ return 0 != (m_nStyle & STYLE_BOLD); }
	public boolean isItalic()			{ return 0 != (m_nStyle & STYLE_ITALIC); }
	public boolean isUnderline()		{ return 0 != (m_nStyle & STYLE_UNDERLINE); }

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof Font)) return false;
		Font font = (Font) obj;
		return m_strFace.equals(font.m_strFace) && m_nStyle == font.m_nStyle && m_nSize == font.m_nSize;
	}

	@Override
	public int hashCode()
	{
		return (m_strFace.hashCode() * 31 + m_nStyle) * 31 + m_nSize;
	}
}
