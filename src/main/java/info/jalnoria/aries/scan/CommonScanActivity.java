/*
 * Scans codes from the camera preview: onCreate limits a ZXing reader to the formats picked by the
 * ScanMode bits, onResume opens the camera and feeds each preview frame to onPreviewFrame, and
 * onPause releases it. The first frame that decodes sets its text as the result and finishes the
 * page; frames that fail are skipped.
 */
package info.jalnoria.aries.scan;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 扫码：相机预览帧交给 ZXing 解码，解出后以 resultCode 111、extra "barCode" 返回。
 * ScanMode：0x100 条形码，0x200 二维码，0x300 全部
 */
public class CommonScanActivity extends Activity implements Camera.PreviewCallback {

    public static final int RESULT_SCAN_OK = 111;

    private static final int MODE_BARCODE = 0x100;
    private static final int MODE_QRCODE = 0x200;

    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ScanMode is a bit mask defaulting to both bits (0x300); 0x100 adds only the nine 1D
        // formats, 0x200 only QR_CODE.
        int mode = getIntent().getIntExtra("ScanMode", MODE_BARCODE | MODE_QRCODE);
        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        if ((mode & MODE_BARCODE) != 0) {
            formats.addAll(Arrays.asList(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A,
                    BarcodeFormat.UPC_E, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
                    BarcodeFormat.ITF, BarcodeFormat.CODABAR));
        }
        if ((mode & MODE_QRCODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera.open() returns null when there is no back-facing camera, so the page shows a
        // toast and closes.
        camera = Camera.open();
        if (camera == null) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before stopping and releasing so no frame reaches a released
            // camera; nulling the field makes a second onPause do nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The default NV21 preview data starts with its width×height luminance plane, which the
        // source wraps uncropped and unmirrored.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // decodeWithState reuses the readers built by setHints, so the format filter from
            // onCreate applies to every frame.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // The result code is 111, not RESULT_OK, so callers must test for RESULT_SCAN_OK.
            setResult(RESULT_SCAN_OK, new Intent().putExtra("barCode", result.getText()));
            finish();
        } catch (ReaderException e) {
            // 本帧未识别出码，等下一帧
        } finally {
            // Reset after every attempt, so no decoder state carries into the next frame.
            reader.reset();
        }
    }
}
