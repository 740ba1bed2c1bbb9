package com.lorvevik.tool.string;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 8-16 位, 必须同时含数字、字母和符号 (printable ASCII other than letters, digits and space)
     */
    private static final Pattern COMPLEX_PASSWORD =
            Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z])(?=.*[^A-Za-z0-9])[\\x21-\\x7E]{8,16}$");

    /**
     * Null and "" count as empty; a string of spaces does not.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * @return true if the password is 8 to 16 characters of digits, letters and symbols, with at
     * least one of each
     */
    public static boolean checkComplexPassword(String password) {
        // Null gives false instead of throwing. Space and non-ASCII characters never match, e.g.
        // "abc12345!" passes but "abc 1234!" fails.
        return password != null && COMPLEX_PASSWORD.matcher(password).matches();
    }
}
