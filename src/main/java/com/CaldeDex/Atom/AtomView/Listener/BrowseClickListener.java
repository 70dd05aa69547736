/*
 * Callback for a selected header, giving its column, label and sort value.
 */
package com.CaldeDex.Atom.AtomView.Listener;

public interface BrowseClickListener
{
	void onHeaderSelected(int column, String label, int sorted);
}
