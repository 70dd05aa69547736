package com.bralador.pqcore.topapp;

import com.CaldeDex.AppComponent.TypeX;

import java.util.ArrayList;

/**
 * The sequential archive a form document is read from and written to. It is text (UTF-8 in a file) with one
 * value a line, read back in the order it was written:
 * <ul>
 * <li>a line starting with '#' is a comment and is skipped;</li>
 * <li>a line "@name=number" is a version mark, written by addVersion and read by getVersion;
 * value reads step over marks;</li>
 * <li>an empty line is the empty string;</li>
 * <li>in strings a backslash is written as two backslashes, a line feed as backslash-n, a
 * carriage return as backslash-r, and a leading '#' or '@' gets a backslash before it, so any
 * string comes back as it was.</li>
 * </ul>
 * new CArchiveX() writes (isStored() is true) and getText() gives what was written;
 * new CArchiveX(text) reads. Reads past the end give "", 0 and false.
 */
public class CArchiveX
{
	private final boolean m_bStored;
	private final StringBuilder m_Text = new StringBuilder();
	private final ArrayList<String> m_Lines = new ArrayList<>();
	private int m_nPosition = 0;

	/** An archive to write. */
	public CArchiveX()
	{
		m_bStored = true;
	}

	/** An archive that reads the text. */
	public CArchiveX(String text)
	{
		m_bStored = false;
		String content = (null == text) ? "" : text;
		if (content.startsWith("\uFEFF")) content = content.substring(1);
		m_Text.append(content);
		if (content.isEmpty()) return;
		String[] lines = content.split("\n", -1);
		// The line feed after the last value ends that line; it does not start another value.
		int count = content.endsWith("\n") ? lines.length - 1 : lines.length;
		for (int i = 0; i < count; i++)
		{
			String line = lines[i];
			if (line.endsWith("\r")) line = line.substring(0, line.length() - 1);
			if (line.startsWith("#")) continue;
			m_Lines.add(line);
		}
	}

	/** True when writing, false when reading. */
	public boolean isStored()
	{
		return m_bStored;
	}

	/** The text written so far, or the text being read. */
	public String getText()
	{
		return m_Text.toString();
	}

	// Writing

	public void addValue(String value)
	{
		writeLine(escape(value));
	}

	public void addValue(int value)
	{
		writeLine(Integer.toString(value));
	}

	public void addValue(long value)
	{
		writeLine(Long.toString(value));
	}

	public void addValue(double value)
	{
		writeLine(Double.toString(value));
	}

	public void addValue(boolean value)
	{
		writeLine(value ? "true" : "false");
	}

	/** Writes the version mark "@name=version" for a later getVersion(name). */
	public void addVersion(String name, int version)
	{
		writeLine("@" + name + "=" + version);
	}

	// Reading

	/** True when no value is left to read. */
	public boolean isEnd()
	{
		skipVersionMarks();
		return m_nPosition >= m_Lines.size();
	}

	/**
	 * When the next line is the version mark of this name, it is read and its number returned;
	 * otherwise -1 is returned and nothing is read.
	 */
	public int getVersion(String name)
	{
		if (m_nPosition >= m_Lines.size()) return -1;
		String line = m_Lines.get(m_nPosition);
		String prefix = "@" + name + "=";
		if (!line.startsWith(prefix)) return -1;
		try
		{
			int version = Integer.parseInt(line.substring(prefix.length()).trim());
			m_nPosition++;
			return version;
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	public String toStringX()
	{
		String line = readLine();
		return (null == line) ? "" : unescape(line);
	}

	/** A decimal, or hex with 0x ("0xFF00FF00" gives the int with those bits); else 0. */
	public int toInt()
	{
		return (int) TypeX.parseLong(readLine());
	}

	/** An unsigned 32-bit value in an int: "4294967295" gives -1 (0xFFFFFFFF). */
	public int toUInt()
	{
		return (int) (TypeX.parseLong(readLine()) & 0xFFFFFFFFL);
	}

	public long toLong()
	{
		return TypeX.parseLong(readLine());
	}

	public double toDouble()
	{
		String line = readLine();
		if (null == line) return 0;
		try
		{
			return Double.parseDouble(line.trim());
		}
		catch (NumberFormatException e)
		{
			return TypeX.parseLong(line);
		}
	}

	/** "true" and non-zero numbers are true; "false", "0", anything else and the end are false. */
	public boolean toBoolean()
	{
		String line = readLine();
		if (null == line) return false;
		String text = line.trim();
		if ("true".equalsIgnoreCase(text)) return true;
		return 0 != TypeX.parseLong(text);
	}

	private void writeLine(String line)
	{
		m_Text.append(line).append('\n');
	}

	private void skipVersionMarks()
	{
		while (m_nPosition < m_Lines.size() && m_Lines.get(m_nPosition).startsWith("@"))
		{
			m_nPosition++;
		}
	}

	private String readLine()
	{
		skipVersionMarks();
		if (m_nPosition >= m_Lines.size()) return null;
		return m_Lines.get(m_nPosition++);
	}


	private static String escape(String value)
	{
		if (null == value) return "";
		StringBuilder text = new StringBuilder(value.length() + 8);
		if (value.startsWith("#") || value.startsWith("@")) text.append('\\');
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '\\': text.append("\\\\"); break;
				case '\n': text.append("\\n"); break;
				case '\r': text.append("\\r"); break;
				default: text.append(c); break;
			}
		}
		return text.toString();
	}

	private static String unescape(String line)
	{
		if (line.indexOf('\\') < 0) return line;
		StringBuilder text = new StringBuilder(line.length());
		for (int i = 0; i < line.length(); i++)
		{
			char c = line.charAt(i);
			if ('\\' != c || i + 1 >= line.length())
			{
				text.append(c);
				continue;
			}
			char next = line.charAt(++i);
			switch (next)
			{
				case 'n': text.append('\n'); break;
				case 'r': text.append('\r'); break;
				default: text.append(next); break;
			}
		}
		return text.toString();
	}
}
