/*
 * Percent-encodes text to UTF-8 for URLs.
 */
package com.nortefen.util;

import java.nio.charset.StandardCharsets;

public class TUtil {
	/**
	 * 把非ASCII字符编码为UTF-8的%XX形式，ASCII字符保持不变
	 */
	public static String Utf8URLencode(String text) {
		StringBuilder result = new StringBuilder();
		// Steps by code point, so a character outside the basic plane is encoded as one four-byte
		// sequence. ASCII characters, including '%', '&', '=' and space, pass through unchanged,
		// while for example "é" becomes "%C3%A9".
		for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
			int c = text.codePointAt(i);
			if (c < 128) {
				result.append((char) c);
			} else {
				byte[] b = new String(Character.toChars(c)).getBytes(StandardCharsets.UTF_8);
				for (int j = 0; j < b.length; j++) {
					result.append(String.format("%%%02X", b[j] & 0xff));
				}
			}
		}
		return result.toString();
	}
}
