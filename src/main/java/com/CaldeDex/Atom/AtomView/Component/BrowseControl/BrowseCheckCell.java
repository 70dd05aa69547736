/*
 * A check box centred in its frame, for one browse row or for the header. The owner sets the row
 * and the click listener; a tap sends the box's new state through that listener.
 */
package com.CaldeDex.Atom.AtomView.Component.BrowseControl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.CaldeDex.Atom.AtomCore.Browse;
import com.CaldeDex.Atom.AtomView.Listener.BrowseClickListener;

/**
 * The check box of a row (or of the header, row -1). A tap reports
 * onHeaderSelected(row, "__Check__", 1 checked / 0 unchecked) to the browse.
 */
public class BrowseCheckCell extends FrameLayout
{
	private CheckBox m_CheckBox;
	/**
	 * Stays -1 until setRow is called, so an unset cell reports as the header.
	 */
	private int m_Row = -1;
	private BrowseClickListener m_ClickListener = null;

	public BrowseCheckCell(Context context, boolean isHeader)
	{
		super(context);
		m_CheckBox = new CheckBox(context);
		addView(m_CheckBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		m_CheckBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view)
			{
				// The box has already toggled when onClick runs, so a tap that checks it sends 1;
				// with no listener, a tap only changes the box.
				if (null != m_ClickListener)
					m_ClickListener.onHeaderSelected(m_Row, Browse.CHECK_COLUMN, m_CheckBox.isChecked() ? 1 : 0);
			}
		});
	}

	/**
	 * setChecked does not fire the click listener, so setting the state from code reports nothing.
	 */
	public void setCheck(boolean check)							{ m_CheckBox.setChecked(check); }
	public void setRow(int row)									{ m_Row = row; }
	public void setClickListener(BrowseClickListener listener)	{ m_ClickListener = listener; }
}
