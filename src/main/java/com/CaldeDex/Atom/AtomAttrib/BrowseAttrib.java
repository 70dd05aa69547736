/*
 * Saves and restores a browse atom's settings through the archive, after the shared fields that
 * ObjectAttrib.serialize handles, and the store and load branches must keep the same order.
 * Columns are written as a count followed by each BrowseAtom's own serialize; conditions are
 * written as a count followed by a name and four ints each. The getters return the lists as
 * loaded, and getCondFont looks up a condition's font key through the base GDI manager.
 */
package com.CaldeDex.Atom.AtomAttrib;

import com.CaldeDex.Atom.AtomCore.Component.BrowseAtom;
import com.CaldeDex.Define.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Font;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.gdi.ObjectFont;

import java.util.ArrayList;

/**
 * Browse: row font size and colour, check boxes, the columns (BrowseAtom) and the row conditions.
 * A condition is a text such as "state=late" (==, !=, >=, <=, =, >, <) with the text colour, font
 * size, GDI font key and cell colour of the rows it matches (0 or -1 = none).
 */
public class BrowseAttrib extends ObjectAttrib
{
	private int m_nFontSize = 12;
	private int m_nFontColor = 0xFF000000;
	private boolean m_bCheckBoxes = false;
	private CObArray m_BrowseAtoms = new CObArray();
	private ArrayList<String> m_CondName = new ArrayList<String>();
	/**
	 * Runs parallel to m_CondName: entry i holds condition i's four ints, with index 0 text
	 * colour, 1 font size, 2 font key and 3 cell colour, as the getters below read them.
	 */
	private ArrayList<int[]> m_CondStyle = new ArrayList<int[]>();

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		if (ar.isStored())
		{
			ar.addValue(m_nFontSize);
			ar.addValue(m_nFontColor);
			ar.addValue(m_bCheckBoxes);
			ar.addValue(m_BrowseAtoms.size());
			for (Object atom : m_BrowseAtoms) ((BrowseAtom) atom).serialize(ar);
			ar.addValue(m_CondName.size());
			for (int i = 0; i < m_CondName.size(); i++)
			{
				ar.addValue(m_CondName.get(i));
				// Writes every int in the array, but loading always reads back exactly four, so an
				// array of any other length would shift every field after it.
				for (int value : m_CondStyle.get(i)) ar.addValue(value);
			}
		}
		else
		{
			m_nFontSize = ar.toInt();
			m_nFontColor = ar.toInt();
			m_bCheckBoxes = ar.toBoolean();
			// New lists replace the old ones, so loading into an object that already holds columns
			// or conditions does not add to them.
			m_BrowseAtoms = new CObArray();
			for (int n = ar.toInt(); n > 0; n--)
			{
				BrowseAtom atom = new BrowseAtom();
				atom.serialize(ar);
				m_BrowseAtoms.add(atom);
			}
			m_CondName = new ArrayList<String>();
			m_CondStyle = new ArrayList<int[]>();
			for (int n = ar.toInt(); n > 0; n--)
			{
				m_CondName.add(ar.toStringX());
				m_CondStyle.add(new int[] { ar.toInt(), ar.toInt(), ar.toInt(), ar.toInt() });
			}
		}
	}

	public int getFontSize()				{ return m_nFontSize; }
	public int getFontColor()				{ return m_nFontColor; }
	public boolean getIsCheckBoxes()		{ return m_bCheckBoxes; }
	public CObArray getBrowseAtoms()		{ return m_BrowseAtoms; }
	public ArrayList<String> getCondName()	{ return m_CondName; }
	public int getCondColor(int index)		{ return m_CondStyle.get(index)[0]; }
	public int getCondFontSize(int index)	{ return m_CondStyle.get(index)[1]; }
	public int getCondCellColor(int index)	{ return m_CondStyle.get(index)[3]; }

	public Font getCondFont(int index)
	{
		// Index 2 is the GDI font key; without a manager, or with a key the manager does not know,
		// the result is null.
		ObjectFont font = getFont(m_CondStyle.get(index)[2]);
		return (null != font) ? font.getFont() : null;
	}
}
