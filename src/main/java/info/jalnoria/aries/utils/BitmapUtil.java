/*
 * Static helpers for decoding local images at reduced size, shrinking JPEG output under a size
 * limit, and writing a bitmap to a JPEG file. revitionImageSize first reads only the image bounds,
 * then decodes with a power-of-two sample size. It can also rotate the result by the EXIF
 * orientation found by readDegree. compressImage and saveBitmapToFile work on bitmaps already in
 * memory.
 */
package info.jalnoria.aries.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的缩放、压缩与保存
 */
public class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * 按最大宽高采样读取图片
     *
     * @param rotate 是否按照片的 EXIF 方向旋转
     */
    public static Bitmap revitionImageSize(String path, int maxWidth, int maxHeight, boolean rotate) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only decode: it fills outWidth and outHeight without allocating pixels. A zero or
        // negative size means the file could not be read as an image.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("cannot decode " + path);
        }
        int sample = 1;
        // Doubles the sample until both sides fit. Example: 4000x3000 with limits 800x800 goes 1,
        // 2, 4, 8 and stops at 8, giving 500x375.
        while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        // Reading EXIF can throw IOException, and that reaches the caller even though decoding
        // worked.
        int degree = rotate ? readDegree(path) : 0;
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Returns a new rotated bitmap with filtering. For 90 and 270 degrees, width and height
        // swap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static int readDegree(String path) throws IOException {
        // Only the three pure rotations are handled. Mirrored or missing orientations count as 0
        // and leave the bitmap unrotated.
        switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /** 降低 JPEG 质量直到不超过 maxKb（最低质量 10） */
    public static Bitmap compressImage(Bitmap image, int maxKb) {
        // Encodes at quality 100, then 90, 80 and so on, stopping once the size is within maxKb or
        // quality reaches 10. That is at most ten encodes, and the result can still be over the
        // limit at quality 10.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Integer division in KB lets up to 1023 extra bytes through. Example: 103,000 bytes is
        // 100 KB, so with maxKb 100 the loop stops.
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // Returns a newly decoded bitmap of the chosen JPEG bytes. The input bitmap is not
        // changed.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
    }

    public static void saveBitmapToFile(Bitmap bitmap, File file) throws IOException {
        // Creates missing parent folders before the file is opened for writing.
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Try-with-resources closes the stream even when compress or flush throws. Output is
        // always JPEG at quality 100, whatever the file name.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        }
    }
}
