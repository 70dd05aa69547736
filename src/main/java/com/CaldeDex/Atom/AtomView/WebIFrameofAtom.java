/*
 * Shows a web page, local file or script inside the atom's area through a CustomWebView, and keeps
 * it in step with the WebIFrameAtom core. The core drives the view through its value and a set of
 * one-shot request flags. On refresh, each raised flag is cleared and its action runs once.
 * getHtmlFilePath turns the core's value into a loadable URL. Script events from the page or from
 * clicks on the atom reach the core through one shared listener.
 */
package com.CaldeDex.Atom.AtomView;

import android.content.Context;
import android.os.Environment;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.AppComponent.SmartActivityManager;
import com.CaldeDex.AppComponent.StringLib;
import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomCore.WebIFrameAtom;
import com.CaldeDex.Atom.AtomView.Component.WebIFrame.CustomWebView;
import com.CaldeDex.Atom.AtomView.Component.WebIFrame.FullScreenableChromeClient;
import com.CaldeDex.Atom.AtomView.Listener.NotifyScriptEventListener;
import com.bralador.lib.library.FileLib;
import com.bralador.pqcore.topapp.CVariantX;

public class WebIFrameofAtom extends AtomBase {
    private CustomWebView m_CustomWebView;
    /**
     * Last value loaded into the view; refreshValue compares against it so an unchanged value does
     * not reload the page.
     */
    private String m_DisplayValue;
    private NotifyScriptEventListener m_NotifyScriptEventListener;

    public WebIFrameofAtom(Context context, LifecycleOwner lifecycleOwner, WebIFrameAtom atomCore) {
        super(context, lifecycleOwner, atomCore);

        //Initialize CustomWebView
        m_CustomWebView = new CustomWebView(context);
        // An initial scale of 100 shows the page at 100 percent instead of letting the view choose
        // a zoom.
        m_CustomWebView.setInitialScale(100);
        addView(m_CustomWebView);

        // The view takes the atom core's width and height so it fills the atom's frame.
        m_CustomWebView.setLayoutParams(new FrameLayout.LayoutParams(m_AtomCore.getWidth(), m_AtomCore.getHeight()));

        m_IsCreated = true;
    }


    @Override
    protected void initEvent() {
        super.initEvent();
        // set Listener for supporting a Native Script Function
        m_NotifyScriptEventListener = new NotifyScriptEventListener() {
            @Override
            public void onNotifyScriptEventListener(int iMessageType, CVariantX[] nativeArgs) {

                //Calling the Script function by User Defined Function
                WebIFrameAtom atomcore = TypeX.convert(WebIFrameAtom.class, m_AtomCore);
                // When the conversion gives null, the event is dropped instead of executed.
                if (atomcore != null)
                    atomcore.executeScript(iMessageType, nativeArgs);
            }

            @Override
            public String getHtmlTagProcess() {
                return m_CustomWebView.getHtmlTag();
            }
        };
        // The same listener goes to both the core and the web view, so either side reaches
        // executeScript and reads the page's HTML tag through one object.
        TypeX.convert(WebIFrameAtom.class, m_AtomCore).setAtomClickListener(m_NotifyScriptEventListener);
        m_CustomWebView.setNotifyScriptEventListener(m_NotifyScriptEventListener);
    }

    @Override
    public void refresh() {
        super.refresh();
        refreshAtomProperty();
    }

    public void refreshValue() {
        String value = StringLib.toString(m_AtomCore.getValue());
        // Reloads only on change, so while the value stays the same the page and its history are
        // left as they are.
        if (false == value.equals(m_DisplayValue)) {
            m_DisplayValue = value;
            String iframetag = getHtmlFilePath(value);
            m_CustomWebView.setHtmlPath(iframetag);
        }
    }

    @Override
    public void refreshAtomProperty() {
        refreshValue();

        if (m_CustomWebView != null) {
            WebIFrameAtom webFrameAtomCore = TypeX.convert(WebIFrameAtom.class, m_AtomCore);
            boolean bIsZoomControlVisible = webFrameAtomCore.getIsZoomControlVisible();
            boolean bIsBasicAuthorization = webFrameAtomCore.getIsBasicAuthorization();
            boolean bIsNextMove = webFrameAtomCore.getIsNextMove();
            boolean bIsPrevMove = webFrameAtomCore.getIsPrevMove();
            boolean bIsFromHtmlTag = webFrameAtomCore.getIsHtmlTag();
            boolean bIsFromJs = webFrameAtomCore.getIsJavaScript();

            //Show ZoomControl
            m_CustomWebView.setDisplayZoomControls(bIsZoomControlVisible);

            //Basic Authorization
            if (true == bIsBasicAuthorization) {
                String host = webFrameAtomCore.getHost();
                String userID = webFrameAtomCore.getUserID();
                String paswrd = webFrameAtomCore.getPassword();
                m_CustomWebView.setEnableBasicAuthorization(host, userID, paswrd);
                webFrameAtomCore.setIsBasicAuthorization(false);
            }
            // MoveNext
            if (true == bIsNextMove) {
                webFrameAtomCore.setIsNextMove(false);
                m_CustomWebView.goForward();
            }

            // MovePrev
            if (true == bIsPrevMove) {
                webFrameAtomCore.setIsPrevMove(false);
                m_CustomWebView.goBack();
            }

            //Load To Html Tag
            if (true == bIsFromHtmlTag) {
                webFrameAtomCore.setIsHtmlTag(false);
                String iframetag = webFrameAtomCore.getHtmlTag();
                m_CustomWebView.setHtmlPath(iframetag);
            }
            //Load To Javascript Tag
            if (true == bIsFromJs) {
                webFrameAtomCore.setIsJavaScript(false);
                String iframetag = webFrameAtomCore.getJavaScript();
                m_CustomWebView.setJscript(iframetag);
            }
            //MoveTo on WebIFrameofAtom
            if (webFrameAtomCore.getIsMove()) {
                webFrameAtomCore.setIsMove(false);
                m_DisplayValue = StringLib.toString(m_AtomCore.getValue());
                String iframetag = getHtmlFilePath(m_DisplayValue);
                m_CustomWebView.setHtmlPath(iframetag);
            }
        }

        // A new FullScreenableChromeClient bound to the main activity is set on every refresh,
        // replacing the previous one.
        m_CustomWebView.setWebChromeClient(new FullScreenableChromeClient(SmartActivityManager.MainActivity));

    }

    private String getHtmlFilePath(String value) {
        //Trim blank
        if (value.startsWith(" ")) {
            value = value.trim();
        }
        // Empty values and any value containing about:blank skip path building and fall to the
        // branches below.
        if (!StringLib.isEmpty(value) && !value.contains("about:blank")) {
            String filePath = StringLib.getPathString(StringLib.removePQPath(value));
            String strFilename = filePath;

            //Control File Path. Relative paths are resolved against the project or deploy folder
            if (filePath.startsWith("http:") || filePath.startsWith("https:") || filePath.startsWith("rtsp:")) {
                strFilename = filePath;
            }
            else if (filePath.startsWith("/mnt") || filePath.startsWith("/sdcard")) {
                // change "/sdcard/..." to the external storage path
                if (filePath.startsWith("/sdcard")) {
                    strFilename = String.format("%s/%s", Environment.getExternalStorageDirectory().getAbsolutePath(), filePath.substring("/sdcard".length()));
                } else {
                    strFilename = filePath;
                }
            }
            else if(filePath.startsWith("www")){
                // a web address without its scheme
                strFilename = "https://" + filePath;
            }
            else {
                // Example: with a project name set, page/index.html becomes the project path plus
                // /page/index.html; with none set, the deploy path is used instead.
                String projectname = FileLib.ProjectName;
                if(false == StringLib.isEmpty(projectname)) {
                    strFilename = FileLib.getProjectPath(projectname) + "/" + filePath;
                }
                else{
                    strFilename = FileLib.getDeployPath() + "/" + filePath;
                }
            }
            //Local paths get the file scheme
            if (!filePath.startsWith("http:") && !filePath.startsWith("https:") && !filePath.startsWith("rtsp:") && !filePath.startsWith("www")) {
                strFilename = "file://" + strFilename;
            }

            return strFilename;
        }
        else if(value.indexOf("about:blank") == 0 && value.contains("about:blank")) {
            return value;
        }
        return "";
    }
}
