/*
 * Robolectric tests that start MainActivity on the bundled form and check how the document's atoms
 * reach their views. One test compares each atom's X, Y and width with its view's margins. The
 * other writes a toggle's value through setProperty and expects the control to show it once
 * refresh() has run.
 */
package com.bralador.pqandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.CaldeDex.Atom.AtomCore.Atom;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.ModelDoc.LightJDoc;
import com.bralador.pqbos.topview.ToggleSwitchAtomView;
import com.bralador.pqcore.topapp.CVariantX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	@Test
	public void everyAtomOfTheBundledFormIsDrawnAtItsPlace()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		LightJDoc doc = activity.getDocument();
		assertFalse(doc.getAtomList().isEmpty());
		for (Atom atom : doc.getAtomList())
		{
			// Views are looked up by atom name through the activity's view control; a missing view
			// fails with the atom's name as the message.
			AtomBase view = activity.getAtomViewControl().getAtomBase(atom.getAtomName());
			assertNotNull(atom.getAtomName(), view);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			// Left and top margins place the view at the atom's X and Y; only the width is
			// compared, not the height.
			assertEquals(atom.getAtomName(), atom.getX(), params.leftMargin);
			assertEquals(atom.getAtomName(), atom.getY(), params.topMargin);
			assertEquals(atom.getAtomName(), atom.getWidth(), params.width);
		}
	}

	@Test
	public void aValueSetThroughTheScriptInterfaceShowsAfterRefresh() throws Exception
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Atom toggle = activity.getDocument().getAtomByVarName("toggle1");
		ToggleSwitchAtomView control = (ToggleSwitchAtomView) toggle.getAtomBase().getChildAt(0);
		assertFalse(control.isChecked());

		// Property 203 is written with "1" and must return 0; the control is only checked after
		// refresh(), which is what pushes the value to the view.
		assertEquals(0, toggle.setProperty(203, null, new CVariantX("1")));
		toggle.refresh();

		assertTrue(control.isChecked());
		assertEquals("1", String.valueOf(toggle.getValue()));
	}
}
