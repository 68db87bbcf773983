/*
 * Shows one community's details and lets the user apply to join it. The caller passes
 * "communityId" and "communityName" in the intent. The name is shown at once, and connectNet1
 * fetches the address, location and company with the OP_REQ_USER_HOUSE_INFO operation. The join
 * button sends OP_REQ_USER_HOUSE_SUBMIT for the same community and reports the outcome in a modal
 * dialog, going to MyVillageListActivity on success. Both requests reuse the token that
 * processLogic reads during onCreate.
 */
package info.jalnoria.aries.activity.myvillage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.model.myvillage.GetVillageInfoModel;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.List;

import okhttp3.Call;

/**
 * 功能： 申请加入小区页面
 */
public class AddToMyVillageActivity extends BaseActivity implements IConstants {


    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.addVillage_name)
    TextView mName;
    @BindView(R.id.addVillage_location)
    TextView mLocation;
    @BindView(R.id.addVillage_address)
    TextView mAddress;
    @BindView(R.id.addVillage_company)
    TextView mCompany;
    @BindView(R.id.addVillage_showReadme)
    TextView mShowReadme;
    @BindView(R.id.addVillage_addToVillage)
    Button mAddToVillage;

    private AddToMyVillageActivity act;

    /**
     * Read once in processLogic and reused by both the info and the submit request.
     */
    private String token;
    /**
     * Is 0 when the intent lacks the extra, and is then sent as 0 in both requests.
     */
    private int communityId;
    private String communityName;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1409, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_to_my_village);
        ButterKnife.bind(this);
        act = this;
        communityId = getIntent().getIntExtra("communityId", 0);
        communityName = getIntent().getStringExtra("communityName");
        initView();
        processLogic();
    }

    private void processLogic() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1410, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        token = (String) SPUtils.get(act, "token", "");
        // The info fetch runs right after the token is set, since the request carries it.
        connectNet1();
    }

    private void connectNet1() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1411, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // fastjson turns the model into the JSON string sent in the "param" form field next to the
        // token.
        GetVillageInfoModel model = new GetVillageInfoModel("OP_REQ_USER_HOUSE_INFO", communityId);
        String param = JSON.toJSONString(model);
        if (NetworkUtils.isAvailable(act)) {
            // Closed again by hidePDialog in both callbacks.
            showPDialog();
            OkHttpUtils.post()
                    .url("https://203.0.113.10/viewlife/user/userHouseInfoAction.action")
                    .addParams("param", param)
                    .addParams("token", token)
                    .build().execute(new StringCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onError(Call call, Exception e, int i) {
                    if (PatchProxy.proxy(new Object[]{call, e, new Integer(i)}, this, changeQuickRedirect, false, 1415, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    hidePDialog();
                    // A failed fetch only closes the dialog and logs; the detail views are left
                    // unfilled and no message is shown.
                    KLog.e(e.getMessage());
                }

                @Override
                public void onResponse(String s, int i) {
                    if (PatchProxy.proxy(new Object[]{s, new Integer(i)}, this, changeQuickRedirect, false, 1416, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    KLog.e(s);
                    List<JSONObject> json = JSONParse.GetInfoArray(act, s, "userHouseInfo");
                    // Only the first entry of "userHouseInfo" is used.
                    if (json.size() > 0) {
                        JSONObject jsonObject = json.get(0);
                        // Keys are read as the server names them: strAddrss fills the location
                        // view and strDetailAddress fills the address view.
                        String address = jsonObject.getString("strAddrss");
                        String cName = jsonObject.getString("strCompanyName");
                        String dAddress = jsonObject.getString("strDetailAddress");
                        mAddress.setText(dAddress);
                        mCompany.setText(cName);
                        mLocation.setText(address);
                    }
                    hidePDialog();
                }
            });
        } else {
            // Without a network nothing is sent and BaseActivity's network error is shown.
            showNetError(act);
        }

    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1412, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mTitle.setText("加入小区");
        // communityName is null if the caller left the extra out, and is shown as given.
        mName.setText(communityName);
    }

    @OnClick({R.id.id_include_head_goback, R.id.addVillage_addToVillage})
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1413, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.id_include_head_goback:
                finish();
                break;
            case R.id.addVillage_addToVillage:
                submitToAddToMyVillage();
                break;
        }
    }

    /**
     * Sends the join request for communityId and shows the server's verdict in a dialog the user
     * must acknowledge.
     */
    private void submitToAddToMyVillage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1414, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        GetVillageInfoModel model = new GetVillageInfoModel("OP_REQ_USER_HOUSE_SUBMIT", communityId);
        String param = JSON.toJSONString(model);
        if (NetworkUtils.isAvailable(act)) {
            // Custom progress text; hidePDialogMyMsg closes it in both callbacks.
            showPDialogMyMsg("等待加入...");
            OkHttpUtils.post()
                    .url("https://203.0.113.10/viewlife/user/userHouseSubmitAction.action")
                    .addParams("param", param)
                    .addParams("token", token)
                    .build().execute(new StringCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onError(Call call, Exception e, int i) {
                    if (PatchProxy.proxy(new Object[]{call, e, new Integer(i)}, this, changeQuickRedirect, false, 1417, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    hidePDialogMyMsg();
                    KLog.e(e.getMessage());
                }

                @Override
                public void onResponse(String s, int i) {
                    if (PatchProxy.proxy(new Object[]{s, new Integer(i)}, this, changeQuickRedirect, false, 1418, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    KLog.e(s);
                    final AlertDialog.Builder normalDialog = new AlertDialog.Builder(act);
                    normalDialog.setTitle("提示：");
                    // Not cancelable, so the dialog can only be left through its button.
                    normalDialog.setCancelable(false);
                    // Progress is hidden before the body is examined, so a blank body ends with no
                    // dialog at all.
                    hidePDialogMyMsg();
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject resultMap = JSONParse.GetResultMap(s);
                        // GetResultMap supplies the SUCCESS flag as a Boolean and, on failure, the
                        // text under ERROR.
                        boolean success = (Boolean) resultMap.get("SUCCESS");
                        if (success) {
                            normalDialog.setMessage("加入小区成功！");
                            normalDialog.setPositiveButton("好",
                                    new DialogInterface.OnClickListener() {
                                        public ChangeQuickRedirect changeQuickRedirect;
                                          @Override
                                          public void onClick(DialogInterface dialog, int which) {
                                              if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1419, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                                  return;
                                              }
                                                  Intent intent = new Intent(act, MyVillageListActivity.class);
                                                  // CLEAR_TOP: if the list screen is already in the
                                                  // back stack, the activities above it, this one
                                                  // included, are finished and that instance comes to
                                                  // the front.
                                                  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                  act.startActivity(intent);
                                                  dialog.dismiss();
                                              }
                                          });
                        } else {
                            // Example: an ERROR of "already joined" shows "加入失败.already joined",
                            // with no space after the period.
                            normalDialog.setMessage("加入失败." + (String) resultMap.get("ERROR"));
                            normalDialog.setPositiveButton("好",
                                    new DialogInterface.OnClickListener() {
                                        public ChangeQuickRedirect changeQuickRedirect;
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1420, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                                return;
                                            }
                                            // A failure only closes the dialog, so the user stays
                                            // on this screen and can submit again.
                                            dialog.dismiss();
                                        }
                                    });
                        }
                        normalDialog.show();
                    }
                }
            });
        } else {
            showNetError(act);
        }
    }

}
