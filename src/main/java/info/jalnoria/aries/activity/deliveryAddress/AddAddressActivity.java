/*
 * Lets the user fill in a delivery address and saves it to the server, either as a new address or
 * as an update of an existing one. onCreate picks the mode from the launching intent's flags. In
 * edit mode it fills the form from the JSON extra. The area is picked through a chain of three
 * list dialogs: province, then city, then community. The dialogs read the city list cached in App,
 * and this screen fetches that list when the cache is empty. save checks the form, posts either an
 * update or a save request, and on success returns to the address list.
 */
package info.jalnoria.aries.activity.deliveryAddress;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.App;
import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.bean.village.SelectVillageBean;
import info.jalnoria.aries.model.deliveryAddress.ReviseAddress;
import info.jalnoria.aries.model.deliveryAddress.UpdateAddress;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.login.WHelperUtil;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.toastUtil.MyToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 新增 / 编辑收货地址（flags 为 1 时编辑，地址 json 在 "toJSONString" 中）
 */
public class AddAddressActivity extends BaseActivity implements IConstants {
    @BindView(R.id.include_head_userinfo_right)
    TextView head_right;
    @BindView(R.id.include_head_userinfo_title)
    TextView head_title;
    @BindView(R.id.include_head_userinfo_goback)
    RelativeLayout head_goback;
    @BindView(R.id.add_address_name)
    TextView mName;
    @BindView(R.id.add_address_tel)
    TextView mTel;
    @BindView(R.id.add_address_selectVillage_et)
    TextView mSelectVillage_et;
    @BindView(R.id.address_detil)
    EditText mAddress_detil;

    /**
     * This is compared with the raw intent flags, not with an extra. A caller that starts this
     * screen with flags equal to 1 gets edit mode; any other value gets add mode.
     */
    private static final int FLAG_EDIT = 1;

    /**
     * Kept so the anonymous dialog listeners and HTTP callbacks can use this screen as their
     * Context.
     */
    private AddAddressActivity act;
    private int flags;
    /**
     * Server id of the address being edited. It is set only in edit mode and sent only with the
     * update request; in add mode it stays 0.
     */
    private int id;
    //省、市、小区
    private String province = "";
    private String city = "";
    private String county = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        ButterKnife.bind(this);
        act = this;
        flags = getIntent().getFlags();
        head_right.setText("保存");
        head_right.setTextColor(getResources().getColor(R.color.theme_color));
        if (flags == FLAG_EDIT) {
            head_title.setText("编辑收货地址");
            // Province, city and county are taken from the extra as they are. This lets save
            // resend the current area when the user does not pick a new one.
            JSONObject address = JSON.parseObject(getIntent().getStringExtra("toJSONString"));
            id = address.getIntValue("id");
            province = address.getString("strProvinceName");
            city = address.getString("strCityName");
            county = address.getString("strCountyName");
            mName.setText(address.getString("strUsername"));
            mTel.setText(address.getString("strTel"));
            // The area field shows the three parts joined with no separator. For example, province
            // A, city B and community C show as ABC.
            mSelectVillage_et.setText(province + city + county);
            mAddress_detil.setText(address.getString("strDetailAddress"));
        } else {
            head_title.setText("新增收货地址");
        }
    }

    @OnClick({R.id.include_head_userinfo_right, R.id.include_head_userinfo_goback,
            R.id.add_address_selectVillage_et, R.id.id_frame_address_img})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_head_userinfo_goback:
                finish();
                break;
            // The area text and the frame image open the same picker chain.
            case R.id.add_address_selectVillage_et:
            case R.id.id_frame_address_img:
                selectProvince();
                break;
            case R.id.include_head_userinfo_right:
                save();
                break;
        }
    }

    /**
     * 依次选择省、市、小区（首页加载的 getPCAAction 数据，首页还没加载时在这里请求）
     */
    private void selectProvince() {
        // The dialogs read the list cached in App. An empty cache triggers a fetch, and a
        // successful fetch calls back into this method.
        final List<SelectVillageBean> provinces = App.getCityDataList();
        if (provinces.isEmpty()) {
            loadCityData();
            return;
        }
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).getProvinceName();
        }
        // Item positions match list positions, so which indexes the chosen province directly.
        new AlertDialog.Builder(act).setTitle("选择省份").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectCity(provinces.get(which));
            }
        }).show();
    }

    /**
     * Fetches the province, city and community tree using the stored token, or an empty string if
     * there is none. A progress dialog covers the request, and both callbacks hide it.
     */
    private void loadCityData() {
        showPDialog();
        OkHttpUtils.get()
                .url("https://203.0.113.10/viewlife/user/getPCAAction.action")
                .addParams("token", (String) SPUtils.get(act, "token", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hidePDialog();
                        showServerError(act);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hidePDialog();
                        // A response without rspPCAModels, or with an empty array, is treated as
                        // no data. The user gets a toast and the cache stays empty, so the next
                        // tap fetches again.
                        String models = JSON.parseObject(response).getString("rspPCAModels");
                        List<SelectVillageBean> list = models == null ? null
                                : JSON.parseArray(models, SelectVillageBean.class);
                        if (list == null || list.isEmpty()) {
                            MyToastUtil.showCToast(act, "暂无城市数据，请稍后再试");
                            return;
                        }
                        // The list is copied into the App cache before the province dialog is
                        // reopened. The dialog then finds the cache filled and shows the choices
                        // instead of fetching again.
                        App.add2CityDataList(new ArrayList<>(list));
                        selectProvince();
                    }
                });
    }

    /**
     * Second step: shows the chosen province's cities. The province name is passed along because
     * nothing is stored until the last step.
     */
    private void selectCity(final SelectVillageBean provinceBean) {
        final List<SelectVillageBean.CitysBean> citys = provinceBean.getCitys();
        String[] names = new String[citys.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = citys.get(i).getCityName();
        }
        new AlertDialog.Builder(act).setTitle("选择城市").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectCommunity(provinceBean.getProvinceName(), citys.get(which));
            }
        }).show();
    }

    private void selectCommunity(final String provinceName, final SelectVillageBean.CitysBean cityBean) {
        final List<SelectVillageBean.CitysBean.CommunitysBean> communitys = cityBean.getCommunitys();
        String[] names = new String[communitys.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = communitys.get(i).getCommunityName();
        }
        new AlertDialog.Builder(act).setTitle("选择小区").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The fields change only here, all three together. Backing out of any earlier
                // dialog leaves the previous area untouched.
                province = provinceName;
                city = cityBean.getCityName();
                county = communitys.get(which).getCommunityName();
                mSelectVillage_et.setText(province + city + county);
            }
        }).show();
    }

    /**
     * Runs the checks in order: name, phone, community, detail, network. The first failing check
     * toasts and stops, and nothing is sent until all of them pass.
     */
    private void save() {
        String name = mName.getText().toString().trim();
        String tel = mTel.getText().toString().trim();
        String detail = mAddress_detil.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            MyToastUtil.showCToast(act, "请输入收货人姓名");
            return;
        }
        // The phone format rule lives in WHelperUtil.isMobileRight.
        if (!WHelperUtil.isMobileRight(act, tel)) {
            MyToastUtil.showCToast(act, "请输入正确的手机号码");
            return;
        }
        // county stays empty in add mode until a community is chosen; in edit mode it comes from
        // the extra.
        if (TextUtils.isEmpty(county)) {
            MyToastUtil.showCToast(act, "请选择所在小区");
            return;
        }
        if (TextUtils.isEmpty(detail)) {
            MyToastUtil.showCToast(act, "请输入详细地址");
            return;
        }
        if (!NetworkUtils.isAvailable(act)) {
            showNetError(act);
            return;
        }
        // The joined area is sent as its own field, next to the separate parts and the detail
        // text.
        String address = province + city + county;
        String param;
        String url;
        // Edit mode sends the update op code with the address id to URL_ADDRESSRevise. Add mode
        // sends the save op code, without an id, to URL_ADDRESKeep.
        if (flags == FLAG_EDIT) {
            param = JSON.toJSONString(new UpdateAddress("OP_REQ_USER_ADDRESSUPDATE", name, id, tel,
                    province, city, county, address, detail, ""));
            url = URL_ADDRESSRevise;
        } else {
            param = JSON.toJSONString(new ReviseAddress("OP_REQ_USER_ADDRESSSAVE", name, tel,
                    province, city, county, detail, address, ""));
            url = URL_ADDRESKeep;
        }
        showPDialog();
        OkHttpUtils.post().url(url)
                .addParams("param", param)
                .addParams("token", (String) SPUtils.get(act, "token", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hidePDialog();
                        KLog.e(e.getMessage());
                        showServerError(act);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(response);
                        hidePDialog();
                        // A null result map is handled as a server error. Otherwise the SUCCESS
                        // flag decides, and on failure the server's ERROR text is shown.
                        JSONObject map = JSONParse.GetResultMap(response);
                        if (map == null) {
                            showServerError(act);
                        } else if (map.getBooleanValue("SUCCESS")) {
                            MyToastUtil.showCToast(act, "保存成功！");
                            //回到地址列表并重新加载
                            Intent intent = new Intent(act, DeliveryAddressActivity.class);
                            // With CLEAR_TOP, if a DeliveryAddressActivity is already in the task,
                            // the screens above it are closed. The user lands on that list instead
                            // of stacking a second one, and finish closes this screen either way.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            MyToastUtil.showCToast(act, map.getString("ERROR"));
                        }
                    }
                });
    }
}
