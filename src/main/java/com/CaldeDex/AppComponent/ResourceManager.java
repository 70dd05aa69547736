package com.CaldeDex.AppComponent;

import com.bralador.pqandroid.application.ContextApplication;

/**
 * Reads the app's resources without a Context at hand.
 */
public class ResourceManager
{
	/** The string resource, read through the application context. */
	public static String getString(int resId)
	{
		return ContextApplication.getInstance().getString(resId);
	}
}
