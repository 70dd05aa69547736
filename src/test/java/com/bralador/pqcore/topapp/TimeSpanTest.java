/*
 * Tests that toString gives hours, minutes and seconds as two digits each with no separators,
 * dropping milliseconds. For example, 3725000 ms is 1 h 2 min 5 s, which gives "010205".
 */
package com.bralador.pqcore.topapp;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TimeSpanTest
{
	@Test
	public void textIsTheClockValueHHmmss()
	{
		assertEquals("010205", new TimeSpan(3725000, TimeUnit.MILLISECONDS).toString());
		assertEquals("000130", new TimeSpan(90, TimeUnit.SECONDS).toString());
		assertEquals("000000", new TimeSpan(999, TimeUnit.MILLISECONDS).toString());
		assertEquals(5400000L, new TimeSpan(90, TimeUnit.MINUTES).toMillis());
	}
}
