/*
 * Renders decor1 to a bitmap after each property change and checks pixels, using the orange
 * triangle of the bundled decor.png as a landmark. set writes a property (dispID 0 skips the
 * write), idles the main looper so the change applies, then draws the atom's view into a fresh
 * bitmap of the view's size. NATIVE graphics mode makes these draws produce real pixels. The
 * download tests serve an 8×8 blue PNG from an HttpServer on a free local port and redraw until it
 * shows.
 */
package com.CaldeDex.Atom.AtomView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.CaldeDex.Atom.AtomCore.Atom;
import com.bralador.pqandroid.FormVariant;
import com.bralador.pqandroid.MainActivity;
import com.bralador.pqcore.topapp.CVariantX;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/** The bundled decor image (decor.png: an orange triangle in its lower left half, on a grey atom). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecorImageofAtomTest
{
	/**
	 * ARGB ints in the form getPixel returns; PEN is the border colour that the border tests
	 * count.
	 */
	private static final int ORANGE = 0xFFEF6C00, BLUE = 0xFF1565C0, PEN = 0xFF424242;
	private Atom m_Atom;

	@Before
	public void open()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		m_Atom = activity.getDocument().getAtomByVarName("decor1");
	}

	private Bitmap set(int dispID, Object value) throws Exception
	{
		if (0 != dispID) assertEquals(0, m_Atom.setProperty(dispID, null, new CVariantX(value)));
		shadowOf(Looper.getMainLooper()).idle();
		View view = m_Atom.getAtomBase();
		// Bitmap.createBitmap throws for a zero width or height, so the atom's view must already
		// be laid out.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static byte[] bluePng()
	{
		Bitmap blue = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		blue.eraseColor(BLUE);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		blue.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void imageShowsAndANewPathOrHiddenChangesIt() throws Exception
	{
		Bitmap shown = set(0, null);
		int w = shown.getWidth(), h = shown.getHeight();
		// original size, centred: the triangle's lower left part shows, its upper right is empty
		assertEquals(ORANGE, shown.getPixel(w / 2 - 20, h / 2 + 20));
		assertNotEquals(ORANGE, shown.getPixel(w / 2 + 20, h / 2 - 20));

		File file = File.createTempFile("blue", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) { out.write(bluePng()); }
		// Property 265 with a file path replaces the picture, and that path becomes the display
		// value.
		assertEquals(BLUE, set(265, file.getPath()).getPixel(w / 2, h / 2));
		assertEquals(file.getPath(), m_Atom.getDisplayValue());

		set(286, true);
		assertEquals(View.GONE, m_Atom.getAtomBase().getVisibility());
	}

	@Test
	public void displayTypeAndFlipChangeTheDrawing() throws Exception
	{
		Bitmap stretched = set(266, 1098);
		int w = stretched.getWidth(), h = stretched.getHeight();
		// After property 266 is set to 1098, the triangle reaches the view's corners: 5 px in from
		// the lower left is orange, the lower right is not. Property 284 set to 1120 then mirrors
		// this.
		assertEquals(ORANGE, stretched.getPixel(5, h - 6));
		assertNotEquals(ORANGE, stretched.getPixel(w - 6, h - 6));

		Bitmap flipped = set(284, 1120);
		assertNotEquals(ORANGE, flipped.getPixel(5, h - 6));
		assertEquals(ORANGE, flipped.getPixel(w - 6, h - 6));
	}

	/**
	 * Counts PEN pixels on row 1 and skips 4 px at each end, so a solid border gives width − 8.
	 */
	private static int penPixelsOnTopEdge(Bitmap bitmap)
	{
		int count = 0;
		for (int x = 4; x < bitmap.getWidth() - 4; x++) if (PEN == bitmap.getPixel(x, 1)) count++;
		return count;
	}

	@Test
	public void penWidthDashAndFillChangeTheBorder() throws Exception
	{
		Bitmap wide = set(429, 4);
		int edge = wide.getWidth() - 8;
		assertEquals(edge, penPixelsOnTopEdge(wide));
		// At pen width 4 the border also covers row 2.
		assertEquals(PEN, wide.getPixel(wide.getWidth() / 2, 2));

		int dashed = penPixelsOnTopEdge(set(428, 1183));
		// A dashed border leaves gaps, so some top-edge pixels are the pen colour but not all.
		assertEquals(true, dashed > 0 && dashed < edge);

		assertEquals(0, penPixelsOnTopEdge(set(427, false)));
	}

	@Test
	public void theRotationReadsBackAndAPenWidthWithoutAPenIsIgnored() throws Exception
	{
		set(283, 1138);
		CVariantX ret = new CVariantX();
		assertEquals(0, m_Atom.getProperty(283, null, ret));
		assertEquals(1138, ret.toInt());

		// In this form variant a pen width of 4 still draws no border pixels.
		m_Atom = FormVariant.open("-1\n0\n1\ndecor.png\n", "-1\n-1\n1\ndecor.png\n").getDocument().getAtomByVarName("decor1");
		assertEquals(0, penPixelsOnTopEdge(set(429, 4)));
	}

	/** Serves the blue picture at /blue.png on this machine and answers its address. */
	private static HttpServer serveBlue() throws Exception
	{
		final byte[] png = bluePng();
		// Port 0 lets the system pick a free port; address reads it back.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/blue.png", exchange -> {
			// The length is sent first, then the body is written and closed, which ends the
			// exchange.
			exchange.sendResponseHeaders(200, png.length);
			try (OutputStream out = exchange.getResponseBody()) { out.write(png); }
		});
		server.start();
		return server;
	}

	private static String address(HttpServer server)	{ return "http://127.0.0.1:" + server.getAddress().getPort() + "/blue.png"; }

	/** Redraws until the fetched picture shows in the middle (or 5 s pass), and answers that pixel. */
	private int middleOnceFetched(Bitmap shown) throws Exception
	{
		// Up to 50 rounds of 100 ms, about 5 s. The last middle pixel is returned, so a fetch that
		// never lands shows as an assertion mismatch.
		for (int i = 0; i < 50 && BLUE != shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2); i++)
		{
			Thread.sleep(100);
			shown = set(0, null);
		}
		return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
	}

	@Test
	public void downloadFlagShowsTheImageAtTheUrl() throws Exception
	{
		HttpServer server = serveBlue();
		try
		{
			// Property 281 takes the URL, and the picture arrives later.
			assertEquals(BLUE, middleOnceFetched(set(281, address(server))));
		}
		finally
		{
			// stop(0) shuts the server down at once, even when the assertion failed.
			server.stop(0);
		}
	}

	@Test
	public void aFormImagePathMarkedAsAWebAddressIsDownloaded() throws Exception
	{
		HttpServer server = serveBlue();
		try
		{
			// The form's image line becomes the URL, and the flag after it becomes true.
			m_Atom = FormVariant.open("decor.png\nfalse\n", address(server) + "\ntrue\n").getDocument().getAtomByVarName("decor1");
			assertEquals(BLUE, middleOnceFetched(set(0, null)));
		}
		finally
		{
			server.stop(0);
		}
	}
}
