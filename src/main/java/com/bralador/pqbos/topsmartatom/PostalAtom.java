package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.Atom.AtomCore.ActionAtom;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.Define.PQSerializeException;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * A postal search button. After the attribute it reads its postal info (the target names of the
 * postal code, road, lot and extra address); a click asks the activity to open the postal search
 * (ModelEventType.OPEN_POSTAL), whose page writes its choice into those targets.
 */
public class PostalAtom extends ActionAtom
{
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		m_PostalInfo.serialize(ar);
	}

	@Override
	public AtomBase createAtomBase(Context context, LifecycleOwner owner, ViewGroup parent)
	{
		AtomBase view = super.createAtomBase(context, owner, parent);
		Button button = new Button(context);
		button.setText(R.string.postal_search);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { clickProcess(); }
		});
		view.addView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}

	@Override
	public void clickProcess()
	{
		getInformation().raiseModelEvent(ModelEventType.OPEN_POSTAL, this, null);
		super.clickProcess();
	}
}
