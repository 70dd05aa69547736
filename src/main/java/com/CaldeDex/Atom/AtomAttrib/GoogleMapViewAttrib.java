package com.CaldeDex.Atom.AtomAttrib;

/** Attribute of a Google map atom (see MapViewAttrib). */
public class GoogleMapViewAttrib extends MapViewAttrib
{
}
