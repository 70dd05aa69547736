/*
 * Drives the image-to-text atoms of the form that MainActivity loads, against an IttServer started
 * on its fixed port before each test and stopped after it. A test either taps an atom's first
 * child view or sets the atom's value and property directly. awaitText then polls the document's
 * job information until itt_text appears or a toast shows. The PNG read from the itt-hello.png
 * resource is the image the tests pick or send, and the expected text is what the server reads
 * from it.
 */
package com.CaldeDex.Atom.AtomCore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.bralador.pqandroid.MainActivity;
import com.bralador.pqbos.topatom.control.signal.ImageViewActivity;
import com.bralador.pqcore.topapp.CVariantX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import stubs.itt.IttServer;

/** Needs Debian's tesseract-ocr: the stand-in server hands the images to it. */
@RunWith(RobolectricTestRunner.class)
public class VerbalITTAtomTest
{
	private IttServer server;
	private MainActivity activity;
	private byte[] image;

	@Before
	public void open() throws Exception
	{
		server = new IttServer(IttServer.PORT);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The whole PNG is kept in memory so the first test can compare the picked value with it
		// byte for byte.
		try (InputStream in = getClass().getResourceAsStream("/itt-hello.png")) { image = in.readAllBytes(); }
	}

	@After
	public void close()	{ server.stop(); }

	private Atom atom(String name)	{ return activity.getDocument().getAtomByVarName(name); }

	/**
	 * Clicks child 0 of the atom's view, which is where a user's tap would land.
	 */
	private void tap(String name)	{ atom(name).getAtomBase().getChildAt(0).performClick(); }

	/** Runs the main looper until the answer has come back. */
	private Object awaitText() throws InterruptedException
	{
		// At most 600 rounds of a 50 ms sleep, so the wait gives up after about 30 s. The loop
		// also stops on any toast, because an error answer shows a toast instead of setting
		// itt_text. Idling the main looper each round runs the callbacks that deliver the answer.
		for (int i = 0; i < 600 && null == activity.getDocument().getJobInformation().getValue("itt_text", true)
			&& null == ShadowToast.getTextOfLatestToast(); i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Null after a timeout or when only a toast appeared; the last test ignores the result for
		// that reason.
		return activity.getDocument().getJobInformation().getValue("itt_text", true);
	}

	@Test
	public void tappingWithoutAValueStartsImageViewActivityWhosePickBecomesTheValue() throws Exception
	{
		tap("itt1");
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// With no value yet, the tap starts ImageViewActivity for result with request code 56 and
		// passes the atom's variable name as SCAN_VAR.
		assertEquals(56, started.requestCode);
		assertEquals(ImageViewActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("itt1", started.intent.getStringExtra("SCAN_VAR"));

		// The viewer is built from the same intent and itself starts a gallery ACTION_PICK. The
		// test answers that pick with a file URI holding the image, the viewer finishes with
		// RESULT_OK, and its result intent is fed back to the main activity.
		ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, started.intent).setup().get();
		Intent gallery = shadowOf(viewer).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		File picked = File.createTempFile("photo", ".png");
		Files.write(picked.toPath(), image);
		shadowOf(viewer).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());

		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
		// The picked file's bytes become the atom's value unchanged.
		assertArrayEquals(image, (byte[]) atom("itt1").getValue());
	}

	@Test
	public void theExecuteRequestSendsTheImageAndTheTextLandsInTheForm() throws Exception
	{
		atom("itt1").setValue(image);
		// Property 100 set to true returns 0 at once; the text arrives later, hence the polling.
		assertEquals(0, atom("itt1").setProperty(100, null, new CVariantX(true)));
		assertEquals("HELLO 42", awaitText());
	}

	@Test
	public void tappingWithAnInputVariableSendsThatVariablesImage() throws Exception
	{
		// itt2 takes its image from attach1, so the image goes there and not on itt2.
		atom("attach1").setValue(image);
		tap("itt2");
		assertEquals("HELLO 42", awaitText());
	}

	@Test
	public void anEmptyInputShowsTheServersError() throws Exception
	{
		// attach1 is left empty, so the server's answer is an error shown as a toast, and
		// awaitText stops on that toast.
		tap("itt2");
		awaitText();
		assertEquals("empty image", ShadowToast.getTextOfLatestToast());
	}
}
