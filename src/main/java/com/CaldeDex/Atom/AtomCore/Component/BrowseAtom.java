package com.CaldeDex.Atom.AtomCore.Component;

import com.CaldeDex.Define.PQSerializeException;
import com.CaldeDex.Atom.Data.DataNode;
import com.bralador.pqcore.topapp.CArchiveX;

import java.util.HashMap;
import java.util.Map;

/**
 * One column of a browse: the variable it shows, its caption, width (px), alignment (0 left,
 * 1 centre, 2 right), 0 to display or 1 to hide, and whether repeated values show blank.
 */
public class BrowseAtom
{
	private String m_BrowseVar = "";
	private String m_Label = "";
	private int m_ColumnWidth = 80;
	private int m_AlignType = 0;
	private int m_DisplayOrHide = 0;
	private boolean m_IsSameDataHide = false;
	/** The first node shown for each text, when repeated values are hidden. */
	private HashMap<String, DataNode> m_SameDataList = new HashMap<String, DataNode>();

	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		if (ar.isStored())
		{
			ar.addValue(m_BrowseVar);
			ar.addValue(m_Label);
			ar.addValue(m_ColumnWidth);
			ar.addValue(m_AlignType);
			ar.addValue(m_DisplayOrHide);
			ar.addValue(m_IsSameDataHide);
		}
		else
		{
			m_BrowseVar = ar.toStringX();
			m_Label = ar.toStringX();
			m_ColumnWidth = ar.toInt();
			m_AlignType = ar.toInt();
			m_DisplayOrHide = ar.toInt();
			m_IsSameDataHide = ar.toBoolean();
		}
	}

	public String getBrowseVar()					{ return m_BrowseVar; }
	public String getLabel()						{ return m_Label; }
	public int getColumnWidth()						{ return m_ColumnWidth; }
	public void setColumnWidth(int width)			{ m_ColumnWidth = width; }
	public int getAlignType()						{ return m_AlignType; }
	public int getDisplayOrHide()					{ return m_DisplayOrHide; }
	public boolean getIsSameDataHide()				{ return m_IsSameDataHide; }
	public Map<String, DataNode> getSameDataList()	{ return m_SameDataList; }
}
