/*
 * Tests StringLib's emptiness checks, text conversion and path handling, and TypeX's lenient
 * text-to-int and text-to-boolean conversion and its checked cast.
 */
package com.CaldeDex.AppComponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringLibTest
{
	@Test
	public void emptinessOfTextAndLengths()
	{
		assertTrue(StringLib.isEmpty((String) null));
		assertTrue(StringLib.isEmpty(""));
		assertFalse(StringLib.isEmpty(" "));
		// The number overload counts 0 as empty.
		assertTrue(StringLib.isEmpty(0));
		assertFalse(StringLib.isEmpty(1));
		assertEquals("", StringLib.toString(null));
		assertEquals("12", StringLib.toString(12));
	}

	@Test
	public void projectMarkIsRemovedAndPathJoined()
	{
		// The project mark is removed, backslashes come out as slashes, and a path without the
		// mark is left as it is.
		assertEquals("web/index.htm", StringLib.getPathString(StringLib.removePQPath("%PQPATH%\\web\\index.htm")));
		assertEquals("web/index.htm", StringLib.removePQPath("web/index.htm"));
		// Slashes at the joins do not double: "/data/app/" and "/web" meet as one.
		assertEquals("/data/app/web/a.htm", StringLib.getPathString("/data/app/", "/web", "a.htm"));
	}

	@Test
	public void typeConversions()
	{
		assertEquals(0xFF00FF00, TypeX.toInt("0xFF00FF00"));
		// A leading zero is still read as decimal, "2.7" is cut to 2, and text that is not a
		// number gives 0.
		assertEquals(10, TypeX.toInt("010"));
		assertEquals(2, TypeX.toInt("2.7"));
		assertEquals(0, TypeX.toInt("abc"));
		assertTrue(TypeX.toBoolean("Y"));
		assertTrue(TypeX.toBoolean("1"));
		assertFalse(TypeX.toBoolean("0"));
		assertEquals(null, TypeX.convert(String.class, 12));
		assertEquals("a", TypeX.convert(String.class, "a"));
	}
}
