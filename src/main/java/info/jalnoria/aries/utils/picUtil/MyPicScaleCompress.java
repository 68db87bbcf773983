/*
 * Writes a re-encoded copy of an image into the app cache for upload and returns its path. If an
 * I/O error occurs, it returns the caller's path instead.
 */
package info.jalnoria.aries.utils.picUtil;

import android.graphics.Bitmap;

import info.jalnoria.aries.App;
import info.jalnoria.aries.utils.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片：缩到 720x1080 以内，JPEG 质量 80，存到缓存目录
 */
public class MyPicScaleCompress {

    private MyPicScaleCompress() {
    }

    /** 返回压缩后文件的路径；压缩失败时返回原路径 */
    public static String getNewPath(String path, File file) {
        // The output goes into a "compress" subfolder of the cache directory. mkdirs does nothing
        // if the folder already exists.
        File dir = new File(App.getInstance().getCacheDir(), "compress");
        dir.mkdirs();
        // Output names are the input name prefixed with "c_", so two inputs with the same name
        // overwrite each other's output.
        File out = new File(dir, "c_" + file.getName());
        try (FileOutputStream fos = new FileOutputStream(out)) {
            Bitmap bitmap = BitmapUtil.revitionImageSize(file.getPath(), 720, 1080, true);
            // The output is always JPEG at quality 80, even if the source was PNG and the file
            // name keeps ".png".
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            return out.getPath();
        } catch (IOException e) {
            // Only IOException is caught; any other exception from decoding or compressing reaches
            // the caller.
            return path;
        }
    }
}
