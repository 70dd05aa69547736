/*
 * Robolectric tests that start MainActivity on its bundled form, play animation cores on atom
 * views and check each view's visibility, rotation, position, scale, size and clip, plus the
 * animDone atom. The choreographer is paused, so nothing draws on its own. idle() moves the main
 * looper forward 10 ms at a time and steps every running view animation by hand. play() first
 * idles 4 s, then builds a core from a kind name by reflection, loads its space-separated fields,
 * aims it at a view, resets animDone to "0" and starts it. A true ended() therefore means an end
 * since the last play().
 */
package com.CaldeDex.TopAnimation.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.CaldeDex.AppComponent.StringLib;
import com.CaldeDex.Atom.AtomCore.Atom;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.TopAnimation.animation.base.AnimationBaseCore;
import com.bralador.pqandroid.MainActivity;
import com.bralador.pqcore.topapp.CArchiveX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * The animations of the bundled form (anim1 fades in, anim2 flies in, anim3 turns), and each kind
 * played on those atoms' views; every end turns animDone on through the form's bindings.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimationTest
{
	/**
	 * Rebuilt by open() before each test, so no animation or atom value carries over from one test
	 * to the next.
	 */
	private MainActivity m_Activity;

	/**
	 * setup() takes the activity through its start, so the form is loaded and every atom has a
	 * view before a test looks one up.
	 */
	@Before
	public void open()
	{
		// Frames then come as the clock advances, so an animation can be seen half way.
		ShadowChoreographer.setPaused(true);
		m_Activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Atoms are found by their variable name in the activity's document; view() goes from the atom
	 * to the view the animations act on.
	 */
	private Atom atom(String name)		{ return m_Activity.getDocument().getAtomByVarName(name); }
	private AtomBase view(String name)	{ return atom(name).getAtomBase(); }
	/**
	 * Compares the text of animDone's value with "1"; play() sets it to "0" just before each
	 * start, so a leftover "1" cannot pass a check.
	 */
	private boolean ended()				{ return "1".equals(StringLib.toString(atom("animDone").getValue())); }
	/**
	 * Advances the clock in frame-sized steps, so each frame sees its own time; view animations
	 * advance when drawn, so each step steps them as a drawing of the screen would (which also
	 * hands a cancel's or a clear's end call to the main looper).
	 */
	private void idle(long ms)
	{
		// Whole 10 ms steps, rounding up: idle(450) makes 45 steps and idle(5) still makes one 10
		// ms step.
		for (long t = 0; t < ms; t += 10)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			for (String name : new String[] { "anim1", "anim2", "anim3" })
			{
				Animation animation = view(name).getAnimation();
				// An ended animation stays on the view, so it is skipped here and never stepped
				// again.
				if (null == animation || animation.hasEnded()) continue;
				if (!animation.isInitialized())
				{
					// With no layout pass, the animation is sized by hand (width 60, height 30,
					// parent 320 by 470), and its listener calls are posted to the main looper,
					// where the next step's idleFor runs them.
					animation.initialize(60, 30, 320, 470);
					animation.setListenerHandler(new Handler(Looper.getMainLooper()));
				}
				// Starts, moves and ends happen here, at the time the paused looper's clock gives,
				// just as a frame drawn at that moment would do them.
				animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
			}
		}
	}

	/** Plays a kind on the atom's view; fields (space separated) as the form's ANIMATIONS section has them. */
	private AnimationBaseCore play(String kind, String name, String fields) throws Exception
	{
		// Lets the form's own timed animations run out first; the first test sees the last of them
		// finish by about 2.9 s.
		idle(4000);
		// The class name is the package plus kind plus "AnimationCore", e.g. "Flicker" gives
		// ...animation.FlickerAnimationCore; it needs a public no-argument constructor.
		AnimationBaseCore core = (AnimationBaseCore) Class.forName(getClass().getPackage().getName() + "." + kind + "AnimationCore").newInstance();
		// Each space becomes a line break, so "0 300 1" is read as three archive lines, in the
		// same order as the form file.
		core.getAnimationAttrib().serialize(new CArchiveX(fields.replace(' ', '\n')));
		core.setTargetAtomBase(view(name));
		atom("animDone").setValue("0");
		core.toPlay();
		return core;
	}

	/**
	 * Times run from the activity's start: anim1 has ended and been removed by 900 ms, anim2 is
	 * shown by 1.9 s, and anim3 reaches 90 degrees only by 2.9 s.
	 */
	@Test
	public void theFormsAnimationsPlayEachAfterItsBeginTime()
	{
		assertNotNull(view("anim1").getAnimation());
		idle(900);
		assertTrue(ended());
		assertNull(view("anim1").getAnimation());
		assertEquals(View.VISIBLE, view("anim1").getVisibility());
		assertEquals(0f, view("anim3").getRotation(), 0f);
		idle(1000);
		assertEquals(View.VISIBLE, view("anim2").getVisibility());
		assertEquals(0f, view("anim3").getRotation(), 0f);
		idle(1000);
		assertEquals(90f, view("anim3").getRotation(), 0f);
	}

	@Test
	public void flickerFadeAndFlyHideAtTheEndWhenEndHideIsSetOrTheyExit() throws Exception
	{
		// Each of the three plays lasts 300 ms. Flicker is still shown at 200 ms and gone by 400
		// ms, and each end sets animDone.
		play("Flicker", "anim1", "0 300 1 false true 0 1");
		idle(200);
		assertEquals(View.VISIBLE, view("anim1").getVisibility());
		idle(200);
		assertEquals(View.GONE, view("anim1").getVisibility());
		assertTrue(ended());
		play("FadeInOut", "anim2", "0 300 1 false false 2 1 2");
		idle(400);
		assertEquals(View.GONE, view("anim2").getVisibility());
		assertTrue(ended());
		play("Fly", "anim3", "0 300 1 false false 2 1 false 2 100 0 0");
		idle(400);
		assertEquals(View.GONE, view("anim3").getVisibility());
		assertTrue(ended());
	}

	@Test
	public void flipTurnsAndMetronomeSwingsBack() throws Exception
	{
		// Flip is given 700 ms and must end with the view turned 180 degrees on its Y axis;
		// Metronome is off zero part way through and back at zero by 800 ms.
		play("Flip", "anim1", "0 300 1 false false 0 1 0");
		idle(700);
		assertEquals(180f, view("anim1").getRotationY(), 0f);
		assertTrue(ended());
		play("Metronome", "anim2", "0 300 1 false false 0 1 0 30 0 4");
		idle(300);
		assertNotEquals(0f, view("anim2").getRotation(), 0f);
		idle(500);
		assertEquals(0f, view("anim2").getRotation(), 0f);
		assertTrue(ended());
	}

	@Test
	public void straightPathMovesAndShakeReturns() throws Exception
	{
		// The view's X is expected at the point minus half the atom's width plus 1: a width of 60
		// gives 200 - 30 + 1 = 171.
		play("StraightPath", "anim1", "0 300 1 false false 0 1 100 100 200 300 100 100 100");
		idle(400);
		assertEquals(200 - atom("anim1").getWidth() / 2 + 1, view("anim1").getX(), 0f);
		assertEquals(300 - atom("anim1").getHeight() / 2 + 1, view("anim1").getY(), 0f);
		assertTrue(ended());
		// Shake must move the view off zero within 50 ms, and be back at zero and ended by 450 ms.
		play("Shake", "anim2", "0 1000 3 false false 0 1 200");
		idle(50);
		assertNotEquals(0f, view("anim2").getTranslationY(), 0f);
		idle(400);
		assertEquals(0f, view("anim2").getTranslationY(), 0f);
		assertTrue(ended());
	}

	@Test
	public void sizeScalesAndRectangleResizes() throws Exception
	{
		// With these fields the view is expected at 1.5 on both axes once the 300 ms have passed.
		play("Size", "anim1", "0 300 1 false false 0 1 2 150");
		idle(400);
		assertEquals(1.5f, view("anim1").getScaleX(), 0.001f);
		assertEquals(1.5f, view("anim1").getScaleY(), 0.001f);
		assertTrue(ended());
		// The width is read before the play, because Rectangle changes the view's layout width and
		// the test expects it wider part way and back to this value at the end.
		int width = atom("anim2").getWidth();
		play("Rectangle", "anim2", "0 300 1 false false 0 1 1");
		idle(100);
		assertTrue(view("anim2").getLayoutParams().width > width);
		idle(300);
		assertEquals(width, view("anim2").getLayoutParams().width);
		assertEquals(View.VISIBLE, view("anim2").getVisibility());
		assertTrue(ended());
	}

	@Test
	public void spreadClipsWhileAppearingAndHidesWhenDisappearing() throws Exception
	{
		// Half way through a 400 ms Spread, the clip shows part of the width; at the end the clip
		// is removed and the view stays shown.
		int width = atom("anim1").getWidth();
		play("Spread", "anim1", "0 400 1 false false 0 1");
		idle(200);
		int shown = view("anim1").getClipBounds().width();
		assertTrue(shown > 0 && shown < width);
		idle(300);
		assertNull(view("anim1").getClipBounds());
		assertEquals(View.VISIBLE, view("anim1").getVisibility());
		assertTrue(ended());
		// The same play with 2 as the sixth field ends with the view gone and the atom's
		// attributes marked hidden.
		play("Spread", "anim2", "0 400 1 false false 2 1");
		idle(500);
		assertEquals(View.GONE, view("anim2").getVisibility());
		assertTrue(atom("anim2").getAttrib().isHidden());
		assertTrue(ended());
	}

	@Test
	public void aStoppedFadeNeitherHidesNorReportsItsEnd() throws Exception
	{
		// Stopped straight after toPlay, so a 300 ms fade given 400 ms must neither hide the view
		// nor set animDone.
		play("FadeInOut", "anim1", "0 300 1 false true 0 1 1").stopAnimation();
		idle(400);
		assertEquals(View.VISIBLE, view("anim1").getVisibility());
		assertTrue(!ended());
	}

	@Test
	public void aFadePlaysEachOfItsCountAndItsReverseStepBeforeItEnds() throws Exception
	{
		// With a count of 2, neither the core nor the view's animation has ended at 450 ms; by 750
		// ms both passes are done.
		play("FadeInOut", "anim1", "0 300 2 false false 0 1 1");
		idle(450);
		assertTrue(!ended());
		assertTrue(!view("anim1").getAnimation().hasEnded());
		idle(300);
		assertTrue(ended());
		play("FadeInOut", "anim2", "0 300 1 true false 0 1 1");
		idle(450);
		assertEquals(View.VISIBLE, view("anim2").getVisibility());
		assertTrue(!ended());
		Transformation shown = new Transformation();
		// A fresh Transformation read at the current time gives the alpha the fade is at, which
		// must be between 0.1 and 0.9 on the way back.
		view("anim2").getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), shown);
		assertTrue(shown.getAlpha() > 0.1f && shown.getAlpha() < 0.9f);
		idle(300);
		assertEquals(View.GONE, view("anim2").getVisibility());
		assertTrue(ended());
	}

	@Test
	public void anEndlessFadeStopsWhenStoppedOrEnded() throws Exception
	{
		// A count of 0 runs without end, so the view's animation ends only through stopAnimation()
		// or AnimationEnd(), within 150 ms of either call.
		AnimationBaseCore fade = play("FadeInOut", "anim1", "0 300 0 false false 0 1 1");
		idle(100);
		fade.stopAnimation();
		idle(150);
		assertTrue(view("anim1").getAnimation().hasEnded());
		fade = play("FadeInOut", "anim2", "0 300 0 false false 0 2 1");
		idle(100);
		fade.AnimationEnd();
		idle(150);
		assertTrue(view("anim2").getAnimation().hasEnded());
	}

	@Test
	public void straightPathPlaysEachOfItsCountAndReturnsBeforeItEnds() throws Exception
	{
		// Same rule as the end point: the start is 100 minus half the width plus 1.
		int startX = 100 - atom("anim1").getWidth() / 2 + 1;
		int endX = 200 - atom("anim1").getWidth() / 2 + 1;
		play("StraightPath", "anim1", "0 300 2 false false 0 1 100 100 200 300 100 100 100");
		idle(450);
		assertTrue(!ended());
		assertTrue(view("anim1").getX() > startX && view("anim1").getX() < endX);
		idle(300);
		assertEquals(endX, view("anim1").getX(), 0f);
		assertTrue(ended());
		play("StraightPath", "anim1", "0 300 1 true false 0 1 100 100 200 300 100 100 100");
		idle(450);
		assertTrue(!ended());
		idle(300);
		assertTrue(ended());
		// Endless there and back: 80 ms after the first leg it is on its way back.
		play("StraightPath", "anim1", "0 300 0 true false 0 1 100 100 200 300 100 100 100");
		// After 380 ms the view must be past the midpoint, so it is on its way back from the end
		// point.
		idle(380);
		assertTrue(view("anim1").getX() > (startX + endX) / 2f);
	}

	@Test
	public void sizeScalesBothAxesFromTheirScaleAndAReplayCancelsTheRunningOne() throws Exception
	{
		// The second play replaces the first on the same view: X is above 2 at 150 ms and ends at
		// 3, while Y ends at 1.5.
		play("Size", "anim1", "0 300 1 false false 0 1 0 200");
		play("Size", "anim1", "0 300 1 false false 0 1 2 150");
		idle(150);
		assertTrue(view("anim1").getScaleX() > 2f);
		idle(250);
		assertEquals(3f, view("anim1").getScaleX(), 0.001f);
		assertEquals(1.5f, view("anim1").getScaleY(), 0.001f);
		AnimationBaseCore size = play("Size", "anim2", "0 300 1 false false 0 2 2 150");
		idle(100);
		// A replay 100 ms in restarts the same core; animDone is reset after it, so any end posted
		// by the cancelled run would set it during the next idle. The check at 250 ms shows none
		// does, and the end comes only at the replay's own finish.
		size.toPlay();
		atom("animDone").setValue("0");
		idle(250);
		assertTrue(!ended());
		idle(150);
		assertTrue(ended());
	}

	@Test
	public void rectanglePlaysOverARunningAnimationOfItsIndex() throws Exception
	{
		int width = atom("anim2").getWidth();
		// An endless fade holds anim2 when Rectangle starts; Rectangle must still widen the view
		// and report its end.
		play("FadeInOut", "anim2", "0 300 0 false false 0 1 1");
		play("Rectangle", "anim2", "0 300 1 false false 0 1 1");
		idle(100);
		assertTrue(view("anim2").getLayoutParams().width > width);
		idle(300);
		assertTrue(ended());
	}
}
