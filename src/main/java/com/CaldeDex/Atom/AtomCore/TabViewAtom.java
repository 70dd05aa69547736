package com.CaldeDex.Atom.AtomCore;

import com.CaldeDex.Atom.AtomCore.Component.TabView.TabViewItem;
import com.CaldeDex.Define.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

import java.util.ArrayList;

/**
 * An atom holding tab items, each with its own atoms. The items follow the attribute in the
 * archive: their count, then each item.
 */
public class TabViewAtom extends Atom
{
	private ArrayList<TabViewItem> m_TabViewItemList = new ArrayList<TabViewItem>();

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		if (ar.isStored())
		{
			ar.addValue(m_TabViewItemList.size());
			for (TabViewItem item : m_TabViewItemList)
			{
				item.serialize(ar, getDocument());
			}
		}
		else
		{
			m_TabViewItemList.clear();
			for (int i = ar.toInt(); i > 0; i--)
			{
				TabViewItem item = new TabViewItem();
				item.serialize(ar, getDocument());
				m_TabViewItemList.add(item);
			}
		}
	}

	public ArrayList<TabViewItem> getTabViewItemList()	{ return m_TabViewItemList; }
}
