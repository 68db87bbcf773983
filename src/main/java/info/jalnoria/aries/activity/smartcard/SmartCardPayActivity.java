/*
 * Shows a payment screen for a smart card order and starts payment through the Alipay or WeChat
 * SDK. On creation it reads cardType and applyId from the intent, posts cardType to a payments
 * endpoint, shows the returned price and reveals the payment rows the server lists. Clicking a row
 * records the choice in PayTYPE. The pay button posts an order request, and its response hands
 * strPayParam to ali or wechat. Alipay results return through mHandler on the main thread, and
 * WeChat results arrive as a WxPayEvent2 through EventBus; success or a WeChat error opens
 * SmartCardRecordsActivity and closes this screen.
 */
package info.jalnoria.aries.activity.smartcard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.socks.library.KLog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.App;
import info.jalnoria.aries.PayResult;
import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.bean.LivingPayType;
import info.jalnoria.aries.event.WxPayEvent2;
import info.jalnoria.aries.jshandler.CommonOpenSDK;
import info.jalnoria.aries.jshandler.NewPayModel;
import info.jalnoria.aries.jshandler.SDToast;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmartCardPayActivity extends BaseActivity implements IConstants{
    //支付类型 1支付宝  2银联  3微信  4第二个支付宝选项
    private int PayTYPE = 0;
    private String mBillNo="";
    private  final String mMode="00";
    /**
     * Must equal the msg.what that the Alipay runnable sets (1), or handleMessage ignores the
     * result.
     */
    private static final int SDK_PAY_FLAG =1;
    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.tv_payamount)
    TextView mPayAmount;
    @BindView(R.id.rl_checkStand_ali2)
    RelativeLayout checkStandAli;
    @BindView(R.id.img_checkStand_aliImg2)
    ImageView mAliImg;
    @BindView(R.id.rl_checkStand_ali2_2)
    RelativeLayout checkStandAli_2;
    @BindView(R.id.img_checkStand_aliImg2_2)
    ImageView mAliImg_2;
    @BindView(R.id.checkStand_union2)
    RelativeLayout checkStandUnion;
    @BindView(R.id.rl_checkStand_wxpay)
    RelativeLayout checkStandWeChat;
    @BindView(R.id.img_checkStand_wxpayImg)
    ImageView mWeChatImg;
    @BindView(R.id.btn_immediately_pay)
    Button mPayButton;
    @BindView(R.id.checkStand_unionImg2)
    ImageView mUnionImg;
    private String cardType;
    private int applyId;
    /**
     * Holds this activity so the anonymous callbacks below can pass it as a Context, where this
     * would mean the callback itself.
     */
    private SmartCardPayActivity act;
    private List<LivingPayType> payTypes;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_card_pay);
        ButterKnife.bind(this);
        // Registration lets onWxPayThread receive WeChat results; onDestroy undoes it.
        EventBus.getDefault().register(this);
        act=this;
        cardType=getIntent().getStringExtra("cardType");
        // Defaults to 0 when the extra is absent, and that value is still sent as applyId in
        // getOrderInfo.
        applyId=getIntent().getIntExtra("applyId",0);
        // Runs after ButterKnife.bind, because the response callbacks write into the bound views.
        initView();
        initData();
        initListen();
    }

    private void initData() {
      // With no network no request is sent, so the amount text stays empty and the pay button can
      // never start an order.
      if (NetworkUtils.isAvailable(act)){
          showPDialog();
          OkHttpUtils.post().url("https://pay.service.example:8088/metroCard/payments")
                  .addParams("cardType",cardType)
                  .build()
                  .execute(new StringCallback() {
                      @Override
                      public void onError(Call call, Exception e, int id) {
                          KLog.e(e.getMessage());
                          hidePDialog();
                      }

                      @Override
                      public void onResponse(String response, int id) {
                          // The progress dialog is hidden in both callbacks, so a failed or odd
                          // response never leaves it on screen.
                          hidePDialog();
                          KLog.e(response);
                          if (!TextUtils.isEmpty(response)){
                              // A response that fails this check leaves the amount and all payment
                              // rows as they were.
                              if(isGoodJson(response)){
                                  JSONObject resultObject= JSON.parseObject(response);
                                  // Expects a shape such as
                                  // {"price":{"price":"20.00"},"payData":[{"name":"alipay","status":1}]},
                                  // which shows 20.00 and reveals the first Alipay row.
                                  JSONObject priceObject=resultObject.getJSONObject("price");
                                  JSONArray payDataArray=resultObject.getJSONArray("payData");
                                  String priceStr=priceObject.getString("price");
                                  mPayAmount.setText(priceStr);
                                  // The loop only ever makes rows visible; names other than alipay
                                  // and weixinpay are skipped.
                                  for (int i = 0; i <payDataArray.size() ; i++) {
                                      JSONObject temp=payDataArray.getJSONObject(i);
                                      String name=temp.getString("name");
                                      int status=temp.getIntValue("status");
                                      if (TextUtils.equals("alipay",name)){
                                          checkStandAli.setVisibility(View.VISIBLE);
                                      }
                                      if (TextUtils.equals("weixinpay",name)){
                                            checkStandWeChat.setVisibility(View.VISIBLE);
                                      }
                                  }
                              }
                          }
                      }
                  });
      }else {
          showNetError(act);
      }

    }

    private void initView() {
        mTitle.setText("智能一卡通支付");
    }

    @OnClick({R.id.id_include_head_goback, R.id.btn_immediately_pay,R.id.rl_checkStand_ali2_2,R.id.checkStand_union2, R.id.rl_checkStand_wxpay, R.id.rl_checkStand_ali2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_include_head_goback:finish();break;
            case R.id.btn_immediately_pay:
                // The amount is the price text filled in by initData, so the check also means the
                // payments response has arrived.
                String payamount = mPayAmount.getText().toString();
                if (PayTYPE != 0 && !TextUtils.isEmpty(payamount)) {
                    getOrderInfo();
                }
                break;
            case R.id.checkStand_union2:
                // Clearing every check image first leaves only the clicked row marked.
                restoreNormal();
                mUnionImg.setImageResource(R.mipmap.select_yes);
                PayTYPE = 2;
                break;
            case R.id.rl_checkStand_wxpay:
                restoreNormal();
                mWeChatImg.setImageResource(R.mipmap.select_yes);
                PayTYPE = 3;
                break;
            case R.id.rl_checkStand_ali2:
                restoreNormal();
                mAliImg.setImageResource(R.mipmap.select_yes);
                PayTYPE = 1;
                break;
            case R.id.rl_checkStand_ali2_2:
                restoreNormal();
                mAliImg_2.setImageResource(R.mipmap.select_yes);
                PayTYPE = 4;
                break;
        }
    }

    private void getOrderInfo() {
        showPDialog();
        // Reads the stored user id, or 0 if none is stored.
        int userId= (int) SPUtils.get(act,"userId",0);
        String paytype="";
        // Only choices 1 and 3 get a name; for 2 or 4 an empty payType is sent, and the success
        // branch below starts no SDK.
        if (PayTYPE==1){
            paytype="alipay";
        }
        if (PayTYPE==3){
            paytype="weixinpay";
        }
       OkHttpUtils.post().url("https://pay.service.example:8088/metroCard/pay")
               .addParams("userId",userId+"")
               .addParams("applyId",applyId+"")
               .addParams("payType",paytype)
               .addParams("payAmount",mPayAmount.getText().toString())
               .build().execute(new StringCallback() {
           @Override
           public void onError(Call call, Exception e, int id) {
            KLog.e(e.getMessage());
               hidePDialog();
           }

           @Override
           public void onResponse(String response, int id) {
                 KLog.e(response);
               hidePDialog();
               if (!TextUtils.isEmpty(response)){
                   KLog.e(response);
                   JSONObject resultObject = JSON.parseObject(response);
                   // Only an empty or absent errorCode leads on to resultMap; otherwise the
                   // response ends with no message shown.
                   String errorCode=resultObject.getString("errorCode");
                   String sn=resultObject.getString("sn");
                  if (TextUtils.isEmpty(errorCode)){
                      JSONObject resultMap=resultObject.getJSONObject("resultMap");
                       // A false SUCCESS shows the server's ERROR text as a toast instead of
                       // starting a payment.
                       boolean SUCCESS=resultMap.getBoolean("SUCCESS");
                       if (SUCCESS){
                           JSONObject jsonV=resultMap.getJSONObject("param");
                           String strPayParam=jsonV.getString("strPayParam");
                           KLog.e("55==--"+strPayParam);
                           // The same PayTYPE that chose payType picks the SDK, so the parameters
                           // reach the matching client.
                           if (PayTYPE==1){
                               ali(strPayParam);
                           } else if (PayTYPE==3){
                               wechat(strPayParam);
                           }
                       }else {
                           String ERROR=resultMap.getString("ERROR");
                           showErrorToast(act,ERROR);
                       }
                  }
               }

           }
       });
    }

    /**
     * Puts every payment row back to the unselected image before one is marked.
     */
    private void restoreNormal() {
        mUnionImg.setImageResource(R.mipmap.select_no);
        mAliImg.setImageResource(R.mipmap.select_no);
        mAliImg_2.setImageResource(R.mipmap.select_no);
        mWeChatImg.setImageResource(R.mipmap.select_no);
    }
    /**
     * Registers the WeChat app id on each call, then copies the fields of the server's JSON into a
     * NewPayModel with an empty tn and passes it on. The result does not come back here but
     * through onWxPayThread.
     */
    private void wechat(String strv) {
        IWXAPI api= WXAPIFactory.createWXAPI(this,null);
        api.registerApp(App.getInstance().getResources().getString(R.string.wx_app_id));
        KLog.e(strv+"微信数据");
        JSONObject payObject=JSON.parseObject(strv);
        // The server's keys differ from the setters: nonce_str feeds setNoncestr and packages
        // feeds setPackages.
        String noncestr=payObject.getString("nonce_str");
        String sign=payObject.getString("sign");
        String partnerid=payObject.getString("partnerid");
        String prepayid=payObject.getString("prepayid");

        String packages=payObject.getString("packages");
        String timestamp=payObject.getString("timestamp");
            NewPayModel newPayModel=new NewPayModel();
            newPayModel.setNoncestr(noncestr);
            newPayModel.setPackages(packages);
            newPayModel.setPartnerid(partnerid);
            newPayModel.setPrepayid(prepayid);
            newPayModel.setTimestamp(timestamp);
            newPayModel.setSign(sign);
            newPayModel.setTn("");
            CommonOpenSDK.payWxapp(newPayModel,SmartCardPayActivity.this);

    }
    //调起支付宝支付
    private void ali(String alipayinfo) {
       // Captured by the runnable below, which runs on another thread.
       final String orderInfo=alipayinfo;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(act);
                // payV2 returns only when the Alipay flow ends, which is why it runs on a worker
                // thread and not on the main thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                KLog.e("msp", result.toString());

                // The result map goes back through mHandler, which was created on the main thread,
                // so its handling can touch the UI and start activities.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * The no-argument Handler is bound to the looper of the thread that creates the activity,
     * which is the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    KLog.e("resultStatus",resultStatus);
                    // Status 9000 counts as success and opens the records screen; 6001 returns
                    // with no message and the user stays here; any other status shows a failure
                    // toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        SDToast.showToast("支付宝支付成功");
                        Intent intent =new Intent(act,SmartCardRecordsActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        if (TextUtils.equals(resultStatus, "6001")) {
                            return ;
                        } else {
                            SDToast.showToast("支付宝支付失败");
                        }
                    }
                    break;
            }
        }
    };

    /*
    * 微信支付结果处理
    */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayThread(WxPayEvent2 event2) {
        // Code 0 and code -1 both open the records screen and close this one, -2 only shows a
        // cancel toast, and any other code is ignored.
        switch (event2.getCode()) {
            case 0:
                SDToast.showToast("微信支付成功");
                Intent intent =new Intent(act,SmartCardRecordsActivity.class);
                startActivity(intent);
                finish();
                break;

            case -1:
                SDToast.showToast("微信支付错误");
                intent =new Intent(act,SmartCardRecordsActivity.class);
                startActivity(intent);
                finish();

                break;

            case -2:
                SDToast.showToast("用户取消");
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this call EventBus would keep a reference to the destroyed activity and still
        // deliver events to it.
        EventBus.getDefault().unregister(this);
    }

    private void initListen() {

    }
}
