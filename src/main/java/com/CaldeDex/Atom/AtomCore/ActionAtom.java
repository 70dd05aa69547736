package com.CaldeDex.Atom.AtomCore;

import com.bralador.pqbos.topatom.extra.PostalButtonInfo;

/**
 * An atom the user acts on (buttons and the like).
 */
public abstract class ActionAtom extends Atom
{
	protected PostalButtonInfo m_PostalInfo = new PostalButtonInfo();

	/** Where a postal search started from this atom writes its result. */
	public PostalButtonInfo getPostalInfo()	{ return m_PostalInfo; }
}
