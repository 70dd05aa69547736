/*
 * Exercises calendar1 of the bundled form through its view tree, its property and action calls,
 * and synthetic touch events. The private accessors walk fixed child indexes: a main layout; a
 * strip holding a today button and an arrows row (previous, month title, next); a header grid of
 * weekday names; and a CalendarControl whose child 0 is the day grid and child 1 the layer of
 * schedule bars. Each test uses a fresh MainActivity, or a FormVariant that swaps part of the form
 * text. After each change the test idles the main looper so the redraws posted there run before
 * its assertions.
 */
package com.CaldeDex.Atom.AtomView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CaldeDex.AppComponent.DateLib;
import com.CaldeDex.Atom.AtomCore.CalendarAtom;
import com.CaldeDex.Atom.AtomView.Component.Calendar.CalendarControl;
import com.CaldeDex.Atom.AtomView.Component.Calendar.CalendarDayControl;
import com.CaldeDex.Atom.AtomView.Component.Calendar.CalendarScheduleControl;
import com.bralador.pqandroid.FormVariant;
import com.bralador.pqandroid.MainActivity;
import com.bralador.pqcore.topapp.CVariantX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The calendar of the bundled form (calendar1), driven like a user or the form's script. */
@RunWith(RobolectricTestRunner.class)
public class CalendarofAtomTest
{
	private MainActivity activity;
	private CalendarAtom atom;
	private CalendarofAtom view;

	@Before
	public void open()
	{
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idled once so the work posted during activity setup has run before calendar1 is looked
		// up.
		idle();
		atom = (CalendarAtom) activity.getDocument().getAtomByVarName("calendar1");
		view = (CalendarofAtom) atom.getAtomBase();
	}

	private static void idle()	{ shadowOf(Looper.getMainLooper()).idle(); }
	/**
	 * The index chain below follows the layout CalendarofAtom builds, so any change in child order
	 * there breaks every one of these helpers.
	 */
	private LinearLayout main()	{ return (LinearLayout) view.getChildAt(0); }
	private FrameLayout strip()	{ return (FrameLayout) main().getChildAt(0); }
	private LinearLayout arrows()	{ return (LinearLayout) strip().getChildAt(1); }
	private String monthText()	{ return ((TextView) arrows().getChildAt(1)).getText().toString(); }
	private String header(int i)	{ return ((TextView) ((GridLayout) main().getChildAt(1)).getChildAt(i)).getText().toString(); }
	private CalendarControl control()	{ return (CalendarControl) main().getChildAt(2); }
	private CalendarDayControl cell(int i)	{ return (CalendarDayControl) ((GridLayout) control().getChildAt(0)).getChildAt(i); }
	private static String day(Date date)	{ return DateLib.getFormatDate("yyyyMMdd", date); }
	private static String month(Date date)	{ return DateLib.getFormatDate("yyyy년 MM월", date); }
	/**
	 * Day cells and bars paint with GradientDrawable backgrounds, and the fill colour is what
	 * marks a selected day.
	 */
	private static int colour(View v)	{ return ((GradientDrawable) v.getBackground()).getColor().getDefaultColor(); }

	/**
	 * Property 203 read as a string gives the selected day in yyyyMMdd form, as the assertions
	 * compare it.
	 */
	private String value() throws Exception
	{
		CVariantX ret = new CVariantX();
		atom.getProperty(203, null, ret);
		return ret.toStringX();
	}

	/**
	 * Clicking the month title opens a DatePickerDialog whose month is zero-based, so pick(2027,
	 * 1, 9) means 9 February 2027.
	 */
	private void pick(int year, int month, int dayOfMonth)
	{
		arrows().getChildAt(1).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, dayOfMonth);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private CalendarDayControl cellOf(String date)	{ return control().getCalendarDayControl(date); }

	/**
	 * Writing a yyyyMMdd date to property 203 moves the calendar to that date's month; 0 is the
	 * success code.
	 */
	private void show(String date) throws Exception
	{
		assertEquals(0, atom.setProperty(203, null, new CVariantX(date)));
		idle();
	}

	/**
	 * Reads the first child's text of each schedule bar in layer order, so a schedule split over
	 * several bars appears once per bar.
	 */
	private List<String> bars()
	{
		List<String> texts = new ArrayList<String>();
		FrameLayout layer = (FrameLayout) control().getChildAt(1);
		for (int i = 0; i < layer.getChildCount(); i++)
		{
			texts.add(((TextView) ((CalendarScheduleControl) layer.getChildAt(i)).getChildAt(0)).getText().toString());
		}
		return texts;
	}

	/**
	 * obtain takes the event from a pool with downTime 0 and no meta state; recycle returns it
	 * once it has been dispatched.
	 */
	private void touch(View target, int action, float x, float y, long time)
	{
		MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
		target.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void theGridShowsTheCurrentMonthUnderSundayOrMondayFirstHeaders() throws Exception
	{
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		assertEquals(month(first.getTime()), monthText());
		assertEquals("일", header(0));
		// With Sunday first the cell index is DAY_OF_WEEK − 1; for example, a 1st that falls on a
		// Tuesday (DAY_OF_WEEK 3) sits in cell 2.
		assertEquals(day(first.getTime()), day(cell(first.get(Calendar.DAY_OF_WEEK) - 1).getDate()));

		// Monday first; November 2026 begins on a Sunday, which goes to the end of the first row.
		assertEquals(0, atom.setProperty(1604, null, new CVariantX(1)));
		show("20261101");
		assertEquals("월", header(0));
		assertEquals("일", header(6));
		// Rows hold seven cells, so cell 6 ends row 0 and cell 7 starts row 1.
		assertEquals("20261101", day(cell(6).getDate()));
		assertEquals("20261102", day(cell(7).getDate()));
	}

	@Test
	public void arrowsTodayAndFlingMoveTheMonth() throws Exception
	{
		Date now = new Date();
		arrows().getChildAt(2).performClick();
		// Forty days after the 1st of any month always falls in the next month, since months have
		// 28 to 31 days, so the expected label needs no month arithmetic.
		assertEquals(month(DateLib.addDaysToDate(DateLib.getStringToDate(DateLib.getFormatDate("yyyyMM", now) + "01", "yyyyMMdd"), 40)), monthText());
		strip().getChildAt(0).performClick();	// today
		assertEquals(month(now), monthText());
		arrows().getChildAt(0).performClick();
		// One day before the 1st is always in the previous month.
		assertEquals(month(DateLib.addDaysToDate(DateLib.getStringToDate(DateLib.getFormatDate("yyyyMM", now) + "01", "yyyyMMdd"), -1)), monthText());

		show("20261115");
		long t = SystemClock.uptimeMillis();
		// A right-to-left swipe (x from 200 through 120 to 20 within 20 ms) moves November 2026 on
		// to December.
		touch(control(), MotionEvent.ACTION_DOWN, 200, 100, t);
		touch(control(), MotionEvent.ACTION_MOVE, 120, 100, t + 10);
		touch(control(), MotionEvent.ACTION_UP, 20, 100, t + 20);
		assertEquals("2026년 12월", monthText());

		// A disabled calendar keeps its month.
		assertEquals(0, atom.setProperty(251, null, new CVariantX(false)));
		arrows().getChildAt(2).performClick();
		assertEquals("2026년 12월", monthText());
	}

	@Test
	public void aSwipeRaisesTheMonthEventAsTheArrowsDo() throws Exception
	{
		// The month event (102) turns calendarPicked on.
		activity = FormVariant.open(FormVariant.BINDINGS, FormVariant.BINDINGS + "calendar1\n102\ncalendarPicked\nset\n203\n1\n1\n");
		idle();
		atom = (CalendarAtom) activity.getDocument().getAtomByVarName("calendar1");
		view = (CalendarofAtom) atom.getAtomBase();
		long t = SystemClock.uptimeMillis();
		// This swipe runs the other way, from 20 to 200; only the raising of the month event is
		// checked, not which month results.
		touch(control(), MotionEvent.ACTION_DOWN, 20, 100, t);
		touch(control(), MotionEvent.ACTION_MOVE, 120, 100, t + 10);
		touch(control(), MotionEvent.ACTION_UP, 200, 100, t + 20);
		assertEquals("1", String.valueOf(activity.getDocument().getAtomByVarName("calendarPicked").getValue()));
	}

	@Test
	public void theDatePickerMovesTheCalendarAndSelectsTheDay() throws Exception
	{
		show("20261115");
		pick(2027, 1, 9);
		assertEquals("2027년 02월", monthText());
		// LTGRAY marks the selected day, and property 203 follows the pick.
		assertEquals(Color.LTGRAY, colour(cellOf("20270209")));
		assertEquals("20270209", value());

		// Another day of the month shown: selected in place.
		pick(2027, 1, 20);
		// Picking a day within the month already shown moves the mark, turning the old day's fill
		// TRANSPARENT.
		assertEquals(Color.LTGRAY, colour(cellOf("20270220")));
		assertEquals(Color.TRANSPARENT, colour(cellOf("20270209")));

		// The same month of another year moves the calendar too.
		pick(2028, 1, 3);
		assertEquals("2028년 02월", monthText());
		assertEquals(Color.LTGRAY, colour(cellOf("20280203")));
	}

	@Test
	public void tappingADaySelectsItAndRunsTheDayEvent() throws Exception
	{
		show("20261101");
		CalendarDayControl cell = cellOf("20261118");
		// The cell's centre is taken in CalendarControl's coordinates because the events go to the
		// control, not the cell. Down and up at the same point 50 ms apart make a tap rather than
		// a swipe.
		float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		touch(control(), MotionEvent.ACTION_DOWN, x, y, t);
		touch(control(), MotionEvent.ACTION_UP, x, y, t + 50);

		assertEquals(Color.LTGRAY, colour(cell));
		assertEquals("20261118", value());
		// The atom's current date follows the tapped day as well.
		assertEquals("20261118", day(atom.getCurrentDate()));
		// The form binds event 100 to turning calendarPicked on.
		assertEquals("1", String.valueOf(activity.getDocument().getAtomByVarName("calendarPicked").getValue()));
	}

	@Test
	public void schedulesAreBarsWithOverflowSummedAndTheScriptAddsMore() throws Exception
	{
		show("20261201");
		List<String> bars = bars();
		// Workshop 10-14 December crosses a week: one bar per week.
		assertEquals(2, bars.stream().filter("Workshop"::equals).count());
		// Four schedules on the 16th: those that do not fit are summed up in one "+N" bar.
		long shown = bars.stream().filter(b -> b.matches("Meeting|Lunch|Dentist|Gym")).count();
		// The count of the four named schedules that got their own bar fixes the overflow label;
		// for example, if two fit, the bar must read "+2". bars.toString() is the failure message.
		assertTrue(bars.toString(), bars.contains("+" + (4 - shown)));
		assertTrue(bars.contains("성탄절"));

		// Action 1600 takes a start date, an end date in yyyy-MM-dd form, and a title; it returns
		// 0 and adds a bar after the redraw.
		assertEquals(0, atom.action(1600, new CVariantX[] { new CVariantX("2026-12-03"), new CVariantX("2026-12-03"), new CVariantX("Exam") }, new CVariantX()));
		idle();
		assertTrue(bars().contains("Exam"));

		// A tapped bar reports its day.
		FrameLayout layer = (FrameLayout) control().getChildAt(1);
		// Indexes in bars() and in the layer match, since both follow child order.
		View exam = layer.getChildAt(bars().indexOf("Exam"));
		// A down event alone at (2, 2) inside the bar is enough to report its day through property
		// 203.
		touch(exam, MotionEvent.ACTION_DOWN, 2, 2, SystemClock.uptimeMillis());
		assertEquals("20261203", value());
	}

	@Test
	public void theHolidaysOfTheMonthShow() throws Exception
	{
		show("20251001");
		List<String> bars = bars();
		// The same label is expected on three separate bars in October 2025.
		assertEquals(3, bars.stream().filter("추석"::equals).count());
		assertTrue(bars.toString(), bars.containsAll(java.util.Arrays.asList("개천절", "대체공휴일", "한글날")));
		// That bar's text must be drawn in Color.RED.
		assertEquals(Color.RED, ((TextView) ((CalendarScheduleControl) ((FrameLayout) control().getChildAt(1))
				.getChildAt(bars.indexOf("한글날"))).getChildAt(0)).getCurrentTextColor());
	}

	@Test
	public void aCalendarShownFromAStartMonthStartsThereWithThatMonthsHolidays() throws Exception
	{
		// March of the year after the current one is never the current month. The two form texts
		// differ only in their last two lines: 0 with an empty line, against 1 with this yyyyMM
		// month.
		String march = (Calendar.getInstance().get(Calendar.YEAR) + 1) + "03";
		activity = FormVariant.open("calendar1\ncalendar1\n\nfalse\nfalse\n0\n0\n-1\n0\n0\n\n",
				"calendar1\ncalendar1\n\nfalse\nfalse\n0\n0\n-1\n0\n1\n" + march + "\n");
		idle();
		atom = (CalendarAtom) activity.getDocument().getAtomByVarName("calendar1");
		view = (CalendarofAtom) atom.getAtomBase();
		assertEquals(march.substring(0, 4) + "년 03월", monthText());
		assertTrue(bars().toString(), bars().contains("삼일절"));
		// The first six characters of the selected value, yyyyMM, must equal the start month.
		assertEquals(march, value().substring(0, 6));
	}

	@Test
	public void aBackColourScriptColoursItsDaysOnceAndDayColoursStay() throws Exception
	{
		show("20261101");
		// Action 1603 colours the 5th, and its script list is empty after the redraw, so that
		// colour is applied once.
		assertEquals(0, atom.action(1603, new CVariantX[] { new CVariantX("20261105"), new CVariantX("0xFFFFCDD2") }, new CVariantX()));
		idle();
		assertEquals(0xFFFFCDD2, colour(cellOf("20261105")));
		assertTrue(atom.getBackColorScriptList().isEmpty());

		// After action 1602 and a redraw, the colour from 1603 on the 5th is gone. The 1602 colour
		// on the 6th survives moving to December and back.
		assertEquals(0, atom.action(1602, new CVariantX[] { new CVariantX("20261106"), new CVariantX("0xFFC8E6C9") }, new CVariantX()));
		idle();
		assertEquals(Color.TRANSPARENT, colour(cellOf("20261105")));
		assertEquals(0xFFC8E6C9, colour(cellOf("20261106")));
		show("20261201");
		show("20261101");
		assertEquals(0xFFC8E6C9, colour(cellOf("20261106")));
	}
}
