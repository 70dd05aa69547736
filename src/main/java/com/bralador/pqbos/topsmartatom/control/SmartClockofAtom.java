package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.Atom.AtomCore.Atom;
import com.CaldeDex.Atom.AtomView.AtomBase;

/**
 * Base view of the clock atoms: what the atom's start, stop and pause requests call, and the
 * time text shown.
 */
public abstract class SmartClockofAtom extends AtomBase
{
	public SmartClockofAtom(Context context, LifecycleOwner lifecycleOwner, Atom atom)
	{
		super(context, lifecycleOwner, atom);
	}

	public abstract void start();

	public abstract void stop();

	public abstract void pause();

	public abstract void setTime(String strTime);
}
