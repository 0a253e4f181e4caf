/*
 * Stand-in for the app's HTTP JSON API server (the host behind http://api.example/JSON/ and
 * http://update.example/JSON/), which cannot be had. A small JDK HTTP server that does the work
 * from stubs/api/seed.json and keeps its state (points, follows, prices) in memory for its life:
 *   /JSON/<Name>.ashx -> endpoint Name: GET query or POST form, values UTF-8 percent-encoded;
 *                        replies application/json, every value a string, in the formats
 *                        com.nortefen.net.ParseManger reads (logins, registration, settings,
 *                        follows, prices by product, stage, days and distance, sorted and paged,
 *                        assist prices, futures quotes, courses and conferences, version check,
 *                        and the price reporting endpoints GetPriceName, GetProductGrade,
 *                        GetProductDesc, SendPrice);
 *   any other path    -> the file stubs/api/files/<path> (404 if missing).
 * The app reaches it through the JVM proxy setting (http.proxyHost=127.0.0.1,
 * http.proxyPort=<port>), so requests come with absolute URIs; it answers by path whatever the
 * host. The latest app version is seed Settings.LatestVersion, overridden per request by the
 * system property api.latestVersion.
 * Run from the project root (paths are relative to it):
 *   javac -d /tmp/apistub -cp <android-all jar> stubs/api/apistub/ApiServer.java
 *   java -cp /tmp/apistub:<android-all jar> apistub.ApiServer 8089
 * or from code: ApiServer objServer = ApiServer.start(0); objServer.getPort(); objServer.stop();
 */
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer implements HttpHandler {
	static final String SEED_FILE = "stubs/api/seed.json";
	static final String FILES_DIR = "stubs/api/files";
	static final long DAY = 24L * 3600 * 1000;

	private HttpServer server;
	private long lBaseTime;
	private JSONObject objSettings;
	private JSONArray arrClasses, arrPriceNames;
	private HashMap<String, JSONObject> ProductMap = new HashMap<String, JSONObject>();
	private ArrayList<JSONObject> PointList = new ArrayList<JSONObject>();
	private ArrayList<JSONObject> PriceList = new ArrayList<JSONObject>();
	private ArrayList<JSONObject> AssistList = new ArrayList<JSONObject>();
	private ArrayList<JSONObject> QuoteList, CourseList, ConferenceList;

	public static ApiServer start(int port) {
		try {
			ApiServer objApi = new ApiServer();
			objApi.LoadSeed(new String(Files.readAllBytes(Paths.get(SEED_FILE)), StandardCharsets.UTF_8));
			objApi.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			objApi.server.createContext("/", objApi);
			objApi.server.start();
			return objApi;
		} catch (Exception e) {
			throw new RuntimeException("API stand-in failed to start: " + e, e);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) {
		ApiServer objApi = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(objApi.getPort());
	}

	// ---------------------------------------------------------------- seed

	private void LoadSeed(String strSeed) throws JSONException {
		JSONObject objSeed = new JSONObject(strSeed);
		lBaseTime = System.currentTimeMillis() / 1000 * 1000;
		objSettings = objSeed.getJSONObject("Settings");
		arrPriceNames = objSeed.getJSONArray("PriceNames");
		arrClasses = objSeed.getJSONArray("Classes");
		for (int i = 0; i < arrClasses.length(); i++) {
			JSONArray arrSub = arrClasses.getJSONObject(i).getJSONArray("Class");
			for (int j = 0; j < arrSub.length(); j++) {
				JSONArray arrPro = arrSub.getJSONObject(j).getJSONArray("Products");
				for (int k = 0; k < arrPro.length(); k++)
					ProductMap.put(arrPro.getJSONObject(k).getString("Value"), arrPro.getJSONObject(k));
			}
		}
		JSONArray arrPoints = objSeed.getJSONArray("Points");
		for (int i = 0; i < arrPoints.length(); i++)
			PointList.add(arrPoints.getJSONObject(i));
		JSONArray arrPrices = objSeed.getJSONArray("Prices");
		for (int i = 0; i < arrPrices.length(); i++) {
			JSONObject objPrice = arrPrices.getJSONObject(i);
			JSONObject objPoint = FindPoint(objPrice.getString("PointCode"));
			boolean bGps = objPrice.optBoolean("GPS") && objPoint != null;
			objPrice.put("Lat", bGps ? objPoint.optString("Latitude") : "");
			objPrice.put("Lon", bGps ? objPoint.optString("longitude") : "");
			// Seed prices of one day are spaced by a minute each, so newest-first is well defined.
			objPrice.put("Time", lBaseTime - objPrice.getLong("DaysAgo") * DAY - i * 60000L);
			PriceList.add(objPrice);
		}
		JSONArray arrAssist = objSeed.getJSONArray("AssistPrices");
		for (int i = 0; i < arrAssist.length(); i++) {
			JSONObject objGroup = arrAssist.getJSONObject(i);
			JSONArray arrDays = objGroup.getJSONArray("Days");
			for (int j = 0; j < arrDays.length(); j++) {
				JSONArray arrDay = arrDays.getJSONArray(j);
				JSONObject objInfo = new JSONObject();
				for (String strKey : new String[] { "ProduceName", "PriceType", "Province", "GradeName", "PriceName", "Unit" })
					objInfo.put(strKey, objGroup.getString(strKey));
				objInfo.put("ProvincePrice", arrDay.getString(1));
				objInfo.put("CountryPrice", arrDay.getString(2));
				objInfo.put("InsertTime", DayText(arrDay.getInt(0)));
				AssistList.add(objInfo);
			}
		}
		QuoteList = Dated(objSeed.getJSONArray("Quotes"));
		CourseList = Dated(objSeed.getJSONArray("Courses"));
		ConferenceList = Dated(objSeed.getJSONArray("Conferences"));
	}

	/** Copies seed items as strings; a key "XDaysAgo": n becomes X, the date n days before today. */
	private ArrayList<JSONObject> Dated(JSONArray arrSeed) throws JSONException {
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < arrSeed.length(); i++) {
			JSONObject objSeed = arrSeed.getJSONObject(i), objInfo = new JSONObject();
			for (java.util.Iterator<String> it = objSeed.keys(); it.hasNext();) {
				String strKey = it.next();
				if (strKey.endsWith("DaysAgo"))
					objInfo.put(strKey.substring(0, strKey.length() - 7), DayText(objSeed.getInt(strKey)));
				else
					objInfo.put(strKey, objSeed.getString(strKey));
			}
			list.add(objInfo);
		}
		return list;
	}

	// ---------------------------------------------------------------- HTTP

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String strPath = exchange.getRequestURI().getPath();
			if (strPath.startsWith("/JSON/") && strPath.endsWith(".ashx")) {
				HashMap<String, String> p = new HashMap<String, String>();
				ReadParams(exchange.getRequestURI().getRawQuery(), p);
				if ("POST".equalsIgnoreCase(exchange.getRequestMethod()))
					ReadParams(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
				JSONObject objReply;
				synchronized (this) {
					objReply = Answer(strPath.substring(6, strPath.length() - 5), p);
				}
				if (objReply == null)
					Send(exchange, 404, "application/json; charset=utf-8", Result(false, "接口不存在").toString());
				else
					Send(exchange, 200, "application/json; charset=utf-8", objReply.toString());
			} else {
				Path objFile = Paths.get(FILES_DIR, strPath.replaceFirst("^/+", ""));
				if (strPath.contains("..") || !Files.isRegularFile(objFile)) {
					Send(exchange, 404, "text/plain; charset=utf-8", "404 Not Found: " + strPath);
				} else {
					String strName = objFile.getFileName().toString().toLowerCase(Locale.ROOT);
					String strType = strName.endsWith(".html") ? "text/html; charset=utf-8"
							: strName.endsWith(".png") ? "image/png"
							: strName.endsWith(".apk") ? "application/vnd.android.package-archive"
							: "application/octet-stream";
					Send(exchange, 200, strType, Files.readAllBytes(objFile));
				}
			}
		} catch (Exception e) {
			Send(exchange, 500, "text/plain; charset=utf-8", "500 " + e);
		} finally {
			exchange.close();
		}
	}

	private static void ReadParams(String strText, HashMap<String, String> p) {
		if (strText == null || strText.equals(""))
			return;
		for (String strPair : strText.split("&")) {
			int iPos = strPair.indexOf('=');
			String strKey = iPos < 0 ? strPair : strPair.substring(0, iPos);
			String strValue = iPos < 0 ? "" : strPair.substring(iPos + 1);
			p.put(URLDecoder.decode(strKey, StandardCharsets.UTF_8), URLDecoder.decode(strValue, StandardCharsets.UTF_8));
		}
	}

	private static void Send(HttpExchange exchange, int iCode, String strType, String strBody) throws IOException {
		Send(exchange, iCode, strType, strBody.getBytes(StandardCharsets.UTF_8));
	}

	private static void Send(HttpExchange exchange, int iCode, String strType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", strType);
		exchange.sendResponseHeaders(iCode, body.length == 0 ? -1 : body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	// ---------------------------------------------------------------- endpoints

	private JSONObject Answer(String strName, HashMap<String, String> p) throws JSONException {
		switch (strName) {
		case "LoginPointPrice": return Login(p);
		case "RegPointPrice": return Register(p);
		case "UpdatePointPrice": return UpdatePoint(p);
		case "SetCoordinate": return SetCoordinate(p);
		case "SetPointProduct": return SetCodes(P(p, "PointCode"), "Product", P(p, "Pro"), "上报品种");
		case "SetPointAttention": return SetCodes(P(p, "PointCode"), "Attention", P(p, "Atte"), "关注品种");
		case "GetProductClass": return ProductClass(p);
		case "GetProductList": return ProductPriceList(p);
		case "GetProductInfo": return ProductInfo(p);
		case "GetNewPriceList": return NewPriceList(p);
		case "GetRelatePrice":
		case "GetAttePrice": return PointPrices(p, strName.equals("GetRelatePrice") ? P(p, "PriceType") : "");
		case "GetFeedbackList":
		case "GetFeedback": return Feedback(p);
		case "GetNZPointList": return NzPointList(p);
		case "SetAttePoint": return SetAttePoint(p);
		case "GetAttePointList": return AttePointList(p);
		case "SreachPoint": return SearchPoint(p);
		case "GetAssistPrice": return AssistPrice(p);
		case "GetPriceName": return TextList(arrPriceNames);
		case "GetProductGrade": return ProductTexts(P(p, "ProductCode"), "Grades");
		case "GetProductDesc": return ProductTexts(P(p, "ProductCode"), "Descs");
		case "SendPrice": return SendPrice(p);
		case "GetFutPriceList": return PubList(QuoteList, p, "PriceTotal");
		case "GetFutPriceInfo": return PubInfo(QuoteList, p);
		case "GetFutCourseList": return PubList(CourseList, p, "CourseTotal");
		case "GetFutCourseInfo": return PubInfo(CourseList, p);
		case "GetFutConferenceList": return PubList(ConferenceList, p, "ConferenceTotal");
		case "GetFutConferenceInfo": return PubInfo(ConferenceList, p);
		case "GetNewVersion": return NewVersion(p);
		default: return null;
		}
	}

	private JSONObject Login(HashMap<String, String> p) throws JSONException {
		String strType = P(p, "Type"), strPass = P(p, "PassWord");
		String strField = strType.equals("Serial") ? "Serial" : strType.equals("Mobile") ? "Mobile" : "Code";
		JSONObject objPoint = null;
		for (JSONObject objTemp : PointList)
			if (!strPass.equals("") && strPass.equals(objTemp.optString(strField))) {
				objPoint = objTemp;
				break;
			}
		if (objPoint == null)
			return Result(false, "用户不存在,请先注册!");
		JSONObject objInfo = new JSONObject();
		for (String strKey : new String[] { "Code", "Name", "ShortName", "Province", "County", "Mobile", "Phone", "Serial", "Address", "longitude", "Latitude", "TypeID", "ClassName", "OldCode" })
			objInfo.put(strKey, objPoint.optString(strKey));
		objInfo.put("KiloMeter", IntText(objPoint.optString("KiloMeter")));
		JSONArray arrProduct = new JSONArray(), arrAtte = new JSONArray();
		for (String strCode : Codes(objPoint, "Product")) {
			JSONObject objPro = ProductMap.get(strCode);
			if (objPro != null)
				arrProduct.put(new JSONObject().put("Value", strCode).put("Text", objPro.getString("Text")).put("Unit", objPro.getString("Unit")));
		}
		for (String strCode : Codes(objPoint, "Attention")) {
			JSONObject objPro = ProductMap.get(strCode);
			if (objPro != null)
				arrAtte.put(new JSONObject().put("Value", strCode).put("Text", objPro.getString("Text")));
		}
		return Result(true, "登录成功").put("Info", objInfo).put("Product", arrProduct).put("Attention", arrAtte);
	}

	private static final String[] POINT_FIELDS = { "Name", "ShortName", "SourceID", "Province", "County", "Mobile", "Phone", "Serial", "Address", "longitude", "Latitude", "KiloMeter", "TypeID", "ClassName" };

	private JSONObject Register(HashMap<String, String> p) throws JSONException {
		String strMobile = P(p, "Mobile");
		for (JSONObject objTemp : PointList)
			if (!strMobile.equals("") && strMobile.equals(objTemp.optString("Mobile")))
				return Result(false, "该手机号码已经注册,请直接登录!");
		int iMax = 1000;
		for (JSONObject objTemp : PointList)
			if (objTemp.optString("Code").matches("\\d{1,9}") && !objTemp.optString("TypeID").equals("4"))
				iMax = Math.max(iMax, Integer.parseInt(objTemp.optString("Code")));
		JSONObject objPoint = new JSONObject().put("Code", String.valueOf(iMax + 1)).put("DataSource", "手机注册用户").put("OldCode", "").put("Follow", new JSONArray());
		for (String strKey : POINT_FIELDS)
			objPoint.put(strKey, P(p, strKey));
		objPoint.put("Product", new JSONArray(ParseCodes(P(p, "Product")))).put("Attention", new JSONArray(ParseCodes(P(p, "Attention"))));
		PointList.add(objPoint);
		return Result(true, objPoint.getString("Code"));
	}

	private JSONObject UpdatePoint(HashMap<String, String> p) throws JSONException {
		JSONObject objPoint = FindPoint(P(p, "Code"));
		if (objPoint == null)
			return Result(false, "用户编码不存在!");
		for (String strKey : POINT_FIELDS) {
			boolean bCoord = strKey.equals("longitude") || strKey.equals("Latitude");
			// An unknown ("null" or empty) coordinate keeps the stored one.
			if (p.containsKey(strKey) && !(bCoord && P(p, strKey).equals("")))
				objPoint.put(strKey, P(p, strKey));
		}
		if (p.containsKey("Product"))
			objPoint.put("Product", new JSONArray(ParseCodes(P(p, "Product"))));
		if (p.containsKey("Attention"))
			objPoint.put("Attention", new JSONArray(ParseCodes(P(p, "Attention"))));
		return Result(true, "用户信息更新成功");
	}

	private JSONObject SetCoordinate(HashMap<String, String> p) throws JSONException {
		JSONObject objPoint = FindPoint(P(p, "Code"));
		if (objPoint == null)
			return Result(false, "用户编码不存在!");
		objPoint.put("longitude", P(p, "Longitude")).put("Latitude", P(p, "Latitude"));
		objPoint.put("Province", P(p, "Province")).put("County", P(p, "County"));
		return Result(true, "地理信息更新成功");
	}

	private JSONObject SetCodes(String strPointCode, String strKey, String strCodes, String strWhat) throws JSONException {
		JSONObject objPoint = FindPoint(strPointCode);
		if (objPoint == null)
			return Result(false, "用户编码不存在!");
		objPoint.put(strKey, new JSONArray(ParseCodes(strCodes)));
		return Result(true, strWhat + "更新成功");
	}

	private JSONObject ProductClass(HashMap<String, String> p) throws JSONException {
		String strCode = P(p, "Code");
		JSONArray arrList = new JSONArray();
		for (int i = 0; i < arrClasses.length(); i++) {
			JSONObject objClass = arrClasses.getJSONObject(i);
			JSONArray arrSub = objClass.getJSONArray("Class"), arrSubOut = new JSONArray();
			for (int j = 0; j < arrSub.length(); j++) {
				JSONObject objSub = arrSub.getJSONObject(j);
				arrSubOut.put(new JSONObject().put("Text", objSub.getString("Text")).put("Value", objSub.getString("Value")));
				// With a Code, the products of that subclass (or of every subclass of that class).
				if (!strCode.equals("") && (strCode.equals(objSub.getString("Value")) || strCode.equals(objClass.getString("Value")))) {
					JSONArray arrPro = objSub.getJSONArray("Products");
					for (int k = 0; k < arrPro.length(); k++) {
						JSONObject objPro = arrPro.getJSONObject(k);
						arrList.put(new JSONObject().put("Value", objPro.getString("Value")).put("Text", objPro.getString("Text")).put("Unit", objPro.getString("Unit")));
					}
				}
			}
			if (strCode.equals(""))
				arrList.put(new JSONObject().put("Value", objClass.getString("Value")).put("Text", objClass.getString("Text")).put("Class", arrSubOut));
		}
		return new JSONObject().put("List", arrList);
	}

	private JSONObject ProductPriceList(HashMap<String, String> p) throws JSONException {
		final String strType = P(p, "PriceType"), strCode = P(p, "ProductCode"), strDistant = P(p, "Distant");
		final double dLat = Num(P(p, "Lat")), dLon = Num(P(p, "Lon")), dDays = Num(P(p, "Days")), dMax = Num(strDistant);
		final long lSince = Double.isNaN(dDays) ? Long.MIN_VALUE : System.currentTimeMillis() - (long) (Math.abs(dDays) * DAY);
		// -2: only the prices of the points that PointCode follows (none without it).
		final HashSet<String> setFollow = strDistant.equals("-2") ? new HashSet<String>() : null;
		if (setFollow != null && FindPoint(P(p, "PointCode")) != null)
			setFollow.addAll(Codes(FindPoint(P(p, "PointCode")), "Follow"));
		ArrayList<JSONObject> list = Prices(new Predicate<JSONObject>() {
			public boolean test(JSONObject objPrice) {
				if (!strType.equals("") && !strType.equals(objPrice.optString("PriceType")))
					return false;
				if (!strCode.equals("") && !strCode.equals(objPrice.optString("ProductCode")))
					return false;
				if (objPrice.optLong("Time") < lSince)
					return false;
				if (setFollow != null)
					return setFollow.contains(objPrice.optString("PointCode"));
				if (dMax >= 0) {
					double dDist = PriceDistance(objPrice, dLat, dLon);
					return Double.isNaN(dLat) || Double.isNaN(dLon) || (!Double.isNaN(dDist) && dDist <= dMax);
				}
				return true;
			}
		});
		String strAttr = P(p, "OrderAttr");
		Comparator<JSONObject> cmp = strAttr.contains("AvgPrice") ? Comparator.comparingDouble((JSONObject o) -> Num(o.optString("AvgPrice")))
				: strAttr.contains("InsertTime") ? Comparator.comparingLong((JSONObject o) -> o.optLong("Time"))
				: strAttr.contains("Distant") ? Comparator.comparingDouble((JSONObject o) -> PriceDistance(o, dLat, dLon)) : null;
		if (cmp != null)
			Collections.sort(list, P(p, "OrderMode").equalsIgnoreCase("DESC") ? cmp.reversed() : cmp);
		return PriceReply(list, p, dLat, dLon);
	}

	private JSONObject ProductInfo(HashMap<String, String> p) throws JSONException {
		for (JSONObject objPrice : PriceList)
			if (objPrice.optString("ID").equals(P(p, "ID")))
				return new JSONObject().put("Info", PriceItem(objPrice, Num(P(p, "Lat")), Num(P(p, "Lon"))));
		return Result(false, "价格信息不存在");
	}

	private JSONObject NewPriceList(final HashMap<String, String> p) throws JSONException {
		ArrayList<JSONObject> list = Prices(new Predicate<JSONObject>() {
			public boolean test(JSONObject objPrice) {
				return Match(p, "Type", objPrice, "PriceType") && Match(p, "pointcode", objPrice, "PointCode") && Match(p, "productcode", objPrice, "ProductCode")
						&& Match(p, "gradename", objPrice, "GradeName") && Match(p, "pricename", objPrice, "PriceName");
			}
		});
		int iCount = (int) Num(P(p, "count"));
		if (iCount > 0 && list.size() > iCount)
			list = new ArrayList<JSONObject>(list.subList(0, iCount));
		Collections.reverse(list);
		JSONArray arrList = new JSONArray();
		for (JSONObject objPrice : list) {
			JSONObject objPro = ProductMap.get(objPrice.optString("ProductCode"));
			arrList.put(new JSONObject().put("Price", objPrice.optString("AvgPrice")).put("Unit", objPro == null ? "" : objPro.getString("Unit"))
					.put("InsertTime", TimeText(objPrice.optLong("Time"))));
		}
		return new JSONObject().put("List", arrList);
	}

	private JSONObject PointPrices(HashMap<String, String> p, final String strType) throws JSONException {
		final String strPointCode = P(p, "PointCode");
		ArrayList<JSONObject> list = Prices(new Predicate<JSONObject>() {
			public boolean test(JSONObject objPrice) {
				return strPointCode.equals(objPrice.optString("PointCode")) && (strType.equals("") || strType.equals(objPrice.optString("PriceType")));
			}
		});
		return PriceReply(list, p, Num(P(p, "Lat")), Num(P(p, "Lon")));
	}

	private JSONObject Feedback(HashMap<String, String> p) throws JSONException {
		final List<String> listCodes = ParseCodes(P(p, "UpProducts"));
		ArrayList<JSONObject> list = Prices(new Predicate<JSONObject>() {
			public boolean test(JSONObject objPrice) {
				return listCodes.contains(objPrice.optString("ProductCode"));
			}
		});
		HashMap<String, String> objPage = new HashMap<String, String>();
		objPage.put("CurPage", "1");
		return PriceReply(list, objPage, Num(P(p, "Lat")), Num(P(p, "Lon")));
	}

	private JSONObject NzPointList(HashMap<String, String> p) throws JSONException {
		final double dLat = Num(P(p, "Lat")), dLon = Num(P(p, "Lon")), dMax = Num(P(p, "Distant"));
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject objPoint : PointList) {
			double dDist = Distance(dLat, dLon, Num(objPoint.optString("Latitude")), Num(objPoint.optString("longitude")));
			boolean bNear = dMax < 0 || Double.isNaN(dMax) || Double.isNaN(dLat) || Double.isNaN(dLon) || dDist <= dMax;
			if (objPoint.optString("TypeID").equals("4") && bNear)
				list.add(PointItem(objPoint).put("Distant", DistText(dDist)));
		}
		Collections.sort(list, Comparator.comparingDouble((JSONObject o) -> Distance(dLat, dLon, Num(o.optString("Latitude")), Num(o.optString("longitude")))));
		return Page(list, p, "PriceTotal");
	}

	private JSONObject SetAttePoint(HashMap<String, String> p) throws JSONException {
		JSONObject objUser = FindPoint(P(p, "PointCode"));
		if (objUser == null)
			return Result(false, "用户编码不存在!");
		List<String> listNew = ParseCodes(P(p, "Poi"));
		for (String strCode : listNew)
			if (FindPoint(strCode) == null)
				return Result(false, "关注点不存在!");
		List<String> listFollow = P(p, "Flag").equals("1") ? new ArrayList<String>() : Codes(objUser, "Follow");
		for (String strCode : listNew)
			if (!listFollow.contains(strCode))
				listFollow.add(strCode);
		objUser.put("Follow", new JSONArray(listFollow));
		return Result(true, "关注点更新成功");
	}

	private JSONObject AttePointList(HashMap<String, String> p) throws JSONException {
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		JSONObject objUser = FindPoint(P(p, "PointCode"));
		if (objUser != null)
			for (String strCode : Codes(objUser, "Follow"))
				if (FindPoint(strCode) != null)
					list.add(PointItem(FindPoint(strCode)));
		return Page(list, p, "PriceTotal");
	}

	private JSONObject SearchPoint(HashMap<String, String> p) throws JSONException {
		String strKey = P(p, "KeyName");
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject objPoint : PointList)
			if (objPoint.optString("Name").contains(strKey) || objPoint.optString("ShortName").contains(strKey))
				list.add(PointItem(objPoint));
		return Page(list, p, "PriceTotal");
	}

	private JSONObject AssistPrice(HashMap<String, String> p) throws JSONException {
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject objInfo : AssistList)
			if (Match(p, "ProduceName", objInfo, "ProduceName") && Match(p, "PriceType", objInfo, "PriceType") && Match(p, "Province", objInfo, "Province"))
				list.add(objInfo);
		Collections.sort(list, Comparator.comparing((JSONObject o) -> o.optString("InsertTime")).reversed());
		int iTop = (int) Num(P(p, "Top"));
		if (iTop > 0 && list.size() > iTop)
			list = new ArrayList<JSONObject>(list.subList(0, iTop));
		return Page(list, p, "PriceTotal");
	}

	private JSONObject ProductTexts(String strCode, String strKey) throws JSONException {
		JSONObject objPro = ProductMap.get(strCode);
		return TextList(objPro == null ? new JSONArray() : objPro.getJSONArray(strKey));
	}

	private JSONObject SendPrice(HashMap<String, String> p) throws JSONException {
		JSONObject objPoint = FindPoint(P(p, "PointCode"));
		if (objPoint == null)
			return Result(false, "用户编码不存在!");
		if (objPoint.optString("TypeID").equals("0") || objPoint.optString("TypeID").equals(""))
			return Result(false, "普通用户不能上报价格!");
		if (ProductMap.get(P(p, "ProductCode")) == null)
			return Result(false, "产品不存在!");
		double dPrice = Num(P(p, "Price"));
		if (Double.isNaN(dPrice) || Double.isInfinite(dPrice) || dPrice < 0)
			return Result(false, "价格必须是数字!");
		boolean bGps = !Double.isNaN(Num(P(p, "Lon"))) && !Double.isNaN(Num(P(p, "Lat")));
		int iMax = 0;
		for (JSONObject objTemp : PriceList)
			iMax = Math.max(iMax, Integer.parseInt(objTemp.optString("ID")));
		JSONObject objPrice = new JSONObject().put("ID", String.valueOf(iMax + 1)).put("PointCode", objPoint.getString("Code"))
				.put("ProductCode", P(p, "ProductCode")).put("PriceType", objPoint.getString("TypeID")).put("GradeName", P(p, "Grade"))
				.put("PriceName", P(p, "PriceName")).put("AvgPrice", P(p, "Price").trim()).put("PriceDesc", P(p, "Remark")).put("Picture", "")
				.put("Lat", bGps ? P(p, "Lat") : objPoint.optString("Latitude")).put("Lon", bGps ? P(p, "Lon") : objPoint.optString("longitude"))
				.put("Time", System.currentTimeMillis() / 1000 * 1000);
		PriceList.add(objPrice);
		return Result(true, "价格上报成功").put("ID", objPrice.getString("ID"));
	}

	private JSONObject PubList(ArrayList<JSONObject> listAll, HashMap<String, String> p, String strTotalKey) throws JSONException {
		ArrayList<JSONObject> list = new ArrayList<JSONObject>(listAll);
		final String strAttr = P(p, "OrderAttr").equals("") ? "PubDate" : P(p, "OrderAttr");
		Comparator<JSONObject> cmp = Comparator.comparing((JSONObject o) -> o.optString(strAttr)).thenComparingDouble((JSONObject o) -> Num(o.optString("ID")));
		Collections.sort(list, P(p, "OrderMode").equalsIgnoreCase("ASC") ? cmp : cmp.reversed());
		return Page(list, p, strTotalKey);
	}

	private JSONObject PubInfo(ArrayList<JSONObject> list, HashMap<String, String> p) throws JSONException {
		for (JSONObject objInfo : list)
			if (objInfo.optString("ID").equals(P(p, "ID")))
				return new JSONObject().put("Info", objInfo);
		return Result(false, "信息不存在");
	}

	private JSONObject NewVersion(HashMap<String, String> p) throws JSONException {
		String strLatest = System.getProperty("api.latestVersion", objSettings.optString("LatestVersion"));
		String[] arrNew = strLatest.split("\\."), arrOld = P(p, "v").split("\\.");
		int iCmp = 0;
		for (int i = 0; i < Math.max(arrNew.length, arrOld.length) && iCmp == 0; i++)
			iCmp = Double.compare(i < arrNew.length ? Num(arrNew[i]) : 0, i < arrOld.length ? Num(arrOld[i]) : 0);
		if (iCmp <= 0)
			return Result(false, "当前已是最新版本");
		return Result(true, "发现新版本").put("APKPath", "http://api.example/Update/AgriPriceApp_" + strLatest + ".apk")
				.put("VersionInfo", "农产品价格APP " + strLatest + " 版：\n1.新增价格上报功能;\n2.优化价格列表和地图显示;\n3.修正已知问题。");
	}

	// ---------------------------------------------------------------- helpers

	/** Prices matching the filter, newest first. */
	private ArrayList<JSONObject> Prices(Predicate<JSONObject> filter) {
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject objPrice : PriceList)
			if (filter.test(objPrice))
				list.add(objPrice);
		Collections.sort(list, Comparator.comparingLong((JSONObject o) -> o.optLong("Time")).thenComparingDouble((JSONObject o) -> Num(o.optString("ID"))).reversed());
		return list;
	}

	private JSONObject PriceReply(List<JSONObject> listPrices, HashMap<String, String> p, double dLat, double dLon) throws JSONException {
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject objPrice : listPrices)
			list.add(PriceItem(objPrice, dLat, dLon));
		return Page(list, p, "PriceTotal");
	}

	private JSONObject PriceItem(JSONObject objPrice, double dLat, double dLon) throws JSONException {
		JSONObject objPoint = FindPoint(objPrice.optString("PointCode")), objPro = ProductMap.get(objPrice.optString("ProductCode"));
		if (objPoint == null)
			objPoint = new JSONObject();
		if (objPro == null)
			objPro = new JSONObject();
		boolean bGps = !Double.isNaN(Num(objPrice.optString("Lat"))) && !Double.isNaN(Num(objPrice.optString("Lon")));
		JSONObject objItem = new JSONObject();
		objItem.put("ID", objPrice.optString("ID")).put("ProductCode", objPrice.optString("ProductCode")).put("ProductName", objPro.optString("Text"));
		objItem.put("GradeName", objPrice.optString("GradeName")).put("ShortName", objPoint.optString("ShortName")).put("Unit", objPro.optString("Unit"));
		objItem.put("PointCode", objPrice.optString("PointCode")).put("PointName", objPoint.optString("Name")).put("InsertTime", TimeText(objPrice.optLong("Time")));
		objItem.put("Address", objPoint.optString("Address")).put("AvgPrice", objPrice.optString("AvgPrice")).put("PriceName", objPrice.optString("PriceName"));
		objItem.put("Distant", DistText(PriceDistance(objPrice, dLat, dLon))).put("Picture", objPrice.optString("Picture")).put("Mobile", objPoint.optString("Mobile"));
		objItem.put("PriceDesc", objPrice.optString("PriceDesc")).put("DataSource", objPoint.optString("DataSource")).put("PriceType", objPrice.optString("PriceType"));
		objItem.put("GPS", bGps ? objPrice.optString("Lat") + "," + objPrice.optString("Lon") : ",");
		return objItem;
	}

	/** Distance in km from (dLat, dLon) to where the price was given, else to its point; NaN when unknown. */
	private double PriceDistance(JSONObject objPrice, double dLat, double dLon) {
		double dPLat = Num(objPrice.optString("Lat")), dPLon = Num(objPrice.optString("Lon"));
		JSONObject objPoint = FindPoint(objPrice.optString("PointCode"));
		if ((Double.isNaN(dPLat) || Double.isNaN(dPLon)) && objPoint != null) {
			dPLat = Num(objPoint.optString("Latitude"));
			dPLon = Num(objPoint.optString("longitude"));
		}
		return Distance(dLat, dLon, dPLat, dPLon);
	}

	/** Haversine distance in km; NaN when a coordinate is missing. */
	static double Distance(double dLat1, double dLon1, double dLat2, double dLon2) {
		double dLat = Math.toRadians(dLat2 - dLat1), dLon = Math.toRadians(dLon2 - dLon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(dLat1)) * Math.cos(Math.toRadians(dLat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private JSONObject PointItem(JSONObject objPoint) throws JSONException {
		JSONObject objItem = new JSONObject().put("SourceType", objPoint.optString("DataSource"));
		for (String strKey : new String[] { "Code", "Name", "ShortName", "Province", "County", "Mobile", "Phone", "Address", "Latitude", "longitude", "TypeID", "ClassName" })
			objItem.put(strKey, objPoint.optString(strKey));
		return objItem;
	}

	/** {"Data":{"List":[page items],"Intro":{CurPage,PageTotal,<total key>}}}; no PageSize = one page. */
	private static JSONObject Page(List<JSONObject> list, HashMap<String, String> p, String strTotalKey) throws JSONException {
		double dSize = Num(P(p, "PageSize")), dPage = Num(P(p, "CurPage"));
		int iSize = Double.isNaN(dSize) || dSize < 1 ? Math.max(1, list.size()) : (int) Math.min(dSize, Integer.MAX_VALUE / 2);
		int iPage = Double.isNaN(dPage) || dPage < 1 ? 1 : (int) dPage;
		JSONArray arrList = new JSONArray();
		for (long i = (long) (iPage - 1) * iSize; i < list.size() && i < (long) iPage * iSize; i++)
			arrList.put(list.get((int) i));
		JSONObject objIntro = new JSONObject().put("CurPage", String.valueOf(iPage))
				.put("PageTotal", String.valueOf((list.size() + iSize - 1) / iSize)).put(strTotalKey, String.valueOf(list.size()));
		return new JSONObject().put("Data", new JSONObject().put("List", arrList).put("Intro", objIntro));
	}

	private static JSONObject TextList(JSONArray arrTexts) throws JSONException {
		JSONArray arrList = new JSONArray();
		for (int i = 0; i < arrTexts.length(); i++)
			arrList.put(new JSONObject().put("Text", arrTexts.getString(i)));
		return new JSONObject().put("List", arrList);
	}

	private static JSONObject Result(boolean bResult, String strMessage) throws JSONException {
		return new JSONObject().put("Result", String.valueOf(bResult)).put("Message", strMessage);
	}

	private JSONObject FindPoint(String strCode) {
		for (JSONObject objPoint : PointList)
			if (objPoint.optString("Code").equals(strCode))
				return objPoint;
		return null;
	}

	/** "3,7" or "白菜|0101,番茄|0102": each comma item's part after the last '|'. */
	private static ArrayList<String> ParseCodes(String strCodes) {
		ArrayList<String> listCodes = new ArrayList<String>();
		for (String strItem : strCodes.split(",")) {
			String strCode = strItem.substring(strItem.lastIndexOf('|') + 1).trim();
			if (!strCode.equals(""))
				listCodes.add(strCode);
		}
		return listCodes;
	}

	private static List<String> Codes(JSONObject obj, String strKey) {
		ArrayList<String> list = new ArrayList<String>();
		JSONArray arr = obj.optJSONArray(strKey);
		for (int i = 0; arr != null && i < arr.length(); i++)
			list.add(arr.optString(i));
		return list;
	}

	/** A request value; missing or the text "null" give "". */
	private static String P(HashMap<String, String> p, String strKey) {
		String strValue = p.get(strKey);
		return strValue == null || strValue.equals("null") ? "" : strValue;
	}

	/** True when the request leaves strKey empty or it equals the item's strField. */
	private static boolean Match(HashMap<String, String> p, String strKey, JSONObject objItem, String strField) {
		return P(p, strKey).equals("") || P(p, strKey).equals(objItem.optString(strField));
	}

	private static double Num(String strText) {
		try {
			return Double.parseDouble(strText.trim());
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	private static String IntText(String strText) {
		try {
			return String.valueOf(Integer.parseInt(strText.trim()));
		} catch (Exception e) {
			return "";
		}
	}

	private static String DistText(double dDist) {
		return Double.isNaN(dDist) ? "" : String.format(Locale.US, "%.1f", dDist);
	}

	private String DayText(int iDaysAgo) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(lBaseTime - iDaysAgo * DAY));
	}

	private static String TimeText(long lTime) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(lTime));
	}
}
