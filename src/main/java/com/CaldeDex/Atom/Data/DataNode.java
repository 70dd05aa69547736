/*
 * A name paired with an untyped value, starting as "" and null; clone makes a new DataNode with
 * the same name and the same value reference.
 */
package com.CaldeDex.Atom.Data;

/**
 * One named value.
 */
public class DataNode
{
	protected String m_Name = "";
	protected Object m_Value = null;

	public String getName()				{ return m_Name; }
	public void setName(String name)	{ m_Name = name; }
	public Object getValue()			{ return m_Value; }
	public void setValue(Object value)	{ m_Value = value; }

	@Override
	public DataNode clone()
	{
		DataNode node = new DataNode();
		node.m_Name = m_Name;
		node.m_Value = m_Value;
		return node;
	}
}
