package com.bralador.pqcore.topapp.carrayx;

import java.util.ArrayList;

/**
 * A list of strings.
 */
public class CStringArray extends ArrayList<String>
{
	public int getCount()
	{
		return size();
	}
}
