package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.AppComponent.StringLib;
import com.CaldeDex.Atom.AtomCore.ActionAtom;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.bralador.pqbos.topsmartatom.control.SmartAttachofAtom;
import com.bralador.pqcore.topapp.CVariantX;

import java.io.File;

/**
 * Attachment: the value is the attached file's bytes (null when none), the path of its copy in
 * the app's storage is kept beside it. A tap or script action sets a request flag that the view
 * carries out on refresh. Script: action 100 open the file, 101 delete it; property 0/203 file
 * path (read only), 286 hidden, 251 enabled.
 */
public class SmartAttachAtom extends ActionAtom
{
	private String m_strFilePath = "";
	private boolean m_bClick = false;
	private boolean m_bFileOpen = false;
	private boolean m_bFileDelete = false;

	@Override
	public AtomBase createAtomBase(Context context, LifecycleOwner owner, ViewGroup parent)
	{
		SmartAttachofAtom view = new SmartAttachofAtom(context, owner, this);
		view.setTag(getProperVar());
		createShadowLayout(context, view, parent);
		view.createWindow();
		return view;
	}

	public String getFilePath()					{ return m_strFilePath; }
	public void setFilePath(String path)		{ m_strFilePath = path; }

	/** Removes the stored copy and clears the value. */
	public void deleteFilePath()
	{
		if (!StringLib.isEmpty(m_strFilePath)) new File(m_strFilePath).delete();
		m_strFilePath = "";
		setValue(null);
	}

	public boolean getIsClick()							{ return m_bClick; }
	public void setIsClick(boolean value)				{ m_bClick = value; }
	public boolean getIsExecuteFileOpen()				{ return m_bFileOpen; }
	public void setIsExecuteFileOpen(boolean value)		{ m_bFileOpen = value; }
	public boolean getIsExecuteFileDelete()				{ return m_bFileDelete; }
	public void setIsExecuteFileDelete(boolean value)	{ m_bFileDelete = value; }

	/** The view opens the picker (no file) or the file menu, then the click bindings run. */
	@Override
	public void clickProcess()
	{
		m_bClick = true;
		refresh();
		super.clickProcess();
	}

	@Override
	public int action(int dispID, CVariantX[] params, CVariantX ret)
	{
		switch (dispID)
		{
			case 100: m_bFileOpen = true; break;
			case 101: m_bFileDelete = true; break;
			default: return 3;
		}
		refresh();
		return 0;
	}

	@Override
	public int getProperty(int dispID, CVariantX[] params, CVariantX ret)
	{
		switch (dispID)
		{
			case 0:
			case 203: ret.setValue(m_strFilePath); return 0;
			case 286: return get_GdiProperty(286, params, ret);
			case 251: return get_AtomProperty(251, params, ret);
			default: return 3;
		}
	}

	@Override
	public int setProperty(int dispID, CVariantX[] params, CVariantX ret)
	{
		switch (dispID)
		{
			case 0:
			case 203: return set_NULL_EX(203, params, ret);
			case 286: return set_GdiProperty(286, params, ret);
			case 251: return set_AtomProperty(251, params, ret);
			default: return 3;
		}
	}
}
