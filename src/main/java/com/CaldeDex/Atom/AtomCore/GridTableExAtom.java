/*
 * Creates the grid table view for this atom and routes script calls for it. Actions are treated as
 * property reads: dispatch IDs 0 and 286 go to the GDI property handlers, and all other IDs go to
 * Look.
 */
package com.CaldeDex.Atom.AtomCore;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomAttrib.GridTableExAttrib;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.Atom.AtomView.GridTableExofAtom;
import com.CaldeDex.Define.PQSerializeException;
import com.bralador.pqbos.topatom.Look;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class GridTableExAtom extends Look
{
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}
	
	@Override
	public AtomBase createAtomBase(Context context, LifecycleOwner owner, ViewGroup parent)
	{
		GridTableExofAtom view = new GridTableExofAtom(context, owner, this);
		
		GridTableExAttrib attrib = TypeX.convert(GridTableExAttrib.class, getAttrib());
		// If the conversion yields null, the bare view is returned with no tag, no shadow layout
		// and no window.
		if (attrib != null)
		{
			view.setTag(attrib.getProperVar());

			// 그림자부터 생성해야 한다.
			createShadowLayout(context, view, parent);

			// 최대한 나중에 생성해야 한다...
			view.createWindow();
		}

		return view;
	}
	
	@Override
	public int action(int dispID, CVariantX[] pParams, CVariantX pReturn) throws PQScriptException 
	{
		// Every action is served as a property read, so an action ID behaves exactly like the same
		// ID passed to getProperty.
		return getProperty(dispID, pParams, pReturn);
	}
	
	@Override
	public int getProperty(int dispID, CVariantX[] pParams, CVariantX pReturn) throws PQScriptException
	{
		switch (dispID)
		{
		// ID 0 falls through to 286, so a read of ID 0 returns property 286.
		case 0:
		case 286: return get_GdiProperty(286, pParams, pReturn);
		default: return super.getProperty(dispID, pParams, pReturn);
		}
	}
	
	@Override
	public int setProperty(int dispID, CVariantX[] pParams, CVariantX pReturn) throws PQScriptException
	{
		switch (dispID)
		{
		// As in getProperty, ID 0 falls through and writes property 286.
		case 0:
		case 286: return set_GdiProperty(286, pParams, pReturn);
		default: return super.setProperty(dispID, pParams, pReturn);
		}
	}
}
