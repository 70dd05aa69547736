/*
 * Builds the WebFileattachofAtom view, tags it with the atom's variable, wraps it in a shadow
 * layout and creates its window. All other behaviour is inherited.
 */
package com.CaldeDex.Atom.AtomCore;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.Atom.AtomView.WebFileattachofAtom;

/** Web file attach: only the base atom, shown by WebFileattachofAtom. */
public class WebFileattachAtom extends Atom
{
	@Override
	public AtomBase createAtomBase(Context context, LifecycleOwner owner, ViewGroup parent)
	{
		WebFileattachofAtom view = new WebFileattachofAtom(context, owner, this);
		view.setTag(getProperVar());
		createShadowLayout(context, view, parent);
		view.createWindow();
		return view;
	}
}
