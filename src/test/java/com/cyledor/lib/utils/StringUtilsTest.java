/*
 * Plain JUnit tests, without Robolectric, for StringUtils: the mobile-number check, plate checks,
 * fen-to-yuan formatting and empty-text checks. They fix the edge cases the app depends on, such
 * as surrounding spaces, a null or empty format, and the literal text "null".
 */
package com.cyledor.lib.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 登录/注册的手机号、绑车牌的车牌、金额显示(分转元)与空值判断
 */
public class StringUtilsTest {

    @Test
    public void mobileUsesServerFormatElseDefault() {
        // Surrounding spaces are trimmed, and a null format falls back to a default pattern.
        assertTrue(StringUtils.isMobileNumber(" 13800000000 ", null));
        // Ten digits fail; an empty format behaves like null.
        assertFalse(StringUtils.isMobileNumber("1380000000", ""));
        assertFalse(StringUtils.isMobileNumber("23800000000", null));
        // A leading 2 fails the default pattern but passes an explicit server format.
        assertTrue(StringUtils.isMobileNumber("23800000000", "^\\d{11}$"));
        assertFalse(StringUtils.isMobileNumber(null, null));
    }

    @Test
    public void plateAcceptsNormalAndNewEnergyPlatesOnly() {
        assertTrue(StringUtils.isPlateNO("浙A12345"));
        // Lower-case letters are accepted, as in "ad".
        assertTrue(StringUtils.isPlateNO("浙ad12345"));
        // A plate ending in a character, as in "学", also passes.
        assertTrue(StringUtils.isPlateNO("京A1234学"));
        assertFalse(StringUtils.isPlateNO("浙A1234"));
        assertFalse(StringUtils.isPlateNO("浙112345"));
        assertFalse(StringUtils.isNormalPlateNo("未识别"));
        assertFalse(StringUtils.isPlateNO(null));
    }

    @Test
    public void priceInFenShowsAsYuan() {
        // Fen divided by 100 with two decimals: 1250 gives 12.50 and 5 gives 0.05; null gives
        // 0.00.
        assertEquals("12.50", StringUtils.priceChange("1250"));
        assertEquals("0.05", StringUtils.priceChange("5"));
        assertEquals("0.00", StringUtils.priceChange(null));
        // The Int variant drops trailing zeros, so 500 gives 5 and 550 gives 5.5; non-numeric text
        // gives 0.
        assertEquals("5", StringUtils.priceChangeForInt("500"));
        assertEquals("5.5", StringUtils.priceChangeForInt("550"));
        assertEquals("0", StringUtils.priceChangeForInt("x"));
    }

    @Test
    public void nullOrEmptyCoversBlankAndNullText() {
        assertTrue(StringUtils.isNullOrEmpty(null));
        assertTrue(StringUtils.isNullOrEmpty("  "));
        // The text "null", even padded, counts as empty; isEmpty does not trim, unlike isBlank.
        assertTrue(StringUtils.isNullOrEmpty(" null "));
        assertFalse(StringUtils.isNullOrEmpty("0"));
        assertTrue(StringUtils.isBlank("\t"));
        assertFalse(StringUtils.isEmpty(" "));
    }
}
