/*
 * Runs the messaging screen: a title bar with a two-way conversation/contacts toggle, a button
 * that opens a side panel, and a pop-up menu of chat actions. Both content fragments are created
 * once and stacked in the same container, and switching tabs only hides one and shows the other.
 * The base activity's hooks build the views, attach the listeners and then select the conversation
 * tab, which runs the tab-switch path. The "nearby" menu action starts a location lookup that
 * uploads the user's position in the background while the nearby-friends screen opens.
 */
package info.jalnoria.aries.chat.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.zsq.eventbus.BusProvider;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.chat.dao.ApplyMessageDao;
import info.jalnoria.aries.event.SlidingEvent;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.utils.Utils;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * @ClassName: MessageActivity
 * @Description: 所有的消息内容页面
 */
@SuppressLint("NewApi")
public class MessageActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Tag string built from the class name.
     */
    public static final String TAG = MessageActivity.class.getSimpleName();

    // 【完成的标题】
    private ImageButton ib_title_open_sliding;
    /**
     * Selecting a button in this group drives both the text colours and which fragment is visible.
     */
    private RadioGroup rg_title_category;
    private RadioButton rb_title_conversation;
    private RadioButton rb_title_contacts;

    /**
     * Both fragments share one container and stay added for the activity's life, so each keeps its
     * own state while hidden.
     */
    private ContactFragment contactFragment;
    private ConversationFragment chatConversationFragment;

    /**
     * Built in findViewById, so it exists before any click can reach onClick.
     */
    private PopupMenu popup;
    // 【弹出框按钮】
    private LinearLayout ll_page_title_menu;
    // 【会话与联系人的内容容器】
    private RelativeLayout rl_message_content;

    /**
     * 点击事件的监听
     */
    @Override
    public void onClick(View v) {
        // One handler serves both clickable title views; other ids fall through with no effect.
        switch (v.getId()) {
            case R.id.ib_title_open_sliding:
                // Posts an event on the shared bus; whatever subscribes to SlidingEvent opens the
                // panel.
                BusProvider.getInstance().post(new SlidingEvent(true));
                break;
            case R.id.ll_page_title_menu:
                // The menu is shown only to a logged-in user; otherwise the user is told to log in
                // and sent to the login screen.
                if (SPField.UserInfoSP.isLogin(mContext)) {
                    popup.show();
                } else {
                    showToast("您还未登录,请登录后操作");
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_message);
    }

    @Override
    protected void findViewById() {
        // Every view lookup and listener target depends on the layout set in loadViewLayout.
        ib_title_open_sliding = (ImageButton) findViewById(R.id.ib_title_open_sliding);
        rg_title_category = (RadioGroup) findViewById(R.id.rg_title_category);
        rb_title_conversation = (RadioButton) findViewById(R.id.rb_title_conversation);
        rb_title_contacts = (RadioButton) findViewById(R.id.rb_title_contacts);
        rl_message_content = (RelativeLayout) findViewById(R.id.rl_message_content);

        ll_page_title_menu = (LinearLayout) findViewById(R.id.ll_page_title_menu);

        contactFragment = new ContactFragment();
        chatConversationFragment = new ConversationFragment();

        // Both fragments are added in one transaction with contacts hidden, so the conversation
        // list is visible from the start; commitAllowingStateLoss lets the commit go through even
        // if the activity's state was already saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.rl_message_content, contactFragment)
                .add(R.id.rl_message_content, chatConversationFragment)
                .hide(contactFragment).show(chatConversationFragment)
                .commitAllowingStateLoss();

        // Anchored to the menu layout so it drops down from that button.
        popup = new PopupMenu(this, ll_page_title_menu);
        popup.getMenuInflater().inflate(R.menu.menu_message_title_add,
                popup.getMenu());
        popup.setOnMenuItemClickListener(this);
    }

    @Override
    protected void setListener() {
        // These listeners use fields set in findViewById, so that must have run first.
        rg_title_category.setOnCheckedChangeListener(this);
        ll_page_title_menu.setOnClickListener(this);
        ib_title_open_sliding.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void processLogic() {
        // Checking the button fires onCheckedChanged, which sets the initial text colours and
        // shows the conversation fragment again, which changes nothing on screen.
        rg_title_category.check(R.id.rb_title_conversation);
    }

    @Override
    protected boolean isCheckNetwork() {
        // Returning false tells the base class this screen needs no network check.
        return false;
    }

    /**
     * 当前的上下文
     */
    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The selected tab's text gets one colour and the other tab the other, so exactly one tab
        // looks active.
        switch (checkedId) {
            case R.id.rb_title_conversation:
                rb_title_conversation.setTextColor(getResources().getColor(
                        R.color.color_f5f5f5));
                rb_title_contacts.setTextColor(getResources().getColor(
                        R.color.general_bottom_tab_text_color_touch));
                L.s("切换到我的消息");
                break;
            case R.id.rb_title_contacts:
                rb_title_contacts.setTextColor(getResources().getColor(
                        R.color.color_f5f5f5));
                rb_title_conversation.setTextColor(getResources().getColor(
                        R.color.general_bottom_tab_text_color_touch));
                L.s("切换到联系人");
                break;
        }

        // Runs for every check change, including ids matched by neither case.
        showTabFragment(checkedId);
    }

    // 【页面之间的切换】
    private void showTabFragment(int id) {
        // Any id other than the conversation button's, including an unexpected one, shows the
        // contacts fragment.
        if (rb_title_conversation.getId() == id) {
            getSupportFragmentManager().beginTransaction()
                    .hide(contactFragment).show(chatConversationFragment)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .hide(chatConversationFragment).show(contactFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Each menu id opens its own screen; the nearby entry also sends the current position to
        // the server first.
        switch (item.getItemId()) {
            case R.id.message_title_add_contact:
                startActivity(new Intent(mContext, SearchChatUserActivity.class));
                break;
            case R.id.message_title_create_group_chat:
                startActivity(new Intent(mContext, CreateGroupActivity.class));
                break;
            case R.id.message_title_chat_near:
                try {
                    // A new location client and listener are created on every tap of this item.
                    LocationClient locationClient = new LocationClient(this);
                    LocationClientOption option = new LocationClientOption();
                    option.setOpenGps(true);
                    option.setCoorType("bd09ll");
                    option.setProdName("畅e生活");
                    locationClient.setLocOption(option);
                    locationClient
                            .registerLocationListener(new BDLocationListener() {

                                @Override
                                public void onReceiveLocation(BDLocation location) {
                                    // A null fix is dropped, so nothing is sent for that callback.
                                    if (location != null) {
                                        HashMap<String, String> key = new HashMap<String, String>();
                                        // Coordinates become strings by concatenation, longitude
                                        // as x and latitude as y; a longitude of 116.4 is sent as
                                        // "116.4", and the accuracy radius goes out as precision.
                                        key.put("x", location.getLongitude() + "");
                                        key.put("y", location.getLatitude() + "");
                                        key.put("user_id",
                                                SPField.UserInfoSP
                                                        .getUserInfo(mContext)
                                                        .getUserId());
                                        key.put("precision", location.getRadius()
                                                + "");
                                        // A GET to the location endpoint with these parameters;
                                        // both listeners have empty bodies, so this screen does
                                        // nothing with the reply or with an error.
                                        GeneralGetRequest ggr = new GeneralGetRequest(
                                                mContext,
                                                NetConfig.LOCATION,
                                                new Response.Listener<GeneralResponse>() {

                                                    @Override
                                                    public void onResponse(
                                                            GeneralResponse response) {
                                                    }
                                                }, new Response.ErrorListener() {

                                            @Override
                                            public void onErrorResponse(
                                                    VolleyError error) {
                                            }
                                        }, key);
                                        // Added to the shared request queue, so the upload runs
                                        // asynchronously, after this callback returns.
                                        mQueue.add(ggr);
                                    }
                                }
                            });
                    // The lookup starts and the next screen opens right away, without waiting for
                    // a fix, so the upload may finish after the user has left this screen.
                    locationClient.start();
                    startActivity(new Intent(mContext, NearFriendsActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.ExceptionPrintln(e);
                }
                break;
            case R.id.message_title_chat_setting:
                startActivity(new Intent(mContext, ChatSettingActivity.class));
                break;
        }
        // False is returned for every item, so the click is never reported as consumed.
        return false;
    }

    /**
     * Adds up the unread counts of every conversation the chat manager holds; with no
     * conversations the result is 0.
     */
    private int getConversationUnreadMsgCount() {
        int unreadCount = 0;
        Hashtable<String, EMConversation> allConversations = EMChatManager
                .getInstance().getAllConversations();
        for (EMConversation conversation : allConversations.values()) {
            unreadCount += conversation.getUnreadMsgCount();
        }
        return unreadCount;
    }

    // 【获取新增加好友的信息】
    @SuppressWarnings("unused")
    private boolean hasUnreadNewFriendInvited() {
        // The DAO is opened for one query and closed straight after, so no handle stays open
        // beyond this call.
        ApplyMessageDao amd = new ApplyMessageDao(getApplicationContext());
        boolean hasUnReadMsg = amd.hasUnReadMsg();
        amd.close();
        return hasUnReadMsg;
    }
}
