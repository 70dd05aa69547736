/*
 * Shows a schedule bar over the calendar grid: either one entry's content with its own colors, or,
 * for a list, a "+N" count on a transparent background. A single entry whose content starts with
 * "http" is loaded as an image through Glide instead of shown as text. On press, the x position is
 * mapped to a day within the spanned columns and stored as the selected date, and this control is
 * passed to the listener. setStartDate and setColumnSpan must therefore be called before touches
 * are handled.
 */
package com.CaldeDex.Atom.AtomView.Component.Calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.CaldeDex.AppComponent.DateLib;
import com.CaldeDex.Atom.AtomCore.Component.Calendar.CalendarScheduleData;
import com.CaldeDex.Atom.AtomView.Listener.NotifyParamClickListener;
import com.bumptech.glide.Glide;
import com.bralador.pqbos.library.GraphicLib;

import java.util.ArrayList;
import java.util.Date;

public class CalendarScheduleControl extends FrameLayout
{
    /**
     * Holds exactly one entry in the single-entry constructor; the list constructor stores the
     * caller's list itself rather than a copy.
     */
    private ArrayList<CalendarScheduleData> m_ScheduleDataList = new ArrayList<CalendarScheduleData>();

    private TextView               m_TextView             = null;
    private ImageView               m_imageView             = null;


    private Date                   m_StartDate            = null;
    private Date                   m_EndDate              = null;
    private Date                   m_SelectedDate          = null;

    private int                    m_FontSize             = -1;

    private boolean m_IsmultiData = false;

    private NotifyParamClickListener m_ScheduleClickListener = null;

    /**
     * Number of day columns this bar covers; it defaults to 1, so every touch selects the start
     * date until it is set.
     */
    private int                    m_ColumnSpan           = 1;

    public CalendarScheduleControl(Context context, int fontSize, CalendarScheduleData dataSet)
    {
        super(context);

        m_ScheduleDataList.add(dataSet);

        m_FontSize = fontSize;

        m_TextView = new TextView(context);
        m_imageView = new ImageView(context);

        this.addView(m_TextView);
        this.addView(m_imageView);

        m_imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        initStyle();
        initEvent();
    }

    /**
     * No image view is created here; the "+N" text never starts with "http", so the Glide branch
     * is not reached.
     */
    public CalendarScheduleControl(Context context, int fontSize, ArrayList<CalendarScheduleData> dataSet)
    {
        super(context);

        m_IsmultiData = true;

        m_ScheduleDataList = dataSet;

        m_FontSize = fontSize;

        m_TextView = new TextView(context);

        this.addView(m_TextView);

        initStyle();
        initEvent();
    }

    private void initStyle()
    {
        String text;
        int color;
        int background;

        if(true == m_IsmultiData)
        {
            text = "+" + m_ScheduleDataList.size();
            color = 0xFFCCCCCC;
            background = Color.TRANSPARENT;
        }
        else
        {
            CalendarScheduleData data = m_ScheduleDataList.get(0);

            text = data.getContent();
            color = data.getCalForeground();
            background = data.getCalBackground();
        }

        // The prefix check is case-insensitive, so "HTTP" also loads an image; the text view is
        // then left empty.
        if(text.toLowerCase().startsWith("http"))
        {
            m_TextView.setText("");
            Glide.with(this).load(text).into(m_imageView);
        }
        else
        {
            m_TextView.setText(text);
        }

        float fontSize = GraphicLib.convertFontSize(m_FontSize);

        // The text is two thirds of the converted font size, so 18 px becomes 12 px.
        m_TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize / 1.5f);
        m_TextView.setTextColor(color);
        m_TextView.setGravity(Gravity.CENTER);
        m_TextView.setIncludeFontPadding(false);

        this.setBackgroundColor(background);
    }

    private void initEvent()
    {
        this.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return executeTouchEvent(v, event);
            }
        });
    }

    private boolean executeTouchEvent(View v, MotionEvent event)
    {
        try
        {
            if(event.getAction() == MotionEvent.ACTION_DOWN)
            {
                // For example, a width of 300 with span 3 gives 100 px per column, so x = 250
                // yields offset 2 and a date two days after the start.
                int width = this.getMeasuredWidth();
                // index of the touched day within the spanned columns
                int offset = (int)(event.getX() / ((float)width / m_ColumnSpan));

                m_SelectedDate = m_StartDate;

                if(offset > 0)
                {
                    m_SelectedDate = DateLib.addDaysToDate(m_SelectedDate, offset);
                }

                if(m_ScheduleClickListener != null)
                {
                    m_ScheduleClickListener.onNotifyClickProcess(this);
                }

                // Returning true consumes the press, so the rest of the gesture is delivered to
                // this control.
                return true;
            }
        }
        catch (Exception e)
        {
            // Any exception, including one thrown by the listener, is printed, and the touch is
            // reported as unhandled.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns the internal list, so changes made by the caller show up in this control.
     */
    public ArrayList<CalendarScheduleData> getScheduleDataList()
    {
        return m_ScheduleDataList;
    }

    public Date getSelectedDate()
    {
        return m_SelectedDate;
    }

    public void setColumnSpan(int columnSpan)
    {
        m_ColumnSpan = columnSpan;
    }

    public void setEndDate(Date date)
    {
        m_EndDate = date;
    }

    public void setScheduleClickListener(NotifyParamClickListener listener)
    {
        m_ScheduleClickListener = listener;
    }

    public void setStartDate(Date date)
    {
        m_StartDate = date;
    }
}
