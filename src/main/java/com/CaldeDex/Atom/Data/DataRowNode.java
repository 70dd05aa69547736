package com.CaldeDex.Atom.Data;

import com.CaldeDex.AppComponent.StringLib;

import java.util.ArrayList;

public class DataRowNode
{
    protected String m_Flag;
    protected int m_Row;        // 表格行坐标
    protected String m_Tag;        // tag标识
    protected ArrayList<DataNode> m_ValueList;    // 值信息

    // 构造函数
    public DataRowNode()
    {
        // New rows start with flag "N" and row -1, meaning no table position has been set yet.
        m_Flag = "N";
        m_Row = -1;
        m_Tag = "";
        m_ValueList = new ArrayList<DataNode>();
    }
    // 公共方法
    public Object getValue(String dataName)
    {
        if (null != m_ValueList)
        {
            if (m_ValueList.size() > 0)
            {
                for (DataNode dataNode : m_ValueList)
                {
                    if (true == dataNode.getName().equals(dataName))
                    {
                        return dataNode.getValue();
                    }
                }
            }
        }
        return null;
    }
    public void setValue(String dataName,Object data)
    {
        setValue(dataName, data, true);
    }
    public void setValue(String dataName, Object data, boolean isModify)
    {
        if (false == StringLib.isEmpty(dataName))
        {
            DataNode dataNode = null;
            for (DataNode node : m_ValueList)
            {
                if (true == node.getName().equals(dataName))
                {
                    dataNode = node;
                    break;
                }
            }
            if (null == dataNode)
            {
                dataNode = new DataNode();
                dataNode.setName(dataName);
                m_ValueList.add(dataNode);
            }
            // Flag transitions: "N" becomes "I" and "S" becomes "U"; "I", "U" or any other flag
            // stays as it is. With isModify false the cell is still created and written, but the
            // flag is left alone.
            if (true == isModify)
            {
                if ("N".equals(m_Flag))
                {
                    setFlag	("I");
                }
                else if ("S".equals(m_Flag))
                {
                    setFlag	("U");
                }
            }
            dataNode.setValue(data);
        }
    }
    /**
     * Resets the flag to "N" and nulls every value but keeps the cells, so the column names
     * survive.
     */
    public void emptyData()
    {
        setFlag("N");
        for (DataNode node : m_ValueList)
        {
            node.setValue(null);
        }
    }
    @Override
    public String toString()
    {
        return m_Flag + "#" + m_Row;
    }
    // 属性方法
    public String getFlag()     {return m_Flag;}
    public int getRow()         {return m_Row;}
    public String getTag()      {return m_Tag;}
    public ArrayList<DataNode> getValueList(){return m_ValueList;}
    public void setFlag(String value){m_Flag = value;}
    public void setRow(int value)    {m_Row = value;}
    public void setTag(String value) {m_Tag = value;}
    /**
     * Each cell is cloned into a fresh list, so later edits to the source list or its nodes do not
     * reach this row; null gives an empty row.
     */
    public void setValueList(ArrayList<DataNode> value)
    {
        m_ValueList = new ArrayList<DataNode>();
        if (null != value)
        {
            for (int index = 0; index < value.size(); ++index)
            {
                m_ValueList.add((value.get(index)).clone());
            }
        }
    }
    @Override
    public DataRowNode clone()
    {
        // The cells are copied through setValueList, while the tag string is shared, which is
        // harmless because strings are immutable.
        DataRowNode dataRow = new DataRowNode();
        dataRow.m_Tag = this.m_Tag;
        dataRow.setFlag(this.m_Flag);
        dataRow.m_Row = this.m_Row;
        dataRow.setValueList(this.m_ValueList);
        return dataRow;
    }
    /**
     * Returns the live cell, not a copy, so changes made through it bypass the flag transitions in
     * setValue.
     */
    public DataNode getNode(String columnName)
    {
        if (null != m_ValueList)
        {
            for (DataNode dataNode : m_ValueList)
            {
                if (true == dataNode.getName().equals(columnName))
                {
                    return dataNode;
                }
            }
        }
        return null;
    }
}
