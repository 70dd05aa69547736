/*
 * Checks the grid table atom grid1 and the two map atoms of the bundled form. The grid test reads
 * the five cell TextViews by child index and compares their edges to prove spans. It then checks
 * typeface, size, colour, gravity and alignment, and draws each cell's background into a bitmap to
 * test border pixels. The empty-grid test cuts the cell section out of the bundled form text and
 * has FormVariant replace it.
 */
package com.CaldeDex.Atom.AtomView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.bralador.pqandroid.FormVariant;
import com.bralador.pqandroid.MainActivity;
import com.bralador.pqbos.library.GraphicLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The bundled grid table (cells Title, Side, Left, Old, Total) and the two maps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridTableAndMapViewTest
{
	private static Bitmap background(TextView cell)
	{
		Bitmap bitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
		// setBounds places the background at the bitmap's origin at the cell's size, whatever
		// bounds the view gave it.
		cell.getBackground().setBounds(0, 0, cell.getWidth(), cell.getHeight());
		cell.getBackground().draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void gridShowsCellsWithSpansTextFontsAlignmentAndBorders()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridLayout grid = (GridLayout) activity.getAtomViewControl().getAtomBase("grid1").getChildAt(0);
		TextView title = (TextView) grid.getChildAt(0), side = (TextView) grid.getChildAt(1);
		TextView left = (TextView) grid.getChildAt(2), old = (TextView) grid.getChildAt(3), total = (TextView) grid.getChildAt(4);
		assertEquals("Title", title.getText().toString());
		assertEquals("Total", total.getText().toString());

		// Title covers columns 0-1 of row 0, Side rows 0-1 of column 2, Total all of row 2
		assertEquals(title.getRight(), side.getLeft());
		assertEquals(left.getRight(), old.getLeft());
		assertEquals(title.getBottom(), left.getTop());
		assertEquals(side.getBottom(), total.getTop());
		assertEquals(side.getRight(), total.getRight());
		assertEquals(0, total.getLeft());

		// style bits: bold, italic, underline; the cell font (18) and colour
		assertTrue(title.getTypeface().isBold());
		// The text size in pixels is the font size times s_realScale; the 0.01 delta allows for
		// float rounding.
		assertEquals(18 * GraphicLib.s_realScale, title.getTextSize(), 0.01);
		assertEquals(0xFF0D47A1, title.getCurrentTextColor());
		assertTrue(side.getTypeface().isItalic());
		assertTrue(0 != (left.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG));
		assertTrue(total.getTypeface().isBold() && 0 != (total.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG));

		// alignment: Left top left, Total bottom right
		assertEquals(Gravity.TOP, left.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
		assertEquals(View.TEXT_ALIGNMENT_VIEW_START, left.getTextAlignment());
		assertEquals(Gravity.BOTTOM, total.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
		assertEquals(View.TEXT_ALIGNMENT_VIEW_END, total.getTextAlignment());

		// borders: solid on Title over its back colour, dashed on Side, old-archive flags on Old
		Bitmap b = background(title);
		// Row 0 is in the border colour and the centre in the back colour.
		assertEquals(0xFF263238, b.getPixel(b.getWidth() / 2, 0));
		assertEquals(0xFFBBDEFB, b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
		b = background(side);
		int red = 0;
		// Counts red pixels down the left column: a dashed border gives some, but fewer than the
		// height.
		for (int y = 0; y < b.getHeight(); y++) if (0xFFC62828 == b.getPixel(0, y)) red++;
		assertTrue(red > 0 && red < b.getHeight());
		b = background(old);
		// Old has its border on the left and top edges only.
		assertEquals(0xFF6A1B9A, b.getPixel(0, b.getHeight() / 2));
		assertEquals(0xFF6A1B9A, b.getPixel(b.getWidth() / 2, 0));
		assertNotEquals(0xFF6A1B9A, b.getPixel(b.getWidth() - 1, b.getHeight() / 2));
		assertNotEquals(0xFF6A1B9A, b.getPixel(b.getWidth() / 2, b.getHeight() - 1));
	}

	@Test
	public void aGridWithoutCellsShowsAnEmptyGrid() throws Exception
	{
		String form = new String(Files.readAllBytes(Paths.get("src/main/assets", MainActivity.BUNDLED_FORM)), StandardCharsets.UTF_8);
		// Takes the form text from the title cell's marker up to the maps section; swapping it for
		// "0\n" leaves grid1 with no cells.
		String cells = form.substring(form.indexOf("5\n# title cell"), form.indexOf("# Maps:"));
		MainActivity activity = FormVariant.open(cells, "0\n");
		assertEquals(0, ((GridLayout) activity.getAtomViewControl().getAtomBase("grid1").getChildAt(0)).getChildCount());
	}

	@Test
	public void bothMapsShowThePlaceTheirAtomAsksFor()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		com.google.android.gms.maps.MapView google = (com.google.android.gms.maps.MapView)
				activity.getAtomViewControl().getAtomBase("gmap1").getChildAt(0);
		com.kakao.vectormap.MapView kakao = (com.kakao.vectormap.MapView)
				activity.getAtomViewControl().getAtomBase("kmap1").getChildAt(0);
		// Each map's shown text gives its latitude, longitude and zoom, plus a title for gmap1.
		assertEquals("37.5665, 126.9780 z15 Seoul City Hall", google.getShownText());
		assertEquals("35.1151, 129.0415 z14", kakao.getShownText());
		assertEquals(View.VISIBLE, google.getVisibility());
		// kmap1 must have been laid out at a nonzero size.
		assertTrue(kakao.getWidth() > 0 && kakao.getHeight() > 0);
	}
}
