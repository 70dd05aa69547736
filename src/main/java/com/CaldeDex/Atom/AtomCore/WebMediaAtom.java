package com.CaldeDex.Atom.AtomCore;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.Atom.AtomView.Listener.NotifyClickListener;
import com.CaldeDex.Atom.AtomView.WebMediaofAtom;
import com.bralador.pqcore.topapp.CVariantX;

/**
 * A media player whose value is the media file. Script actions set the action state the view
 * carries out at its next refresh: 7/184 stop (0), 6/231 play (1), 8/195 pause (2), 11 restart
 * (3). Properties: 9/485 time position in ms (read from the player through the view's
 * listener; a write seeks), 10/722 total time in ms (read only).
 */
public class WebMediaAtom extends Atom
{
	private int m_nActionState = -1;
	private long m_lTimePosition = 0;
	private long m_lTotalTime = 0;
	private boolean m_bIsValueChanged = false;
	private NotifyClickListener m_TimePositionListener = null;

	@Override
	public AtomBase createAtomBase(Context context, LifecycleOwner owner, ViewGroup parent)
	{
		WebMediaofAtom view = new WebMediaofAtom(context, owner, this);
		view.setTag(getProperVar());
		createShadowLayout(context, view, parent);
		view.createWindow();
		return view;
	}

	public int getActionState()					{ return m_nActionState; }
	public void setActionState(int state)		{ m_nActionState = state; }
	public long getTimePosition()				{ return m_lTimePosition; }
	public void setTimePosition(long position)	{ m_lTimePosition = position; }
	public void setTotalTime(long time)			{ m_lTotalTime = time; }
	public void setTimePositionListener(NotifyClickListener listener)	{ m_TimePositionListener = listener; }

	/** True once after a script wrote the time position: the view seeks there at that refresh. */
	public boolean getIsValueChanged()
	{
		boolean changed = m_bIsValueChanged;
		m_bIsValueChanged = false;
		return changed;
	}

	private int runAction(int state)
	{
		m_nActionState = state;
		onPropertyChanged();
		return 0;
	}

	@Override
	public int action(int dispID, CVariantX[] params, CVariantX ret)
	{
		switch (dispID)
		{
			case 7:
			case 184: return runAction(0);
			case 6:
			case 231: return runAction(1);
			case 8:
			case 195: return runAction(2);
			case 11: return runAction(3);
			default: return 3;
		}
	}

	@Override
	public int getProperty(int dispID, CVariantX[] params, CVariantX ret)
	{
		switch (dispID)
		{
			case 9:
			case 485:
				if (null != m_TimePositionListener) m_TimePositionListener.onNotifyClickProcess();
				ret.setValue(m_lTimePosition);
				return 0;
			case 10:
			case 722: ret.setValue(m_lTotalTime); return 0;
			default: return 3;
		}
	}

	@Override
	public int setProperty(int dispID, CVariantX[] params, CVariantX ret)
	{
		switch (dispID)
		{
			case 9:
			case 485:
				m_lTimePosition = ret.toLong();
				m_bIsValueChanged = true;
				onPropertyChanged();
				return 0;
			case 10:
			case 722: return set_NULL_EX(dispID, params, ret);
			default: return 3;
		}
	}
}
