/*
 * Shows one message's detail. onCreate binds the views, sets the title, reads the "id" extra,
 * shows the loading state and attaches an adapter over mData. It then posts a check request
 * carrying the stored token and a JSON body built from a fixed op code and that id. The response
 * callback appends the parsed "userMessageCheck" entries to mData, the same list the adapter
 * reads. It then switches the loading layout to Success, Empty, Error or No_Network, and on
 * success also posts FlashMyIndexEvent(true) on EventBus.
 */
package info.jalnoria.aries.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.adapter.message.MessageDetilAdapter;
import info.jalnoria.aries.event.FlashMyIndexEvent;
import info.jalnoria.aries.model.message.DeleteMsgModel;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class MessageDetilActivity extends BaseActivity {
    /**
     * Robust hotfix hook. Each method first asks PatchProxy whether an installed patch handles it,
     * and when isSupported is true the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.loadingLayout)
    LoadingLayout mLoading;
    @BindView(R.id.msg_listview)
    ListView mListview;
    private MessageDetilActivity act;
    private int id;
    private MessageDetilAdapter mAdapter;
    /**
     * This list is shared with mAdapter and filled in place by the response callback, so it must
     * remain the same instance the adapter was built with.
     */
    private List<JSONObject> mData = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1052, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detil);
        ButterKnife.bind(this);
        act = this;
        initView();
        // Defaults to -1 when the launching intent carries no "id"; that value is still sent in
        // the request unchanged.
        id = getIntent().getIntExtra("id", -1);
        mLoading.setStatus(LoadingLayout.Loading);
        // Must run before processLogic, because onResponse calls mAdapter.notifyDataSetChanged and
        // would fail on a null adapter.
        initListView();
        processLogic();
    }

    private void processLogic() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1053, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String token = (String) SPUtils.get(act, "token", "");
        // The request is identified by the op code string and the message id; fastjson serialises
        // the model into the "param" form field.
        DeleteMsgModel deleteMsgModel = new DeleteMsgModel(
                "OP_REQ_USER_MESSAGE_CHECK", id);
        String json = JSON.toJSONString(deleteMsgModel);
        // When offline, no request is made and the layout goes straight to No_Network.
        if (NetworkUtils.isAvailable(act)) {
            OkHttpUtils
                    .post()
                    .url("https://203.0.113.10/viewlife/user/userMessageCheckAction.action")
                    .addParams("param", json)
                    .addParams("token", token)
                    .build()
                    .execute(new StringCallback() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (PatchProxy.proxy(new Object[]{call, e, id}, this, changeQuickRedirect, false, 1057, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            mLoading.setStatus(LoadingLayout.Error);
                            KLog.e(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (PatchProxy.proxy(new Object[]{response, id}, this, changeQuickRedirect, false, 1058, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            KLog.e(response);
                            // GetInfoArray pulls the array under "userMessageCheck"; a null or
                            // empty result falls to the Empty state below.
                            List<JSONObject> list = JSONParse
                                    .GetInfoArray(act, response, "userMessageCheck");
                            if (list != null && list.size() > 0) {
                                // Appends rather than replaces. processLogic runs once per
                                // onCreate, so mData starts empty and holds only this response.
                                mData.addAll(list);
                                mAdapter.notifyDataSetChanged();
                                mLoading.setStatus(LoadingLayout.Success);
                                // The event is posted only when at least one entry came back, not
                                // on Empty or Error.
                                EventBus.getDefault().post(new FlashMyIndexEvent(true));
                            } else {
                                mLoading.setStatus(LoadingLayout.Empty);
                            }
                        }
                    });
        } else {
            mLoading.setStatus(LoadingLayout.No_Network);
        }

    }

    private void initListView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1054, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mAdapter = new MessageDetilAdapter(mData, act);
        mListview.setAdapter(mAdapter);
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1055, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mTitle.setText("系统消息");
    }

    @OnClick({R.id.id_include_head_goback})
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1056, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the header back button is bound, so every other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.id_include_head_goback:
                finish();
                break;
        }
    }
}
