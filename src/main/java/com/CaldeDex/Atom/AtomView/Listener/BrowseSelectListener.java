/*
 * Callbacks for a row being selected, long-pressed or double-tapped.
 */
package com.CaldeDex.Atom.AtomView.Listener;

public interface BrowseSelectListener
{
	void onBrowseSelected(int row);
	void onBrowseLongClick(int row);
	void onBrowseDoubleTap(int row);
}
