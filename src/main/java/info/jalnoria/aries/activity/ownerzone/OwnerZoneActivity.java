/*
 * Shows the owner zone screen and puts its visitor and trusted-authority buttons behind an
 * owner-status check. A tap on either button goes through showInOrDialog. That method posts the
 * stored user id and token to the owner-info endpoint. On reply it either opens the requested
 * screen or shows a dialog that leads to the house list. Each method first asks the hot-patch hook
 * whether a patch handles the call, and returns early if one does.
 */
package info.jalnoria.aries.activity.ownerzone;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.activity.myhouse.MyHouseListActivity;
import info.jalnoria.aries.activity.ownerzone.trustedauthority.TrustedAuthorityActivity;
import info.jalnoria.aries.activity.ownerzone.visitor.VisitorRecordsActivity;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import okhttp3.Call;

public class OwnerZoneActivity extends BaseActivity implements IConstants {
    /**
     * Static hook slot that every PatchProxy.proxy guard in this class reads, including the guards
     * in its anonymous callbacks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onCreate and used as the Context for preferences, network checks, intents and the
     * dialog. Inside the anonymous callbacks, this refers to the callback object, not the
     * activity.
     */
    private OwnerZoneActivity act;
    @BindView(R.id.id_include_head_title)
    TextView mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each method opens with this guard. The numeric argument identifies the method to the
        // hook. When a patch reports it as supported, the patch has already run, so the original
        // body is skipped.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1458, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_zone);
        // Binding must come after setContentView so that mTitle and the click handlers resolve
        // against the inflated layout. initView then relies on mTitle being bound.
        ButterKnife.bind(this);
        act = this;

        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1459, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mTitle.setText(R.string.fangke);
    }

    /**
     * One handler serves three views. The two feature buttons share the same status check and
     * differ only in the activity class they pass to showInOrDialog.
     */
    @OnClick({R.id.id_btn_ownerzone_trustOwner, R.id.id_include_head_goback, R.id.id_btn_ownerzone_inviteVisitor})
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1460, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.id_btn_ownerzone_inviteVisitor:
                showInOrDialog(VisitorRecordsActivity.class);
                break;
            case R.id.id_btn_ownerzone_trustOwner:
                showInOrDialog(TrustedAuthorityActivity.class);
                break;
            case R.id.id_include_head_goback:
                finish();
                break;
        }
    }

    /**
     * target is started only after the server confirms owner status. Nothing opens while the
     * request is pending, and a missing network shows the base error instead of sending.
     */
    private void showInOrDialog(final Class<? extends Activity> target) {
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 1461, new Class[]{Class.class}, Void.TYPE).isSupported) {
            return;
        }
        // Missing preferences fall back to user id 0 and an empty token, and these values are
        // still sent.
        int userId = (int) SPUtils.get(act, "userId", 0);
        // The param value is a JSON object built by string joining. For a stored user id of 42 it
        // is {"iUserId":42}.
        String param = "{" +
                "\"iUserId\":" + userId +
                "}";
        String token = (String) SPUtils.get(act, "token", "");
        if (NetworkUtils.isAvailable(act)) {
            OkHttpUtils
                    .post()
                    .url("https://203.0.113.10/viewlife/user/getOwnerInfoAction.action")
                    .addParams("param", param)
                    .addParams("token", token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (PatchProxy.proxy(new Object[]{call, e, id}, this, changeQuickRedirect, false, 1462, new Class[]{Call.class, Exception.class, int.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // A failed request is only logged, so the tap gives the user no
                            // visible result.
                            KLog.e(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (PatchProxy.proxy(new Object[]{response, id}, this, changeQuickRedirect, false, 1463, new Class[]{String.class, int.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            KLog.e(response);
                            // Only the first entry of the info array is read. A null or empty
                            // array skips both branches, so nothing opens and no dialog appears.
                            final JSONArray owner_info = JSONParse.GetResultMap(response).getJSONArray("info");
                            if (null != owner_info && owner_info.size() > 0) {
                                JSONObject userInfo = owner_info.getJSONObject(0);
                                int iStatus = userInfo.getIntValue("iStatus");
                                // Only iStatus 1 counts as a verified owner. Any other value,
                                // including a missing field that getIntValue reads as 0, leads to
                                // the dialog.
                                if (1 == iStatus) {
                                    Intent intent = new Intent(act, target);
                                    startActivity(intent);
                                } else {
                                    //弹出对话框，引导业主去认证
                                    new AlertDialog.Builder(act)
                                            .setTitle("提示：")
                                            .setMessage(R.string.dear_you_no_auth_owner)
                                            .setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (PatchProxy.proxy(new Object[]{dialog, which}, this, changeQuickRedirect, false, 1465, new Class[]{DialogInterface.class, int.class}, Void.TYPE).isSupported) {
                                                        return;
                                                    }
                                                    // Opens the house list for verification. The target
                                                    // screen the user asked for is not opened
                                                    // afterwards.
                                                    startActivity(new Intent(act, MyHouseListActivity.class));
                                                    dialog.dismiss();
                                                }
                                            })
                                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (PatchProxy.proxy(new Object[]{dialog, which}, this, changeQuickRedirect, false, 1464, new Class[]{DialogInterface.class, int.class}, Void.TYPE).isSupported) {
                                                        return;
                                                    }
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                            }
                        }
                    });
        } else {
            // No request is sent without a network, and the base activity's network error is shown
            // instead.
            showNetError(act);
        }
    }
}
