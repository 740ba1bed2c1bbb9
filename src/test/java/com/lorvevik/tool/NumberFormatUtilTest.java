/*
 * Checks the two number-formatting helpers on their own and chained as the loss chart chains them:
 * pointTwo rounds to exactly two decimals, then doubleRemoveEndZero strips the zeros that leaves.
 */
package com.lorvevik.tool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberFormatUtilTest {

    @Test
    public void doubleRemoveEndZeroDropsOnlyTrailingZeros() {
        assertEquals("25", NumberFormatUtil.doubleRemoveEndZero("25.00"));
        assertEquals("2.5", NumberFormatUtil.doubleRemoveEndZero("2.50"));
        assertEquals("100", NumberFormatUtil.doubleRemoveEndZero("100"));
        // 1250.0 / 10000 is 0.125, whose string form has no trailing zero, so it comes back
        // unchanged.
        assertEquals("0.125", NumberFormatUtil.doubleRemoveEndZero(String.valueOf(1250.0 / 10000)));
        // The cast truncates 25.7 to 25 before the int form is called.
        assertEquals("25", NumberFormatUtil.doubleRemoveEndZero((int) 25.7));
        assertEquals("3.75", NumberFormatUtil.doubleRemoveEndZero(3.75));
    }

    @Test
    public void pointTwoRoundsHalfUpToTwoPlaces() {
        assertEquals("2.50", NumberFormatUtil.pointTwo(2.5));
        // The double nearest 1.005 lies just below it, yet the result still rounds up to 1.01.
        assertEquals("1.01", NumberFormatUtil.pointTwo(1.005));
        assertEquals("3.14", NumberFormatUtil.pointTwo("3.14159"));
        assertEquals("12.00", NumberFormatUtil.pointTwo("12"));
        // the loss chart: 250 of 1000 is "25%", 25000 亩 is "2.5万亩"
        assertEquals("25", NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo(250.0 / 1000 * 100)));
        assertEquals("2.5", NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo(25000.0 / 10000)));
    }
}
