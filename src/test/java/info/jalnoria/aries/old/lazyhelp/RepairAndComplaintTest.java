/*
 * Submits repairs, a praise and a quick complaint through the lazy-help forms, and checks each
 * record the backend stores. The Elife screens fill the name, phone, address and hotline numbers
 * from the signed-in account, so tests wait for those before typing. addPhoto drives the picture
 * dialog and waits until the upload is recorded locally. Each submission ends when the activity
 * finishes, and the stored row is then found by its content text.
 */
package info.jalnoria.aries.old.lazyhelp;

import static info.jalnoria.aries.old.lazyhelp.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import backend.TestBackend;
import info.jalnoria.aries.Photos;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.dao.UploadedPictureDao;
import info.jalnoria.aries.ui.lazyhelp.ComplainActivity;
import info.jalnoria.aries.ui.lazyhelp.ElifeComplainActivity;
import info.jalnoria.aries.ui.lazyhelp.ElifeRepairActivity;
import info.jalnoria.aries.ui.lazyhelp.RepairActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/** The resident reports a repair or makes a complaint; the office's numbers and his own details are filled in. */
@RunWith(RobolectricTestRunner.class)
public class RepairAndComplaintTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestSession.signInOld(RuntimeEnvironment.getApplication());
    }

    /**
     * Replaces the text of the EditText with this id in the activity's layout.
     */
    private static void type(Activity act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    /** Taps the add-photo cell, picks the photo in the albums, then waits until the app has it uploaded. */
    private static void addPhoto(Activity act, GridView photos) throws IOException {
        // The path of this file is the key later looked up in UploadedPictureDao.
        File photo = Photos.take();
        // Position 0 of the grid is the add cell; tapping it opens the dialog whose from-disk
        // button is tapped next.
        photos.performItemClick(null, 0, 0);
        Ui.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_from_disk));
        Photos.pick(act);
        // 等 app 记下这张图已上传（只等服务器存下时，提交可能抢在回答之前，再传一次）
        UploadedPictureDao uploaded = new UploadedPictureDao(act);
        TestSession.await(() -> uploaded.getRelPath(photo.getPath()) != null);
        uploaded.close();
    }

    @Test
    public void repairWithPhotoIsStored() throws IOException {
        ElifeRepairActivity act = Robolectric.buildActivity(ElifeRepairActivity.class).setup().get();
        LinearLayout phones = act.findViewById(R.id.ll_repair_phone_numbers);
        // Both the prefilled name and the single hotline row must be in before the form is used.
        TestSession.await(() -> "张三".equals(text(act.getWindow().getDecorView(), R.id.et_repair_commit_name))
                && phones.getChildCount() == 1);
        assertEquals("报修热线", text(phones.getChildAt(0), R.id.tv_common_tel_name));
        assertEquals("阳光花园1号楼101", text(act.getWindow().getDecorView(), R.id.et_repair_commit_address));
        addPhoto(act, act.findViewById(R.id.gv_repair_add_pic));
        type(act, R.id.et_repair_commit_msg, "卫生间的灯不亮");
        // Submitting finishes the activity, so the test waits for that before it reads the toast
        // and the record.
        Ui.click(act.findViewById(R.id.btn_repair_commit));
        TestSession.await(act::isFinishing);
        assertEquals("您的报修已提交", ShadowToast.getTextOfLatestToast());
        String row = TestBackend.find("oldRepairs", "content", "卫生间的灯不亮");
        // The stored row is checked as JSON text: its type, the signed-in account's phone, and a
        // picture path under the repair upload folder. The row itself is the failure message, so a
        // mismatch shows what was stored.
        assertTrue(row, row.contains("\"type\":2") && row.contains("\"telphone\":\"13800000001\"")
                && row.contains("\"pics\":[\"upload/repair/1-"));
    }

    @Test
    public void repairWithoutNameIsRefused() {
        ElifeRepairActivity act = Robolectric.buildActivity(ElifeRepairActivity.class).setup().get();
        TestSession.await(() -> "张三".equals(text(act.getWindow().getDecorView(), R.id.et_repair_commit_name)));
        // The name is cleared after it was prefilled, so that the missing-name check is reached.
        type(act, R.id.et_repair_commit_name, "");
        type(act, R.id.et_repair_commit_msg, "门锁坏了");
        Ui.click(act.findViewById(R.id.btn_repair_commit));
        assertEquals("您还没有填写姓名", ShadowToast.getTextOfLatestToast());
        // find gives null when no row matches, which shows that nothing was stored.
        assertNull(TestBackend.find("oldRepairs", "content", "门锁坏了"));
    }

    @Test
    public void praiseIsStored() {
        ElifeComplainActivity act = Robolectric.buildActivity(ElifeComplainActivity.class).setup().get();
        TestSession.await(() -> "13800000001".equals(text(act.getWindow().getDecorView(), R.id.et_repair_commit_tel)));
        // The good radio button makes the record a praise, which is stored with type 5 as checked
        // below.
        Ui.click(act.findViewById(R.id.rb_complain_type_good));
        type(act, R.id.et_repair_commit_msg, "保安很负责");
        Ui.click(act.findViewById(R.id.btn_repair_commit));
        TestSession.await(act::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TestBackend.find("oldRepairs", "content", "保安很负责").contains("\"type\":5"));
    }

    @Test
    public void quickComplaintAndQuickRepairAreStored() {
        ComplainActivity complain = Robolectric.buildActivity(ComplainActivity.class).setup().get();
        type(complain, R.id.et_complain_msg, "垃圾没有按时清运");
        Ui.click(complain.findViewById(R.id.btn_complain_commit));
        TestSession.await(complain::isFinishing);
        assertEquals("您的投诉已提交", ShadowToast.getTextOfLatestToast());
        // The quick complaint is stored with type 1.
        assertTrue(TestBackend.find("oldRepairs", "content", "垃圾没有按时清运").contains("\"type\":1"));

        // All four fields are typed here without waiting for any prefilled values.
        RepairActivity repair = Robolectric.buildActivity(RepairActivity.class).setup().get();
        type(repair, R.id.et_repair_commit_name, "张三");
        type(repair, R.id.et_repair_commit_tel, "13800000001");
        type(repair, R.id.et_repair_commit_address, "1号楼101");
        type(repair, R.id.et_repair_commit_msg, "窗户关不上");
        Ui.click(repair.findViewById(R.id.btn_repair_commit));
        TestSession.await(repair::isFinishing);
        assertEquals("您的报修已提交", ShadowToast.getTextOfLatestToast());
        // The typed address is stored in the object field.
        assertTrue(TestBackend.find("oldRepairs", "content", "窗户关不上").contains("\"object\":\"1号楼101\""));
    }
}
