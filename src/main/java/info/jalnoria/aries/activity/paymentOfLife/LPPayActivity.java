/*
 * Fetches the unpaid bills for a query number passed in the launching Intent, lists them, and
 * sends the chosen bill on to SelectPayTypeActivity. init reads the extras and calls connectNet.
 * connectNet shows a progress dialog and, when the network is up, starts a Timer that posts the
 * query number once a second until a non-empty reply arrives. That reply either fills dataList and
 * a new list adapter, or shows the server's error text in a dialog that closes the screen. listen
 * stores the tapped row in selectPosition, which onClick reads when paying, and onDestroy stops
 * the Timer.
 */
package info.jalnoria.aries.activity.paymentOfLife;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.adapter.livingPayment.LPPayAdapter;
import info.jalnoria.aries.model.LivingPayment.ResSubList;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class LPPayActivity extends BaseActivity implements IConstants {
    /**
     * Hook field read by the PatchProxy.proxy calls in this class. When such a call reports
     * isSupported, the guarded method returns at once and its own body never runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.lppay_lv)
    ListView mListView;
    @BindView(R.id.pay2_size)
    TextView mSize;

    private LPPayActivity act;
    private Timer timer;
    /**
     * Bills from the last successful reply, in server order. The list is cleared and refilled on
     * each such reply and handed to the adapter. onClick reads it and does nothing while it is
     * empty.
     */
    List<ResSubList> dataList = new ArrayList<ResSubList>();
    /**
     * Index into dataList of the row last tapped. It stays 0 if the user never taps, so with
     * several bills the first one is paid by default.
     */
    private int selectPosition = 0;
    private String queryInput1;
    private String payAmount;
    private String customerName;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If the hook handles the call, the layout is never set and no views are bound.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1613, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2);
        // Views must be bound before init and initView run. initView writes mTitle, and the reply
        // handling started by init writes mSize and mListView.
        ButterKnife.bind(this);
        // Kept so the anonymous callbacks below can use the activity as a Context, since inside
        // them this is the callback object.
        act = this;
        init();
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1614, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mTitle.setText("生活缴费");

    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1615, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = getIntent();
        // Any missing extra arrives as null. Only queryNo is sent to the server; queryInput1 and
        // companyName only reach the adapter.
        String queryNo = intent.getStringExtra("queryNo");
        queryInput1 = intent.getStringExtra("queryInput1");
        String companyName = intent.getStringExtra("companyName");

        connectNet(queryNo, queryInput1, companyName);


    }

    private void connectNet(final String queryNo, final String queryInput, final String companyName) {
        if (PatchProxy.proxy(new Object[]{queryNo, queryInput, companyName}, this, changeQuickRedirect, false, 1616, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The dialog is shown before the network check so that both branches can hide it: the
        // no-network branch at once, the reply branch once a result or error has been handled.
        showPDialogtv();
        if (NetworkUtils.isAvailable(act)){
            // The Timer runs on its own thread with zero delay and a 1000 ms period. The first
            // request goes out immediately, then one each second until onResponse or onDestroy
            // cancels it.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                               @Override
                               public void run() {
                                   if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1619, new Class[0], Void.TYPE).isSupported) {
                                       return;
                                   }
                                   KLog.e("=1===" + queryNo);
                                   // With a null or empty queryNo no request is ever sent, so the
                                   // dialog stays up while the timer keeps ticking.
                                   if (!TextUtils.isEmpty(queryNo)) {
                                       KLog.e("====" + queryNo);
                                       // Each tick posts queryNo as a form parameter to the query
                                       // endpoint and hands the reply to the StringCallback below.
                                       OkHttpUtils.post().url("https://pay.service.example:8088/pay/api/qresult")
                                               .addParams("queryNo", queryNo).build()
                                               .execute(new StringCallback() {
                                                   @Override
                                                   public void onError(Call call, Exception e, int id) {
                                                       if (PatchProxy.proxy(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 1620, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                                           return;
                                                       }
                                                       // A failed request only hides the dialog and logs
                                                       // the message. The timer is not cancelled, so the
                                                       // next tick sends the request again.
                                                       hidePDialogtv();
                                                       KLog.e(e.getMessage());
                                                   }

                                                   @Override
                                                   public void onResponse(String response, int id) {
                                                       if (PatchProxy.proxy(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 1621, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                                           return;
                                                       }
                                                       KLog.e(response);
                                                       if (!TextUtils.isEmpty(response)) {
                                                           // The first non-empty reply stops the polling,
                                                           // whatever its error code turns out to be.
                                                           timer.cancel();
                                                           JSONObject jsonObject = JSON.parseObject(response);
                                                           String errorCode = (String) jsonObject.get("errorCode");//错误代码
                                                           String errorInfo = (String) jsonObject.get("errorInfo");//错误描述说明
                                                           String input1Label = jsonObject.getString("input1Label");
                                                           String customerLabel = jsonObject.getString("customerLabel");
                                                           KLog.e(errorCode);
                                                           // A missing or empty errorCode counts as success;
                                                           // any other value leads to the dialog that shows
                                                           // errorInfo.
                                                           if (TextUtils.isEmpty(errorCode)){//错误代码为空
                                                               JSONArray jsonArray = jsonObject.getJSONArray("resSubList");
                                                               KLog.e(jsonArray.toJSONString());
                                                               // Clearing first keeps entries from an earlier reply
                                                               // out of the list. Each element of resSubList is
                                                               // then mapped to a ResSubList and appended in order.
                                                               dataList.clear();
                                                               for (int i = 0; i < jsonArray.size(); i++) {
                                                                   ResSubList resSubList = jsonArray.getObject(i, ResSubList.class);
                                                                   KLog.e("--==" + resSubList.getPayAmount());
                                                                   dataList.add(resSubList);
                                                               }
                                                               // Three bills give "你有3笔欠费账单，请选择：". A list of 0 or 1
                                                               // entries takes the else branch with its fixed
                                                               // wording.
                                                               if (dataList.size() > 1) {
                                                                   mSize.setText("你有" + dataList.size() + "笔欠费账单，请选择：");
                                                               } else {
                                                                   mSize.setText("你有1笔欠费账单，请支付：");
                                                               }

                                                               // Each successful reply builds a new adapter from
                                                               // dataList, the query input, companyName and the two
                                                               // labels taken from the reply.
                                                               LPPayAdapter lpPayAdapter = new LPPayAdapter(dataList, queryInput,companyName,input1Label,customerLabel, act);
                                                               mListView.setAdapter(lpPayAdapter);
                                                               lpPayAdapter.notifyDataSetChanged();
                                                               hidePDialogtv();

                                                               // The row click listener is attached only once the
                                                               // adapter exists, because the listener drives that
                                                               // adapter's selection.
                                                               listen(lpPayAdapter);
                                                           }else {
                                                               hidePDialogtv();
                                                               // The dialog cannot be cancelled, so the user must
                                                               // press its button. That dismisses the dialog and
                                                               // finishes the activity, so an error reply always
                                                               // leaves this screen.
                                                               AlertDialog.Builder dialog = new AlertDialog.Builder(act);
                                                               dialog.setCancelable(false);
                                                               dialog.setTitle("提示：").setMessage(errorInfo)
                                                                       .setPositiveButton("好", new DialogInterface.OnClickListener(){
                                                                           @Override
                                                                           public void onClick(DialogInterface dialog, int which) {
                                                                               if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1622, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                                                                   return;
                                                                               }
                                                                               dialog.dismiss();
                                                                               finish();
                                                                           }
                                                                       }).show();
                                                           }
                                                          }
                                                   }
                                               });
                                   }
                               }
                           }
                    ,0,1000);
        }else {
            // Without a network no Timer is created, which is why onDestroy checks timer for null.
            hidePDialogtv();
            showNetError(act);
        }

    }

    private void listen(final LPPayAdapter lpPayAdapter) {
        if (PatchProxy.proxy(new Object[]{lpPayAdapter}, this, changeQuickRedirect, false, 1617, new Class[]{LPPayAdapter.class}, Void.TYPE).isSupported) {
            return;
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1623, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The adapter gets the tapped index so it can mark that row. Both notifications
                // make the list redraw its rows. selectPosition keeps the same index for onClick.
                lpPayAdapter.setSelectIndex(position);
                lpPayAdapter.notifyDataSetInvalidated();
                lpPayAdapter.notifyDataSetChanged();
                selectPosition = position;
            }
        });
    }

    /**
     * Handles the pay button and the back arrow in the header.
     */
    @OnClick({R.id.id_include_head_goback, R.id.pay2_pay})
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1618, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.pay2_pay:
                // Pressing pay before any bill has loaded, or when the reply held no bills, does
                // nothing.
                if (dataList.isEmpty()) {
                    break;
                }
                // With several bills the tapped row is used: tapping the third row sets
                // selectPosition to 2 and sends dataList.get(2). With a single bill, index 0 is
                // sent.
                if (dataList.size() > 1) {
                    ResSubList subList = dataList.get(selectPosition);
                    Intent intent = new Intent(act, SelectPayTypeActivity.class);
                    // Passing ResSubList as an extra compiles only if it is Serializable or
                    // Parcelable.
                    intent.putExtra("resSubList", subList);
                    startActivity(intent);
                } else {
                    ResSubList subList = dataList.get(0);
                    Intent intent = new Intent(act, SelectPayTypeActivity.class);
                    intent.putExtra("resSubList", subList);
                    startActivity(intent);
                }
                // Finishing after starting the next screen takes this one off the back stack.
                finish();
                break;
            case R.id.id_include_head_goback:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // timer is null when the network was unavailable. Cancelling it stops ticks that would
        // otherwise keep posting after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
