/*
 * Converts full-width characters in a string to their half-width ASCII forms. Other characters are
 * left as they are, and null stays null.
 */
package info.jalnoria.aries.utils;

/**
 * 全角/半角转换
 */
public class StringBQUtils {

    private StringBQUtils() {
    }

    /** 全角字符转半角 */
    public static String qj2bj(String src) {
        if (src == null) {
            return null;
        }
        char[] c = src.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The ideographic space U+3000 becomes an ordinary space.
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
                // Full-width U+FF01 to U+FF5E map to ASCII by a fixed offset. Example: 'Ａ' is
                // U+FF21, minus 0xFEE0 gives U+0041, which is 'A'.
                c[i] = (char) (c[i] - 0xFEE0);
            }
        }
        return new String(c);
    }
}
