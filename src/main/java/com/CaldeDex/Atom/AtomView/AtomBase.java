package com.CaldeDex.Atom.AtomView;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.Atom.AtomAttrib.ObjectAttrib;
import com.CaldeDex.Atom.AtomCore.Atom;
import com.bralador.pqcore.library.lightGdi.Color;

/**
 * The view of one atom: a FrameLayout placed at the atom's rectangle. createWindow runs
 * initStyle, initEvent and refresh; refresh applies the shared properties (hidden, enabled,
 * bounds, background) and subclasses add their own after super.refresh().
 */
public class AtomBase extends FrameLayout
{
	public interface OnAtomSizeChangedListener
	{
		void onAtomSizeChanged(AtomBase atomBase, int width, int height);
	}

	protected Atom m_AtomCore;
	protected boolean m_IsCreated = false;
	protected LifecycleOwner m_LifecycleOwner;
	private OnAtomSizeChangedListener m_SizeChangedListener = null;
	private float m_BeforeRotation = 0;

	public AtomBase(Context context, LifecycleOwner lifecycleOwner, Atom atom)
	{
		super(context);
		m_AtomCore = atom;
		m_LifecycleOwner = lifecycleOwner;
	}

	public Atom getAtomCore()	{ return m_AtomCore; }

	public void createWindow()
	{
		initStyle();
		initEvent();
		refresh();
	}

	protected void initStyle()
	{
		ObjectAttrib attrib = m_AtomCore.getAttrib();
		if (null != attrib)
		{
			Color brush = attrib.getBrush(attrib.getBrushKey());
			if (null != brush)
			{
				setBackgroundColor(brush.getARGB());
			}
		}
	}

	protected void initEvent()
	{
	}

	public void refresh()
	{
		ObjectAttrib attrib = m_AtomCore.getAttrib();
		if (null != attrib)
		{
			setVisibility(attrib.isHidden() ? View.GONE : View.VISIBLE);
			setEnabled(!attrib.isDisable());
		}
		applyBounds();
	}

	public void refreshAtomProperty()
	{
	}

	/** Refreshes the view of a sub-atom by name and row; only multi-data views have any. */
	public void refresh(String atomName, int row)
	{
	}

	/** Asks for a refresh of this view, as its data changed. */
	public void needRefresh()
	{
		refresh();
	}

	/** The view of a sub-atom by name; only container views have any. */
	public AtomBase getAtomBase(String atomName)
	{
		return null;
	}

	public void onDestroyProc()
	{
	}

	/** Moves and sizes this view to the atom's rectangle and tells the size listener. */
	public void applyBounds()
	{
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp instanceof ViewGroup.MarginLayoutParams)
		{
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lp;
			boolean resized = params.width != m_AtomCore.getWidth() || params.height != m_AtomCore.getHeight();
			if (resized || params.leftMargin != m_AtomCore.getX() || params.topMargin != m_AtomCore.getY())
			{
				params.width = m_AtomCore.getWidth();
				params.height = m_AtomCore.getHeight();
				params.leftMargin = m_AtomCore.getX();
				params.topMargin = m_AtomCore.getY();
				setLayoutParams(params);
				if (resized && null != m_SizeChangedListener)
				{
					m_SizeChangedListener.onAtomSizeChanged(this, params.width, params.height);
				}
			}
		}
	}

	public void setOnAtomSizeChangedListener(OnAtomSizeChangedListener listener)	{ m_SizeChangedListener = listener; }

	// Animation support
	public float getBeforeRotation()			{ return m_BeforeRotation; }
	public void setBeforeRotation(float value)	{ m_BeforeRotation = value; }

	/** Clips what this view draws (its background too) to the rectangle; null draws it whole. */
	public void setClipRect(Rect rect)
	{
		setClipBounds(rect);
	}

	/** The offset a shake animation moves the view by (ObjectAnimator property "aniWithViewPosition"). */
	public PointF getAniWithViewPosition()			{ return new PointF(getTranslationX(), getTranslationY()); }
	public void setAniWithViewPosition(PointF point)
	{
		setTranslationX(point.x);
		setTranslationY(point.y);
	}
}
