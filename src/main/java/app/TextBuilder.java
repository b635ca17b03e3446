/*
 * Wraps a string in a new StringBuilder, ready for more text.
 */
package app;

public class TextBuilder {
    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }
}
