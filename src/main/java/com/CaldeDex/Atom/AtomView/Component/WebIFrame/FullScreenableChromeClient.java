/*
 * Puts the page's custom view straight onto the activity's decor view, covering its content, and
 * removes it when the page asks. Only one custom view is held at a time.
 */
package com.CaldeDex.Atom.AtomView.Component.WebIFrame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/** Shows a page's full-screen view (a video) over the whole activity until the page ends it. */
public class FullScreenableChromeClient extends WebChromeClient
{
	private final Activity m_Activity;
	private View m_CustomView;
	private CustomViewCallback m_Callback;

	public FullScreenableChromeClient(Activity activity)
	{
		m_Activity = activity;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback)
	{
		// A second request while one is shown is refused at once by telling its callback the view
		// was hidden, so the first view stays.
		if (null != m_CustomView)
		{
			callback.onCustomViewHidden();
			return;
		}
		m_CustomView = view;
		m_Callback = callback;
		((ViewGroup) m_Activity.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onHideCustomView()
	{
		// A hide with nothing shown is ignored. Otherwise the field is cleared so a later show
		// works, and the saved callback tells the WebView the view is gone.
		if (null == m_CustomView) return;
		((ViewGroup) m_Activity.getWindow().getDecorView()).removeView(m_CustomView);
		m_CustomView = null;
		m_Callback.onCustomViewHidden();
	}
}
