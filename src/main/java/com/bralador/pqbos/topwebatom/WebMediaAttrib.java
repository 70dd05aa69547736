/*
 * Holds a web media atom's playback settings and writes or reads them through the archive, after
 * the base attribute's own fields.
 */
package com.bralador.pqbos.topwebatom;

import com.CaldeDex.Atom.AtomAttrib.ObjectAttrib;
import com.CaldeDex.Define.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Web media: play on open, play again at the end, show the control bar, and the player kind
 * (1 = the media player).
 */
public class WebMediaAttrib extends ObjectAttrib
{
	private boolean m_bAutoPlay = false;
	private boolean m_bRepeatPlay = false;
	/**
	 * Until a load overwrites them, a new attribute shows the control bar and uses player kind 1.
	 */
	private boolean m_bShowControlBar = true;
	private int m_nPlayerKind = 1;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		// Store and load must keep this same order, or the values are read into the wrong fields.
		if (ar.isStored())
		{
			ar.addValue(m_bAutoPlay);
			ar.addValue(m_bRepeatPlay);
			ar.addValue(m_bShowControlBar);
			ar.addValue(m_nPlayerKind);
		}
		else
		{
			m_bAutoPlay = ar.toBoolean();
			m_bRepeatPlay = ar.toBoolean();
			m_bShowControlBar = ar.toBoolean();
			m_nPlayerKind = ar.toInt();
		}
	}

	public boolean getAutoPlay()		{ return m_bAutoPlay; }
	public boolean getRepeatPlay()		{ return m_bRepeatPlay; }
	public boolean isShowControlBar()	{ return m_bShowControlBar; }
	public int getPlayerKind()			{ return m_nPlayerKind; }
}
