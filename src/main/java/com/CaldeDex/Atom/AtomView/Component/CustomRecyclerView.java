package com.CaldeDex.Atom.AtomView.Component;

import android.content.Context;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that tells a listener of every touch it is given, and keeps a touch that starts
 * on it from the scrolling parents while it can scroll itself in its direction (vertical or
 * horizontal), or while block search is on: then the block is one page that cannot scroll and the
 * listener pages on to the next block with the touches.
 */
public class CustomRecyclerView extends RecyclerView
{
	public interface DispatchTouchListener
	{
		void onDispatchTouchEvent(MotionEvent ev);
	}

	private DispatchTouchListener m_DispatchTouchListener = null;
	private boolean m_bBlockSearch = false;
	private boolean m_bVerticalScroll = false;
	private boolean m_bHorizontalScroll = false;

	public CustomRecyclerView(Context context)
	{
		super(context);
	}

	public void setDispatchTouchListener(DispatchTouchListener listener)	{ m_DispatchTouchListener = listener; }
	public void setIsBlockSearch(boolean value)			{ m_bBlockSearch = value; }
	public void setIsVerticalScroll(boolean value)		{ m_bVerticalScroll = value; }
	public void setIsHorizontalScroll(boolean value)	{ m_bHorizontalScroll = value; }

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		if (null != m_DispatchTouchListener)
		{
			m_DispatchTouchListener.onDispatchTouchEvent(ev);
		}
		if (MotionEvent.ACTION_DOWN == ev.getActionMasked() && null != getParent())
		{
			boolean canScroll = (m_bVerticalScroll && (canScrollVertically(1) || canScrollVertically(-1)))
					|| (m_bHorizontalScroll && (canScrollHorizontally(1) || canScrollHorizontally(-1)));
			getParent().requestDisallowInterceptTouchEvent(canScroll || m_bBlockSearch);
		}
		return super.dispatchTouchEvent(ev);
	}
}
