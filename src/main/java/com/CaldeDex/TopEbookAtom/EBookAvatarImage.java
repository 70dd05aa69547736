package com.CaldeDex.TopEbookAtom;

import com.CaldeDex.Atom.AtomCore.Atom;

/**
 * An e-book avatar image atom. Only its type exists here: the spread animation leaves it out.
 */
public abstract class EBookAvatarImage extends Atom
{
}
