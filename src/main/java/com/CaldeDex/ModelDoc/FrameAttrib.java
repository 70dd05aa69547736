package com.CaldeDex.ModelDoc;

import com.CaldeDex.Define.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * The form's frame: its width and height and the status and navigation bar heights it was laid
 * out with (pixels once the form is opened).
 */
public class FrameAttrib
{
	private int m_nFormWidth = 360;
	private int m_nFormHeight = 640;
	private int m_nStatusBarHeight = 0;
	private int m_nNavigationHeight = 0;

	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		if (ar.isStored())
		{
			ar.addValue(m_nFormWidth);
			ar.addValue(m_nFormHeight);
			ar.addValue(m_nStatusBarHeight);
			ar.addValue(m_nNavigationHeight);
		}
		else
		{
			m_nFormWidth = ar.toInt();
			m_nFormHeight = ar.toInt();
			m_nStatusBarHeight = ar.toInt();
			m_nNavigationHeight = ar.toInt();
		}
	}

	public void applyScale(float scale)
	{
		m_nFormWidth = Math.round(m_nFormWidth * scale);
		m_nFormHeight = Math.round(m_nFormHeight * scale);
		m_nStatusBarHeight = Math.round(m_nStatusBarHeight * scale);
		m_nNavigationHeight = Math.round(m_nNavigationHeight * scale);
	}

	public int getFormWidth()			{ return m_nFormWidth; }
	public int getFormHeight()			{ return m_nFormHeight; }
	public int getStatusBarHeight()		{ return m_nStatusBarHeight; }
	public int getNavigationHeight()	{ return m_nNavigationHeight; }
}
