package com.bralador.pqbos.model.dialog;

import android.content.Context;

/**
 * Holds the context that model dialogs and the intents they start use: the running activity.
 */
public class MessageDialog
{
	public static Context s_objModelContext = null;
}
