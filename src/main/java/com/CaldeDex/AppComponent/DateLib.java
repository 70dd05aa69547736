package com.CaldeDex.AppComponent;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formatting, parsing and day arithmetic. Comparisons and day counts look at the calendar
 * day only (year, month, day in the default time zone), never at the time of day.
 */
public class DateLib
{
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	/** The date in the SimpleDateFormat pattern, or "" for a null date or pattern. */
	public static String getFormatDate(String format, Date date)
	{
		if (null == format || null == date) return "";
		return new SimpleDateFormat(format, Locale.getDefault()).format(date);
	}

	/** Same as getFormatDate(format, date). */
	public static String getDateFormatString(Date date, String format)
	{
		return getFormatDate(format, date);
	}

	/**
	 * The text read with the pattern, or null when it is null, empty, not a valid date ("20240230")
	 * or has characters left over after the pattern.
	 */
	public static Date getStringToDate(String text, String format)
	{
		if (StringLib.isEmpty(text) || StringLib.isEmpty(format)) return null;
		SimpleDateFormat parser = new SimpleDateFormat(format, Locale.getDefault());
		parser.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		Date date = parser.parse(text, position);
		if (null == date || position.getIndex() != text.length()) return null;
		return date;
	}

	/** The current time in the pattern. */
	public static String getNow(String format)
	{
		return getFormatDate(format, new Date());
	}

	/**
	 * 1 when first falls on a later day than second, -1 when on an earlier day, 0 on the same day.
	 * A null on either side gives 1, so range checks treat it as outside and day loops do not run.
	 */
	public static int compareDate(Date first, Date second)
	{
		if (null == first || null == second) return 1;
		return Long.signum(getDayNumber(first) - getDayNumber(second));
	}

	/** As compareDate(Date, Date), for the calendars' times. */
	public static int compareDate(Calendar first, Calendar second)
	{
		if (null == first || null == second) return 1;
		return compareDate(first.getTime(), second.getTime());
	}

	/**
	 * The number of days from start to end, both counted: the same day gives 1, the next day 2.
	 * An end one day before the start gives 0, and a null date gives 0.
	 */
	public static int getDayForDateMinus(Date startDate, Date endDate)
	{
		if (null == startDate || null == endDate) return 0;
		return (int) (getDayNumber(endDate) - getDayNumber(startDate)) + 1;
	}

	/** As getDayForDateMinus(Date, Date) for yyyyMMdd texts; text that does not parse gives 0. */
	public static int getDayForDateMinus(String startDate, String endDate)
	{
		return getDayForDateMinus(getStringToDate(startDate, "yyyyMMdd"), getStringToDate(endDate, "yyyyMMdd"));
	}

	/** The date moved by days calendar days (negative goes back), or null for a null date. */
	public static Date addDaysToDate(Date date, int days)
	{
		if (null == date) return null;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, days);
		return calendar.getTime();
	}

	/** Days since 1970-01-01 of the date's local calendar day, free of daylight-saving shifts. */
	private static long getDayNumber(Date date)
	{
		Calendar local = Calendar.getInstance();
		local.setTime(date);
		Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
		return Math.floorDiv(utc.getTimeInMillis(), DAY_MILLIS);
	}
}
