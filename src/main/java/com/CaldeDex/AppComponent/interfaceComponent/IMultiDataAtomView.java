package com.CaldeDex.AppComponent.interfaceComponent;

import com.CaldeDex.Atom.AtomView.AtomBase;

import java.util.LinkedHashMap;

/**
 * The view of a multi-data atom: it lays out its sub-atoms' views and keeps them by atom name.
 */
public interface IMultiDataAtomView
{
	void refreshAtomLayout();
	LinkedHashMap<String, AtomBase> getAtomBaseMap();
}
