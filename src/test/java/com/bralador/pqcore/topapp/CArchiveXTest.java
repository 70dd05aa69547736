/*
 * Tests the text archive. Values written with addValue come back in the same order through typed
 * readers. An optional version mark is read only under its own name, comment lines are skipped,
 * and reads past the end give empty defaults.
 */
package com.bralador.pqcore.topapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CArchiveXTest
{
	private static void write(CArchiveX ar)
	{
		ar.addValue("text");
		ar.addValue(-7);
		ar.addValue(2.25);
		ar.addValue(true);
		ar.addValue("");
		// Text that starts with '#' and holds a newline and a backslash must come back whole, not
		// be read as a comment or split into lines.
		ar.addValue("#not a comment\nsecond line \\ end");
		ar.addValue("@name=3");
		ar.addValue(1234567890123L);
	}

	private static void readAndCheck(CArchiveX ar)
	{
		assertEquals("text", ar.toStringX());
		assertEquals(-7, ar.toInt());
		assertEquals(2.25, ar.toDouble(), 0);
		assertTrue(ar.toBoolean());
		assertEquals("", ar.toStringX());
		assertEquals("#not a comment\nsecond line \\ end", ar.toStringX());
		assertEquals("@name=3", ar.toStringX());
		assertEquals(1234567890123L, ar.toLong());
		assertTrue(ar.isEnd());
	}

	@Test
	public void readsBackInWrittenOrderWithoutVersion()
	{
		CArchiveX out = new CArchiveX();
		// A new archive is in store mode, while one built from text is in load mode.
		assertTrue(out.isStored());
		write(out);

		CArchiveX in = new CArchiveX(out.getText());
		assertFalse(in.isStored());
		// With no version mark written, getVersion answers -1.
		assertEquals(-1, in.getVersion("Item"));
		readAndCheck(in);
	}

	@Test
	public void versionMarkIsReadOnlyForItsName()
	{
		CArchiveX out = new CArchiveX();
		// A version mark written before the values leaves them readable in the same order.
		out.addVersion("Item", 100);
		write(out);

		CArchiveX in = new CArchiveX(out.getText());
		assertEquals(-1, in.getVersion("Other"));
		assertEquals(100, in.getVersion("Item"));
		readAndCheck(in);
	}

	@Test
	public void commentsAreSkippedAndTheEndGivesDefaults()
	{
		// Lines end in CRLF, and the two '#' lines are skipped. The hexadecimal line reads as an
		// int, and 4294967295 read as unsigned gives all bits set, the same as 0xFFFFFFFF.
		CArchiveX in = new CArchiveX("# form\r\n0xFF00FF00\r\n# colour above\r\n4294967295\r\n1\r\n");
		assertEquals(0xFF00FF00, in.toInt());
		assertEquals(0xFFFFFFFF, in.toUInt());
		assertTrue(in.toBoolean());
		assertTrue(in.isEnd());
		// Reads after the end give "", 0 and false.
		assertEquals("", in.toStringX());
		assertEquals(0, in.toInt());
		assertFalse(in.toBoolean());
	}
}
