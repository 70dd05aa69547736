/*
 * Exercises the bundled form's media atom, PDF viewer and Word document viewer under Robolectric
 * with native graphics. Each test opens a fresh activity and reaches its atom by variable name.
 * get reads a numeric property by id, and run advances the main looper's clock, so playback
 * positions can be checked to the millisecond. PDF pages are rendered on a worker thread, so the
 * PDF tests poll by sleeping, draining the main looper and counting page views. openDescriptors
 * counts entries in /proc/self/fd to confirm that each file is closed once its pages are shown.
 */
package com.CaldeDex.Atom.AtomView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.CaldeDex.Atom.AtomCore.Atom;
import com.CaldeDex.Atom.AtomCore.ExternDocumentViewerAtom;
import com.bralador.pqandroid.MainActivity;
import com.bralador.pqcore.topapp.CVariantX;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

/** The bundled form's media atom (media1), PDF viewer (pdf1) and Word document viewer (doc1). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebMediaDocumentViewerTest
{
	private static MainActivity open()
	{
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static long get(Atom atom, int dispID) throws Exception
	{
		CVariantX ret = new CVariantX();
		// A nonzero return from getProperty fails the test before the value is read.
		assertEquals(0, atom.getProperty(dispID, null, ret));
		return ret.toLong();
	}

	private static void run(Duration time)
	{
		// idleFor moves the looper's fake clock forward and runs everything due by then. The
		// simulated player follows that clock, so 500 ms of play gives position 500.
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	@Test
	public void mediaPlaysPausesSeeksRestartsAndStopsThroughItsScriptActions() throws Exception
	{
		// The host registers the shipped media file (2 s) with Robolectric's MediaPlayer.
		File wav = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sample.wav");
		// MediaInfo takes the duration (2000 ms) and a preparation delay of 0, so the player is
		// ready as soon as the atom opens the file.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
		Atom media = open().getDocument().getAtomByVarName("media1");
		// Property 10 returns the duration registered above.
		assertEquals(2000, get(media, 10));

		media.action(6, null, null);		// play
		run(Duration.ofMillis(500));
		assertEquals(500, get(media, 9));
		media.action(8, null, null);		// pause
		run(Duration.ofMillis(300));
		// Property 485 still reads 500 after 300 more milliseconds, so the pause held the
		// position.
		assertEquals(500, get(media, 485));

		media.setProperty(9, null, new CVariantX(1500));	// seek, then play on from there
		// A zero-length run drains the seek's queued work without moving the clock.
		run(Duration.ZERO);
		assertEquals(1500, get(media, 9));
		media.action(231, null, null);
		run(Duration.ofMillis(200));
		// Playing on from the sought position gives 1500 + 200 = 1700.
		assertEquals(1700, get(media, 9));

		media.action(11, null, null);		// restart
		run(Duration.ofMillis(300));
		// The restart begins at 0, so 300 ms of play reads 300.
		assertEquals(300, get(media, 9));
		media.action(7, null, null);		// stop: back at the start, not playing
		run(Duration.ofMillis(300));
		// The position is still 0 after 300 ms, so stop leaves the player at the start and not
		// playing.
		assertEquals(0, get(media, 9));
	}

	@Test
	public void mediaThatCannotBeOpenedLeavesTheAtomAtZero() throws Exception
	{
		// Nothing registered: the player refuses the file; commands do nothing.
		Atom media = open().getDocument().getAtomByVarName("media1");
		media.action(6, null, null);
		run(Duration.ofMillis(500));
		assertEquals(0, get(media, 9));
		// With no media info registered, the shadow player fails to open the file, and position
		// and duration both stay 0.
		assertEquals(0, get(media, 10));
	}

	@Test
	public void mediaControlBarHidesAndShows()
	{
		WebMediaofAtom view = (WebMediaofAtom) open().getDocument().getAtomByVarName("media1").getAtomBase();
		// The control bar is the first child of the atom view's first child.
		View bar = ((ViewGroup) view.getChildAt(0)).getChildAt(0);
		view.setVisibility(false);
		assertEquals(View.GONE, bar.getVisibility());
		view.setVisibility(true);
		assertEquals(View.VISIBLE, bar.getVisibility());
	}

	/** How many of this process's open file descriptors are on the files. */
	private static int openDescriptors(File... files) throws Exception
	{
		int count = 0;
		// Each entry in /proc/self/fd is a symbolic link to whatever that descriptor has open.
		// Each entry's target is compared with each file's real path.
		try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd")))
		{
			for (Path fd : fds)
				for (File file : files)
				{
					// toRealPath puts the file's own path into the same resolved form as the link
					// target. If the file no longer exists it throws an IOException, and that
					// catch absorbs it too.
					try { if (Files.readSymbolicLink(fd).equals(file.toPath().toRealPath())) count++; }
					catch (IOException e) { }	// closed since it was listed
				}
		}
		return count;
	}

	/** Runs the main looper until the pages are shown and none of the files is open any longer, then returns the page count. */
	private static int shownPages(LinearLayout pages, int count, File... files) throws Exception
	{
		// The loop makes at most 200 rounds of 50 ms, about 10 s. On timeout it returns the
		// current child count, and the caller's assertion fails.
		for (int i = 0; i < 200; i++)
		{
			Thread.sleep(50);	// pages are rendered on a worker thread
			run(Duration.ZERO);
			// Seeing the pages alone is not enough: the loop also waits until the renderer has
			// released every file.
			if (pages.getChildCount() >= count && 0 == openDescriptors(files)) break;
		}
		// A last drain applies any work posted during the final round.
		run(Duration.ZERO);
		return pages.getChildCount();
	}

	@Test
	public void aPdfIsClosedOnceShownAndANewOneReplacesItWhileItIsStillRendering() throws Exception
	{
		ExternDocumentViewerAtom pdf = (ExternDocumentViewerAtom) open().getDocument().getAtomByVarName("pdf1");
		LinearLayout pages = (LinearLayout) ((ViewGroup) ((ViewGroup) pdf.getAtomBase().getChildAt(0)).getChildAt(1)).getChildAt(0);
		File sample = new File(pdf.getDocumentPath());
		assertEquals(2, shownPages(pages, 2, sample));
		assertEquals(0, openDescriptors(sample));

		// a three-page document, then at once the two-page one again: only the last is shown
		File other = new File(sample.getParent(), "other.pdf");
		try (PDDocument doc = new PDDocument())
		{
			// The three 200 × 280 pages are left blank.
			for (int i = 0; i < 3; i++) doc.addPage(new PDPage(new PDRectangle(200, 280)));
			doc.save(other);
		}
		pdf.setValue("other.pdf");
		// Both refreshes run back to back with no draining in between, so the three-page render is
		// still in flight when sample.pdf replaces it.
		pdf.refresh();
		pdf.setValue("sample.pdf");
		pdf.refresh();
		// Two pages must remain, with neither file left open.
		assertEquals(2, shownPages(pages, 2, sample, other));
		// The first page shows sample.pdf's blue band rather than a blank page from other.pdf.
		assertEquals(Color.rgb(26, 102, 204), ((BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable()).getBitmap().getPixel(100, 50));
	}

	@Test
	public void pdfShowsOneImageAPageScaledToTheAtomWidth() throws Exception
	{
		Atom pdf = open().getDocument().getAtomByVarName("pdf1");
		ViewGroup root = (ViewGroup) pdf.getAtomBase().getChildAt(0);
		LinearLayout pages = (LinearLayout) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
		for (int i = 0; i < 200 && pages.getChildCount() < 2; i++)
		{
			Thread.sleep(50);	// pages are rendered on a worker thread
			run(Duration.ZERO);
		}
		assertEquals(2, pages.getChildCount());
		int[] rectColors = { Color.rgb(26, 102, 204), Color.rgb(204, 51, 51) };
		for (int i = 0; i < 2; i++)
		{
			ImageView page = (ImageView) pages.getChildAt(i);
			// 200 x 280 pt pages, drawn at page size and shown at the atom's width
			assertEquals(pdf.getWidth() - 2, page.getLayoutParams().width);
			// The height scales 280 by the atom's width over 200. For a 400-wide atom, 200f / 400
			// = 0.5 and 280 / 0.5 = 560.
			assertEquals((int) (280 / (200f / pdf.getWidth())), page.getLayoutParams().height);
			Bitmap bitmap = ((BitmapDrawable) page.getDrawable()).getBitmap();
			// The bitmap keeps the page's size of 200 pixels; the ImageView scales it to the
			// layout size.
			assertEquals(200, bitmap.getWidth());
			assertEquals(rectColors[i], bitmap.getPixel(100, 50));	// the page's coloured band
		}
	}

	@Test
	public void wordDocumentShowsItsIconAndATapOpensItsFile()
	{
		MainActivity activity = open();
		Atom doc = activity.getDocument().getAtomByVarName("doc1");
		ViewGroup root = (ViewGroup) doc.getAtomBase().getChildAt(0);
		Bitmap icon = ((BitmapDrawable) ((ImageView) root.getChildAt(0)).getDrawable()).getBitmap();
		assertEquals(128, icon.getWidth());
		// The pixel at (2, 2) must already carry the icon's colour.
		assertEquals(0xFF1565C0, icon.getPixel(2, 2));

		// The click starts a chooser that wraps the real view intent, so the app that opens the
		// file is picked at run time.
		doc.getAtomBase().performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertNotNull(view);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The file is handed over as a FileProvider content URI rather than a file path.
		assertEquals("content://com.bralador.pqandroid.fileprovider/files/sample.docx", view.getDataString());
		assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", view.getType());
		// Without this read grant, the app that receives the intent could not open the content
		// URI.
		assertTrue(0 != (view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION));
	}
}
