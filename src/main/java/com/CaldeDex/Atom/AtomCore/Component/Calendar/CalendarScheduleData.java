/*
 * Holds one calendar schedule entry: its start and end dates, title and content, a holiday flag,
 * and the drawing state that is set and read back through getters, such as the row it was drawn on
 * and its colours. Dates are stored as digits only, so callers can compare or parse them without
 * separators.
 */
package com.CaldeDex.Atom.AtomCore.Component.Calendar;

import android.graphics.Color;

public class CalendarScheduleData
{

    private int     m_Serialnum ;

    private String  m_strStartDate   = "";
    private String  m_strEndDate     = "";
    private String  m_strContent     = "";
    private String  m_strTitle       = "";

    private int     m_nIndex         ;

    /**
     * Every non-digit character is removed, so "1-2-3" becomes "123". A null argument throws
     * instead of clearing the date.
     */
    public  void        setStartDate(final String start_date)
    {
        m_strStartDate = start_date.replaceAll("[^0-9]", "");
    }
    public  void        setEndDate(final String end_date)
    {
        m_strEndDate = end_date.replaceAll("[^0-9]", "");
    }

    public String getContent()
    {
        // Text that starts with the five-character Korean prefix is cut back to exactly that
        // prefix, so anything after it is hidden. Null and any other text come back unchanged.
        if(m_strContent != null && m_strContent.startsWith("대체공휴일"))
            return m_strContent.substring(0, 5);
        return m_strContent;
    }

    public String getTitle()
    {
        if(m_strTitle != null && m_strTitle.startsWith("대체공휴일"))
            return m_strTitle.substring(0, 5);
        return m_strTitle;
    }

    private boolean  m_IsHoliday = false;

    //////DRAW 관련
    private boolean m_IsDraw = false;
    /**
     * -1 means no row has been assigned yet.
     */
    private int     m_DrawCurrentRow = -1;

    /**
     * These are the default colours until setBackground or setFontColor replaces them.
     */
    private int     m_Background    = Color.LTGRAY;
    private int     m_Foreground    = Color.BLACK;

    //get,set methods
    private boolean    m_DBLoad = false;
    public void        setCalDBLoad(boolean bLoad) {m_DBLoad = bLoad;}
    public void        setDrawCurrentrow(int drawCurrentrow)   { m_DrawCurrentRow = drawCurrentrow; }
    public void        setBackground(int background)           { m_Background = background; }
    public void        setFontColor(int fontColor)             { m_Foreground = fontColor; }
    public void        setTitle(String title)      { m_strTitle = title; }
    public void        setContent(String content)  { m_strContent = content; }
    public void        setIsDraw(boolean isDraw)   { m_IsDraw = isDraw; }
    public void        setSerialnum(int serialnum) { m_Serialnum = serialnum; }
    public void        setM_IsHoliday(boolean isHoliday) { m_IsHoliday = isHoliday; }
    public boolean     getIsDraw()  { return m_IsDraw; }
    public String      getEndDate() { return m_strEndDate; }
    public String      getStartDate()   { return m_strStartDate; }
    public int         getDrawCurrentRow()  { return m_DrawCurrentRow; }
    public int         getCalBackground()    { return m_Background; }
    public int         getCalForeground()    { return m_Foreground; }
    public int         getSerialnum() { return m_Serialnum; }
    public boolean     getIsHoliday() { return m_IsHoliday; }
    public boolean     isM_DBLoad() {
        return m_DBLoad;
    }

    public int         getnIndex() { return m_nIndex; }
    public void        setnIndex(int m_nIndex) { this.m_nIndex = m_nIndex; }

}
