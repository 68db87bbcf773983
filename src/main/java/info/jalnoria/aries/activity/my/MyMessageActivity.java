/*
 * Shows the signed-in user's message list, loading it from the server once on creation and letting
 * the user open a message's detail or swipe a row left to delete it. onCreate binds the views,
 * then initView attaches the adapter and swipe menu, the loading layout switches to its loading
 * state, processLogic posts the list request and listener wires the touch handlers. The list field
 * backs the adapter: the fetch appends to it, and a confirmed delete removes the swiped entry,
 * each followed by notifyDataSetChanged. Both requests send the token stored in preferences under
 * "token".
 */
package info.jalnoria.aries.activity.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.activity.message.MessageDetilActivity;
import info.jalnoria.aries.adapter.MyMsgAdapter;
import info.jalnoria.aries.model.message.DeleteMsgModel;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.Tutils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.toastUtil.MyToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 用户消息列表
 */
public class MyMessageActivity extends BaseActivity implements IConstants {

    /**
     * Kept so the inner callbacks can use the activity as a context for dialogs, toasts and
     * preference reads; it is set in onCreate before anything reads it.
     */
    private MyMessageActivity act;

    @BindView(R.id.id_include_head_title)
    TextView head_title;
    @BindView(R.id.loadingLayout)
    LoadingLayout mLoading;
    @BindView(R.id.myMsg_listView)
    SwipeMenuListView mListView;


    /**
     * One JSON object per message, each read for its "id" field; the adapter gets this same
     * instance, so every change here needs notifyDataSetChanged to reach the screen.
     */
    private List<JSONObject> list = new ArrayList<>();
    private MyMsgAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        // Binding must come before initView, because the annotated views are unset until
        // ButterKnife fills them.
        ButterKnife.bind(this);
        // Assigned before initView, since the adapter and the swipe menu both take act.
        act = this;
        initView();
        // The loading state stays up until one of the request callbacks sets Success, Error or
        // Empty.
        mLoading.setStatus(LoadingLayout.Loading);
        processLogic();
        listener();
    }

    /**
     * 加载列表数据
     */
    private void processLogic() {
        // When no token is stored, the empty default from this call is sent.
        String token = (String) SPUtils.get(act, "token", "");
        // With no network no request is made and the layout shows its No_Network state instead.
        if (NetworkUtils.isAvailable(act)) {
            OkHttpUtils.post()
                    .url("https://203.0.113.10/viewlife/user/userMessageListAction.action")
                    .addParams("param", "{\"OP_CODE\":\"OP_REQ_USER_MESSAGE_LIST\"}")
                    .addParams("token", token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            mLoading.setStatus(LoadingLayout.Error);
                            KLog.e(e.getMessage());
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(response);
                            // The array under "userMessageList" decides the state: null gives
                            // Error, an empty list gives Empty, and a non-empty one, say three
                            // messages, grows list by three and gives Success.
                            List<JSONObject> tempList = JSONParse.GetInfoArray(act, response, "userMessageList");
                            if (tempList!=null && tempList.size() > 0){
                                // Appends rather than replaces; processLogic is only called from
                                // onCreate, so list is still empty here.
                                list.addAll(tempList);
                                mAdapter.notifyDataSetChanged();
                                mLoading.setStatus(LoadingLayout.Success);
                            }else {
                                if (tempList == null){
                                    mLoading.setStatus(LoadingLayout.Error);
                                }else {
                                    mLoading.setStatus(LoadingLayout.Empty);
                                }
                            }
                        }
                    });
        } else mLoading.setStatus(LoadingLayout.No_Network);
    }

    //点击监听
    private void listener() {
        //DeleteItem
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the menu creator adds, the delete item.
                if (index == 0) {
                    deleteItem(position);
                }
                // Returning false lets the swipe menu close after the tap.
                return false;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KLog.e("跳到详情----");
                //点击 查看内容
                int msgId = list.get(position).getIntValue("id");
                Intent it = new Intent(act, MessageDetilActivity.class);
                it.putExtra("id",msgId);
                act.startActivity(it);
            }
        });

        // 滑动监听
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event to the list, so swiping and item clicks keep
                // working.
                return false;
            }
        });
        //长按
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(act,"OnItemLongClickListener",Toast.LENGTH_SHORT).show();
                // Returning true consumes the long press so the normal item click does not also
                // fire.
                return true;
            }
        });
    }

    /**
     * Confirms and then deletes the message at position on the server; the dialog is only built
     * and shown when the network is available, otherwise just a toast appears.
     */
    private void deleteItem(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setCancelable(false)
                .setTitle("提示：")
                .setMessage("确定删除此条记录？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() { //取消（关闭Dialog）
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Connectivity is checked when the dialog is built, not when the user confirms.
        if (NetworkUtils.isAvailable(act)){
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {//确定（删除该条消息）
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The id is read when the user confirms, from the row that was swiped.
                    int delId = list.get(position).getIntValue("id");
                    // The request body is the JSON form of DeleteMsgModel, carrying the delete op
                    // code and the message id.
                    String param = JSON.toJSONString(new DeleteMsgModel("OP_REQ_USER_MESSAGE_DEL",delId));
                    String token = (String) SPUtils.get(act, "token", "");
                    final KProgressHUD progressHud = KProgressHUD.create(act)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                    // The spinner stays up until either callback dismisses it.
                    progressHud.show();
                    OkHttpUtils.post().url("https://203.0.113.10/viewlife/user/userMessageDelAction.action").addParams("param", param)
                            .addParams("token", token).build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    progressHud.dismiss();
                                    KLog.e(e.getMessage());
                                    MyToastUtil.showCToast(act, e.getMessage());
                                }
                                @Override
                                public void onResponse(String response, int id) {
                                    KLog.e(response);
                                    JSONObject jsonObject = JSONParse.GetResultMap(response);
                                    // A true SUCCESS removes the row locally; otherwise the
                                    // server's ERROR text is shown and the list is left as is.
                                    if (jsonObject.getBoolean("SUCCESS")){
                                        progressHud.dismiss();
                                        MyToastUtil.showCToast(act, "删除成功！");
                                        // Removes by the position captured when the menu was
                                        // tapped, then redraws the list.
                                        list.remove(position);
                                        mAdapter.notifyDataSetChanged();
                                    }else {
                                        String error = jsonObject.getString("ERROR");
                                        progressHud.dismiss();
                                        MyToastUtil.showCToast(act, error);
                                    }
                                }
                            });
                }
            });
            builder.show();
        }else {
            Toast.makeText(act,"网络连接错误",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The back control in the included header closes this screen.
     */
    @OnClick(R.id.id_include_head_goback)
    public void onClick(View view) {
        finish();
    }

    private void initView() {
        head_title.setText("消息");

        // The adapter receives the shared list and the list view it draws into.
        mAdapter = new MyMsgAdapter(act,list,mListView);
        mListView.setAdapter(mAdapter);

        //DeleteMenu
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Called by the list for each row's menu, so every row gets the same single delete
                // item.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(R.color.theme_color);
                // An 80dp width converted to pixels for this device's density.
                deleteItem.setWidth(Tutils.dip2px(act,80));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        mListView.setMenuCreator(creator);
        // 向左滑动显示删除菜单
        mListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

    }
}
