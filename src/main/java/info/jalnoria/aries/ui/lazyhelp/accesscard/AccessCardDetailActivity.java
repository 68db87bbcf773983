/*
 * Shows one access card, chosen by the card id in the starting intent, and lets the user report it
 * lost, activate it or switch it on and off. processLogic fetches the card with a GET. Each status
 * change posts the id and a new status code. Both replies replace accessCard and call
 * updateLayout, which fills the card header and shows exactly one of four panels chosen by the
 * status. Each request opens a progress dialog that every success and error path closes.
 */
package info.jalnoria.aries.ui.lazyhelp.accesscard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.AccessCard;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.GeneralPostRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.view.SwitchButton;

import java.util.HashMap;

@UseVolley
public class AccessCardDetailActivity extends BaseActivity implements SwitchButton.OnSwitchStateChangeListener {
    /**
     * Serves both as the intent extra name for the card id and as the request parameter name, so
     * both use the same "cardId" key.
     */
    public static final String EXTRA_KEY_CARD_ID = "cardId";

    private LinearLayout ll_page_title_back;
    private LinearLayout ll_page_title_help;

    private LinearLayout ll_card_layout;
    private LinearLayout ll_access_card_post_lost;
    private LinearLayout ll_normal_layout;
    private LinearLayout ll_invalid_layout;
    private LinearLayout ll_unactive_layout;
    private LinearLayout ll_locked_layout;

    private SwitchButton sbtn_card_status;
    private Button btn_active_card;
    private ImageView iv_accesscard_img;
    private TextView tv_accesscard_name;
    private TextView tv_accesscard_status;
    private TextView tv_accesscard_community;

    private DisplayImageOptions options;
    /**
     * Null until the first successful reply; updateLayout does nothing while it is null.
     */
    private AccessCard accessCard = null;

    /**
     * Read once in loadViewLayout and sent with every request.
     */
    private String cardId = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_page_title_back:
                finish();
                break;
            case R.id.ll_page_title_help:
                accessCardHelp();
                break;
            case R.id.ll_access_card_post_lost://挂失
                // Asks for confirmation first; only the positive button posts the lost status, and
                // the negative one just closes the dialog.
                new AlertDialog.Builder(mContext).setMessage("您确定要挂失此门禁卡?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AccessCardDetailActivity.this.postLossedCard();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                break;
            case R.id.btn_active_card:
                activeCard();
                break;
        }
    }

    private void accessCardHelp() {
        startActivity(new Intent(mContext, AccessCardHelpActivity.class));
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_access_card_detail);
        cardId = getIntent().getStringExtra(EXTRA_KEY_CARD_ID);
        // A missing or empty id closes the screen, since every request needs it.
        if (TextUtils.isEmpty(cardId)) {
            finish();
        }
    }

    @Override
    protected void findViewById() {
        ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
        ll_page_title_help = (LinearLayout) findViewById(R.id.ll_page_title_help);

        ll_card_layout = (LinearLayout) findViewById(R.id.ll_card_layout);
        ll_access_card_post_lost = (LinearLayout) findViewById(R.id.ll_access_card_post_lost);

        ll_normal_layout = (LinearLayout) findViewById(R.id.ll_normal_layout);
        ll_invalid_layout = (LinearLayout) findViewById(R.id.ll_invalid_layout);
        ll_unactive_layout = (LinearLayout) findViewById(R.id.ll_unactive_layout);
        ll_locked_layout = (LinearLayout) findViewById(R.id.ll_locked_layout);

        sbtn_card_status = (SwitchButton) findViewById(R.id.sbtn_card_status);
        btn_active_card = (Button) findViewById(R.id.btn_active_card);

        iv_accesscard_img = (ImageView) findViewById(R.id.iv_accesscard_img);
        tv_accesscard_name = (TextView) findViewById(R.id.tv_accesscard_name);
        tv_accesscard_status = (TextView) findViewById(R.id.tv_accesscard_status);
        tv_accesscard_community = (TextView) findViewById(R.id.tv_accesscard_community);

        // The default card image stands in while loading, on failure and for an empty URL; corners
        // are rounded with radius 10 and images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnFail(R.drawable.accesscard_default_img) //
                .showImageForEmptyUri(R.drawable.accesscard_default_img) //
                .showImageOnLoading(R.drawable.accesscard_default_img) //
                .displayer(new RoundedBitmapDisplayer(10)).build();
    }

    @Override
    protected void setListener() {
        ll_page_title_back.setOnClickListener(this);
        ll_page_title_help.setOnClickListener(this);
        ll_access_card_post_lost.setOnClickListener(this);
        // The status switch gets its listener in updateLayout rather than here, so it only reacts
        // after the card's state has been applied.
        btn_active_card.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        getCardInfoFromServer();
    }

    @Override
    protected boolean isCheckNetwork() {
        return false;
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    public void onSwitch(boolean state) {
        // User toggles map to status 7 when on and 6 when off.
        setCardEnable(state);
    }

    private void updateLayout() {
        if (accessCard != null) {
            tv_accesscard_name.setText(accessCard.getCardName());
            tv_accesscard_status.setText(accessCard.getCardStatusName());
            tv_accesscard_status.setTextColor(getResources().getColor(accessCard.getStatusColor()));
            tv_accesscard_community.setText(accessCard.getCommunity());
            ImageLoader.getInstance().displayImage(accessCard.getCardImg(), iv_accesscard_img, options);

            // All four status panels are hidden first so that only the one picked below stays
            // visible, even after a status change.
            ll_card_layout.setVisibility(View.VISIBLE);
            ll_locked_layout.setVisibility(View.GONE);
            ll_invalid_layout.setVisibility(View.GONE);
            ll_unactive_layout.setVisibility(View.GONE);
            ll_normal_layout.setVisibility(View.GONE);

            // Status 3 shows the activation panel, 4 the locked panel and 5 the invalid panel; any
            // other code shows the normal panel, with the switch on only for 7.
            switch (accessCard.getCardStatus()) {
                case 3:
                    ll_unactive_layout.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    ll_locked_layout.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    ll_invalid_layout.setVisibility(View.VISIBLE);
                    break;
                default:
                    // In this branch the switch state comes from the server; detaching the
                    // listener around setSwitchState keeps that value from being taken as a user
                    // toggle through onSwitch and posted back.
                    ll_normal_layout.setVisibility(View.VISIBLE);
                    // 注意：先将switch的监听器置空
                    sbtn_card_status.setOnSwitchStateChangeListener(null);
                    // 设置值
                    sbtn_card_status.setSwitchState(accessCard.getCardStatus() == 7 ? true : false);
                    // 重新为switch设置监听器
                    sbtn_card_status.setOnSwitchStateChangeListener(this);
                    break;
            }
        }
    }

    private void getCardInfoFromServer() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The card id is the only parameter of the lookup.
        params.put(EXTRA_KEY_CARD_ID, cardId);

        GeneralGetRequest gsgr = new GeneralGetRequest(mContext, NetConfig.ACCESS_IC_CARD, new Response.Listener<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                switch (response.getStatus()) {
                    case 200:
                        accessCard = JSONObject.parseObject(response.getData(), AccessCard.class);
                        updateLayout();
                        break;
                    default:
                        showToast(response.getMessage());
                        break;
                }
                // Closes the dialog opened by showPD below, for both the success and the
                // server-error status.
                dismissPD();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                showToast("获取数据失败,请稍后重试");
                dismissPD();
            }
        }, params);
        // The progress dialog is shown before the request is queued, so each callback has a dialog
        // to dismiss.
        showPD("获取信息中...");
        mQueue.add(gsgr);
    }

    private void setCardEnable(boolean enable) {
        if (enable) {
            // 7 is the enabled status and 6 the disabled one, matching how updateLayout turns the
            // switch on only for status 7.
            setCardStatus(7);
        } else {
            setCardStatus(6);
        }
    }

    private void activeCard() {
        // Activation uses the same status as switching the card on.
        setCardStatus(7);
    }

    /**
     * 挂失卡时 状态改为4，表示 冻结卡
     */
    private void postLossedCard() {
        setCardStatus(4);
    }

    private void setCardStatus(int status) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(EXTRA_KEY_CARD_ID, cardId);
        params.put("cardStatus", status + "");

        // POST callbacks receive the raw body, so it is parsed into GeneralResponse here, unlike
        // the GET path, which receives it already parsed.
        GeneralPostRequest gsgr = new GeneralPostRequest(this, NetConfig.ACCESS_IC_CARD, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                GeneralResponse resp = JSONObject.parseObject(response, GeneralResponse.class);
                switch (resp.getStatus()) {
                    case 200:
                        // On success the reply carries the updated card, which redraws the panels;
                        // for example, status 4 after a loss report switches to the locked panel.
                        accessCard = JSONObject.parseObject(resp.getData(), AccessCard.class);
                        updateLayout();
                        showToast("操作成功");
                        break;
                    default:
                        showToast(resp.getMessage());
                        break;
                }
                dismissPD();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissPD();
                showToast("网络错误,请稍后重试");
            }
        }, params);
        showPD("操作中...");
        mQueue.add(gsgr);
    }
}
