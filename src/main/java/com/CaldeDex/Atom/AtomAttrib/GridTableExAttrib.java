package com.CaldeDex.Atom.AtomAttrib;

import com.CaldeDex.Atom.AtomCore.Component.GridTableEx.GridTableExItem;
import com.CaldeDex.Define.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid table: its cells, read as a count and then each GridTableExItem. The font key (from
 * ObjectAttrib) gives the text size of cells without a font of their own.
 */
public class GridTableExAttrib extends PGAttrib
{
	private final ArrayList<GridTableExItem> m_CellDataList = new ArrayList<>();

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		if (ar.isStored())
		{
			ar.addValue(m_CellDataList.size());
			for (GridTableExItem item : m_CellDataList) item.serialize(ar);
		}
		else
		{
			m_CellDataList.clear();
			int count = ar.toInt();
			for (int i = 0; i < count; i++)
			{
				GridTableExItem item = new GridTableExItem();
				item.serialize(ar);
				m_CellDataList.add(item);
			}
		}
	}

	public List<GridTableExItem> getCellDataList()	{ return m_CellDataList; }
}
