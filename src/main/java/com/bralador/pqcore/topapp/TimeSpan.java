package com.bralador.pqcore.topapp;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * A length of time.
 */
public class TimeSpan
{
	private long m_lLength = 0;
	private TimeUnit m_Unit = TimeUnit.MILLISECONDS;

	public TimeSpan(long length, TimeUnit unit)
	{
		m_lLength = length;
		m_Unit = (null == unit) ? TimeUnit.MILLISECONDS : unit;
	}

	public long toMillis()
	{
		return m_Unit.toMillis(m_lLength);
	}

	/**
	 * HHmmss, the form a digital clock keeps its value in: 3,725,000 ms gives "010205". Parts of a
	 * second are dropped, and hours past 99 take more digits.
	 */
	@Override
	public String toString()
	{
		long seconds = Math.abs(toMillis()) / 1000;
		return String.format(Locale.US, "%02d%02d%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
	}
}
