/*
 * Shows a fixed remote web page inside a WebView built for a PostalAtom, along with that atom's
 * attributes and a dialog. The constructor stores these and then calls initWebView, which sets up
 * the client and settings and loads the page. Script on the page can call back into a
 * WebPostalAppInterface that receives the same context, atom and dialog.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.CaldeDex.ModelDoc.LightJDoc;
import com.bralador.pqbos.topsmartatom.PostalAtom;
import com.bralador.pqbos.topsmartatom.PostalAttrib;
import com.bralador.pqbos.topsmartatom.control.common.WebPostalAppInterface;

public class PostalofAtom extends WebView {

    LightJDoc objDoc;
    PostalAtom objAtom;
    PostalAttrib objAttrib;

    private Context m_objContext;
    private WebView m_webView;
    private Dialog m_dialog;

    public PostalofAtom(Context context, PostalAtom atom, Dialog dialog) {
        super(context);
        objAtom = atom;
        m_objContext = context;
        m_webView = this;
        m_dialog = dialog;
        objAttrib = (PostalAttrib) atom.getAttrib();

        initWebView();
    }

    protected void initWebView() {
        // shouldOverrideUrlLoading returns true for every link, so the view never navigates away
        // from the loaded page; the page-start and page-finish hooks do nothing.
        WebViewClient client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        };

        m_webView.setWebViewClient(client);
        WebSettings ws = m_webView.getSettings();
        ws.setJavaScriptEnabled(true);
        // The bridge is registered before loadUrl so that the page's script finds it as
        // postalCallForm from the first load; it relies on JavaScript, which is enabled just
        // above.
        m_webView.addJavascriptInterface(new WebPostalAppInterface(m_objContext,objAtom,m_dialog),"postalCallForm");
        ws.setLoadsImagesAutomatically(true);
        ws.setSupportZoom(true);
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setBuiltInZoomControls(true);
        // LOAD_NO_CACHE makes each load fetch the page from the network instead of a cached copy.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setAllowFileAccess(true);
        ws.setLoadsImagesAutomatically(true);
        ws.setDomStorageEnabled(true);

        ws.setDomStorageEnabled(true);
        // 웹뷰 실행, 특정 웹페이지 URL
        m_webView.loadUrl("https://www.postal-form.example/PostalPage2.html");

    }
}
