/*
 * Pins down by example the text rules of TUtil and CToolFunc: percent-encoding of non-ASCII
 * characters only, user types mapped to stage codes and price names, and CheckData's keyword hit.
 */
package com.nortefen.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The text rules that requests and price reporting rest on. */
public class TextRulesTest {

	@Test
	public void utf8UrlEncodeEncodesOnlyNonAscii() {
		assertEquals("http://a/b c|1?x=%E7%99%BD%E8%8F%9C", TUtil.Utf8URLencode("http://a/b c|1?x=白菜"));
		// A character outside the BMP, given as a surrogate pair, becomes its four UTF-8 bytes.
		assertEquals("%F0%9F%8D%85", TUtil.Utf8URLencode("\uD83C\uDF45"));
	}

	@Test
	public void userTypesMapToStagesAndPriceNames() {
		String[][] cases = { { "普通用户", "0", "零售价" }, { "收购经纪人", "1", "采购价" },
				{ "运输及贸易企业", "2", "批发价" }, { "零售摊贩", "3", "集市价" }, { "其他", "", "" } };
		for (String[] c : cases) {
			assertEquals(c[0], c[1], CToolFunc.GetUserTypeValue(c[0]));
			assertEquals(c[0], c[2], CToolFunc.GetPriceName(c[0]));
		}
	}

	@Test
	public void checkDataReturnsTheFirstListedHitIgnoringCase() {
		// "Order" contains only "Or", so this hit shows that matching ignores case.
		assertEquals("or", CToolFunc.CheckData("Order"));
		assertEquals("drop", CToolFunc.CheckData("TABLE drop"));
		assertEquals("", CToolFunc.CheckData("一级 新鲜"));
	}
}
