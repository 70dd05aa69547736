package com.bralador.pqcore.topapp;

import com.CaldeDex.AppComponent.TypeX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

import java.util.Collection;

/**
 * A script value: nothing, an int, a long, a double, a boolean, a string or a string array. Each
 * to* method converts what is held: numeric text parses ("12" gives 12, "0xFF" gives 255),
 * booleans are 1 and 0, and text is true when it is "true", "y" or a non-zero number.
 */
public class CVariantX
{
	private Object m_Value = null;

	public CVariantX()
	{
	}

	public CVariantX(Object value)
	{
		setValue(value);
	}

	public void setValue(int value)				{ m_Value = value; }
	public void setValue(long value)			{ m_Value = value; }
	public void setValue(double value)			{ m_Value = value; }
	public void setValue(boolean value)			{ m_Value = value; }
	public void setValue(String value)			{ m_Value = value; }

	/** Keeps a copy of the array. */
	public void setValue(CStringArray value)
	{
		CStringArray array = new CStringArray();
		if (null != value) array.addAll(value);
		m_Value = array;
	}

	/**
	 * Integer, Short and Byte are held as int, Float as double, a CVariantX as its value, a
	 * collection or String[] as a string array and any other object as its text; null clears.
	 */
	public void setValue(Object value)
	{
		if (null == value || value instanceof Integer || value instanceof Long || value instanceof Double
				|| value instanceof Boolean || value instanceof String)
		{
			m_Value = value;
		}
		else if (value instanceof Short || value instanceof Byte)
		{
			m_Value = ((Number) value).intValue();
		}
		else if (value instanceof Number)
		{
			m_Value = ((Number) value).doubleValue();
		}
		else if (value instanceof CVariantX)
		{
			setValue(((CVariantX) value).m_Value);
		}
		else if (value instanceof Collection)
		{
			CStringArray array = new CStringArray();
			for (Object item : (Collection<?>) value) array.add(null == item ? "" : String.valueOf(item));
			m_Value = array;
		}
		else if (value instanceof String[])
		{
			CStringArray array = new CStringArray();
			for (String item : (String[]) value) array.add(null == item ? "" : item);
			m_Value = array;
		}
		else
		{
			m_Value = String.valueOf(value);
		}
	}

	/** The held value: null, Integer, Long, Double, Boolean, String or CStringArray. */
	public Object getValue()
	{
		return m_Value;
	}

	public boolean isVarArray()
	{
		return m_Value instanceof CStringArray;
	}

	/** Whole numbers are truncated; a string array gives 0. */
	public int toInt()
	{
		return (int) toLong();
	}

	public long toLong()
	{
		if (m_Value instanceof Double) return (long) ((Double) m_Value).doubleValue();
		if (m_Value instanceof Number) return ((Number) m_Value).longValue();
		if (m_Value instanceof Boolean) return ((Boolean) m_Value) ? 1 : 0;
		if (m_Value instanceof String) return "true".equalsIgnoreCase(((String) m_Value).trim()) ? 1 : TypeX.parseLong((String) m_Value);
		return 0;
	}

	public double toDouble()
	{
		if (m_Value instanceof Number) return ((Number) m_Value).doubleValue();
		if (m_Value instanceof Boolean) return ((Boolean) m_Value) ? 1 : 0;
		if (m_Value instanceof String)
		{
			String text = ((String) m_Value).trim();
			try
			{
				return Double.parseDouble(text);
			}
			catch (NumberFormatException e)
			{
				return "true".equalsIgnoreCase(text) ? 1 : TypeX.parseLong(text);
			}
		}
		return 0;
	}

	/** Numbers are true when not 0; text when "true", "y" or a non-zero number; arrays when not empty. */
	public boolean toBoolean()
	{
		if (m_Value instanceof Boolean) return (Boolean) m_Value;
		if (m_Value instanceof Number) return 0 != ((Number) m_Value).doubleValue();
		if (m_Value instanceof String)
		{
			String text = ((String) m_Value).trim();
			if ("true".equalsIgnoreCase(text) || "y".equalsIgnoreCase(text)) return true;
			return 0 != toDouble();
		}
		if (m_Value instanceof CStringArray) return !((CStringArray) m_Value).isEmpty();
		return false;
	}

	/**
	 * "" for nothing; a double with no fraction is written without one (3.0 gives "3"); booleans
	 * give "true" or "false"; an array gives its items joined by ",".
	 */
	public String toStringX()
	{
		if (null == m_Value) return "";
		if (m_Value instanceof Double)
		{
			double value = (Double) m_Value;
			if (value == Math.rint(value) && Math.abs(value) < 1e15) return Long.toString((long) value);
			return Double.toString(value);
		}
		if (m_Value instanceof CStringArray)
		{
			CStringArray array = (CStringArray) m_Value;
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < array.size(); i++)
			{
				if (i > 0) text.append(',');
				text.append(array.get(i));
			}
			return text.toString();
		}
		return String.valueOf(m_Value);
	}

	/** Fills out with the array's items, or with the one value as text; nothing leaves it empty. */
	public void toStringArray(CStringArray out)
	{
		if (null == out) return;
		out.clear();
		if (m_Value instanceof CStringArray)
			out.addAll((CStringArray) m_Value);
		else if (null != m_Value)
			out.add(toStringX());
	}
}
