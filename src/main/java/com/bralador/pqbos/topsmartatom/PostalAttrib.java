package com.bralador.pqbos.topsmartatom;

import com.CaldeDex.Atom.AtomAttrib.ObjectAttrib;

/** Postal search button: the base attribute only (the targets are the atom's postal info). */
public class PostalAttrib extends ObjectAttrib
{
}
