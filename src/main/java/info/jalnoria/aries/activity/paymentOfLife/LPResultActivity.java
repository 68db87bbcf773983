/*
 * Shows the outcome of the payment named by the billNo extra, polling the result endpoint once a
 * second and refreshing amount, time, type and status on each reply. init starts that Timer and,
 * when the network is available, a 30-second TimeCount whose ticks show the remaining wait in mTv.
 * A status of 80 or more stops the Timer and calls TimeCount.onFinish, which hides the waiting
 * row. Lower statuses keep polling under a processing notice until the countdown's own onFinish
 * cancels the Timer. Back navigation, from the header or the back key, returns to
 * PaymentOfLifeActivity with CLEAR_TOP, and onDestroy stops both timers.
 */
package info.jalnoria.aries.activity.paymentOfLife;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.Tutils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class LPResultActivity extends BaseActivity implements IConstants{
    /**
     * Hook field read by the PatchProxy.proxy guards. A supported result skips the body of the
     * guarded method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.include_head_userinfo_title)TextView mTitle;
    @BindView(R.id.include_head_userinfo_right)TextView mRight;
    @BindView(R.id.lpres_date) TextView mDate;
    @BindView(R.id.lpres_realPay) TextView mRealPay;
    @BindView(R.id.lpres_status) TextView mStatus;
    @BindView(R.id.lpres_failed) TextView mFailedtv;
    @BindView(R.id.lpres_payAmount) TextView mPayAmount;
    @BindView(R.id.lpres_payType) TextView mPayType;
    @BindView(R.id.lpresult_tv) TextView mTv;
    @BindView(R.id.lpresult_ll) LinearLayout mLinearLayout;
    @BindView(R.id.lpresult_warning_ll) LinearLayout mWarningll;

    private LPResultActivity act;
    /**
     * Read once in init and sent with every poll.
     */
    private String billNo2;
    /**
     * Polling timer, cancelled by a final status, by TimeCount.onFinish or by onDestroy.
     */
    private Timer timer;
    /**
     * Stays null when the network was unavailable in init, so each use checks for null first.
     */
    private TimeCount timeCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1634, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lpresult);
        ButterKnife.bind(this);
        act = this;
        // The titles are set before init starts polling. The first poll fires with no delay.
        initView();
        init();
    }

    private void processLogic() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1635, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The network is checked on every tick, so while it is down each tick calls showNetError
        // instead of posting.
        if (NetworkUtils.isAvailable(act)){
            // Posts billNo2 as a form parameter and hands the reply to the callback below.
            OkHttpUtils.post().url("https://pay.service.example:8088/pay/api/presult")
                    .addParams("billNo", billNo2)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (PatchProxy.proxy(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 1641, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A failed request only shows the exception message. The timer keeps running,
                    // so the next tick tries again.
                    showErrorToast(act,e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    if (PatchProxy.proxy(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 1642, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        String errorCode = jsonObject.getString("errorCode");
                        String errorInfo = jsonObject.getString("errorInfo");
                        KLog.e(response);
                        String payAmount = jsonObject.getString("payAmount");
                        // The status string is parsed to an int so it can be compared with 80. For
                        // example, "90" becomes 90.
                        int payStatus = Integer.parseInt(jsonObject.getString("payStatus"));
                        String payType = jsonObject.getString("payType");
                        String buyerPayAmount = jsonObject.getString("buyerPayAmount");
                        String gmtPayment = jsonObject.getString("gmtPayment");
                        String payStatusDesc = jsonObject.getString("payStatusDesc");
                        String failedTips = jsonObject.getString("failedTips");
                        KLog.e("===" + buyerPayAmount + "???" + payStatus);
                        // buyerPayAmount is shown exactly as received, while payAmount goes
                        // through Tutils.fenToYuan before it is displayed.
                        mRealPay.setText("¥" + buyerPayAmount);
                        mDate.setText(gmtPayment);
                        mStatus.setText(payStatusDesc);
                        mPayAmount.setText("¥"+Tutils.fenToYuan(payAmount));
                        mPayType.setText(payType);
                        // A status such as 90 counts as final: polling stops, and calling onFinish
                        // directly hides the waiting row at once.
                        if (payStatus >= 80) {//订单支付结果
                            timer.cancel();
                            if (timeCount != null) {
                                timeCount.onFinish();
                            }
                            KLog.e("===status"+payStatus);
                            // A non-empty failedTips is shown with a leading "*". Otherwise the
                            // warning row is hidden.
                            if (!TextUtils.isEmpty(failedTips)){
                                mWarningll.setVisibility(View.VISIBLE);
                                mFailedtv.setText("*"+failedTips);
                            }else {
                                mWarningll.setVisibility(View.GONE);
                            }
                        }else if (payStatus < 80){//订单正在处理
                            mWarningll.setVisibility(View.VISIBLE);
                            mFailedtv.setText("*正在递交缴费请求，请稍后去缴费记录查询，谢谢！");
                        }
                    }
                }
            });

        }else {
            showNetError(act);
        }

    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1636, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // billNo is read before the timer starts so that the first tick already has it.
        billNo2 = getIntent().getStringExtra("billNo");

        timer = new Timer();
        // Zero delay and a 1000 ms period, so processLogic runs on the Timer's thread at once and
        // then every second.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1643, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                processLogic();
            }
        },0,1000);

        if (NetworkUtils.isAvailable(act)){
            // 30000 ms in total with 1000 ms ticks, so about thirty onTick calls before onFinish.
            timeCount = new TimeCount(30000,1000);
            timeCount.start();
        }
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        // Both timers are stopped so that neither polling nor countdown callbacks continue after
        // the activity is destroyed.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1637, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mTitle.setText("缴费结果");
        mRight.setText("缴费记录");
    }

    @OnClick({R.id.include_head_userinfo_goback, R.id.include_head_userinfo_right})
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1638, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()){
            case R.id.include_head_userinfo_right:
                Intent intent = new Intent(act, LPPayRecordsActivity.class);
                startActivity(intent);
                // Finishing after opening the records screen means going back from records does
                // not return here.
                finish();
                break;
            case R.id.include_head_userinfo_goback:
                backToPayOfLife();
                break;
        }

    }

    private void backToPayOfLife() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1639, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(act, PaymentOfLifeActivity.class);
        // CLEAR_TOP finishes any activities above an existing PaymentOfLifeActivity in the task,
        // including this one. This method never calls finish itself.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same hook as elsewhere, except this one can supply the boolean result the method
        // returns.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 1640, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The back key is consumed by returning true, so the default back handling never runs.
        // Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToPayOfLife();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class TimeCount extends CountDownTimer {
        /**
         * @param millisInFuture 总共的时长，millis为单位
         * @param countDownInterval 为时间间隔，millis为单位
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时器计数时触发
            if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 1644, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // For example, with 29500 ms left, integer division gives 29 and the text reads
            // "…剩余29秒".
            mTv.setText("正在递交缴费请求，最长等待时间剩余"+millisUntilFinished/1000+"秒");
        }

        @Override
        public void onFinish() {//计时完毕时触发
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1645, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Runs when the 30 seconds run out and also when processLogic calls it for a final
            // status. Either way it hides the waiting row and stops polling.
            mLinearLayout.setVisibility(View.GONE);
            timer.cancel();
        }
    }

}
