/*
 * Formatting helpers for profile text that accept null input; most treat null, the literal "null"
 * and the empty string as missing. Masking depends on MainApp's VIP flag. The birthday helper
 * feeds getConstellation with the month and day parsed from a dash-separated date.
 */
package com.quadedex.umarket.util;

import com.quadedex.umarket.MainApp;

public class TextFormatUtils {

    /**
     * For non-VIP users the text must have at least four characters, because substring(0, 4) runs
     * unchecked: "abcdefg" becomes "abcd*****".
     */
    public static String maskText(String text) {
        if (MainApp.isVip()) {
            if (text == null || text.equals("null") || text.equals("")) {
                return "";
            }
            return text;
        } else {
            if (text == null || text.equals("null") || text.equals("")) {
                return "******";
            }
            return text.substring(0, 4) + "*****";
        }
    }

    /**
     * Empty strings are not treated as missing here, so ("", "x") gives "-x".
     */
    public static String joinWithDash(String value1, String value2) {
        if (value1 == null || value1.equals("null") || value2 == null || value2.equals("null")) {
            return "";
        } else {
            return value1 + "-" + value2;
        }
    }

    /**
     * Only null and "0" count as missing; the literal "null" passes through, so ("null", "5")
     * gives "null5". concatNonZeroPairChecked behaves the same way.
     */
    public static String concatNonZeroPair(String value1, String value2) {
        if (value1 == null || value1.equals("0") || value2 == null || value2.equals("0")) {
            return "";
        } else {
            return (value1 + "" + value2 + "");
        }
    }

    public static String concatNonZeroPairChecked(String value1, String value2) {
        if (value1 == null || value1.equals("0") || value2 == null || value2.equals("0")) {
            return "";
        } else {
            return (value1 + "" + value2 + "");
        }
    }

    public static String emptyIfNull(String value) {
        if (value == null || value.equals("null") || value.equals("")) {
            return "";
        } else {
            return value;
        }
    }

    public static String emptyIfNullOrDefault(String value) {
        if (value == null || value.equals("null") || value.equals("")) {
            return "";
        } else {
            return value;
        }
    }

    /**
     * Works like emptyIfNull but also maps "0" to an empty result.
     */
    public static String emptyIfZero(String value) {
        if (value == null || value.equals("null") || value.equals("") || value.equals("0")) {
            return "";
        } else {
            return value + "";
        }
    }

    /**
     * Only valueEnd is checked for null; a null valueStart or value is concatenated as the text
     * "null".
     */
    public static String concatThree(String valueStart, String value, String valueEnd) {
        return (valueStart + "" + value + "" + (valueEnd != null ? valueEnd : ""));
    }

    public static String placeholderIfNull(String value) {
        if (value == null || value.equals("null") || value.equals("")) {
            return "     -- --"; //placeholder
        } else {
            return value;
        }
    }

    /**
     * Expects year-month-day with dashes: "1990-04-25" gives month 4 and day 25. Fewer than three
     * parts throws ArrayIndexOutOfBoundsException, and non-numeric parts throw
     * NumberFormatException.
     */
    public static String constellationFromBirthday(String birthday) {
        if (birthday != null && !birthday.equals("null") && !birthday.equals("")) {
            String[] split = birthday.split("-");
            return TextFormatUtils.getConstellation(Integer.parseInt(split[1]), Integer.parseInt(split[2]));
        } else {
            return "";
        }
    }

    public static String getConstellation(int month, int day) {
        // Tests eleven month-day ranges in order and returns the value of the first that matches;
        // month 4, day 20 fails the first range and matches the second. Anything outside them,
        // such as February 19 to March 20 or an invalid month, reaches the last branch.
        return month == 3 && day >= 21 || month == 4 && day <= 19 ? "" : (month == 4 && day >= 20 || month == 5 && day <= 20 ? "" : (month == 5 && day >= 21 || month == 6 && day <= 21 ? "" : (month == 6 && day >= 22 || month == 7 && day <= 22 ? "" : (month == 7 && day >= 23 || month == 8 && day <= 22 ? "" : (month == 8 && day >= 23 || month == 9 && day <= 22 ? "" : (month == 9 && day >= 23 || month == 10 && day <= 23 ? "" : (month == 10 && day >= 24 || month == 11 && day <= 22 ? "" : (month == 11 && day >= 23 || month == 12 && day <= 21 ? "" : (month == 12 && day >= 22 || month == 1 && day <= 19 ? "" : (month == 1 && day >= 20 || month == 2 && day <= 18 ? "" : ""))))))))));
    }
}
