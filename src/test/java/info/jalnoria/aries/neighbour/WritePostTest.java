/*
 * Covers writing a neighbour post. On the home screen's neighbour tab, the publish button opens
 * the write screen, or, for a user without a default community, a dialog leading to the community
 * list. On the write screen the test returns one real JPEG through the image picker's result,
 * waits for its upload, submits, and checks the stored post. Other tests cover the empty-post
 * toast and the 200-character limit.
 */
package info.jalnoria.aries.neighbour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import backend.TestBackend;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.HomeActivity;
import info.jalnoria.aries.activity.eneighbor.ENeighborWritePostActivity;
import info.jalnoria.aries.activity.myvillage.MyVillagenewListActivity;
import info.jalnoria.aries.utils.SPUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Writing a neighbour post with a photo, after the default-community check. */
@RunWith(RobolectricTestRunner.class)
public class WritePostTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(app);
        // Granted up front, so the camera and storage permission checks pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The publish button of the neighbour tab (home's ENeighborCircleFragment), which checks the default community. */
    private HomeActivity pressPublish() {
        HomeActivity home = Screens.home();
        // The neighbour tab must be shown before its publish button can be tapped.
        Screens.tap(home.findViewById(R.id.home_tab_chat));
        Screens.tap(home.findViewById(R.id.id_publish));
        return home;
    }

    @Test
    public void writeAPostWithAPhoto() throws Exception {
        HomeActivity home = pressPublish();
        // The default-community check runs asynchronously, so the test waits until some activity
        // is started.
        TestSession.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ENeighborWritePostActivity.class.getName(), next.getComponent().getClassName());

        ENeighborWritePostActivity act = Robolectric.buildActivity(ENeighborWritePostActivity.class, next).setup().get();
        ((EditText) act.findViewById(R.id.writepost_et_input)).setText("楼下花开了");
        RecyclerView pics = act.findViewById(R.id.recyclerView);
        // Tapping the first cell of the picture list starts ImageGridActivity for a result.
        Screens.tap(pics.getChildAt(0));
        Intent picker = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        File photo = File.createTempFile("flower", ".jpg");
        // A real 8x8 JPEG is written to a temp file, so the upload reads an actual image file.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ImageItem item = new ImageItem();
        item.path = photo.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Replays the picker's answer with result code 1004 and the chosen items under
        // extra_result_items.
        shadowOf(act).receiveResult(picker, 1004, new Intent().putExtra("extra_result_items", items));
        Screens.settle();
        // The upload starts as soon as the picture is returned, before the post is submitted.
        assertTrue(TestBackend.requests().contains("/user/uploadImageAction.action"));

        Screens.tap(act.findViewById(R.id.writepost_btn_submit));
        // Advancing the main looper two seconds runs any delayed steps before the test waits for
        // the success toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSession.await(() -> "发帖成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(act.isFinishing());
        String post = TestBackend.find("neighbourPosts", "content", "楼下花开了");
        // communityId 1 and the uploaded image URL are both stored in the post row found by its
        // content.
        assertTrue(post.contains("\"communityId\":1"));
        assertTrue(post.contains("https://203.0.113.10/viewlife/upload/"));
    }

    @Test
    public void anEmptyPostIsNotSent() {
        // Built with no intent and with the text left empty.
        ENeighborWritePostActivity act = Robolectric.buildActivity(ENeighborWritePostActivity.class).setup().get();
        Screens.tap(act.findViewById(R.id.writepost_btn_submit));
        assertEquals("请书写帖子哦", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
    }

    @Test
    public void theCharacterTypedPastTheLimitIsDropped() {
        ENeighborWritePostActivity act = Robolectric.buildActivity(ENeighborWritePostActivity.class).setup().get();
        EditText input = act.findViewById(R.id.writepost_et_input);
        // 200 copies of 花 fill the box to the limit, so the 开 inserted at position 200 is dropped
        // and the cursor stays at 200.
        input.setText(new String(new char[200]).replace('\0', '花'));
        input.setSelection(200);
        input.getText().insert(200, "开");
        assertEquals(200, input.getText().length());
        assertEquals(200, input.getSelectionStart());
        // Inserting two characters in the middle also leaves the length at 200, so the limit holds
        // wherever text is added.
        input.getText().insert(100, "开了");
        assertEquals(200, input.getText().length());
    }

    @Test
    public void withoutADefaultCommunityTheUserIsSentToChooseOne() {
        // User 3 is the one expected to have no default community, so publish shows a dialog
        // instead of the write screen.
        SPUtils.put(app, "token", "tk-3");
        SPUtils.put(app, "userId", 3);
        HomeActivity home = pressPublish();
        TestSession.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog starts MyVillagenewListActivity, where a community can be chosen.
        Screens.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(MyVillagenewListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
