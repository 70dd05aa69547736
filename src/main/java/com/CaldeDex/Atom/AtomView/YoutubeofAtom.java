/*
 * Plays a list of YouTube videos in the atom's area by loading an HTML player page into a
 * CustomWebView. The page is built from a cached asset template. Its placeholders are filled with
 * the atom's escaped video IDs and its autoplay, loop and control-bar settings, and the page is
 * reloaded only when that text changes. Play requests from the YoutubeAtom core become javascript:
 * URL calls into the page. The page reports current and total time back through the AndroidBridge
 * object registered as Android, which writes them both to this view and to the core.
 */
package com.CaldeDex.Atom.AtomView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.AppComponent.StringLib;
import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomAttrib.YoutubeAttrib;
import com.CaldeDex.Atom.AtomCore.YoutubeAtom;
import com.CaldeDex.Atom.AtomView.Component.WebIFrame.CustomWebView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

public class YoutubeofAtom extends AtomBase {
    private CustomWebView m_WebView;
    /**
     * Last page HTML loaded; loadMainPage compares against it to avoid reloading the player.
     */
    private String m_strHtmlData = "";
    /**
     * Player template, read once from the YouTubeVideoPlayer.html asset and reused for every page
     * build.
     */
    private String m_strMainHtml = "";
    /**
     * Last known play position, written both by refreshAtomProperty and by the page's callbacks
     * through AndroidBridge.
     */
    private double m_dTimePosition = 0;
    /**
     * Total time last reported by the page; getTotalTime resets it to 0 before asking.
     */
    private double m_dTotalTime = 0;

    public YoutubeofAtom(Context context, LifecycleOwner lifecycleOwner, YoutubeAtom atomCore) {
        super(context, lifecycleOwner, atomCore);

        // WebView declaration
        m_WebView = new CustomWebView(context);
        m_WebView.setLayoutParams(new FrameLayout.LayoutParams(m_AtomCore.getWidth(), m_AtomCore.getHeight()));
        addView(m_WebView);

        m_IsCreated = true;
    }

    @Override
    protected void initStyle()
    {
        super.initStyle();

        // Enable Chrome Debug&Inspect
        CustomWebView.setWebContentsDebuggingEnabled(true);
        // Clearing with true also removes cached disk files, so each style init starts the page
        // from an empty cache.
        m_WebView.clearCache(true);
        m_WebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });


        WebSettings webSettings = m_WebView.getSettings();
        //Activate JavaScript, Javascript Alert, Media Authorization
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        // Activate Zoom
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Activate plugins
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Set File Authorization: scripts of the player page (a file URL) read no files and no other origins
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        // Cookies are accepted, and third-party cookies are accepted for this view as well.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(m_WebView, true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        // Additional Setting for Local Video
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // JSInterface Binding
        m_WebView.addJavascriptInterface(new AndroidBridge(), "Android");
        // Allow media playback without a user gesture
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        // Replaces the WebView's default user agent with a fixed desktop Linux browser string for
        // every request this view makes.
        webSettings.setUserAgentString("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/64.0.3282.137 Safari/537.36");

        // Loading comes last, after all settings and the bridge are in place, so the first page
        // already runs with them.
        loadMainPage();
    }

    public void loadMainPage() {
        try {
            YoutubeAtom atomCore = TypeX.convert(YoutubeAtom.class, m_AtomCore);
            YoutubeAttrib youtubeAttrib = TypeX.convert(YoutubeAttrib.class, m_AtomCore.getAttrib());

            // The template is read only while the cache is empty, and its bytes are decoded with
            // the platform default charset.
            if (m_strMainHtml.equals("")) {
                InputStream tempStream = getContext().getAssets().open("YouTubeVideoPlayer.html");
                int byteCountTemp;
                byteCountTemp = tempStream.available();
                byte[] byteBuffer = new byte[byteCountTemp];
                tempStream.read(byteBuffer);
                tempStream.close();

                m_strMainHtml = new String(byteBuffer);
            }
            ArrayList<String> tempPlayList = youtubeAttrib.getVideoIDList();
            String pageHtml = getPageHtml(tempPlayList);

            // reload only a changed page, so a refresh does not restart the player
            if(pageHtml != null && !pageHtml.equals(m_strHtmlData)) {
                m_strHtmlData = pageHtml;
                // The asset file itself is the base URL, so relative references in the page
                // resolve inside the app assets.
                m_WebView.loadDataWithBaseURL("file:///android_asset/YouTubeVideoPlayer.html", pageHtml, "text/html; charset=utf-8", "UTF-8", "");
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void refresh() {
        // The page is rebuilt before the base refresh and the request handling, so play commands
        // go to the current page.
        loadMainPage();
        super.refresh();
        refreshAtomProperty();
    }

    /** Carries out the atom's play requests, clearing each once done, and a newly set time position. */
    @Override
    public void refreshAtomProperty() {
        YoutubeAtom atom = TypeX.convert(YoutubeAtom.class, m_AtomCore);
        if (atom.getIsPrevPlay()) { atom.setIsPrevPlay(false); prevPlay(); }
        if (atom.getIsNextPlay()) { atom.setIsNextPlay(false); nextPlay(); }
        if (atom.getIsPlay()) { atom.setIsPlay(false); play(); }
        if (atom.getIsPause()) { atom.setIsPause(false); pause(); }
        if (atom.getIsStop()) { atom.setIsStop(false); stop(); }
        // A position the page reports through AndroidBridge updates this field and the core
        // together, so it compares equal here and causes no seek back. Only a position set on the
        // core from elsewhere triggers setCurrentTime.
        if (atom.getTimePosition() != m_dTimePosition) {
            m_dTimePosition = atom.getTimePosition();
            setTimePosition(m_dTimePosition);
        }
    }

    public void prevPlay() {
        // Each control method runs a function of the loaded player page by loading a javascript:
        // URL; nothing is returned to Java.
        m_WebView.loadUrl("javascript:prevVideo()");
    }

    public void nextPlay() {
        m_WebView.loadUrl("javascript:nextVideo()");
    }

    public void play() {
        m_WebView.loadUrl("javascript:play()");
    }

    public void stop() {
        m_WebView.loadUrl("javascript:stop()");
    }

    public void pause() {
        m_WebView.loadUrl("javascript:pause()");
    }

    public void setTimePosition(double secondTime) {
        // call javascript function for setting time position of the video play in webview.
        m_WebView.loadUrl("javascript:setCurrentTime(" + secondTime + ")");
    }

    public double getTimePosition() {
        // Reset to 0, so a missing reply shows as 0 instead of an old value.
        m_dTimePosition = 0;
        // call javascript function for getting current time of the video play.
        m_WebView.loadUrl("javascript:android_getCurrentTime()");
        try {
            // Waits 100 ms for the page to call AndroidBridge.getCurrentTime, which writes
            // m_dTimePosition; whatever the field holds after the wait is returned.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return m_dTimePosition;
    }

    public double getTotalTime() {
        m_dTotalTime = 0;
        // call javascript function for getting total time of the video play.
        m_WebView.loadUrl("javascript:android_getTotalTime()");
        try {
            // Same pattern as getTimePosition: the page answers through AndroidBridge.getTotalTime
            // within the 100 ms wait, or the result stays 0.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return m_dTotalTime;
    }

    public void openPlayList(ArrayList<String> tempPlayList) {
        // Unlike loadMainPage, this loads any non-empty page even if it matches the last one, and
        // does not record it in m_strHtmlData.
        String pageHtml = getPageHtml(tempPlayList);

        if (!StringLib.isEmpty(pageHtml))
            m_WebView.loadDataWithBaseURL("file:///android_asset/YouTubeVideoPlayer.html", pageHtml, "text/html; charset=utf-8", "UTF-8", "");
    }

    private String getPageHtml(ArrayList<String> tempPlayList) {
        // fill the player html template with the play list
        return getPlayerHtml(tempPlayList);
    }


    private String getPlayerHtml(ArrayList<String> tempPlayList) {
        String strHtmlResult = null;
        try {
            YoutubeAttrib youtubeAttrib = TypeX.convert(YoutubeAttrib.class, m_AtomCore.getAttrib());
            // Builds on the cached template, so loadMainPage has to fill m_strMainHtml first; with
            // an empty cache the result is empty text.
            strHtmlResult = m_strMainHtml;
            String strPlaylist = getPlayListString(tempPlayList);
            // An empty play list yields null, which callers treat as nothing to load.
            if (strPlaylist.equals("") || strPlaylist == null) return null;
            strHtmlResult = strHtmlResult.replace("#PLAYLIST#", strPlaylist);
            strHtmlResult = strHtmlResult.replace("#PLAYLIST2#", strPlaylist.replace("\",\"", ","));
            // Each boolean setting is written as the text true or false.
            strHtmlResult = strHtmlResult.replace("#AUTOPLAY#", youtubeAttrib.isAutoPlay() + "");
            strHtmlResult = strHtmlResult.replace("#LOOP#", youtubeAttrib.isRepeatPlay() + "");
            strHtmlResult = strHtmlResult.replace("#SHOWCONTROLS#", youtubeAttrib.isShowControlBar() + "");
        } catch (Exception e) {
            // Any exception yields null, so no page is loaded.
            e.printStackTrace();
            return null;
        }
        return strHtmlResult;
    }

    private String getPlayListString(ArrayList<String> lstPlaylist) {
        StringBuilder strbuilderResult = new StringBuilder();
        for (String strVideoId : lstPlaylist) {
            // A null entry becomes the text null through String.valueOf before escaping.
            String strEscapedId = escapeJsString(String.valueOf(strVideoId));
            if (strbuilderResult.length() == 0) strbuilderResult.append(String.format("\"%s\"", strEscapedId));
            else strbuilderResult.append(String.format(",\"%s\"", strEscapedId));
        }
        return strbuilderResult.toString();
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_' || c == '.') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    // JSInterface Declaring class
    private class AndroidBridge {
        Activity actContext;
        /**
         * Orientation saved before the dialog forces landscape, then restored when the dialog is
         * dismissed.
         */
        int currentOrientation = Configuration.ORIENTATION_PORTRAIT;

        /**
         * Called by page script through Android.getCurrentTime on a WebView thread, not the UI
         * thread; the assignment inside the call gives m_dTimePosition and the core the same
         * value.
         */
        @JavascriptInterface
        public void getCurrentTime(double n_CurrentTime) {
            YoutubeAtom atom = TypeX.convert(YoutubeAtom.class, m_AtomCore);
            atom.setTimePosition(m_dTimePosition = n_CurrentTime);
       }
        @JavascriptInterface
        public void getTotalTime(double n_TotalTime) {
            YoutubeAtom atom = TypeX.convert(YoutubeAtom.class, m_AtomCore);
            atom.setTotalTime(m_dTotalTime = n_TotalTime);
        }

        /**
         * Shows the given web view in a dialog that fills the window in landscape, restores the
         * saved orientation on dismiss, and dismisses itself when the page closes its window.
         */
        private void createAuthDialog(Dialog dlgAuth, WebView cusview) {
            // Full screen dialog in landscape orientation
            WindowManager.LayoutParams layOut = new WindowManager.LayoutParams();
            layOut.copyFrom(Objects.requireNonNull(dlgAuth.getWindow()).getAttributes());
            layOut.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layOut.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layOut.gravity = Gravity.CENTER;

            currentOrientation = getResources().getConfiguration().orientation;
            try {
                // Changing the requested orientation can throw on some Android versions; a failure
                // is only logged and the dialog still shows.
                actContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } catch (Exception e) {
                Log.e("WebIFrame", "Failed on set Orientation on Android 8.0 +");
            }
            dlgAuth.getWindow().setAttributes(layOut);

            dlgAuth.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    try {
                        actContext.setRequestedOrientation(currentOrientation);
                    } catch (Exception e) {
                        Log.e("WebIFrame", "Failed on Returning Orientation on Android 8.0 +");
                    }
                }
            });
            // The no-title feature has to be requested before setContentView, because Android
            // accepts window features only before content is added.
            dlgAuth.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dlgAuth.setContentView(cusview);

            cusview.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onCloseWindow(WebView window) {
                    dlgAuth.dismiss();
                }
            });
            dlgAuth.show();
        }

        @JavascriptInterface
        public void showFullScreen() {
        }
    }
}
