/*
 * Shows the details of one payment bill chosen on the records list. init copies the bill number,
 * state and invoice URL from the launching Intent. initView sets the title and shows the invoice
 * link and badge only when the state matches a fixed label. processLogic then POSTs the bill
 * number with the stored token and fills the text views from the first entry of the
 * "payRecordsDetail" array. The LoadingLayout tracks the request as loading, success, empty, error
 * or no network. The call order in onCreate matters, because initView and processLogic both read
 * fields that init sets.
 */
package info.jalnoria.aries.activity.paymentRecords;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import info.jalnoria.aries.activity.CheckSavePictureActivity;
import info.jalnoria.aries.model.paymentRecords.PayRecordsDeleteModel;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.PerfectClickListener;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.StringBQUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.List;

import okhttp3.Call;

/**
 * 查看凭证
 */

public class ViewDocumentYesActivity extends BaseActivity implements IConstants {

    /**
     * Patch hook passed to every PatchProxy.proxy guard here; when a patch claims a call, the
     * method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.bill_num_tv)
    TextView mBillNumTv;
    @BindView(R.id.bill_date_tv)
    TextView mBillDateTv;
    @BindView(R.id.pay_category_tv)
    TextView mPayCategoryTv;
    @BindView(R.id.pay_detil_tv)
    TextView mPayDetilTv;
    @BindView(R.id.pay_money2_tv)
    TextView mPayMoney2Tv;
    @BindView(R.id.pay_type_tv)
    TextView mPayTypeTv;
    @BindView(R.id.pay_date_tv)
    TextView mPayDateTv;
    @BindView(R.id.auditor_tv)
    TextView mAuditorTv;
    @BindView(R.id.audit_date)
    TextView mAuditDate;

    @BindView(R.id.collection_img)
    ImageView mCollectionImg;
    @BindView(R.id.audit_view)
    RelativeLayout mAuditView;
    @BindView(R.id.loadingLayout)
    LoadingLayout mLoading;
    @BindView(R.id.tv_check_invoice_info)
    TextView tvCheckInvoiceInfo;

    @BindView(R.id.img_invoice_opened)
    ImageView img_invoice_opened;
    /**
     * Set in onCreate, before init and processLogic, so the callbacks can pass this activity as a
     * Context.
     */
    private ViewDocumentYesActivity act;
    /**
     * Holds the bill number that processLogic sends in the request.
     */
    private String strBillNo;
    /**
     * Holds the bill state that initView compares to decide whether the invoice link is visible.
     */
    private String strState;
    /**
     * Holds the address that the invoice link opens; when it is empty or null, the click does
     * nothing.
     */
    private String invoiceUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1743, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_document);
        ButterKnife.bind(this);
        act = this;

        // The spinner is shown before the detail request is issued, so it is visible while the
        // first call is in flight.
        mLoading.setStatus(LoadingLayout.Loading);

        // init must run first, because initView tests strState and processLogic sends strBillNo,
        // and both are read from the Intent there.
        init();
        initView();
        processLogic();
        // listen resets the spinner and issues the detail request once more through processLogic.
        listen();
    }

    private void listen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1744, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mLoading.setStatus(LoadingLayout.Loading);
        processLogic();
    }

    private void processLogic() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1745, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The token defaults to "" when none is stored and is sent as it is, without a check for
        // emptiness.
        String token = (String) SPUtils.get(act, "token", "");
        boolean available = NetworkUtils.isAvailable(act);
        if (available) {
            // The "param" value is the fastjson serialization of a PayRecordsDeleteModel that
            // carries the detail op code and the bill number taken from the Intent.
            final String jsonStr = JSON.toJSONString(new PayRecordsDeleteModel("OP_REQ_USER_PAYRECORDSDETAIL", strBillNo));
            OkHttpUtils.post()
                    .url("https://203.0.113.10/viewlife/user/userPayRecordsDetailAction.action")
                    .addParams("param", jsonStr)
                    .addParams("token", token)
                    .build()
                    .execute(new StringCallback() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onError(okhttp3.Call call, Exception e, int id) {
                            if (PatchProxy.proxy(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 1749, new Class[]{okhttp3.Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            // A transport failure shows the error view; the text fields keep their
                            // layout defaults.
                            mLoading.setStatus(LoadingLayout.Error);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (PatchProxy.proxy(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 1750, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            KLog.e(response);
                            // An empty body leaves the spinner in place with no status change.
                            if (!TextUtils.isEmpty(response)) {
                                final List<JSONObject> payRecordsDetail = JSONParse.GetInfoArray(act, response, "payRecordsDetail");
                                if (payRecordsDetail != null && payRecordsDetail.size() > 0) {
                                    mLoading.setStatus(LoadingLayout.Success);
                                    // Only the first element is read, and any further entries are
                                    // ignored.
                                    JSONObject object = payRecordsDetail.get(0);
                                    // This local shadows the strBillNo field; the displayed number
                                    // comes from the response, not from the Intent.
                                    String strBillNo = object.getString("strBillNo");
                                    String strFeeCategory = object.getString("strFeeCategory");
                                    float fTotalFee = object.getFloat("fTotalFee");
                                    String strFeeDetail = object.getString("strFeeDetail");
                                    String strBillDate = object.getString("strBillDate");
                                    String strPayDate = object.getString("strPayDate");
                                    String strPayWay = object.getString("strPayWay");
                                    mBillNumTv.setText(strBillNo);
                                    mBillDateTv.setText(strBillDate);
                                    mPayCategoryTv.setText(strFeeCategory);
                                    // The fee detail passes through StringBQUtils.qj2bj before
                                    // display, while every other field is shown as received.
                                    String xq = StringBQUtils.qj2bj(strFeeDetail);
                                    mPayDetilTv.setText(xq);
                                    // String.valueOf on a float always gives at least one decimal,
                                    // e.g. 128.5f shows "¥ 128.5" and 100f shows "¥ 100.0".
                                    mPayMoney2Tv.setText("¥ " + String.valueOf(fTotalFee));
                                    mPayTypeTv.setText(strPayWay);
                                    mPayDateTv.setText(strPayDate);
                                    // isChecked selects the layout: when true, the audit row, the
                                    // collected image, the auditor name and the check date appear;
                                    // when false, the no-payment image appears.
                                    boolean isChecked = object.getBoolean("isChecked");
                                    if (isChecked) {
                                        mAuditView.setVisibility(View.VISIBLE);
                                        mCollectionImg.setImageResource(R.mipmap.already_collection);
                                        String strUserName = object.getString("strUserName");
                                        String strCheckDate = object.getString("strCheckDate");
                                        mAuditorTv.setText("审核人员：" + strUserName);
                                        mAuditDate.setText(strCheckDate);
                                    } else {
                                        mCollectionImg.setImageResource(R.mipmap.no_payment);
                                        // INVISIBLE rather than GONE keeps the audit row's space,
                                        // so the surrounding layout does not shift.
                                        mAuditView.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    // A response without detail entries shows the empty view.
                                    mLoading.setStatus(LoadingLayout.Empty);
                                }

                            }
                        }
                    });
        } else {
            mLoading.setStatus(LoadingLayout.No_Network);
        }
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1746, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // getStringExtra returns null for an absent extra, so any of these three fields may be
        // null.
        strBillNo = getIntent().getStringExtra("strBillNo");
        strState = getIntent().getStringExtra("strState");
        invoiceUrl = getIntent().getStringExtra("invoiceUrl");
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1747, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mTitle.setText("查看凭证");
        // TextUtils.equals returns false for a null strState, so a missing state hides both the
        // link and the badge.
        if (TextUtils.equals("已开票", strState)) {
            tvCheckInvoiceInfo.setVisibility(View.VISIBLE);
            tvCheckInvoiceInfo.setText("查看发票信息");
            img_invoice_opened.setVisibility(View.VISIBLE);
            // setFlags replaces the paint's whole flag set with the underline flag alone.
            tvCheckInvoiceInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//填充下划线
        } else {
            tvCheckInvoiceInfo.setVisibility(View.GONE);
            img_invoice_opened.setVisibility(View.GONE);
        }
        //查看发票信息
        tvCheckInvoiceInfo.setOnClickListener(new PerfectClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNoDoubleClick(View view) {
                // The listener is attached in both branches, but while the view is GONE it cannot
                // be tapped.
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1751, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!TextUtils.isEmpty(invoiceUrl)) {
                    //打开发票图片
                    CheckSavePictureActivity.enterInTo(act, invoiceUrl);
                }
            }
        });
    }

    @OnClick(R.id.id_include_head_goback)
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1748, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the header back button is bound here, so any call closes the screen.
        finish();
    }
}
