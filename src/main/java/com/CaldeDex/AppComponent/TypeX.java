package com.CaldeDex.AppComponent;

/**
 * Checked casts and lenient conversions of loosely typed values.
 */
public class TypeX
{
	/** The object as a T, or null when it is null or not a T. */
	public static <T> T convert(Class<T> cls, Object obj)
	{
		if (null == cls || !cls.isInstance(obj)) return null;
		return cls.cast(obj);
	}

	/**
	 * Numbers are truncated, booleans give 1 or 0, and text is read as a decimal or a
	 * hex number ("0xFF00FF00" gives the int with those bits; "010" is ten) or a decimal fraction ("2.7" gives 2).
	 * Anything else gives 0.
	 */
	public static int toInt(Object obj)
	{
		if (obj instanceof Number) return ((Number) obj).intValue();
		if (obj instanceof Boolean) return ((Boolean) obj) ? 1 : 0;
		if (obj instanceof String) return (int) parseLong((String) obj);
		return 0;
	}

	/** Numbers, booleans (1 or 0) and decimal text; anything else gives 0. */
	public static double toDouble(Object obj)
	{
		if (obj instanceof Number) return ((Number) obj).doubleValue();
		if (obj instanceof Boolean) return ((Boolean) obj) ? 1 : 0;
		if (obj instanceof String)
		{
			String text = ((String) obj).trim();
			try
			{
				return Double.parseDouble(text);
			}
			catch (NumberFormatException e)
			{
				return parseLong(text);
			}
		}
		return 0;
	}

	/** "true", "1" and "y", in any case and without surrounding blanks, are true. */
	public static boolean toBoolean(String value)
	{
		if (null == value) return false;
		String text = value.trim();
		return "true".equalsIgnoreCase(text) || "1".equals(text) || "y".equalsIgnoreCase(text);
	}

	/** Decimal, or hex with 0x or #; a fraction is cut off; anything else gives 0. */
	public static long parseLong(String value)
	{
		if (null == value) return 0;
		String text = value.trim();
		if (text.isEmpty()) return 0;
		try
		{
			String digits = (text.startsWith("-") || text.startsWith("+")) ? text.substring(1) : text;
			// Only hex goes through decode: a leading zero is decimal here, not octal.
			if (digits.startsWith("0x") || digits.startsWith("0X") || digits.startsWith("#"))
				return Long.decode(text);
			return Long.parseLong(text);
		}
		catch (NumberFormatException e)
		{
		}
		try
		{
			return (long) Double.parseDouble(text);
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}
}
