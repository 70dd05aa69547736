package com.bralador.pqbos.topsmartatom;

import com.CaldeDex.Atom.AtomAttrib.ObjectAttrib;
import com.CaldeDex.Define.PQSerializeException;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Sliding view: the edge it slides from (0 bottom, 1 left, 2 right, 3 top), its shadow (closed),
 * anchor and maximum sizes, border style (0 none, else a 1 px line) and colour, background colour
 * and screen disable. Shadow and anchor are read in form units and given in screen pixels like
 * the atom's rectangle; the view sets the maximum size in pixels when it opens.
 */
public class SlidingViewAttrib extends ObjectAttrib
{
	private int m_nSlidingDirection = 0;
	private int m_nShadowSize = 0;
	private int m_nAnchorSize = 0;
	private int m_nMaxSize = 0;
	private int m_nBorderStyle = 0;
	private int m_nBorderColor = 0xFF000000;
	private int m_nBackgroundColor = 0xFFFFFFFF;
	private boolean m_bScreenDisable = false;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		if (ar.isStored())
		{
			ar.addValue(m_nSlidingDirection);
			ar.addValue(m_nShadowSize);
			ar.addValue(m_nAnchorSize);
			ar.addValue(m_nMaxSize);
			ar.addValue(m_nBorderStyle);
			ar.addValue(m_nBorderColor);
			ar.addValue(m_nBackgroundColor);
			ar.addValue(m_bScreenDisable);
		}
		else
		{
			m_nSlidingDirection = ar.toInt();
			m_nShadowSize = ar.toInt();
			m_nAnchorSize = ar.toInt();
			m_nMaxSize = ar.toInt();
			m_nBorderStyle = ar.toInt();
			m_nBorderColor = ar.toInt();
			m_nBackgroundColor = ar.toInt();
			m_bScreenDisable = ar.toBoolean();
		}
	}

	public int getSlidingDirection()	{ return m_nSlidingDirection; }
	public int getShadowSize()			{ return Math.round(m_nShadowSize * GraphicLib.s_realScale); }
	public int getAnchorSize()			{ return Math.round(m_nAnchorSize * GraphicLib.s_realScale); }
	public int getMaxSize()				{ return m_nMaxSize; }
	public void setMaxSize(int value)	{ m_nMaxSize = value; }
	public int getBorderStyle()			{ return m_nBorderStyle; }
	public int getBorderColor()			{ return m_nBorderColor; }
	public int getBackgroundColor()		{ return m_nBackgroundColor; }
	public boolean isScreenDisable()	{ return m_bScreenDisable; }
}
