/*
 * Null-tolerant string helpers for comparison, substring search, email and token checks, quote
 * stripping and HTML parsing across API levels.
 */
package com.talnovel.connect.control;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Patterns;

import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Null or empty on either side gives false, so equalsIgnoreCase("", "") is false.
     */
    public static boolean equalsIgnoreCase(String first, String second) {
        return !isEmpty(first) && !isEmpty(second) && first.equalsIgnoreCase(second);
    }

    public static boolean equalsExact(String first, String second) {
        return !isEmpty(first) && !isEmpty(second) && first.equals(second);
    }

    /**
     * Case-insensitive mode lowercases both strings with Locale.US so results don't depend on the
     * device language; an empty subString returns false, unlike String.contains.
     */
    public static boolean containsText(String container, String subString, boolean caseSensitive) {
        if (!caseSensitive) {
            return !isEmpty(container) && !isEmpty(subString) &&
                container.toLowerCase(Locale.US).contains(subString.toLowerCase(Locale.US));
        } else {
            return !isEmpty(container) && !isEmpty(subString) && container.contains(subString);
        }
    }

    // case-sensitive search!
    public static boolean contains(String source, String pattern) {
        return containsText(source, pattern, true);
    }

    // check for empty string or null
    public static boolean isEmpty(String s) {
        return s == null || s.equals("");
    }

    public static boolean isEmail(String email) {
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        return emailPattern.matcher(email).matches();
    }

    /**
     * Requires more than four characters and no space: "abcd" fails, "abcde" passes.
     */
    public static boolean isSimpleToken(String token) {
        boolean result = (token != null) && (token.length() > 4) && !token.contains(" ");
        return result;
    }

    // strips a leading and a trailing single or double quote
    public static String stripQuotes(String source) {
        // Each end is checked on its own, so the two quote marks need not match. Input shorter
        // than three characters returns "", so "'a'" gives "a" while "ab" gives "".
        boolean startQuoteFound = source.startsWith("\"") || source.startsWith("'");
        boolean endQuoteFound = source.endsWith("\"") || source.endsWith("'");
        int start = startQuoteFound ? 1 : 0;
        int end = endQuoteFound ? 1 : 0;
        String result = "";
        if (source.length() >= 3) {
            result = source.substring(start, source.length() - end);
        }
        return result;
    }

    @SuppressLint("NewApi")
    public static Spanned fromHtml(String html) {
        // From API 24 the overload that takes a mode is used with legacy mode; older devices use
        // the single-argument form.
        if (AppInfo.isApiLevelAtLeast(Build.VERSION_CODES.N)) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            //noinspection deprecation
            return Html.fromHtml(html);
        }
    }
}
