package com.CaldeDex.AppComponent.interfaceComponent;

import com.CaldeDex.Atom.AtomAttrib.ObjectAttrib;

import java.util.HashMap;

/**
 * An atom whose sub-atoms repeat over the rows of its data table.
 */
public interface IMultiDataAtom
{
	ObjectAttrib getObjectAttrib();
	/** The default value of each column, given to the table when it is made. */
	HashMap<String, Object> getDefaultValueMap();
	/** The number of rows that hold data. */
	int getValidRow();
	/** The core of the sub-atom named name at row; made when create is true and it is missing. */
	Object getAtomCore(int row, String name, boolean create);
}
