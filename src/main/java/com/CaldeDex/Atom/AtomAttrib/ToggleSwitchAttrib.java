/*
 * Holds a toggle switch's on and off values and its knob and track colours. They are written to or
 * read from an archive after the base attribute's data, and can be copied from another toggle
 * switch attribute.
 */
package com.CaldeDex.Atom.AtomAttrib;

import com.CaldeDex.Define.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Toggle switch: the values kept when on and off, and the switch's foreground (knob) and
 * background (track) colours.
 */
public class ToggleSwitchAttrib extends ObjectAttrib
{
	private String m_strOnValue = "1";
	private String m_strOffValue = "0";
	private int m_nForegroundColor = 0xFFFFFFFF;
	private int m_nBackgroundColor = 0xFF2E7D32;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		// The load branch reads fields in the same order the store branch writes them, so any
		// change to one branch must be mirrored in the other or saved forms will load shifted
		// values.
		if (ar.isStored())
		{
			ar.addValue(m_strOnValue);
			ar.addValue(m_strOffValue);
			ar.addValue(m_nForegroundColor);
			ar.addValue(m_nBackgroundColor);
		}
		else
		{
			m_strOnValue = ar.toStringX();
			m_strOffValue = ar.toStringX();
			m_nForegroundColor = ar.toInt();
			m_nBackgroundColor = ar.toInt();
		}
	}

	@Override
	public void assignCopy(ObjectAttrib src)
	{
		super.assignCopy(src);
		// When the source is some other attribute type, only the base fields are copied and this
		// switch keeps its own values and colours.
		if (src instanceof ToggleSwitchAttrib)
		{
			ToggleSwitchAttrib toggle = (ToggleSwitchAttrib) src;
			m_strOnValue = toggle.m_strOnValue;
			m_strOffValue = toggle.m_strOffValue;
			m_nForegroundColor = toggle.m_nForegroundColor;
			m_nBackgroundColor = toggle.m_nBackgroundColor;
		}
	}

	public String getOnValue()		{ return m_strOnValue; }
	public String getOffValue()		{ return m_strOffValue; }
	public int getForegroundColor()	{ return m_nForegroundColor; }
	public int getBackgroundColor()	{ return m_nBackgroundColor; }
}
