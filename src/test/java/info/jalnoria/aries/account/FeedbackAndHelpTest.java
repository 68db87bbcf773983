/*
 * Checks the feedback form and the help list against the test backend, without a sign-in. The
 * suggest helper builds the form, types the text, taps submit and idles the looper. The tests then
 * check the character counter, the dialog or toast, whether the activity is finishing, and the
 * backend's stored feedback or request log. A separate test checks that the field never holds more
 * than 200 characters, whether text is added at the end or in the middle. The help test follows a
 * list item to the picture viewer and waits for the first picture to load.
 */
package info.jalnoria.aries.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.TestBackend;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.my.HelpListActivity;
import info.jalnoria.aries.activity.setting.SuggestActivity;
import info.jalnoria.aries.activity.showPicPop.ShowOriginPicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Feedback and help. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndHelpTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /**
     * Returns the activity after the submit click and one looper idle, so work the click posts to
     * the main thread has already run.
     */
    private SuggestActivity suggest(String text) {
        SuggestActivity act = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        ((EditText) act.findViewById(R.id.suggest_et)).setText(text);
        act.findViewById(R.id.suggest_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    @Test
    public void sendsFeedback() {
        SuggestActivity act = suggest("小区路灯坏了");
        // The counter shows the six characters typed out of the 200 allowed.
        assertEquals("已输入6/200个字", ((TextView) act.findViewById(R.id.suggest_input)).getText().toString());
        // The thanks dialog is confirmed before isFinishing is checked, and the feedbacks table
        // must then contain the typed text.
        Dialogs.ok(Dialogs.await("感谢您的宝贵意见，我们会继续努力滴！谢谢您哦！"));
        assertTrue(act.isFinishing());
        assertTrue(TestBackend.table("feedbacks").contains("小区路灯坏了"));
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        SuggestActivity act = suggest("");
        assertEquals("请输入您宝贵的意见，非常感谢！", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        // The request log must not contain the feedback post, so an empty text is rejected before
        // any network call is made.
        assertFalse(TestBackend.requests().contains("POST /user/userFeedBackAction.action"));
    }

    @Test
    public void the201stCharacterIsCutOff() {
        SuggestActivity act = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        EditText et = act.findViewById(R.id.suggest_et);
        // Replacing every NUL in a zeroed 200-char array gives 200 copies of one character, which
        // fills the field to its limit.
        et.setText(new String(new char[200]).replace('\0', '灯'));
        et.setSelection(200);
        // One more character at the end leaves both the length and the cursor at 200, so the new
        // character is dropped instead of pushing an older one out.
        et.getText().insert(200, "坏");
        assertEquals(200, et.getText().length());
        assertEquals(200, et.getSelectionStart());
        // 输入法一次上屏一个词
        et.getText().insert(100, "坏了");
        // A two-character insert in the middle of a full field must also leave the length at 200.
        assertEquals(200, et.getText().length());
    }

    @Test
    public void helpListOpensItsPictures() {
        HelpListActivity act = Robolectric.buildActivity(HelpListActivity.class).setup().get();
        ListView list = act.findViewById(R.id.listview_help);
        // Each help row is cast straight to TextView, and the two rows appear only after the list
        // request is answered.
        TestSession.await(() -> list.getChildCount() == 2);
        assertEquals("如何认证房产", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("如何缴纳物业费", ((TextView) list.getChildAt(1)).getText().toString());

        shadowOf(list).performItemClick(0);
        // The item click starts the picture viewer; its image-url list extra holds the two
        // pictures of the first help entry, in order.
        Intent pics = shadowOf(act).getNextStartedActivity();
        assertEquals(ShowOriginPicActivity.class.getName(), pics.getComponent().getClassName());
        assertEquals(Arrays.asList("https://203.0.113.10/viewlife/resources/help/auth1.png",
                "https://203.0.113.10/viewlife/resources/help/auth2.png"),
                pics.getStringArrayListExtra("extra.imageUrlS"));
        // 帮助图片取到并显示（不是出错图）
        ViewGroup pager = Robolectric.buildActivity(ShowOriginPicActivity.class, pics).setup().get()
                .findViewById(R.id.show_origin_pic_vp);
        // A GlideDrawable in the pager's first child shows that the image loaded; the request log
        // then confirms the backend served it.
        TestSession.await(() -> ((ImageView) pager.getChildAt(0)).getDrawable() instanceof GlideDrawable);
        assertTrue(TestBackend.requests().contains("GET /resources/help/auth1.png"));
    }
}
