/*
 * Drives the bundled form's board atom and browse atom under Robolectric the way a user would,
 * then checks what they show and the state they keep. Before each test, open() builds a fresh
 * activity and stores its document, the board atom and the board's view. The helpers all search
 * that view tree: find collects views of a class, row and headerCell pick cells out of the result,
 * and text turns a row into one comparable string. Each test acts through a tap, a click, text
 * entry or a direct call. It then compares row texts, or reads the board's state or another atom's
 * value through value.
 */
package com.CaldeDex.Atom.AtomView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.CaldeDex.AppComponent.StringLib;
import com.CaldeDex.Atom.AtomCore.Browse;
import com.CaldeDex.Atom.AtomCore.WebBoard;
import com.CaldeDex.Atom.AtomView.Component.BrowseControl.BrowseCell;
import com.CaldeDex.Atom.AtomView.Component.BrowseControl.BrowseHeader;
import com.CaldeDex.Atom.AtomView.Component.BrowseControl.BrowsePageControl;
import com.CaldeDex.Atom.AtomView.Component.BrowseControl.BrowseRowCell;
import com.CaldeDex.Atom.AtomView.Component.BrowseControl.BrowseSearch;
import com.CaldeDex.Atom.AtomView.Component.CustomTextView;
import com.CaldeDex.Atom.Data.DataRowNode;
import com.CaldeDex.ModelDoc.LightJDoc;
import com.bralador.pqandroid.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The web board board1 and the browse browse1 of the bundled form, driven like a user. */
@RunWith(RobolectricTestRunner.class)
public class WebBoardofAtomTest
{
	private LightJDoc m_Doc;
	private WebBoard m_Board;
	/**
	 * Every lookup of the header, rows, pager and search bar starts from this view, so the tests
	 * see only what the board itself contains.
	 */
	private View m_BoardView;

	@Before
	public void open()
	{
		// setup() carries the activity through create, start and resume to visible, so the form's
		// atoms and their views exist before the lookups below.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		m_Doc = activity.getDocument();
		m_Board = (WebBoard) m_Doc.getAtomByVarName("board1");
		m_BoardView = activity.getAtomViewControl().getAtomBase("board1");
	}

	/**
	 * The walk is depth first and pre-order: a matching parent is added before its children, so
	 * get(0) is the first match in tree order and row(n) counts rows in that order. The walk also
	 * descends into views that match, so a match nested inside another match is collected as well.
	 */
	private static <T extends View> List<T> find(View view, Class<T> cls, List<T> found)
	{
		if (cls.isInstance(view)) found.add(cls.cast(view));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), cls, found);
		return found;
	}

	/** The texts of the row's non-empty cells, joined by "|". */
	private static String text(View row)
	{
		List<String> texts = new ArrayList<String>();
		for (BrowseCell cell : find(row, BrowseCell.class, new ArrayList<BrowseCell>()))
			if (!cell.getTextValue().isEmpty()) texts.add(cell.getTextValue());
		return String.join("|", texts);
	}

	/**
	 * The lookup runs again on each call, so it reflects rows rebuilt by a page change, a search
	 * or a sort.
	 */
	private BrowseRowCell row(int n)	{ return find(m_BoardView, BrowseRowCell.class, new ArrayList<BrowseRowCell>()).get(n); }

	private static void tap(View view)
	{
		long now = SystemClock.uptimeMillis();
		// Both events carry the same time and the point (5, 5) inside the view, so the view
		// receives an immediate down and up pair.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	private BrowseCell headerCell(String label)
	{
		View header = find(m_BoardView, BrowseHeader.class, new ArrayList<BrowseHeader>()).get(0);
		for (BrowseCell cell : find(header, BrowseCell.class, new ArrayList<BrowseCell>()))
			if (cell.getTextValue().equals(label)) return cell;
		// The result is null when no header cell has exactly that label, and a caller's
		// performClick then throws.
		return null;
	}

	private String value(String var)	{ return StringLib.toString(m_Doc.getAtomByVarName(var).getValue()); }

	@Test
	public void showsTheHeaderAndTheFirstPage()
	{
		View header = find(m_BoardView, BrowseHeader.class, new ArrayList<BrowseHeader>()).get(0);
		assertEquals("No|Title|Writer|Hits", text(header));
		assertEquals(5, find(m_BoardView, BrowseRowCell.class, new ArrayList<BrowseRowCell>()).size());
		assertEquals("1|Welcome to the board|admin|120", text(row(0)));
		assertEquals("5|Weekly menu|park|48", text(row(4)));
	}

	@Test
	public void theRowsThePagerAndTheSearchBarShareTheBoardHeight()
	{
		View search = find(m_BoardView, BrowseSearch.class, new ArrayList<BrowseSearch>()).get(0);
		View pager = find(m_BoardView, BrowsePageControl.class, new ArrayList<BrowsePageControl>()).get(0);
		View rows = (View) find(m_BoardView, HorizontalScrollView.class, new ArrayList<HorizontalScrollView>()).get(0).getParent();
		assertEquals(55, search.getLayoutParams().height);
		// The board's whole height is divided among the rows area, the pager and the search bar,
		// with nothing left over.
		assertEquals(m_Board.getHeight(), rows.getLayoutParams().height + pager.getLayoutParams().height + search.getLayoutParams().height);
	}

	@Test
	public void thePagerShowsAnotherPage()
	{
		View pager = find(m_BoardView, BrowsePageControl.class, new ArrayList<BrowsePageControl>()).get(0);
		List<TextView> buttons = find(pager, TextView.class, new ArrayList<TextView>());
		assertEquals(3, buttons.size());
		buttons.get(2).performClick();
		// Five rows fit on a page, so twelve entries make three pages. Page 3 holds entries 11 and
		// 12, and its third row cell is blank.
		assertEquals(3, m_Board.getSelectedPage());
		assertEquals("11|Coffee machine|yoon|18", text(row(0)));
		assertEquals("12|Bike rack|lim|5", text(row(1)));
		assertEquals("", text(row(2)));
	}

	@Test
	public void theSearchBarNarrowsTheRows()
	{
		// No looper idle follows, so the filter must apply synchronously when the text changes.
		find(m_BoardView, EditText.class, new ArrayList<EditText>()).get(0).setText("admin");
		assertEquals(4, m_Board.getDisplayDataTableNode().getSize());
		assertEquals("7|Parking rules|admin|61", text(row(2)));
		assertEquals("", text(row(4)));
		// The four matching entries fit on one page, so row 4 is blank and the page count drops to
		// 1.
		assertEquals(1, m_Board.getPageCount());
	}

	@Test
	public void aTapSelectsARowAndTwoQuickTapsRunTheDoubleTapEvent() throws Exception
	{
		tap(row(2));
		// Row indexes are zero based: tapping the third row cell selects row 2.
		assertEquals(2, m_Board.getSelectedRow());
		Thread.sleep(600);	// the board reads the wall clock
		tap(row(2));
		assertEquals("0", value("toggle1"));	// 600 ms apart: two single taps
		// This tap follows the previous one at once, so the pair counts as a double tap and
		// toggle1 turns on.
		tap(row(2));
		assertEquals("1", value("toggle1"));
	}

	@Test
	public void aLongPressRunsTheLongClickEvent()
	{
		row(1).performLongClick();
		assertEquals("1", value("toggle2"));
		// toggle1 stays 0, so a long press does not also count as a tap.
		assertEquals("0", value("toggle1"));
	}

	@Test
	public void aHeaderTapSortsByThatColumnDescendingThenAscending()
	{
		// "Welcome" sorts above "Weekly" because 'l' follows 'e', which shows descending order.
		headerCell("Title").performClick();
		assertEquals("1|Welcome to the board|admin|120", text(row(0)));
		assertEquals("5|Weekly menu|park|48", text(row(1)));
		headerCell("Hits").performClick();
		// numbers compare by value: 5 before 7 before 9
		assertEquals("12|Bike rack|lim|5", text(row(0)));
		// If the values were compared as text, "120" would come before "5"; the order 5, 7, 9
		// shows they are compared as numbers.
		assertEquals("8|New printer|jung|9", text(row(2)));
	}

	@Test
	public void rowsMatchingAConditionGetItsTextColour()
	{
		TextView admin = find(row(0), CustomTextView.class, new ArrayList<CustomTextView>()).get(0);
		TextView other = find(row(2), CustomTextView.class, new ArrayList<CustomTextView>()).get(0);
		// Only the first CustomTextView of each row is checked. Row 0 gets the condition's colour
		// and row 2 keeps the plain one.
		assertEquals(0xFFC62828, admin.getCurrentTextColor());
		assertEquals(0xFF212121, other.getCurrentTextColor());
	}

	@Test
	public void theBrowseListsItsRowsAndSelectsATappedOne()
	{
		Browse browse = (Browse) m_Doc.getAtomByVarName("browse1");
		// Idling the main looper lets the RecyclerView run its posted layout and bind its rows
		// before they are searched.
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView list = find(browse.getAtomBase(), RecyclerView.class, new ArrayList<RecyclerView>()).get(0);
		List<BrowseRowCell> rows = find(list, BrowseRowCell.class, new ArrayList<BrowseRowCell>());
		assertEquals("Apples|12", text(rows.get(0)));
		assertEquals("Cherries|7", text(rows.get(2)));
		tap(rows.get(2));
		assertEquals(2, browse.getSelectedRow());
	}

	/** The header rebuilt without wrapping, and a row with more columns than the board has atoms. */
	@Test
	public void aHeaderRebuiltWithoutWrapIsOneLineAndExtraColumnsAreLeftOut()
	{
		BrowseHeader header = find(m_BoardView, BrowseHeader.class, new ArrayList<BrowseHeader>()).get(0);
		header.setBrowseHeader(m_Board, m_Board.getBrowseAtomList(), 20, false, true);
		header.setBrowseHeader(m_Board, m_Board.getBrowseAtomList(), 20, false, false);
		shadowOf(Looper.getMainLooper()).idle();
		// Equal tops and an increasing left edge mean the header cells sit side by side on one
		// line.
		assertEquals(headerCell("No").getTop(), headerCell("Title").getTop());
		assertTrue(headerCell("No").getLeft() < headerCell("Title").getLeft());

		DataRowNode data = m_Board.getDisplayDataTableNode().getDataList().get(0);
		// "extra" has no atom on the board. The new row cell still shows only the four board
		// columns.
		data.setValue("extra", "x", false);
		BrowseRowCell row = new BrowseRowCell(m_BoardView.getContext());
		row.refresh(m_Board, 0, data);
		assertEquals("1|Welcome to the board|admin|120", text(row));
	}
}
