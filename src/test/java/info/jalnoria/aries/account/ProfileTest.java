/*
 * Checks the profile screen for a signed-in user. setUp opens UserInfoActivity and waits until the
 * nickname has been filled from the backend, so each test starts from loaded data. The main test
 * changes the avatar through the photo picker and waits for the upload to finish. It then edits
 * the nickname and sex and saves, and checks the stored user row and the avatar shown on the home
 * screen's my tab. The other test checks that an empty nickname brings up a dialog and leaves the
 * stored name unchanged.
 */
package info.jalnoria.aries.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import backend.TestBackend;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.zhy.http.okhttp.OkHttpUtils;
import info.jalnoria.aries.Photos;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.HomeActivity;
import info.jalnoria.aries.activity.UserInfoActivity;
import info.jalnoria.aries.home.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

/** Viewing and editing the profile, with a new avatar from the picker. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Built fresh in setUp for each test; the click and text helpers always act on it.
     */
    private UserInfoActivity act;
    private EditText nickname;

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signIn(RuntimeEnvironment.getApplication());
        act = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        nickname = act.findViewById(R.id.userinfo_show_nickname);
        // An empty nickname means the profile answer has not arrived yet, and every test relies on
        // the loaded values.
        TestSession.await(() -> nickname.getText().length() > 0);
    }

    private void click(int id) {
        act.findViewById(id).performClick();
        // Idles the main looper after each click, so any dialog or posted work from the click
        // exists before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAndSavesTheProfile() throws IOException {
        assertEquals("张三", nickname.getText().toString());
        assertEquals("13800000001", text(R.id.userinfo_show_phone));
        assertEquals("男", text(R.id.userinfo_showsex));
        assertEquals("阳光花园", text(R.id.userinfo_showvillage));

        // 换头像：在选图界面勾一张照片，完成
        Photos.take();
        // The avatar click starts the picker; Photos.pickInGrid then gets that started intent and
        // index 1.
        click(R.id.userinfo_circleimg);
        Intent pick = shadowOf(act).getNextStartedActivity();
        Photos.pickInGrid(act, pick, 1);
        // 上传的回答送达之后再保存（应用只等一秒）
        TestSession.await(() -> TestBackend.find("uploads", "id", 1) != null
                && OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);

        // 改昵称和性别，保存
        nickname.setText("张小三");
        click(R.id.userinfo_select_sex);
        AlertDialog sex = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 in the sex dialog becomes the shown value checked next, and after saving it is
        // stored as iSex 0.
        shadowOf(sex.getListView()).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("女", text(R.id.userinfo_showsex));
        click(R.id.include_head_userinfo_right);
        // Running the clock one second lets delayed work posted by the save click run before the
        // test waits for the screen to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSession.await(act::isFinishing);

        assertEquals("信息保存成功！", ShadowToast.getTextOfLatestToast());
        // Reads user 1's stored row as JSON so each changed field can be checked.
        JSONObject user = JSON.parseObject(TestBackend.find("users", "nUserId", 1));
        assertEquals("张小三", user.getString("strNickName"));
        assertEquals(0, user.getIntValue("iSex"));
        // The avatar url must point into the backend's upload folder, which shows the new upload
        // was saved with the profile.
        assertTrue(user.getString("strImage").startsWith("https://203.0.113.10/viewlife/upload/"));

        // "我的"页取到新头像并显示
        Phone.prepare(RuntimeEnvironment.getApplication());
        // Phone.prepare runs first, as it does in HomeActivityTest's setUp, before HomeActivity is
        // built.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView avatar = home.findViewById(R.id.my_avatar_img);
        TestSession.await(() -> avatar.getDrawable() instanceof GlideDrawable);
        // The request log shows the avatar on the my tab came from the uploaded file.
        assertTrue(TestBackend.requests().contains("GET /upload/1.jpg"));
    }

    @Test
    public void emptyNicknameIsNotSaved() {
        nickname.setText("");
        click(R.id.include_head_userinfo_right);
        // The warning dialog replaces the save: the activity stays open and the stored nickname is
        // unchanged.
        Dialogs.await("请填写完整昵称、性别");
        assertFalse(act.isFinishing());
        assertEquals("张三", JSON.parseObject(TestBackend.find("users", "nUserId", 1)).getString("strNickName"));
    }
}
