package com.bralador.pqbos.topatom.extra;

import android.content.Context;
import android.graphics.Color;

import com.CaldeDex.Atom.AtomCore.Component.Calendar.CalendarScheduleData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The holidays shipped with the app in assets/holidays.txt: one a line, "MMdd name" for a holiday
 * on that day every year or "yyyyMMdd name" for one year only; '#' lines are comments.
 */
public class HolidayManager
{
	public static final String HOLIDAY_FILE = "holidays.txt";

	private final ArrayList<String[]> m_Holidays = new ArrayList<String[]>();

	public HolidayManager(Context context)
	{
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(HOLIDAY_FILE), StandardCharsets.UTF_8)))
		{
			for (String line = reader.readLine(); null != line; line = reader.readLine())
			{
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) continue;
				String[] parts = line.split("\\s+", 2);
				m_Holidays.add(new String[] { parts[0], (parts.length > 1) ? parts[1] : "" });
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/** The holidays of the month (1-12) as one-day schedules marked holiday. */
	public ArrayList<CalendarScheduleData> GetData(int year, int month)
	{
		ArrayList<CalendarScheduleData> list = new ArrayList<CalendarScheduleData>();
		String yearMonth = String.format(Locale.US, "%04d%02d", year, month);
		for (String[] holiday : m_Holidays)
		{
			String date = (4 == holiday[0].length()) ? year + holiday[0] : holiday[0];
			if (!date.startsWith(yearMonth)) continue;

			CalendarScheduleData data = new CalendarScheduleData();
			data.setStartDate(date);
			data.setEndDate(date);
			data.setTitle(holiday[1]);
			data.setContent(holiday[1]);
			data.setM_IsHoliday(true);
			data.setFontColor(Color.RED);
			data.setBackground(0xFFFFEBEE);
			data.setSerialnum(list.size());
			list.add(data);
		}
		return list;
	}
}
