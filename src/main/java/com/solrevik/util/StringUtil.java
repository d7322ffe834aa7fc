package com.solrevik.util;

import java.util.ArrayList;
import java.util.List;

/**
 * String helpers of the SMS utilities.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * Splits a text on a separator, taken literally: "a||b" on "||" gives {"a", "b"}.
     */
    public static String[] partitionString(String text, String separator) {
        List parts = new ArrayList();
        int from = 0;
        int at;
        while ((at = text.indexOf(separator, from)) >= 0) {
            parts.add(text.substring(from, at));
            from = at + separator.length();
        }
        // The rest after the last separator is always added. So "a|" on "|" gives {"a", ""}, "|a"
        // gives {"", "a"}, and a text with no separator gives itself alone.
        parts.add(text.substring(from));
        return (String[]) parts.toArray(new String[parts.size()]);
    }

    /**
     * The parts of a text divided by a separator, as partitionString gives them.
     */
    public static String[] getDivisionString(String text, String separator) {
        // Same result as partitionString.
        return partitionString(text, separator);
    }
}
