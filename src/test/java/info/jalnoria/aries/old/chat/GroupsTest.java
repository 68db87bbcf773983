/*
 * Robolectric tests of the group screens with no chat server reachable. Each test signs in and has
 * two friends. The tests check the empty group list, the create form's checks in order, the
 * details screen's failure path and the member picker's exclusion list. pickMember ties two
 * screens together. It keeps the intent the caller started for a result, builds that picker and
 * clicks a row once its name has loaded. It then confirms and hands the picker's result code and
 * intent back to the caller, so the caller reacts as it would after a real pick.
 */
package info.jalnoria.aries.old.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.chat.ui.CreateGroupActivity;
import info.jalnoria.aries.chat.ui.GroupChatListActivity;
import info.jalnoria.aries.chat.ui.GroupDetailsActivity;
import info.jalnoria.aries.chat.ui.SelectMembersActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Group chats: the list, creating one from friends, a group's details. Groups live on the chat server only. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    @Before
    public void setUp() throws Exception {
        Chat.fresh();
        Chat.signIn();
        // Two friends give the picker two rows. The exclusion test removes one of them, leaving
        // exactly one.
        Chat.befriend("13800000002", "13800000003");
    }

    /** Row i of the member list once it shows the friend's nick name (looked up on the server). */
    private static View shownRow(ListView list, int i, String name) {
        // Both the child count and the nick name are checked, because a row can exist before its
        // name arrives from the server. Clicking on the count alone could hit a row with no name
        // yet.
        TestSession.await(() -> list.getChildCount() > i
                && Chat.text(list.getChildAt(i), R.id.tv_contact_nick_name).equals(name));
        return list.getChildAt(i);
    }

    /** Picks the friend in row i on the member picker the screen opened, and gives the choice back to it. */
    private void pickMember(Activity from, int i) {
        // The started intent is kept so receiveResult can match the result to this
        // startActivityForResult request.
        Intent asked = shadowOf(from).peekNextStartedActivityForResult().intent;
        SelectMembersActivity picker = Chat.next(from, SelectMembersActivity.class);
        ListView list = picker.findViewById(R.id.lv_members);
        list.performItemClick(shownRow(list, i, "李四"), i, 0);
        picker.findViewById(R.id.ll_page_title_confirm).performClick();
        shadowOf(from).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void groupListIsEmptyWithoutChatServer() {
        GroupChatListActivity act = Chat.open(GroupChatListActivity.class);
        assertEquals(View.VISIBLE, act.findViewById(R.id.tv_group_chat_empty).getVisibility());
    }

    @Test
    public void createGroupNeedsNameMembersAndChatServer() {
        CreateGroupActivity act = Chat.open(CreateGroupActivity.class);
        // The clicks follow the form's checks in order: the name is checked before the members.
        // Each toast therefore reports the first missing input.
        act.findViewById(R.id.btn_create_group).performClick();
        assertEquals("请输入群名称", ShadowToast.getTextOfLatestToast());
        ((EditText) act.findViewById(R.id.et_group_name)).setText("跑步群");
        act.findViewById(R.id.btn_create_group).performClick();
        assertEquals("您还未选择用户", ShadowToast.getTextOfLatestToast());

        act.findViewById(R.id.ll_select_members).performClick();
        pickMember(act, 0);
        // With the friend in row 0 picked, the members field shows his account id.
        assertEquals("13800000002", Chat.text(act, R.id.tv_group_members));
        act.findViewById(R.id.btn_create_group).performClick();
        assertEquals("未连接聊天服务器,创建群聊失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupDetailsFailWithoutChatServerAndAddingMembersFails() {
        GroupDetailsActivity act = Chat.open(GroupDetailsActivity.class,
                new Intent().putExtra(GroupDetailsActivity.EXTRA_KEY_GROUP_ID, "g1"));
        TestSession.await(() -> "获取群信息失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // 只剩“添加成员”一格
        AdapterView<?> grid = act.findViewById(R.id.mgv_group_members);
        // The group lookup failed, so position 0 is the add-member cell. Clicking it opens the
        // picker that pickMember drives.
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(Chat.row(grid, 0), 0, 0);
        pickMember(act, 0);
        TestSession.await(() -> "添加成员失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pickerHidesGroupMembersAndNeedsAChoice() {
        SelectMembersActivity act = Chat.open(SelectMembersActivity.class, new Intent().putStringArrayListExtra(
                SelectMembersActivity.EXTRA_KEY_GROUP_EXCLUDE_MEMBERS, new ArrayList<>(Arrays.asList("13800000002"))));
        ListView list = act.findViewById(R.id.lv_members);
        // One of the two friends is in the exclusion extra, so one row remains. shownRow then
        // confirms that this row is the other friend.
        assertEquals(1, list.getAdapter().getCount());
        shownRow(list, 0, "王五");
        act.findViewById(R.id.ll_page_title_confirm).performClick();
        assertEquals("您还未选择用户", ShadowToast.getTextOfLatestToast());
    }
}
