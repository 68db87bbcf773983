/*
 * Looks up a utility bill from an account number the user types or scans, then opens the payment
 * screen with the bill number the server returns. onCreate reads the company config, edit mode and
 * payment type from the launching intent, then initFilter and initView set up the amount filter,
 * icon, hints and the optional amount row. The next button runs goToNext, which builds queryInput1
 * and queryInput2 into fields, validates them and checks the network before getNetData posts them.
 * The scan button requests camera permission, and a granted request starts the scanner, whose
 * barcode fills the account field in onActivityResult. Each method first offers its call to
 * PatchProxy and returns early when the proxy reports it as handled.
 */
package info.jalnoria.aries.activity.paymentOfLife;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.socks.library.KLog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.model.LivingPayment.LPCompany;
import info.jalnoria.aries.model.LivingPayment.ResSubList;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.scan.CommonScanActivity;
import info.jalnoria.aries.utils.input_infilter.CashierInputFilter;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.permission.PermissionTipsDialog;
import info.jalnoria.aries.utils.permission.PermissionsConfig;
import info.jalnoria.aries.utils.toastUtil.MyToastUtil;

import java.math.BigDecimal;
import java.util.List;

import okhttp3.Call;

/**
 * 生活缴费 -- 输入户号查询账单
 */
public class WaterFeeActivity extends BaseActivity implements IConstants {
    /**
     * Each method, and each anonymous callback through its own field of the same name, passes this
     * to PatchProxy.proxy and skips its own body when the result is supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.include_head_userinfo_title)
    TextView mTitle;
    @BindView(R.id.include_head_userinfo_right)
    TextView mRight;
    @BindView(R.id.water_company)
    TextView mCompany;
    @BindView(R.id.water_name)
    TextView mName;
    /**
     * Account number field, filled by hand or by a scanned barcode and read by goToNext as
     * queryInput1.
     */
    @BindView(R.id.water_hint)
    EditText mHint;
    @BindView(R.id.typeImg)
    ImageView mImgType;
    /**
     * 输入账单金额区域
     */
    @BindView(R.id.water_pAmount_rl)
    RelativeLayout mPayAmountView;
    /**
     * Bill amount field, restricted by CashierInputFilter and made visible only in edit mode 1
     * when the company's second input is the input box.
     */
    @BindView(R.id.water_pAmount_hint)
    EditText mPayAmountEt;

    /**
     * Passed to startActivityForResult for the scanner; onActivityResult does not compare against
     * it.
     */
    private int Request_Scan_Code = 0;
    /**
     * Result code the scanner's result must carry before its barcode is copied into the account
     * field.
     */
    private int RESULTOK = 111;
    /**
     * Holds this activity so the anonymous permission and HTTP callbacks, where this names the
     * callback, can start activities and show dialogs.
     */
    private WaterFeeActivity act;
    private LPCompany pCompany;
    private int editType;//0:不需要输入账单金额   1：需要输入账单金额
    private String errorCode = "";
    private String queryNoRes;//账单号
    /**
     * Parsed from the company's config in goToNext; as a field it keeps its previous value, 0 at
     * first, when the config gives none.
     */
    private int input1LenMax;
    private List<ResSubList> resSubLists;
    /**
     * 缴费类型 1:水 2:电 3:燃气 其他:供热
     */
    private int lifePayType;
    /**
     * 缴费机构代码
     */
    private String companyId;
    private String companyName;
    /**
     * 户号/缴费金额
     */
    private String queryInput1;
    /**
     * 账单号/金额
     */
    private String queryInput2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the patch proxy handles the call, the whole setup below is skipped.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1712, new Class[]{Bundle.class}, void.class).isSupported)
            return;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_fee);
        ButterKnife.bind(this);
        act = this;
        /**
         * 获取传过来的值   LPCompany  机构列表    EditType： 1 ，输入金额    0：不需要输入金额
         */
        pCompany = (LPCompany) getIntent().getSerializableExtra("pCompany");
        // Missing extras default to 0, so editType 0 means no amount entry and lifePayType 0 falls
        // to the heating icon.
        editType = getIntent().getIntExtra("EditType", 0);
        lifePayType = getIntent().getIntExtra("lifePayType", 0);

        initFilter();
        // initView reads pCompany, so the launching intent must carry a pCompany extra or this
        // throws a NullPointerException.
        initView(editType);
    }

    /**
     * 输入过滤
     */
    private void initFilter() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1713, new Class[]{}, void.class).isSupported)
            return;

        // 对输入的内容限制为金额
        InputFilter[] filters = {new CashierInputFilter()};
        mPayAmountEt.setFilters(filters);
    }

    private void initView(int editType) {
        if (PatchProxy.proxy(new Object[]{editType}, this, changeQuickRedirect, false, 1714, new Class[]{int.class}, void.class).isSupported)
            return;

        mTitle.setText("生活缴费");
        // 按缴费类型设置图标
        switch (lifePayType) {
            case 1://水
                mImgType.setImageResource(R.mipmap.life_water);
                break;

            case 2://电
                mImgType.setImageResource(R.mipmap.life_light);
                break;

            case 3://燃气
                mImgType.setImageResource(R.mipmap.life_gas);
                break;

            default://供热
                mImgType.setImageResource(R.mipmap.life_heat);
                break;
        }

        String queryInput1Desc = pCompany.getQueryInput1Desc();
        companyName = pCompany.getCompanyName();
        mCompany.setText(companyName);
        mHint.setHint(queryInput1Desc);

        String queryInput2Type = pCompany.getQueryInput2Type();
        // With a dropdown second input the amount row stays hidden and goToNext derives
        // queryInput2 from the account length instead.
        if (editType == 1) {

            // 需要输入账单金额的缴费机构
            if ("输入框".equals(queryInput2Type)) {
                mPayAmountView.setVisibility(View.VISIBLE);
                mPayAmountEt.setHint("请输入账单金额（单位：元）");
            }
        }
    }

    @OnClick({2131297073, 2131297074, 2131297984, 2131297988})
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1715, new Class[]{View.class}, void.class).isSupported)
            return;

        // Only the next, scan and back ids have branches; any other clicked id does nothing.
        switch (view.getId()) {
            // 下一步按钮
            case R.id.water_next:
                goToNext();
                break;

            // 扫码辅助
            case R.id.water_scan:
                scan_code();
                break;

            // 返回按钮
            case R.id.include_head_userinfo_goback:
                finish(); // 左上角返回功能
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1716, new Class[]{}, void.class).isSupported)
            return;

        super.onBackPressed();
    }

    /**
     * 扫码 -- 权限
     */
    private void scan_code() {
        // Request code 100 tags this permission request, and both callbacks check it before
        // starting the scanner or showing the denial notice.
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1717, new Class[]{}, void.class).isSupported)
            return;

        // 申请权限。
        AndPermission.with(act)
                .requestCode(100)
                .permission(
                        PermissionsConfig.CAMERA
                )
                .rationale(new RationaleListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        if (PatchProxy.proxy(new Object[]{requestCode, rationale}, this, changeQuickRedirect, false, 1723, new Class[]{int.class, Rationale.class}, void.class).isSupported) {
                            return;
                        }
                        PermissionTipsDialog
                                .getDefault()
                                .showRationalePermission(rationale, act);
                    }
                }).callback(new PermissionListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                if (PatchProxy.proxy(new Object[]{requestCode, grantedPermissions}, this, changeQuickRedirect, false, 1721, new Class[]{int.class, List.class}, void.class).isSupported) {
                    return;
                }
                // 权限申请成功的回调函数。
                if (AndPermission.hasPermission(act, grantedPermissions)) {
                    if (requestCode == 100) {
                        Intent intent = new Intent(act, CommonScanActivity.class);
                        intent.putExtra("ScanMode", 256);
                        // The barcode comes back through onActivityResult.
                        startActivityForResult(intent, Request_Scan_Code);
                    }
                } else {
                    PermissionTipsDialog
                            .getDefault()
                            .showNeverAskPermission(act);
                }
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                if (PatchProxy.proxy(new Object[]{requestCode, deniedPermissions}, this, changeQuickRedirect, false, 1722, new Class[]{int.class, List.class}, void.class).isSupported) {
                    return;
                }
                // 权限申请失败的回调函数。
                if (AndPermission.hasAlwaysDeniedPermission(act, deniedPermissions)) {
                    PermissionTipsDialog
                            .getDefault()
                            .showNeverAskPermission(act);

                } else if (requestCode == 100) {
                    showIncompleteAlertDialog(act, "拒绝拍照和使用存储权限，导致扫码不可使用！");
                }
            }
        }).start();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 1718, new Class[]{int.class, int.class, Intent.class}, void.class).isSupported)
            return;

        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is checked, and data is expected to be non-null with a barcode
        // extra, or getExtras throws.
        if (resultCode == RESULTOK) {
            String barCode = data.getExtras().getString("barCode");
            mHint.setText(barCode);
        }
    }

    private void goToNext() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1719, new Class[]{}, void.class).isSupported)
            return;

        // The progress dialog is shown first; every branch that does not reach getNetData hides
        // it, and getNetData's callbacks hide it otherwise.
        showPDialogtv();
        companyId = pCompany.getCompanyId();
        String queryInput2Type = pCompany.getQueryInput2Type();
        queryInput1 = mHint.getText().toString();
        int length = queryInput1.length();
        String queryInput1LenMax = pCompany.getQueryInput1LenMax();

        // A configured maximum of "10" sets input1LenMax to 10; an empty value leaves the earlier
        // value in place.
        if (!TextUtils.isEmpty(queryInput1LenMax)) {
            input1LenMax = Integer.parseInt(queryInput1LenMax);
        }

        // Reset on each tap so a value derived in an earlier attempt is never sent again.
        queryInput2 = "";
        if (editType == 0) {
            queryInput2 = "";
        }

        if (editType == 1) {
            /**
             * 根据  户号来查账 设为 1
             * 根据  账单号 查账  设为2
             * 传到网络上需要用
             */
            if ("下拉框".equals(queryInput2Type)) {
                // With input1LenMax 10, a 10-digit entry sends "1" (query by account) and an
                // 8-digit entry sends "2" (query by bill number); with input1LenMax still 0, any
                // entry sends "1".
                if (length >= input1LenMax) {
                    queryInput2 = "1";
                } else {
                    queryInput2 = "2";
                }
            } else if ("输入框".equals(queryInput2Type)) {
                String amount = mPayAmountEt.getText().toString();
                if (!TextUtils.isEmpty(amount)) {
                    // 乘以100 添加小数点的位置 去除小数点
                    queryInput2 = String.valueOf(new BigDecimal(amount).movePointRight(2).intValue());
                }
            }
        }

        // The inputs are built before the network check, but the request is made only when a
        // network is available.
        if (NetworkUtils.isAvailable(act)) {

            if (editType == 1) {

                // Edit mode 1 also needs a non-empty queryInput2, so an empty amount or a second
                // input type that is neither box stops here with a toast.
                if (!TextUtils.isEmpty(queryInput1) && !TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(queryInput2)) {
                    getNetData();
                } else {
                    hidePDialogtv();
                    MyToastUtil.showNToast(act, "请填写完整信息");
                }
            } else if (editType == 0) {

                if (!TextUtils.isEmpty(queryInput1) && !TextUtils.isEmpty(companyId)) {
                    getNetData();
                } else {
                    hidePDialogtv();
                    MyToastUtil.showNToast(act, "请填写完整信息");
                }

            }
        } else {
            hidePDialogtv();
            showNetError(act);
        }

    }


    /**
     * 查询账单，成功后带着账单号进入支付页面
     */
    private void getNetData() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1720, new Class[]{}, void.class).isSupported)
            return;

        // Logs the three values exactly as they will be posted.
        KLog.e("queryInput1" + queryInput1 + "--" + companyId + "--" + queryInput2);

        // Form POST of the company id and both inputs; in edit mode 0 queryInput2 goes as an empty
        // string.
        OkHttpUtils
                .post()
                .url("https://pay.lifepay.example:8088/pay/api/query")
                .addParams("companyId", companyId)
                .addParams("queryInput1", queryInput1)
                .addParams("queryInput2", queryInput2)
                .build()
                .execute(new StringCallback() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (PatchProxy.proxy(new Object[]{call, e, id}, this, changeQuickRedirect, false, 1724, new Class[]{Call.class, Exception.class, int.class}, void.class).isSupported)
                            return;

                        // A failed request only hides the dialog and logs the message, so the user
                        // sees no error text.
                        hidePDialogtv();
                        KLog.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (PatchProxy.proxy(new Object[]{response, id}, this, changeQuickRedirect, false, 1725, new Class[]{String.class, int.class}, void.class).isSupported)
                            return;

                        KLog.e(response);
                        if (!TextUtils.isEmpty(response)) {
                            // The response is parsed as a JSON object, and its queryNo is passed
                            // with the account number and company name to LPPayActivity.
                            String queryNo = (String) JSON.parseObject(response).get("queryNo");
                            KLog.e(queryNo);
                            Intent intent = new Intent(act, LPPayActivity.class);
                            intent.putExtra("queryInput1", queryInput1);
                            intent.putExtra("companyName", companyName);
                            intent.putExtra("queryNo", queryNo);
                            act.startActivity(intent);
                        }
                        // Runs whether or not the response was empty, so an empty reply just
                        // closes the dialog without navigating.
                        hidePDialogtv();
                    }
                });
    }


}
