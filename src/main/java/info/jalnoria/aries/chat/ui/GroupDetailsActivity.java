/*
 * Shows one chat group's name and member grid, and lets the current user leave the group (or
 * dissolve it when they own it) and add members. The group id comes from the launching intent, and
 * processLogic starts a server fetch on a pool thread. That fetch writes the shared fields group,
 * members and isAdmin, then posts a code to the disPd handler, which updates the views on the main
 * thread. Tapping the grid's trailing cell opens SelectMembersActivity, whose result reaches
 * addGroupMembers, and a successful add triggers the same fetch again.
 */
package info.jalnoria.aries.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.ChatUserInfo;
import info.jalnoria.aries.chat.utils.ChatUserInfoDataHelper;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.ThreadPoolManager;
import info.jalnoria.aries.view.CircleImageView;
import info.jalnoria.aries.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: GroupDetailsActivity
 * @Description: 群组详情页面
 */
public class GroupDetailsActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    /**
     * Intent extra read in loadViewLayout; when it is missing or empty, groupId stays null.
     */
    public static final String EXTRA_KEY_GROUP_ID = "groupId";
    protected static final String TAG = GroupDetailsActivity.class
            .getSimpleName();
    // 【页面相应的内容】
    private LinearLayout ll_page_title_back;
    // 【用于显示群组内容】
    private TextView tv_group_name;
    // 【所有群组成员的信息】
    private MyGridView mgv_group_members;
    // 【内部成员群组信息】
    private GroupMembersAdapter adapter;

    // 【退出群组按钮】
    private Button btn_exit_group;

    // 【存储群组的相关信息】
    private EMGroup group;
    // 【群组ID】
    private String groupId;

    // 【群主(true)或成员(false)】
    private boolean isAdmin = false;
    // 【群组成员】
    private List<String> members = new ArrayList<String>();

    // 【成员的头像显示的设置】
    private DisplayImageOptions headOptions;

    /**
     * Serves both the back row and the exit button, which setListener registers with this activity
     * as their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_page_title_back:
                finish();
                break;
            case R.id.btn_exit_group:
                dispatchExit();
                break;
        }
    }

    /**
     * The owner dissolves the group, and anyone else just leaves it. isAdmin is only set once a
     * server fetch succeeds, so before that the plain leave path is taken.
     */
    private void dispatchExit() {
        if (isAdmin) {
            exitAndDeleteGroup();
        } else {
            exitGroup();
        }
    }

    // 【单纯的退出群组】
    private void exitGroup() {
        // The progress dialog shown here is dismissed by disPd whichever message the worker posts,
        // success or failure.
        showPD("退出群聊");
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocking network call, so it runs on the pool thread and reports back only
                    // through the handler.
                    EMGroupManager.getInstance().exitFromGroup(groupId);
                    disPd.sendEmptyMessage(WHAT_EXIT_COMPLETE);
                } catch (EaseMobException e) {
                    e.printStackTrace();
                    disPd.sendEmptyMessage(WHAT_EXIT_FAIL);
                }
            }
        });
    }

    // 【群主退出并解散群组】
    private void exitAndDeleteGroup() {
        // Same flow as exitGroup, but it calls the dissolve operation, and a success also finishes
        // the page with result code 7.
        showPD("解散群聊");
        ThreadPoolManager.getInstance().submit(new Runnable() {

            @Override
            public void run() {

                try {
                    EMGroupManager.getInstance().exitAndDeleteGroup(groupId);
                    disPd.sendEmptyMessage(WHAT_EXIT_COMPLETE);
                } catch (EaseMobException e) {
                    e.printStackTrace();
                    disPd.sendEmptyMessage(WHAT_EXIT_FAIL);
                }

            }
        });
    }

    private void setGroupInfo() {
        // group is null until a fetch succeeds, so nothing is changed before then or after a
        // failed first fetch.
        if (group == null)
            return;
        String groupName = group.getGroupName();
        // An empty name leaves whatever text the layout already shows.
        if (!TextUtils.isEmpty(groupName)) {
            tv_group_name.setText(group.getGroupName());
        }
        if (isAdmin) {
            btn_exit_group
                    .setText(R.string.group_detail_exit_delete_group);
        } else {
            btn_exit_group.setText(R.string.group_detail_exit_group);
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_group_detail);
        // Read into a local first, so that an empty extra leaves the field untouched rather than
        // setting it to an empty string.
        String groupId = getIntent().getStringExtra(EXTRA_KEY_GROUP_ID);
        if (!TextUtils.isEmpty(groupId)) {
            this.groupId = groupId;
        }
    }

    @Override
    protected void findViewById() {
        ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
        btn_exit_group = (Button) findViewById(R.id.btn_exit_group);
        tv_group_name = (TextView) findViewById(R.id.tv_group_name);
        mgv_group_members = (MyGridView) findViewById(R.id.mgv_group_members);
        adapter = new GroupMembersAdapter();
        // The helper is set up here because the adapter's getView calls
        // ChatUserInfoDataHelper.getInstance for every member cell.
        ChatUserInfoDataHelper.init(getApplicationContext());

        // The default head icon covers loading, an empty URI and a failed load. RGB_565 uses two
        // bytes per pixel instead of four, and images are cached in memory and on disk.
        headOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.user_normal_headicon)
                .showImageForEmptyUri(R.drawable.user_normal_headicon)
                .showImageOnLoading(R.drawable.user_normal_headicon)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    // 【获取群信息】
    private void getGroupInfoFromServer() {
        showPD("获取群组信息");
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // group, members and isAdmin are written on this worker thread and read on the
                    // main thread only after the WHAT_REFRUSH_UI message arrives.
                    group = EMGroupManager.getInstance().getGroupFromServer(
                            groupId);
                    // The members field is replaced wholesale by the group's own list, which the
                    // adapter and onItemClick then index into.
                    members = group.getMembers();

                    // Ownership is decided by comparing the group owner with the currently
                    // logged-in user name.
                    if (group.getOwner().equals(
                            EMChatManager.getInstance().getCurrentUser())) {
                        isAdmin = true;
                    } else {
                        isAdmin = false;
                    }
                    L.d(TAG, group.toString());
                    // View updates are left to the handler because views may only be touched on
                    // the main thread.
                    disPd.sendEmptyMessage(WHAT_REFRUSH_UI);
                } catch (EaseMobException ex) {
                    ex.printStackTrace();
                    disPd.sendEmptyMessage(WHAT_GET_INFO_FAIL);
                }
            }
        });
    }

    @Override
    protected void setListener() {
        ll_page_title_back.setOnClickListener(this);
        btn_exit_group.setOnClickListener(this);
        mgv_group_members.setAdapter(adapter);
        mgv_group_members.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void processLogic() {
        getGroupInfoFromServer();
    }

    @Override
    protected boolean isCheckNetwork() {
        return false;
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    // 【点击成员查看详情，点击最后一项添加成员】
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The adapter reports members.size() + 1 cells, and the extra last one is the add button.
        // With 3 members, positions 0 to 2 are people and position 3 opens member selection.
        if (position == members.size()) {
            ArrayList<String> data = new ArrayList<String>();
            // The current members are copied into an ArrayList, as putStringArrayListExtra
            // requires, and passed as excludeMembers.
            for(String member : members){
                data.add(member);
            }
            Intent intent = new Intent(mContext, SelectMembersActivity.class);
            intent.putStringArrayListExtra("excludeMembers", data);
            // onActivityResult switches only on resultCode, so request code 0 is not checked
            // there.
            startActivityForResult(intent, 0);
        } else {
            String username = members.get(position);
            // Tapping your own entry does nothing, and any other member opens their details.
            if (!username.equals(EMChatManager.getInstance().getCurrentUser())) {
                startActivity(new Intent(mContext, UserDetailsActivity.class)
                        .putExtra("userId",
                                username));
            }
        }
    }

    /**
     * @Field: WHAT_REFRUSH_UI 操作结果码
     */
    private static final int WHAT_REFRUSH_UI = 0;
    /**
     * Outcome codes posted by the worker threads to disPd, one message per finished operation.
     */
    private static final int WHAT_EXIT_COMPLETE = 1;
    private static final int WHAT_EXIT_FAIL = 2;
    private static final int WHAT_REFRUSH_UI_AFTER_ADD = 3;
    private static final int WHAT_ADD_USER_FAIL = 4;
    private static final int WHAT_GET_INFO_FAIL = 5;

    /**
     * Created without a Looper argument during field initialization, so it is bound to the thread
     * that constructs the activity, and handleMessage runs there.
     */
    private Handler disPd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_REFRUSH_UI:
                    dismissPD();
                    setGroupInfo();
                    adapter.notifyDataSetChanged();
                    break;
                case WHAT_EXIT_COMPLETE:
                    dismissPD();
                    // Result code 7 tells the caller that the user has left or dissolved this
                    // group.
                    setResult(7);
                    finish();
                    break;
                case WHAT_EXIT_FAIL:
                    dismissPD();
                    showToast("操作失败,请稍后重试");
                    break;
                case WHAT_REFRUSH_UI_AFTER_ADD:
                    // After a successful add the group is fetched again, which shows a progress
                    // dialog and ends in WHAT_REFRUSH_UI or WHAT_GET_INFO_FAIL.
                    getGroupInfoFromServer();
                    break;
                case WHAT_ADD_USER_FAIL:
                    dismissPD();
                    showToast("添加成员失败,请稍后重试");
                    break;
                case WHAT_GET_INFO_FAIL:
                    dismissPD();
                    showToast("获取群信息失败,请稍后重试");
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so cancelling the selection changes nothing.
        switch (resultCode) {

            case RESULT_OK:
                ArrayList<String> list = data
                        .getStringArrayListExtra("selectMembers");
                addGroupMembers(list);
                break;
        }
    }

    /**
     * The owner adds users directly, while other members send invitations with a null reason.
     * Either way a success refreshes from the server, and an exception posts WHAT_ADD_USER_FAIL.
     */
    private void addGroupMembers(final ArrayList<String> list) {
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isAdmin) {
                        EMGroupManager.getInstance().addUsersToGroup(groupId,
                                list.toArray(new String[0]));
                    } else {
                        EMGroupManager.getInstance().inviteUser(groupId,
                                list.toArray(new String[0]), null);
                    }
                    disPd.sendEmptyMessage(WHAT_REFRUSH_UI_AFTER_ADD);
                } catch (EaseMobException e) {
                    e.printStackTrace();
                    disPd.sendEmptyMessage(WHAT_ADD_USER_FAIL);
                }
            }
        });
    }

    // 【群组里面所有成员的设置】
    private class GroupMembersAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell beyond the members for the add button, so an empty member list still
            // yields one cell.
            return members.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled view is reused only if it is a LinearLayout, whose tag then holds the
            // ViewHolder set below.
            if (convertView == null
                    || !(convertView instanceof LinearLayout)) {
                convertView = LayoutInflater
                        .from(mContext).inflate(
                                R.layout.view_group_details_members_item, null);
                holder = new ViewHolder();
                holder.civ_group_members_headicon = (CircleImageView) convertView
                        .findViewById(R.id.civ_group_members_headicon);
                holder.tv_group_members_nickname = (TextView) convertView
                        .findViewById(R.id.tv_group_members_nickname);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Content is bound only when the grid currently holds exactly position children. Any
            // other call returns the view showing whatever it last displayed.
            if (parent.getChildCount() == position) {
                // The trailing cell gets the add icon and a blank nickname.
                if (position == members.size()) {
                    holder.tv_group_members_nickname.setText("");
                    holder.civ_group_members_headicon
                            .setImageResource(R.drawable.group_add_members);
                } else {
                    String username = members.get(position);
                    // Uses the locally cached profile when there is one. Otherwise it shows the
                    // raw username with the default icon and requests the profile asynchronously.
                    ChatUserInfo chatUserInfo = ChatUserInfoDataHelper
                            .getInstance().getChatUserInfoLocal(username);
                    if (chatUserInfo != null) {
                        holder.tv_group_members_nickname
                                .setText(chatUserInfo.getNickName());
                        ImageLoader.getInstance().displayImage(
                                chatUserInfo.getHeadIcon(),
                                holder.civ_group_members_headicon, headOptions);
                    } else {
                        holder.tv_group_members_nickname
                                .setText(username);
                        holder.civ_group_members_headicon
                                .setImageResource(R.drawable.user_normal_headicon);
                        ChatUserInfoDataHelper
                                .getInstance()
                                .getChatUserInfo(
                                        username,
                                        new ChatUserInfoDataHelper.ChatUserInfoGetterListener() {

                                            @Override
                                            public void onSuccess(
                                                    ChatUserInfo chatUserInfo,
                                                    String mUsername, Object data) {
                                                // A successful lookup rebinds the whole grid, so
                                                // getView runs again and repeats the local lookup. A
                                                // failure leaves the username fallback in place.
                                                adapter.notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onFail(Object data) {
                                            }
                                        }, null, null);
                    }
                }
            }
            return convertView;
        }

        /**
         * Holds a cell's views so that a reused cell skips findViewById, and it is stored in the
         * cell's tag.
         */
        class ViewHolder {
            CircleImageView civ_group_members_headicon;
            TextView tv_group_members_nickname;
        }
    }
}
