/*
 * Shows a time in a centered TextView drawn with a seven-segment font. It acts as a wall clock,
 * stopwatch or countdown timer depending on the attribute's function kind (0, 1 or 2). refresh()
 * rebuilds the display from the atom's value through changeClockAtomView(), then consumes the
 * atom's one-shot start, stop and pause flags, which route to start(), stop() and pause(). Each
 * mode ticks by re-posting a Runnable on one shared Handler, so removeCallbacksAndMessages(null)
 * ends whichever ticker runs. The tickers share m_objCal, m_lNowTime and m_objSDF, and
 * setTime(Date) needs m_objSDF assigned before it is called.
 */
package com.CaldeDex.Atom.AtomView;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.AppComponent.DateLib;
import com.CaldeDex.AppComponent.StringLib;
import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomAttrib.DigitalClockAttrib;
import com.CaldeDex.Atom.AtomCore.DigitalClockAtom;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topsmartatom.control.SmartClockofAtom;
import com.bralador.pqcore.topapp.TimeSpan;
import com.bralador.pqcore.topapp.gdi.ObjectFont;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DigitalClockofAtom extends SmartClockofAtom {

    private Calendar m_objCal = Calendar.getInstance();
    /**
     * Bound to the constructing thread's looper, so ticks run there one at a time and never update
     * the shared fields concurrently.
     */
    private Handler m_objHandler = new Handler();
    private SimpleDateFormat m_objSDF;
    /**
     * Milliseconds last shown: wall-clock epoch time in clock mode, elapsed time in stopwatch
     * mode; setTime(Date) overwrites it with the Date's epoch value, and getCurrentTimeSpan()
     * reports it.
     */
    private long m_lNowTime;
    private TextView m_wndView;
    /**
     * True until a stopwatch or timer tick has run once since its start; that first tick shows the
     * stored time without advancing it.
     */
    private boolean m_bHandlerFirstAct = true;
    /**
     * Guards only the clock ticker, which does not clear pending callbacks itself.
     */
    private boolean isStarted = false;

    // timer 시작 시점의 값 (값이 바뀌면 실행 중인 timer는 중단됨)
    private String m_timerStartValue = "";

    /**
     * Only creates the TextView; styling, adding it to the layout and the first display happen in
     * initStyle().
     */
    public DigitalClockofAtom(Context context, LifecycleOwner  lifecycleOwner, DigitalClockAtom atomCore) {
        super(context, lifecycleOwner, atomCore);

        m_wndView = new TextView(context);
        m_IsCreated = true;
    }

    @Override
    protected void initStyle(){
        super.initStyle();

        DigitalClockAttrib atomAttrib = TypeX.convert(DigitalClockAttrib.class, m_AtomCore.getAttrib());
        ObjectFont atomFont = atomAttrib.getFont(atomAttrib.getFontKey());

        GraphicLib.setFontStyle(m_wndView, atomFont);

        // Set after setFontStyle so this asset typeface is the one the view ends with.
        m_wndView.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"dseg7_classic_mini_bold.ttf"));
        addView(m_wndView);

        //ANDROID 특성상 text view내부에 상하 여백을 제거해버린다.
        m_wndView.setIncludeFontPadding(false);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        m_wndView.setLayoutParams(params);

        // Shows the initial value and, with auto play, starts the ticker for the current mode.
        changeClockAtomView();
    }

    /**
     * Runs on every refresh, so with auto play a stopwatch or timer restarts from the atom's value
     * each time, while the clock starts only when no clock ticker is running.
     */
    private void changeClockAtomView() {
        DigitalClockAttrib atomAttrib = TypeX.convert(DigitalClockAttrib.class, m_AtomCore.getAttrib());

        //초기 시작 값[Start,Stop,Timer]에 따라서 초기 표시를 한다.
        boolean bAutoPlay = atomAttrib.isAutoPlay();

        String timeStr = StringLib.toString(m_AtomCore.getValue());

        if (!StringLib.isEmpty(timeStr)) {
            // Only a non-null parse result replaces the calendar; otherwise the previous time
            // stays.
            Date temp = DateLib.getStringToDate(timeStr, "HHmmss");
            if(temp != null){
                m_objCal.setTime(temp);            //입력 받은 시간 값으로 설정함.
            }
        }

        // 0: 시계, 1: 스톱워치, 2: 타이머
        switch (atomAttrib.getFunctionKind()) {
            // Until the first tick, the parsed value or the calendar's creation time is shown.
            case 0:
                m_objSDF = new SimpleDateFormat("HH:mm:ss");
                setTime(m_objCal.getTime());

                if (true == bAutoPlay && false == isStarted) {
                    clockStart();
                }
                break;
            case 1:
                // Example: 65,250 ms is shown as "01:05.250".
                m_objSDF = new SimpleDateFormat("mm:ss.SSS");
                // Elapsed milliseconds, free of the local offset.
                m_objSDF.setTimeZone(TimeZone.getTimeZone("GMT+0:00"));
                if(m_AtomCore.getValue() instanceof TimeSpan) {
                    // As set by script property 203 with a unit code.
                    m_objCal.setTimeInMillis(((TimeSpan) m_AtomCore.getValue()).toMillis());
                }else if(m_AtomCore.getValue() != null) {
                    // Otherwise the value must be a Long of milliseconds or null.
                    m_objCal.setTimeInMillis((Long) m_AtomCore.getValue());
                }else{
                    m_objCal.setTimeInMillis(0);
                }
                setTime(m_objCal.getTime());

                if(true == bAutoPlay) {
                    stopWatchStart();
                }
                break;
            case 2:
                // m_objCal holds the remaining time as a time of day in the default zone, which
                // timerStart() counts down.
                m_objSDF = new SimpleDateFormat("HH:mm:ss");
                setTime(m_objCal.getTime());

                if(true == bAutoPlay) {
                    timerStart();
                }
                break;
        }
    }



    /**
     * Clock mode has no case here; it starts only through auto play in changeClockAtomView().
     */
    @Override
    public void start(){
        int iKind = TypeX.convert(DigitalClockAttrib.class, m_AtomCore.getAttrib()).getFunctionKind();

        if(1 == iKind){
            stopWatchStart();
        }else if(2 == iKind){
            timerStart();
        }
    }

    /**
     * Clock mode has no case, so a running clock keeps ticking; only pause() halts it.
     */
    @Override
    public void stop(){
        int iKind = TypeX.convert(DigitalClockAttrib.class, m_AtomCore.getAttrib()).getFunctionKind();

        if(1 == iKind){
            stopWatchStop();
        }else if(2 == iKind){
            timerStop();
        }
    }

    @Override
    public void pause(){
        // Drops every pending tick without touching the stored time, so start() can resume from
        // it; a paused clock starts again at the next refresh.
        m_objHandler.removeCallbacksAndMessages(null);
        isStarted = false;
    }

    //clock 실행
    private void clockStart() {
        // Set before posting so a later refresh does not schedule a second ticker; pause() resets
        // it.
        isStarted = true;
        // Each tick re-reads the wall clock instead of adding a second, so looper delays do not
        // pile up as drift.
        m_objHandler.post(new Runnable() {
            public void run() {
                m_lNowTime = System.currentTimeMillis();

                setTime(m_objSDF.format(m_lNowTime));
                m_objHandler.postDelayed(this, 1000);      // 1초마다 호출함.
            }

        });

    }


    //stopwatch 실행
    private void stopWatchStart() {
        DigitalClockAttrib atomAttrib = TypeX.convert(DigitalClockAttrib.class, m_AtomCore.getAttrib());

        m_bHandlerFirstAct = true;
        // Clears pending ticks so only one ticker runs, even when start is requested twice.
        m_objHandler.removeCallbacksAndMessages(null);
        // Each start gets a new Runnable with its own m_lLastTick, so a stale tick time never
        // carries over.
        m_objHandler.post(new Runnable() {
            private long m_lLastTick;

            public void run() {
                // The first tick shows the stored time as is, so a resume after pause goes on from
                // m_lNowTime; later ticks add the real time since the tick before.
                long lTick = SystemClock.elapsedRealtime();
                if(!m_bHandlerFirstAct) {
                    m_lNowTime += lTick - m_lLastTick;
                }
                m_lLastTick = lTick;

                m_bHandlerFirstAct = false;
                setTime(m_objSDF.format(m_lNowTime));

                //stopwatch 설정 속성 설정값에 따른 정지
                if (m_lNowTime >= (atomAttrib.getStopWatchSeconds() * 1000.0)) {
                    return;
                }
                // A 10 ms period keeps the millisecond digits moving.
                m_objHandler.postDelayed(this, 10);
            }
        });
    }


    //stopwatch 정지
    private void stopWatchStop() {
        m_objHandler.removeCallbacksAndMessages(null);
        m_lNowTime = 0;
        m_objCal.setTimeInMillis(m_lNowTime);
        setTime(m_objCal.getTime());
    }

    //timer 실행
    private void timerStart() {
        final DigitalClockAtom atomCore = TypeX.convert(DigitalClockAtom.class, m_AtomCore);
        final DigitalClockAttrib atomAttrib = TypeX.convert(DigitalClockAttrib.class, m_AtomCore.getAttrib());

        m_bHandlerFirstAct = true;
        // Kept as a string so each tick compares it with StringLib.toString of the current value.
        m_timerStartValue = StringLib.toString(atomCore.getValue());

        m_objHandler.removeCallbacksAndMessages(null);

        m_objHandler.post(new Runnable() {
            @Override
            public void run() {

                if(!m_bHandlerFirstAct) {
                    // Skipped on the first tick so the start time shows in full; from 00:00:03 the
                    // ticks show 03, 02, 01, then 00:00:00 raises the event, and a start of
                    // 00:00:00 fires on the first tick.
                    m_objCal.add(Calendar.SECOND, -1);
                }

                if(!m_timerStartValue.equals(StringLib.toString(atomCore.getValue()))){
                    return;
                }

                // Read in the calendar's own zone, where the parsed value was set, so only a time
                // of day of zero ends the countdown; the date part is ignored.
                int hour = m_objCal.get(Calendar.HOUR_OF_DAY);
                int min = m_objCal.get(Calendar.MINUTE);
                int sec = m_objCal.get(Calendar.SECOND);

                if(0 == hour && 0 == min && 0 == sec){
                    // clear() resets to the epoch at local midnight, so the display reads
                    // 00:00:00.
                    m_objCal.clear();
                    setTime(m_objCal.getTime());

                    atomCore.executeScriptEvent(1542);
                    return;
                }

                m_bHandlerFirstAct = false;
                setTime(m_objSDF.format(m_objCal.getTimeInMillis()));
                m_objHandler.postDelayed(this, 1000);
            }
        });
    }

    //timer 정지
    private void timerStop() {
        // Resets to the attribute's timer length, not the atom value; 90 seconds becomes 90,000
        // ms, which the lenient calendar rolls into 00:01:30, and setTime(Date) then replaces
        // m_lNowTime with that Date's epoch millis.
        DigitalClockAttrib atomAttrib = TypeX.convert(DigitalClockAttrib.class, m_AtomCore.getAttrib());
        m_objHandler.removeCallbacksAndMessages(null);
        m_lNowTime = (long) (atomAttrib.getTimerSeconds() * 1000.0);
        // As the value is read: the length past local midnight.
        m_objCal.clear();
        m_objCal.set(Calendar.MILLISECOND, (int) m_lNowTime);
        setTime(m_objCal.getTime());
    }


    /**
     * Sets the stored time and redraws in the mode's format without starting or stopping a ticker;
     * a running stopwatch carries on from the new m_lNowTime, a timer from m_objCal. Any
     * exception, such as from a null TimeSpan, is printed and swallowed.
     */
    public void setCurrentTimeSpan(TimeSpan time){
        try {
            DigitalClockAttrib atomAttrib = TypeX.convert(DigitalClockAttrib.class, m_AtomCore.getAttrib());
            m_lNowTime = time.toMillis();
            m_objCal.setTimeInMillis(m_lNowTime);

            switch (atomAttrib.getFunctionKind()) {
                case 0:
                    m_objSDF = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                    setTime(m_objCal.getTime());
                    break;
                case 1:
                    m_objSDF = new SimpleDateFormat("mm:ss.SSS", Locale.getDefault());
                    m_objSDF.setTimeZone(TimeZone.getTimeZone("GMT+0:00"));
                    setTime(m_objCal.getTime());
                    break;
                case 2:
                    m_objSDF = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                    m_objSDF.setTimeZone(TimeZone.getTimeZone("GMT+0:00"));
                    setTime(m_objCal.getTime());
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public TimeSpan getCurrentTimeSpan(){
        return new TimeSpan(m_lNowTime, TimeUnit.MILLISECONDS);
    }

    /**
     * Writes the text as given, bypassing m_objSDF and leaving m_lNowTime unchanged.
     */
    @Override
    public void setTime(String strTime) {
        m_wndView.setText(strTime);
    }

    /**
     * Needs m_objSDF set first; the epoch millis it records are what the stopwatch ticker then
     * advances.
     */
    public void setTime(Date nowTime) {
        m_lNowTime = nowTime.getTime();
        m_wndView.setText(m_objSDF.format(nowTime));
    }

    @Override
    public void refresh(){

        super.refresh();

        changeClockAtomView();
        refreshAtomProperty();
    }


    @Override
    public void refreshAtomProperty() {

        // Each flag is cleared before acting so a request is handled once; several set together
        // run as start, stop, pause, so the last applied wins.
        DigitalClockAtom atomCore = TypeX.convert(DigitalClockAtom.class, m_AtomCore);

        if(true == atomCore.getIsStart()){
            atomCore.setIsStart(false);
            start();
        }

        if(true == atomCore.getIsStop()){
            atomCore.setIsStop(false);
            stop();
        }

        if(true == atomCore.getIsPause()){
            atomCore.setIsPause(false);
            pause();
        }
    }


    /**
     * Copies the clock's time of day onto today's date in GMT+9, then returns an instant whose UTC
     * time of day shows those numbers; a clock at 14:30:00 gives 14:30:00 UTC on the UTC date of
     * that GMT+9 instant.
     */
    public Date convertGMTtoUTC(Calendar clock) {
        TimeZone tz = TimeZone.getTimeZone("GMT+9");
        Calendar local = Calendar.getInstance(tz);
        local.set(Calendar.HOUR_OF_DAY, clock.get(Calendar.HOUR_OF_DAY));
        local.set(Calendar.MINUTE, clock.get(Calendar.MINUTE));
        local.set(Calendar.SECOND, clock.get(Calendar.SECOND));
        local.set(Calendar.MILLISECOND, clock.get(Calendar.MILLISECOND));

        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(local.getTimeInMillis());
        utc.set(Calendar.HOUR_OF_DAY, local.get(Calendar.HOUR_OF_DAY)); // GMT+9 기준 시각(HOUR_OF_DAY)을 UTC 달력에 그대로 적용
        return utc.getTime();
    }

    /**
     * Returns the live calendar the timer counts down, not a copy, so changing it changes a
     * running countdown.
     */
    public Calendar getCalendar() {
        return m_objCal;
    }

    public long getNowTime(){
        return m_lNowTime;
    }
}
