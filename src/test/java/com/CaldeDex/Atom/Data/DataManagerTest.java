/*
 * Checks, without the Android runtime, how a row's flag changes with its edits, that a cloned row
 * is independent of its source, and how a table grows and is read through the manager by table
 * name, column and index.
 */
package com.CaldeDex.Atom.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DataManagerTest
{
	@Test
	public void rowFlagsFollowModifications()
	{
		DataRowNode row = new DataRowNode();
		// The false argument leaves the flag at N, while the two-argument form marks the row I.
		row.setValue("a", "1", false);
		assertEquals("N", row.getFlag());
		row.setValue("a", "2");
		assertEquals("I", row.getFlag());
		row.setFlag("S");
		row.setValue("", "x");
		// An empty column name changes nothing, so the flag stays S.
		assertEquals("S", row.getFlag());
		row.setValue("b", "3");
		assertEquals("U", row.getFlag());
		assertEquals("U#-1", row.toString());

		DataRowNode copy = row.clone();
		copy.setValue("a", "changed");
		// Changing the clone leaves the original row's value as it was.
		assertEquals("2", row.getValue("a"));

		row.emptyData();
		assertEquals("N", row.getFlag());
		assertNull(row.getValue("a"));
		// emptyData resets the flag and clears the values but keeps the named nodes.
		assertEquals("a", row.getNode("a").getName());
	}

	@Test
	public void tablesGrowWithDefaultsAndKeepFlags()
	{
		DataManager manager = new DataManager();
		DataTableNode table = new DataTableNode();
		table.setName("list");
		java.util.ArrayList<String> columns = new java.util.ArrayList<String>();
		columns.add("name");
		columns.add("qty");
		table.setNameList(columns);
		java.util.HashMap<String, Object> defaults = new java.util.HashMap<String, Object>();
		defaults.put("qty", "0");
		table.setDefaultValueList(defaults);
		manager.addDataNode(table);

		table.setValue("name", "pen", 2);
		// Writing to index 2 of an empty table grows it to three rows. The filler rows get the
		// column defaults and flag N, and the written row gets I.
		assertEquals(3, table.getSize());
		assertEquals("0", manager.getValue("list", "qty", 1));
		assertEquals("N", table.getDataList().get(1).getFlag());
		assertEquals("I", table.getDataList().get(2).getFlag());
		table.setFlag(2, "D");
		// Index 7 is out of range and is ignored without an exception.
		table.setFlag(7, "D");
		assertEquals("D", table.getDataList().get(2).getFlag());
		assertNull(manager.getValue("list", "qty", 9));
		// Reading an out-of-range row or an unknown table returns null.
		assertNull(manager.getValue("missing", "qty", 0));

		manager.setValue("single", "v");
		manager.setValue("single", "w");
		assertEquals("w", manager.getValue("single"));
		manager.removeDataNode("single");
		assertNull(manager.getValue("single"));
	}
}
