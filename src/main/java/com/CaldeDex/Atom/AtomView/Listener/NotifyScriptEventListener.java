package com.CaldeDex.Atom.AtomView.Listener;

import com.bralador.pqcore.topapp.CVariantX;

public interface NotifyScriptEventListener
{
	void onNotifyScriptEventListener(int iMessageType, CVariantX[] nativeArgs);

	/** The address or HTML text the view shows. */
	String getHtmlTagProcess();
}
