/*
 * Tests the attach atom through the image button it shows. A tap on an empty atom starts the
 * document picker, and the picked file's bytes become the atom's value. A copy of the file goes
 * into the app's "attach" folder, and the icon changes to show the atom holds a file. A tap on a
 * filled atom opens a menu whose items open, delete or attach. Open starts a chooser around a view
 * intent carrying a content URI, and a toast appears when there is no file to open.
 */
package com.bralador.pqbos.topsmartatom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageButton;

import com.bralador.pqandroid.MainActivity;
import com.bralador.pqandroid.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SmartAttachAtomTest
{
	/**
	 * Bytes written to the picked file, so the attached value and the stored copy can both be
	 * compared to them.
	 */
	private static final byte[] CONTENT = "minutes of the meeting".getBytes(StandardCharsets.UTF_8);
	private MainActivity activity;
	private SmartAttachAtom atom;
	private ImageButton button;

	@Before
	public void open()
	{
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		atom = (SmartAttachAtom) activity.getDocument().getAtomByVarName("attach1");
		// The tests reach the atom's button as the first child of its view and tap it there.
		button = (ImageButton) atom.getAtomBase().getChildAt(0);
	}

	/** Taps the empty atom and answers the document picker with a file. */
	private void attach() throws Exception
	{
		button.performClick();
		// The picker is started for a result, so the test takes its intent from the shadow
		// activity and later answers it with receiveResult.
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
		File picked = File.createTempFile("notes", ".txt");
		Files.write(picked.toPath(), CONTENT);
		// The answer carries a file URI to the temporary file, which the atom reads and copies.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
	}

	/**
	 * Answers the resource id the button's drawable was made from, which tells the empty icon from
	 * the filled one.
	 */
	private int icon()	{ return shadowOf(button.getDrawable()).getCreatedFromResId(); }

	/** Taps the atom holding a file and chooses a menu item (0 open, 1 delete, 2 attach). */
	private void menu(int item)
	{
		button.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Attach file", shadowOf(dialog).getTitle());
		assertEquals("Delete file", shadowOf(dialog).getItems()[1]);
		shadowOf(dialog).clickOnItem(item);
	}

	@Test
	public void tappingAnEmptyAtomAttachesThePickedFile() throws Exception
	{
		assertEquals(R.drawable.smartattach_atom_01, icon());
		attach();
		assertArrayEquals(CONTENT, (byte[]) atom.getValue());
		assertEquals(R.drawable.smartattach_atom_02, icon());
		assertArrayEquals(CONTENT, Files.readAllBytes(new File(atom.getFilePath()).toPath()));
		// The copy lands in the app's own files folder under "attach", not at the picked temporary
		// path.
		assertEquals(new File(activity.getFilesDir(), "attach").getPath(), new File(atom.getFilePath()).getParent());
	}

	@Test
	public void deleteFromTheMenuClearsTheAttachment() throws Exception
	{
		attach();
		String path = atom.getFilePath();
		menu(1);
		assertNull(atom.getValue());
		assertEquals("", atom.getFilePath());
		// Deleting removes the stored copy from disk as well as clearing the value and the path.
		assertFalse(new File(path).exists());
		assertEquals(R.drawable.smartattach_atom_01, icon());
	}

	@Test
	public void openStartsAViewIntentWithAContentUriAndNoOrAMissingFileShowsTheToast() throws Exception
	{
		// nothing attached: open only tells that the file does not exist
		assertEquals(0, atom.action(100, null, null));
		assertEquals("The file does not exist.", ShadowToast.getTextOfLatestToast());
		// With nothing attached, the atom shows only the toast and starts no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());

		attach();
		menu(0);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("content", view.getData().getScheme());
		assertEquals("com.bralador.pqandroid.fileprovider", view.getData().getAuthority());

		// on API 24 and 25 too, where a file URI would end the app
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is set to 25 only for this one menu tap and is restored at once, so the rest of
		// the run sees the real level.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
		menu(0);
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		view = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("content", view.getData().getScheme());

		// Removing the copy by hand while the atom still holds a value checks that open looks at
		// the file on disk and falls back to the toast.
		new File(atom.getFilePath()).delete();
		assertEquals(0, atom.action(100, null, null));
		assertEquals("The file does not exist.", ShadowToast.getTextOfLatestToast());
	}
}
