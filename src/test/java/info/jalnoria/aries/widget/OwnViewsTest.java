package info.jalnoria.aries.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import info.jalnoria.aries.R;
import info.jalnoria.aries.dropdownmenu.DropDownMenu;
import info.jalnoria.aries.view.Diaglog.Up.NormalDialog;
import info.jalnoria.aries.view.Diaglog.Up.OnBtnClickL;
import info.jalnoria.aries.view.ToggleButton;
import info.jalnoria.aries.widget.view.flowlayout.FlowLayout;
import info.jalnoria.aries.widget.view.flowlayout.TagAdapter;
import info.jalnoria.aries.widget.view.flowlayout.TagFlowLayout;
import info.jalnoria.aries.widget.view.mydialog.MyDialog;

/** The shared views and dialogs, inflated and clicked as the screens do. */
@RunWith(RobolectricTestRunner.class)
public class OwnViewsTest {
    private Activity act;
    private final List<Object> calls = new ArrayList<>();

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void layoutsWithTheViewsInflate() {
        LayoutInflater inflater = LayoutInflater.from(act);
        for (int layout : new int[]{R.layout.activity_signin_voucher_new, R.layout.activity_edit_contacts,
                R.layout.activity_voucher_history_record, R.layout.activity_show_origin_pic, R.layout.activity_select_city}) {
            inflater.inflate(layout, null);
        }
    }

    @Test
    public void myDialogAnswersWhichButtonWasPressed() {
        MyDialog.getMyDialog(act, "提示：", "确认删除吗？", "取消", "确定", new MyDialog.ClickListener() {
            @Override
            public void doWork(boolean isOk) {
                calls.add(isOk);
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确认删除吗？", ((TextView) dialog.findViewById(R.id.my_dialog_msg)).getText().toString());
        dialog.findViewById(R.id.my_dialog_right).performClick();
        assertEquals(Arrays.<Object>asList(true), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void normalDialogWithOneButton() {
        final NormalDialog dialog = new NormalDialog(act).content("请打开相机权限").btnNum(1).btnText("确定");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                calls.add("ok");
                dialog.dismiss();
            }
        });
        dialog.show();
        TextView left = (TextView) dialog.findViewById(R.id.normal_dialog_btn_left);
        assertEquals("确定", left.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.normal_dialog_btn_right).getVisibility());
        left.performClick();
        assertEquals(Arrays.<Object>asList("ok"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tagFlowLayoutMakesATagPerItemAndReportsClicks() {
        final TagFlowLayout layout = new TagFlowLayout(act);
        final List<String> names = new ArrayList<>(Arrays.asList("张三", "李四"));
        TagAdapter<String> adapter = new TagAdapter<String>(names) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = new TextView(act);
                tv.setText(s);
                return tv;
            }
        };
        layout.setAdapter(adapter);
        layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                calls.add(names.get(position));
                return true;
            }
        });
        names.add("王五");
        adapter.notifyDataChanged();
        assertEquals(3, layout.getChildCount());
        layout.getChildAt(2).performClick();
        assertEquals(Arrays.<Object>asList("王五"), calls);
    }

    @Test
    public void dropDownMenuOpensAndCloses() {
        DropDownMenu menu = new DropDownMenu(act, null);
        menu.setDropDownMenu(Arrays.asList("区域", "价格"), Arrays.<View>asList(new ListView(act), new ListView(act)), new View(act));
        assertFalse(menu.isShowing());
        tab(menu, 1).performClick();
        assertTrue(menu.isShowing());
        menu.setTabText("1000以下");
        menu.closeMenu();
        assertFalse(menu.isShowing());
        assertEquals("1000以下", ((TextView) tab(menu, 1)).getText().toString());
    }

    @Test
    public void toggleButtonReportsOnlyUserToggles() {
        ToggleButton toggle = new ToggleButton(act, null);
        toggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                calls.add(on);
            }
        });
        toggle.setToggleOn(true);
        toggle.performClick();
        assertEquals(Arrays.<Object>asList(false), calls);
    }

    /** The tab bar is the menu's first child. */
    private static View tab(DropDownMenu menu, int i) {
        return ((ViewGroup) menu.getChildAt(0)).getChildAt(i);
    }
}
