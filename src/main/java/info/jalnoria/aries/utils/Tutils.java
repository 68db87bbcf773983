/*
 * Static helpers for a hex MD5 digest, converting between fen and yuan as decimal text, and
 * converting dp to pixels. The money conversions use BigDecimal and round half up, so decimal
 * strings are never routed through floating point.
 */
package info.jalnoria.aries.utils;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5、分/元换算、dp 换算
 */
public class Tutils {

    private Tutils() {
    }

    /** 32 位小写十六进制 MD5 */
    public static String getMD5(String str) {
        try {
            // Hashes the UTF-8 bytes, so non-ASCII input hashes the same on every device. A null
            // str throws NullPointerException.
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // %02x keeps the leading zero of small bytes, so the result is always 32
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 分转元，保留两位小数 */
    public static String fenToYuan(long fen) {
        // Dividing by 100 always ends exactly. Example: 1999 gives "19.99" and 5 gives "0.05".
        return BigDecimal.valueOf(fen).divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String fenToYuan(String fen) {
        if (TextUtils.isEmpty(fen)) {
            return "0.00";
        }
        // Fractional fen round half up. Example: "12.5" gives 0.125, which becomes "0.13". Text
        // that is not a number throws NumberFormatException.
        return new BigDecimal(fen.trim()).divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** 元转分（整数） */
    public static String yuanToFen(String yuan) {
        if (TextUtils.isEmpty(yuan)) {
            return "0";
        }
        // Example: "19.999" gives 1999.9, which rounds to "2000". Non-numeric text throws
        // NumberFormatException.
        return new BigDecimal(yuan.trim()).multiply(BigDecimal.valueOf(100)).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values. Example:
        // 10 dp at density 2.75 gives 27.5 + 0.5, which is 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
