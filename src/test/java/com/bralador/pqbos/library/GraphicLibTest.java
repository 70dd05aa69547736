/*
 * Tests that GraphicLib.setFontStyle carries a font's style bits, point size and colour onto a
 * TextView. Style bit 1 is bold, 2 italic and 4 underline. The size is multiplied by the static
 * s_realScale.
 */
package com.bralador.pqbos.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.library.lightGdi.Font;
import com.bralador.pqcore.topapp.gdi.ObjectFont;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GraphicLibTest
{
	/**
	 * s_realScale is static, so a scale set by one test would carry into the next unless it is put
	 * back to 1.
	 */
	@After
	public void resetScale()
	{
		GraphicLib.s_realScale = 1.0f;
	}

	@Test
	public void styleBitsSizeAndColourReachTheTextView()
	{
		// With a scale of 2, the size of 10 passed below comes out as a text size of 20.
		GraphicLib.s_realScale = 2.0f;
		TextView view = new TextView(RuntimeEnvironment.getApplication());

		// bold 1 + underline 4
		GraphicLib.setFontStyle(view, new ObjectFont(new Font(null, 5, 10), new Color(0xFF112233)));
		assertEquals(Typeface.BOLD, view.getTypeface().getStyle());
		assertTrue(0 != (view.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG));
		assertEquals(20.0f, view.getTextSize(), 0.01f);
		assertEquals(0xFF112233, view.getCurrentTextColor());

		// italic 2 only: bold and underline go away
		GraphicLib.setFontStyle(view, new Font("", 2, 0));
		assertEquals(Typeface.ITALIC, view.getTypeface().getStyle());
		assertFalse(0 != (view.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG));
		assertEquals(20.0f, view.getTextSize(), 0.01f);

		// 3 is bold 1 plus italic 2, which gives BOLD_ITALIC.
		GraphicLib.setFontStyle(view, new Font("", 3, 0));
		assertEquals(Typeface.BOLD_ITALIC, view.getTypeface().getStyle());
	}
}
