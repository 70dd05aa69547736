/*
 * Tests of formulas and bound events. Some run on the bundled form through toggle taps; others run
 * on small forms that form() builds as text and opens with LightJDoc.open. A value written to an
 * atom can recompute the atoms whose formulas read it, including the rows of the row-bound
 * xscroll1. PQOPCalculate evaluates expressions on their own.
 */
package com.bralador.pqbos.operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.CaldeDex.AppComponent.interfaceComponent.IMultiDataAtom;
import com.CaldeDex.Atom.AtomCore.Atom;
import com.CaldeDex.ModelDoc.LightJDoc;
import com.bralador.pqandroid.FormVariant;
import com.bralador.pqandroid.MainActivity;
import com.bralador.pqbos.operate.calculate.PQOPCalculate;
import com.bralador.pqbos.topview.ToggleSwitchAtomView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PQOperationTest
{
	/** A form of toggle switches named t1..tn, their on values 1..n, then the given tail. */
	static LightJDoc form(int toggles, String tail) throws Exception
	{
		// The form text is a fixed header of eight lines, then one block per toggle.
		StringBuilder text = new StringBuilder("360\n640\n0\n0\n0\n0\n0\n0\n");
		for (int i = 1; i <= toggles; i++)
		{
			// Each toggle block carries i * 40 as its second field, its name t plus i twice, and i
			// as its on value; toggle 2, for example, gets 80 and t2.
			text.append("ToggleSwitchAtom ToggleSwitchAttrib\n0\n").append(i * 40).append("\n60\n30\n")
				.append("t").append(i).append("\nt").append(i).append("\n\nfalse\nfalse\n-1\n-1\n-1\n")
				.append(i).append("\n0\n0xFFFFFFFF\n0xFF000000\n");
		}
		// Three END lines close the atom sections. The tail then holds formula pairs (target, then
		// expression) up to END, followed by binding lines up to END.
		return LightJDoc.open(text.append("END\nEND\nEND\n").append(tail).toString());
	}

	@Test
	public void tappingOperandsRecomputesTheTargetAtomsView()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// After tapping toggle1 alone, toggle3 holds 1 and is unchecked; after toggle2 as well it
		// holds 2 and is checked.
		ToggleSwitchAtomView target = control(activity, "toggle3");

		control(activity, "toggle1").performClick();
		// Idling the main looper runs whatever the click posted there before the values are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", String.valueOf(activity.getDocument().getAtomByVarName("toggle3").getValue()));
		assertFalse(target.isChecked());

		control(activity, "toggle2").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2", String.valueOf(activity.getDocument().getAtomByVarName("toggle3").getValue()));
		assertTrue(target.isChecked());
	}

	private static ToggleSwitchAtomView control(MainActivity activity, String name)
	{
		return (ToggleSwitchAtomView) activity.getAtomViewControl().getAtomBase(name).getChildAt(0);
	}

	@Test
	public void aFormulaOverARowBoundTargetRecomputesEachRowOrTheChangedRow()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		LightJDoc doc = activity.getDocument();
		IMultiDataAtom scroll = (IMultiDataAtom) doc.getAtomByVarName("xscroll1");
		control(activity, "toggle1").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Every valid row, and there must be more than one, is expected to hold the same number in
		// xsFlag as in xsDone.
		assertTrue(scroll.getValidRow() > 1);
		for (int row = 0; row < scroll.getValidRow(); row++)
		{
			assertEquals(number(doc, "xsDone", row), number(doc, "xsFlag", row), 0);
		}
		((Atom) scroll.getAtomCore(0, "xsDone", true)).setValue(number(doc, "xsDone", 0) > 0 ? "0" : "1");
		assertEquals(number(doc, "xsDone", 0), number(doc, "xsFlag", 0), 0);
	}

	@Test
	public void aTargetBoundToItselfBeforeARowBoundOneLeavesEveryRowRecomputed() throws Exception
	{
		// xscroll1, bound to itself, gets a formula over toggle1 ahead of xsFlag's
		MainActivity activity = FormVariant.open("xscroll1\n\n\nfalse", "xscroll1\n\nxscroll1\nfalse",
				"toggle3\ntoggle1 + toggle2\n", "toggle3\ntoggle1 + toggle2\nxscroll1\ntoggle1\n");
		LightJDoc doc = activity.getDocument();
		IMultiDataAtom scroll = (IMultiDataAtom) doc.getAtomByVarName("xscroll1");
		control(activity, "toggle1").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", String.valueOf(doc.getJobInformation().getValue("xscroll1", true)));
		for (int row = 0; row < scroll.getValidRow(); row++)
		{
			assertEquals(number(doc, "xsDone", row), number(doc, "xsFlag", row), 0);
		}
	}

	private static double number(LightJDoc doc, String column, int row)
	{
		// Reads the cell as text and parses it, so a Long and a String both compare as a double.
		return Double.parseDouble(String.valueOf(doc.getJobInformation().getValue("xscroll1", column, row)));
	}

	@Test
	public void aChainOfFormulasUpdatesEachTarget() throws Exception
	{
		// Writing 1 to t1 makes t2 the Long 2; t3 then comes out as (2 + 1) / 2 = 1.5, a Double.
		LightJDoc doc = form(3, "t2\nt1 * 2\nt3\n(t2 + 1) / 2\nEND\nEND\n");
		doc.getAtomByVarName("t1").setValue("1");
		assertEquals(2L, doc.getAtomByVarName("t2").getValue());
		assertEquals(1.5, doc.getAtomByVarName("t3").getValue());
	}

	@Test
	public void aValueWrittenUnsavedOrByAFormulaStartsNoFormula() throws Exception
	{
		LightJDoc doc = form(2, "t2\nt1 + 1\nEND\nEND\n");
		// A write with false is expected to leave t2 at null; the same write with true gives 4 + 1
		// = 5.
		doc.getAtomByVarName("t1").setValue("4", false);
		assertEquals(null, doc.getAtomByVarName("t2").getValue());
		doc.getAtomByVarName("t1").setValue("4", true);
		assertEquals(5L, doc.getAtomByVarName("t2").getValue());
	}

	@Test
	public void calculationRules() throws Exception
	{
		LightJDoc doc = form(1, "END\nEND\n");
		// t1 holds text that is not a number, so in the last expression it counts as 0: -(4 - 2) +
		// 0 = -2.
		doc.getAtomByVarName("t1").setValue("not a number");
		PQOPCalculate calc = new PQOPCalculate(doc);
		assertEquals(7L, calc.execute(PQOPCalculate.parse("1 + 2 * 3"), -1));
		assertEquals(9L, calc.execute(PQOPCalculate.parse("(1 + 2) * 3"), -1));
		assertEquals(-2L, calc.execute(PQOPCalculate.parse("-(4 - 2) + t1"), -1));
		// Division by zero is expected to give 0 rather than throw.
		assertEquals(0L, calc.execute(PQOPCalculate.parse("5 / 0"), -1));
	}

	@Test
	public void aBoundEventRunsTheActionOnTheTargetAndRefreshesIt() throws Exception
	{
		// t1's click sets t2's value (203) to "2"; t2's long click is bound to nothing.
		LightJDoc doc = form(2, "END\nt1\n1\nt2\nset\n203\n1\n2\nEND\n");
		Atom t2 = doc.getAtomByVarName("t2");
		// t2's long click has no binding, so its value stays null.
		t2.longClickProcess();
		assertEquals(null, t2.getValue());
		doc.getAtomByVarName("t1").clickProcess();
		assertEquals("2", t2.getValue());
	}
}
