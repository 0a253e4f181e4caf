/*
 * Turns the JSON text returned by the server calls into ResultData objects that the rest of the
 * app reads. Every public method takes the raw response and follows one protocol. A null response
 * or the exact text "NETWORKERR" gets error flag 1 and a network-error message. Any exception
 * thrown while parsing is caught and gives flag 2 with a JSON-parse message. Success gives flag 0
 * and an empty message, with the payload placed in the array lists, the object slot, the hash map
 * or the update-info slot. The methods share no state and need no call order, but fields filled
 * before a failure stay on the result, so callers must check the flag before reading any payload.
 */
package com.nortefen.net;

import com.nortefen.bean.AppUpdateInfo;
import com.nortefen.bean.AssistPriceInfo;
import com.nortefen.bean.CCharDataInfo;
import com.nortefen.bean.CConferenceInfo;
import com.nortefen.bean.CCourseInfo;
import com.nortefen.bean.CDataInfo;
import com.nortefen.bean.CPageInfo;
import com.nortefen.bean.CPriceInfo;
import com.nortefen.bean.CPricePointInfo;
import com.nortefen.bean.CProductClassInfo;
import com.nortefen.bean.CQihuoHQInfo;
import com.nortefen.bean.CSubClassInfo;
import com.nortefen.bean.ResultData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static parser methods and no fields, so any method can be called from any thread with
 * no setup.
 */
public class ParseManger
{
	/**
	 * 功能:获取APP升级数据<br />
	 * 参数:调用接口返回数据<br />
	 * 返回:ResultData<br />
	 */
	public static ResultData getAppUpdateData(String response)
    {
		// Created before the guard so the network-error branch and the parse-error branch both
		// have an object to fill and return.
		ResultData resultData = new ResultData();
        // The sentinel is compared exactly, so any other text, even an empty string, goes on to
        // the JSON parser; an empty or non-JSON body makes the JSONObject constructor throw, which
        // ends in flag 2 rather than flag 1.
        if(response != null && !response.equals("NETWORKERR"))
        {
        	// These defaults mean a reply whose Result is anything but "true" still yields an info
        	// object saying there is no update, with empty path and version text.
        	AppUpdateInfo objAppUpdateInfo = new AppUpdateInfo();
        	objAppUpdateInfo.APKPath = "";
        	objAppUpdateInfo.IsUpdate = false;
        	objAppUpdateInfo.VersionInfo = "";
        	try
        	{
        		JSONObject jsonObject = new JSONObject(response);
        		 String IsUpdate = jsonObject.getString("Result");
        		 // This test is case-sensitive, unlike the Boolean.valueOf parsing used elsewhere
        		 // in this class, so "True" or "TRUE" counts as no update here.
        		 if(IsUpdate != null && "true".equals(IsUpdate))
        		 {
        			 // When Result is "true", both keys must be present; a missing APKPath or
        			 // VersionInfo makes getString throw, which skips the attach step below and
        			 // gives flag 2.
        			 String apkPath = jsonObject.getString("APKPath");
                	 String verdionInfo = jsonObject.getString("VersionInfo");
                	 objAppUpdateInfo.APKPath = apkPath;
                	 objAppUpdateInfo.IsUpdate = true;
                	 objAppUpdateInfo.VersionInfo = verdionInfo;
        		 }
        		 
        		 // Attached only after every key has been read, so on a parse failure no update
        		 // info is set by this method.
        		 resultData.setAppUpdateInfo(objAppUpdateInfo);
        		 resultData.setErrFlag(0);
        		 resultData.setErrorMessage("");     	
 			}
            catch (Exception e)
            {
            	// The catch takes any Exception, so missing keys, wrong types and malformed text
            	// all collapse into the same flag 2 and message.
            	resultData.setErrFlag(2);
    			resultData.setErrorMessage("JSON数据解析错误!");
    		}
        }
        else
        {
        	// Flag 1 is kept apart from flag 2 so callers can tell a failed request from a reply
        	// that could not be read.
        	resultData.setErrFlag(1);
			resultData.setErrorMessage("网络连接错误");
		}
        return resultData;
	}
	
	/**
	 * 功能:获取产品大类数据<br />
	 * 参数:调用接口返回数据<br />
	 * 返回:ResultData<br />
	 */
	public static ResultData GetProductClassInfo(String response)
    {
		ResultData resultData = new ResultData();
        if (response != null && !response.equals("NETWORKERR"))
        {
        	try
            {
        		JSONObject jsonObject = new JSONObject(response);
        		// The top-level "List" key is required; an empty array is valid and gives flag 0
        		// with an empty list.
        		JSONArray jsonArray = jsonObject.getJSONArray("List");
        		ArrayList<Object> data = new ArrayList<Object>();
            	
            	for(int i=0;i< jsonArray.length();i++)
                {
            		JSONObject jsonObject0 = jsonArray.getJSONObject(i);
            		CProductClassInfo objInfo = new CProductClassInfo();
            		// The server's "Value" becomes the product code and "Text" its display name;
            		// the sub-class entries below use the same two keys but store them as Value
            		// and Name.
            		objInfo.ProductCode = jsonObject0.getString("Value");
            		objInfo.ProductName = jsonObject0.getString("Text");
            		
            		//类别
            		JSONArray jsonSubClassArray = jsonObject0.getJSONArray("Class");
            		// Every product entry must carry a "Class" array, even an empty one; if one
            		// entry lacks it, the whole response fails with flag 2 and no list is stored.
            		for(int j=0;j<jsonSubClassArray.length();j++)
                    {
            			JSONObject jsonSubObject = jsonSubClassArray.getJSONObject(j);
            			CSubClassInfo objSubInfo = new CSubClassInfo();
            			objSubInfo.Name = jsonSubObject.getString("Text");
            			objSubInfo.Value = jsonSubObject.getString("Value");
            			// Sub-classes are appended in the order the server sends them, so the
            			// order on screen follows the reply.
            			objInfo.SubClass.add(objSubInfo);
            		}
            		
            		// The product is added only after all of its sub-classes are read, so a
            		// failure partway through a product leaves no half-built entry in the list.
            		data.add(objInfo);
            	}
            	resultData.setArrayList(data);
                resultData.setErrFlag(0);
            	resultData.setErrorMessage("");
            }
            catch (Exception e)
            {
            	resultData.setErrFlag(2);
    			resultData.setErrorMessage("JSON数据解析错误!");
            }
        }
        else
        {
        	resultData.setErrFlag(1);
			resultData.setErrorMessage("网络连接错误");
		}
		return resultData;
	}
	
	/**
	 * 功能:获取产品数据<br />
	 * 参数:调用接口返回数据<br />
	 * 返回:ResultData<br />
	 */
	public static ResultData GetProductList(String response)
	{
		ResultData resultData = new ResultData();
		if (response != null && !response.equals("NETWORKERR"))
		{
			try
			{
				JSONObject jsonObject = new JSONObject(response);
				// Each entry must have Value, Text and Unit; a single entry missing any of them
				// fails the whole list.
				JSONArray jsonArray = jsonObject.getJSONArray("List");
				ArrayList<Object> data = new ArrayList<Object>();
				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject jsonObject0 = jsonArray.getJSONObject(i);
					CDataInfo objInfo = new CDataInfo();
					objInfo.ItemValue = jsonObject0.getString("Value");
					objInfo.ItemText = jsonObject0.getString("Text");
					objInfo.ItemUnit = jsonObject0.getString("Unit");
					// Every item starts unselected so that selection state held on screen never
					// comes from the server.
					objInfo.IsSelected = false;
					data.add(objInfo);
				}

				// The list goes into the first array slot; this method leaves the second slot and
				// the object slot unset.
				resultData.setArrayList(data);
				resultData.setErrFlag(0);
				resultData.setErrorMessage("");
			}
			catch (Exception e)
			{
				resultData.setErrFlag(2);
				resultData.setErrorMessage("JSON数据解析错误!");
			}
		}
		else
		{
			resultData.setErrFlag(1);
			resultData.setErrorMessage("网络连接错误");
		}
		return resultData;
	}
	
	/**
	 * Parses a login reply: a Result flag and, on success, the point's details plus two product
	 * lists, the products it is responsible for and the products it follows.
	 */
	public static ResultData GetLogInData(String response)
	{
		ResultData resultData = new ResultData();
		if (response != null && !response.equals("NETWORKERR"))
		{
			try
			{
				JSONObject jsonObject = new JSONObject(response);
				// Boolean.valueOf yields true only for "true" in any letter case; any other text,
				// such as "1" or "yes", counts as false.
				Boolean bolResult = Boolean.valueOf(jsonObject
						.getString("Result"));
				resultData.setResult(bolResult);
				// On a false result only the Result value and flag 0 are set, so a rejected login
				// is a successful parse with no point info and no lists.
				if (bolResult)
				{
					JSONObject jsonPointInfo = jsonObject.getJSONObject("Info");
					CPricePointInfo objPointInfo = new CPricePointInfo();

					objPointInfo.Code = jsonPointInfo.getString("Code");
					objPointInfo.Name = jsonPointInfo.getString("Name");
					objPointInfo.ShortName = jsonPointInfo
							.getString("ShortName");
					objPointInfo.Province = jsonPointInfo.getString("Province");
					objPointInfo.County = jsonPointInfo.getString("County");
					objPointInfo.Mobile = jsonPointInfo.getString("Mobile");
					objPointInfo.Phone = jsonPointInfo.getString("Phone");
					objPointInfo.Serial = jsonPointInfo.getString("Serial");
					objPointInfo.Address = jsonPointInfo.getString("Address");
					objPointInfo.longitude = jsonPointInfo
							.getString("longitude");
					objPointInfo.Latitude = jsonPointInfo.getString("Latitude");
					objPointInfo.TypeID = jsonPointInfo.getString("TypeID");
					objPointInfo.ClassName = jsonPointInfo
							.getString("ClassName");
                    objPointInfo.OldCode = jsonPointInfo.getString("OldCode");
					// An empty KiloMeter is stored as -1 so callers can tell "no distance given"
					// from a real value.
					if (!jsonPointInfo.getString("KiloMeter").equals(""))
					{
						// The text must be a whole number: "15" gives 15, while "1.5" or "abc"
						// throws NumberFormatException and the reply ends as flag 2.
						objPointInfo.KiloMeter = Integer
								.valueOf(jsonPointInfo.getString("KiloMeter"));
					}
					else
					{
						objPointInfo.KiloMeter = -1;
					}

					// The point info is stored before the product arrays are read, so if "Product"
					// or "Attention" is missing the object slot is already filled even though the
					// flag ends at 2.
					resultData.setobjT(objPointInfo);

					// Responsible products carry a Unit, which must be present for every entry.
					JSONArray jsonArray = jsonObject.getJSONArray("Product");
					ArrayList<Object> data = new ArrayList<Object>();
					for (int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject jsonObject0 = jsonArray.getJSONObject(i);
						CDataInfo objInfo = new CDataInfo();
						objInfo.ItemValue = jsonObject0.getString("Value");
						objInfo.ItemText = jsonObject0.getString("Text");
						objInfo.ItemUnit = jsonObject0.getString("Unit");
						objInfo.IsSelected = false;
						data.add(objInfo);
					}
					resultData.setArrayList(data); // 负责的品种

					// Followed products are read without a Unit, so those entries leave ItemUnit
					// at whatever CDataInfo gives by default.
					JSONArray jsonArray1 = jsonObject
							.getJSONArray("Attention");
					ArrayList<Object> data1 = new ArrayList<Object>();
					for (int i = 0; i < jsonArray1.length(); i++)
					{
						JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
						CDataInfo objInfo = new CDataInfo();

						objInfo.ItemValue = jsonObject1.getString("Value");
						objInfo.ItemText = jsonObject1.getString("Text");
						objInfo.IsSelected = false;
						data1.add(objInfo);
					}
					resultData.setArrayList2(data1); // 关注的品种
				}

				resultData.setErrFlag(0);
				resultData.setErrorMessage("");
			}
			catch (Exception e)
			{
				resultData.setErrFlag(2);
				resultData.setErrorMessage("JSON数据解析错误!");
			}
		}
		else
		{
			resultData.setErrFlag(1);
			resultData.setErrorMessage("网络连接错误");
		}
		return resultData;
	}
	
	/**
	 * Parses a registration reply into its Result flag and the server's Message text.
	 */
	public static ResultData GetRegResultData(String response)
	{
		ResultData resultData = new ResultData();
		if (response != null && !response.equals("NETWORKERR"))
		{
			try
			{
				resultData = new ResultData();
				JSONObject jsonObject = new JSONObject(response);
				// Uses the same case-insensitive Boolean.valueOf rule as the login parser, so
				// "TRUE" also counts as success.
				Boolean bolResult = Boolean.valueOf(jsonObject
						.getString("Result"));
				resultData.setResult(bolResult);
				// Message is required whatever the result; if it is missing, Result has already
				// been stored but the flag ends at 2.
				String strMessage = jsonObject.getString("Message");
				resultData.setMessage(strMessage);

				resultData.setErrFlag(0);
				resultData.setErrorMessage("");
			}
			catch (Exception e)
			{
				resultData.setErrFlag(2);
				resultData.setErrorMessage("JSON数据解析错误!");
			}
		}
		else
		{
			resultData.setErrFlag(1);
			resultData.setErrorMessage("网络连接错误");
		}
		return resultData;

	}

	/** 
      * 功能:获取网点信息及品种数据<br /> 
      * 参数:调用接口返回数据<br /> 
      * 返回:ResultData<br /> 
      */ 

	public static ResultData GetPointPriceInfo(String response)
    {
        ResultData resultData = new ResultData();
        if (response != null && !response.equals("NETWORKERR"))
        {
        	try
            {
        		resultData = new ResultData();
        		JSONObject jsonObject = new JSONObject(response);
        		// Unlike the login parser there is no Result check, so the "Info" object must
        		// always be present or the reply fails with flag 2.
        		JSONObject jsonPointInfo = jsonObject.getJSONObject("Info");
        		CPricePointInfo objPointInfo = new CPricePointInfo();
        		
        		// Only the basic point fields are read here; TypeID, ClassName and OldCode, which
        		// the login parser fills, are left unset.
        		objPointInfo.Code = jsonPointInfo.getString("Code");
        		objPointInfo.Name = jsonPointInfo.getString("Name");
        		objPointInfo.ShortName = jsonPointInfo.getString("ShortName");
        		objPointInfo.Province = jsonPointInfo.getString("Province");
                objPointInfo.County = jsonPointInfo.getString("County");
                objPointInfo.Mobile = jsonPointInfo.getString("Mobile");
                objPointInfo.Phone = jsonPointInfo.getString("Phone");
                objPointInfo.Serial = jsonPointInfo.getString("Serial");
                objPointInfo.Address = jsonPointInfo.getString("Address");
                objPointInfo.longitude = jsonPointInfo.getString("longitude");
                objPointInfo.Latitude = jsonPointInfo.getString("Latitude");
              
               	// Same rule as at login: an empty distance becomes -1 and any non-integer text
               	// fails the whole reply.
               	if(!jsonPointInfo.getString("KiloMeter").equals(""))
            	{
               		objPointInfo.KiloMeter = Integer.valueOf(jsonPointInfo.getString("KiloMeter"));
            	}
            	else
            	{
            		objPointInfo.KiloMeter = -1;
            	}
                
                resultData.setobjT(objPointInfo);

            	JSONArray jsonArray = jsonObject.getJSONArray("Product");
            	ArrayList<Object> data = new ArrayList<Object>();
            	// Responsible products are read without Unit here, unlike the login reply, so
            	// ItemUnit stays at its default.
            	for(int i=0;i<jsonArray.length();i++)
            	{
            		JSONObject jsonObject0 = jsonArray.getJSONObject(i);
                	CDataInfo objInfo = new CDataInfo();
                	objInfo.ItemValue = jsonObject0.getString("Value");
                	objInfo.ItemText = jsonObject0.getString("Text");
                	objInfo.IsSelected = false;
                	data.add(objInfo);
            	}
            	resultData.setArrayList(data);		//负责的品种
            	
            	// Followed products go into the second array slot so callers can keep the two
            	// lists apart.
            	JSONArray jsonArray1 = jsonObject.getJSONArray("Attention");
            	ArrayList<Object> data1 = new ArrayList<Object>();
            	for(int i=0;i<jsonArray1.length();i++)
            	{
            		JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                	CDataInfo objInfo = new CDataInfo();
                	
                	objInfo.ItemValue = jsonObject1.getString("Value");
                	objInfo.ItemText = jsonObject1.getString("Text");
                	objInfo.IsSelected = false;
                	data1.add(objInfo);
            	}
            	resultData.setArrayList2(data1);	//关注的品种
            	
            	resultData.setErrFlag(0);
            	resultData.setErrorMessage("");
            }
            catch (Exception e)
            {
            	resultData.setErrFlag(2);
				resultData.setErrorMessage("JSON数据解析错误!");
            }
        }
        else
        {
        	resultData.setErrFlag(1);
			resultData.setErrorMessage("网络连接错误");
		}
        return resultData;		
	}
	
	
	/** 
      * 功能:获取价格列表数据<br /> 
      * 参数:调用接口返回数据<br /> 
      * 返回:ResultData<br /> 
      */ 

	public static ResultData GetPriceListData(String response)
    {
        ResultData resultData = new ResultData();
        if (response != null && !response.equals("NETWORKERR"))
        {
        	try
            {
        		resultData = new ResultData();
        		JSONObject jsonObject = new JSONObject(response);
        		// Paged replies wrap their data in a "Data" object holding the "List" array and an
        		// "Intro" page block.
        		JSONObject jsonObjectData = jsonObject.getJSONObject("Data");
        		JSONArray jsonArray = jsonObjectData.getJSONArray("List");
        		ArrayList<Object> data = new ArrayList<Object>();
            	
            	for(int i=0;i< jsonArray.length();i++)
                {
            		JSONObject jsonObject1 = jsonArray.getJSONObject(i);
            		CPriceInfo objInfo = new CPriceInfo();
            		// Every listed key is read with getString, so each price entry must carry all
            		// of them, including empty ones; one missing key fails the whole page.
            		objInfo.ID = jsonObject1.getString("ID");
            		objInfo.ProName = jsonObject1.getString("ProductName");
            		objInfo.Grade = jsonObject1.getString("GradeName");
            		objInfo.ShortName = jsonObject1.getString("ShortName");
            		objInfo.Unit = jsonObject1.getString("Unit");
            		objInfo.PubMan = jsonObject1.getString("PointName");
            		objInfo.PubDate = jsonObject1.getString("InsertTime");
            		objInfo.Address = jsonObject1.getString("Address");
            		objInfo.Price = jsonObject1.getString("AvgPrice");
            		objInfo.PriceName = jsonObject1.getString("PriceName");
            		objInfo.Range = jsonObject1.getString("Distant");
            		objInfo.ImageUrl = jsonObject1.getString("Picture");
            		objInfo.Mobile = jsonObject1.getString("Mobile");
            		objInfo.Remark = jsonObject1.getString("PriceDesc");
            		objInfo.DataSource = jsonObject1.getString("DataSource");
            		String strGPS=jsonObject1.getString("GPS");
            		objInfo.PriceType=jsonObject1.getString("PriceType");
            		// An empty string or a lone comma means no position, and both coordinates are
            		// set to empty strings.
            		if(strGPS==null || strGPS.equals("") || strGPS.equals(","))
            		{
            			objInfo.Latitude = "";
            			objInfo.Longitude = "";
            		}
            		else
            		{
            			// The GPS text is read as "latitude,longitude": "30.5,114.3" gives
            			// Latitude "30.5" and Longitude "114.3". Text must stand after the comma,
            			// since "30.5," splits to one element and reading index 1 then throws,
            			// failing the whole page with flag 2.
            			objInfo.Latitude = strGPS.split(",")[0];
                    	objInfo.Longitude = strGPS.split(",")[1];
            		}
            		
            		data.add(objInfo);
            	}
            	resultData.setArrayList(data);
            	
            	// The page block is read after the list is stored, so a missing "Intro" leaves the
            	// list set while the flag ends at 2.
            	JSONObject jsonPageData = jsonObjectData.getJSONObject("Intro");
            	CPageInfo objPageInfo = new CPageInfo();
            	objPageInfo.CurPage = jsonPageData.getString("CurPage");
            	objPageInfo.PageTotal = jsonPageData.getString("PageTotal");
            	// The server's "PriceTotal" count is kept as text in ResourcesTotal; the page
            	// numbers are also left as strings.
            	objPageInfo.ResourcesTotal = jsonPageData.getString("PriceTotal");
            	resultData.setobjT(objPageInfo);
                resultData.setErrFlag(0);
            	resultData.setErrorMessage("");
            }
            catch (Exception e)
            {
            	resultData.setErrFlag(2);
				resultData.setErrorMessage("JSON数据解析错误!");
            }
        }
        else
        {
        	resultData.setErrFlag(1);
			resultData.setErrorMessage("网络连接错误");
		}
		return resultData;
	}

	/** 
      * 功能:获取价格列表数据<br /> 
      * 参数:调用接口返回数据<br /> 
      * 返回:ResultData<br /> 
      */ 

	public static ResultData GetPointPriceListData(String response)
    {
        ResultData resultData = new ResultData();
        if (response != null && !response.equals("NETWORKERR"))
        {
        	try
            {
        		resultData = new ResultData();
        		JSONObject jsonObject = new JSONObject(response);
        		JSONObject jsonObjectData = jsonObject.getJSONObject("Data");
        		JSONArray jsonArray = jsonObjectData.getJSONArray("List");
        		ArrayList<Object> data = new ArrayList<Object>();
            	
            	for(int i=0;i< jsonArray.length();i++)
                {
            		JSONObject jsonObject1 = jsonArray.getJSONObject(i);
            		CPriceInfo objInfo = new CPriceInfo();
            		objInfo.ID = jsonObject1.getString("ID");
            		objInfo.ProName = jsonObject1.getString("ProductName");
            		objInfo.Grade = jsonObject1.getString("GradeName");
            		objInfo.ShortName = jsonObject1.getString("ShortName");
            		objInfo.Unit = jsonObject1.getString("Unit");
            		objInfo.PubMan = jsonObject1.getString("PointName");
            		objInfo.PubDate = jsonObject1.getString("InsertTime");
            		objInfo.Address = jsonObject1.getString("Address");
            		objInfo.Price = jsonObject1.getString("AvgPrice");
            		objInfo.PriceName = jsonObject1.getString("PriceName");
            		objInfo.ImageUrl = jsonObject1.getString("Picture");
            		objInfo.Mobile = jsonObject1.getString("Mobile");
            		objInfo.Remark = jsonObject1.getString("PriceDesc");
            		objInfo.DataSource = jsonObject1.getString("DataSource");
            		// PriceType is read for each entry, so it must be present along with the other
            		// keys.
            		objInfo.PriceType = jsonObject1.getString("PriceType");
            		objInfo.Range=jsonObject1.getString("Distant");
            		String strGPS=jsonObject1.getString("GPS");
            		// Only "" and "," count as no position; any other value goes to the split
            		// below.
            		if(strGPS.equals("") || strGPS.equals(","))
            		{
            			objInfo.Latitude = "";
            			objInfo.Longitude = "";
            		}
            		else
            		{
            			// With ",114.3", split gives ["", "114.3"], so Latitude is empty and
            			// Longitude is "114.3"; with text only before the comma, index 1 throws
            			// and the page fails with flag 2.
            			objInfo.Latitude = strGPS.split(",")[0];
                    	objInfo.Longitude = strGPS.split(",")[1];
            		}
            		data.add(objInfo);
            	}
            	resultData.setArrayList(data);
            	
            	// Same page block as the price list, with the total taken from "PriceTotal".
            	JSONObject jsonPageData = jsonObjectData.getJSONObject("Intro");
            	CPageInfo objPageInfo = new CPageInfo();
            	objPageInfo.CurPage = jsonPageData.getString("CurPage"); 
            	objPageInfo.PageTotal = jsonPageData.getString("PageTotal");
            	objPageInfo.ResourcesTotal = jsonPageData.getString("PriceTotal");
            	
            	resultData.setobjT(objPageInfo);
                resultData.setErrFlag(0);
            	resultData.setErrorMessage("");
            }
            catch (Exception e)
            {
            	resultData.setErrFlag(2);
				resultData.setErrorMessage("JSON数据解析错误!");
            }
        }
        else
        {
        	resultData.setErrFlag(1);
			resultData.setErrorMessage("网络连接错误");
		}
		return resultData;
	}

	
	/** 
      * 功能:获取网点列表数据<br /> 
      * 参数:调用接口返回数据<br /> 
      * 返回:ResultData<br /> 
      */ 

	public static ResultData GetNzPointListData(String response)
    {
        ResultData resultData = new ResultData();
        if (response != null && !response.equals("NETWORKERR"))
        {
        	try
            {
        		resultData = new ResultData();
        		JSONObject jsonObject = new JSONObject(response);
        		JSONObject jsonObjectData = jsonObject.getJSONObject("Data");
        		JSONArray jsonArray = jsonObjectData.getJSONArray("List");
        		ArrayList<Object> data = new ArrayList<Object>();
            	
            	for(int i=0;i< jsonArray.length();i++)
                {
            		JSONObject jsonObject1 = jsonArray.getJSONObject(i);
            		// Each entry here is a point, not a price, so the list holds CPricePointInfo
            		// objects that callers must cast to that type.
            		CPricePointInfo objInfo = new CPricePointInfo();
            		objInfo.Code = jsonObject1.getString("Code");
            		objInfo.Name = jsonObject1.getString("Name");
            		objInfo.ShortName = jsonObject1.getString("ShortName");
            		// The server's "SourceType" is stored in the DataSource field, and "Distant"
            		// is kept as text.
            		objInfo.DataSource=jsonObject1.getString("SourceType");
            		objInfo.Province=jsonObject1.getString("Province");
            		objInfo.County=jsonObject1.getString("County");
            		objInfo.Mobile=jsonObject1.getString("Mobile");
            		objInfo.Phone=jsonObject1.getString("Phone");
            		objInfo.Address=jsonObject1.getString("Address");
            		objInfo.Distant=jsonObject1.getString("Distant");
            		// The keys differ in case, "Latitude" against lowercase "longitude", and must
            		// match the reply exactly because getString looks keys up case-sensitively.
            		objInfo.Latitude=jsonObject1.getString("Latitude");
            		objInfo.longitude=jsonObject1.getString("longitude");
            		data.add(objInfo);
            	}
            	resultData.setArrayList(data);
            	
            	// Read after the list is stored, so a missing "Intro" still leaves the point list
            	// in place under flag 2.
            	JSONObject jsonPageData = jsonObjectData.getJSONObject("Intro");
            	CPageInfo objPageInfo = new CPageInfo();
            	objPageInfo.CurPage = jsonPageData.getString("CurPage"); 
            	objPageInfo.PageTotal = jsonPageData.getString("PageTotal");
            	objPageInfo.ResourcesTotal = jsonPageData.getString("PriceTotal");
            	
            	resultData.setobjT(objPageInfo);
                resultData.setErrFlag(0);
            	resultData.setErrorMessage("");
            }
            catch (Exception e)
            {
            	resultData.setErrFlag(2);
				resultData.setErrorMessage("JSON数据解析错误!");
            }
        }
        else
        {
        	resultData.setErrFlag(1);
			resultData.setErrorMessage("网络连接错误");
		}
		return resultData;
	}
	
	
	
	/** 
      * 功能:获取价格详细数据<br /> 
      * 参数:调用接口返回数据<br /> 
      * 返回:ResultData<br /> 
      */ 
	public static ResultData GetPriceInfoData(String response)
    {
        ResultData resultData = new ResultData();
        if (response != null && !response.equals("NETWORKERR"))
        {
        	try
            {
        		resultData = new ResultData();
        		JSONObject jsonObject = new JSONObject(response);
        		// A detail reply holds one record under "Info" instead of a paged "Data" block.
        		JSONObject jsonObjectData = jsonObject.getJSONObject("Info");
        		
        		CPriceInfo objInfo = new CPriceInfo();
        		
        		objInfo.ID = jsonObjectData.getString("ID");
        		objInfo.ProName = jsonObjectData.getString("ProductName");
        		// ProductCode and PointCode are read only in this detail parser; the list parsers
        		// leave those fields unset.
        		objInfo.ProCode = jsonObjectData.getString("ProductCode");
        		objInfo.PointCode = jsonObjectData.getString("PointCode");
        		objInfo.Grade = jsonObjectData.getString("GradeName");
        		objInfo.ShortName = jsonObjectData.getString("ShortName");
        		objInfo.Unit = jsonObjectData.getString("Unit");
        		objInfo.PubMan = jsonObjectData.getString("PointName");
        		objInfo.PubDate = jsonObjectData.getString("InsertTime");
        		objInfo.Address = jsonObjectData.getString("Address");
        		objInfo.Price = jsonObjectData.getString("AvgPrice");
        		objInfo.PriceName = jsonObjectData.getString("PriceName");
        		objInfo.Range = jsonObjectData.getString("Distant");
        		objInfo.Mobile = jsonObjectData.getString("Mobile");
        		objInfo.ImageUrl = jsonObjectData.getString("Picture");
        		objInfo.Remark = jsonObjectData.getString("PriceDesc");
        		objInfo.DataSource = jsonObjectData.getString("DataSource");
        		String strGPS=jsonObjectData.getString("GPS");
        		// Both "" and "," mean no position, as in the list parsers.
        		if(!strGPS.equals("") && !strGPS.equals(","))
        		{
        			// Same split rule as the lists: "30.5,114.3" gives "30.5" and "114.3", and
        			// text must stand on both sides of the comma or index 1 throws.
        			objInfo.Latitude = strGPS.split(",")[0];
                	objInfo.Longitude = strGPS.split(",")[1];
        		}
        		else
        		{
        			objInfo.Latitude = "";
        			objInfo.Longitude = "";
        		}
            	
            	// The single price record goes into the object slot, not an array list.
            	resultData.setobjT(objInfo);
                resultData.setErrFlag(0);
            	resultData.setErrorMessage("");
            }
            catch (Exception e)
            {
            	resultData.setErrFlag(2);
				resultData.setErrorMessage("JSON数据解析错误!");
            }
        }
        else
        {
        	resultData.setErrFlag(1);
			resultData.setErrorMessage("网络连接错误");
		}
		return resultData;
	} 
	
	/** 
     * 功能:获取走势图数据<br /> 
     * 参数:调用接口返回数据<br /> 
     * 返回:ResultData<br /> 
     */ 
	
	
	public static ResultData GetCharData(String response)
    {
        ResultData resultData = new ResultData();
        if (response != null && !response.equals("NETWORKERR"))
        {
        	try
            {
        		resultData = new ResultData();
        		JSONObject jsonObject = new JSONObject(response);
        		
        		JSONArray jsonArray = jsonObject.getJSONArray("List");
        		ArrayList<Object> data = new ArrayList<Object>();
            	
            	for(int i=0;i< jsonArray.length();i++)
                {
            		JSONObject jsonObject1 = jsonArray.getJSONObject(i);
            		CCharDataInfo objInfo = new CCharDataInfo();
            		
            		// The price must be numeric text such as "12.5"; anything else throws
            		// NumberFormatException and the whole chart fails with flag 2.
            		objInfo.Price = Double.valueOf(jsonObject1.getString("Price"));
            		objInfo.Unit = jsonObject1.getString("Unit");
            		// A new formatter is made for each point; SimpleDateFormat is lenient by
            		// default, and parse(String) reads from the start of the text and ignores
            		// anything after the matched date, so a date followed by a time still parses.
            		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            		// Text that does not start with a date in this pattern throws ParseException,
            		// which the broad catch turns into flag 2.
            		objInfo.PriceDate = sdf.parse(jsonObject1.getString("InsertTime"));
            		data.add(objInfo);
            	}
            	
            	// Points are stored in server order; no sorting by date takes place here.
            	resultData.setArrayList(data);
            	resultData.setErrFlag(0);
            	resultData.setErrorMessage("");
            }
            catch (Exception e)
            {
            	resultData.setErrFlag(2);
				resultData.setErrorMessage("JSON数据解析错误!");
            }
        }
        else
        {
        	resultData.setErrFlag(1);
			resultData.setErrorMessage("网络连接错误");
		}
		return resultData;
	}
	
	/**
	 * 功能:获取发布类型数据<br />
	 * 参数:调用接口返回数据<br />
	 * 返回:ResultData<br />
	 */
	public static ResultData GetPriceNameData(String response)
    {
        ResultData resultData = new ResultData();
        if (response != null && !response.equals("NETWORKERR"))
        {
        	try
            {
        		JSONObject jsonObject = new JSONObject(response);
        		JSONArray jsonArray = jsonObject.getJSONArray("List");
        		ArrayList<Object> data = new ArrayList<Object>();
            	
            	for(int i=0;i< jsonArray.length();i++)
                {
            		JSONObject jsonObject1 = jsonArray.getJSONObject(i);
            		CDataInfo objInfo = new CDataInfo();
            		
            		// Only the display text is read, so Value, Unit and the selection flag stay at
            		// CDataInfo's defaults.
            		objInfo.ItemText = jsonObject1.getString("Text");
            		data.add(objInfo);
            	}
            	resultData.setArrayList(data);
            	resultData.setErrFlag(0);
            	resultData.setErrorMessage("");
            }
            catch (Exception e)
            {
            	resultData.setErrFlag(2);
				resultData.setErrorMessage("JSON数据解析错误!");
            }
        }
        else
        {
        	resultData.setErrFlag(1);
			resultData.setErrorMessage("网络连接错误");
		}
		return resultData;		
	}
	
	/** 
     * 功能:获取产品等级数据<br /> 
     * 参数:调用接口返回数据<br /> 
     * 返回:ResultData<br /> 
     */ 

	public static ResultData GetProductGradeData(String response)
    {
        ResultData resultData = new ResultData();
        if (response != null && !response.equals("NETWORKERR"))
        {
        	try
            {
        		JSONObject jsonObject = new JSONObject(response);
        		JSONArray jsonArray = jsonObject.getJSONArray("List");
        		ArrayList<Object> data = new ArrayList<Object>();
            	
            	for(int i=0;i< jsonArray.length();i++)
                {
            		JSONObject jsonObject1 = jsonArray.getJSONObject(i);
            		CDataInfo objInfo = new CDataInfo();
            		
            		// Same shape as the price-name list: each entry supplies only its "Text".
            		objInfo.ItemText = jsonObject1.getString("Text");
            		data.add(objInfo);
            	}
            	resultData.setArrayList(data);
            	resultData.setErrFlag(0);
            	resultData.setErrorMessage("");
            }
            catch (Exception e)
            {
            	resultData.setErrFlag(2);
				resultData.setErrorMessage("JSON数据解析错误!");
            }
        }
        else
        {
        	resultData.setErrFlag(1);
			resultData.setErrorMessage("网络连接错误");
		}
		return resultData;
    }
	
	/** 
     * 功能:获取产品描述数据<br /> 
     * 参数:调用接口返回数据<br /> 
     * 返回:ResultData<br /> 
     */ 

	public static ResultData GetProductDescData(String response)
    {
        ResultData resultData = new ResultData();
        if (response != null && !response.equals("NETWORKERR"))
        {
        	try
            {
        		JSONObject jsonObject = new JSONObject(response);
        		JSONArray jsonArray = jsonObject.getJSONArray("List");
        		ArrayList<Object> data = new ArrayList<Object>();
            	
            	for(int i=0;i< jsonArray.length();i++)
                {
            		JSONObject jsonObject1 = jsonArray.getJSONObject(i);
            		CDataInfo objInfo = new CDataInfo();
            		// Each description entry is kept only as ItemText, in server order.
            		objInfo.ItemText = jsonObject1.getString("Text");
            		data.add(objInfo);
            	}
            	resultData.setArrayList(data);
            	resultData.setErrFlag(0);
            	resultData.setErrorMessage("");
            }
            catch (Exception e)
            {
            	resultData.setErrFlag(2);
				resultData.setErrorMessage("JSON数据解析错误!");
            }
        }
        else
        {
        	resultData.setErrFlag(1);
			resultData.setErrorMessage("网络连接错误");
		}
		return resultData;
	}
	

	/** 
     * 功能:获取接口执行结果<br /> 
     * 参数:调用接口返回数据<br /> 
     * 返回:ResultData<br /> 
     */ 
	
	public static ResultData GetExecResultData(String response)
    {
        ResultData resultData = new ResultData();
        if (response != null && !response.equals("NETWORKERR"))
        {
        	try
            {
        		
        		JSONObject jsonObject = new JSONObject(response);
        		// Only the Result flag is read; any other keys in the reply are ignored, and
        		// Result follows the case-insensitive Boolean.valueOf rule.
        		Boolean bolResult = Boolean.valueOf(jsonObject.getString("Result"));
        		resultData.setResult(bolResult);
        		
            	resultData.setErrFlag(0);
            	resultData.setErrorMessage("");
            }
            catch (Exception e)
            {
            	resultData.setErrFlag(2);
				resultData.setErrorMessage("JSON数据解析错误!");
            }
        }
        else
        {
        	resultData.setErrFlag(1);
			resultData.setErrorMessage("网络连接错误");
		}
		return resultData;		
	}
	
	/** 
     * 功能:获取辅助价格列表数据<br /> 
     * 参数:调用接口返回数据<br /> 
     * 返回:ResultData<br /> 
     */ 
	
	public static ResultData GetAssistPriceListData(String response)
    {
        ResultData resultData = new ResultData();
        if (response != null && !response.equals("NETWORKERR"))
        {
        	try
            {
        		resultData = new ResultData();
        		JSONObject jsonObject = new JSONObject(response);
        		JSONObject jsonObjectData = jsonObject.getJSONObject("Data");
        		JSONArray jsonArray = jsonObjectData.getJSONArray("List");
        		ArrayList<Object> data = new ArrayList<Object>();
            	
            	for(int i=0;i< jsonArray.length();i++)
                {
            		JSONObject jsonObject1 = jsonArray.getJSONObject(i);
            		AssistPriceInfo objInfo = new AssistPriceInfo();
            		// The product name is read from the key "ProduceName" as the reply spells it;
            		// a reply using any other spelling fails this whole list.
            		objInfo.ProductName=jsonObject1.getString("ProduceName");
            		objInfo.PriceName=jsonObject1.getString("PriceName");
            		objInfo.Grade=jsonObject1.getString("GradeName");
            		objInfo.ProvincePrice=jsonObject1.getString("ProvincePrice");
            		objInfo.CountryPrice=jsonObject1.getString("CountryPrice");
            		// All ordinary spaces are stripped from the unit, so "kg / t" becomes "kg/t".
            		objInfo.Unit=jsonObject1.getString("Unit").replace(" ", "");
            		// InsertTime is kept twice, as the raw text for display and as a parsed Date
            		// from the formatter below.
            		objInfo.PubDate=jsonObject1.getString("InsertTime");
            		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            		// Parsing follows the same lenient yyyy-MM-dd rule as the chart data; text not
            		// starting with such a date fails the whole list.
            		objInfo.InsertTime = sdf.parse(jsonObject1.getString("InsertTime"));
            		data.add(objInfo);      		
            	}
            	resultData.setArrayList(data);
            	
            	resultData.setErrFlag(0);
            	resultData.setErrorMessage("");
            }
            catch (Exception e)
            {
            	resultData.setErrFlag(2);
				resultData.setErrorMessage("JSON数据解析错误!");
            }
        }
        else
        {
        	resultData.setErrFlag(1);
			resultData.setErrorMessage("网络连接错误");
		}
		return resultData;		
	}
	
	/** 
     * 功能:获取关注企业当前数据<br /> 
     * 参数:调用接口返回数据<br /> 
     * 返回:ResultData<br /> 
     */ 

	public static ResultData GetFocusPublishListData(String response)
    {
        ResultData resultData = new ResultData();
        if (response != null && !response.equals("NETWORKERR"))
        {
        	try
            {
        		resultData = new ResultData();
        		JSONObject jsonObject = new JSONObject(response);
        		JSONObject jsonObjectData = jsonObject.getJSONObject("Data");
        		JSONArray jsonArray = jsonObjectData.getJSONArray("List");
        		ArrayList<Object> data = new ArrayList<Object>();
            	
            	for(int i=0;i< jsonArray.length();i++)
                {
            		JSONObject jsonObject1 = jsonArray.getJSONObject(i);
            		CPricePointInfo objInfo = new CPricePointInfo();
            		objInfo.Code = jsonObject1.getString("Code");
            		objInfo.Name = jsonObject1.getString("Name");
            		objInfo.ShortName = jsonObject1.getString("ShortName");
            		// Mapped like the point list, except that Distant is not read and TypeID and
            		// ClassName are, so all of those keys must be present.
            		objInfo.DataSource=jsonObject1.getString("SourceType");
            		objInfo.Province=jsonObject1.getString("Province");
            		objInfo.County=jsonObject1.getString("County");
            		objInfo.Mobile=jsonObject1.getString("Mobile");
            		objInfo.Phone=jsonObject1.getString("Phone");
            		objInfo.Address=jsonObject1.getString("Address");
            		objInfo.Latitude=jsonObject1.getString("Latitude");
            		objInfo.longitude=jsonObject1.getString("longitude");
            		objInfo.TypeID=jsonObject1.getString("TypeID");
            		objInfo.ClassName=jsonObject1.getString("ClassName");
            		data.add(objInfo);
            	}
            	resultData.setArrayList(data);
            	
            	// Paging for the followed points also takes its total from "PriceTotal".
            	JSONObject jsonPageData = jsonObjectData.getJSONObject("Intro");
            	CPageInfo objPageInfo = new CPageInfo();
            	objPageInfo.CurPage = jsonPageData.getString("CurPage");
            	objPageInfo.PageTotal = jsonPageData.getString("PageTotal");
            	objPageInfo.ResourcesTotal = jsonPageData.getString("PriceTotal");
            	resultData.setobjT(objPageInfo);
            	resultData.setErrFlag(0);
            	resultData.setErrorMessage("");
            }
            catch (Exception e)
            {
            	resultData.setErrFlag(2);
				resultData.setErrorMessage("JSON数据解析错误!");
            }
        }
        else
        {
        	resultData.setErrFlag(1);
			resultData.setErrorMessage("网络连接错误");
		}
		return resultData;
    }
	
	/** 
     * 获取各品种信息总数
     */
	public static ResultData GetPriceCountData(String response)
    {
        ResultData resultData = new ResultData();
        if (response != null && !response.equals("NETWORKERR"))
        {
        	try
            {
        		resultData = new ResultData();
        		JSONObject jsonObject = new JSONObject(response);
        		// Here "PriceTotal" is an array of per-product counts, not the single total the
        		// paged replies use under that name.
        		JSONArray jsonArray = jsonObject.getJSONArray("PriceTotal");
        		
        		HashMap<String, String> PriceCount=new HashMap<String, String>();
        		
            	for(int i=0;i<jsonArray.length();i++)
                {
            		JSONObject jsonObject1 = jsonArray.getJSONObject(i);
            		String strProCode=jsonObject1.getString("ProductCode");
            		String strProCount=jsonObject1.getString("Count");
            		// If a product code appears more than once, the first count wins:
            		// [{A,"5"},{A,"7"}] maps A to "5".
            		if(PriceCount.containsKey(strProCode)==false)
            			PriceCount.put(strProCode, strProCount);
            	}
            	
            	// Counts are kept as strings in the first map slot; nothing checks that they are
            	// numeric.
            	resultData.setHashMap1(PriceCount);
            	resultData.setErrFlag(0);
            	resultData.setErrorMessage("");
            }
            catch (Exception e)
            {
            	resultData.setErrFlag(2);
				resultData.setErrorMessage("JSON数据解析错误!");
            }
        }
        else
        {
        	resultData.setErrFlag(1);
			resultData.setErrorMessage("网络连接错误");
		}
		return resultData;
	}
	
	
	//**************期货行情相关*****************
	/** 
     * 功能:获取期货最新行情数据<br /> 
     * 参数:调用接口返回数据<br /> 
     * 返回:ResultData<br /> 
     */ 

	public static ResultData GetQihuoHQListData(String response)
    {
        ResultData resultData = new ResultData();
        if (response != null && !response.equals("NETWORKERR"))
        {
        	try
            {
        		resultData = new ResultData();
        		JSONObject jsonObject = new JSONObject(response);
        		JSONObject jsonObjectData = jsonObject.getJSONObject("Data");
        		JSONArray jsonArray = jsonObjectData.getJSONArray("List");
        		ArrayList<Object> data = new ArrayList<Object>();
            	
            	for(int i=0;i< jsonArray.length();i++)
                {
            		JSONObject jsonObject1 = jsonArray.getJSONObject(i);
            		// Field mapping for each entry is left to CQihuoHQInfo.GetDatabyJSON; any
            		// exception it throws is caught below as a parse error.
            		CQihuoHQInfo objInfo = CQihuoHQInfo.GetDatabyJSON(jsonObject1);
            		data.add(objInfo);
            	}
            	resultData.setArrayList(data);
            	
            	JSONObject jsonPageData = jsonObjectData.getJSONObject("Intro");
            	CPageInfo objPageInfo = new CPageInfo();
            	objPageInfo.CurPage = jsonPageData.getString("CurPage");
            	objPageInfo.PageTotal = jsonPageData.getString("PageTotal");
            	// The quote list's total is read from "PriceTotal", like the price lists.
            	objPageInfo.ResourcesTotal = jsonPageData.getString("PriceTotal");
            	resultData.setobjT(objPageInfo);
            	resultData.setErrFlag(0);
            	resultData.setErrorMessage("");
            }
            catch (Exception e)
            {
            	resultData.setErrFlag(2);
				resultData.setErrorMessage("JSON数据解析错误!");
            }
        }
        else
        {
        	resultData.setErrFlag(1);
			resultData.setErrorMessage("网络连接错误");
		}
		return resultData;
    }
	
	/** 
     * 功能:获取单条期货行情数据<br /> 
     * 参数:调用接口返回数据<br /> 
     * 返回:ResultData<br /> 
     */ 
	public static ResultData GetQihuoHQInfoData(String response)
    {
        ResultData resultData = new ResultData();
        if (response != null && !response.equals("NETWORKERR"))
        {
        	try
            {
        		resultData = new ResultData();
        		JSONObject jsonObject = new JSONObject(response);
        		// The single quote record sits under "Info" and goes into the object slot.
        		JSONObject jsonObjectData = jsonObject.getJSONObject("Info");
        		CQihuoHQInfo objInfo = CQihuoHQInfo.GetDatabyJSON(jsonObjectData);
            	resultData.setobjT(objInfo);
            	resultData.setErrFlag(0);
            	resultData.setErrorMessage("");
            }
            catch (Exception e)
            {
            	resultData.setErrFlag(2);
				resultData.setErrorMessage("JSON数据解析错误!");
            }
        }
        else
        {
        	resultData.setErrFlag(1);
			resultData.setErrorMessage("网络连接错误");
		}
		return resultData;
	} 
	
	/** 
     * 功能:获取期货最新观点数据<br /> 
     * 参数:调用接口返回数据<br /> 
     * 返回:ResultData<br /> 
     */ 

	public static ResultData GetQihuoCourseListData(String response)
    {
        ResultData resultData = new ResultData();
        if (response != null && !response.equals("NETWORKERR"))
        {
        	try
            {
        		resultData = new ResultData();
        		JSONObject jsonObject = new JSONObject(response);
        		JSONObject jsonObjectData = jsonObject.getJSONObject("Data");
        		JSONArray jsonArray = jsonObjectData.getJSONArray("List");
        		ArrayList<Object> data = new ArrayList<Object>();
            	
            	for(int i=0;i< jsonArray.length();i++)
                {
            		JSONObject jsonObject1 = jsonArray.getJSONObject(i);
            		// Each entry is built by CCourseInfo.GetDatabyJSON, so the required keys are
            		// set by that method.
            		CCourseInfo objInfo = CCourseInfo.GetDatabyJSON(jsonObject1);
            		data.add(objInfo);
            	}
            	resultData.setArrayList(data);
            	
            	JSONObject jsonPageData = jsonObjectData.getJSONObject("Intro");
            	CPageInfo objPageInfo = new CPageInfo();
            	objPageInfo.CurPage = jsonPageData.getString("CurPage");
            	objPageInfo.PageTotal = jsonPageData.getString("PageTotal");
            	// The total here comes from "CourseTotal", not "PriceTotal", so a reply using the
            	// other name fails with flag 2.
            	objPageInfo.ResourcesTotal = jsonPageData.getString("CourseTotal");
            	resultData.setobjT(objPageInfo);
            	resultData.setErrFlag(0);
            	resultData.setErrorMessage("");
            }
            catch (Exception e)
            {
            	resultData.setErrFlag(2);
				resultData.setErrorMessage("JSON数据解析错误!");
            }
        }
        else
        {
        	resultData.setErrFlag(1);
			resultData.setErrorMessage("网络连接错误");
		}
		return resultData;
    }
	
	/** 
     * 功能:获取单条期货观点数据<br /> 
     * 参数:调用接口返回数据<br /> 
     * 返回:ResultData<br /> 
     */ 
	public static ResultData GetQihuoCourseInfoData(String response)
    {
        ResultData resultData = new ResultData();
        if (response != null && !response.equals("NETWORKERR"))
        {
        	try
            {
        		resultData = new ResultData();
        		JSONObject jsonObject = new JSONObject(response);
        		JSONObject jsonObjectData = jsonObject.getJSONObject("Info");
        		// A single record under "Info", built by the same CCourseInfo.GetDatabyJSON as the
        		// list entries.
        		CCourseInfo objInfo = CCourseInfo.GetDatabyJSON(jsonObjectData);
            	resultData.setobjT(objInfo);
            	resultData.setErrFlag(0);
            	resultData.setErrorMessage("");
            }
            catch (Exception e)
            {
            	resultData.setErrFlag(2);
				resultData.setErrorMessage("JSON数据解析错误!");
            }
        }
        else
        {
        	resultData.setErrFlag(1);
			resultData.setErrorMessage("网络连接错误");
		}
		return resultData;
	} 

	/** 
     * 功能:获取期货最新会议数据<br /> 
     * 参数:调用接口返回数据<br /> 
     * 返回:ResultData<br /> 
     */ 

	public static ResultData GetQihuoConferenceListData(String response)
    {
        ResultData resultData = new ResultData();
        if (response != null && !response.equals("NETWORKERR"))
        {
        	try
            {
        		resultData = new ResultData();
        		JSONObject jsonObject = new JSONObject(response);
        		JSONObject jsonObjectData = jsonObject.getJSONObject("Data");
        		JSONArray jsonArray = jsonObjectData.getJSONArray("List");
        		ArrayList<Object> data = new ArrayList<Object>();
            	
            	for(int i=0;i< jsonArray.length();i++)
                {
            		JSONObject jsonObject1 = jsonArray.getJSONObject(i);
            		// Each entry is built by CConferenceInfo.GetDatabyJSON, which decides which
            		// keys an entry needs.
            		CConferenceInfo objInfo = CConferenceInfo.GetDatabyJSON(jsonObject1);
            		data.add(objInfo);
            	}
            	resultData.setArrayList(data);
            	
            	JSONObject jsonPageData = jsonObjectData.getJSONObject("Intro");
            	CPageInfo objPageInfo = new CPageInfo();
            	objPageInfo.CurPage = jsonPageData.getString("CurPage");
            	objPageInfo.PageTotal = jsonPageData.getString("PageTotal");
            	// The total here comes from "ConferenceTotal", the third naming used for page
            	// totals in this class.
            	objPageInfo.ResourcesTotal = jsonPageData.getString("ConferenceTotal");
            	resultData.setobjT(objPageInfo);
            	resultData.setErrFlag(0);
            	resultData.setErrorMessage("");
            }
            catch (Exception e)
            {
            	resultData.setErrFlag(2);
				resultData.setErrorMessage("JSON数据解析错误!");
            }
        }
        else
        {
        	resultData.setErrFlag(1);
			resultData.setErrorMessage("网络连接错误");
		}
		return resultData;
    }
	
	/** 
     * 功能:获取单条期货会议数据<br /> 
     * 参数:调用接口返回数据<br /> 
     * 返回:ResultData<br /> 
     */ 
	public static ResultData GetQihuoConferenceInfoData(String response)
    {
        ResultData resultData = new ResultData();
        if (response != null && !response.equals("NETWORKERR"))
        {
        	try
            {
        		resultData = new ResultData();
        		JSONObject jsonObject = new JSONObject(response);
        		JSONObject jsonObjectData = jsonObject.getJSONObject("Info");
        		// A single conference record from "Info", built the same way as the list entries
        		// and stored in the object slot.
        		CConferenceInfo objInfo = CConferenceInfo.GetDatabyJSON(jsonObjectData);
            	resultData.setobjT(objInfo);
            	resultData.setErrFlag(0);
            	resultData.setErrorMessage("");
            }
            catch (Exception e)
            {
            	resultData.setErrFlag(2);
				resultData.setErrorMessage("JSON数据解析错误!");
            }
        }
        else
        {
        	resultData.setErrFlag(1);
			resultData.setErrorMessage("网络连接错误");
		}
		return resultData;
	} 
}
