/*
 * Draws a month as a 7-by-6 grid of CalendarDayControl cells, with an overlay FrameLayout on top
 * for CalendarScheduleControl bars. drawCalendarView sets the shown date, and drawDate then reuses
 * or creates the 42 cells, colors them, records the displayed date range and builds a
 * yyyyMMdd-to-cell map. Touching a cell only records it in m_LastClickedControl. A caller then
 * passes a view to executeSelectedControl to move the focus highlight and notify the day listener.
 * Schedules must be added with addScheduleControl after each draw, because drawing clears the
 * overlay.
 */
package com.CaldeDex.Atom.AtomView.Component.Calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;

import com.CaldeDex.AppComponent.DateLib;
import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomAttrib.CalendarAttrib;
import com.CaldeDex.Atom.AtomCore.CalendarAtom;
import com.CaldeDex.Atom.AtomView.Listener.NotifyClickListener;
import com.bralador.pqbos.library.GraphicLib;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.TimeZone;

public class CalendarControl extends FrameLayout
{
    private CalendarAtom m_AtomCore = null;

    private GridLayout    m_GridLayout    = null;
    private FrameLayout   m_FrameLayout   = null;

    private Date          m_Date = null;
    /**
     * The cell that currently shows the focus highlight; executeSelectedControl and
     * executeSelectedControlDlgVer clear its focus before focusing another cell.
     */
    private CalendarDayControl m_LastSelectedControl = null;
    /**
     * Set on ACTION_DOWN over a current-month cell and reset to null when an out-of-month cell is
     * pressed; read back through getLastClickedControl.
     */
    private CalendarDayControl m_LastClickedControl = null;

    private NotifyClickListener m_DayClickListener = null;

    private int m_FontSize  = 18;
    private int m_FontColor = Color.BLACK;
    /**
     * Grid columns whose day numbers are drawn red and blue; the color follows the column index,
     * so with a Monday-first week column 0 is Monday.
     */
    private int m_RedColumn = 0, m_BlueColumn = 6;

    /**
     * Earliest and latest dates among the 42 cells of the last draw; getCalendarDayControl uses
     * them to reject dates outside the grid.
     */
    private Date m_DisplayMinDate, m_DisplayMaxDate;

    /**
     * Keyed by each cell's date as yyyyMMdd and rebuilt on every draw, so keys from the previous
     * month are gone afterwards.
     */
    private HashMap<String,CalendarDayControl> m_DayControlMap = new HashMap<>();

    /**
     * One-shot flag: when set, the next drawDate focuses the cell for the atom's current date and
     * then clears the flag.
     */
    private boolean useDlg = false;

    public CalendarControl(Context context, CalendarAtom atom)
    {
        super(context);

        m_AtomCore           = atom;
        m_GridLayout    = new GridLayout(context);
        m_FrameLayout   = new FrameLayout(context);

        // The overlay is added after the grid, so schedule controls are drawn above the day cells.
        this.addView(m_GridLayout);
        this.addView(m_FrameLayout);

        initStyle();
        initEvent();
    }

    private void initStyle()
    {
        // Defaults to the current time until drawCalendarView supplies a date.
        m_Date = Calendar.getInstance().getTime();

        m_GridLayout.setOrientation(GridLayout.HORIZONTAL);
        m_GridLayout.setColumnCount(7);
        m_GridLayout.setRowCount(6);

        // Reuses any existing layout params but forces them to fill this view, so the grid covers
        // the whole control.
        FrameLayout.LayoutParams params = TypeX.convert(FrameLayout.LayoutParams.class, m_GridLayout.getLayoutParams());

        if(params == null)
        {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }

        params.width  = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = FrameLayout.LayoutParams.MATCH_PARENT;

        m_GridLayout.setLayoutParams(params);

        GradientDrawable drawable = new GradientDrawable();

        drawable.setColor(Color.TRANSPARENT); // 투명 배경
        drawable.setStroke(2, Color.BLACK); // 선 굵기 , 선 색상 설정
        float[] dimension = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
        drawable.setCornerRadii(dimension);

        this.setBackground(drawable);
    }

    public void drawCalendarView(Date date)
    {
        m_Date = date;
        drawDate();
    }

    private void drawDate()
    {
        CalendarAttrib attrib = TypeX.convert(CalendarAttrib.class, m_AtomCore.getAttrib());

        m_DayControlMap.clear();
        // Removes every schedule bar; callers must re-add them through addScheduleControl after
        // drawing.
        m_FrameLayout.removeAllViews();

        Date firstDate = getFirstDay();
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        int nDayofWeek, curMonth;
        float fontSize;
        CalendarDayControl dayControl;
        Date today;
        GridLayout.LayoutParams params;

        calendar.setTime(firstDate);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which is the 1-based column of the
        // month's first day in a Sunday-first week.
        nDayofWeek = calendar.get(Calendar.DAY_OF_WEEK);
        curMonth = 1 + calendar.get(Calendar.MONTH);
        calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        m_DisplayMinDate = m_Date;
        m_DisplayMaxDate = m_Date;

        // week starts on Monday: shift the first day one column to the left (Sunday to the end)
        if(attrib.getDisplayDayWeekType() == 1)
        {
            // For example, Sunday 1 maps to (1+5)%7+1 = 7, Monday 2 maps to 1, and Saturday 7 maps
            // to 6.
            nDayofWeek = (nDayofWeek + 5) % 7 + 1;
        }

        for(int y = 0; y < 6; y++)
        {
            for(int x = 0; x < 7; x++)
            {
                // Day offset from the first of the month for this cell. If the 1st falls in column
                // value 4, cell (0,0) gets 0-3 = -3 and shows the date three days earlier, while
                // cell 3 shows the 1st. Six rows of seven cells always cover the month plus
                // neighboring days.
                int dayOffset = ((y * 7) + x) - (nDayofWeek - 1);
                fontSize = GraphicLib.convertFontSize(m_FontSize);

                // Each cell starts again from the first day, so offsets are never accumulated
                // across cells.
                calendar.setTime(firstDate);
                calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
                today = calendar.getTime();

                // Widens the tracked range whenever this cell falls outside it; the range starts
                // at m_Date, which lies inside the displayed month.
                if(1 == DateLib.compareDate(m_DisplayMinDate, today)) { m_DisplayMinDate = today; }
                if(1 == DateLib.compareDate(today, m_DisplayMaxDate)) { m_DisplayMaxDate = today; }

                boolean isAddChild = false;

                // Cells from an earlier draw are reused by index and only refreshed; on the first
                // draw, new cells are created and appended after they are configured.
                if(y*7 + x < m_GridLayout.getChildCount())
                {
                    dayControl = TypeX.convert(CalendarDayControl.class, m_GridLayout.getChildAt(y*7 + x));

                    dayControl.setDate(today);
                }
                else
                {
                    dayControl = new CalendarDayControl(m_GridLayout.getContext(), today);
                    isAddChild = true;
                }

                params = new GridLayout.LayoutParams();

                int width = getCellWidth();
                int height = getCellHeight();

                params.width  = width;
                params.height = height;

                params.rowSpec    = GridLayout.spec(y);
                params.columnSpec = GridLayout.spec(x);

                dayControl.setRow(y);
                dayControl.setColumn(x);
                dayControl.setFontSize(fontSize);
                dayControl.setFontColor(m_FontColor);
                dayControl.setLayoutParams(params);
                // Applied to reused cells as well, so a background color from a previous month is
                // replaced.
                setBackgroundDayControl(dayControl, curMonth);

                // Overrides the font color set just above, for the first and last columns only.
                if(m_RedColumn == x)
                {
                    dayControl.setFontColor(Color.RED);
                }
                else if(m_BlueColumn == x)
                {
                    dayControl.setFontColor(Color.BLUE);
                }

                // Days of the neighboring months are dimmed; pressing one only clears the last
                // clicked cell and never records it.
                if(curMonth != dayControl.getMonth())
                {
                    dayControl.setTextAlpha(0.2f);
                    dayControl.setOnTouchListener(new OnTouchListener()
                    {
                        @Override
                        public boolean onTouch(View v, MotionEvent event)
                        {
                            m_LastClickedControl = null;

                            return false;
                        }
                    });
                }
                else
                {
                    dayControl.setTextAlpha(1.f);
                    dayControl.setOnTouchListener(new OnTouchListener()
                    {
                        @Override
                        public boolean onTouch(View v, MotionEvent event)
                        {
                            // attrib is read when the touch happens, so a disabled calendar
                            // ignores presses without needing a redraw.
                            if(!attrib.isDisable())
                            {
                                // executeTouch returns false, so the touch is not consumed and
                                // other handling still runs.
                                return executeTouch(v, event);
                            }

                            return false;
                        }
                    });
                }

                m_DayControlMap.put(DateLib.getDateFormatString(today, "yyyyMMdd"), dayControl);

                if(true == isAddChild)
                {
                    m_GridLayout.addView(dayControl);
                }
            }
        }

        // Runs only after all cells are mapped, because executeSelectedControlDlgVer searches
        // m_DayControlMap.
        if(true == useDlg)
        {
            executeSelectedControlDlgVer();
            useDlg = false;
        }
    }

    /**
     * Colors a cell from the atom's yyyyMMdd-keyed background map only when the cell belongs to
     * the displayed month. Any other cell is reset to transparent, and then the today marker is
     * redrawn.
     */
    private void setBackgroundDayControl(CalendarDayControl dayControl, int curMonth)
    {
        Date date = dayControl.getDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String dateString = sdf.format(date);
        HashMap<String,Integer> dateBackgroundList = m_AtomCore.getDateBackgroundList();

        if(dateBackgroundList.containsKey(dateString) && curMonth == dayControl.getMonth())
        {
            dayControl.setBackground(dateBackgroundList.get(dateString));
        }
        else
        {
            dayControl.setBackground(Color.TRANSPARENT);
        }

        dayControl.setTodayDrawable();
    }

    private boolean executeTouch(View v, MotionEvent event)
    {
        CalendarDayControl dayControl;

        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            dayControl = TypeX.convert(CalendarDayControl.class, v);

            m_LastClickedControl = dayControl;
        }

        return false;
    }

    /**
     * Moves the focus highlight to the given cell and unfocuses the previous one. The day listener
     * is notified even when the same cell is chosen again. A null view does nothing.
     */
    public void executeSelectedControl(View view)
    {
        if(view == null)
        {
            return;
        }

        if(m_LastSelectedControl != view)
        {
            if(m_LastSelectedControl != null)
            {
                m_LastSelectedControl.setFocus(false);
            }

            m_LastSelectedControl = TypeX.convert(CalendarDayControl.class, view);
            m_LastSelectedControl.setFocus(true);
        }
        if(m_DayClickListener != null)
        {
            m_DayClickListener.onNotifyClickProcess();
        }
    }

    /**
     * Focuses the cell whose yyyyMMdd date matches the atom's current date. Map keys use the same
     * format, so at most one cell matches, and nothing changes when that date is not on the grid.
     */
    public void executeSelectedControlDlgVer()
    {
        CalendarDayControl dayControl = null;

        Set<String> keys = m_DayControlMap.keySet();

        for(String key : keys)
        {
            dayControl = m_DayControlMap.get(key);

            if(DateLib.getDateFormatString(dayControl.getDate(), "yyyyMMdd").equals(DateLib.getDateFormatString(m_AtomCore.getCurrentDate(), "yyyyMMdd")))
            {
                if(m_LastSelectedControl != dayControl && m_LastSelectedControl != null)
                {
                    m_LastSelectedControl.setFocus(false);
                }

                m_LastSelectedControl = dayControl;
                dayControl.setFocus(true);
            }
        }
    }

    /**
     * Formats m_Date as yyyyMM and appends 01, so a date in March 2024 gives "20240301".
     */
    private Date getFirstDay()
    {
        String date = DateLib.getFormatDate("yyyyMM", m_Date);
        return DateLib.getStringToDate(date + "01", "yyyyMMdd");
    }

    /**
     * Returns the measured text height of the first cell at child index 10 or later, forcing a
     * measure pass when that cell reports 0. Returns 0 when there are no such children.
     */
    public int getCellTextHeight()
    {
        int countChild = m_GridLayout.getChildCount();
        CalendarDayControl dayControl;

        for(int x = 10; x < countChild; x++)
        {
            dayControl = TypeX.convert(CalendarDayControl.class, m_GridLayout.getChildAt(x));

            if(dayControl != null)
            {
                int height = dayControl.getTextViewHeight();

                if(height == 0)
                {
                    dayControl.measure(-1, -1);
                    height = dayControl.getTextViewHeight();
                }

                return height;
            }
        }
        return 0;
    }

    public CalendarDayControl getCalendarDayControl(String dateString)
    {
        return getCalendarDayControl(DateLib.getStringToDate(dateString, "yyyyMMdd"));
    }

    /**
     * Returns null for dates outside the last drawn range or outside m_Date's month; only the
     * month field is compared, not the year.
     */
    public CalendarDayControl getCalendarDayControl(Date date)
    {
        if((-1 == DateLib.compareDate(date, m_DisplayMinDate)) || (1 == DateLib.compareDate(date, m_DisplayMaxDate)))
        {
            return null;
        }

        String dateString = DateLib.getDateFormatString(date, "yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int nMonth = calendar.get(Calendar.MONTH);
        calendar.setTime(m_Date);

        if(nMonth != calendar.get(Calendar.MONTH))
        {
            return null;
        }

        if(!m_DayControlMap.containsKey(dateString))
        {
            return null;
        }

        return m_DayControlMap.get(dateString);
    }

    public void addScheduleControl(CalendarScheduleControl schedule)
    {
        m_FrameLayout.addView(schedule);
    }

    public int getCellWidth()
    {
        // Divides the atom width evenly among seven columns, so 700 px gives 100 px per cell.
        return (int)Math.floor((float)m_AtomCore.getWidth() / 7.f);
    }

    public int getCellHeight()
    {
        // Splits 0.8333333 of the atom height across six rows, so 600 px gives floor(499.99998 /
        // 6) = 83 px.
        return (int)Math.floor(((float)m_AtomCore.getHeight() * 0.8333333f) / 6.f);
    }

    /**
     * Cells are indexed in row-major order, so index = row * 7 + column; out-of-range indexes
     * return null.
     */
    public Date getDate(int nIndex)
    {
        if(-1 < nIndex && nIndex < m_GridLayout.getChildCount())
        {
            CalendarDayControl node = TypeX.convert(CalendarDayControl.class, m_GridLayout.getChildAt(nIndex));

            return node.getDate();
        }

        return null;
    }

    private void initEvent()
    {
    }

    public CalendarDayControl getLastClickedControl()
    {
        return m_LastClickedControl;
    }

    public CalendarDayControl getSelectedDayControl()
    {
        return m_LastSelectedControl;
    }

    /**
     * The values are only stored and take effect at the next drawCalendarView.
     */
    public void setCalendarStyle(int fontSize, int fontColor)
    {
        m_FontSize = fontSize;
        m_FontColor = fontColor;
    }

    public void setDayClickListener(NotifyClickListener listener)
    {
        m_DayClickListener = listener;
    }

    public void setUseDlg (boolean check) { useDlg = check; }
}
