package com.CaldeDex.Atom.AtomCore;

import com.bralador.pqbos.topatom.Look;

/** Middle class of the map atoms (Google, Kakao). */
public abstract class MapViewAtom extends Look
{
}
