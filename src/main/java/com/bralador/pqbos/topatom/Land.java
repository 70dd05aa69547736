package com.bralador.pqbos.topatom;

import com.CaldeDex.Atom.AtomCore.ActionAtom;

/**
 * Middle class of the atoms that play or act on content.
 */
public abstract class Land extends ActionAtom
{
}
