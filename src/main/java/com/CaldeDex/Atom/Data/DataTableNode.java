/*
 * Keeps a table as a list of DataRowNode, with a column name list and per-column defaults used to
 * fill new rows. Reads outside the row range give null. Writes grow the list through getRowNode,
 * so any row index at or past the end becomes valid.
 */
package com.CaldeDex.Atom.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A named table of rows. Writing past the last row adds rows up to it, each filled with the
 * column defaults (unmodified, flag "N").
 */
public class DataTableNode extends DataNode
{
	private ArrayList<DataRowNode> m_DataList = new ArrayList<DataRowNode>();
	private ArrayList<String> m_NameList = new ArrayList<String>();
	private HashMap<String, Object> m_DefaultValueList = new HashMap<String, Object>();

	public ArrayList<DataRowNode> getDataList()	{ return m_DataList; }
	public int getSize()							{ return m_DataList.size(); }
	public ArrayList<String> getNameList()		{ return m_NameList; }

	public void setNameList(ArrayList<String> nameList)
	{
		m_NameList = (null != nameList) ? nameList : new ArrayList<String>();
	}

	public void setDefaultValueList(HashMap<String, Object> defaults)
	{
		m_DefaultValueList = (null != defaults) ? defaults : new HashMap<String, Object>();
	}

	public Object getValue(String columnName, int row)
	{
		if (row < 0 || row >= m_DataList.size()) return null;
		return m_DataList.get(row).getValue(columnName);
	}

	public void setValue(String columnName, Object value, int row)
	{
		setValue(columnName, value, row, true);
	}

	public void setValue(String columnName, Object value, int row, boolean isModify)
	{
		// A negative row writes to row 0. For example, setValue("a", v, 3) on an empty table first
		// adds rows 0 to 3, then sets row 3.
		if (row < 0) row = 0;
		getRowNode(row).setValue(columnName, value, isModify);
	}

	public void setFlag(int row, String flag)
	{
		if (row >= 0 && row < m_DataList.size())
		{
			m_DataList.get(row).setFlag(flag);
		}
	}

	/** Adds a row filled with the column defaults and returns it. */
	public DataRowNode addRow()
	{
		DataRowNode rowNode = new DataRowNode();
		// The row index equals the row's list position at the time it is added.
		rowNode.setRow(m_DataList.size());
		for (String name : m_NameList)
		{
			rowNode.setValue(name, m_DefaultValueList.get(name), false);
		}
		// Defaults whose keys are not in the name list are copied too, so every row holds every
		// default key; all of them are set with isModify false.
		for (Map.Entry<String, Object> entry : m_DefaultValueList.entrySet())
		{
			if (null == rowNode.getNode(entry.getKey()))
			{
				rowNode.setValue(entry.getKey(), entry.getValue(), false);
			}
		}
		m_DataList.add(rowNode);
		return rowNode;
	}

	private DataRowNode getRowNode(int row)
	{
		while (m_DataList.size() <= row)
		{
			addRow();
		}
		return m_DataList.get(row);
	}
}
