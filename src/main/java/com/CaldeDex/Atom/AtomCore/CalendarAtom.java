package com.CaldeDex.Atom.AtomCore;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.AppComponent.DateLib;
import com.CaldeDex.AppComponent.StringLib;
import com.CaldeDex.Atom.AtomAttrib.CalendarAttrib;
import com.CaldeDex.Atom.AtomCore.Component.Calendar.CalendarScheduleData;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.Atom.AtomView.CalendarofAtom;
import com.CaldeDex.Define.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * A month calendar. Its value is the chosen day (yyyyMMdd); the current date decides the month
 * shown. After the attribute the form gives its schedules: a count, then for each the start and
 * end date (yyyyMMdd), the text, the bar colour and the text colour.
 * Events (arguments: the day, yyyyMMdd): 100 day tapped, 101 day chosen in the date picker,
 * 102 month changed by the arrows or a swipe, 103 schedule tapped (second argument: the texts,
 * comma-joined).
 * Script: get/set 0/203 value (a set moves the calendar to that day), 286 hidden, 251 enabled,
 * 300/301 position, set 1604 weekday header type (0 Sunday first, 1 Monday first);
 * action 1600 add a schedule (start, end, text[, bar colour, text colour]), 1601 remove every
 * schedule, 1602 day background colour (day, colour; kept), 1603 back-colour script (day, colour;
 * painted once on the next refresh, without redrawing the month), 306 focus.
 */
public class CalendarAtom extends ActionAtom
{
	public static final int EVENT_CHANGEDDAY = 100;
	public static final int EVENT_CHANGEDDAY_DIALOG = 101;
	public static final int EVENT_CHANGEDYEARMONTH = 102;
	public static final int EVENT_CHANGEDSCHEDULE = 103;

	private Date m_CurrentDate = new Date();
	/** The current date before the last setCurrentDate. */
	private Date m_BeforeDate = m_CurrentDate;
	private ArrayList<CalendarScheduleData> m_ScheduleDataList = new ArrayList<CalendarScheduleData>();
	private HashMap<String, Integer> m_DateBackgroundList = new HashMap<String, Integer>();
	private ArrayList<Object[]> m_BackColorScriptList = new ArrayList<Object[]>();
	private boolean m_IsReSearch = false;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		if (ar.isStored())
		{
			ar.addValue(m_ScheduleDataList.size());
			for (CalendarScheduleData data : m_ScheduleDataList)
			{
				ar.addValue(data.getStartDate());
				ar.addValue(data.getEndDate());
				ar.addValue(data.getContent());
				ar.addValue(data.getCalBackground());
				ar.addValue(data.getCalForeground());
			}
		}
		else
		{
			for (int count = ar.toInt(); count > 0; count--)
			{
				addSchedule(ar.toStringX(), ar.toStringX(), ar.toStringX(), ar.toInt(), ar.toInt());
			}
		}
	}

	@Override
	public AtomBase createAtomBase(Context context, LifecycleOwner owner, ViewGroup parent)
	{
		CalendarofAtom view = new CalendarofAtom(context, owner, this);
		view.setTag(getProperVar());
		createShadowLayout(context, view, parent);
		view.createWindow();
		return view;
	}

	/** A calendar shown from a start month (type 1) starts at the first of that month. */
	@Override
	public void initDefaultValue()
	{
		CalendarAttrib attrib = (CalendarAttrib) getAttrib();
		Date start = (1 == attrib.getnDisplayStartDateType()) ? DateLib.getStringToDate(attrib.getstrStartDate(), "yyyyMM") : null;
		if (null != start) keepDay(start);
	}

	public Date getCurrentDate()	{ return m_CurrentDate; }

	public void setCurrentDate(Date date)
	{
		m_BeforeDate = m_CurrentDate;
		m_CurrentDate = date;
	}

	public ArrayList<CalendarScheduleData> getScheduleDataList()	{ return m_ScheduleDataList; }
	public HashMap<String, Integer> getDateBackgroundList()			{ return m_DateBackgroundList; }
	/** Pending back-colour scripts: {day yyyyMMdd, Integer colour}. */
	public ArrayList<Object[]> getBackColorScriptList()				{ return m_BackColorScriptList; }
	public void clearScriptList()									{ m_BackColorScriptList.clear(); }
	/** The month must be drawn again although its date is unchanged (schedules or colours changed). */
	public boolean getIsReSearch()									{ return m_IsReSearch; }
	public void setIsReSearch(boolean value)						{ m_IsReSearch = value; }

	// Events
	public void executeChangedDayProcess(Date date)
	{
		keepDay(date);
		executeScriptEvent(EVENT_CHANGEDDAY, dayArgs(date));
	}

	/** The view then selects the day itself in the month shown, or on the redraw asked for here. */
	public void executeChangedDayByDialogProcess(Date date)
	{
		boolean otherMonth = !DateLib.getFormatDate("yyyyMM", date).equals(DateLib.getFormatDate("yyyyMM", m_BeforeDate));
		keepDay(date);
		executeScriptEvent(EVENT_CHANGEDDAY_DIALOG, dayArgs(date));
		final AtomBase view = m_AtomBase;
		if (otherMonth && null != view)
		{
			// Posted: the view marks the day to select only after this returns.
			view.post(new Runnable() {
				@Override
				public void run() { view.refresh(); }
			});
		}
	}

	public void executeChangedYearMonthProcess()
	{
		executeScriptEvent(EVENT_CHANGEDYEARMONTH, dayArgs(m_CurrentDate));
	}

	public void executeChangedScheduleProcess(Date date, ArrayList<CalendarScheduleData> list)
	{
		keepDay(date);
		StringBuilder texts = new StringBuilder();
		for (CalendarScheduleData data : list)
		{
			if (texts.length() > 0) texts.append(',');
			texts.append(data.getContent());
		}
		executeScriptEvent(EVENT_CHANGEDSCHEDULE, new CVariantX[] { new CVariantX(DateLib.getFormatDate("yyyyMMdd", date)), new CVariantX(texts.toString()) });
	}

	private void keepDay(Date date)
	{
		m_CurrentDate = date;
		setValue(DateLib.getFormatDate("yyyyMMdd", date));
	}

	private static CVariantX[] dayArgs(Date date)
	{
		return new CVariantX[] { new CVariantX(DateLib.getFormatDate("yyyyMMdd", date)) };
	}

	private void addSchedule(String start, String end, String content, int background, int foreground)
	{
		CalendarScheduleData data = new CalendarScheduleData();
		data.setStartDate(start);
		data.setEndDate(end);
		data.setTitle(content);
		data.setContent(content);
		data.setBackground(background);
		data.setFontColor(foreground);
		data.setSerialnum(m_ScheduleDataList.size());
		m_ScheduleDataList.add(data);
	}

	/** The month is drawn again on the next refresh. */
	private int reSearch()
	{
		m_IsReSearch = true;
		onPropertyChanged();
		return 0;
	}

	// Script interface
	@Override
	public int action(int dispID, CVariantX[] params, CVariantX ret)
	{
		switch (dispID)
		{
			case 1600:
				addSchedule(params[0].toStringX(), params[1].toStringX(), params[2].toStringX(),
						(params.length > 3) ? params[3].toInt() : Color.LTGRAY,
						(params.length > 4) ? params[4].toInt() : Color.BLACK);
				return reSearch();
			case 1601:
				m_ScheduleDataList.clear();
				return reSearch();
			case 1602:
				m_DateBackgroundList.put(params[0].toStringX(), params[1].toInt());
				return reSearch();
			case 1603:
				m_BackColorScriptList.add(new Object[] { params[0].toStringX(), params[1].toInt() });
				onPropertyChanged();
				return 0;
			case 306: return set_AtomProperty(306, params, ret);
			default: return 3;
		}
	}

	@Override
	public int getProperty(int dispID, CVariantX[] params, CVariantX ret)
	{
		switch (dispID)
		{
			case 0:
			case 203: ret.setValue(StringLib.toString(getValue())); return 0;
			case 286: return get_GdiProperty(286, params, ret);
			case 251:
			case 300:
			case 301: return get_AtomProperty(dispID, params, ret);
			default: return 3;
		}
	}

	@Override
	public int setProperty(int dispID, CVariantX[] params, CVariantX ret)
	{
		switch (dispID)
		{
			case 0:
			case 203:
				Date date = DateLib.getStringToDate(ret.toStringX(), "yyyyMMdd");
				if (null != date) setCurrentDate(date);
				setValue(ret.toStringX());
				onPropertyChanged();
				return 0;
			case 1604:
				((CalendarAttrib) m_pAttrib).setDisplayDayWeekType(ret.toInt());
				return reSearch();
			case 286: return set_GdiProperty(286, params, ret);
			case 251:
			case 300:
			case 301: return set_AtomProperty(dispID, params, ret);
			default: return 3;
		}
	}
}
