/*
 * Checks whether a string is exactly 11 digits starting with 1 followed by 3–9; null or empty
 * gives false.
 */
package com.mibetor.common.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MobileUtil {

	/** 判断是否是手机号 */
	public static boolean isMobile(String mobile) {
		if (!TextUtils.isEmpty(mobile)) {
			// matches() requires the whole string to fit, so "13812345678" passes, while
			// "12812345678" and a twelve-digit string fail.
			Pattern pattern = Pattern.compile("1[3-9]{1}[\\d]{9}");
			Matcher matcher = pattern.matcher(mobile);
			return matcher.matches();
		} else {
			return false;
		}
	}
}
