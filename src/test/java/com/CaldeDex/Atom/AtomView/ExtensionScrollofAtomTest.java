/*
 * Drives the extension scroll atoms xscroll1 and xscroll2 of the bundled form through their
 * RecyclerView. open builds the activity, idles the main looper for two seconds of clock time, and
 * finds the CustomRecyclerView by depth-first search of the atom's view. Rows of the atom's
 * DataTableNode become cells holding per-row atoms such as toggles, whose state the tests compare
 * with the table. Actions, properties and scrolls are each followed by an idle so that layout,
 * scrolling and row loading run.
 */
package com.CaldeDex.Atom.AtomView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CaldeDex.Atom.AtomCore.Atom;
import com.CaldeDex.Atom.AtomCore.ExtensionScrollAtom;
import com.CaldeDex.Atom.AtomView.Component.CustomRecyclerView;
import com.CaldeDex.Atom.Data.DataTableNode;
import com.bralador.pqandroid.MainActivity;
import com.bralador.pqbos.topatom.extra.ExtensionScrollCell;
import com.bralador.pqbos.topview.ToggleSwitchAtomView;
import com.bralador.pqcore.topapp.CVariantX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExtensionScrollofAtomTest
{
	private ExtensionScrollAtom m_Atom;
	private ExtensionScrollofAtom m_View;
	private CustomRecyclerView m_Recycler;

	private void open(String name)
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		m_Atom = (ExtensionScrollAtom) activity.getDocument().getAtomByName(name);
		m_View = (ExtensionScrollofAtom) activity.getAtomViewControl().getAtomBase(name);
		m_Recycler = find(m_View);
	}

	private static void idle()
	{
		// idleFor advances the looper's clock by 2 s, so delayed posts such as smooth scrolls and
		// row loads also run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/**
	 * Returns the first CustomRecyclerView in depth-first child order, or null if none exists.
	 */
	private static CustomRecyclerView find(View view)
	{
		if (view instanceof CustomRecyclerView) return (CustomRecyclerView) view;
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				CustomRecyclerView found = find(((ViewGroup) view).getChildAt(i));
				if (null != found) return found;
			}
		}
		return null;
	}

	private View item(int position)
	{
		// Null when that position is not laid out.
		return m_Recycler.getLayoutManager().findViewByPosition(position);
	}

	private ToggleSwitchAtomView toggle(String name, int row)
	{
		return (ToggleSwitchAtomView) m_View.getAtomBase(name, row).getChildAt(0);
	}

	private int mark(int position)
	{
		// The mark is the background colour of the cell that is the item's first child.
		ExtensionScrollCell cell = (ExtensionScrollCell) ((ViewGroup) item(position)).getChildAt(0);
		return ((ColorDrawable) cell.getBackground()).getColor();
	}

	@Test
	public void verticalScrollShowsColumnsOfCellsWithEachRowsValues()
	{
		open("xscroll1");
		int w = m_Atom.getCellWidth(), h = m_Atom.getCellHeight();
		// xscroll1 is two cells wide and three high with 8 items bound at first. Item 1 sits right
		// of item 0, and item 3 starts the second line, so each line holds two cells.
		assertEquals(2 * w, m_Atom.getWidth());
		assertEquals(3 * h, m_Atom.getHeight());
		assertEquals(8, m_Recycler.getAdapter().getItemCount());
		assertEquals(w, item(1).getLeft());
		assertEquals(h, item(3).getTop());
		DataTableNode table = m_Atom.getDataTableNode();
		// Rows 0 to 5 fill the three visible lines of two cells.
		for (int row = 0; row < 6; row++)
		{
			assertEquals("1".equals(table.getValue("xsDone", row)), toggle("xsDone", row).isChecked());
			assertEquals("1".equals(table.getValue("xsFlag", row)), toggle("xsFlag", row).isChecked());
		}
		// A tap on a cell's toggle writes that row only.
		toggle("xsDone", 3).performClick();
		assertEquals("1", table.getValue("xsDone", 3));
		assertEquals("0", table.getValue("xsDone", 7));
		// The core made for row 3 reads the new value too.
		assertEquals("1", String.valueOf(((Atom) m_Atom.getAtomCore(3, "xsDone", false)).getValue()));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextRows()
	{
		open("xscroll1");
		assertTrue(m_Atom.getIsNextData());
		// Scrolling to the last of the first 8 items loads more: the count becomes 14 and
		// getIsNextData turns false.
		m_Recycler.smoothScrollToPosition(7);
		idle();
		assertEquals(14, m_Recycler.getAdapter().getItemCount());
		assertEquals(14, m_Atom.getValidRow());
		assertFalse(m_Atom.getIsNextData());
		m_Recycler.scrollToPosition(13);
		idle();
		assertTrue(toggle("xsDone", 13).isChecked());
	}

	@Test
	public void focusAndMoveRequestsScrollToTheirCellOnce() throws Exception
	{
		open("xscroll1");
		GridLayoutManager manager = (GridLayoutManager) m_Recycler.getLayoutManager();
		// Action 100 with 7 brings item 7 into view. After a manual scroll back and a refresh, the
		// list stays at 0, so the request was used only once.
		assertEquals(0, m_Atom.action(100, new CVariantX[] { new CVariantX(7) }, new CVariantX()));
		idle();
		assertNotNull(item(7));
		assertTrue(manager.findFirstVisibleItemPosition() > 0);
		m_Recycler.scrollToPosition(0);
		idle();
		m_Atom.refresh();
		idle();
		assertEquals(0, manager.findFirstVisibleItemPosition());

		assertEquals(0, m_Atom.action(101, new CVariantX[] { new CVariantX(2) }, new CVariantX()));
		idle();
		assertTrue(manager.findFirstVisibleItemPosition() > 0);
		// Once action 101 has run, getMoveState is back at 0. Action 999 returns 3.
		assertEquals(0, m_Atom.getMoveState());
		assertEquals(3, m_Atom.action(999, null, new CVariantX()));
	}

	@Test
	public void theSelectedRowIsMarked() throws Exception
	{
		open("xscroll1");
		((ViewGroup) item(2)).getChildAt(0).performClick();
		idle();
		CVariantX ret = new CVariantX();
		assertEquals(0, m_Atom.getProperty(110, null, ret));
		assertEquals(2, ret.toInt());
		assertEquals(ExtensionScrollCell.MARK_COLOR, mark(2));

		assertEquals(0, m_Atom.setProperty(110, null, new CVariantX(4)));
		idle();
		assertEquals(ExtensionScrollCell.MARK_COLOR, mark(4));
		assertEquals(0, mark(2));

		// clearing the selection clears the mark
		assertEquals(0, m_Atom.setProperty(110, null, new CVariantX(-1)));
		idle();
		assertEquals(0, mark(4));
	}

	@Test
	public void nextAndPreviousPageMoveByWholePages() throws Exception
	{
		open("xscroll1");
		m_Recycler.smoothScrollToPosition(7);
		idle();
		m_Recycler.scrollToPosition(0);
		idle();
		GridLayoutManager manager = (GridLayoutManager) m_Recycler.getLayoutManager();
		// 7 lines of 2 cells, 3 lines a page: the next page starts at line 3, then the last page at line 4
		int[] moves = { 2, 2, 1 }, firstCells = { 6, 8, 2 };
		for (int i = 0; i < moves.length; i++)
		{
			assertEquals(0, m_Atom.action(101, new CVariantX[] { new CVariantX(moves[i]) }, new CVariantX()));
			idle();
			assertEquals(firstCells[i], manager.findFirstCompletelyVisibleItemPosition());
		}
	}

	@Test
	public void wrapLayoutFlowsCellsAndTakesItsContentHeight()
	{
		open("xscroll2");
		int w = m_Atom.getCellWidth(), h = m_Atom.getCellHeight();
		// 5 rows, 3 a line: 2 lines of content instead of the 3 rows of the block.
		assertEquals(2 * h, m_Atom.getHeight());
		// The view's layout height follows the content, 2h, not the block's 3h.
		assertEquals(2 * h, m_View.getLayoutParams().height);
		assertEquals(2 * w, item(2).getLeft());
		// The last line is centred.
		assertEquals(w / 2, item(3).getLeft());
		assertEquals(h, item(4).getTop());
		assertTrue(toggle("wsRed", 2).isChecked());
		assertFalse(toggle("wsPurple", 4).isChecked());
	}

	@Test
	public void rowCoresAreMadeOnDemandPerRow()
	{
		open("xscroll1");
		// A core exists only after a call with create set to true and a known name; a later call
		// returns that same object.
		assertNull(m_Atom.getAtomCore(20, "xsDone", false));
		assertNull(m_Atom.getAtomCore(0, "nothing", true));
		Atom core = (Atom) m_Atom.getAtomCore(20, "xsDone", true);
		assertEquals(20, core.getRow());
		assertSame(core, m_Atom.getAtomCore(20, "xsDone", false));
	}
}
