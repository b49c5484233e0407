/*
 * Static helpers that build strings by plain concatenation or StringBuilder appends, plus one that
 * sets click listeners on two views of an NApp activity. Each method stands alone, and none keeps
 * state between calls.
 */
package app.text;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import org.xmlpull.v1.XmlPullParser;

import tool.item.nood.exception.js.NApp;

public class TextJoiner {

    public static int sumLength(String str, int other) {
        // String.valueOf turns a null str into "null", so a null adds 4 instead of throwing; for
        // example, ("abc", 2) gives 5.
        return other + String.valueOf(str).length();
    }

    public static String concatWithCapacity(int capacity, String first, String second, String suffix) {
        // The capacity only presizes the buffer, and the result is the three pieces in order; a
        // negative capacity throws NegativeArraySizeException.
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(first);
        sb.append(second);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendSimpleNames(Class cls, StringBuilder sb, String sep, String end) {
        // The simple name is written twice around sep, so String.class with "-" and "!" appends
        // "String-String!"; sb is changed in place and keeps this text after the call.
        sb.append(cls.getSimpleName());
        sb.append(sep);
        sb.append(cls.getSimpleName());
        sb.append(end);
        return sb.toString();
    }

    public static String concatUri(String left, Uri uri) {
        return left + uri;
    }

    public static String concatFragment(String left, Fragment fragment, String suffix) {
        return left + fragment + suffix;
    }

    public static String concat(String left, String right) {
        return left + right;
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    public static String appendPositionDescription(XmlPullParser parser, StringBuilder sb, String suffix) {
        sb.append(parser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String suffix) {
        return new StringBuilder().append(suffix);
    }

    public static StringBuilder newBuilderWith(String prefix, int number, String suffix) {
        return new StringBuilder().append(prefix).append(number).append(suffix);
    }

    public static void setClickListeners(NApp activity, int id1, NApp listener1, int id2, NApp listener2) {
        // findViewById returns null for an id missing from the layout, which throws
        // NullPointerException here before the second listener is set.
        activity.findViewById(id1).setOnClickListener(listener1);
        activity.findViewById(id2).setOnClickListener(listener2);
    }

    public static String concatInt(String left, int value) {
        return left + value;
    }
}
