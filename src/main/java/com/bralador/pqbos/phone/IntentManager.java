package com.bralador.pqbos.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bralador.lib.library.FileLib;

import java.io.File;

/**
 * Hands files to other apps.
 */
public class IntentManager
{
	/** MIME by document type: 0 Excel, 1 Word, 2 PowerPoint, 3 other file, 4 PDF. */
	private static final String[] DOCUMENT_MIMES = {
		"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
		"application/vnd.openxmlformats-officedocument.wordprocessingml.document",
		"application/vnd.openxmlformats-officedocument.presentationml.presentation",
		"*/*",
		"application/pdf" };

	private final Context m_Context;

	public IntentManager(Context context)
	{
		m_Context = context;
	}

	/**
	 * Opens the file in another app: a view intent with the type's MIME and a content URI that
	 * the app may read, through a chooser. A file outside the app's shared folders is printed.
	 */
	public void openExternDocument(int type, String path)
	{
		Uri uri;
		try
		{
			uri = FileLib.getFileUri(new File(path), true);
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
			return;
		}
		String mime = (0 <= type && type < DOCUMENT_MIMES.length) ? DOCUMENT_MIMES[type] : "*/*";
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, mime);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		m_Context.startActivity(Intent.createChooser(intent, null));
	}
}
