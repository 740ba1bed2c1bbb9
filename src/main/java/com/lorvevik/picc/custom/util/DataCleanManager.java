package com.lorvevik.picc.custom.util;

import java.math.BigDecimal;

/**
 * Formats sizes of stored data for display.
 */
public class DataCleanManager {

    /**
     * A byte count as B, KB, MB, GB or TB with two decimals, e.g. 1536 gives "1.50KB".
     */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        // Stops at TB, so 2^50 bytes gives "1024.00TB" rather than a larger unit.
        while (size >= 1024 && unit < units.length - 1) {
            size = size / 1024;
            unit++;
        }
        // Bytes show no decimals: 1023 gives "1023B", and a fraction is cut, so 10.7 gives "10B".
        if (unit == 0) {
            return (long) size + units[0];
        }
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
