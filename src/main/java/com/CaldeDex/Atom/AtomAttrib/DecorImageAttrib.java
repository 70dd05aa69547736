package com.CaldeDex.Atom.AtomAttrib;

import com.CaldeDex.Define.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Decor image: the image path and its GDI image key, whether the path is a web address, the
 * display type (0 original size, 1 stretched to the atom, 2 fitted keeping its shape), the
 * alignment (1, 2, 4 top left/centre/right; 16, 32, 64 middle; 256, 512, 1024 bottom), the flip
 * type (0 none, 1 horizontal, 2 vertical, 3 both), the rotation (0, 1, 2, 3 quarter turns
 * clockwise) and whether the pen border is drawn (pen fill).
 */
public class DecorImageAttrib extends ObjectAttrib
{
	private String m_strImagePath = "";
	private int m_nImageKey = -1;
	private boolean m_bCheckWeb = false;
	private int m_nDisplayType = 0;
	private int m_nImageAlign = 32;
	private int m_nFlipType = 0;
	private int m_nRotateType = 0;
	private boolean m_bPenFill = false;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		if (ar.isStored())
		{
			ar.addValue(m_strImagePath);
			ar.addValue(m_bCheckWeb);
			ar.addValue(m_nDisplayType);
			ar.addValue(m_nImageAlign);
			ar.addValue(m_nFlipType);
			ar.addValue(m_nRotateType);
			ar.addValue(m_bPenFill);
		}
		else
		{
			m_strImagePath = ar.toStringX();
			m_bCheckWeb = ar.toBoolean();
			m_nDisplayType = ar.toInt();
			m_nImageAlign = ar.toInt();
			m_nFlipType = ar.toInt();
			m_nRotateType = ar.toInt();
			m_bPenFill = ar.toBoolean();
			if (null != m_GDIMgr) m_nImageKey = m_GDIMgr.addImage(m_strImagePath);
		}
	}

	public void assignCopy(DecorImageAttrib src)
	{
		if (null == src) return;
		super.assignCopy(src);
		m_strImagePath = src.m_strImagePath;
		m_nImageKey = src.m_nImageKey;
		m_bCheckWeb = src.m_bCheckWeb;
		m_nDisplayType = src.m_nDisplayType;
		m_nImageAlign = src.m_nImageAlign;
		m_nFlipType = src.m_nFlipType;
		m_nRotateType = src.m_nRotateType;
		m_bPenFill = src.m_bPenFill;
	}

	/** Sets a GDI key by kind: 0 font, 1 pen, 2 brush, 3 image. */
	public void setGDIKey(int kind, int key)
	{
		switch (kind)
		{
			case 0: m_nFontKey = key; break;
			case 1: m_nPenKey = key; break;
			case 2: m_nBrushKey = key; break;
			case 3: m_nImageKey = key; break;
		}
	}

	public String getImagePath()			{ return m_strImagePath; }
	public void setImagePath(String path)	{ m_strImagePath = (null == path) ? "" : path; }
	public int getImageKey()				{ return m_nImageKey; }
	public boolean isCheckWeb()				{ return m_bCheckWeb; }
	public int getDisplayType()				{ return m_nDisplayType; }
	public void setDisplayType(int value)	{ m_nDisplayType = value; }
	public int getImageAlign()				{ return m_nImageAlign; }
	public int getFlipType()				{ return m_nFlipType; }
	public void setFlipType(int value)		{ m_nFlipType = value; }
	public int getRotateType()				{ return m_nRotateType; }
	public void setRotateType(int value)	{ m_nRotateType = value; }
	public boolean isPenFill()				{ return m_bPenFill; }
	public void setPenFill(boolean value)	{ m_bPenFill = value; }
}
