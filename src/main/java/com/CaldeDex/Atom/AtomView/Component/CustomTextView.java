package com.CaldeDex.Atom.AtomView.Component;

import android.content.Context;
import android.widget.TextView;

/**
 * The text view of browse cells.
 */
public class CustomTextView extends TextView
{
	public CustomTextView(Context context)
	{
		super(context);
	}
}
