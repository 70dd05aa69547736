package com.bralador.pqcore.library;

/**
 * Checked casts.
 */
public class Kiss
{
	/** The object as a T, or null when it is null or not a T. */
	public static <T> T convert(Class<T> cls, Object obj)
	{
		if (null == cls || !cls.isInstance(obj)) return null;
		return cls.cast(obj);
	}
}
