/*
 * Callback run on a notifying click, handed one untyped parameter.
 */
package com.CaldeDex.Atom.AtomView.Listener;

public interface NotifyParamClickListener
{
	void onNotifyClickProcess(Object param);
}
