package com.CaldeDex.Atom.AtomView.Component;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.Atom.AtomCore.Atom;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.TopAnimation.animation.base.AnimationBaseCore;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Draws a list of atoms into one layer that scrolls when it is taller than the screen, and keeps
 * their views by atom name in drawing order.
 */
public class AtomViewControl extends ScrollView
{
	private FrameLayout m_Layout;
	private LinkedHashMap<String, AtomBase> m_AtomBaseMap = new LinkedHashMap<String, AtomBase>();
	private String m_OwnerName = "";
	private boolean m_IsScrollEnable = true;

	public AtomViewControl(Context context)
	{
		super(context);
		m_Layout = new FrameLayout(context);
		addView(m_Layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void drawAtom(Context context, LifecycleOwner owner, List<Atom> atomList)
	{
		for (Atom atom : atomList)
		{
			AtomBase atomBase = atom.createAtomBase(context, owner, m_Layout);
			if (null != atomBase)
			{
				m_AtomBaseMap.put(atom.getAtomName(), atomBase);
			}
		}
	}

	public void refreshAll()
	{
		for (AtomBase atomBase : m_AtomBaseMap.values())
		{
			atomBase.refresh();
		}
	}

	/** Starts the form's animations of the drawn atoms on their views; each waits its begin time. */
	public void playAnimations()
	{
		for (AtomBase atomBase : m_AtomBaseMap.values())
		{
			for (AnimationBaseCore core : atomBase.getAtomCore().getAnimationList())
			{
				core.setTargetAtomBase(atomBase);
				core.toPlay();
			}
		}
	}

	public AtomBase getAtomBase(String atomName)				{ return m_AtomBaseMap.get(atomName); }
	public LinkedHashMap<String, AtomBase> getAtomBaseMap()	{ return m_AtomBaseMap; }
	public FrameLayout getLayout()							{ return m_Layout; }
	public String getOwnerName()								{ return m_OwnerName; }
	/** The name of the atom (a tab or panel) whose atoms this control draws. */
	public void setOwnerName(String name)					{ m_OwnerName = name; }
	public void scrollDisable()								{ m_IsScrollEnable = false; }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return m_IsScrollEnable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		return m_IsScrollEnable && super.onTouchEvent(ev);
	}
}
