/*
 * Keeps the request flag behind script property 100: reading it returns the flag, and writing it
 * stores the boolean and calls onPropertyChanged. isExecuteProperty and setExecuteProperty expose
 * the same flag to other code. Only 100, 286 and 251 are answered.
 */
package com.CaldeDex.Atom.AtomCore;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.Atom.AtomView.VerbalITTofAtom;
import com.bralador.pqcore.topapp.CVariantX;

/**
 * Image to text: its value is the image (bytes or Base64 text). Script: set 100 (true) sends the
 * request, as a tap does; 286 hidden, 251 enabled.
 */
public class VerbalITTAtom extends ActionAtom
{
	private boolean m_bExecute = false;

	@Override
	public AtomBase createAtomBase(Context context, LifecycleOwner owner, ViewGroup parent)
	{
		VerbalITTofAtom view = new VerbalITTofAtom(context, owner, this);
		view.setTag(getProperVar());
		createShadowLayout(context, view, parent);
		view.createWindow();
		return view;
	}

	public boolean isExecuteProperty()				{ return m_bExecute; }
	public void setExecuteProperty(boolean value)	{ m_bExecute = value; }

	@Override
	public int getProperty(int dispID, CVariantX[] params, CVariantX ret)
	{
		switch (dispID)
		{
			case 100: ret.setValue(m_bExecute); return 0;
			case 286: return get_GdiProperty(286, params, ret);
			case 251: return get_AtomProperty(251, params, ret);
			default: return 3;
		}
	}

	@Override
	public int setProperty(int dispID, CVariantX[] params, CVariantX ret)
	{
		switch (dispID)
		{
			// Writing false also notifies, so observers see every write, not only a request.
			case 100: m_bExecute = ret.toBoolean(); onPropertyChanged(); return 0;
			case 286: return set_GdiProperty(286, params, ret);
			case 251: return set_AtomProperty(251, params, ret);
			// 3 means not handled, with no fallback to the base property chain.
			default: return 3;
		}
	}
}
