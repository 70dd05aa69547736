package com.bralador.pqbos.topsmartatom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.Atom.AtomView.Component.AtomViewControl;
import com.bralador.pqandroid.FormVariant;
import com.bralador.pqandroid.MainActivity;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topsmartatom.control.SlidingViewofAtom;
import com.bralador.pqcore.topapp.CVariantX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SlidingViewAtomTest
{
	private MainActivity m_Activity;
	private SlidingViewAtom m_Atom;
	private SlidingViewofAtom m_View;
	private int m_Shadow, m_Anchor, m_Max;

	@Before
	public void open()
	{
		MainActivity activity = m_Activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(2000);
		m_Atom = (SlidingViewAtom) activity.getDocument().getAtomByName("slide1");
		m_View = (SlidingViewofAtom) activity.getAtomViewControl().getAtomBase("slide1");
		SlidingViewAttrib attrib = (SlidingViewAttrib) m_Atom.getAttrib();
		m_Shadow = attrib.getShadowSize();
		m_Anchor = attrib.getAnchorSize();
		m_Max = attrib.getMaxSize();
	}

	private static void idle(long ms)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The visible height: the box the panel sits in. */
	private int shown()
	{
		return ((View) m_View.getParent()).getLayoutParams().height;
	}

	private void touch(int action, float y, long time)
	{
		MotionEvent ev = MotionEvent.obtain(0, time, action, 250, y, 0);
		m_View.dispatchTouchEvent(ev);
		ev.recycle();
	}

	@Test
	public void panelShowsTabItemAtomsAtTheAnchor()
	{
		assertEquals(2, m_View.getAtomBaseMap().size());
		AtomBase toggle = m_View.getAtomBase("slideToggle2");
		View parent = toggle;
		while (parent != m_View && null != parent) parent = (View) parent.getParent();
		assertSame(m_View, parent);
		assertEquals(View.VISIBLE, toggle.getVisibility());
		assertEquals(Math.round(190 * GraphicLib.s_realScale), m_Max);
		assertEquals(m_Anchor, shown());
		assertEquals(m_Anchor, m_Atom.getHeight());
		// the box keeps its bottom at the bottom of the atom's rectangle
		assertEquals(m_Max - m_Anchor, ((View) m_View.getParent()).getTop());
		// the second toggle lies inside the anchor size, below the shadow strip
		assertTrue(toggle.getTop() + toggle.getHeight() <= m_Anchor && toggle.getTop() > m_Shadow);
	}

	@Test
	public void dragResizesWithinShadowAndMaximum()
	{
		touch(MotionEvent.ACTION_DOWN, 300, 0);
		touch(MotionEvent.ACTION_MOVE, 260, 1000);
		// a move up of 40 px grows the bottom panel by 40 px
		int grown = m_Anchor + 40;
		assertEquals(grown, m_Atom.getHeight());
		assertEquals(grown, shown());
		touch(MotionEvent.ACTION_MOVE, -500, 2000);
		assertEquals(m_Max, shown());
		touch(MotionEvent.ACTION_MOVE, 900, 3000);
		assertEquals(m_Shadow, shown());
		assertEquals(m_Shadow, m_Atom.getHeight());
	}

	/** Sends a finger's event to the window, at the panel's horizontal middle and window height y. */
	private void finger(int action, int y, long time)
	{
		int[] at = new int[2];
		m_View.getLocationInWindow(at);
		MotionEvent ev = MotionEvent.obtain(0, time, action, at[0] + m_View.getWidth() / 2f, y, 0);
		m_Activity.getWindow().getDecorView().dispatchTouchEvent(ev);
		ev.recycle();
	}

	/** Scrolls the form to its end, where the panel is, and answers the panel's top in the window. */
	private int scrollToThePanel()
	{
		AtomViewControl form = m_Activity.getAtomViewControl();
		form.scrollTo(0, form.getChildAt(0).getHeight() - form.getHeight());
		idle(100);
		int[] at = new int[2];
		m_View.getLocationInWindow(at);
		return at[1];
	}

	@Test
	public void aFingerDragResizesThePanelNotTheFormAndSettlesOnRelease() throws Exception
	{
		int top = scrollToThePanel() + m_Shadow / 2;
		int scrollY = m_Activity.getAtomViewControl().getScrollY();
		finger(MotionEvent.ACTION_DOWN, top, 0);
		for (int i = 1; i <= 10; i++) finger(MotionEvent.ACTION_MOVE, top - 3 * i, 1000 * i);
		assertEquals(m_Anchor + 30, m_Atom.getHeight());
		assertEquals(scrollY, m_Activity.getAtomViewControl().getScrollY());
		finger(MotionEvent.ACTION_UP, top - 30, 11000);
		idle(500);
		CVariantX state = new CVariantX();
		m_Atom.getProperty(110, new CVariantX[0], state);
		assertEquals(1, state.toInt());
		assertEquals(m_Anchor, shown());
	}

	@Test
	public void aTapAfterAFlingKeepsTheState() throws Exception
	{
		// a short fast fling up from the shadow settles one state on, at the anchor
		flingUpFromTheShadow();
		assertEquals(1, m_Atom.getSlidingViewState());
		// a tap with no movement leaves it there
		int top = scrollToThePanel() + m_Shadow / 2;
		finger(MotionEvent.ACTION_DOWN, top, 1000);
		finger(MotionEvent.ACTION_UP, top, 1100);
		idle(500);
		assertEquals(1, m_Atom.getSlidingViewState());
		assertEquals(m_Anchor, shown());
	}

	@Test
	public void aPanelWithoutATabItemFlingsAndTakesRefreshes() throws Exception
	{
		// slide1's tab item goes: its two toggles sit on the form, the panel has no child
		m_Activity = FormVariant.open("0xFFFFF8E1\nfalse\n1\n0x00000000\n", "0xFFFFF8E1\nfalse\n0\n",
				"0xFF1565C0\nEND\n# --- animated atoms ---", "0xFF1565C0\n# --- animated atoms ---");
		m_Atom = (SlidingViewAtom) m_Activity.getDocument().getAtomByName("slide1");
		m_View = (SlidingViewofAtom) m_Activity.getAtomViewControl().getAtomBase("slide1");
		assertEquals(0, m_View.getChildCount());
		assertTrue(m_View.getAtomBaseMap().isEmpty());
		m_View.refresh("slideToggle1", 0);
		// a short fast fling up on the panel itself settles one state on
		flingUpFromTheShadow();
		assertEquals(1, m_Atom.getSlidingViewState());
		assertEquals(m_Anchor, shown());
	}

	/** Puts the panel at the shadow, then flings it up a short way fast from there. */
	private void flingUpFromTheShadow() throws Exception
	{
		CVariantX shadow = new CVariantX(0);
		m_Atom.setProperty(110, new CVariantX[] { shadow }, shadow);
		idle(500);
		int top = scrollToThePanel() + m_Shadow / 2;
		finger(MotionEvent.ACTION_DOWN, top, 0);
		finger(MotionEvent.ACTION_MOVE, top - 20, 10);
		finger(MotionEvent.ACTION_UP, top - 20, 20);
		idle(500);
	}

	@Test
	public void releaseSettlesAtTheStateCalcViewStateChooses()
	{
		touch(MotionEvent.ACTION_DOWN, 300, 0);
		touch(MotionEvent.ACTION_MOVE, 250, 1000);
		assertTrue(m_Atom.getHeight() > (m_Anchor + m_Max) / 2);
		touch(MotionEvent.ACTION_UP, 250, 1100);
		assertEquals(2, m_Atom.getSlidingViewState());
		idle(500);
		assertEquals(m_Max, shown());
		assertEquals(m_Max, m_Atom.getHeight());
	}

	@Test
	public void settingTheStateAnimatesThePanelThere() throws Exception
	{
		CVariantX ret = new CVariantX(0);
		assertEquals(0, m_Atom.setProperty(110, new CVariantX[] { ret }, ret));
		// the animator moves the box on the next frames, not at once
		assertEquals(m_Anchor, shown());
		idle(500);
		assertEquals(m_Shadow, shown());
		CVariantX got = new CVariantX();
		assertEquals(0, m_Atom.getProperty(110, new CVariantX[0], got));
		assertEquals(0, got.toInt());
		assertEquals(3, m_Atom.setProperty(286, new CVariantX[] { ret }, ret));
	}

	@Test
	public void calcViewStateFlingsToTheNextStateElseTheNearest()
	{
		// flings (px per ms; up opens the bottom panel) move one state on from the release size
		m_Atom.calcViewState(m_Shadow + 1, -1f, 0f);
		assertEquals(1, m_Atom.getSlidingViewState());
		m_Atom.calcViewState(m_Anchor, -1f, 0f);
		assertEquals(2, m_Atom.getSlidingViewState());
		m_Atom.calcViewState(m_Max - 1, 1f, 0f);
		assertEquals(1, m_Atom.getSlidingViewState());
		m_Atom.calcViewState(m_Shadow, 1f, 0f);
		assertEquals(0, m_Atom.getSlidingViewState());
		// slow, sideways or undefined speeds settle at the nearest state
		m_Atom.calcViewState(m_Anchor + 10, -0.1f, 0f);
		assertEquals(1, m_Atom.getSlidingViewState());
		m_Atom.calcViewState(m_Shadow + 10, 0f, -5f);
		assertEquals(0, m_Atom.getSlidingViewState());
		m_Atom.calcViewState(m_Max - 10, Float.NaN, Float.NaN);
		assertEquals(2, m_Atom.getSlidingViewState());
	}
}
