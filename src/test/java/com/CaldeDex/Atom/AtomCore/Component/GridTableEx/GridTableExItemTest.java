/*
 * Tests how a grid cell reads from a CArchiveX with no version mark, with a mark of 100 and with a
 * lower mark, and that a stored cell reads back the same. Each test puts "next" after the cell and
 * reads it last, which proves the item consumed exactly its own lines.
 */
package com.CaldeDex.Atom.AtomCore.Component.GridTableEx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bralador.pqcore.topapp.CArchiveX;

import org.junit.Test;

/** A cell read from archives written before and after line styles (version mark 100). */
public class GridTableExItemTest
{
	// grid item (row, column, spans, width, height), then text .. border brush 5, base border, alignments
	private static final String CELL = "1\n2\n1\n1\n70\n40\n";
	private static final String FIELDS = "A\n-1\n14\n0\ntrue\nfalse\nfalse\n0\n0xFF000000\n5\n0xFF6A1B9A\n0\n2\n";

	@Test
	public void oldArchiveTakesTheSideFlagsFromTheBorderBrush() throws Exception
	{
		// With no mark, the cell reads the old layout, and no line-style values follow the fields.
		CArchiveX ar = new CArchiveX(CELL + FIELDS + "next\n");
		GridTableExItem item = new GridTableExItem();
		item.serialize(ar);
		assertEquals(2, item.getColumn());
		assertEquals(2, item.getHorizontalAlignment());
		// 5 = 1 left + 4 top (in this value 4 is the top side)
		assertTrue(item.m_IsLeftBorder && item.m_IsTopBorder);
		assertFalse(item.m_IsRightBorder || item.m_IsBottomBorder);
		assertEquals(5, item.getCellBorderBrush());
		// In the old layout the line styles are not read, so they stay NONE.
		assertEquals(GridTableExLine.NONE, item.getLeftLineStyle().getStyle());
		assertEquals("next", ar.toStringX());
	}

	@Test
	public void versionedArchivesReadLineStylesFrom100Only() throws Exception
	{
		// The four sides are left, right, top and bottom, each as style, width and colour; left is
		// width 2, and right is colour 255.
		String lines = "1\n2\n-16777216\n2\n1\n255\n3\n1\n0\n0\n1\n0\n";
		CArchiveX ar = new CArchiveX(CELL + "@__GridTableExItem=100\n" + FIELDS + lines + "next\n");
		GridTableExItem item = new GridTableExItem();
		item.serialize(ar);
		// From version 100 the brush comes out 0 and the side flags stay off, even though the
		// fields hold 5.
		assertEquals(0, item.getCellBorderBrush());
		assertFalse(item.m_IsLeftBorder || item.m_IsTopBorder);
		assertEquals(GridTableExLine.SOLID, item.getLeftLineStyle().getStyle());
		assertEquals(2, item.getLeftLineStyle().getWidth());
		assertEquals(255, item.getRightLineStyle().getColor());
		assertEquals(GridTableExLine.DOT, item.getTopLineStyle().getStyle());
		assertEquals(GridTableExLine.NONE, item.getBottomLineStyle().getStyle());
		assertEquals("next", ar.toStringX());

		// A mark of 50 reads no line-style values, yet, unlike the unmarked archive, its brush
		// still comes out 0.
		ar = new CArchiveX(CELL + "@__GridTableExItem=50\n" + FIELDS + "next\n");
		item = new GridTableExItem();
		item.serialize(ar);
		assertEquals(0, item.getCellBorderBrush());
		assertEquals(GridTableExLine.NONE, item.getLeftLineStyle().getStyle());
		assertEquals("next", ar.toStringX());
	}

	/** Reads the text, stores the item and reads that back. */
	private static GridTableExItem storedAndRead(String text) throws Exception
	{
		GridTableExItem item = new GridTableExItem();
		item.serialize(new CArchiveX(text));
		CArchiveX out = new CArchiveX();
		item.serialize(out);
		// The "next" after the stored cell checks that storing writes as many lines as reading
		// consumes.
		out.addValue("next");
		CArchiveX in = new CArchiveX(out.getText());
		item = new GridTableExItem();
		item.serialize(in);
		assertEquals("next", in.toStringX());
		return item;
	}

	@Test
	public void aStoredItemReadsBackAsItWas() throws Exception
	{
		GridTableExItem item = storedAndRead(CELL + FIELDS);
		assertEquals("A", item.getStrText());
		assertTrue(item.isBold() && item.m_IsLeftBorder && item.m_IsTopBorder);
		// The base border colour keeps all its ARGB bits through the round trip.
		assertEquals(0xFF6A1B9A, item.m_CellBaseBorderBrush);
		assertEquals(0, item.getVerticalAlignment());
		assertEquals(2, item.getHorizontalAlignment());

		// A versioned cell with line styles; the bottom side's colour is the last value, 7.
		item = storedAndRead(CELL + "@__GridTableExItem=100\n" + FIELDS + "1\n2\n255\n0\n1\n0\n3\n1\n0\n2\n4\n7\n");
		assertEquals(2, item.getLeftLineStyle().getWidth());
		assertEquals(GridTableExLine.DOT, item.getTopLineStyle().getStyle());
		assertEquals(7, item.getBottomLineStyle().getColor());
		// A versioned cell does not take its side flags from the brush, and storing it does not
		// turn them on.
		assertFalse(item.m_IsLeftBorder);
	}
}
