/*
 * Builds a string of initial letters by reading the input one char at a time. ASCII chars are
 * filtered directly, and any other char is looked up through its GB2312 code.
 */
package com.fx168.anxin.util;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母. GB2312 level-1 characters (区 16-55) are ordered by pinyin, so the
 * code 区*100+位 of a character tells its initial letter. Letters and digits are kept (upper
 * case); other characters, including level-2 characters, are left out.
 */
public class PinyinUtils {

	/**
	 * Start codes of consecutive ranges: range i runs from SECTIONS[i] up to, but not including,
	 * SECTIONS[i+1] and maps to LETTERS.charAt(i). The table has one more entry than there are
	 * letters, so SECTIONS[i + 1] stays in bounds, and a code outside all ranges appends nothing.
	 */
	private static final int[] SECTIONS = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
			3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

	public static String getAlpha(String chinese) {
		if (chinese == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : chinese.toCharArray()) {
			if (c < 128) {
				if (Character.isLetterOrDigit(c)) {
					sb.append(Character.toUpperCase(c));
				}
				continue;
			}
			byte[] b = String.valueOf(c).getBytes(Charset.forName("GB2312"));
			// Any char that doesn't encode to exactly two bytes is dropped.
			if (b.length != 2) {
				continue;
			}
			// Subtracting 160 from each byte gives 区 and 位. For the bytes 0xB0 0xA1 the code is
			// 16*100+1 = 1601, which falls in the first range, so 'A' is appended.
			int code = ((b[0] & 0xff) - 160) * 100 + ((b[1] & 0xff) - 160);
			for (int i = 0; i < LETTERS.length(); i++) {
				if (code >= SECTIONS[i] && code < SECTIONS[i + 1]) {
					sb.append(LETTERS.charAt(i));
					break;
				}
			}
		}
		return sb.toString();
	}
}
