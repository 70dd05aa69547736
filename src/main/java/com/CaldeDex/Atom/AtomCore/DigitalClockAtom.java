/*
 * Drives a digital clock element that can also run as a countdown timer. Aliases 0 to 9 route
 * script property reads and writes to clock, GDI, atom and window handlers, while actions start,
 * stop and pause the clock. Start, stop and pause set flags exposed by the getters, and pause adds
 * the elapsed milliseconds into m_PauseTime. When the attrib's function kind is 2, the timer is
 * kept in seconds and shown as a six-digit HHMMSS value; initDefaultValue sets it up and property
 * 203 rewrites it.
 */
package com.CaldeDex.Atom.AtomCore;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomAttrib.DigitalClockAttrib;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.Atom.AtomView.DigitalClockofAtom;
import com.CaldeDex.Define.PQSerializeException;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.TimeSpan;

import java.util.concurrent.TimeUnit;

public class DigitalClockAtom extends SmartClockAtom {
    /**
     * Each action sets only its own flag to true; none of the actions here clears the others.
     */
    protected boolean m_IsStart = false, m_IsStop = false, m_IsPause = false;
    /**
     * Stays true until stop or pause, and a start sets it again. Pause adds elapsed time only
     * while it is true.
     */
    protected boolean m_isRun = true;

    /**
     * Both are in milliseconds: m_StartTime is the wall-clock time of the last start, and
     * m_PauseTime is the total added up across pauses.
     */
    private long m_StartTime = 0, m_PauseTime = 0;

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
    }

    @Override
    public AtomBase createAtomBase(Context context, LifecycleOwner lifecycleOwner, ViewGroup layout) {
        // The view is returned even if the attrib is not a DigitalClockAttrib, but then it gets no
        // tag, shadow layout or window.
        DigitalClockofAtom atomShape = new DigitalClockofAtom(context, lifecycleOwner, this);
        DigitalClockAttrib attrib = TypeX.convert(DigitalClockAttrib.class, this.getAttrib());
        if (attrib != null) {
            atomShape.setTag(attrib.getProperVar());
            this.createShadowLayout(context, atomShape, layout);
            atomShape.createWindow();
        }
        return atomShape;
    }

    @Override
    public void initDefaultValue() {
        DigitalClockAttrib attrib = TypeX.convert(DigitalClockAttrib.class, this.getAttrib());
        // Only function kind 2 gets a default. The seconds are split through a float minute count:
        // 3725 s gives 62.08 minutes, hence hour 1, minute 2 and second 5, and the value "010205"
        // is stored with bSave false.
        if (attrib.getFunctionKind() == 2) {
            int timer = attrib.getTimerSeconds();
            float minute = timer / 60.0F;
            int sec = timer % 60;
            String stringTime = String.format("%02d%02d%02d",
                    (int) (minute / 60.0F),
                    (int) (minute % 60.0F),
                    sec);
            this.setValue(stringTime, false);
        }

    }

    /**
     * Alias 9 reads through get_WindowProperty, while setProperty sends it to set_GdiProperty.
     * Numbers 5 to 8 are handled by action and return 3 here.
     */
    @Override
    public int getProperty(int dispID, CVariantX[] obj, CVariantX retObj) throws PQScriptException {
        //0~9 为属性别名，转为对应的属性编号
        switch (dispID) {
            case 1:
            case 286:
                return get_GdiProperty(286, obj, retObj);
            case 2:
            case 251:
                return get_AtomProperty(251, obj, retObj);
            case 3:
            case 300:
                return get_AtomProperty(300, obj, retObj);
            case 4:
            case 301:
                return get_AtomProperty(301, obj, retObj);
            case 9:
            case 272:
                return get_WindowProperty(272, obj, retObj);
            case 0:
            case 203:
                return get_ClockProperty(203, obj, retObj);
            default:
                return 3;
        }
    }

    @Override
    public int setProperty(int dispID, CVariantX[] obj, CVariantX retObj) throws PQScriptException {
        //0~9 为属性别名，转为对应的属性编号
        switch (dispID) {
            case 1:
            case 286:
                return set_GdiProperty(286, obj, retObj);
            case 2:
            case 251:
                return set_AtomProperty(251, obj, retObj);
            case 3:
            case 300:
                return set_AtomProperty(300, obj, retObj);
            case 4:
            case 301:
                return set_AtomProperty(301, obj, retObj);
            case 9:
            case 272:
                return set_GdiProperty(272, obj, retObj);
            case 0:
            case 203:
                return set_ClockProperty(203, obj, retObj);
            default:
                return 3;
        }
    }

    @Override
    public int action(int dispID, CVariantX[] obj, CVariantX retObj) throws PQScriptException {
        // 5/306 is accepted and does nothing; any unhandled number goes to SmartClockAtom's
        // action.
        switch (dispID) {
            case 5:
            case 306:
                break;
            case 6:
            case 231:
                this.m_IsStart = true;
                this.m_isRun = true;
                // Starting records the time but keeps m_PauseTime, so the total builds up over
                // several start and pause cycles.
                this.m_StartTime = System.currentTimeMillis();
                this.onPropertyChanged();
                break;
            case 7:
            case 184:
                this.m_IsStop = true;
                this.m_isRun = false;
                this.onPropertyChanged();
                break;
            case 8:
            case 195:
                //暂停时累计已运行的时间
                this.m_IsPause = true;
                // A second pause without a start in between adds nothing. For example, a start at
                // 1000 ms and a pause at 4000 give 3000; a later start at 10000 and a pause at
                // 12000 raise it to 5000, which setValue stores.
                if (this.m_isRun) {
                    this.m_isRun = false;
                    this.m_PauseTime = this.m_PauseTime + (System.currentTimeMillis() - this.m_StartTime);
                    this.setValue(m_PauseTime);
                }
                this.onPropertyChanged();
                break;
            default:
                return super.action(dispID, obj, retObj);
        }
        return 0;
    }

    @Override
    public int set_ClockProperty(int dispID, CVariantX[] obj, CVariantX retObj) {
        DigitalClockAttrib attrib = TypeX.convert(DigitalClockAttrib.class, this.getAttrib());
        int functionKind = attrib.getFunctionKind();
        switch (dispID) {
            case 203:
                // Without a unit in obj[1], the value is read as digit pairs from the right:
                // seconds, then minutes, then hours.
                if (obj == null || 1 >= obj.length) {
                    if (functionKind == 2) {
                        //按 时分秒 各两位解析
                        String time = retObj.toStringX();
                        int sec, min, hour;
                        sec = min = hour = 0;
                        int newValue;
                        int len = time.length();
                        // "010205" gives 3725000 ms and a timer of 3725 s. "10205" gives sec 5,
                        // min 2 and hour 0, because characters beyond the last six, or the odd
                        // leading one, are ignored. A single character is parsed whole, and an
                        // empty or non-numeric string makes the parse throw NumberFormatException.
                        if (len >= 2) {
                            sec = Integer.valueOf(time.substring(len - 2, len));
                            if (len >= 4) {
                                min = Integer.valueOf(time.substring(len - 4, len - 2));
                                if (len >= 6)
                                    hour = Integer.valueOf(time.substring(len - 6, len - 4));
                            }
                        } else {
                            sec = Integer.parseInt(time);
                        }
                        newValue = hour * 60 * 60 * 1000 + min * 60 * 1000 + sec * 1000;
                        TimeSpan span = new TimeSpan(newValue, TimeUnit.MILLISECONDS);
                        this.setValue(span.toString());
                        attrib.setTimerSeconds(newValue / 1000);
                    }
                } else {
                    // obj[1] picks the unit of retObj: 1038 milliseconds, 1037 seconds, 1036
                    // minutes, 1035 hours. Each is turned into milliseconds and truncated to long,
                    // so 1.5 with 1036 gives 90000 ms. Any other code leaves timeSpan null and
                    // setValue receives null, and the timer seconds are not updated on this path.
                    int unitCode = obj[1].toInt();
                    TimeSpan timeSpan = null;
                    switch (unitCode) {
                        case 1038:
                        {   //本身就是毫秒，不用转换
                            double newValue = retObj.toDouble();
                            timeSpan = new TimeSpan((long) newValue, TimeUnit.MILLISECONDS);
                            break;
                        }
                        case 1037:
                        {
                            double newValue = retObj.toDouble();
                            timeSpan = new TimeSpan((long) (newValue * 1000), TimeUnit.MILLISECONDS);
                            break;
                        }
                        case 1036:
                        {
                            double newValue = retObj.toDouble();
                            timeSpan = new TimeSpan((long) (newValue * 60 * 1000), TimeUnit.MILLISECONDS);
                            break;
                        }
                        case 1035:
                        {
                            double newValue = retObj.toDouble();
                            timeSpan = new TimeSpan((long) (newValue * 60 * 60 * 1000), TimeUnit.MILLISECONDS);
                            break;
                        }
                    }
                    this.setValue(timeSpan);
                }
                break;
            default:
                return 3;
        }
        this.refresh();
        return 0;
    }

    /**
     * Flag accessors; the setters change no other state and send no notification.
     */
    public boolean getIsPause() {
        return this.m_IsPause;
    }

    public boolean getIsStart() {
        return this.m_IsStart;
    }

    public boolean getIsStop() {
        return this.m_IsStop;
    }

    public void setIsPause(boolean bIsPause) {
        m_IsPause = bIsPause;
    }

    public void setIsStart(boolean bIsStart) {
        this.m_IsStart = bIsStart;
    }

    public void setIsStop(boolean bIsStop) {
        this.m_IsStop = bIsStop;
    }
}
