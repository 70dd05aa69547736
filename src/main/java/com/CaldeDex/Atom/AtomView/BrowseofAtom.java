/*
 * Shows a Browse atom as a column header stacked over a scrolling list of its rows. The
 * constructor builds both child views and the adapter, so they already exist when createWindow in
 * AtomBase calls initStyle and refresh on them. initStyle fills the header from the browse's atom
 * list and check-box setting, and each refresh rebinds the rows through the adapter.
 */
package com.CaldeDex.Atom.AtomView;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomAttrib.BrowseAttrib;
import com.CaldeDex.Atom.AtomCore.Browse;
import com.CaldeDex.Atom.AtomView.Component.BrowseControl.BrowseHeader;
import com.CaldeDex.Atom.AtomView.Component.BrowseControl.BrowseRecyclerAdapter;

/**
 * The view of a Browse: its column header above a RecyclerView of its display rows.
 */
public class BrowseofAtom extends AtomBase
{
	private BrowseHeader m_BrowseHeader;
	private RecyclerView m_RecyclerView;
	private BrowseRecyclerAdapter m_Adapter;

	public BrowseofAtom(Context context, LifecycleOwner owner, Browse browse)
	{
		super(context, owner, browse);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		m_BrowseHeader = new BrowseHeader(context);
		m_RecyclerView = new RecyclerView(context);
		m_RecyclerView.setLayoutManager(new LinearLayoutManager(context));
		m_Adapter = new BrowseRecyclerAdapter(context, browse);
		m_RecyclerView.setAdapter(m_Adapter);
		layout.addView(m_BrowseHeader);
		// Height 0 with weight 1 gives the list all the height left under the header, so the
		// header keeps its own height and the list scrolls inside the atom's rectangle.
		layout.addView(m_RecyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		m_IsCreated = true;
	}

	@Override
	protected void initStyle()
	{
		super.initStyle();
		Browse browse = TypeX.convert(Browse.class, m_AtomCore);
		boolean isCheckBoxes = TypeX.convert(BrowseAttrib.class, browse.getAttrib()).getIsCheckBoxes();
		m_BrowseHeader.setBrowseHeader(browse, browse.getBrowseAtomList(), 20, isCheckBoxes, false);
		// The header reports through the browse's own click listener, so header taps, the check
		// column's included, reach the browse like row taps.
		m_BrowseHeader.setClickListener(browse.getBrowseClickListener());
	}

	@Override
	public void refresh()
	{
		super.refresh();
		// Every row is rebound, since the adapter is not told which rows changed.
		m_Adapter.notifyDataSetChanged();
	}

}
