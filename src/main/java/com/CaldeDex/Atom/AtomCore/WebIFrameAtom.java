/*
 * Script actions only record requests: each one sets its own pending flag, plus any text it needs,
 * and calls onPropertyChanged. Several requests can therefore be pending at once. Properties 251,
 * 300 and 301 go to the base atom handler under the same ID. Property 111 is read through the
 * click listener, and page events enter through executeScript into executeScriptEvent.
 */
package com.CaldeDex.Atom.AtomCore;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.Atom.AtomView.Listener.NotifyScriptEventListener;
import com.CaldeDex.Atom.AtomView.WebIFrameofAtom;
import com.bralador.pqcore.topapp.CVariantX;

/**
 * A web frame whose value is the address it shows. Script: get/set 0/203 value (address),
 * 286 hidden, 251 enabled, 300/301 position, 110 zoom controls visible; get 111 the address or
 * HTML text shown. Actions (requests the view carries out on refresh): 100 move to the value's
 * address (an argument becomes the value first), 101 previous page, 102 next page, 103 load HTML
 * text, 104 run JavaScript, 105 basic authorization (host, user, password), 306 focus.
 * Events: the number the page passes to PQScript.callScript, with the page's arguments.
 */
public class WebIFrameAtom extends ActionAtom
{
	/**
	 * Pending request flags, false by default; each is true from its action until its setter
	 * clears it.
	 */
	private boolean m_IsMove, m_IsPrevMove, m_IsNextMove, m_IsHtmlTag, m_IsJavaScript, m_IsBasicAuthorization;
	private boolean m_IsZoomControlVisible = false;
	/**
	 * Arguments of the last 103, 104 and 105 actions. A later call overwrites them, and a missing
	 * argument becomes empty text.
	 */
	private String m_strHtmlTag = "", m_strJavaScript = "", m_strHost = "", m_strUserID = "", m_strPassword = "";
	/**
	 * Null until setAtomClickListener is called; until then property 111 reads as empty text.
	 */
	private NotifyScriptEventListener m_AtomClickListener = null;

	@Override
	public AtomBase createAtomBase(Context context, LifecycleOwner owner, ViewGroup parent)
	{
		WebIFrameofAtom view = new WebIFrameofAtom(context, owner, this);
		view.setTag(getProperVar());
		createShadowLayout(context, view, parent);
		view.createWindow();
		return view;
	}

	/** Runs the form's bindings for the page's event with the page's arguments. */
	public void executeScript(int messageType, CVariantX[] args)
	{
		executeScriptEvent(messageType, args);
	}

	public void setAtomClickListener(NotifyScriptEventListener listener)	{ m_AtomClickListener = listener; }

	private static String arg(CVariantX[] params, int index)
	{
		// A null or short params array gives empty text instead of an index error. For example,
		// action 105 with only a host leaves user and password empty.
		return (null != params && index < params.length) ? params[index].toStringX() : "";
	}

	@Override
	public int action(int dispID, CVariantX[] params, CVariantX ret)
	{
		switch (dispID)
		{
			case 100:
				// Without an argument the current value is kept, so the move goes to the address
				// already held.
				if (null != params && params.length > 0) setValue(params[0].toStringX());
				m_IsMove = true;
				break;
			case 101: m_IsPrevMove = true; break;
			case 102: m_IsNextMove = true; break;
			case 103: m_strHtmlTag = arg(params, 0); m_IsHtmlTag = true; break;
			case 104: m_strJavaScript = arg(params, 0); m_IsJavaScript = true; break;
			case 105:
				m_strHost = arg(params, 0);
				m_strUserID = arg(params, 1);
				m_strPassword = arg(params, 2);
				m_IsBasicAuthorization = true;
				break;
			// Focus returns the base handler's result directly and sets no flag, so it skips the
			// onPropertyChanged below.
			case 306: return set_AtomProperty(306, params, ret);
			default: return 3;
		}
		// Reached by every flag-setting case, so each request is followed by one notice.
		onPropertyChanged();
		return 0;
	}

	@Override
	public int getProperty(int dispID, CVariantX[] params, CVariantX ret)
	{
		switch (dispID)
		{
			case 0:
			// Reads the display value, while writes store through setValue.
			case 203: ret.setValue(getDisplayValue()); return 0;
			case 286: return get_GdiProperty(286, params, ret);
			case 251:
			case 300:
			// dispID is passed unchanged because these IDs have no short alias here.
			case 301: return get_AtomProperty(dispID, params, ret);
			case 110: ret.setValue(m_IsZoomControlVisible); return 0;
			case 111: ret.setValue(null != m_AtomClickListener ? m_AtomClickListener.getHtmlTagProcess() : ""); return 0;
			default: return 3;
		}
	}

	@Override
	public int setProperty(int dispID, CVariantX[] params, CVariantX ret)
	{
		switch (dispID)
		{
			case 0:
			// Only the value and zoom cases fall through to the shared notice below; the handler
			// cases return first.
			case 203: setValue(ret.toStringX()); break;
			case 286: return set_GdiProperty(286, params, ret);
			case 251:
			case 300:
			case 301: return set_AtomProperty(dispID, params, ret);
			case 110: m_IsZoomControlVisible = ret.toBoolean(); break;
			// Writes to 111 are passed to set_NULL_EX rather than stored.
			case 111: return set_NULL_EX(dispID, params, ret);
			default: return 3;
		}
		onPropertyChanged();
		return 0;
	}

	/**
	 * These setters are the only way the pending flags get cleared; nothing else in this class
	 * resets them.
	 */
	public boolean getIsMove()						{ return m_IsMove; }
	public void setIsMove(boolean value)			{ m_IsMove = value; }
	public boolean getIsPrevMove()					{ return m_IsPrevMove; }
	public void setIsPrevMove(boolean value)		{ m_IsPrevMove = value; }
	public boolean getIsNextMove()					{ return m_IsNextMove; }
	public void setIsNextMove(boolean value)		{ m_IsNextMove = value; }
	public boolean getIsHtmlTag()					{ return m_IsHtmlTag; }
	public void setIsHtmlTag(boolean value)			{ m_IsHtmlTag = value; }
	public boolean getIsJavaScript()				{ return m_IsJavaScript; }
	public void setIsJavaScript(boolean value)		{ m_IsJavaScript = value; }
	public boolean getIsBasicAuthorization()		{ return m_IsBasicAuthorization; }
	public void setIsBasicAuthorization(boolean value)	{ m_IsBasicAuthorization = value; }
	public boolean getIsZoomControlVisible()		{ return m_IsZoomControlVisible; }
	public String getHtmlTag()						{ return m_strHtmlTag; }
	public String getJavaScript()					{ return m_strJavaScript; }
	public String getHost()							{ return m_strHost; }
	public String getUserID()						{ return m_strUserID; }
	public String getPassword()						{ return m_strPassword; }
}
