package com.CaldeDex.Atom.AtomAttrib;

import com.CaldeDex.Define.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Digital clock: function kind (0 clock, 1 stopwatch, 2 timer), auto play, the stopwatch's
 * limit and the timer's length in seconds. The font key is the base attribute's.
 */
public class DigitalClockAttrib extends ObjectAttrib
{
	private int m_nFunctionKind = 0;
	private boolean m_bAutoPlay = false;
	private int m_nStopWatchSeconds = 0;
	private int m_nTimerSeconds = 0;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		if (ar.isStored())
		{
			ar.addValue(m_nFunctionKind);
			ar.addValue(m_bAutoPlay);
			ar.addValue(m_nStopWatchSeconds);
			ar.addValue(m_nTimerSeconds);
		}
		else
		{
			m_nFunctionKind = ar.toInt();
			m_bAutoPlay = ar.toBoolean();
			m_nStopWatchSeconds = ar.toInt();
			m_nTimerSeconds = ar.toInt();
		}
	}

	public int getFunctionKind()				{ return m_nFunctionKind; }
	public boolean isAutoPlay()					{ return m_bAutoPlay; }
	public int getStopWatchSeconds()			{ return m_nStopWatchSeconds; }
	public int getTimerSeconds()				{ return m_nTimerSeconds; }
	public void setTimerSeconds(int value)		{ m_nTimerSeconds = value; }
}
