/*
 * Masks personal data by keeping a few leading and trailing characters and replacing the middle
 * with a mask string; the name, phone and ID helpers pick fixed keep counts and hand them to
 * replaceMaskSymbol.
 */
package com.garneno.im.core.util;

import org.apache.commons.lang3.StringUtils;

public class DesensitizedUtil {

	/**
	 * 人名脱敏
	 * 
	 * @param name
	 * @return
	 */
	public static String nameDesensitization(String name) {
		if (StringUtils.isBlank(name) || name.length() < 2) {
			return name;
		}

		// Two characters keep only the first, e.g. "AB" gives "A*"; longer names keep the first
		// and last, e.g. "ABCD" gives "A**D".
		if (name.length() == 2) {
			return replaceMaskSymbol(name, 1, 0, "*");
		} else {
			return replaceMaskSymbol(name, 1, 1, "*");
		}

	}

	/**
	 * 电话号码脱敏
	 * 
	 * @param phone
	 * @return
	 */
	public static String phoneDesensitization(String phone) {
		if (StringUtils.isBlank(phone)) {
			return phone;
		}

		// Keeps 3 leading and 4 trailing characters, e.g. "13812345678" gives "138****5678".
		return replaceMaskSymbol(phone, 3, 4, "*");

	}

	/**
	 * 证件号码脱敏
	 * 
	 * @param idNo
	 * @return
	 */
	public static String idCardDesensitization(String idNo) {
		if (StringUtils.isBlank(idNo)) {
			return idNo;
		}

		return replaceMaskSymbol(idNo, 6, 4, "*");

	}

	/**
	 * 替换脱敏敏感信息
	 * 
	 * @param original
	 *            源字符串
	 * @param prefixNoMaskSize
	 *            前缀非脱敏的字符个数
	 * @param suffixNoMaskSize
	 *            后缀非脱敏的字符个数
	 * @param maskFlag
	 *            敏感信息替换标识
	 * @return
	 */
	public static String replaceMaskSymbol(String original, int prefixNoMaskSize, int suffixNoMaskSize, String maskFlag) {
		if (StringUtils.isBlank(original) || original.length() <= prefixNoMaskSize) {
			return original;
		}
		if (prefixNoMaskSize < 0) {
			prefixNoMaskSize = 0;
		}
		if (suffixNoMaskSize < 0) {
			suffixNoMaskSize = 0;
		}
		if (prefixNoMaskSize == 0 && suffixNoMaskSize == 0) {
			return original;
		}
		// Shrinks the suffix so that at least one character is masked: length 5 with 3 and 4 gives
		// a suffix of 1, so "12345" becomes "123*5".
		if (prefixNoMaskSize + suffixNoMaskSize >= original.length()) {
			suffixNoMaskSize = Math.max(0, original.length() - prefixNoMaskSize - 1);
		}

		String prefixPattern = "";
		if (prefixNoMaskSize >= 1) {
			prefixPattern = StringUtils.left(original, prefixNoMaskSize);
		}

		String suffixPattern = "";
		if (suffixNoMaskSize >= 1) {
			suffixPattern = StringUtils.right(original, suffixNoMaskSize);
		}

		// Pads the prefix with the mask up to length minus suffix, then appends the suffix, so
		// with a one-character mask the output keeps the input length.
		original = StringUtils.rightPad(prefixPattern, original.length() - suffixNoMaskSize, maskFlag) + suffixPattern;

		return original;
	}

}
