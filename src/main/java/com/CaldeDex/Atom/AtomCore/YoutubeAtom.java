/*
 * Script-facing atom for a video player. Script commands and property reads and writes arrive as
 * dispatch ids, each accepted as either a small index or a larger id, and are turned into playback
 * flags or into values kept in the YoutubeAttrib. action sets a request flag, calls
 * onPropertyChanged, and hands any other id to getProperty. Reads of the position and total time
 * prefer the attached YoutubeofAtom view and fall back to the stored fields when there is none.
 */
package com.CaldeDex.Atom.AtomCore;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.AppComponent.StringLib;
import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomAttrib.YoutubeAttrib;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.Atom.AtomView.YoutubeofAtom;
import com.CaldeDex.Define.PQSerializeException;
import com.bralador.pqbos.topatom.Land;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

import java.util.ArrayList;

public class YoutubeAtom extends Land
{
    /**
     * Request flags. action only ever sets them to true; in this class, the setters are the only
     * way to clear them.
     */
    protected boolean m_IsPrevPlay = false;
    protected boolean m_IsNextPlay = false;
    protected boolean m_IsPlay = false;
    protected boolean m_IsPause = false;
    protected boolean m_IsStop = false;

    /**
     * Fallback values returned when no YoutubeofAtom view is attached. setProperty writes the
     * position here, not into the view.
     */
    protected double   m_TimePosition  = 0.0;
    protected double   m_TotalTime     = 0.0;

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
        super.serialize(ar);
    }

    @Override
    public AtomBase createAtomBase(Context context, LifecycleOwner lifecycleOwner, ViewGroup layout)
    {
        // The view is returned even when the attrib cannot be converted, but in that case it gets
        // no tag, no shadow layout and no window.
        YoutubeofAtom view = new YoutubeofAtom(context, lifecycleOwner, this);
        YoutubeAttrib attrib = TypeX.convert(YoutubeAttrib.class, this.getAttrib());
        if(attrib != null)
        {
            view.setTag(attrib.getProperVar());
            createShadowLayout(context, view, layout);
            view.createWindow();
        }

        return view;
    }

    @Override
    public int action(int dispID, final CVariantX[] param, CVariantX ret) throws PQScriptException
    {
        // Play, stop and pause each accept two ids, and every handled case returns 0.
        switch(dispID)
        {
            case 6:
            case 231:
            {
                m_IsPlay = true;
                onPropertyChanged();
                return 0;
            }
            case 7:
            case 184:
            {
                m_IsStop = true;
                onPropertyChanged();
                return 0;
            }
            case 8:
            case 195:
            {
                m_IsPause = true;
                onPropertyChanged();
                return 0;
            }
            case 5:
            case 306:
            {
                // the second parameter selects previous (1154) or next (1155) playback
                if(null != param && 1 < param.length)
                {
                    // Any other value, for example 1200, sets no flag but still returns 0. With no
                    // parameters or only one, the command falls back to play.
                    int idx = param[1].toInt();
                    if(idx == 1154)
                    {
                        m_IsPrevPlay = true;
                        onPropertyChanged();
                    }
                    else if(idx == 1155)
                    {
                        m_IsNextPlay = true;
                        onPropertyChanged();
                    }
                }
                else
                {
                    m_IsPlay = true;
                    onPropertyChanged();
                }
                return 0;
            }
        }
        // Ids not handled as commands are treated as property reads, so an unknown id ends with 3
        // from getProperty.
        return getProperty(dispID, param, ret);
    }

    @Override
    public int getProperty(int dispID, CVariantX[] param, CVariantX ret) throws PQScriptException
    {
        YoutubeAttrib attrib = TypeX.convert(YoutubeAttrib.class, this.getAttrib());
        switch(dispID)
        {
            case 0:
            case 203:
            {
                // Each id is copied into a new CStringArray, so the script receives an array
                // rather than the list itself.
                ArrayList<String> ids = attrib.getVideoIDList();
                CStringArray tmp = new CStringArray();
                for(String val : ids) tmp.add(val);
                ret.setValue(tmp);
            }
            return 0;
            case 1:
            case 286:
            // Both ids are forwarded as 286, so the base class sees a single id for this property.
            return get_GdiProperty(286, param, ret);
            case 2:
            case 251:
            return get_AtomProperty(251, param, ret);
            case 3:
            case 300:
            return get_AtomProperty(300, param, ret);
            case 4:
            case 301:
            return get_AtomProperty(301, param, ret);
            case 9:
            case 485:
            YoutubeofAtom view = TypeX.convert(YoutubeofAtom.class, getAtomBase());
            ret.setValue(null != view ? view.getTimePosition() : getTimePosition());
            return 0;
            case 10:
            case 722:
            view = TypeX.convert(YoutubeofAtom.class, getAtomBase());
            ret.setValue(null != view ? view.getTotalTime() : getTotalTime());
            return 0;
        }
        // 3 is returned for every id not listed above, and action passes it on unchanged.
        return 3;
    }

    @Override
    public int setProperty(int dispID, CVariantX[] param, CVariantX ret) throws PQScriptException
    {
        // attrib is used only by the video id cases; the others go to the base class or the stored
        // fields.
        YoutubeAttrib attrib = TypeX.convert(YoutubeAttrib.class, this.getAttrib());
        switch(dispID)
        {
            case 0:
            case 203:
            {
                // The existing list is cleared and refilled in place. An array value adds each
                // element in order, and any other value adds one string, so setting a single id
                // leaves a one-entry list.
                ArrayList<String> ids = attrib.getVideoIDList();
                ids.clear();
                if(ret.isVarArray())
                {
                    CStringArray array = new CStringArray();
                    ret.toStringArray(array);
                    for(Object obj : array)
                    {
                        String id = StringLib.toString(obj);
                        ids.add(id);
                    }
                }else ids.add(ret.toStringX());
            }
            return 0;
            case 1:
            case 286:
            return set_GdiProperty(286, param, ret);
            case 2:
            case 251:
            return set_AtomProperty(251, param, ret);
            case 3:
            case 300:
            return set_AtomProperty(300, param, ret);
            case 4:
            case 301:
            return set_AtomProperty(301, param, ret);
            case 9:
            case 485:
            // Total time (10 and 722) has no case here, so writing it returns 3.
            setTimePosition(ret.toDouble());
            return 0;
        }
        return 3;
    }

    public boolean getIsNextPlay() {
        return m_IsNextPlay;
    }

    public boolean getIsPause() {
        return m_IsPause;
    }

    public boolean getIsPlay() {
        return m_IsPlay;
    }

    public boolean getIsPrevPlay() {
        return m_IsPrevPlay;
    }

    public boolean getIsStop() {
        return m_IsStop;
    }

    public double getTimePosition() {
        return m_TimePosition;
    }

    public double getTotalTime() {
        return m_TotalTime;
    }

    public void setIsNextPlay(boolean m_IsNextPlay) {
        this.m_IsNextPlay = m_IsNextPlay;
    }

    public void setIsPause(boolean m_IsPause) {
        this.m_IsPause = m_IsPause;
    }

    public void setIsPlay(boolean m_IsPlay) {
        this.m_IsPlay = m_IsPlay;
    }

    public void setIsPrevPlay(boolean m_IsPrevPlay) {
        this.m_IsPrevPlay = m_IsPrevPlay;
    }

    public void setIsStop(boolean m_IsStop) {
        this.m_IsStop = m_IsStop;
    }

    public void setTimePosition(double timePosition) {
        this.m_TimePosition = timePosition;
    }

    public void setTotalTime(double totalTime) {
        this.m_TotalTime = totalTime;
    }
}
