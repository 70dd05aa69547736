/*
 * One calendar day cell: a FrameLayout around a single-line TextView that shows the day number.
 * setDate stores the date and derives its day and 1-based month, which CalendarControl compares
 * with the displayed month. The background is a square GradientDrawable with a 1 px black border,
 * replaced by light gray while the cell is focused. The text gets a green oval when the date is
 * today.
 */
package com.CaldeDex.Atom.AtomView.Component.Calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.CaldeDex.AppComponent.DateLib;
import com.CaldeDex.AppComponent.TypeX;

import java.util.Date;

public class CalendarDayControl extends FrameLayout
{
    private TextView          m_DayText       = null;

    private Date              m_Date          = null;

    private int               m_Day = -1;
    private int               m_Month = -1;
    private int               m_Row = -1;
    private int               m_Column = -1;

    public CalendarDayControl(Context context, Date date)
    {
        super(context);

        m_DayText        = new TextView(context);

        this.addView(m_DayText);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // Offsets the number 5 px from the top-left corner of the cell.
        params.setMargins(5, 5, 0, 0);

        m_DayText.setSingleLine(true);
        m_DayText.setIncludeFontPadding(false);
        m_DayText.setLayoutParams(params);

        setDate(date);

        initStyle();
    }

    /**
     * m_Month comes from the pattern "M", so it is 1-based, matching the 1 + Calendar.MONTH value
     * used by CalendarControl.
     */
    public void setDate(Date date)
    {
        m_Date = date;
        m_DayText.setText(DateLib.getFormatDate("d", date));
        m_Day = TypeX.toInt(DateLib.getFormatDate("d", date));
        m_Month = TypeX.toInt(DateLib.getFormatDate("M", date));
    }

    private void initStyle()
    {
        setBackground(Color.TRANSPARENT);
        setTodayDrawable();
    }

    /**
     * Each call builds a new drawable, so the previous color and border are discarded.
     */
    public void setBackground(int rgb)
    {
        GradientDrawable drawable = new GradientDrawable();

        drawable.setColor(rgb);

        drawable.setStroke(1, Color.BLACK);// 선 굵기 , 선 색상 설정

        float[] dimension = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};

        drawable.setCornerRadii(dimension);

        this.setBackground(drawable);
    }

    public void setFontSize(float fontSize)
    {
        m_DayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    }

    public void setFontColor(int rgb)
    {
        m_DayText.setTextColor(rgb);
    }

    public void setTextAlpha(float value)
    {
        m_DayText.setAlpha(value);
    }

    public int getColumn()
    {
        return m_Column;
    }

    public Date getDate()
    {
        return m_Date;
    }

    public int getMonth(){
        return m_Month;
    }

    public int getRow()
    {
        return m_Row;
    }

    public void setColumn(int column)
    {
        m_Column = column;
    }

    public void setRow(int row)
    {
        m_Row = row;
    }

    /**
     * Unfocusing resets the background to transparent only while it is still light gray, so a
     * color set after focusing is kept.
     */
    public void setFocus(boolean bFocus)
    {
        if(true == bFocus)
        {
            setBackground(Color.LTGRAY);
        }
        else
        {
            Drawable drawable = this.getBackground();

            if (drawable instanceof GradientDrawable)
            {
                if(((GradientDrawable)drawable).getColor().getDefaultColor() == Color.LTGRAY)
                {
                    setBackground(Color.TRANSPARENT);
                }
            }
        }
    }

    /**
     * Returns 0 until the text view has been measured, which is why CalendarControl measures a
     * cell that reports 0.
     */
    public int getTextViewHeight()
    {
        if(m_DayText != null)
        {
            return m_DayText.getMeasuredHeight();
        }

        return 0;
    }

    /**
     * Compares yyyyMMdd strings against the current date. The non-today branch installs an empty
     * drawable, so a reused cell loses a stale green oval.
     */
    public void setTodayDrawable()
    {
        if(DateLib.getNow("yyyyMMdd").equals(DateLib.getFormatDate("yyyyMMdd", m_Date)))
        {
            GradientDrawable drawable = new GradientDrawable();

            drawable.setColor(Color.GREEN);
            drawable.setStroke(1, Color.GREEN);
            drawable.setShape(GradientDrawable.OVAL);

            m_DayText.setBackground(drawable);
        }
        else
        {
            GradientDrawable drawable = new GradientDrawable();

            m_DayText.setBackground(drawable);
        }
    }
}
