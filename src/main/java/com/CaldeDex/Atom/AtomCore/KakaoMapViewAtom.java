/*
 * Creates the Kakao map view for this atom and reuses MapViewAtom's serialization unchanged. The
 * view is tagged, shadowed in the parent and given its window only when the attributes convert to
 * KakaoMapViewAttrib.
 */
package com.CaldeDex.Atom.AtomCore;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomAttrib.KakaoMapViewAttrib;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.Atom.AtomView.KakaoMapViewofAtom;
import com.CaldeDex.Define.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class KakaoMapViewAtom extends MapViewAtom
{
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}
	
	@Override
	public AtomBase createAtomBase(Context context, LifecycleOwner owner, ViewGroup parent)
	{
		KakaoMapViewofAtom	mapview = new KakaoMapViewofAtom(context, owner, this);

		KakaoMapViewAttrib	attrib = TypeX.convert(KakaoMapViewAttrib.class, getAttrib());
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
