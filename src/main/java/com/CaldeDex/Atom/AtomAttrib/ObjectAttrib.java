/*
 * Holds the fields that every atom attribute shares, and their archive round trip. serialize
 * writes or reads eight values in a fixed order, and a subclass calls super.serialize first and
 * then handles its own fields, so these eight lead its record. assignCopy copies the same fields
 * plus the GDI manager reference, which serialize never touches, so a freshly loaded object has no
 * manager until setGDIManager is called. The font, pen and brush lookups go through that manager.
 */
package com.CaldeDex.Atom.AtomAttrib;

import com.CaldeDex.Define.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.gdi.GDIMgr;
import com.bralador.pqcore.topapp.gdi.ObjectFont;
import com.bralador.pqcore.topapp.gdi.ObjectPen;

/**
 * Base of every atom's attribute object: the atom name, its proper variable name, the multi-data
 * atom it is bound to, the hidden and disable flags and the GDI keys of its font, pen and brush.
 * Subclasses read their own fields after these in serialize.
 */
public class ObjectAttrib
{
	protected String m_strAtomName = "";
	protected String m_strProperVar = "";
	protected String m_strBindName = "";
	protected boolean m_bHidden = false;
	protected boolean m_bDisable = false;
	/**
	 * Each key starts at -1 until a load or a setter gives it a value from the GDI manager's
	 * tables.
	 */
	protected int m_nFontKey = -1;
	protected int m_nPenKey = -1;
	protected int m_nBrushKey = -1;
	/**
	 * Not part of the archive record: only setGDIManager or assignCopy set it, and a plain load
	 * leaves it null.
	 */
	protected GDIMgr m_GDIMgr = null;

	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		// This order is the record layout (three strings, two flags, three keys), and the load
		// branch must read it back the same way.
		if (ar.isStored())
		{
			ar.addValue(m_strAtomName);
			ar.addValue(m_strProperVar);
			ar.addValue(m_strBindName);
			ar.addValue(m_bHidden);
			ar.addValue(m_bDisable);
			ar.addValue(m_nFontKey);
			ar.addValue(m_nPenKey);
			ar.addValue(m_nBrushKey);
		}
		else
		{
			m_strAtomName = ar.toStringX();
			m_strProperVar = ar.toStringX();
			m_strBindName = ar.toStringX();
			m_bHidden = ar.toBoolean();
			m_bDisable = ar.toBoolean();
			m_nFontKey = ar.toInt();
			m_nPenKey = ar.toInt();
			m_nBrushKey = ar.toInt();
		}
	}

	/**
	 * A null source leaves this object unchanged. Strings are immutable, so sharing them is
	 * enough, but the manager object itself is shared, not duplicated.
	 */
	public void assignCopy(ObjectAttrib src)
	{
		if (null == src) return;
		m_strAtomName = src.m_strAtomName;
		m_strProperVar = src.m_strProperVar;
		m_strBindName = src.m_strBindName;
		m_bHidden = src.m_bHidden;
		m_bDisable = src.m_bDisable;
		m_nFontKey = src.m_nFontKey;
		m_nPenKey = src.m_nPenKey;
		m_nBrushKey = src.m_nBrushKey;
		m_GDIMgr = src.m_GDIMgr;
	}

	public String getAtomName()				{ return m_strAtomName; }
	public void setAtomName(String value)	{ m_strAtomName = value; }
	/** The variable the atom's value is kept under: the proper variable, else the atom name. */
	public String getProperVar()			{ return (null == m_strProperVar || m_strProperVar.isEmpty()) ? m_strAtomName : m_strProperVar; }
	public String getBindName()				{ return m_strBindName; }
	public void setBindName(String value)	{ m_strBindName = value; }
	public boolean isHidden()				{ return m_bHidden; }
	public void setHidden(boolean value)	{ m_bHidden = value; }
	public boolean isDisable()				{ return m_bDisable; }
	public void setDisable(boolean value)	{ m_bDisable = value; }
	public int getFontKey()					{ return m_nFontKey; }
	public void setFontKey(int value)		{ m_nFontKey = value; }
	public int getPenKey()					{ return m_nPenKey; }
	public void setPenKey(int value)		{ m_nPenKey = value; }
	public int getBrushKey()				{ return m_nBrushKey; }
	public void setBrushKey(int value)		{ m_nBrushKey = value; }
	public GDIMgr getGDIManager()			{ return m_GDIMgr; }
	public void setGDIManager(GDIMgr mgr)	{ m_GDIMgr = mgr; }

	/**
	 * Reads the current font key, so a call made after setFontKey sees the new font.
	 */
	public ObjectFont getFont()				{ return getFont(m_nFontKey); }
	/**
	 * Each lookup returns null when no manager is set, so callers must handle null even for a key
	 * that exists.
	 */
	public ObjectFont getFont(int key)		{ return (null != m_GDIMgr) ? m_GDIMgr.getFont(key) : null; }
	public ObjectPen getPen(int key)		{ return (null != m_GDIMgr) ? m_GDIMgr.getPen(key) : null; }
	public Color getBrush(int key)			{ return (null != m_GDIMgr) ? m_GDIMgr.getBrush(key) : null; }
}
