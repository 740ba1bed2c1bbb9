package com.esri.arcgisruntime.internal.lazy;

public final class NumberUtils {
    public static boolean isNumeric(Object value) {
        boolean numeric = value instanceof Number;
        if (!numeric && value instanceof String) {
            try {
                Double.parseDouble((String)value);
                numeric = true;
            } catch (NumberFormatException e) {
                ;
            }
        }

        return numeric;
    }

    public static double toDouble(Object value) {
        // A value that is neither a Number nor a String, including null, yields 0.0, while a
        // non-numeric String throws NumberFormatException.
        double result = 0.0D;
        if (value instanceof Number) {
            result = ((Number)value).doubleValue();
        } else if (value instanceof String) {
            result = Double.parseDouble((String)value);
        }

        return result;
    }

    public static boolean equalsWithTolerance(double first, double second, double tolerance) {
        // Two NaNs count as equal; a NaN against any number fails, because any comparison
        // involving NaN is false.
        return Double.isNaN(first) && Double.isNaN(second) || Math.abs(first - second) <= tolerance;
    }
}
