/*
 * String helpers for joining, splitting, reading UTF-8 streams, truncating and comparing text.
 * Each method is static and keeps no state, so the methods can be called in any order.
 */
package app.util.text;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;

public class StringUtils {

    /**
     * Join the non-empty items of the collection with the delimiter.
     */
    public static String joinCollection(String delimeter, Collection<?> collection) {

        // A null or empty collection yields an empty string without touching the delimiter.
        if (collection == null || collection.size() == 0) {
            return "";
        } else {
            StringBuilder text = new StringBuilder();
            for (Object o : collection) {
                // Null items and items whose toString() is empty are skipped, and a delimiter
                // follows every kept item.
                if (o != null && o.toString().length() != 0) {
                    text.append(o);
                    text.append(delimeter);
                }
            }
            // Text shorter than one delimiter means no item was kept. Otherwise the trailing
            // delimiter is cut, so ["a", null, "b"] with "," builds "a,b," and returns "a,b".
            if (text.length() < delimeter.length()) {
                return text.toString().trim();
            } else {
                return text.substring(0, text.length() - delimeter.length());
            }
        }
    }

    public static ArrayList<Long> splitToLongs(String delimeter, String value) {
        if(null == value) {
            return null;
        }

        // String.split treats the delimiter as a regular expression and drops trailing empty
        // pieces, so "1,2," gives [1, 2]. An empty value gives one empty piece, and parseLong then
        // throws NumberFormatException.
        String[] formIds = value.split(delimeter);
        ArrayList<Long> longArray = new ArrayList<Long>();
        for (String formId : formIds) {
            longArray.add(Long.parseLong(formId));
        }
        return longArray;
    }

    /**
     * Read UTF-8 text from a stream
     */
    public static String readStream(InputStream stream) throws IOException {
        InputStreamReader reader = null;
        try {
            // Closing this reader in the finally block also closes the given stream, even when
            // reading throws.
            reader = new InputStreamReader(stream, Charset.forName("UTF-8"));
            StringBuilder sb = new StringBuilder();
            int len;
            char[] buffer = new char[8192];
            // read returns -1 at end of stream, and a zero-length read just appends nothing.
            while((len = reader.read(buffer)) >= 0) {
                sb.append(buffer, 0, len);
            }

            // Leading and trailing whitespace, including a final newline, is removed from the
            // whole text.
            return sb.toString().trim();

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    // A failure while closing is logged and swallowed, so it never hides the
                    // method's result or its original exception.
                    Log.e("d.f.a.i.a", "Cannot close InputStreamReader.", e);
                }
            }
        }
    }
    public static String joinStrings(String delimiter, String... array) {
        // The cast passes the strings as the varargs array itself rather than as one element, and
        // empty or null strings are dropped.
        return joinWithFilter(delimiter, true, (Object[]) array);
    }

    public static String joinWithFilter(String delimiter, boolean ignoreEmpty, Object... array) {
        if (array == null || array.length == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (Object obj : array) {
            // Because && binds tighter than ||, an ignoreEmpty of false keeps every item, and a
            // null is then appended as "null". For example, (",", false, "a", null) gives
            // "a,null".
            if (!ignoreEmpty || obj != null && obj.toString().length() != 0) {
                sb.append(obj).append(delimiter);
            }
        }

        if (sb.length() < delimiter.length()) {
            return sb.toString().trim();
        } else {
            return sb.substring(0, sb.length() - delimiter.length());
        }
    }

    public static ArrayList<Integer> splitToInts(String delimeter, String value) {
        if(null == value) {
            return null;
        }

        // The same regex splitting and empty-value rule as splitToLongs apply, with
        // Integer.parseInt also throwing for values outside the int range.
        String[] formIds = value.split(delimeter);
        ArrayList<Integer> integerArray = new ArrayList<Integer>();
        for (String formId : formIds) {
            integerArray.add(Integer.parseInt(formId));
        }
        return integerArray;
    }

    public static ArrayList<String> readLines(InputStream stream) throws IOException {
        InputStreamReader reader = null;
        BufferedReader br = null;
        try {
            reader = new InputStreamReader(stream, Charset.forName("UTF-8"));
            br = new BufferedReader(reader);

            ArrayList<String> lines = new ArrayList<String>();
            String line;
            // readLine strips the line terminators, and a final line without a terminator is still
            // returned.
            while ((line = br.readLine()) != null) {
                lines.add(line);
            }

            return lines;

        } finally {
            // The InputStreamReader is closed first, which already closes the stream beneath it.
            // Closing the BufferedReader afterwards is handled by its own catch.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    Log.e("d.f.a.i.a", "Cannot close InputStreamReader.", e);
                }
            }

            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    Log.e("d.f.a.i.a", "Cannot close BufferedReader.", e);
                }
            }
        }
    }

    public static String ellipsize(String text, int length) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        if (text.length() <= length) {
            return text;
        }

        // The result is exactly length characters, so "abcdefgh" with 5 gives "ab...". A length
        // below 3 makes substring's end negative and throws StringIndexOutOfBoundsException.
        return text.substring(0, length - 3) + "...";
    }

    /**
     * Return the first non-empty string in array. If all of items can be empty or null,
     * then an empty string will be returned.
     * 예)
     * firstNonEmpty(null,"abc") -> "abc"
     */
    public static String firstNonEmpty(String... strings) {
        if (strings != null && strings.length > 0) {
            for (String text : strings) {
                if (!TextUtils.isEmpty(text)) {
                    return text;
                }
            }
        }

        return "";
    }

    /** Case-insensitive order of two strings (nulls first), reversed when not ascending. */
    public static int compare(String s1, String s2, boolean ascending) {
        int result = compareStrings(s1, s2, true);
        return ascending ? result : -result;
    }

    public static int compareStrings(String s1, String s2, boolean ignoreCase) {
        // Two nulls compare equal, and a single null sorts before any string.
        return s1 == null && s2 == null
                ? 0
                : (s1 == null
                ? -1
                : (s2 == null
                ? 1
                : (ignoreCase
                ? s1.compareToIgnoreCase(s2)
                : s1.compareTo(s2))));
    }
}
