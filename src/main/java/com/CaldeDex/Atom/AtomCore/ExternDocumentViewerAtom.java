package com.CaldeDex.Atom.AtomCore;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.AppComponent.StringLib;
import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomAttrib.ExternDocumentViewerAttrib;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.Atom.AtomView.ExternDocumentViewerofAtom;
import com.bralador.lib.library.FileLib;

/**
 * An external document: its value is the file (a path relative to the project folder, or
 * absolute). The attribute gives the type (0 Excel, 1 Word, 2 PowerPoint, 3 other file, 4 PDF).
 */
public class ExternDocumentViewerAtom extends Atom
{
	@Override
	public AtomBase createAtomBase(Context context, LifecycleOwner owner, ViewGroup parent)
	{
		ExternDocumentViewerofAtom view = new ExternDocumentViewerofAtom(context, owner, this);
		view.setTag(getProperVar());
		createShadowLayout(context, view, parent);
		view.createWindow();
		return view;
	}

	public int getDocumentType()
	{
		ExternDocumentViewerAttrib attrib = TypeX.convert(ExternDocumentViewerAttrib.class, getAttrib());
		return (null != attrib) ? attrib.getDocumentType() : 3;
	}

	/** The absolute path of the value's file. */
	public String getDocumentPath()	{ return FileLib.getRealFilepath(StringLib.toString(getValue())); }

	/** The file name of the value, without its folder. */
	public String getDocumentName()
	{
		String path = getDocumentPath();
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
