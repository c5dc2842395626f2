/*
 * Stand-in for anet.channel.util.StringUtils (from a network library no registry here serves):
 * the two checks the app calls.
 */
package anet.channel.util;

public class StringUtils {

    /**
     * True for null, "" and text of whitespace only.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
