/*
 * Forwards the switch's script IDs to the base atom's handlers, with short aliases: 0 to 4 stand
 * for 203, 286, 251, 300 and 301, and action 5 for 306. Each alias is passed on under its long ID,
 * so the base handler sees one number. Reading 203 returns the value as text, and getIsToggleOn
 * compares that same text with the attribute's on value. The real-click flag is only stored here;
 * nothing in this class changes it except its setter.
 */
package com.CaldeDex.Atom.AtomCore;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.AppComponent.StringLib;
import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomAttrib.ToggleSwitchAttrib;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.Atom.AtomView.ToggleSwitchofAtom;
import com.bralador.pqcore.topapp.CVariantX;

/**
 * A switch whose value is the attribute's on or off value. Script: 0/203 value, 286 hidden,
 * 251 enabled, 300/301 position; action 306 focus.
 */
public class ToggleSwitchAtom extends ActionAtom
{
	private boolean m_IsRealClick = false;

	@Override
	public AtomBase createAtomBase(Context context, LifecycleOwner owner, ViewGroup parent)
	{
		ToggleSwitchofAtom view = new ToggleSwitchofAtom(context, owner, this);
		ToggleSwitchAttrib attrib = TypeX.convert(ToggleSwitchAttrib.class, getAttrib());
		// When the attribute is not a ToggleSwitchAttrib, the bare view is returned with no tag,
		// no shadow layout and no window.
		if (null != attrib)
		{
			// The tag comes from the attribute's variable, not from getProperVar as in the other
			// atoms.
			view.setTag(attrib.getProperVar());
			createShadowLayout(context, view, parent);
			view.createWindow();
		}
		return view;
	}

	/** The value equals the on value. */
	public boolean getIsToggleOn()
	{
		ToggleSwitchAttrib attrib = TypeX.convert(ToggleSwitchAttrib.class, getAttrib());
		// A missing attribute reads as off. The match is exact text equality, so "1" against "1.0"
		// is off.
		return null != attrib && attrib.getOnValue().equals(StringLib.toString(getValue()));
	}

	/** The change under way came from the user's tap. */
	public boolean getIsRealClick()				{ return m_IsRealClick; }
	public void setIsRealClick(boolean value)	{ m_IsRealClick = value; }

	@Override
	public int action(int dispID, CVariantX[] params, CVariantX ret)
	{
		switch (dispID)
		{
			case 5:
			// Both IDs pass 306, so the base focus handler sees one ID.
			case 306: return set_AtomProperty(306, params, ret);
			default: return 3;
		}
	}

	@Override
	public int getProperty(int dispID, CVariantX[] params, CVariantX ret)
	{
		switch (dispID)
		{
			case 0:
			case 203: ret.setValue(StringLib.toString(getValue())); return 0;
			case 1:
			case 286: return get_GdiProperty(286, params, ret);
			case 2:
			case 251: return get_AtomProperty(251, params, ret);
			case 3:
			case 300: return get_AtomProperty(300, params, ret);
			case 4:
			case 301: return get_AtomProperty(301, params, ret);
			default: return 3;
		}
	}

	@Override
	public int setProperty(int dispID, CVariantX[] params, CVariantX ret)
	{
		switch (dispID)
		{
			case 0:
			// A value write calls onPropertyChanged itself; the other IDs leave any notice to the
			// base handlers.
			case 203: setValue(ret.toStringX()); onPropertyChanged(); return 0;
			case 1:
			case 286: return set_GdiProperty(286, params, ret);
			case 2:
			case 251: return set_AtomProperty(251, params, ret);
			case 3:
			case 300: return set_AtomProperty(300, params, ret);
			case 4:
			case 301: return set_AtomProperty(301, params, ret);
			// 3 means not handled. There is no fallback to the base property chain, so every other
			// ID reads and writes nothing.
			default: return 3;
		}
	}
}
