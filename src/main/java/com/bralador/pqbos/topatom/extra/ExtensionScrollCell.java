package com.bralador.pqbos.topatom.extra;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.Atom.AtomCore.Atom;
import com.CaldeDex.Atom.AtomCore.ExtensionScrollAtom;
import com.CaldeDex.Atom.AtomView.AtomBase;

import java.util.LinkedHashMap;

/**
 * One cell of an extension scroll: the views of one row's sub-atoms, each at its place in the
 * cell, and a mark (background) when the row is the selected one.
 */
public class ExtensionScrollCell extends FrameLayout
{
	public static final int MARK_COLOR = 0xFFFFE082;

	private int m_nIndex = -1;
	private final LinkedHashMap<String, AtomBase> m_AtomViews = new LinkedHashMap<String, AtomBase>();

	public ExtensionScrollCell(Context context)
	{
		super(context);
	}

	public int getIndex()						{ return m_nIndex; }
	public AtomBase getAtomView(String name)	{ return m_AtomViews.get(name); }

	/** Shows row index: makes its sub-atoms' views when the row changed, then refreshes them. */
	public void bind(ExtensionScrollAtom atom, LifecycleOwner owner, int index)
	{
		if (index != m_nIndex)
		{
			removeAllViews();
			m_AtomViews.clear();
			m_nIndex = index;
			for (String name : atom.getBindAtomsMap().keySet())
			{
				Atom core = (Atom) atom.getAtomCore(index, name, true);
				m_AtomViews.put(name, core.createAtomBase(getContext(), owner, this));
			}
		}
		for (AtomBase view : m_AtomViews.values())
		{
			view.refresh();
		}
		refreshMark(atom);
	}

	public void refreshMark(ExtensionScrollAtom atom)
	{
		boolean marked = atom.getExtensionScrollAttrib().getIsSelectRow() && m_nIndex == atom.getSelectedIndex();
		setBackgroundColor(marked ? MARK_COLOR : Color.TRANSPARENT);
	}
}
