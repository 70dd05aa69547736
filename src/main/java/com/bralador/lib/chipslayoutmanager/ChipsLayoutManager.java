package com.bralador.lib.chipslayoutmanager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.CaldeDex.Atom.AtomView.ExtensionScrollofAtom;

import java.util.ArrayList;

/**
 * A flow layout: items go left to right in rows that wrap at the layout width, rows top to
 * bottom. Each row is aligned by the row strategy (1 or other start, 2 centre, 3 end; the last row
 * only with withLastRow) and its items placed in it by the child gravity (top, centre, bottom).
 * All items are laid out; with scrolling enabled the manager scrolls them vertically, else an
 * outer scroll view does. When the content height (getMaxHeight) changes, the owner is asked to
 * recalculate its size.
 */
public class ChipsLayoutManager extends RecyclerView.LayoutManager
{
	public static final int STRATEGY_CENTER = 2;
	public static final int STRATEGY_END = 3;

	private final ExtensionScrollofAtom m_Owner;
	private int m_nChildGravity = Gravity.TOP;
	private boolean m_bScrollingEnabled = true;
	private int m_nOrientation = RecyclerView.VERTICAL;
	private int m_nRowStrategy = 0;
	private boolean m_bWithLastRow = false;
	private int m_nLayoutWidth = 0;
	private int m_nMaxHeight = 0;
	private int m_nScrollOffset = 0;

	private ChipsLayoutManager(ExtensionScrollofAtom owner)
	{
		m_Owner = owner;
	}

	public static Builder newBuilder(Context context, ExtensionScrollofAtom owner)
	{
		return new Builder(new ChipsLayoutManager(owner));
	}

	public static class Builder
	{
		private final ChipsLayoutManager m_Manager;

		private Builder(ChipsLayoutManager manager)		{ m_Manager = manager; }
		public Builder setChildGravity(int gravity)		{ m_Manager.m_nChildGravity = gravity; return this; }
		public Builder setScrollingEnabled(boolean value)	{ m_Manager.m_bScrollingEnabled = value; return this; }
		public Builder setOrientation(int orientation)	{ m_Manager.m_nOrientation = orientation; return this; }
		public Builder setRowStrategy(int strategy)		{ m_Manager.m_nRowStrategy = strategy; return this; }
		public Builder withLastRow(boolean value)		{ m_Manager.m_bWithLastRow = value; return this; }
		/** The width rows wrap at; 0 takes the recycler's width. */
		public Builder setLayoutParam(int width)		{ m_Manager.m_nLayoutWidth = width; return this; }
		public ChipsLayoutManager build()				{ return m_Manager; }
	}

	/** The height of the laid-out content. */
	public int getMaxHeight()	{ return m_nMaxHeight; }

	@Override
	public RecyclerView.LayoutParams generateDefaultLayoutParams()
	{
		return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public boolean isAutoMeasureEnabled()	{ return true; }

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state)
	{
		detachAndScrapAttachedViews(recycler);
		int width = (m_nLayoutWidth > 0) ? m_nLayoutWidth : getWidth() - getPaddingLeft() - getPaddingRight();
		ArrayList<View> views = new ArrayList<View>();
		for (int i = 0; i < state.getItemCount(); i++)
		{
			View view = recycler.getViewForPosition(i);
			addView(view);
			measureChildWithMargins(view, 0, 0);
			views.add(view);
		}
		int top = 0;
		for (int first = 0; first < views.size(); )
		{
			int end = first, rowWidth = 0, rowHeight = 0;
			while (end < views.size() && (end == first || rowWidth + getDecoratedMeasuredWidth(views.get(end)) <= width))
			{
				rowWidth += getDecoratedMeasuredWidth(views.get(end));
				rowHeight = Math.max(rowHeight, getDecoratedMeasuredHeight(views.get(end)));
				end++;
			}
			int free = Math.max(0, width - rowWidth);
			int left = getPaddingLeft();
			if (end < views.size() || m_bWithLastRow)
			{
				left += (STRATEGY_CENTER == m_nRowStrategy) ? free / 2 : (STRATEGY_END == m_nRowStrategy) ? free : 0;
			}
			for (int i = first; i < end; i++)
			{
				View view = views.get(i);
				int w = getDecoratedMeasuredWidth(view), h = getDecoratedMeasuredHeight(view);
				int gravity = m_nChildGravity & Gravity.VERTICAL_GRAVITY_MASK;
				int dy = (Gravity.CENTER_VERTICAL == gravity) ? (rowHeight - h) / 2 : (Gravity.BOTTOM == gravity) ? rowHeight - h : 0;
				int y = getPaddingTop() + top + dy - m_nScrollOffset;
				layoutDecorated(view, left, y, left + w, y + h);
				left += w;
			}
			top += rowHeight;
			first = end;
		}
		if (top != m_nMaxHeight)
		{
			m_nMaxHeight = top;
			if (null != m_Owner)
			{
				m_Owner.post(new Runnable() {
					@Override
					public void run() { m_Owner.calculateScrollSize(); }
				});
			}
		}
	}

	@Override
	public boolean canScrollVertically()
	{
		return m_bScrollingEnabled && RecyclerView.VERTICAL == m_nOrientation;
	}

	@Override
	public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state)
	{
		int maxOffset = Math.max(0, m_nMaxHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
		int offset = Math.max(0, Math.min(maxOffset, m_nScrollOffset + dy));
		int moved = offset - m_nScrollOffset;
		m_nScrollOffset = offset;
		offsetChildrenVertical(-moved);
		return moved;
	}
}
