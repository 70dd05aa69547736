package com.CaldeDex.Atom.AtomView.Component;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The grid of an extension scroll: span count columns (vertical) or rows (horizontal).
 */
public class CustomGridLayout extends GridLayoutManager
{
	public CustomGridLayout(Context context, int spanCount)
	{
		super(context, spanCount);
	}

	public CustomGridLayout(Context context, int spanCount, int orientation, boolean reverseLayout)
	{
		super(context, spanCount, orientation, reverseLayout);
	}
}
