package com.bralador.pqbos.topatom.control.signal;

import android.webkit.MimeTypeMap;

/**
 * MIME types of file extensions, for the viewers a file is handed to.
 */
public class MimeOpener
{
	/** The type of the extension (without the dot); the any-type wildcard when unknown. */
	public String getMimeType(String ext)
	{
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		return (null != type) ? type : "*/*";
	}
}
