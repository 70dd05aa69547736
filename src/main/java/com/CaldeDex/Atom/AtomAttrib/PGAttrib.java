package com.CaldeDex.Atom.AtomAttrib;

/**
 * Base of the grid-shaped attributes (GridTableExAttrib); it adds nothing to ObjectAttrib.
 */
public class PGAttrib extends ObjectAttrib
{
}
