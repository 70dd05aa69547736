/*
 * Checks what StarView draws by handing it a Canvas subclass that records the drawing calls
 * instead of painting. Paths are recorded as paint style plus colour, and bitmaps as their width
 * plus the destination width. Each assertion therefore compares the ordered list of calls for one
 * state of the star.
 */
package com.CaldeDex.Atom.AtomView.Component.RatingBar;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StarViewTest
{
	/** Notes each path as "STYLE colour" and each bitmap drawn. */
	private static class RecordingCanvas extends Canvas
	{
		final List<String> drawn = new ArrayList<>();

		/**
		 * The 40×40 bitmap only satisfies Canvas's constructor; nothing reaches it, because
		 * neither override calls super.
		 */
		RecordingCanvas()	{ super(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)); }

		@Override
		public void drawPath(Path path, Paint paint)	{ drawn.add(paint.getStyle() + " " + Integer.toHexString(paint.getColor())); }

		@Override
		public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint)	{ drawn.add(bitmap.getWidth() + "px " + dst.width()); }
	}

	private static List<String> draw(StarView star)
	{
		RecordingCanvas canvas = new RecordingCanvas();
		star.draw(canvas);
		return canvas.drawn;
	}

	@Test
	public void theStarIsOutlinedInTheBorderColourAndFilledWithItsColourWhenChecked()
	{
		StarView star = new StarView(RuntimeEnvironment.getApplication(), 30, 0xFF0000FF, 0xFFFFC107);
		// Unchecked, the star draws the border stroke and then a white fill; checked, the fill
		// takes the star colour 0xFFFFC107.
		assertEquals(Arrays.asList("STROKE ff0000ff", "FILL ffffffff"), draw(star));
		star.setIsChecked(true);
		assertEquals(Arrays.asList("STROKE ff0000ff", "FILL ffffc107"), draw(star));
	}

	@Test
	public void aStarDrawsTheBitmapOfItsStateWhenItHasOne()
	{
		StarView star = new StarView(RuntimeEnvironment.getApplication(), 30, 0xFF0000FF, 0xFFFFC107);
		star.setCheckImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		// Unchecked with only a checked bitmap: the path.
		assertEquals(Arrays.asList("STROKE ff0000ff", "FILL ffffffff"), draw(star));
		star.setUnCheckImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		// Once an unchecked bitmap exists, only that bitmap is drawn, scaled to the 30-pixel size
		// ("4px 30").
		assertEquals(Arrays.asList("4px 30"), draw(star));
		star.setIsChecked(true);
		assertEquals(Arrays.asList("8px 30"), draw(star));
	}
}
