/*
 * Checks the password rule through accepted and rejected samples: 8 to 16 characters with a
 * letter, a digit and a symbol all present.
 */
package com.lorvevik.tool.string;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilTest {

    /** "密码必须是8-16位数字、字母和符号" */
    @Test
    public void complexPasswordNeedsDigitLetterAndSymbolIn8To16() {
        assertTrue(StringUtil.checkComplexPassword("abc123!@"));
        assertTrue(StringUtil.checkComplexPassword("Picc#2019secure1"));
        assertFalse(StringUtil.checkComplexPassword("abcdefgh"));
        assertFalse(StringUtil.checkComplexPassword("12345678"));
        assertFalse(StringUtil.checkComplexPassword("abcd1234"));
        assertFalse(StringUtil.checkComplexPassword("!@#$%^&*"));
        assertFalse(StringUtil.checkComplexPassword("ab1!"));
        // 17 characters, one past the upper bound, though all three kinds are there.
        assertFalse(StringUtil.checkComplexPassword("a1!a1!a1!a1!a1!a1"));
        // A space fails the check even with letters, a digit and '!' in 8 characters.
        assertFalse(StringUtil.checkComplexPassword("abc 123!"));
        // null gives false rather than an exception.
        assertFalse(StringUtil.checkComplexPassword(null));
    }
}
