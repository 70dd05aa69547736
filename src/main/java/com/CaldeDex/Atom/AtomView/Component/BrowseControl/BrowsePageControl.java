/*
 * Builds a centred horizontal strip of numbered buttons, one for each page of a WebBoard, and
 * keeps which page was chosen. refreshPageControl must run to build or rebuild the strip. A tap
 * only records its page and calls the listener, which then reads getSelectedPage; the highlight
 * moves only at the next refresh.
 */
package com.CaldeDex.Atom.AtomView.Component.BrowseControl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CaldeDex.Atom.AtomCore.WebBoard;
import com.CaldeDex.Atom.AtomView.Listener.NotifyClickListener;

/**
 * A row of page numbers of a web board; the shown page is highlighted. A tap selects that page
 * and tells the page-changed listener.
 */
public class BrowsePageControl extends LinearLayout
{
	/**
	 * Pages count from 1; this holds the board's page until a tap replaces it.
	 */
	private int m_SelectedPage = 1;
	private NotifyClickListener m_PageChangedListener = null;

	public BrowsePageControl(Context context)
	{
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public int getSelectedPage()	{ return m_SelectedPage; }

	public void setPageChangedListener(NotifyClickListener listener)	{ m_PageChangedListener = listener; }

	/** Makes one button per page of the board. */
	public void refreshPageControl(WebBoard webboard)
	{
		// Removing the old buttons first stops a rebuild from adding a second strip; a page count
		// of 0 leaves it empty.
		removeAllViews();
		m_SelectedPage = webboard.getSelectedPage();
		for (int page = 1; page <= webboard.getPageCount(); page++)
		{
			// Each button keeps its own copy of the loop value, so the third button always selects
			// page 3.
			final int target = page;
			TextView button = new TextView(getContext());
			button.setText(String.valueOf(page));
			button.setGravity(Gravity.CENTER);
			button.setTextColor(page == m_SelectedPage ? Color.WHITE : Color.BLACK);
			button.setBackgroundColor(page == m_SelectedPage ? 0xFF1565C0 : 0xFFE0E0E0);
			LayoutParams lp = new LayoutParams(60, 40);
			lp.setMargins(4, 0, 4, 0);
			addView(button, lp);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view)
				{
					m_SelectedPage = target;
					if (null != m_PageChangedListener) m_PageChangedListener.onNotifyClickProcess();
				}
			});
		}
	}
}
