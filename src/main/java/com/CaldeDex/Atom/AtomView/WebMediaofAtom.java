/*
 * Plays a media file inside the atom's area through a MediaController and keeps it in step with
 * the WebMediaAtom core. The core's value names the file and its action state requests stop, play,
 * pause or restart. Its time position requests a seek, and refresh applies these three in that
 * order. Current and total time flow back to the core. The current time comes on request through a
 * listener that reads it on the main thread.
 */
package com.CaldeDex.Atom.AtomView;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.AppComponent.StringLib;
import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomCore.WebMediaAtom;
import com.CaldeDex.Atom.AtomView.Component.MediaController.MediaController;
import com.CaldeDex.Atom.AtomView.Listener.NotifyClickListener;
import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.topwebatom.WebMediaAttrib;
import com.bralador.pqbos.topwebatom.control.MediaPlayControl;

public class WebMediaofAtom extends AtomBase {
    private MediaPlayControl m_MediaControl;
    /**
     * Starts empty, so an empty value never triggers a load; refreshAtomValue compares against it
     * to skip reloading the same file.
     */
    private String m_DisplayValue = "";
    private NotifyClickListener m_GetTimePositionListener;
    private MediaController controller;

    public WebMediaofAtom(Context context, LifecycleOwner lifecycleOwner, WebMediaAtom atomCore) {
        super(context, lifecycleOwner, atomCore);

        // Autoplay, looping and control-bar visibility are read here and passed to the controller
        // when it is created.
        WebMediaAttrib attrib = TypeX.convert(WebMediaAttrib.class, m_AtomCore.getAttrib());
        boolean isAutoPlay = attrib.getAutoPlay();
        boolean isLoop = attrib.getRepeatPlay();
        boolean isShowControls = attrib.isShowControlBar();
        controller = new MediaController(context, isAutoPlay, isLoop, isShowControls, atomCore);
        controller.setLayoutParams(new FrameLayout.LayoutParams(m_AtomCore.getWidth(), m_AtomCore.getHeight()));
        // Play control taken from the controller; setVisibility hides or shows it.
        m_MediaControl = controller.getPlayControl();

        addView(controller);
        m_IsCreated = true;
    }

    @Override
    protected void initStyle() {
        super.initStyle();
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        WebMediaAtom atomCore = TypeX.convert(WebMediaAtom.class, m_AtomCore);
        Activity activity = TypeX.convert(Activity.class, getContext());

        m_GetTimePositionListener = new NotifyClickListener() {
            @Override
            public void onNotifyClickProcess() {
                // The position is read on the main thread. A call from any other thread is posted
                // to the activity's UI thread, so in that case the core gets the value later.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    long position = getTimePosition();
                    atomCore.setTimePosition(position);
                } else
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            long position = getTimePosition();
                            atomCore.setTimePosition(position);
                        }
                    });
            }
        };
        atomCore.setTimePositionListener(m_GetTimePositionListener);
    }

    @Override
    public void refresh() {
        super.refresh();
        refreshAtomProperty();
        // The seek runs after the property refresh, so it applies to any media that refresh has
        // just loaded.
        setTimePosition();
    }

    public void refreshAtomValue() {
        WebMediaAtom webatom = TypeX.convert(WebMediaAtom.class, m_AtomCore);

        String value =  StringLib.toString(m_AtomCore.getValue());
        if( true == m_DisplayValue.equals(value) )
            return;

        m_DisplayValue = value;

        String filePath = FileLib.getRealFilepath(value);
        setMediaFile(filePath);
        // The total time goes to the core right after a new file is set; for any player kind other
        // than 1 it is 0.
        webatom.setTotalTime(getTotalTime());
    }

    @Override
    public void refreshAtomProperty() {
        refreshAtomValue();
        WebMediaAtom webatom = TypeX.convert(WebMediaAtom.class, m_AtomCore);

        int controllerState = webatom.getActionState();
        // Action state codes: 0 stop, 1 play, 2 pause, 3 restart; any other value, including -1,
        // does nothing.
        switch (controllerState) {
            case 0:
                controller.stop();
                break;
            case 1:
                // Play
                controller.play();
                break;
            case 2:
                // Pause
                controller.pause();
                break;
            case 3:
                // Restart
                controller.restart();
        }
        // Resetting to -1 makes each request run once, so later refreshes do not repeat it.
        webatom.setActionState(-1);
    }

    @Override
    public void onDestroyProc() {
        if (controller != null) controller.stop();
    }

    public void setMediaFile(String mediafile) {
        controller.setMedia(mediafile);
    }

    public long getTimePosition() {
        WebMediaAttrib attrib = TypeX.convert(WebMediaAttrib.class, m_AtomCore.getAttrib());
        // Only player kind 1 reports a time; any other kind gives 0.
        if (attrib.getPlayerKind() != 1)
            return 0;

        // Get Current Time
        return controller.getCurrentTime();
    }

    public void setTimePosition() {
        WebMediaAtom atom = TypeX.convert(WebMediaAtom.class, m_AtomCore);
        WebMediaAttrib attrib = TypeX.convert(WebMediaAttrib.class, m_AtomCore.getAttrib());
        // Seeks only when the core's value-changed flag is set, so plain refreshes do not keep
        // jumping back to the stored position.
        if( false == atom.getIsValueChanged() )
            return;

        long position = atom.getTimePosition();
        // Set Current Time
        if (attrib.getPlayerKind() == 1)
            controller.seekTo(position);
    }

    public long getTotalTime() {
        WebMediaAttrib attrib = TypeX.convert(WebMediaAttrib.class, m_AtomCore.getAttrib());
        if (attrib.getPlayerKind() != 1)
            return 0;

        // Get Total Time
        return controller.getTotalTime();
    }

    /**
     * A visible state of false hides the play control and true shows it.
     */
    public void setVisibility(boolean visibleState) {
        // without the control bar there is nothing to show or hide
        if (m_MediaControl != null)
            m_MediaControl.setHidden(!visibleState);
    }
}
