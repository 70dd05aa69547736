package com.CaldeDex.Atom.AtomCore;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomAttrib.WebBoardAttrib;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.Atom.AtomView.WebBoardofAtom;

/**
 * A browse shown a page at a time: the display table holds the rows of the selected page
 * (pages count from 1, getVisibleRow rows each). The row-changed flag tells the view to rebuild
 * its rows.
 */
public class WebBoard extends Browse
{
	private int m_SelectedPage = 1;
	private boolean m_IsNotifyRowChanged = false;

	@Override
	public AtomBase createAtomBase(Context context, LifecycleOwner owner, ViewGroup parent)
	{
		WebBoardofAtom view = new WebBoardofAtom(context, owner, this);
		view.setTag(getProperVar());
		createShadowLayout(context, view, parent);
		view.createWindow();
		return view;
	}

	public int getSelectedPage()	{ return m_SelectedPage; }

	public int getPageCount()
	{
		int visibleRow = TypeX.convert(WebBoardAttrib.class, getAttrib()).getVisibleRow();
		return Math.max(1, (m_RowList.size() + visibleRow - 1) / visibleRow);
	}

	public boolean getIsNotifyRowChanged()				{ return m_IsNotifyRowChanged; }
	public void setIsNotifyRowChanged(boolean value)	{ m_IsNotifyRowChanged = value; }

	/** Shows the rows of the page and clears the selection. */
	public void executePageChangedProcess(int page)
	{
		int visibleRow = TypeX.convert(WebBoardAttrib.class, getAttrib()).getVisibleRow();
		m_SelectedPage = page;
		m_SelectedRow = -1;
		m_DisplayStart = (page - 1) * visibleRow;
		makeDisplayTable(visibleRow);
		m_IsNotifyRowChanged = true;
		refresh();
	}

	@Override
	protected void showRows()
	{
		executePageChangedProcess(Math.min(m_SelectedPage, getPageCount()));
	}

	/** A search starts again at page 1. */
	@Override
	public void setSearchText(String text)
	{
		m_SelectedPage = 1;
		super.setSearchText(text);
	}
}
