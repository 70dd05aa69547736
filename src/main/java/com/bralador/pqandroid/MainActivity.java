/*
 * Opens a form and runs it on screen. onCreate copies the bundled deploy assets into the app's
 * files folder, reads the form text (from the file named by the "form" extra, else the bundled
 * asset), opens it as a document, scales it to the screen width, then draws, refreshes and
 * animates its atoms. Atoms send requests through the job information's listener into
 * onModelEventProcess. Picker requests remember the asking atom in m_RequestAtom, and
 * onActivityResult copies the chosen content into the attach folder and stores its bytes as that
 * atom's value. Each lifecycle callback is mirrored into m_Lifecycle so the activity can act as a
 * LifecycleOwner.
 */
package com.bralador.pqandroid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Size;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.CaldeDex.AppComponent.SmartActivityManager;
import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomCore.Atom;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.Atom.AtomView.Component.AtomViewControl;
import com.CaldeDex.ModelDoc.LightJDoc;
import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.topatom.extra.Information;
import com.bralador.pqbos.topsmartatom.SmartAttachAtom;
import com.bralador.pqbos.topsmartatom.PostalAtom;
import com.bralador.pqbos.topsmartatom.control.PostalofAtom;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The start: opens the bundled form (or the form file named by the "form" extra), draws its atoms
 * and answers the atoms' requests that need an Activity, handing each result back to the atom
 * that asked.
 */
public class MainActivity extends Activity implements LifecycleOwner
{
	public static final String EXTRA_FORM = "form";
	public static final String BUNDLED_FORM = "form.txt";
	public static final String DEPLOY_ASSETS = "deploy";
	public static final int REQUEST_DOCUMENT_PICKER = 43;
	public static final int REQUEST_IMAGE_POPUP = 34;
	public static final int REQUEST_IMAGE_VIEW = 56;

	/**
	 * Fed by the callbacks below: creating and starting events are sent after the super call,
	 * pausing, stopping and destroying events before it.
	 */
	private final LifecycleRegistry m_Lifecycle = new LifecycleRegistry(this);
	private LightJDoc m_Document;
	private AtomViewControl m_AtomViewControl;
	/** The atom waiting for the result of an Activity request. */
	private Atom m_RequestAtom = null;

	@NonNull
	@Override
	public Lifecycle getLifecycle()	{ return m_Lifecycle; }

	public LightJDoc getDocument()	{ return m_Document; }
	public AtomViewControl getAtomViewControl()	{ return m_AtomViewControl; }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before the form is opened and drawn, so code that reads these statics during that
		// work gets this activity.
		SmartActivityManager.MainActivity = this;
		MessageDialog.s_objModelContext = this;
		m_Lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
		// A failure while deploying or reading the form ends creation with an
		// IllegalStateException, so the code below never runs without a document.
		try
		{
			deployFiles();
			m_Document = LightJDoc.open(readForm());
		}
		catch (Exception e)
		{
			throw new IllegalStateException("cannot open the form", e);
		}
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		// The float cast keeps the fraction: a 1080-pixel screen and a 720-unit form give 1.5,
		// where integer division would give 1.
		GraphicLib.s_realScale = (float) screenWidth / m_Document.getFrameAttrib().getFormWidth();
		m_Document.applyScale(GraphicLib.s_realScale);

		Information info = m_Document.getJobInformation();
		// The form size is stored in form units, not the scaled pixels.
		info.setFormSize(new Size(m_Document.getFrameAttrib().getFormWidth(), m_Document.getFrameAttrib().getFormHeight()));
		info.setModelEventListener(new Information.ModelEventListener() {
			@Override
			public void onModelEvent(ModelEventType type, Atom atom, Object param) {
				onModelEventProcess(type, atom, param);
			}
		});

		m_AtomViewControl = new AtomViewControl(this);
		setContentView(m_AtomViewControl);
		// Drawing comes first, then refreshAll and playAnimations act on the views it created.
		m_AtomViewControl.drawAtom(this, this, m_Document.getAtomList());
		m_AtomViewControl.refreshAll();
		m_AtomViewControl.playAnimations();
	}

	private String readForm() throws IOException
	{
		String path = getIntent().getStringExtra(EXTRA_FORM);
		// The extra is used as a file path exactly as given; without it the form comes from
		// assets.
		InputStream in = (null != path) ? new FileInputStream(path) : getAssets().open(BUNDLED_FORM);
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// The whole form is buffered and decoded as UTF-8 in one piece, so a multi-byte
			// character split across reads still decodes.
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) out.write(buffer, 0, n);
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
		finally
		{
			// Closed in finally, so the stream is released even when a read fails.
			in.close();
		}
	}

	private void onModelEventProcess(ModelEventType type, Atom atom, Object param)
	{
		switch (type)
		{
			case SHOW_TOAST:
				Toast.makeText(this, String.valueOf(param), Toast.LENGTH_SHORT).show();
				break;
			case OPEN_DOCUMENT_PICKER:
			{
				// Remembered before the picker starts, because the result arrives later in
				// onActivityResult and must be handed to this atom.
				m_RequestAtom = atom;
				Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("*/*");
				startActivityForResult(intent, REQUEST_DOCUMENT_PICKER);
				break;
			}
			case OPEN_IMAGEPOPUP:
			{
				m_RequestAtom = atom;
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_IMAGE_POPUP);
				break;
			}
			case OPEN_POSTAL:
			{
				// the postal search page in a dialog; its bridge dismisses the dialog when done
				Dialog dialog = new Dialog(this);
				// For this event the atom must be a PostalAtom; any other type fails this cast.
				dialog.setContentView(new PostalofAtom(this, (PostalAtom) atom, dialog));
				dialog.show();
				break;
			}
			// Other event types are ignored here.
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Atom atom = m_RequestAtom;
		// Cleared at once, so a later result, even after a cancelled pick, never reaches a stale
		// atom.
		m_RequestAtom = null;
		// The image view's result goes to the atom named by SCAN_VAR.
		if (REQUEST_IMAGE_VIEW == requestCode && null != data)
		{
			// For the image view the target comes from the result's SCAN_VAR extra, not from
			// m_RequestAtom; an unknown name gives no atom and the result is dropped below.
			atom = m_Document.getAtomByVarName(data.getStringExtra("SCAN_VAR"));
		}
		// A cancelled request, a result without data or a missing target changes nothing.
		if (RESULT_OK != resultCode || null == data || null == atom)
		{
			return;
		}
		try
		{
			// An existing file of the same name in the attach folder is overwritten.
			File file = new File(getFilesDir(), "attach/" + getDisplayName(data.getData()));
			byte[] bytes = copyToStorage(data.getData(), file);
			// Only attachment atoms also record the file path; every target atom gets the bytes
			// and a refresh.
			SmartAttachAtom attach = TypeX.convert(SmartAttachAtom.class, atom);
			if (null != attach) attach.setFilePath(file.getPath());
			atom.setValue(bytes);
			atom.refresh();
		}
		catch (IOException e)
		{
			// A read or write failure is shown as a toast, and the atom keeps its old value.
			Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	/** The content's file name: the provider's display name, else the URI's last segment. */
	private String getDisplayName(Uri uri)
	{
		// The URI's last segment is the fallback when the provider gives no display name.
		String name = uri.getLastPathSegment();
		Cursor cursor = getContentResolver().query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
		if (null != cursor)
		{
			if (cursor.moveToFirst() && null != cursor.getString(0)) name = cursor.getString(0);
			cursor.close();
		}
		// Keeps only the final name part, so "a/b.pdf" gives "b.pdf" and the file lands directly
		// in the attach folder.
		return new File(name).getName();
	}

	/** Copies the content into the file (its folder made when missing) and gives its bytes. */
	private byte[] copyToStorage(Uri uri, File file) throws IOException
	{
		// The whole content is held in memory first, so the same bytes can be written to the file
		// and returned.
		InputStream in = getContentResolver().openInputStream(uri);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try
		{
			byte[] chunk = new byte[8192];
			for (int n = in.read(chunk); n > 0; n = in.read(chunk)) buffer.write(chunk, 0, n);
		}
		finally
		{
			in.close();
		}
		// Creates the attach folder the first time it is needed.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try
		{
			buffer.writeTo(out);
		}
		finally
		{
			out.close();
		}
		return buffer.toByteArray();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		m_Lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		m_Lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
	}

	@Override
	protected void onPause()
	{
		m_Lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		m_Lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		// Each atom view gets onDestroyProc before the destroy event is sent and the activity is
		// destroyed.
		for (AtomBase atomBase : m_AtomViewControl.getAtomBaseMap().values())
		{
			atomBase.onDestroyProc();
		}
		m_Lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
		super.onDestroy();
	}

	/** Copies the files bundled in assets/deploy into the deploy path, where forms find them. */
	private void deployFiles() throws IOException
	{
		// Only the top-level names in assets/deploy are copied; a file already in the deploy path
		// is skipped, so an earlier copy is kept.
		for (String name : getAssets().list(DEPLOY_ASSETS))
		{
			File file = new File(FileLib.getDeployPath(), name);
			if (file.exists()) continue;
			try (InputStream in = getAssets().open(DEPLOY_ASSETS + "/" + name))
			{
				Files.copy(in, file.toPath());
			}
		}
	}
}
