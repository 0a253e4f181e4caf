/*
 * Tests the static parsers of ParseManger on hand-written JSON and on bad input. The error flag in
 * ResultData follows one rule in all the parsers: 0 when parsed, 1 for a null or NETWORKERR reply,
 * and 2 for text that fails to parse or lacks needed keys. INFO, item() and page() build the reply
 * text for a point, a price row and a page wrapper. The KiloMeter and GPS values are left for each
 * test to fill.
 */
package com.nortefen.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nortefen.bean.AssistPriceInfo;
import com.nortefen.bean.CCharDataInfo;
import com.nortefen.bean.CPriceInfo;
import com.nortefen.bean.CPricePointInfo;
import com.nortefen.bean.ResultData;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;

import org.junit.Test;

/** Every ParseManger parser and the rules the screens rest on. */
public class ParseMangerTest {

	/**
	 * A format string whose %s is the KiloMeter value, filled by String.format.
	 */
	static final String INFO = "{\"Code\":\"1001\",\"Name\":\"n\",\"ShortName\":\"s\",\"Province\":\"p\","
			+ "\"County\":\"c\",\"Mobile\":\"m\",\"Phone\":\"\",\"Serial\":\"x\",\"Address\":\"a\","
			+ "\"longitude\":\"113.6\",\"Latitude\":\"34.7\",\"TypeID\":\"1\",\"ClassName\":\"农户\","
			+ "\"OldCode\":\"\",\"KiloMeter\":\"%s\"}";

	/**
	 * The GPS value is passed in so tests can try a full, half and empty position.
	 */
	static String item(String gps) {
		return "{\"ID\":\"7\",\"ProductName\":\"白菜\",\"ProductCode\":\"10101\",\"PointCode\":\"1001\","
				+ "\"GradeName\":\"\",\"ShortName\":\"s\",\"Unit\":\"元/公斤\",\"PointName\":\"p\","
				+ "\"InsertTime\":\"2024-05-06 10:00:00\",\"Address\":\"a\",\"AvgPrice\":\"1.2\","
				+ "\"PriceName\":\"出售价\",\"Distant\":\"3.5\",\"Picture\":\"\",\"Mobile\":\"\","
				+ "\"PriceDesc\":\"\",\"DataSource\":\"d\",\"PriceType\":\"1\",\"GPS\":\"" + gps + "\"}";
	}

	/**
	 * Wraps rows in Data.List beside an Intro block whose PriceTotal of 25 the parser exposes as
	 * ResourcesTotal.
	 */
	static String page(String list) {
		return "{\"Data\":{\"List\":[" + list + "],\"Intro\":{\"CurPage\":\"1\",\"PageTotal\":\"3\","
				+ "\"PriceTotal\":\"25\"}}}";
	}

	@Test
	public void everyParserFlagsNoReplyAsNetworkAndBadTextAsParseError() throws Exception {
		// Finds each public method returning ResultData by reflection, so a new parser is checked
		// without changing this test; each is invoked statically with the reply as its only
		// argument.
		for (Method m : ParseManger.class.getDeclaredMethods()) {
			if (!Modifier.isPublic(m.getModifiers()) || m.getReturnType() != ResultData.class)
				continue;
			for (String reply : new String[] { null, "NETWORKERR" }) {
				ResultData r = (ResultData) m.invoke(null, reply);
				assertEquals(m.getName(), 1, r.getErrFlag());
			}
			// An empty object and an HTML page both count as parse errors, flag 2.
			for (String reply : new String[] { "{}", "<html>error</html>" })
				assertEquals(m.getName(), 2, ((ResultData) m.invoke(null, reply)).getErrFlag());
		}
	}

	/**
	 * A Result of false is a parsed answer: flag 0, getResult false and no point object. A login
	 * reply that lacks the Product and Attention lists is flag 2.
	 */
	@Test
	public void loginRefusalIsAResultNotAnErrorAndAnEmptyRangeIsNationwide() {
		ResultData refused = ParseManger.GetLogInData("{\"Result\":\"false\"}");
		assertEquals(0, refused.getErrFlag());
		assertFalse(refused.getResult());
		assertNull(refused.getObjT());

		ResultData ok = ParseManger.GetLogInData("{\"Result\":\"True\",\"Info\":" + String.format(INFO, "")
				+ ",\"Product\":[{\"Value\":\"10101\",\"Text\":\"白菜\",\"Unit\":\"元/公斤\"}],\"Attention\":[]}");
		assertEquals(0, ok.getErrFlag());
		// An empty KiloMeter becomes -1, the value taken as no range limit.
		assertEquals(-1, ((CPricePointInfo) ok.getObjT()).KiloMeter);
		assertEquals(1, ok.getArrayList().size());
		assertEquals(0, ok.getArrayList2().size());

		ResultData noLists = ParseManger.GetLogInData("{\"Result\":\"true\",\"Info\":"
				+ String.format(INFO, "12.5") + "}");
		assertEquals(2, noLists.getErrFlag());
	}

	/**
	 * GPS holds latitude then longitude, so 34.7,113.6 splits into Latitude 34.7 and Longitude
	 * 113.6, and ',' gives empty strings. One price-list row with only a latitude fails the whole
	 * page with flag 2. The point price list accepts an empty GPS, and the detail parser leaves
	 * the halves empty for '' and ','.
	 */
	@Test
	public void priceListsSplitGpsAndFailWholeOnAHalfPosition() {
		ResultData r = ParseManger.GetPriceListData(page(item("34.7,113.6") + "," + item(",")));
		assertEquals(0, r.getErrFlag());
		CPriceInfo first = (CPriceInfo) r.getArrayList().get(0);
		assertEquals("34.7", first.Latitude);
		assertEquals("113.6", first.Longitude);
		assertEquals("", ((CPriceInfo) r.getArrayList().get(1)).Longitude);
		assertEquals("25", ((com.nortefen.bean.CPageInfo) r.getObjT()).ResourcesTotal);

		assertEquals(2, ParseManger.GetPriceListData(page(item("34.7,"))).getErrFlag());
		assertEquals(0, ParseManger.GetPointPriceListData(page(item(""))).getErrFlag());
		assertEquals("", ((CPriceInfo) ParseManger.GetPriceInfoData("{\"Info\":" + item("") + "}")
				.getObjT()).Longitude);
		assertEquals("", ((CPriceInfo) ParseManger.GetPriceInfoData("{\"Info\":" + item(",") + "}")
				.getObjT()).Latitude);
	}

	/**
	 * The chart keeps only the day of InsertTime, so a 10:00 time equals that day's midnight, and
	 * an empty Price fails with flag 2. Assist prices map ProduceName to ProductName and remove
	 * the spaces in the unit, so '元 / 公斤' becomes '元/公斤'.
	 */
	@Test
	public void chartAndAssistPricesKeepTheDayAndRejectBadNumbers() throws Exception {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		ResultData chart = ParseManger.GetCharData(
				"{\"List\":[{\"Price\":\"2.5\",\"Unit\":\"元/公斤\",\"InsertTime\":\"2024-05-06 10:00:00\"}]}");
		CCharDataInfo point = (CCharDataInfo) chart.getArrayList().get(0);
		assertEquals(2.5, point.Price, 0);
		assertEquals(day.parse("2024-05-06"), point.PriceDate);
		assertEquals(2, ParseManger.GetCharData(
				"{\"List\":[{\"Price\":\"\",\"Unit\":\"\",\"InsertTime\":\"2024-05-06\"}]}").getErrFlag());

		ResultData assist = ParseManger.GetAssistPriceListData("{\"Data\":{\"List\":[{\"ProduceName\":\"白菜\","
				+ "\"PriceName\":\"\",\"GradeName\":\"\",\"ProvincePrice\":\"1\",\"CountryPrice\":\"2\","
				+ "\"Unit\":\"元 / 公斤\",\"InsertTime\":\"2024-05-06\"}]}}");
		AssistPriceInfo info = (AssistPriceInfo) assist.getArrayList().get(0);
		assertEquals("白菜", info.ProductName);
		assertEquals("元/公斤", info.Unit);
		assertEquals(day.parse("2024-05-06"), info.InsertTime);
	}

	/**
	 * getAppUpdateData sets IsUpdate only for a lower-case 'true'; 'True' parses without error but
	 * means no update.
	 */
	@Test
	public void updatesNeedLowerCaseTrueAndResultsNeedTheirKeys() {
		ResultData update = ParseManger.getAppUpdateData("{\"Result\":\"True\",\"APKPath\":\"x\",\"VersionInfo\":\"v\"}");
		assertEquals(0, update.getErrFlag());
		assertFalse(update.getAppUpdateInfo().IsUpdate);
		ResultData yes = ParseManger.getAppUpdateData("{\"Result\":\"true\",\"APKPath\":\"x\",\"VersionInfo\":\"v\"}");
		assertTrue(yes.getAppUpdateInfo().IsUpdate);
		assertEquals("x", yes.getAppUpdateInfo().APKPath);

		// GetRegResultData reads Result as true yet flags 2 without its other keys, while
		// GetExecResultData needs only Result.
		ResultData reg = ParseManger.GetRegResultData("{\"Result\":\"true\"}");
		assertEquals(2, reg.getErrFlag());
		assertTrue(reg.getResult());
		ResultData exec = ParseManger.GetExecResultData("{\"Result\":\"false\"}");
		assertEquals(0, exec.getErrFlag());
		assertFalse(exec.getResult());
	}
}
