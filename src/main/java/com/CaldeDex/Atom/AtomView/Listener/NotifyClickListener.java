/*
 * Callback run on a notifying click, with no arguments.
 */
package com.CaldeDex.Atom.AtomView.Listener;

public interface NotifyClickListener
{
	void onNotifyClickProcess();
}
