package info.jalnoria.aries;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import info.jalnoria.aries.ui.picselect.PictureSelectActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The phone's media store, as the picker screens read it: the photos taken, in the album 相机. */
public class Photos extends ContentProvider {

    private static final List<File> photos = new ArrayList<>();

    /** Takes the photo (a small JPEG) and puts it in the albums. */
    public static File take() throws IOException {
        return take(1).get(0);
    }

    /** Takes count photos, and puts them alone in the albums. */
    public static List<File> take(int count) throws IOException {
        photos.clear();
        for (int i = 0; i < count; i++) {
            File photo = File.createTempFile("photo", ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.add(photo);
        }
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        return photos;
    }

    /** Picks the photo on the picker screen (PictureSelectActivity) the host just started, and hands back its answer. */
    public static void pick(Activity host) {
        Intent pick = shadowOf(host).getNextStartedActivity();
        PictureSelectActivity picker = Robolectric.buildActivity(PictureSelectActivity.class, parceled(pick)).setup().get();
        ((ListView) picker.findViewById(R.id.lv_select_pic_catalog)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle(); // the album's page comes up
        GridView grid = picker.findViewById(R.id.gv_select_pic);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        picker.findViewById(R.id.btn_select_pic_nextsteup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(host).receiveResult(pick, shadowOf(picker).getResultCode(), parceled(shadowOf(picker).getResultIntent()));
    }

    /** Ticks the first count photos on the lzy picker screen (ImageGridActivity) the host started, and hands back its answer. */
    public static void pickInGrid(Activity host, Intent pick, int count) {
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < count; i++) {
            ((GridView) screen.getChildAt(1)).performItemClick(null, i, i);
        }
        ViewGroup bar = (ViewGroup) screen.getChildAt(0);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        shadowOf(host).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** 界面之间的 intent 像在手机上一样经过 Parcel（图片列表是复制过去的） */
    private static Intent parceled(Intent intent) {
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Its path, then its mime type or album, as the projection asks. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor c = new MatrixCursor(projection);
        for (File photo : photos) {
            c.addRow(new Object[]{photo.getPath(),
                    MediaStore.Images.Media.MIME_TYPE.equals(projection[1]) ? "image/jpeg" : "相机"});
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
