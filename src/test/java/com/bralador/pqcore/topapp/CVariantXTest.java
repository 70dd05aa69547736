/*
 * Tests CVariantX conversions between text, numbers and booleans, and how a string array is stored
 * into it and read back out of it.
 */
package com.bralador.pqcore.topapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bralador.pqcore.topapp.carrayx.CStringArray;

import java.util.Arrays;

import org.junit.Test;

public class CVariantXTest
{
	@Test
	public void numbersBooleansAndTextConvert()
	{
		CVariantX value = new CVariantX();
		value.setValue("42");
		assertEquals(42, value.toInt());
		assertEquals(42.0, value.toDouble(), 0);
		assertTrue(value.toBoolean());

		// Text with an 0x prefix is read as hexadecimal, so "0xFF" gives 255.
		value.setValue("0xFF");
		assertEquals(255, value.toInt());

		value.setValue(1.5);
		// Converting 1.5 to int gives 1, dropping the fraction.
		assertEquals(1, value.toInt());
		assertEquals("1.5", value.toStringX());

		value.setValue(3.0);
		// A whole double prints with no ".0".
		assertEquals("3", value.toStringX());

		value.setValue(true);
		assertEquals(1, value.toInt());
		assertEquals("true", value.toStringX());

		value.setValue("true");
		assertTrue(value.toBoolean());
		value.setValue("0");
		assertFalse(value.toBoolean());
		value.setValue("abc");
		// Text that is not a number gives 0 and false.
		assertEquals(0, value.toInt());
		assertFalse(value.toBoolean());

		assertEquals("", new CVariantX().toStringX());
	}

	@Test
	public void stringArraysRoundTrip()
	{
		CStringArray ids = new CStringArray();
		ids.addAll(Arrays.asList("a", "b"));
		CVariantX value = new CVariantX();
		value.setValue(ids);
		// Adding "c" after setValue leaves the variant with only "a" and "b", so the variant holds
		// its own copy of the array.
		ids.add("c");
		assertTrue(value.isVarArray());

		CStringArray out = new CStringArray();
		out.add("old");
		// toStringArray replaces what the target held, so "old" is gone afterwards.
		value.toStringArray(out);
		assertEquals(Arrays.asList("a", "b"), out);

		value.setValue("single");
		assertFalse(value.isVarArray());
		// A single string reads out as a one-element array.
		value.toStringArray(out);
		assertEquals(Arrays.asList("single"), out);
	}
}
