package com.CaldeDex.Atom.AtomCore;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.AppComponent.StringLib;
import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.AppComponent.interfaceComponent.IBrowse;
import com.CaldeDex.Atom.AtomAttrib.BrowseAttrib;
import com.CaldeDex.Atom.AtomCore.Component.BrowseAtom;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.Atom.AtomView.BrowseofAtom;
import com.CaldeDex.Atom.AtomView.Listener.BrowseClickListener;
import com.CaldeDex.Atom.Data.DataRowNode;
import com.CaldeDex.Atom.Data.DataTableNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Lists the rows of the document's data table named by the atom name, in the columns of its
 * BrowseAtoms. The display table holds the shown rows (search-filtered and sorted), each with the
 * column variables in order, led by "__Check__" when the browse has check boxes. A header tap
 * sorts by that column (sorted 1 ascending, 2 descending); a check cell reports its row (-1 for
 * the header's, which sets all rows) with the label "__Check__" and sorted 1 when checked.
 */
public class Browse extends Atom implements IBrowse
{
	public static final String CHECK_COLUMN = "__Check__";

	protected int m_SelectedRow = -1;
	/** The table rows after the search filter and the sort, in display order. */
	protected ArrayList<DataRowNode> m_RowList = new ArrayList<DataRowNode>();
	/** The position in m_RowList of the first display row. */
	protected int m_DisplayStart = 0;
	protected DataTableNode m_DisplayTableNode = new DataTableNode();
	protected String m_SearchText = "";
	private String m_SortVar = null;
	private int m_Sorted = 0;
	private ArrayList<Integer> m_SumCellIndexList = new ArrayList<Integer>();
	/** Item colours by "row,column,kind" (-1 = all, kind 0 text, 1 background). */
	private HashMap<String, Integer> m_ItemColorMap = new HashMap<String, Integer>();

	private BrowseClickListener m_BrowseClickListener = new BrowseClickListener() {
		@Override
		public void onHeaderSelected(int column, String label, int sorted)
		{
			if (CHECK_COLUMN.equals(label)) setCheck(column, 1 == sorted);
			else sortColumn(column, sorted);
		}
	};

	@Override
	public AtomBase createAtomBase(Context context, LifecycleOwner owner, ViewGroup parent)
	{
		BrowseofAtom view = new BrowseofAtom(context, owner, this);
		view.setTag(getProperVar());
		createShadowLayout(context, view, parent);
		view.createWindow();
		return view;
	}

	@Override
	public void initDefaultValue()
	{
		makeRowList();
		showRows();
	}

	@Override
	public ArrayList<String> getNameList()
	{
		ArrayList<String> names = new ArrayList<String>();
		for (BrowseAtom atom : getBrowseAtomList()) names.add(atom.getBrowseVar());
		return names;
	}

	public ArrayList<BrowseAtom> getBrowseAtomList()
	{
		ArrayList<BrowseAtom> list = new ArrayList<BrowseAtom>();
		for (Object atom : TypeX.convert(BrowseAttrib.class, getAttrib()).getBrowseAtoms()) list.add((BrowseAtom) atom);
		return list;
	}

	/** The document's table of this browse, null when the form has none. */
	public DataTableNode getDataTableNode()
	{
		return TypeX.convert(DataTableNode.class, m_Information.getDataManager().getDataNode(getAtomName()));
	}

	public DataTableNode getDisplayDataTableNode()	{ return m_DisplayTableNode; }
	public ArrayList<Integer> getSumCellIndexList()	{ return m_SumCellIndexList; }
	public BrowseClickListener getBrowseClickListener()	{ return m_BrowseClickListener; }
	public int getSelectedRow()						{ return m_SelectedRow; }

	public void setSelectedRow(int row)
	{
		m_SelectedRow = row;
		refresh();
	}

	/** The colour set for the item, -2 when none is. */
	public int getBrowseItemColor(int row, int column, int kind)
	{
		Integer color = m_ItemColorMap.get(row + "," + column + "," + kind);
		return (null != color) ? color : -2;
	}

	public void setBrowseItemColor(int row, int column, int kind, int color)
	{
		m_ItemColorMap.put(row + "," + column + "," + kind, color);
	}

	/** Shows only the rows with the text in one of their columns ("" shows all). */
	public void setSearchText(String text)
	{
		m_SearchText = (null != text) ? text : "";
		makeRowList();
		showRows();
	}

	/** Shows the rows from m_DisplayStart on: here all of them; a board shows one page. */
	protected void showRows()
	{
		m_SelectedRow = -1;
		makeDisplayTable(m_RowList.size());
		refresh();
	}

	/** Rebuilds m_RowList from the document's table. */
	protected void makeRowList()
	{
		m_RowList = new ArrayList<DataRowNode>();
		DataTableNode table = getDataTableNode();
		if (null == table) return;
		ArrayList<String> names = getNameList();
		for (DataRowNode row : table.getDataList())
		{
			boolean found = m_SearchText.isEmpty();
			for (int i = 0; i < names.size() && !found; i++)
			{
				found = StringLib.toString(row.getValue(names.get(i))).contains(m_SearchText);
			}
			if (found) m_RowList.add(row);
		}
		if (null != m_SortVar)
		{
			final String var = m_SortVar;
			final int sign = (2 == m_Sorted) ? -1 : 1;
			Collections.sort(m_RowList, new Comparator<DataRowNode>() {
				@Override
				public int compare(DataRowNode a, DataRowNode b)
				{
					return sign * compareValue(StringLib.toString(a.getValue(var)), StringLib.toString(b.getValue(var)));
				}
			});
		}
	}

	/** Numbers compare by value, other text as text. */
	private static int compareValue(String a, String b)
	{
		try
		{
			return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
		}
		catch (NumberFormatException e)
		{
			return a.compareTo(b);
		}
	}

	/** Fills the display table with up to count rows of m_RowList from m_DisplayStart. */
	protected void makeDisplayTable(int count)
	{
		boolean isCheckBoxes = TypeX.convert(BrowseAttrib.class, getAttrib()).getIsCheckBoxes();
		ArrayList<String> names = getNameList();
		m_DisplayTableNode = new DataTableNode();
		m_DisplayTableNode.setName(getAtomName());
		for (int n = m_DisplayStart; n < m_RowList.size() && n < m_DisplayStart + count; n++)
		{
			DataRowNode source = m_RowList.get(n);
			DataRowNode row = new DataRowNode();
			row.setRow(m_DisplayTableNode.getSize());
			row.setTag(source.getTag());
			if (isCheckBoxes) row.setValue(CHECK_COLUMN, StringLib.toString(source.getValue(CHECK_COLUMN)), false);
			for (String name : names) row.setValue(name, source.getValue(name), false);
			m_DisplayTableNode.getDataList().add(row);
		}
	}

	/** Sorts by the column-th shown column. */
	private void sortColumn(int column, int sorted)
	{
		ArrayList<BrowseAtom> shown = new ArrayList<BrowseAtom>();
		for (BrowseAtom atom : getBrowseAtomList())
		{
			if (0 == atom.getDisplayOrHide()) shown.add(atom);
		}
		if (column < 0 || column >= shown.size()) return;
		m_SortVar = shown.get(column).getBrowseVar();
		m_Sorted = sorted;
		makeRowList();
		showRows();
	}

	/** Checks or unchecks a display row, or every row for -1. */
	private void setCheck(int row, boolean check)
	{
		String value = check ? "1" : "0";
		for (int n = 0; n < m_RowList.size(); n++)
		{
			if (-1 == row || n == m_DisplayStart + row) m_RowList.get(n).setValue(CHECK_COLUMN, value);
		}
		showRows();
	}
}
