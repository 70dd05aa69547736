package com.CaldeDex.AppComponent;

/**
 * String helpers shared by the atoms.
 */
public class StringLib
{
	/** The mark a form puts before a path that is relative to the project folder. */
	public static final String PQ_PATH_MARK = "%PQPATH%";

	/** True for null or "". */
	public static boolean isEmpty(String value)
	{
		return (null == value || 0 == value.length());
	}

	/** True for a length or count of zero (or less). */
	public static boolean isEmpty(int length)
	{
		return (length <= 0);
	}

	/** "" for null, else String.valueOf(value). */
	public static String toString(Object value)
	{
		return (null == value) ? "" : String.valueOf(value);
	}

	/**
	 * Joins path parts with '/', turning backslashes into '/'. Null and empty parts are skipped,
	 * and a single '/' is kept between two parts: ("a\\b", "/c.htm") gives "a/b/c.htm".
	 */
	public static String getPathString(String... parts)
	{
		StringBuilder path = new StringBuilder();
		if (null == parts) return "";
		for (String part : parts)
		{
			if (isEmpty(part)) continue;
			String text = part.replace('\\', '/');
			if (path.length() > 0)
			{
				boolean endsWithSlash = ('/' == path.charAt(path.length() - 1));
				boolean startsWithSlash = ('/' == text.charAt(0));
				if (endsWithSlash && startsWithSlash)
					text = text.substring(1);
				else if (!endsWithSlash && !startsWithSlash)
					path.append('/');
			}
			path.append(text);
		}
		return path.toString();
	}

	/**
	 * Takes the project-path mark (PQ_PATH_MARK, any case) and the separators after it off the
	 * start of a path, leaving a path relative to the project folder: "%PQPATH%\\web\\a.htm" gives
	 * "web\\a.htm". A path without the mark is returned as it is; null gives "".
	 */
	public static String removePQPath(String path)
	{
		if (null == path) return "";
		if (!path.regionMatches(true, 0, PQ_PATH_MARK, 0, PQ_PATH_MARK.length())) return path;
		int index = PQ_PATH_MARK.length();
		while (index < path.length() && ('/' == path.charAt(index) || '\\' == path.charAt(index)))
		{
			index++;
		}
		return path.substring(index);
	}
}
