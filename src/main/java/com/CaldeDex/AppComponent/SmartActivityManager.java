package com.CaldeDex.AppComponent;

import android.app.Activity;

/**
 * Holds the activity that shows the form, for code that needs an Activity and has only a view.
 */
public class SmartActivityManager
{
	/** Set by the launcher activity when it is created. */
	public static Activity MainActivity = null;
}
