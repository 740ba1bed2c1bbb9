package com.lorvevik.tool;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字显示格式
 */
public class NumberFormatUtil {

    /**
     * 去掉小数末尾的 0: "25.00" -> "25", "2.50" -> "2.5"; text that is not a number is returned
     * as it is.
     */
    public static String doubleRemoveEndZero(String number) {
        try {
            return stripZeros(new BigDecimal(number.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return number;
        }
    }

    public static String doubleRemoveEndZero(double number) {
        return stripZeros(BigDecimal.valueOf(number));
    }

    /**
     * 保留两位小数 (四舍五入): 2.5 -> "2.50"
     */
    public static String pointTwo(double number) {
        return BigDecimal.valueOf(number).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 保留两位小数; empty text gives ""
     */
    public static String pointTwo(String number) {
        if (number == null || number.trim().isEmpty()) {
            return "";
        }
        return new BigDecimal(number.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 面积计数显示: from 10000 on in units of 万 ("2.5万"), otherwise the number itself, each
     * with at most two decimals.
     */
    public static String countMethod(double number) {
        if (number >= 10000) {
            return doubleRemoveEndZero(pointTwo(number / 10000)) + "万";
        }
        return doubleRemoveEndZero(pointTwo(number));
    }

    private static String stripZeros(BigDecimal value) {
        if (value.signum() == 0) {
            return "0";
        }
        return value.stripTrailingZeros().toPlainString();
    }
}
