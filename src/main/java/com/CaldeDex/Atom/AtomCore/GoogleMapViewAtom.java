/*
 * Creates the Google map view for this atom and reuses MapViewAtom's serialization unchanged. The
 * view is tagged, shadowed in the parent and given its window only when the attributes convert to
 * GoogleMapViewAttrib.
 */
package com.CaldeDex.Atom.AtomCore;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomAttrib.GoogleMapViewAttrib;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.Atom.AtomView.GoogleMapViewOfAtom;
import com.CaldeDex.Define.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class GoogleMapViewAtom extends MapViewAtom
{
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}
	
	@Override
	public AtomBase createAtomBase(Context context, LifecycleOwner owner, ViewGroup parent)
	{
		GoogleMapViewOfAtom	mapview = new GoogleMapViewOfAtom(context, owner, this);

		GoogleMapViewAttrib	attrib = TypeX.convert(GoogleMapViewAttrib.class, getAttrib());
		// If the conversion yields null, the bare view is returned with no tag, no shadow layout
		// and no window.
		if (attrib != null)
		{
			mapview.setTag(attrib.getProperVar());

			// 그림자부터 생성해야 한다.
			createShadowLayout(context, mapview, parent);
			
			// 최대한 나중에 생성해야 한다...
			mapview.createWindow();
		}

		return mapview;
	}
}
