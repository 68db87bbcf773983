/*
 * Shows a smart-card home screen as one list, filled from a single POST request whose JSON answer
 * becomes three kinds of rows: a header image row (view type 0), one row per card item (view type
 * 1), and a fixed purchase-tip row (view type 2). onCreate binds the views, then initView creates
 * the shared datas list and its adapter before initData starts the request. The response callback
 * appends to that same list and refreshes the adapter. Tapping a type-1 row highlights it and
 * clears the row tapped before.
 */
package info.jalnoria.aries.activity.smartcard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
import info.jalnoria.aries.adapter.smartcard.SmartCardIndexAdapter;
import info.jalnoria.aries.bean.smartcard.SmartCardMultiBean;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 智能一卡通首页
 */

public class SmartCardIndexActivity extends BaseActivity implements IConstants {
    /**
     * Every method first passes its arguments, this field and its own integer to PatchProxy.proxy,
     * and returns at once, skipping its body, when the result reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private SmartCardIndexActivity act;
    @BindView(R.id.id_include_head_title)
    TextView tvTitle;
    @BindView(R.id.lv_smartcard)
    ListView lv;
    private List<SmartCardMultiBean> datas;
    private SmartCardIndexAdapter adapter;
    /**
     * Set to true just before each use, so a tapped card row is always marked selected.
     */
    protected boolean isSelected;//当前项是否被勾选
    /**
     * Starts at 0, which after loading is the header row, so the first tap clears the header's
     * flag.
     */
    int lastSelected=0;//上次选中的微型项位置

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.proxy(new Object[]{savedInstanceState},this, changeQuickRedirect, false, 2153, new Class[]{Bundle.class},Void.TYPE).isSupported){
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_card_index_activity);
        // Binding must come before initView, which uses tvTitle and lv.
        ButterKnife.bind(this);
        act = this;
        // initView must run before initData so that datas and adapter exist when the response
        // arrives.
        initView();
        initData();
        initListen();

    }

    private void initListen() {
        if(PatchProxy.proxy(new Object[]{},this, changeQuickRedirect, false, 2154, new Class[]{},Void.TYPE).isSupported){
            return;
        }
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(PatchProxy.proxy(new Object[]{parent, view, position, id},this, changeQuickRedirect, false, 2159, new Class[]{AdapterView.class, View.class, int.class, long.class},Void.TYPE).isSupported){
                    return;
                }
                SmartCardMultiBean bean = datas.get(position);
                // Only card rows are selectable; taps on the header or tip row do nothing.
                // Example: tap row 2, then row 4: row 2 is cleared, row 4 is set, and lastSelected
                // becomes 4.
                if (bean.getViewType() == 1) {
                    isSelected = true;
                    datas.get(lastSelected).setSelected(false);//上次点击过的项目取消红色背景
                    bean.setSelected(isSelected);
                    lastSelected=position;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 请求数据
     */
    private void initData() {
        if(PatchProxy.proxy(new Object[]{},this, changeQuickRedirect, false, 2155, new Class[]{},Void.TYPE).isSupported){
            return;
        }
        getDataList();
    }

    /**
     * 获取智能一卡通首页数据
     */
    private void getDataList() {
        if(PatchProxy.proxy(new Object[]{},this, changeQuickRedirect, false, 2156, new Class[]{},Void.TYPE).isSupported){
            return;
        }
        // With no network no request is sent and the list stays empty.
        if (NetworkUtils.isAvailable(act)) {
            OkHttpUtils.post().url("https://pay.example:8088/metroCard/getMetroCard").build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if(PatchProxy.proxy(new Object[]{call, e, id},this, changeQuickRedirect, false, 2160, new Class[]{Call.class, Exception.class, int.class},Void.TYPE).isSupported){
                        return;
                    }
                    // Failures are only logged; the list is left unchanged.
                    KLog.e(e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    if(PatchProxy.proxy(new Object[]{response, id},this, changeQuickRedirect, false, 2161, new Class[]{String.class, int.class},Void.TYPE).isSupported){
                        return;
                    }
                    KLog.e(response);
                    // The body is parsed only when it is non-empty and passes the isGoodJson
                    // check; otherwise the screen stays empty.
                    if (!TextUtils.isEmpty(response) && isGoodJson(response)) {
                        JSONObject job = JSON.parseObject(response);
                        if (job != null) {
//								拿到顶部广告的图片
                            String img = job.getString("img");
                            SmartCardMultiBean smartCardMultiBean = new SmartCardMultiBean();
                            smartCardMultiBean.setImgUrlFirst(img);
                            smartCardMultiBean.setViewType(0);
                            // Index 0 keeps the header above every other row.
                            datas.add(0, smartCardMultiBean);
//								拿到微型信息
                            String metroCard = job.getString("metroCard");
                            if (!TextUtils.isEmpty(metroCard)) {
                                List<SmartCardMultiBean> microInfos = JSON.parseArray(metroCard, SmartCardMultiBean.class);
                                if (microInfos != null && microInfos.size() > 0) {
                                    // addAll stores the same object references, so setting the
                                    // view type in the loop below still reaches the items already
                                    // in datas.
                                    datas.addAll(microInfos);
                                    for (int i = 0; i < microInfos.size(); i++) {
                                        SmartCardMultiBean bean = microInfos.get(i);
                                        bean.setViewType(1);
                                    }
                                }
                            }
//								购买提示写死
                            SmartCardMultiBean sb = new SmartCardMultiBean();
                            sb.setLastBuyTips("购买提示：请去相应的管理处自行购买智能一卡通！");
                            sb.setViewType(2);
                            datas.add(sb);
                            // Needed so the ListView redraws with the rows just added.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        } else {
            showNetError(act);
        }
    }

    private void initView() {
        if(PatchProxy.proxy(new Object[]{},this, changeQuickRedirect, false, 2157, new Class[]{},Void.TYPE).isSupported){
            return;
        }
        tvTitle.setText(getResources().getString(R.string.smartcard_apply_title));
        // The adapter holds this same list, so later adds and selection changes show up after
        // notifyDataSetChanged.
        datas = new ArrayList<>();
        adapter = new SmartCardIndexAdapter(datas, act);
        lv.setAdapter(adapter);
    }

    @OnClick(R.id.id_include_head_goback)
    void onclick() {
        if(PatchProxy.proxy(new Object[]{},this, changeQuickRedirect, false, 2158, new Class[]{},Void.TYPE).isSupported){
            return;
        }
        // The back button in the header closes this screen.
        finish();
    }

}
