package com.bralador.pqandroid.application;

import android.app.Application;

/**
 * The application; gives code without a context the application's one.
 */
public class ContextApplication extends Application
{
	private static ContextApplication s_Instance = null;

	@Override
	public void onCreate()
	{
		super.onCreate();
		s_Instance = this;
	}

	public static ContextApplication getInstance()
	{
		return s_Instance;
	}
}
