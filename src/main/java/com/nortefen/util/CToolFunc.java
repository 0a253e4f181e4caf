/*
 * Maps user type names to numeric codes and to price labels, and scans text for listed keywords.
 */
package com.nortefen.util;

public class CToolFunc {
	// 获取用户码
	public static String GetUserTypeValue(String strTypeName) {
		// Compares the name against eleven fixed names in turn; "农户", for example, gives "1". Any
		// other name gives an empty string, and a null name throws.
		return (strTypeName.equals("普通用户")) ? "0"
				: (strTypeName.equals("农户")) ? "1"
						: (strTypeName.equals("农业合作社")) ? "1"
								: (strTypeName.equals("农业生产企业")) ? "1"
										: (strTypeName.equals("收购经纪人")) ? "1"
												: (strTypeName.equals("加工企业")) ? "2"
														: (strTypeName
																.equals("仓储企业")) ? "2"
																: (strTypeName
																		.equals("运输及贸易企业")) ? "2"
																		: (strTypeName
																				.equals("零售商")) ? "3"
																				: (strTypeName
																						.equals("零售摊贩")) ? "3"
																						: (strTypeName
																								.equals("集团采购单位")) ? "2"
																								: "";
	}

	// 获取价格名称
	public static String GetPriceName(String strTypeName) {
		// Uses the same eleven names as GetUserTypeValue but returns a price label, or an empty
		// string for any other name.
		return (strTypeName.equals("普通用户")) ? "零售价"
				: (strTypeName.equals("农户")) ? "出售价"
						: (strTypeName.equals("农业合作社")) ? "出售价"
								: (strTypeName.equals("农业生产企业")) ? "出售价"
										: (strTypeName.equals("收购经纪人")) ? "采购价"
												: (strTypeName.equals("加工企业")) ? "批发价"
														: (strTypeName
																.equals("仓储企业")) ? "批发价"
																: (strTypeName
																		.equals("运输及贸易企业")) ? "批发价"
																		: (strTypeName
																				.equals("零售商")) ? "零售价"
																				: (strTypeName
																						.equals("零售摊贩")) ? "集市价"
																						: (strTypeName
																								.equals("集团采购单位")) ? "采购价"
																								: "";
	}

	// 检查敏感字符，返回第一个命中的字符串
	public static String CheckData(String strCheck) {
		String strRetValue = "";
		String[] DataArray = { "\"", "select", "\'", "and", "delete", "drop",
				"&", "!", "or", "table", "from" };
		// Tokens are tried in array order and matched case-insensitively as substrings. "Select
		// name from t" returns "select" even though "from" also occurs, and "order" returns "or".
		// An empty result means no token matched.
		for (int i = 0; i < DataArray.length; i++) {
			String strTemp = DataArray[i].toLowerCase();
			int iFlag = strCheck.toLowerCase().indexOf(strTemp);
			if (iFlag >= 0) {
				strRetValue = DataArray[i];
				break;
			}
		}
		return strRetValue;
	}
}
