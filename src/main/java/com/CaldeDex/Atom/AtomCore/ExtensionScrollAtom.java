package com.CaldeDex.Atom.AtomCore;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.AppComponent.interfaceComponent.IMultiDataAtom;
import com.CaldeDex.Atom.AtomAttrib.ExtensionScrollAttrib;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.Atom.AtomView.ExtensionScrollofAtom;
import com.CaldeDex.Atom.Data.DataManager;
import com.CaldeDex.Atom.Data.DataTableNode;
import com.CaldeDex.Define.PQSerializeException;
import com.CaldeDex.ModelDoc.LightJDoc;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Repeats a cell of sub-atoms over the rows of its data table (kept under its atom name). The cell
 * template follows the attribute in the archive: nested atoms up to END, each bound to this atom,
 * with x and y inside the cell. Every row gets its own copy of a sub-atom (getAtomCore), which
 * reads and writes that row. Rows are shown a block (all rows x all columns) at a time; the next
 * block loads when the scroll reaches the end. Script: action 100 focus cell (row), action 101
 * move (1 previous page, 2 next page), 110 selected row (get/set, -1 none).
 */
public class ExtensionScrollAtom extends Atom implements IMultiDataAtom
{
	private LinkedHashMap<String, Atom> m_BindAtomsMap = new LinkedHashMap<String, Atom>();
	private HashMap<Integer, HashMap<String, Atom>> m_RowAtoms = new HashMap<Integer, HashMap<String, Atom>>();
	private int m_nLoadedRow = 0;
	private boolean m_bDataChange = true;
	private boolean m_bFormOpend = false;
	private boolean m_bFocusCell = false;
	private int m_nFocusCellIndex = -1;
	private int m_nMoveState = 0;
	private int m_nSelectedIndex = -1;
	private int m_nCellWidth = 0;
	private int m_nCellHeight = 0;
	private boolean m_bNeedRefreshLayout = true;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		if (ar.isStored())
		{
			for (Atom atom : m_BindAtomsMap.values())
			{
				ar.addValue(atom.getClass().getName() + " " + atom.getAttrib().getClass().getName());
				atom.serialize(ar);
			}
			ar.addValue(LightJDoc.END);
		}
		else
		{
			m_BindAtomsMap.clear();
			for (Atom atom : getDocument().readAtomList(ar))
			{
				m_BindAtomsMap.put(atom.getAtomName(), atom);
			}
		}
	}

	@Override
	public AtomBase createAtomBase(Context context, LifecycleOwner owner, ViewGroup parent)
	{
		ExtensionScrollofAtom view = new ExtensionScrollofAtom(context, owner, this);
		view.setTag(getProperVar());
		createShadowLayout(context, view, parent);
		view.createWindow();
		return view;
	}

	/** The form is open: the first block of rows is loaded. */
	@Override
	public void initDefaultValue()
	{
		m_bFormOpend = true;
		m_nLoadedRow = Math.min(getBlockSize(), getDataTableNode().getSize());
	}

	public ExtensionScrollAttrib getExtensionScrollAttrib()	{ return TypeX.convert(ExtensionScrollAttrib.class, m_pAttrib); }

	private int getBlockSize()
	{
		ExtensionScrollAttrib attrib = getExtensionScrollAttrib();
		return attrib.getAllRow() * attrib.getAllColumn();
	}

	/** The table of this atom's rows, made empty when the form has none. */
	public DataTableNode getDataTableNode()
	{
		DataManager manager = m_Information.getDataManager();
		DataTableNode table = TypeX.convert(DataTableNode.class, manager.getDataNode(getAtomName()));
		if (null == table)
		{
			table = new DataTableNode();
			table.setName(getAtomName());
			table.setDefaultValueList(getDefaultValueMap());
			manager.addDataNode(table);
		}
		return table;
	}

	/** Each sub-atom's variable is a column; a new row starts empty. */
	@Override
	public HashMap<String, Object> getDefaultValueMap()
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		for (Atom atom : m_BindAtomsMap.values())
		{
			map.put(atom.getProperVar(), "");
		}
		return map;
	}

	/** The rows loaded so far that hold data. */
	@Override
	public int getValidRow()	{ return Math.min(m_nLoadedRow, getDataTableNode().getSize()); }

	/** The cells to draw: the valid rows, or at least one full block unless empty rows are hidden. */
	public int getItemCount(boolean bValidOnly)
	{
		ExtensionScrollAttrib attrib = getExtensionScrollAttrib();
		if (bValidOnly || attrib.isWrappanel() || attrib.isHideEmptyRow())
		{
			return getValidRow();
		}
		return Math.max(getValidRow(), getBlockSize());
	}

	/** The table holds rows not loaded yet. */
	public boolean getIsNextData()	{ return m_nLoadedRow < getDataTableNode().getSize(); }

	public void loadNextData()
	{
		m_nLoadedRow = Math.min(m_nLoadedRow + getBlockSize(), getDataTableNode().getSize());
		m_bDataChange = true;
		m_bNeedRefreshLayout = true;
		refresh();
	}

	/** The sub-atom (by atom or variable name) of the row: a copy of the template reading that row. */
	@Override
	public Object getAtomCore(int row, String name, boolean create)
	{
		Atom template = null;
		for (Atom atom : m_BindAtomsMap.values())
		{
			if (atom.getAtomName().equals(name) || atom.getProperVar().equals(name)) template = atom;
		}
		if (null == template) return null;
		HashMap<String, Atom> cores = m_RowAtoms.get(row);
		Atom core = (null != cores) ? cores.get(template.getAtomName()) : null;
		if (null == core && create)
		{
			core = template.cloneAtom();
			core.setRow(row);
			if (null == cores)
			{
				cores = new HashMap<String, Atom>();
				m_RowAtoms.put(row, cores);
			}
			cores.put(template.getAtomName(), core);
		}
		return core;
	}

	/** The cell template: sub-atoms by atom name. */
	public LinkedHashMap<String, Atom> getBindAtomsMap()	{ return m_BindAtomsMap; }

	public boolean getFormOpend()						{ return m_bFormOpend; }
	public boolean getIsDataChangeFlag()				{ return m_bDataChange; }
	public void setDataChangeFlag(boolean value)		{ m_bDataChange = value; }
	public boolean getIsFocusCell()						{ return m_bFocusCell; }
	public void setIsFocusCell(boolean value)			{ m_bFocusCell = value; }
	public int getFocusCellIndex()						{ return m_nFocusCellIndex; }
	public int getMoveState()							{ return m_nMoveState; }
	public void setMoveState(int value)					{ m_nMoveState = value; }
	public int getSelectedIndex()						{ return m_nSelectedIndex; }
	public void setSelectedIndex(int value)				{ m_nSelectedIndex = value; }
	public int getCellWidth()							{ return m_nCellWidth; }
	public void setCellWidth(int value)					{ m_nCellWidth = value; }
	public int getCellHeight()							{ return m_nCellHeight; }
	public void setCellHeight(int value)				{ m_nCellHeight = value; }
	public boolean isNeedRefreshLayout()				{ return m_bNeedRefreshLayout; }
	public void setNeedRefreshLayout(boolean value)		{ m_bNeedRefreshLayout = value; }

	@Override
	public int action(int dispID, CVariantX[] params, CVariantX ret)
	{
		switch (dispID)
		{
			case 100:
				m_nFocusCellIndex = params[0].toInt();
				m_bFocusCell = true;
				break;
			case 101:
				m_nMoveState = params[0].toInt();
				break;
			default:
				return 3;
		}
		onPropertyChanged();
		return 0;
	}

	@Override
	public int getProperty(int dispID, CVariantX[] params, CVariantX ret)
	{
		if (110 == dispID)
		{
			ret.setValue(m_nSelectedIndex);
			return 0;
		}
		int result = get_AtomProperty(dispID, params, ret);
		if (3 == result) result = get_GdiProperty(dispID, params, ret);
		return (3 == result) ? get_RefProperty(dispID, params, ret) : result;
	}

	@Override
	public int setProperty(int dispID, CVariantX[] params, CVariantX ret)
	{
		if (110 == dispID)
		{
			m_nSelectedIndex = ret.toInt();
			onPropertyChanged();
			return 0;
		}
		int result = set_AtomProperty(dispID, params, ret);
		if (3 == result) result = set_GdiProperty(dispID, params, ret);
		return (3 == result) ? set_RefProperty(dispID, params, ret) : result;
	}
}
