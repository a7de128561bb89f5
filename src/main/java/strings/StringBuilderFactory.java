/*
 * Builds StringBuilder instances pre-filled with one or two strings so callers can keep appending;
 * a null argument is appended as the text "null".
 */
package strings;

public class StringBuilderFactory {
    public static StringBuilder startBuilder(String text) {
        StringBuilder builder = new StringBuilder();
        builder.append(text);
        return builder;
    }

    public static StringBuilder concatBuilder(String first, String second) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        return builder;
    }
}
