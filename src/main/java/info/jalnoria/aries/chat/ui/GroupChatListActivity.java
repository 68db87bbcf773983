package info.jalnoria.aries.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import info.jalnoria.aries.R;
import info.jalnoria.aries.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 群聊列表：列出本地的群会话，点击进入群组详情
 */
public class GroupChatListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private LinearLayout ll_page_title_back;
    private TextView tv_page_title;
    private TextView tv_group_chat_empty;
    private ListView lv_group_chat_list;
    private final List<String> groupIds = new ArrayList<>();

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_page_title_back) {
            finish();
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_group_chat_list);
    }

    @Override
    protected void findViewById() {
        ll_page_title_back = findViewById(R.id.ll_page_title_back);
        tv_page_title = findViewById(R.id.tv_page_title);
        tv_group_chat_empty = findViewById(R.id.tv_group_chat_empty);
        lv_group_chat_list = findViewById(R.id.lv_group_chat_list);
    }

    @Override
    protected void processLogic() {
        tv_page_title.setText("群聊");
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, EMConversation> e : EMChatManager.getInstance().getAllConversations().entrySet()) {
            groupIds.add(e.getKey());
            int unread = e.getValue().getUnreadMsgCount();
            names.add(unread > 0 ? e.getKey() + " (" + unread + ")" : e.getKey());
        }
        lv_group_chat_list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        tv_group_chat_empty.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setListener() {
        ll_page_title_back.setOnClickListener(this);
        lv_group_chat_list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, GroupDetailsActivity.class);
        intent.putExtra(GroupDetailsActivity.EXTRA_KEY_GROUP_ID, groupIds.get(position));
        startActivity(intent);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    protected boolean isCheckNetwork() {
        return false;
    }
}
