package com.CaldeDex.Atom.AtomAttrib;

import com.CaldeDex.Define.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

import java.util.ArrayList;

/** YouTube player: the video IDs to play, auto play, repeat and whether the control bar shows. */
public class YoutubeAttrib extends ObjectAttrib
{
	private ArrayList<String> m_VideoIDList = new ArrayList<String>();
	private boolean m_bAutoPlay = false;
	private boolean m_bRepeatPlay = false;
	private boolean m_bShowControlBar = true;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		if (ar.isStored())
		{
			ar.addValue(m_VideoIDList.size());
			for (String id : m_VideoIDList) ar.addValue(id);
			ar.addValue(m_bAutoPlay);
			ar.addValue(m_bRepeatPlay);
			ar.addValue(m_bShowControlBar);
		}
		else
		{
			m_VideoIDList.clear();
			for (int i = ar.toInt(); i > 0; i--) m_VideoIDList.add(ar.toStringX());
			m_bAutoPlay = ar.toBoolean();
			m_bRepeatPlay = ar.toBoolean();
			m_bShowControlBar = ar.toBoolean();
		}
	}

	/** The list itself: the atom's script replaces its content in place. */
	public ArrayList<String> getVideoIDList()	{ return m_VideoIDList; }
	public boolean isAutoPlay()					{ return m_bAutoPlay; }
	public boolean isRepeatPlay()				{ return m_bRepeatPlay; }
	public boolean isShowControlBar()			{ return m_bShowControlBar; }
}
