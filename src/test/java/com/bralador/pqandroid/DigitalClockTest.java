package com.bralador.pqandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.CaldeDex.Atom.AtomCore.Atom;
import com.bralador.pqbos.topview.ToggleSwitchAtomView;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.TimeSpan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.TimeZone;

/** The clock, stopwatch and timer of the bundled form, and the toggle tap that starts the stopwatch. */
@RunWith(RobolectricTestRunner.class)
// Instrumented, the clock classes read System.currentTimeMillis from the looper's clock.
@Config(instrumentedPackages = { "com.CaldeDex.Atom.AtomCore", "com.CaldeDex.Atom.AtomView" })
public class DigitalClockTest
{
	private final TimeZone m_SavedZone = TimeZone.getDefault();
	private MainActivity m_Activity;

	@Before
	public void open()
	{
		// The views format times in the default zone; the form's users are in Seoul (UTC+9), where a
		// timer's zero and stop once showed the zone's offset.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
		m_Activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void restoreZone()
	{
		TimeZone.setDefault(m_SavedZone);
	}

	private Atom atom(String name)		{ return m_Activity.getDocument().getAtomByVarName(name); }
	private String shown(String name)	{ return ((TextView) atom(name).getAtomBase().getChildAt(0)).getText().toString(); }
	private void idle(long ms)			{ shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

	private void act(String name, int dispID) throws Exception
	{
		assertEquals(0, atom(name).action(dispID, null, new CVariantX()));
	}

	// Each tick's setText schedules a layout frame that holds back the next tick a little, so the
	// waits below leave room for that.
	@Test
	public void theClockShowsTheTimeTicksEachSecondAndGoesOnAfterAPause() throws Exception
	{
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		long first = format.parse(shown("clock")).getTime();
		idle(1100);
		assertEquals(first + 1000, format.parse(shown("clock")).getTime());
		// A pause holds the clock; a start sets it going again.
		act("clock", 195);
		String paused = shown("clock");
		idle(2000);
		assertEquals(paused, shown("clock"));
		act("clock", 231);
		idle(10);
		first = format.parse(shown("clock")).getTime();
		idle(1100);
		assertEquals(first + 1000, format.parse(shown("clock")).getTime());
	}

	@Test
	public void theStopwatchStartsPausesAndStops() throws Exception
	{
		SimpleDateFormat format = new SimpleDateFormat("mm:ss.SSS");
		assertEquals("00:00.000", shown("stopwatch"));
		long start = SystemClock.uptimeMillis();
		act("stopwatch", 231);
		idle(3000);
		// Pause keeps the run time from start to pause and shows it.
		long firstRun = SystemClock.uptimeMillis() - start;
		act("stopwatch", 195);
		assertEquals(firstRun, atom("stopwatch").getValue());
		assertEquals(format.format(firstRun), shown("stopwatch"));
		idle(1000);
		assertEquals(format.format(firstRun), shown("stopwatch"));
		// A new start goes on from the paused time; the run times add up.
		start = SystemClock.uptimeMillis();
		act("stopwatch", 231);
		idle(2000);
		long bothRuns = firstRun + SystemClock.uptimeMillis() - start;
		act("stopwatch", 195);
		assertEquals(bothRuns, atom("stopwatch").getValue());
		assertEquals(format.format(bothRuns), shown("stopwatch"));
		act("stopwatch", 184);
		assertEquals("00:00.000", shown("stopwatch"));
	}

	@Test
	public void theRunningStopwatchShowsTheRealTimeSinceItsStartInAnyZone() throws Exception
	{
		// India is UTC+5:30, a half hour that once showed in the stopwatch's minutes.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		m_Activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("00:00.000", shown("stopwatch"));
		act("stopwatch", 231);
		idle(1000);
		// A second start runs again from the kept value, with one ticker.
		long start = SystemClock.elapsedRealtime();
		act("stopwatch", 231);
		idle(2000);
		SimpleDateFormat format = new SimpleDateFormat("mm:ss.SSS");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		long run = SystemClock.elapsedRealtime() - start, show = format.parse(shown("stopwatch")).getTime();
		assertTrue(show + " of " + run, show <= run && show > run - 100);
		// A time given in milliseconds (unit code 1038) shows as set.
		CVariantX[] params = { new CVariantX(1010), new CVariantX(1038) };
		assertEquals(0, atom("stopwatch").setProperty(203, params, new CVariantX(1010)));
		assertEquals("00:01.010", shown("stopwatch"));
	}

	@Test
	public void theTimerStartsPausesAndStops() throws Exception
	{
		assertEquals("000130", atom("timer").getValue());
		assertEquals("00:01:30", shown("timer"));
		act("timer", 231);
		idle(2500);
		assertEquals("00:01:28", shown("timer"));
		act("timer", 195);
		idle(5000);
		assertEquals("00:01:28", shown("timer"));
		act("timer", 184);
		assertEquals("00:01:30", shown("timer"));
	}

	@Test
	public void theTimerReachingZeroRaisesEvent1542() throws Exception
	{
		act("stopwatch", 231);
		act("timer", 231);
		idle(85000);
		assertTrue(!"00:00:00".equals(shown("timer")));
		assertTrue(!"00:00.000".equals(shown("stopwatch")));
		idle(10000);
		assertEquals("00:00:00", shown("timer"));
		// The form binds event 1542 of the timer to stopping the stopwatch.
		assertEquals("00:00.000", shown("stopwatch"));
		idle(1000);
		assertEquals("00:00.000", shown("stopwatch"));
	}

	@Test
	public void aTimerOfTwelveHoursCountsDownFromTwelve() throws Exception
	{
		assertEquals(0, atom("timer").setProperty(203, null, new CVariantX("120000")));
		assertEquals("12:00:00", shown("timer"));
		act("timer", 231);
		idle(1500);
		assertEquals("11:59:59", shown("timer"));
	}

	@Test
	public void aTimerLengthSetByABindingIsKeptForStopAndTheNextStart() throws Exception
	{
		// toggle2's tap sets the timer to 12 s
		m_Activity = FormVariant.open(FormVariant.BINDINGS, FormVariant.BINDINGS + "toggle2\n1\ntimer\nset\n203\n1\n000012\n");
		atom("toggle2").getAtomBase().getChildAt(0).performClick();
		assertEquals("00:00:12", shown("timer"));
		act("timer", 231);
		idle(3000);
		act("timer", 184);
		assertEquals("00:00:12", shown("timer"));
		act("timer", 231);
		idle(2500);
		assertEquals("00:00:10", shown("timer"));
		idle(10000);
		assertEquals("00:00:00", shown("timer"));
		act("timer", 184);
		assertEquals("00:00:12", shown("timer"));
	}

	@Test
	public void aTimerValueWithoutUnitCodeIsReadAsHHMMSSFromTheRight() throws Exception
	{
		assertEquals(0, atom("timer").setProperty(203, null, new CVariantX("010205")));
		assertEquals("010205", atom("timer").getValue());
		assertEquals("01:02:05", shown("timer"));
		atom("timer").setProperty(203, null, new CVariantX("12345"));
		assertEquals("002345", atom("timer").getValue());
		atom("timer").setProperty(203, null, new CVariantX("7"));
		assertEquals("000007", atom("timer").getValue());
		// Only the timer reads a value without a unit code.
		assertEquals(0, atom("clock").setProperty(0, null, new CVariantX("010205")));
		assertNull(atom("clock").getValue());
	}

	@Test
	public void aClockValueWithUnitCodeIsScaledToMilliseconds() throws Exception
	{
		assertEquals(90000L, setWithUnit(1.5, 1036));
		assertEquals(1234L, setWithUnit(1.2345, 1037));
		setWithUnit(5, 999);
		assertNull(atom("clock").getValue());
	}

	private Object setWithUnit(double value, int unit) throws Exception
	{
		CVariantX[] params = { new CVariantX(value), new CVariantX(unit) };
		assertEquals(0, atom("clock").setProperty(203, params, new CVariantX(value)));
		Object kept = atom("clock").getValue();
		return (kept instanceof TimeSpan) ? ((TimeSpan) kept).toMillis() : kept;
	}

	@Test
	public void tappingAToggleFlipsItStoresTheOnValueAndRunsItsClickEvent()
	{
		ToggleSwitchAtomView toggle = (ToggleSwitchAtomView) atom("toggle1").getAtomBase().getChildAt(0);
		toggle.performClick();
		assertTrue(toggle.isChecked());
		assertEquals("1", atom("toggle1").getValue());
		// Its click event starts the stopwatch (form binding).
		idle(1000);
		assertTrue(!"00:00.000".equals(shown("stopwatch")));
		toggle.performClick();
		assertEquals("0", atom("toggle1").getValue());
	}
}
