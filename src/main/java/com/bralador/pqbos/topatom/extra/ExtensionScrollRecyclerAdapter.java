package com.bralador.pqbos.topatom.extra;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.CaldeDex.Atom.AtomCore.ExtensionScrollAtom;
import com.CaldeDex.Atom.AtomView.ExtensionScrollofAtom;

import java.util.ArrayList;

/**
 * The cells of an extension scroll, one a data row: each item is a RelativeLayout of the cell size
 * whose first child is an ExtensionScrollCell showing that row's sub-atoms. A tap on a cell
 * selects its row and raises the scroll's click event.
 */
public class ExtensionScrollRecyclerAdapter extends RecyclerView.Adapter<RootRecyclerViewHolder>
{
	private final LifecycleOwner m_LifecycleOwner;
	private final ExtensionScrollAtom m_Atom;
	private final ArrayList<ExtensionScrollCell> m_Cells = new ArrayList<ExtensionScrollCell>();
	private int m_nItemCount = 0;
	private int m_nLastDrawItemCount = -1;

	public ExtensionScrollRecyclerAdapter(Context context, LifecycleOwner lifecycleOwner, ExtensionScrollAtom atom, ExtensionScrollofAtom view)
	{
		m_LifecycleOwner = lifecycleOwner;
		m_Atom = atom;
	}

	public void setItemCount(int count)		{ m_nItemCount = count; }
	/** The item count when a cell was last drawn, -1 before any. */
	public int getLastDrawItemCount()		{ return m_nLastDrawItemCount; }

	@Override
	public int getItemCount()	{ return m_nItemCount; }

	@NonNull
	@Override
	public RootRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		RelativeLayout layout = new RelativeLayout(parent.getContext());
		layout.setLayoutParams(new RecyclerView.LayoutParams(m_Atom.getCellWidth(), m_Atom.getCellHeight()));
		final ExtensionScrollCell cell = new ExtensionScrollCell(parent.getContext());
		layout.addView(cell, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_Atom.setSelectedIndex(cell.getIndex());
				m_Atom.clickProcess();
				m_Atom.refresh();
			}
		});
		m_Cells.add(cell);
		return new RootRecyclerViewHolder(layout);
	}

	@Override
	public void onBindViewHolder(@NonNull RootRecyclerViewHolder holder, int position)
	{
		ExtensionScrollCell cell = (ExtensionScrollCell) ((ViewGroup) holder.itemView).getChildAt(0);
		cell.bind(m_Atom, m_LifecycleOwner, position);
		m_nLastDrawItemCount = m_nItemCount;
		// The mark moves: the cell that showed the old selection is cleared too.
		for (ExtensionScrollCell other : m_Cells)
		{
			other.refreshMark(m_Atom);
		}
	}
}
