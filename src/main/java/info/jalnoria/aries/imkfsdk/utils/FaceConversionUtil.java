/*
 * Lazily created singleton that reads the emoji asset into a map from bracketed face name to image
 * name. getFileText must run before the map holds anything. Because it clears and refills the map,
 * calling it again reloads the file instead of adding duplicates.
 */
package info.jalnoria.aries.imkfsdk.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 客服聊天表情：读取 assets/emoji（每行 "图片名,[表情名]"），得到表情名与图片名的对应
 */
public class FaceConversionUtil {
    private static FaceConversionUtil mFaceConversionUtil;

    /**
     * LinkedHashMap keeps the entries in file order.
     */
    private final Map<String, String> emojiMap = new LinkedHashMap<>();

    private FaceConversionUtil() {
    }

    public static synchronized FaceConversionUtil getInstace() {
        if (mFaceConversionUtil == null) {
            mFaceConversionUtil = new FaceConversionUtil();
        }
        return mFaceConversionUtil;
    }

    public synchronized void getFileText(Context context) {
        emojiMap.clear();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("emoji"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(",");
                // Lines without exactly one comma are skipped, and a repeated face name keeps the
                // later image. Example: "a,[b]" maps [b] to a.
                if (parts.length == 2) {
                    emojiMap.put(parts[1], parts[0]);
                }
            }
        } catch (IOException e) {
            // 没有表情文件时不显示表情
            Log.d("FaceConversionUtil", "no emoji file: " + e.getMessage());
        }
    }
}
