package com.CaldeDex.Atom.AtomAttrib;

import com.CaldeDex.Define.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Report-style browse: row height (a percentage added to the text height), wrapping of cells
 * that pass the width, horizontal and vertical cell lines and striped rows.
 */
public class ReportBrowseAttrib extends BrowseAttrib
{
	private int m_nItemHeight = 100;
	private boolean m_bAutoWrap = false;
	private boolean m_bShowLines = true;
	private boolean m_bVerticalLine = false;
	private boolean m_bShowSeparator = false;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		if (ar.isStored())
		{
			ar.addValue(m_nItemHeight);
			ar.addValue(m_bAutoWrap);
			ar.addValue(m_bShowLines);
			ar.addValue(m_bVerticalLine);
			ar.addValue(m_bShowSeparator);
		}
		else
		{
			m_nItemHeight = ar.toInt();
			m_bAutoWrap = ar.toBoolean();
			m_bShowLines = ar.toBoolean();
			m_bVerticalLine = ar.toBoolean();
			m_bShowSeparator = ar.toBoolean();
		}
	}

	public int getItemHeight()			{ return m_nItemHeight; }
	public boolean isAutoWrap()			{ return m_bAutoWrap; }
	public boolean isShowLines()		{ return m_bShowLines; }
	public boolean isVerticalLine()		{ return m_bVerticalLine; }
	public boolean isShowSeparator()	{ return m_bShowSeparator; }
}
