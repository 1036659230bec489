/*
 * Converts strings to numbers and booleans, returning the caller's default for null, blank or
 * unparseable input. It also converts between Bitmap and PNG bytes and builds short random ids.
 * The int and long parsers retry through Double, so decimal text is truncated rather than
 * rejected.
 */
package com.pellanix.basecommonlib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.Random;

/**
 * @Description: 对象值转换工具类
 */

public class ValueUtils {
	/**
	 * 转换int字符
	 */
	public static int parseInt(String value, int defaultValue) {
		int result = defaultValue;
		if (value != null && !"".equals(value.trim())) {
			try {
				// Integer.valueOf rejects surrounding spaces, decimals and out-of-range values,
				// but the Double retry accepts them: " 12" gives 12, "3.7" gives 3, "-2.9" gives
				// -2, and "3000000000" clamps to 2147483647.
				result = Integer.valueOf(value);
			} catch (NumberFormatException e) {
				try {
					result = Double.valueOf(value).intValue();
				} catch (NumberFormatException qe) {
					result = defaultValue;
				}
			}
		}
		return result;
	}
	
	/**
	 * 转换long字符
	 */
	public static long parseLong(String value, long defaultValue) {
		long result = defaultValue;
		if (value != null && !"".equals(value.trim())) {
			try {
				result = Long.valueOf(value);
			} catch (NumberFormatException e) {
				try {
					// As in parseInt, "1e3" gives 1000 and "2.5" gives 2.
					result = Double.valueOf(value).longValue();
				} catch (NumberFormatException qe) {
					result = defaultValue;
				}
			}
		}
		return result;
	}
	/**
	 * 转换double字符
	 */
	public static double parseDouble(String value, double defaultValue) {
		double result = defaultValue;
		if (value != null && !"".equals(value.trim())) {
			try {
				result = Double.valueOf(value);
			} catch (NumberFormatException e) {
				result = defaultValue;
			}
		}
		return result;
	}
	/**
	 * 转换boolean字符
	 */
	public static boolean parseBoolean(String value, boolean defaultValue) {
		boolean result = defaultValue;
		if (value != null && !"".equals(value.trim())) {
			try {
				// Boolean.valueOf gives true only for "true" in any letter case, so other
				// non-blank text such as "yes" returns false, not the default.
				result = Boolean.valueOf(value);
			} catch (NumberFormatException e) {
				result = defaultValue;
			}
		}
		return result;
	}
	/**
	 * bitmap转为PNG格式的byte数组
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * byte数组转为bitmap
	 */
	public static Bitmap bytesToBitmap(byte[] bytes) {
		Bitmap bitmap = null;
		// An empty array gives null without decoding, and bytes BitmapFactory cannot decode also
		// give null.
		if(bytes.length != 0){
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);  
		}
		return bitmap;
	}

	/**
	 * 生成一个以bm开头的随机ID
	 * @return 随机ID
	 */
	public static String generateRandomId(){
		StringBuffer stringBuffer = new StringBuffer("bm");
		Random random = new Random();
		// Appends six random digits from 0 to 9 after "bm", as in "bm042917", so ids can repeat.
		for (int i = 0; i < 6; i++){
			stringBuffer.append(random.nextInt(10));
		}
		return stringBuffer.toString();
	}
}
