package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomCore.TabViewAtom;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.bralador.pqbos.topsmartatom.control.SlidingViewofAtom;
import com.bralador.pqcore.topapp.CVariantX;

/**
 * A panel sliding from one edge, showing the atoms of its first tab item. Its sliding state is 0
 * shadow, 1 anchor or 2 full (maximum) size; it opens at the anchor. Script: 110 sliding state
 * (get and set; setting animates the panel there).
 */
public class SlidingViewAtom extends TabViewAtom
{
	/** Release speed (pixels per ms along the sliding axis) from which a release is a fling. */
	public static final float FLING_VELOCITY = 0.5f;

	private int m_nSlidingViewState = 1;

	@Override
	public AtomBase createAtomBase(Context context, LifecycleOwner owner, ViewGroup parent)
	{
		SlidingViewofAtom view = new SlidingViewofAtom(context, owner, this);
		view.setTag(getProperVar());
		// The panel keeps its full size inside a box that the view resizes. The box sits in a holder
		// at the atom's rectangle with its bottom right corner fixed, so a bottom (0) or right (2)
		// panel grows from that edge; the box is scrolled by the rectangle's corner, so the panel
		// keeps the atom's place in its layout params and shows its top left part.
		FrameLayout holder = new FrameLayout(context);
		FrameLayout box = new FrameLayout(context);
		holder.addView(box, new FrameLayout.LayoutParams(getWidth(), getHeight(), Gravity.BOTTOM | Gravity.RIGHT));
		box.scrollTo(getX(), getY());
		createShadowLayout(context, view, box);
		parent.addView(holder, new FrameLayout.LayoutParams((FrameLayout.LayoutParams) view.getLayoutParams()));
		view.setSuperView(box);
		view.createWindow();
		return view;
	}

	public int getSlidingViewState()			{ return m_nSlidingViewState; }
	public void setSlidingViewState(int value)	{ m_nSlidingViewState = value; }

	/**
	 * Picks the state for a release at the given visible size (pixels). A fling towards opening
	 * goes to the first state larger than the size, one towards closing to the last state smaller
	 * than it; a slower release goes to the nearest state.
	 */
	public void calcViewState(int size, float vertVelo, float horzVelo)
	{
		SlidingViewAttrib attrib = TypeX.convert(SlidingViewAttrib.class, getAttrib());
		int[] sizes = { attrib.getShadowSize(), attrib.getAnchorSize(), attrib.getMaxSize() };
		int direction = attrib.getSlidingDirection();
		// Speed towards opening: a bottom panel opens upwards, a top one downwards, a left one to
		// the right and a right one to the left.
		float opening = (0 == direction) ? -vertVelo : (3 == direction) ? vertVelo : (1 == direction) ? horzVelo : -horzVelo;
		int below = 0;
		int notAbove = 0;
		int nearest = 0;
		for (int i = 0; i < sizes.length; i++)
		{
			if (sizes[i] < size) below++;
			if (sizes[i] <= size) notAbove++;
			if (Math.abs(sizes[i] - size) < Math.abs(sizes[nearest] - size)) nearest = i;
		}
		if (opening > FLING_VELOCITY) m_nSlidingViewState = Math.min(2, notAbove);
		else if (opening < -FLING_VELOCITY) m_nSlidingViewState = Math.max(0, below - 1);
		else m_nSlidingViewState = nearest;
	}

	@Override
	public int getProperty(int dispID, CVariantX[] params, CVariantX ret)
	{
		if (110 != dispID) return 3;
		ret.setValue(m_nSlidingViewState);
		return 0;
	}

	@Override
	public int setProperty(int dispID, CVariantX[] params, CVariantX ret)
	{
		if (110 != dispID) return 3;
		m_nSlidingViewState = ret.toInt();
		onPropertyChanged();
		return 0;
	}
}
