/*
 * Keeps a calendar atom's display settings and moves them through the archive after the base
 * fields. serialize writes and reads fifteen values in one fixed order: two type ints, the
 * start-date text, the hide flag, seven font ints, then the background flag and colour and the pen
 * flag and colour. The getters return the loaded values, and only the weekday header type has a
 * setter.
 */
package com.CaldeDex.Atom.AtomAttrib;

import com.CaldeDex.Define.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Calendar: weekday header type (0 Sunday first, 1 Monday first), start-date type (1 shows the
 * month of the fixed yyyyMM start date), whether the month/arrow strip is hidden, and the font
 * sizes and colours of the day numbers, the month text, the weekday header and the schedule bars,
 * then the background and border fill flags and colours.
 */
public class CalendarAttrib extends ObjectAttrib
{
	private int m_nDisplayDayWeekType = 0;
	private int m_nDisplayStartDateType = 0;
	/**
	 * Starts empty; a load replaces it with whatever text was saved, and nothing here checks that
	 * the text is in yyyyMM form.
	 */
	private String m_strStartDate = "";
	private boolean m_bHideDateTimeGrid = false;
	private int m_nFontSize = 12;
	/**
	 * Colours are ARGB ints with alpha in the top byte: 0xFF000000 is opaque black and 0xFFFFFFFF
	 * opaque white.
	 */
	private int m_nFontColor = 0xFF000000;
	private int m_nDateTimeFontSize = 14;
	private int m_nDateTimeFontColor = 0xFF000000;
	private int m_nDayWeekFontSize = 12;
	private int m_nDayWeekFontColor = 0xFF000000;
	/**
	 * The day-grid font has a size but no colour field of its own.
	 */
	private int m_nDayGridFontSize = 12;
	private boolean m_bBackgroundFill = true;
	private int m_nBackgroundColor = 0xFFFFFFFF;
	private boolean m_bPenFill = true;
	private int m_nPenColor = 0xFF000000;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		// Reads are positional, because toInt, toBoolean and toStringX take no key, so this list
		// must match the load branch field for field; a swapped or missing value would misread
		// everything after it.
		if (ar.isStored())
		{
			ar.addValue(m_nDisplayDayWeekType);
			ar.addValue(m_nDisplayStartDateType);
			ar.addValue(m_strStartDate);
			ar.addValue(m_bHideDateTimeGrid);
			ar.addValue(m_nFontSize);
			ar.addValue(m_nFontColor);
			ar.addValue(m_nDateTimeFontSize);
			ar.addValue(m_nDateTimeFontColor);
			ar.addValue(m_nDayWeekFontSize);
			ar.addValue(m_nDayWeekFontColor);
			ar.addValue(m_nDayGridFontSize);
			ar.addValue(m_bBackgroundFill);
			ar.addValue(m_nBackgroundColor);
			ar.addValue(m_bPenFill);
			ar.addValue(m_nPenColor);
		}
		else
		{
			// Every field is overwritten here, so the defaults above last only until the first
			// load, and loading the same object twice keeps just the second record.
			m_nDisplayDayWeekType = ar.toInt();
			m_nDisplayStartDateType = ar.toInt();
			m_strStartDate = ar.toStringX();
			m_bHideDateTimeGrid = ar.toBoolean();
			m_nFontSize = ar.toInt();
			m_nFontColor = ar.toInt();
			m_nDateTimeFontSize = ar.toInt();
			m_nDateTimeFontColor = ar.toInt();
			m_nDayWeekFontSize = ar.toInt();
			m_nDayWeekFontColor = ar.toInt();
			m_nDayGridFontSize = ar.toInt();
			m_bBackgroundFill = ar.toBoolean();
			m_nBackgroundColor = ar.toInt();
			m_bPenFill = ar.toBoolean();
			m_nPenColor = ar.toInt();
		}
	}

	public int getDisplayDayWeekType()			{ return m_nDisplayDayWeekType; }
	public void setDisplayDayWeekType(int value)	{ m_nDisplayDayWeekType = value; }
	public int getnDisplayStartDateType()		{ return m_nDisplayStartDateType; }
	public String getstrStartDate()				{ return m_strStartDate; }
	public boolean isHideDateTimeGrid()			{ return m_bHideDateTimeGrid; }
	public int getFontSize()					{ return m_nFontSize; }
	public int getFontColor()					{ return m_nFontColor; }
	public int getDateTimeFontSize()			{ return m_nDateTimeFontSize; }
	public int getDateTimeFontColor()			{ return m_nDateTimeFontColor; }
	public int getDayWeekFontSize()				{ return m_nDayWeekFontSize; }
	public int getDayWeekFontColor()			{ return m_nDayWeekFontColor; }
	public int getDayGridFontSize()				{ return m_nDayGridFontSize; }
	public boolean isBackgroundFill()			{ return m_bBackgroundFill; }
	public int getBackgroundColor()				{ return m_nBackgroundColor; }
	public boolean isPenFill()					{ return m_bPenFill; }
	public int getPenColor()					{ return m_nPenColor; }
}
