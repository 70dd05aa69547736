/*
 * Tests DateLib's parsing and formatting by pattern, its day-precision comparison, its inclusive
 * day counts and its day addition. Every expected moment is built with the at helper.
 */
package com.CaldeDex.AppComponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class DateLibTest
{
	/**
	 * The month is 1-based here and turned into Calendar's 0-based month; clear() zeroes seconds
	 * and milliseconds, so the result equals a parsed date exactly.
	 */
	private static Date at(int year, int month, int day, int hour, int minute)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, day, hour, minute);
		return calendar.getTime();
	}

	@Test
	public void parsesWholeValidTextAndGivesNullOtherwise()
	{
		assertEquals(at(2024, 3, 10, 0, 0), DateLib.getStringToDate("20240310", "yyyyMMdd"));
		assertEquals("20240310", DateLib.getFormatDate("yyyyMMdd", DateLib.getStringToDate("20240310", "yyyyMMdd")));
		// February 2024 has 29 days, so the 30th gives null.
		assertNull(DateLib.getStringToDate("20240230", "yyyyMMdd"));
		assertNull(DateLib.getStringToDate("2024031x", "yyyyMMdd"));
		// Separators the pattern lacks make the text fail, so the text must match the pattern
		// exactly.
		assertNull(DateLib.getStringToDate("12:00:00", "HHmmss"));
		assertNull(DateLib.getStringToDate("", "yyyyMMdd"));
		assertNull(DateLib.getStringToDate(null, "yyyyMMdd"));
		assertEquals("", DateLib.getFormatDate("yyyyMMdd", null));
	}

	@Test
	public void comparesAtDayPrecision()
	{
		// Times on the same day compare equal, however far apart their hours are.
		assertEquals(0, DateLib.compareDate(at(2024, 3, 10, 23, 59), at(2024, 3, 10, 0, 1)));
		assertEquals(-1, DateLib.compareDate(at(2024, 3, 10, 23, 59), at(2024, 3, 11, 0, 1)));
		assertEquals(1, DateLib.compareDate(at(2024, 3, 11, 0, 1), at(2024, 3, 10, 23, 59)));

		Calendar first = Calendar.getInstance();
		first.setTime(at(2024, 12, 31, 8, 0));
		Calendar second = Calendar.getInstance();
		second.setTime(at(2025, 1, 1, 7, 0));
		// The Calendar overload also compares by day: 31 Dec 08:00 against 1 Jan 07:00 of the next
		// year gives -1.
		assertEquals(-1, DateLib.compareDate(first, second));
		second.setTime(at(2024, 12, 31, 22, 0));
		assertEquals(0, DateLib.compareDate(first, second));
	}

	@Test
	public void daySpanCountsBothEnds()
	{
		// A one-day schedule still spans one day, so it gets a row.
		assertEquals(1, DateLib.getDayForDateMinus("20240310", "20240310"));
		assertEquals(3, DateLib.getDayForDateMinus("20240310", "20240312"));
		// The span crosses the leap day: 28 Feb, 29 Feb and 1 Mar make 3.
		assertEquals(3, DateLib.getDayForDateMinus("20240228", "20240301"));
		// An end before the start, and text that does not parse, both give 0 rather than a
		// negative count.
		assertEquals(0, DateLib.getDayForDateMinus("20240311", "20240310"));
		assertEquals(0, DateLib.getDayForDateMinus("bad", "20240310"));
		// Date arguments count calendar days, so two hours across midnight give 2.
		assertEquals(2, DateLib.getDayForDateMinus(at(2024, 3, 10, 23, 0), at(2024, 3, 11, 1, 0)));
	}

	@Test
	public void addsCalendarDays()
	{
		// 28 Feb plus 2 is 1 Mar in a leap year, and -1 from 1 Jan goes back into the previous
		// year.
		assertEquals("20240301", DateLib.getFormatDate("yyyyMMdd", DateLib.addDaysToDate(at(2024, 2, 28, 12, 0), 2)));
		assertEquals("20231231", DateLib.getFormatDate("yyyyMMdd", DateLib.addDaysToDate(at(2024, 1, 1, 12, 0), -1)));
	}
}
