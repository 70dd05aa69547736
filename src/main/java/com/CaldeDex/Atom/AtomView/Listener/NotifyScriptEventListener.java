package com.CaldeDex.Atom.AtomView.Listener;

import com.bralador.pqcore.topapp.CVariantX;

public interface NotifyScriptEventListener
{
	void onNotifyScriptEventListener(int iMessageType, CVariantX[] nativeArgs);
}
