/*
 * Tests the post-writing screen against a fresh TestBackend and a signed-in user, with photos
 * prepared by Photos.take before each test. write fills the text, ticks the tag checkbox at the
 * given index when that index is not negative, and taps the post button. postWithAPhoto first adds
 * a photo through the add cell and the album dialog, then checks the toast and the stored
 * circlePosts row. postNeedsATag checks that a post with no tag is refused.
 */
package info.jalnoria.aries.old.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import info.jalnoria.aries.Photos;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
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

    private static void write(ReleaseMessageActivity release, String content, int tag) {
        ((EditText) release.findViewById(R.id.et_release_content)).setText(content);
        // A negative index skips choosing a tag, which postNeedsATag uses to reach the missing-tag
        // check.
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
        // Position 0 is the add cell. Clicking it opens a dialog whose btn_from_disk button leads
        // into Photos.pick.
        pics.performItemClick(null, 0, 0);
        Circle.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_from_disk));
        Photos.pick(release);
        assertEquals(2, pics.getAdapter().getCount()); // 照片和“添加”格
        write(release, "楼下的玉兰开了", 0);
        // Waits until the activity finishes before reading the toast. The stored post must carry
        // postsTag 33 for the first tag, and pics must hold exactly one .jpg name.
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
        // The refused post never reaches circlePosts.
        assertNull(TestBackend.find("circlePosts", "content", "没选标签"));
    }
}
