package com.bralador.pqcore.topapp.carrayx;

import java.util.ArrayList;

/**
 * A list of objects.
 */
public class CObArray extends ArrayList<Object>
{
	public int getCount()
	{
		return size();
	}
}
