package com.bralador.pqbos.topatom;

import com.CaldeDex.Atom.AtomCore.Atom;

/**
 * Middle class of the atoms that only show something.
 */
public abstract class Look extends Atom
{
}
