package com.lzy.imagepicker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageGridActivityTest {

    /** The device's images: three in the gallery; a camera shot lands in row 7. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            if (uri.getLastPathSegment().equals("7")) {
                c.addRow(new Object[]{"/sdcard/DCIM/shot.jpg"});
            } else {
                for (String name : new String[]{"a", "b", "c"}) {
                    c.addRow(new Object[]{"/sdcard/" + name + ".jpg", "image/jpeg"});
                }
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, "7");
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 1;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private final List<String> shown = new ArrayList<>();

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(Media.class, "media");
        ImagePicker picker = ImagePicker.getInstance();
        picker.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
                shown.add(path);
            }

            @Override
            public void clearMemoryCache() {
            }
        });
        picker.setShowCamera(true);
        picker.setMultiMode(true);
        picker.setSelectLimit(2);
    }

    private static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((Button) v).getText().toString()))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<String> paths(Activity activity) {
        Intent data = shadowOf(activity).getResultIntent();
        List<String> out = new ArrayList<>();
        for (ImageItem item : (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS)) {
            out.add(item.path);
        }
        return out;
    }

    private static void tap(GridView grid, int position) {
        grid.performItemClick(null, position, position);
    }

    @Test
    public void ticksUpToTheLimitAndReturnsThem() {
        ImageGridActivity activity = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
        View root = activity.findViewById(android.R.id.content);
        GridView grid = find(root, GridView.class, null);
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(shown.contains("/sdcard/a.jpg"));
        tap(grid, 0);
        tap(grid, 2);
        tap(grid, 1);
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
        find(root, Button.class, "完成(2/2)").performClick();
        assertTrue(activity.isFinishing());
        assertEquals(ImagePicker.RESULT_CODE_ITEMS, shadowOf(activity).getResultCode());
        assertEquals("[/sdcard/a.jpg, /sdcard/c.jpg]", paths(activity).toString());
    }

    @Test
    public void singleModeKeepsTheLastTap() {
        ImagePicker.getInstance().setMultiMode(false);
        ImageGridActivity activity = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
        View root = activity.findViewById(android.R.id.content);
        GridView grid = find(root, GridView.class, null);
        tap(grid, 0);
        tap(grid, 1);
        find(root, Button.class, "完成(1/1)").performClick();
        assertEquals("[/sdcard/b.jpg]", paths(activity).toString());
    }

    @Test
    public void takesOnePictureWithTheCamera() {
        Intent intent = new Intent().putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true);
        ImageGridActivity activity = Robolectric.buildActivity(ImageGridActivity.class, intent).setup().get();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals("content://media/external/images/media/7",
                camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(ImagePicker.RESULT_CODE_ITEMS, shadowOf(activity).getResultCode());
        assertEquals("[/sdcard/DCIM/shot.jpg]", paths(activity).toString());
    }
}
