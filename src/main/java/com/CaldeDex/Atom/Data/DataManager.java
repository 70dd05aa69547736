/*
 * Stores named data in one flat list of DataNode objects, searched linearly by name. Plain values
 * and table nodes (DataTableNode, one per multi-data or browse atom, named by its atom name) share
 * that list and namespace. The setters create a missing node on first write and append it. The
 * getters return null when no node is found. createDataTableNode is the single place where browse
 * tables are built.
 */
package com.CaldeDex.Atom.Data;

import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.AppComponent.interfaceComponent.IBrowse;
import com.CaldeDex.AppComponent.interfaceComponent.IMultiDataAtom;

import java.util.ArrayList;

public class DataManager
{
    private ArrayList<DataNode> m_DataNodeList;

    // 构造函数
    public DataManager()
    {
        m_DataNodeList = new ArrayList<DataNode>();
    }
    // 获取数据
    public Object getValue(String valueName)
    {
        DataNode dataNode = getDataNode(valueName);
        return (null != dataNode) ? dataNode.getValue() : null;
    }
    public Object getValue(String itemName,String columnName,int index)
    {
        // Returns null when no table node is found under itemName, without creating one.
        DataTableNode tableNode = TypeX.convert(DataTableNode.class,getDataNode(itemName));
        if (null != tableNode)
        {
            return tableNode.getValue(columnName, index);
        }
        return null;
    }
    // 设置数据
    public void setValue(String dataName, Object data)
    {
        setValue(dataName, data, true);
    }
    public void setValue(String dataName,Object data,boolean isModify)
    {
        DataNode dataNode = getDataNode(dataName);
        // A missing node is created and appended. Lookup returns the first name match, so a node
        // with the same name added later through addDataNode stays hidden behind this one.
        if (null == dataNode)
        {
            dataNode = new DataNode();
            dataNode.setName(dataName);
            m_DataNodeList.add(dataNode);
        }
        if (null != dataNode)
        {
            dataNode.setValue(data);
        }
    }
    public void setValue(IMultiDataAtom multiDataAtom,String columnName,int index,Object value)
    {
        setValue(multiDataAtom,columnName,index,value,true);
    }
    public void setValue(IMultiDataAtom multiDataAtom,String columnName,int index,Object value,boolean isModify)
    {
        if (null != multiDataAtom)
        {
            // The atom's atom name is the table key, so a plain value and a table with the same
            // name would collide.
            DataTableNode tableNode = TypeX.convert(DataTableNode.class,getDataNode(multiDataAtom.getObjectAttrib().getAtomName()));
            if (null == tableNode)
            {
                // Defaults are copied from the atom only when the table is first created; later
                // calls with the same atom reuse the existing table and its defaults.
                tableNode = new DataTableNode();
                tableNode.setName(multiDataAtom.getObjectAttrib().getAtomName());
                m_DataNodeList.add(tableNode);

                tableNode.setDefaultValueList(multiDataAtom.getDefaultValueMap());
            }
            if (null != tableNode)
            {
                tableNode.setValue(columnName, value, index,isModify);
            }
        }
    }
    public void setFlag(IMultiDataAtom multiDataAtom,int row,String flag)
    {
        if (null != multiDataAtom)
        {
            DataTableNode tableNode = TypeX.convert(DataTableNode.class,getDataNode(multiDataAtom.getObjectAttrib().getAtomName()));
            // Unlike setValue, this never creates a table; a flag for an atom with no table yet is
            // dropped.
            if (tableNode != null)
            {
                tableNode.setFlag(row, flag);
            }
        }
    }
    public void setValue(IBrowse browse,String columnName,int index,Object value)
    {
        if (null != browse)
        {
            DataTableNode tableNode = TypeX.convert(DataTableNode.class,getDataNode(browse.getObjectAttrib().getAtomName()));
            if (null == tableNode)
            {
                // Browse tables are built through the public createDataTableNode method, which a
                // subclass can override to supply its own node type. The column name list is taken
                // from the browse atom.
                tableNode = createDataTableNode(browse);
                tableNode.setNameList(browse.getNameList());
                tableNode.setName(browse.getObjectAttrib().getAtomName());
                m_DataNodeList.add(tableNode);
            }
            if (null != tableNode)
            {
                tableNode.setValue(columnName,value,index);
            }
        }
    }
    // 获取数据节点信息
    public DataNode getDataNode(String dataName)
    {
        if (null != dataName && null != m_DataNodeList)
        {
            int count = m_DataNodeList.size();
            for (int index = 0; index < count; ++index)
            {
                // Rechecks the size on each pass so get stays in range if the list shrinks while
                // the loop runs.
                if (index < m_DataNodeList.size())
                {
                    DataNode dn = m_DataNodeList.get(index);
                    // Calling equals on the non-null argument means a node with a null name simply
                    // fails to match.
                    if (true == dataName.equals(dn.getName()))
                    {
                        return dn;
                    }
                }
            }
        }
        return null;
    }
    public void addDataNode(DataNode dataNode)
    {
        m_DataNodeList.add(dataNode);
    }
    public void removeDataNode(String dataName)
    {
        for (int index = 0; index < m_DataNodeList.size(); ++index)
        {
            DataNode dn = m_DataNodeList.get(index);
            // Removes every node with this name; the decrement keeps index in place after a
            // removal. For example, with [a, a, b], removing "a" deletes index 0, steps back, and
            // then checks the shifted "a" again at index 0.
            if (null != dn.getName() && true == dn.getName().equals(dataName))
            {
                m_DataNodeList.remove(index);
                --index;
            }
        }
    }
    // 其他方法
    public DataTableNode createDataTableNode(IBrowse browsePort)
    {
        // The argument is not used here; the base version always returns an empty DataTableNode.
        return new DataTableNode();
    }
}
