package com.CaldeDex.Atom.AtomCore;

/**
 * An atom the user acts on (buttons and the like).
 */
public abstract class ActionAtom extends Atom
{
}
