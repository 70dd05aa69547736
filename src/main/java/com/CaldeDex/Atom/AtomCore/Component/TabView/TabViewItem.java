package com.CaldeDex.Atom.AtomCore.Component.TabView;

import com.CaldeDex.Atom.AtomCore.Atom;
import com.CaldeDex.Define.PQSerializeException;
import com.CaldeDex.ModelDoc.LightJDoc;
import com.bralador.pqcore.topapp.CArchiveX;

import java.util.ArrayList;

/**
 * One tab item of a tab view: its background colour and its atoms (x, y inside the tab), which
 * follow the colour in the archive up to END.
 */
public class TabViewItem
{
	private int m_nBackgroundColor = 0;
	private ArrayList<Atom> m_AtomList = new ArrayList<Atom>();

	public void serialize(CArchiveX ar, LightJDoc doc) throws PQSerializeException
	{
		if (ar.isStored())
		{
			ar.addValue(m_nBackgroundColor);
			for (Atom atom : m_AtomList)
			{
				ar.addValue(atom.getClass().getName() + " " + atom.getAttrib().getClass().getName());
				atom.serialize(ar);
			}
			ar.addValue(LightJDoc.END);
		}
		else
		{
			m_nBackgroundColor = ar.toInt();
			m_AtomList = doc.readAtomList(ar);
		}
	}

	public int getBackgroundColor()			{ return m_nBackgroundColor; }
	public ArrayList<Atom> getAtomList()	{ return m_AtomList; }
}
