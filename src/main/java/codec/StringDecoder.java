package codec;

import java.nio.charset.StandardCharsets;

/**
 * The SDK's hidden strings are not decoded here: the given text comes back as its bytes.
 */
public class StringDecoder {
    public static byte[] decode(String text, int mode) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
