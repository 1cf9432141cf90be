/*
 * Divides a numeric string by 100 and drops a trailing .0 when the result is whole: "300" gives
 * "3" and "1250" gives "12.5". Null or unparsable input gives an empty string.
 */
package com.talrotro.cn.utils;

/**
 * 百分比数值转换格式化
 */
public class PercentUtils {
    public static String formatPercent(String percent) {
        String result = "";
        try {
            float value = Float.valueOf(percent) / 100;
            int intValue = (int) value;
            result = value == intValue ? String.valueOf(intValue) : String.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result;
    }
}
