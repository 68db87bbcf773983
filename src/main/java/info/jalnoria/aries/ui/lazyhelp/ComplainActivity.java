/*
 * Lets the user type and submit a complaint to the server, and lists dialable contact numbers read
 * from a local CommonTelDao cache. processLogic reuses the cache when it holds rows and was
 * stamped less than a day ago; otherwise it downloads the numbers, replaces the stored rows and
 * stamps the time. Pull-to-refresh always downloads. Every load path, whether it succeeds or
 * fails, ends by sending WHAT_REFRUSH to the handler, which dismisses the progress dialog and
 * rebuilds the number rows from the cache. findViewById must run before setListener and
 * processLogic, because they use the views and the DAO it assigns.
 */
package info.jalnoria.aries.ui.lazyhelp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zsq.zsqpulltorefresh.PullToRefreshBase;
import com.zsq.zsqpulltorefresh.PullToRefreshScrollView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.CommonTelInfo;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.dao.CommonTelDao;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.GeneralPostRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.utils.SPField;

import java.util.HashMap;
import java.util.List;

/**
 * 投诉
 */
@UseVolley
public class ComplainActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    /**
     * Message code that every load path sends to the handler so it dismisses the progress dialog
     * and redraws the phone rows from the cache.
     */
    protected static final int WHAT_REFRUSH = 0;
    private Button btn_complain_commit;
    private EditText et_complain_msg;
    private LinearLayout ll_page_title_back;
    private LinearLayout ll_complain_phone_numbers;
    private TextView tv_complain_phone_annotation;
    private PullToRefreshScrollView ptrs_complain;
    /**
     * Local store of contact numbers: opened in findViewById, read by updatePhoneInfo, rewritten
     * after each successful download and closed in onDestroy.
     */
    private CommonTelDao ctd;

    @Override
    public void onClick(View view) {
        // Apart from the two fixed ids, every click comes from a phone row built in
        // updatePhoneInfo, so the default branch treats the view's tag as a number.
        switch (view.getId()) {
            case R.id.ll_page_title_back:
                // Hides the soft keyboard, which may still be open over the message field, before
                // the screen closes.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
                break;
            case R.id.btn_complain_commit:
                // Submission goes ahead only when checkInfo accepts the message; otherwise
                // checkInfo has already shown a toast.
                if (checkInfo()) {
                    this.onBDCountEvent("A00404");
                    commitInfo();
                }
                break;
            default:
                String telNum = (String) view.getTag();
                // ACTION_DIAL opens the dialer with the number filled in, and the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telNum));
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts the trimmed message for the user's community with type "1". The progress dialog shown
     * just before queueing is dismissed by whichever listener runs.
     */
    private void commitInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("community_id", "" + SPField.UserInfoSP.getCommunityId(mContext));
        params.put("type", "1");//留言类型  1投诉
        params.put("content", et_complain_msg.getText().toString().trim());
        GeneralPostRequest gsgr = new GeneralPostRequest(this, NetConfig.COMMIT_REPAIR_COMPLAIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Status 200 confirms and closes the screen. Any other status shows the server's
                // message and keeps the typed text, so the user can retry.
                GeneralResponse parseObject = JSONObject.parseObject(response, GeneralResponse.class);
                switch (parseObject.getStatus()) {
                    case 200:
                        showToast("您的投诉已提交");
                        finish();
                        break;
                    default:
                        showToast(parseObject.getMessage());
                        break;
                }
                dismissPD();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network failure the screen and the typed text stay, and only the error is
                // reported.
                dismissPD();
                showToast("网络错误,请稍后重试");
            }
        }, params);
        showPD("提交中...");
        mQueue.add(gsgr);
    }

    /**
     * Returns false and shows a toast when the message is empty after trimming, so a message of
     * only spaces is rejected the same way as an empty one.
     */
    private boolean checkInfo() {
        String msg = et_complain_msg.getText().toString().trim();
        boolean isOk = true;
        if (TextUtils.isEmpty(msg)) {
            isOk = false;
            showToast("您还没有填写留言");
        }
        return isOk;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_lazy_complain);
    }

    @Override
    protected void findViewById() {
        btn_complain_commit = (Button) findViewById(R.id.btn_complain_commit);
        ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
        ll_complain_phone_numbers = (LinearLayout) findViewById(R.id.ll_complain_phone_numbers);
        tv_complain_phone_annotation = (TextView) findViewById(R.id.tv_complain_phone_annotation);
        et_complain_msg = (EditText) findViewById(R.id.et_complain_msg);
        ptrs_complain = (PullToRefreshScrollView) findViewById(R.id.ptrs_complain);
        ctd = new CommonTelDao(this);
    }

    @Override
    protected void setListener() {
        btn_complain_commit.setOnClickListener(this);
        ll_page_title_back.setOnClickListener(this);
        ptrs_complain.setOnRefreshListener(this);
    }

    @Override
    protected void processLogic() {
        // Shows the progress dialog that the handler later dismisses on every path.
        showPD("");
        // The cache counts as fresh when it has rows and was stamped less than 86,400,000 ms (24
        // h) ago. For example, a stamp 23 hours old gives 82,800,000 and skips the network, while
        // an empty table always downloads.
        if (ctd.getSize() > 0 && System.currentTimeMillis() - SPField.DataInfo.getCommonTelLastUpdateTime(ComplainActivity.this) < (24 * 60 * 60 * 1000)) {
            handler.sendEmptyMessage(WHAT_REFRUSH);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("community_id", "" + SPField.UserInfoSP.getCommunityInfo(mContext).getCommunityId());
            GeneralGetRequest gsgr = new GeneralGetRequest(ComplainActivity.this, NetConfig.COMMUNITY_PHONES, new Response.Listener<GeneralResponse>() {
                @Override
                public void onResponse(GeneralResponse response) {
                    switch (response.getStatus()) {
                        case 200:
                            // The numbers are in the "list" field of the response data. Old rows
                            // are deleted before the insert, so the table holds only this
                            // download, and the time stamp is set only here, on status 200.
                            List<CommonTelInfo> list = JSONObject.parseArray(JSONObject.parseObject(response.getData()).getString("list"), CommonTelInfo.class);
                            ctd.deleteAll();
                            ctd.insertList(list);
                            SPField.DataInfo.setCommonTelLastUpdateTime(mContext, System.currentTimeMillis());
                            break;
                    }
                    // This runs for any status, so on a non-200 status the old rows stay and are
                    // shown again.
                    handler.sendEmptyMessage(WHAT_REFRUSH);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dismissPD();
                    showToast("网络错误,请稍后重试");
                    // After a failure the screen still falls back to whatever rows the cache
                    // holds.
                    handler.sendEmptyMessage(WHAT_REFRUSH);
                }
            }, params);
            mQueue.add(gsgr);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ctd.close();
    }

    @Override
    protected boolean isCheckNetwork() {
        return false;
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    /**
     * Handles only WHAT_REFRUSH and ignores any other message code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_REFRUSH:
                    dismissPD();
                    updatePhoneInfo();
                    break;
            }
        }
    };

    /**
     * Rebuilds the number rows from the cached entries of kind 1. Calling removeAllViews first
     * keeps repeated refreshes from stacking duplicate rows.
     */
    private void updatePhoneInfo() {
        ll_complain_phone_numbers.removeAllViews();
        List<CommonTelInfo> repairPhoneInfos = ctd.getInfo(1);
        // With no entries, both the list and its caption are hidden rather than shown empty.
        if (repairPhoneInfos.size() == 0) {
            ll_complain_phone_numbers.setVisibility(View.GONE);
            tv_complain_phone_annotation.setVisibility(View.GONE);
        } else {
            ll_complain_phone_numbers.setVisibility(View.VISIBLE);
            tv_complain_phone_annotation.setVisibility(View.VISIBLE);
            for (CommonTelInfo commonTelInfo : repairPhoneInfos) {
                View view = View.inflate(ComplainActivity.this, R.layout.repair_complain_tel_item, null);
                ((TextView) view.findViewById(R.id.tv_common_tel_name)).setText(commonTelInfo.getName());
                ((TextView) view.findViewById(R.id.tv_common_tel_annotation)).setText(commonTelInfo.getAnnotation());
                ((TextView) view.findViewById(R.id.tv_common_tel_num)).setText(commonTelInfo.getTelNum());
                // The tag carries the number that the default branch of onClick dials.
                view.setTag(commonTelInfo.getTelNum());
                view.setOnClickListener(this);
                ll_complain_phone_numbers.addView(view);
            }
            ll_complain_phone_numbers.invalidate();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
        this.onBDCountEvent("A00403");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("community_id", "" + SPField.UserInfoSP.getCommunityInfo(mContext).getCommunityId());
        GeneralGetRequest gsgr = new GeneralGetRequest(ComplainActivity.this, NetConfig.COMMUNITY_PHONES, new Response.Listener<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                switch (response.getStatus()) {
                    case 200:
                        List<CommonTelInfo> list = JSONObject.parseArray(JSONObject.parseObject(response.getData()).getString("list"), CommonTelInfo.class);
                        ctd.deleteAll();
                        ctd.insertList(list);
                        SPField.DataInfo.setCommonTelLastUpdateTime(mContext, System.currentTimeMillis());
                        break;
                }
                ptrs_complain.onRefreshComplete();
                handler.sendEmptyMessage(WHAT_REFRUSH);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissPD();
                showToast("网络错误,请稍后重试");
                ptrs_complain.onRefreshComplete();
                handler.sendEmptyMessage(WHAT_REFRUSH);
            }
        }, params);
        mQueue.add(gsgr);
    }
}
