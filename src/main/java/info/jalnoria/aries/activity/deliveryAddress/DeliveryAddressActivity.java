/*
 * Lists the signed-in user's delivery addresses fetched from the server and lets one be picked. On
 * create and on every restart it reads the stored token; with a token it requests the list, and
 * without one it offers to open the login screen. A successful response fills mDataList, which
 * backs a newly built adapter, while the loading layout moves between loading, success, empty,
 * error and no-network states. When the launching intent carries flags 1010, tapping a row returns
 * that address as a JSON string under result code 232 and closes the screen; otherwise a tap only
 * marks the row selected.
 */
package info.jalnoria.aries.activity.deliveryAddress;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.model.OpCodeModel;
import info.jalnoria.aries.model.Test.DeliveryAddAdapter;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DeliveryAddressActivity extends BaseActivity implements IConstants {
    @BindView(R.id.include_head_userinfo_title)
    TextView include_head_userinfo_title;
    @BindView(R.id.include_head_userinfo_right)
    TextView include_head_userinfo_right;
    @BindView(R.id.include_head_userinfo_goback)
    RelativeLayout include_head_userinfo_goback;
    @BindView(R.id.deliveryAddress_lv)
    ListView deliveryAddress_lv;

    @BindView(R.id.loadingLayout)
    LoadingLayout mLoading;//加载状态界面

    private DeliveryAddAdapter deliveryAddAdapter;
    private List<JSONObject> mDataList = new ArrayList<JSONObject>();
    private DeliveryAddressActivity act;
    /**
     * Holds the launching intent's flags: 1010 turns on pick-and-return mode, and 100100 makes the
     * back button return an empty "jsonString" result.
     */
    private int flags;


    private String token;

    /**
     * Result code used both for a picked address and for the empty result sent on back.
     */
    private int RESP_CODE = 232;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_delivery_address);
        act = this;
        ButterKnife.bind(this);
        init();
        // Read after the views are bound and before any listener can fire, since both click
        // handlers branch on it.
        flags = getIntent().getFlags();
        mLoading.setStatus(LoadingLayout.Loading);
        processLogic();
        listen();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mLoading.setStatus(LoadingLayout.Loading);
        processLogic();
    }

    private void processLogic() {
        // Missing tokens fall back to "", which TextUtils.isEmpty treats as logged out.
        token = (String) SPUtils.get(act, "token", "");
        if (!TextUtils.isEmpty(token))
            connectNet(token);
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(act);
            builder.setTitle("提示：")
                    .setMessage("登录已失效，是否登录？")
                    .setCancelable(false);//返回键不可关闭对话框
            // Confirming opens LoginActivity on top of this screen; when the user comes back,
            // onRestart re-reads the token and fetches again. Cancelling leaves the layout in the
            // Loading state set by the caller.
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(act, LoginActivity.class);
                    act.startActivity(intent);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    private void listen() {
        deliveryAddress_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // opened to pick an address: return the chosen one to the caller
                if (flags == 1010) {
                    // The row is marked selected before the result is sent, matching the non-pick
                    // branch.
                    deliveryAddAdapter.setSelectIndex(position);
                    deliveryAddAdapter.notifyDataSetChanged();
                    //回传

                    String jsonString = JSON.toJSONString(mDataList.get(position));

                    // position indexes mDataList, the same list the adapter shows, and the row's
                    // JSONObject is serialised so it can travel as a String extra under
                    // "jsonString".
                    Intent intent = new Intent();
                    intent.putExtra("jsonString", jsonString);
                    act.setResult(RESP_CODE, intent);
                    act.finish();

                } else {
                    deliveryAddAdapter.setSelectIndex(position);
                    deliveryAddAdapter.notifyDataSetChanged();
                }

            }
        });
        // Reload reuses the token cached by the last processLogic call rather than reading storage
        // again.
        mLoading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                mLoading.setStatus(LoadingLayout.Loading);
                connectNet(token);
            }
        });
    }

    private void init() {
        include_head_userinfo_title.setText("收货地址");
        include_head_userinfo_right.setTextColor(getResources().getColor(R.color.theme_color));
        include_head_userinfo_right.setText("新增");

    }

    /**
     * Clears mDataList before requesting, so each load replaces rather than appends to earlier
     * rows; the request sends the serialised op-code model as "param" plus the token.
     */
    private void connectNet(String userToken) {
        OpCodeModel opCodeModel = new OpCodeModel("OP_REQ_USER_ADDRESSLIST");
        String param = JSON.toJSONString(opCodeModel);
        mDataList.clear();
        if (NetworkUtils.isAvailable(act)) {
            OkHttpUtils.get().url("https://203.0.113.10/viewlife/user/userAddressListAction.action")
                    .addParams("param", param)
                    .addParams("token", userToken)//token
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    mLoading.setStatus(LoadingLayout.Error);
                    KLog.e(e.getMessage());

                }

                @Override
                public void onResponse(String response, int id) {
                    KLog.e(response);
                    if (!TextUtils.isEmpty(response)) {
                        // Only the "addrs" array of the response becomes rows; a list of size zero
                        // shows the Empty state instead of an adapter.
                        List<JSONObject> jsonObjects = JSONParse.GetInfoArray(act, response, "addrs");
                        if (jsonObjects.size() > 0) {
                            mDataList.addAll(jsonObjects);
                            // Each successful load builds a new adapter over the same mDataList,
                            // so any selection held by the previous adapter is not carried over.
                            deliveryAddAdapter = new DeliveryAddAdapter(act, deliveryAddress_lv, mDataList);
                            deliveryAddress_lv.setAdapter(deliveryAddAdapter);
                            deliveryAddAdapter.notifyDataSetChanged();
                            mLoading.setStatus(LoadingLayout.Success);
                        } else {
                            mLoading.setStatus(LoadingLayout.Empty);
                        }

                    }


                }
            });
        } else {
            mLoading.setStatus(LoadingLayout.No_Network);
        }

    }

    @OnClick({R.id.include_head_userinfo_right, R.id.include_head_userinfo_goback})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.include_head_userinfo_right:
                Intent address = new Intent(act, AddAddressActivity.class);
                // The add screen is started with its intent flags set to 0.
                address.setFlags(0);
                startActivity(address);
                break;
            case R.id.include_head_userinfo_goback:
                // Only in mode 100100 does back set a result, an empty "jsonString" under
                // RESP_CODE; every other mode finishes without setting one.
                if (flags == 100100) {

                    Intent intent = new Intent();
                    intent.putExtra("jsonString", "");
                    act.setResult(RESP_CODE, intent);

                }
                finish();
                break;
        }
    }
}
