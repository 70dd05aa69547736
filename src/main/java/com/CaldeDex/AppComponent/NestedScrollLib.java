package com.CaldeDex.AppComponent;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Decides whether a horizontally scrolling view inside a vertical scroll should keep a touch.
 */
public class NestedScrollLib
{
	private static float s_DownX = 0;
	private static float s_DownY = 0;

	/**
	 * Call it from a touch listener with every event of the gesture. ACTION_DOWN records where the
	 * finger went down. On ACTION_MOVE a mostly horizontal move that the view can still scroll
	 * (finger moving left scrolls towards the right end) makes the view's parent stop
	 * intercepting, and true is returned; otherwise the parent may intercept again and false is
	 * returned. Screen coordinates are used, so the view need not be the one that got the event.
	 */
	public static boolean calcIsScrollable(View view, MotionEvent event)
	{
		if (null == view || null == event) return false;

		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				s_DownX = event.getRawX();
				s_DownY = event.getRawY();
				return false;
			case MotionEvent.ACTION_MOVE:
			{
				float moveX = event.getRawX() - s_DownX;
				float moveY = event.getRawY() - s_DownY;
				boolean isScrollable = false;
				if (Math.abs(moveY) < Math.abs(moveX))
				{
					int direction = (moveX < 0) ? 1 : -1;
					isScrollable = view.canScrollHorizontally(direction);
				}
				ViewParent parent = view.getParent();
				if (null != parent)
				{
					parent.requestDisallowInterceptTouchEvent(isScrollable);
				}
				return isScrollable;
			}
			default:
				return false;
		}
	}
}
