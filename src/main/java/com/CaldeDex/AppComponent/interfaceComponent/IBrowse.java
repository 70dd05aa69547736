package com.CaldeDex.AppComponent.interfaceComponent;

import com.CaldeDex.Atom.AtomAttrib.ObjectAttrib;

import java.util.ArrayList;

/**
 * An atom that lists the rows of a data table in columns.
 */
public interface IBrowse
{
	ObjectAttrib getObjectAttrib();
	/** The column variables, in order. */
	ArrayList<String> getNameList();
}
