package info.jalnoria.aries.old.circle;

import static info.jalnoria.aries.old.circle.Circle.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import info.jalnoria.aries.Photos;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.ui.picselect.PictureSelectActivity;
import info.jalnoria.aries.ui.release.ReleaseMessageActivity;

import backend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** Writing a post: text, a tag and a photo picked from the phone's albums. */
@RunWith(RobolectricTestRunner.class)
public class ReleasePostTest {

    @Before
    public void setUp() throws IOException {
        TestBackend.start();
        Circle.signIn();
        Photos.take();
    }

    private static Intent parceled(Intent intent) {
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    private static void write(ReleaseMessageActivity release, String content, int tag) {
        ((EditText) release.findViewById(R.id.et_release_content)).setText(content);
        if (tag >= 0) {
            LinearLayout tags = release.findViewById(R.id.ll_posts_tags);
            ((CheckBox) tags.getChildAt(tag).findViewById(R.id.cb_tags)).setChecked(true);
        }
        Circle.click(release.findViewById(R.id.ll_page_title_post));
    }

    @Test
    public void postWithAPhoto() {
        ReleaseMessageActivity release = Robolectric.buildActivity(ReleaseMessageActivity.class).setup().get();
        GridView pics = release.findViewById(R.id.gv_add_pic);
        pics.performItemClick(null, 0, 0);
        Circle.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_from_disk));
        Intent pick = shadowOf(release).getNextStartedActivity();

        // 界面之间的 intent 像在手机上一样经过 Parcel（图片列表是复制过去的）
        PictureSelectActivity picker = Robolectric.buildActivity(PictureSelectActivity.class, parceled(pick)).setup().get();
        ListView albums = picker.findViewById(R.id.lv_select_pic_catalog);
        assertEquals("相机", text(Circle.row(albums, 0), R.id.tv_picture_catalog_name));
        albums.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle(); // the album's page comes up
        GridView grid = picker.findViewById(R.id.gv_select_pic);
        grid.performItemClick(Circle.row(grid, 0), 0, 0);
        assertEquals("确定(1)", text(picker, R.id.btn_select_pic_nextsteup));
        Circle.click(picker.findViewById(R.id.btn_select_pic_nextsteup));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        shadowOf(release).receiveResult(pick, Activity.RESULT_OK, parceled(shadowOf(picker).getResultIntent()));
        assertEquals(2, pics.getAdapter().getCount()); // 照片和“添加”格
        write(release, "楼下的玉兰开了", 0);
        TestSession.await(release::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        String post = TestBackend.find("circlePosts", "content", "楼下的玉兰开了");
        assertTrue(post, post.contains("\"postsTag\":33") && post.matches(".*\"pics\":\\[\"[^\"]+\\.jpg\"].*"));
    }

    @Test
    public void postNeedsATag() {
        ReleaseMessageActivity release = Robolectric.buildActivity(ReleaseMessageActivity.class).setup().get();
        write(release, "没选标签", -1);
        assertEquals("您还没有选择标签!", ShadowToast.getTextOfLatestToast());
        assertNull(TestBackend.find("circlePosts", "content", "没选标签"));
    }
}
