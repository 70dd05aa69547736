/*
 * Tests that GDIMgr gives equal pens, brushes and images one shared key. It also checks that
 * serialize writes the tables to an archive and reads them back into a new manager under the same
 * keys.
 */
package com.bralador.pqcore.topapp.gdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.library.lightGdi.Font;
import com.bralador.pqcore.topapp.CArchiveX;

import org.junit.Test;

public class GDIMgrTest
{
	@Test
	public void equalObjectsShareOneKey() throws Exception
	{
		GDIMgr gdi = new GDIMgr();
		int pen = gdi.addPen(new ObjectPen(new Color(0xFF000000), 1, 0));
		// Asking for a colour and width that match an existing pen answers that pen's key.
		assertEquals(pen, gdi.setPenColorAndWidth(0xFF000000, 1));
		// A width of 3 matches no pen, and the pen behind the answered key has width 3.
		int wider = gdi.setPenColorAndWidth(0xFF000000, 3);
		assertEquals(3, gdi.getPen(wider).getWidth());
		assertEquals(gdi.addImage("a.png"), gdi.getKey("a.png"));
		assertEquals(gdi.addBrush(new Color(0xFFFF0000)), gdi.getKey(new Color(0xFFFF0000)));
		// The key -1 holds no font, so getFont answers null.
		assertNull(gdi.getFont(-1));
	}

	@Test
	public void tablesRoundTripThroughTheArchive() throws Exception
	{
		GDIMgr gdi = new GDIMgr();
		int font = gdi.addFont(new ObjectFont(new Font("Serif", 5, 12), new Color(0xFF0000FF)));
		int pen = gdi.addPen(new ObjectPen(new Color(0x80FFFFFF), 2, 1));
		int brush = gdi.addBrush(new Color(0xFF00FF00));
		int image = gdi.addImage("img/logo.png");

		CArchiveX out = new CArchiveX();
		gdi.serialize(out);
		GDIMgr read = new GDIMgr();
		// The same serialize call reads here, because an archive built from text is in load mode.
		read.serialize(new CArchiveX(out.getText()));

		assertEquals(gdi.getFont(font), read.getFont(font));
		assertEquals(gdi.getPen(pen), read.getPen(pen));
		assertEquals(gdi.getBrush(brush), read.getBrush(brush));
		assertEquals("img/logo.png", read.getImage(image));
	}
}
