/*
 * Adds a web board's display settings on top of the browse attribute. They are saved or loaded in
 * one fixed sequence right after BrowseAttrib's own data, and then read back through getters. The
 * header font is kept as a key into the attribute's GDI objects and looked up on each call. The
 * header colours are handed out as new Color objects, while the background and border colours are
 * returned as plain ints.
 */
package com.CaldeDex.Atom.AtomAttrib;

import com.CaldeDex.Define.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.library.lightGdi.Font;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.gdi.ObjectFont;

/**
 * Web board: which bars show (header, pager, search), rows per page, header height and row height
 * (percentages added to the text height), the header's font, colours and hidden flag, the board's
 * background and border, auto sizing, wrapping, striped rows, vertical cell lines, and the reply
 * columns (the content column indented by the length of the level column's text).
 */
public class WebBoardAttrib extends BrowseAttrib
{
	private boolean m_bShowHeader = true;
	private boolean m_bShowPager = true;
	private boolean m_bShowSearch = true;
	private int m_nVisibleRow = 10;
	/**
	 * For example, with text 50 pixels high, 20 gives a row of 50 + 10 = 60 pixels, and the item
	 * height's 100 gives 100 pixels.
	 */
	private int m_nRowHeight = 20;
	private int m_nItemHeight = 100;
	private boolean m_bHeaderHidden = false;
	/**
	 * The key only refers to a font in the GDI objects; getHeaderFont resolves it.
	 */
	private int m_nHeaderFontKey = 0;
	private int m_nHeaderBackColor = 0xFFEEEEEE;
	private int m_nHeaderFontColor = 0xFF000000;
	private int m_nBackgroundColor = 0xFFFFFFFF;
	private int m_nBorderStyle = 1;
	private int m_nBorderColor = 0xFF9E9E9E;
	private boolean m_bAutoSizable = false;
	private boolean m_bAutoWrap = false;
	private boolean m_bShowSeparate = true;
	private boolean m_bVerticalLine = false;
	private String m_strReplyContent = "";
	private String m_strReplyFilter = "";

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		// The nineteen values go out in this exact order, mixing booleans, ints and strings.
		// Adding, removing or moving one field breaks loading unless the load branch changes the
		// same way.
		if (ar.isStored())
		{
			ar.addValue(m_bShowHeader);
			ar.addValue(m_bShowPager);
			ar.addValue(m_bShowSearch);
			ar.addValue(m_nVisibleRow);
			ar.addValue(m_nRowHeight);
			ar.addValue(m_nItemHeight);
			ar.addValue(m_bHeaderHidden);
			ar.addValue(m_nHeaderFontKey);
			ar.addValue(m_nHeaderBackColor);
			ar.addValue(m_nHeaderFontColor);
			ar.addValue(m_nBackgroundColor);
			ar.addValue(m_nBorderStyle);
			ar.addValue(m_nBorderColor);
			ar.addValue(m_bAutoSizable);
			ar.addValue(m_bAutoWrap);
			ar.addValue(m_bShowSeparate);
			ar.addValue(m_bVerticalLine);
			ar.addValue(m_strReplyContent);
			ar.addValue(m_strReplyFilter);
		}
		else
		{
			// Each read must match the type written at that position. A boolean read where an int
			// was written misaligns every field after it.
			m_bShowHeader = ar.toBoolean();
			m_bShowPager = ar.toBoolean();
			m_bShowSearch = ar.toBoolean();
			m_nVisibleRow = ar.toInt();
			m_nRowHeight = ar.toInt();
			m_nItemHeight = ar.toInt();
			m_bHeaderHidden = ar.toBoolean();
			m_nHeaderFontKey = ar.toInt();
			m_nHeaderBackColor = ar.toInt();
			m_nHeaderFontColor = ar.toInt();
			m_nBackgroundColor = ar.toInt();
			m_nBorderStyle = ar.toInt();
			m_nBorderColor = ar.toInt();
			m_bAutoSizable = ar.toBoolean();
			m_bAutoWrap = ar.toBoolean();
			m_bShowSeparate = ar.toBoolean();
			m_bVerticalLine = ar.toBoolean();
			// The reply column names come last, so the loader reads them only after every display
			// setting.
			m_strReplyContent = ar.toStringX();
			m_strReplyFilter = ar.toStringX();
		}
	}

	public boolean isShowHeader()		{ return m_bShowHeader; }
	public boolean isShowPager()		{ return m_bShowPager; }
	public boolean isShowSearch()		{ return m_bShowSearch; }
	public int getVisibleRow()			{ return m_nVisibleRow; }
	public int getRowHeight()			{ return m_nRowHeight; }
	public int getItemHeight()			{ return m_nItemHeight; }
	public boolean getIsHeaderHidden()	{ return m_bHeaderHidden; }
	/**
	 * Returns null when no font is kept under the key, so callers need their own default font.
	 */
	public Font getHeaderFont()			{ ObjectFont font = getFont(m_nHeaderFontKey); return (null != font) ? font.getFont() : null; }
	/**
	 * A new Color is built on each call. Changing the returned object leaves the stored int
	 * untouched; setting a new colour needs a new stored value.
	 */
	public Color getHeaderBackColor()	{ return new Color(m_nHeaderBackColor); }
	public Color getHeaderFontColor()	{ return new Color(m_nHeaderFontColor); }
	/**
	 * Unlike the header colours, these are returned as raw ints for the caller to convert.
	 */
	public int getBackgroundColor()		{ return m_nBackgroundColor; }
	public int getBorderStyle()			{ return m_nBorderStyle; }
	public int getBorderColor()			{ return m_nBorderColor; }
	public boolean isAutoSizable()		{ return m_bAutoSizable; }
	public boolean isAutoWrap()			{ return m_bAutoWrap; }
	public boolean isShowSeparate()		{ return m_bShowSeparate; }
	public boolean isVerticalLine()		{ return m_bVerticalLine; }
	/**
	 * The content column's text is the one indented by the length of the level column's text.
	 */
	public String getReplyContent()		{ return m_strReplyContent; }
	public String getReplyFilter()		{ return m_strReplyFilter; }
}
