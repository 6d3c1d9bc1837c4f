/*
 * Static helpers for checking and converting strings: null and blank tests, regex checks for
 * mobile numbers, plates and redeem codes, lenient parsing that falls back to a default,
 * cent-to-yuan and discount formatting through BigDecimal, full-width to half-width conversion,
 * query-string parsing and a double-click guard. The only mutable state is lastClickTime, shared
 * by every caller of isFastClick.
 */
package com.cyledor.lib.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * 默认手机号格式（系统参数 MOBILE_FORMAT 为空时使用）
     */
    private static final String DEFAULT_MOBILE_FORMAT = "^1\\d{10}$";

    /**
     * Both strings are pasted into regex character classes: PROVINCES limits the first character
     * of a plate and SUFFIX the last.
     */
    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z";
    private static final String SUFFIX = "A-Z0-9空警使领学挂港澳";
    /**
     * 普通车牌与新能源车牌
     */
    private static final Pattern PLATE_NO = Pattern.compile(
            "^[" + PROVINCES + "][A-Z][A-Z0-9]{4}[" + SUFFIX + "]$"
                    + "|^[" + PROVINCES + "][A-Z][DF][A-Z0-9]{4}[" + SUFFIX + "]$"
                    + "|^[" + PROVINCES + "][A-Z][A-Z0-9]{4}[" + SUFFIX + "][DF]$");

    /**
     * 兑换码：字母或数字
     */
    private static final Pattern REDEEM_CODE = Pattern.compile("^[A-Za-z0-9]{4,32}$");

    /**
     * 两次点击的最小间隔(ms)
     */
    private static final long FAST_CLICK_INTERVAL = 800;
    /**
     * Last accepted click time from SystemClock.elapsedRealtime; 0 means no click has been
     * accepted yet.
     */
    private static long lastClickTime;

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * null、空串或只有空白
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * null、空串、空白或 "null"
     */
    public static boolean isNullOrEmpty(String str) {
        // isBlank short-circuits, so trim never runs on null; " NULL " also counts as empty.
        return isBlank(str) || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * null 转为 ""
     */
    public static String clearNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * 数组中的 null 与 "null" 都转为 ""
     */
    public static String[] clearNullstr(String[] strs) {
        // A null array gives a new empty array; otherwise the given array is changed in place and
        // returned.
        if (strs == null) return new String[0];
        for (int i = 0; i < strs.length; i++) {
            if (strs[i] == null || "null".equals(strs[i])) strs[i] = "";
        }
        return strs;
    }

    public static boolean isMatches(String str, String regex) {
        // Pattern.matches compiles the regex on each call and requires the whole string to match.
        return str != null && Pattern.matches(regex, str);
    }

    /**
     * 按给定格式校验手机号，格式为空时用默认格式
     */
    public static boolean isMobileNumber(String mobile, String format) {
        if (isBlank(mobile)) return false;
        // The number is trimmed before matching; the default format needs exactly 11 digits
        // starting with 1.
        return isMatches(mobile.trim(), isBlank(format) ? DEFAULT_MOBILE_FORMAT : format);
    }

    /**
     * 是否为合法车牌（普通车牌或新能源车牌）
     */
    public static boolean isPlateNO(String plateNo) {
        // Trimmed and upper-cased before matching, so 浙a12345 is accepted.
        return plateNo != null && PLATE_NO.matcher(plateNo.trim().toUpperCase()).matches();
    }

    /**
     * 车牌格式是否正常（未识别的车牌不正常）
     */
    public static boolean isNormalPlateNo(String plateNo) {
        return isPlateNO(plateNo);
    }

    public static boolean isVisbiledRedeemCode(String code) {
        return code != null && REDEEM_CODE.matcher(code.trim()).matches();
    }

    /**
     * 车牌第二位后插入分隔点，如 浙A12345 → 浙A·12345
     */
    public static String insertCenterPoint(String plateNo) {
        // Text that is too short or already has the dot comes back unchanged, so calling this
        // twice never adds a second dot.
        if (plateNo == null || plateNo.length() <= 2 || plateNo.indexOf('·') >= 0) return plateNo;
        return plateNo.substring(0, 2) + "·" + plateNo.substring(2);
    }

    public static boolean isNumber(String str) {
        // Accepts "-12" and "3.50"; rejects "+1", ".5" and "1.".
        return str != null && str.matches("^-?\\d+(\\.\\d+)?$");
    }

    public static int toInt(String str, int defValue) {
        try {
            // Surrounding spaces are trimmed; null or text such as "1.5" throws inside the try and
            // returns defValue.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static double toDouble(String str) {
        try {
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 分转元，保留两位小数，如 1250 → "12.50"；非数字按 0 处理
     */
    public static String priceChange(String fen) {
        // "1250" gives 12.50, "5" gives "0.05", and null or "abc" becomes zero and gives "0.00".
        return toBigDecimal(fen).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 分转元，去掉末尾的 0，如 500 → "5"，550 → "5.5"
     */
    public static String priceChangeForInt(String fen) {
        // "1000" becomes 10.00 and prints as "10"; "-50" prints as "-0.5".
        return stripZeros(toBigDecimal(fen).movePointLeft(2));
    }

    /**
     * 折扣值转为几折，如 85 → "8.5"，80 → "8"
     */
    public static String saleCalculate(String discount) {
        // The value is divided by ten: 85 gives "8.5", 100 gives "10".
        return stripZeros(toBigDecimal(discount).movePointLeft(1));
    }

    /**
     * 全角字符转半角
     */
    public static String charDBC(String input) {
        if (input == null) return null;
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                // U+FF01 to U+FF5E map onto U+0021 to U+007E by subtracting 65248 (0xFEE0), so
                // full-width A (U+FF21) becomes U+0041; the strict bounds leave U+FF00 and U+FF5F
                // unchanged.
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * 解析 URI 的查询参数，没有参数时返回空表
     */
    public static Map<String, String> getURIParams(URI uri) {
        Map<String, String> params = new HashMap<String, String>();
        // The raw query keeps percent escapes, so splitting on & and = happens before decoding and
        // an encoded %26 stays inside its value; uri must not be null.
        String query = uri.getRawQuery();
        if (TextUtils.isEmpty(query)) return params;
        for (String pair : query.split("&")) {
            int idx = pair.indexOf('=');
            // Only the first = splits a pair and later duplicates overwrite earlier ones:
            // "a=1&b&k=x=y&a=2" gives a=2, b="", k="x=y".
            String key = idx < 0 ? pair : pair.substring(0, idx);
            String value = idx < 0 ? "" : pair.substring(idx + 1);
            // URLDecoder also turns + into a space.
            params.put(decode(key), decode(value));
        }
        return params;
    }

    /**
     * 是否为快速重复点击
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // With a click accepted at 1000 ms, a tap at 1500 returns true and leaves lastClickTime
        // alone; a tap at 1900 is 900 ms later, returns false and becomes the new reference.
        if (lastClickTime != 0 && now - lastClickTime < FAST_CLICK_INTERVAL) return true;
        lastClickTime = now;
        return false;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // On failure the text is kept undecoded.
            return s;
        }
    }

    private static BigDecimal toBigDecimal(String value) {
        try {
            // null throws inside the try, so null and unparsable text both become zero.
            return new BigDecimal(value.trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    private static String stripZeros(BigDecimal value) {
        // Zero is handled apart so it always prints "0"; toPlainString avoids exponent output,
        // since 10.00 stripped is 1E+1 but prints as "10".
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }
}
