package com.CaldeDex.Atom.AtomAttrib;

import com.CaldeDex.Define.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Extension scroll: scroll type (0 vertical, 1 horizontal, 2 extension, 3 wrap), the rows and
 * columns of one data block (all) and of one visible page, the wrap row alignment (16 left,
 * 32 centre, 64 right), block search (check for the next rows when a scroll stops), hide empty
 * rows, wrap panel, and whether the selected row is marked.
 */
public class ExtensionScrollAttrib extends ObjectAttrib
{
	private int m_nScrollType = 0;
	private int m_nAllRow = 1;
	private int m_nAllColumn = 1;
	private int m_nPageRow = 1;
	private int m_nPageColumn = 1;
	private int m_nAlign = 16;
	private boolean m_bBlockSearch = false;
	private boolean m_bHideEmptyRow = false;
	private boolean m_bWrappanel = false;
	private boolean m_bSelectRow = false;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		if (ar.isStored())
		{
			ar.addValue(m_nScrollType);
			ar.addValue(m_nAllRow);
			ar.addValue(m_nAllColumn);
			ar.addValue(m_nPageRow);
			ar.addValue(m_nPageColumn);
			ar.addValue(m_nAlign);
			ar.addValue(m_bBlockSearch);
			ar.addValue(m_bHideEmptyRow);
			ar.addValue(m_bWrappanel);
			ar.addValue(m_bSelectRow);
		}
		else
		{
			m_nScrollType = ar.toInt();
			m_nAllRow = ar.toInt();
			m_nAllColumn = ar.toInt();
			m_nPageRow = ar.toInt();
			m_nPageColumn = ar.toInt();
			m_nAlign = ar.toInt();
			m_bBlockSearch = ar.toBoolean();
			m_bHideEmptyRow = ar.toBoolean();
			m_bWrappanel = ar.toBoolean();
			m_bSelectRow = ar.toBoolean();
		}
	}

	public int getScrollType()			{ return m_nScrollType; }
	public int getAllRow()				{ return m_nAllRow; }
	public int getAllColumn()			{ return m_nAllColumn; }
	public int getPageRow()				{ return m_nPageRow; }
	public int getPageColumn()			{ return m_nPageColumn; }
	public int getAlign()				{ return m_nAlign; }
	public boolean isBlockSearch()		{ return m_bBlockSearch; }
	public boolean isHideEmptyRow()		{ return m_bHideEmptyRow; }
	public boolean isWrappanel()		{ return m_bWrappanel; }
	public boolean getIsSelectRow()		{ return m_bSelectRow; }
}
