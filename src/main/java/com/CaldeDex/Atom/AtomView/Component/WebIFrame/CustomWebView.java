package com.CaldeDex.Atom.AtomView.Component.WebIFrame;

import android.content.Context;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.CaldeDex.AppComponent.StringLib;
import com.CaldeDex.Atom.AtomView.Listener.NotifyScriptEventListener;
import com.bralador.pqcore.topapp.CVariantX;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * WebView of the web frame and YouTube atoms: loads an address or HTML text, runs JavaScript,
 * answers HTTP basic authorization with the given account and gives the page a bridge
 * ("PQScript") that calls the atom's script listener.
 */
public class CustomWebView extends WebView
{
	public static final String SCRIPT_BRIDGE = "PQScript";

	private String m_strHtmlTag = "";
	private String m_strAuthHost, m_strAuthUser, m_strAuthPassword;

	public CustomWebView(Context context)
	{
		super(context);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm)
			{
				// An empty host answers every host
				if (null != m_strAuthUser && (StringLib.isEmpty(m_strAuthHost) || m_strAuthHost.equalsIgnoreCase(host)))
					handler.proceed(m_strAuthUser, m_strAuthPassword);
				else
					super.onReceivedHttpAuthRequest(view, handler, host, realm);
			}
		});
	}

	/** Loads an address (anything with a scheme), HTML text (starting with '<') or, for "", about:blank. */
	public void setHtmlPath(String path)
	{
		m_strHtmlTag = StringLib.toString(path);
		String text = m_strHtmlTag.trim();
		if (text.startsWith("<"))
			loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
		else
			loadUrl(text.isEmpty() ? "about:blank" : text);
	}

	/** The address or HTML text last given to setHtmlPath. */
	public String getHtmlTag()	{ return m_strHtmlTag; }

	public void setJscript(String script)
	{
		evaluateJavascript(StringLib.toString(script), null);
	}

	public void setDisplayZoomControls(boolean visible)
	{
		getSettings().setSupportZoom(visible);
		getSettings().setBuiltInZoomControls(visible);
		getSettings().setDisplayZoomControls(visible);
	}

	/** The account given to the host's basic authorization request ("" host: any host). */
	public void setEnableBasicAuthorization(String host, String userID, String password)
	{
		m_strAuthHost = host;
		m_strAuthUser = StringLib.toString(userID);
		m_strAuthPassword = StringLib.toString(password);
	}

	public void setNotifyScriptEventListener(NotifyScriptEventListener listener)
	{
		addJavascriptInterface(new ScriptBridge(listener), SCRIPT_BRIDGE);
	}

	/** The page calls PQScript.callScript(messageType, JSON array of arguments). */
	public static class ScriptBridge
	{
		private final NotifyScriptEventListener m_Listener;

		ScriptBridge(NotifyScriptEventListener listener)	{ m_Listener = listener; }

		@JavascriptInterface
		public void callScript(int messageType, String jsonArgs) throws JSONException
		{
			JSONArray array = new JSONArray(StringLib.isEmpty(jsonArgs) ? "[]" : jsonArgs);
			CVariantX[] args = new CVariantX[array.length()];
			for (int i = 0; i < args.length; i++) args[i] = new CVariantX(array.get(i));
			m_Listener.onNotifyScriptEventListener(messageType, args);
		}
	}
}
