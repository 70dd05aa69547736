/*
 * An app-owned type for alert dialogs; its Builder adds no behaviour to the platform builder.
 */
package com.bralador.pqbos.model.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's alert dialog.
 */
public class AlertDialogEx
{
	public static class Builder extends AlertDialog.Builder
	{
		public Builder(Context context)
		{
			super(context);
		}
	}
}
