/*
 * Formats log text with String.format in Locale.US. It returns the message unchanged when there
 * are no arguments, and an empty string when formatting throws.
 */
package norravia;

import java.util.Locale;

public class MessageFormatter {
    public static String format(String message, Object... args) {
        if(message == null || message.isEmpty()) {
            return "";
        }
        if(args == null || args.length == 0) {
            return message;
        }

        try {
            message = String.format(Locale.US, message, args);
        } catch(Throwable ignore) {
            message = "";
        }
        return message;
    }
}
