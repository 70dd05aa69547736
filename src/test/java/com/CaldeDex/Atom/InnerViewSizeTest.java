package com.CaldeDex.Atom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.CaldeDex.Atom.AtomCore.Atom;
import com.bralador.pqandroid.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The web frame's, YouTube's and the media atom's inner views fill their atom at any screen width. */
@RunWith(RobolectricTestRunner.class)
public class InnerViewSizeTest
{
	private static void innerViewsFillTheirAtoms()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		for (String name : new String[] { "webframe1", "youtube1", "media1" })
		{
			Atom atom = activity.getDocument().getAtomByVarName(name);
			View inner = atom.getAtomBase().getChildAt(0);
			assertEquals(name, atom.getWidth(), inner.getLayoutParams().width);
			assertEquals(name, atom.getHeight(), inner.getLayoutParams().height);
		}
		// Robolectric lays out no WebView; the media controller shows its laid out size
		View controller = activity.getDocument().getAtomByVarName("media1").getAtomBase().getChildAt(0);
		assertEquals(activity.getDocument().getAtomByVarName("media1").getWidth(), controller.getWidth());
	}

	@Test
	public void onTheDefaultScreen()	{ innerViewsFillTheirAtoms(); }

	@Test
	@Config(qualifiers = "w411dp-h891dp-xxhdpi")
	public void onAScreenMuchWiderThanTheForm()	{ innerViewsFillTheirAtoms(); }
}
