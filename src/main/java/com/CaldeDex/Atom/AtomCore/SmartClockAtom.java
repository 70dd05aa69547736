package com.CaldeDex.Atom.AtomCore;

import com.CaldeDex.AppComponent.StringLib;
import com.bralador.pqcore.topapp.CVariantX;

/**
 * Base of the clock atoms. Script property 203 is the clock's value; subclasses set it.
 */
public abstract class SmartClockAtom extends Atom
{
	/** 203 gives the kept value as text. */
	public int get_ClockProperty(int dispID, CVariantX[] params, CVariantX ret)
	{
		if (203 != dispID) return 3;
		ret.setValue(StringLib.toString(getValue()));
		return 0;
	}

	public int set_ClockProperty(int dispID, CVariantX[] params, CVariantX ret)
	{
		return 3;
	}
}
