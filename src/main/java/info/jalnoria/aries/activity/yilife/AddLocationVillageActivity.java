/*
 * Lets the user pick a province and city, then a community in that city, and submit it to the
 * server as one of their communities, optionally marked as the default. The province and city list
 * and the community list arrive as JSON over HTTP. Background tasks flatten them into parallel
 * lists of names and ids, and these feed two-level option pickers. The tasks report completion to
 * the main thread through mHandler, whose messages set load flags and open the community picker.
 * When the launching intent's flags equal 2, the screen only shows a community passed in extras
 * and both pickers stay closed.
 */
package info.jalnoria.aries.activity.yilife;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.toastUtil.MyToastUtil;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 添加区域小区页面
 */
public class AddLocationVillageActivity extends BaseActivity implements IConstants {

    /**
     * Activity reference used as the context inside anonymous callbacks, where this would mean the
     * callback object.
     */
    private AddLocationVillageActivity act;
    @BindView(R.id.id_include_head_title)
    TextView mTitle;

    @BindView(R.id.set_default_village_img)
    ImageView mSelect_img;
    @BindView(R.id.add_village_area_tv)
    TextView mAreaTv;
    @BindView(R.id.add_village_village_tv)
    TextView mVillageTv;
    @BindView(R.id.id_addvillage_btn_confirm)
    Button mBtnConfirm;

    /**
     * Toggled by the default-community row and sent as status 1 or 0 when submitting.
     */
    private boolean isDefaultSelected = false;//默认不选中

    //传递过来的标志位
    private int flags;
    /*省市联动数据*/
    private ArrayList<String> options11Items = new ArrayList<String>();//省
    /**
     * Parallel to options11Items: entry i holds the city names of province i, and cityIdsItems12
     * entry i holds their ids at the same positions, so a picker selection (i, j) indexes all
     * three lists.
     */
    private ArrayList<ArrayList<String>> options12Items = new ArrayList<ArrayList<String>>();//市
    private ArrayList<ArrayList<Integer>> cityIdsItems12 = new ArrayList<ArrayList<Integer>>();//市id
    /**
     * Id of the city picked in the area picker; it stays 0 until a city is chosen, and the
     * community row will not load while it is 0.
     */
    private int cityIDs;//市id
    /**
     * Set from extras in display mode or by the area picker, and forwarded to
     * SelectVillageActivity after a successful submit.
     */
    private String provinceName;//省份名称
    /*是否已加载完11的数据*/
    private boolean isLoaded11 = false;

    /**
     * Flat lists of every community name and id across all groups, in group order, used by the
     * picker when no group names were collected.
     */
    private ArrayList<String> options23ItemsSingle = new ArrayList<String>();
    private ArrayList<Integer> communityIdsItems23Single = new ArrayList<Integer>();

    /**
     * Group names, and per group the community names and ids at matching positions; cleared and
     * rebuilt on each community load.
     */
    private ArrayList<String> options21Items = new ArrayList<String>();
    private ArrayList<ArrayList<String>> options22Items = new ArrayList<ArrayList<String>>();
    private ArrayList<ArrayList<Integer>> communityIdsItems22 = new ArrayList<ArrayList<Integer>>();

    /*是否已加载完21的数据*/
    private boolean isLoaded21 = false;
    /**
     * Set by the community task when the response list is null or empty, so the handler shows an
     * empty-data toast instead of a picker.
     */
    private boolean isViEmpty = false;

    /**
     * Chosen community id as text; null until one is picked or passed in, and the confirm button
     * rejects null or "0".
     */
    private String communityId;
    private String communityName;
    /**
     * Both messages are sent from background tasks and handled on the main thread by mHandler.
     */
    private static final int MSG_LOAD_SUCCESS11 = 2;//加载地址信息成功的消息
    private static final int MSG_LOAD_SUCCESS21 = 3;//加载小区信息成功的消息

    @Override
    public void onCreate(Bundle savedInstanceState) {//MARK: 根据传递过来的标志位，判断是展示已有小区还是正常的新增小区
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_location_village);
        ButterKnife.bind(this);
        act = this;

        initView();
        // The intent flags are read as a mode value; 2 selects the read-only display of an
        // existing community in processLogic.
        flags = getIntent().getFlags();

        processLogic();
    }

    private void processLogic() {
        // Display mode fills both labels from extras and fetches nothing, so communityId comes
        // straight from the caller and confirm can submit it unchanged.
        if (2 == flags) {
            communityId = getIntent().getStringExtra("communityId");
            communityName = getIntent().getStringExtra("communityName");
            provinceName = getIntent().getStringExtra("provinceName");
            String cityName = getIntent().getStringExtra("cityName");
            mAreaTv.setText(provinceName+ " " +cityName);
            mVillageTv.setText(communityName);
        } else if (NetworkUtils.isAvailable(act))
            getProvinceData();
        else
            showNetError(act);
    }

    private void getProvinceData() {

        showPDialog();

        // Token saved in shared preferences; the empty string when none is stored.
        String token = (String) SPUtils.get(act,"token","");

        OkHttpUtils
                .get()
                .url("https://203.0.113.10/viewlife/user/provinceCityListAction.action")
                .addParams("token",token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(e.getMessage());
                        hidePDialog();
                        showErrorToast(act,"城市数据请求发生错误!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(response);
                        // A reply that is empty or fails the JSON check ends the load here, so
                        // isLoaded11 stays false and the area picker keeps asking the user to
                        // wait.
                        if (TextUtils.isEmpty(response) || !isGoodJson(response)) {
                            hidePDialog();
                            showErrorToast(act,"城市数据请求发生错误!");
                            return;
                        }
                        // The progress dialog stays up on this path; MyAsyncTask hides it after
                        // parsing.
                        parseProvinceData(response);
                    }
                });
    }

    private void initView() {

        mTitle.setText("添加小区");
    }



    //MARK: 派发点击事件
    @OnClick({R.id.id_addvillage_btn_confirm, R.id.add_village_area_ll, R.id.add_village_village_ll, R.id.set_default_village_rl, R.id.id_include_head_goback})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_include_head_goback:
                finish();
                break;
            case R.id.id_addvillage_btn_confirm:
                // The constant is on the left so a null communityId yields false instead of
                // throwing, and the null test then catches it.
                if ("0".equalsIgnoreCase(communityId) || null == communityId)
                    MyToastUtil.showCToast(act, "请选择地区和小区！");
                else
                    toSubmitInfo();
                break;
            case R.id.add_village_area_ll:
                // In display mode both picker rows are inert, keeping the passed community.
                if (2 == flags)
                    return;
                if (isLoaded11) {
                    showCityPopWindow();
                } else {
                    showPDialog();
                    // When the province data is not yet marked loaded, wait one second, then open
                    // the picker only if a MSG_LOAD_SUCCESS11 is still queued in mHandler; once
                    // the handler has processed it hasMessages is false, so the user gets the wait
                    // toast and a second tap finds isLoaded11 true.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandler.hasMessages(MSG_LOAD_SUCCESS11)) {
                                hidePDialog();
                                showCityPopWindow();
                            } else {
                                hidePDialog();
                                showErrorToast(act,"请等待数据加载完毕！");
                            }
                        }
                    }, 1000);
                }
                break;
            case R.id.add_village_village_ll:
                if (flags == 2)
                    return;
                //弹出小区选择面板
                if (cityIDs != 0)
                    getVillageData();
                else {
                    // Reached when no city has been picked, or the picked city came with id 0.
                    showErrorToast(act,"暂无小区");
                }
                break;
            case R.id.set_default_village_rl:
                if (isDefaultSelected)
                    mSelect_img.setImageResource(R.mipmap.select_no);
                else
                    mSelect_img.setImageResource(R.mipmap.select_yes);
                // The image is switched from the old state before the flag flips, so each tap
                // keeps picture and flag in step.
                isDefaultSelected = !isDefaultSelected;
                break;
            default:
                break;
        }
    }

    private void toSubmitInfo() {
        String defaultComm = isDefaultSelected ? "1" : "0";
        KLog.e("communityId: " + communityId);
        // The JSON is built by hand with communityId unquoted, so id "57" with the default row
        // ticked gives {"status":1,"communityId":57}.
        String param = "{\"status\":" + defaultComm + ",\"communityId\":" + communityId + "}";
        String token = (String) SPUtils.get(act, "token", "");

        if (NetworkUtils.isAvailable(act)) {
            showPDialog();
            OkHttpUtils
                    .get()
                    .url("https://203.0.113.10/viewlife/user/fuzzyAddCommunityAction.action")
                    .addParams("param", param)
                    .addParams("token", token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e(e.getMessage());
                            hidePDialog();
                            showErrorToast(act,e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(response);
                            hidePDialog();
                            // Empty or malformed replies end silently here, the dialog having been
                            // hidden just above.
                            if (TextUtils.isEmpty(response) || !isGoodJson(response)) {
                                return;
                            }
                            JSONObject jsonObject = JSON.parseObject(response);
                            String flgStr = jsonObject.getString("flg");
                            //flgStr：返回值的标志，返回值1：添加小区成功；返回值0：添加小区失败
                            if ("1".equalsIgnoreCase(flgStr)) {
                                // The success dialog cannot be cancelled by back or outside taps;
                                // its button opens SelectVillageActivity with
                                // FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an
                                // existing instance of it, and passes the province name.
                                new AlertDialog.Builder(act)
                                        .setCancelable(false)
                                        .setTitle("提示：")
                                        .setMessage("添加小区成功！")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                Intent intent = new Intent(act, SelectVillageActivity.class);
                                                intent.putExtra("provinceName", provinceName);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                act.startActivity(intent);
                                            }
                                        })
                                        .show();
                            } else if ("0".equalsIgnoreCase(flgStr)) {
                                showIncompleteAlertDialog(act,"添加小区失败！");
                            } else{
                                // Any other flag value is shown as the alert text itself.
                                showIncompleteAlertDialog(act,flgStr);
                            }
                        }
                    });
        } else {
            showNetError(act);
        }
    }

    /**
     * Runs on the main thread, so background tasks post here instead of touching views or dialogs
     * directly.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_SUCCESS11:
                    isLoaded11 = true;
                    break;
                // The community picker opens from here, after the task's delayed message, instead
                // of from the task's onPostExecute.
                case MSG_LOAD_SUCCESS21:
                    isLoaded21 = true;
                    hidePDialog();
                    if (isViEmpty){
                        showErrorToast(act,"抱歉，小区数据为空！");
                    }else{
                        showVillagePopWindow();
                    }
                    break;
            }
        }
    };


    /**
     * Sends the picked city id as a JSON param; the grouped community list in the reply is parsed
     * off the main thread.
     */
    private void getVillageData() {
        //获取小区信息
        String param = "{\"cityId\":" + cityIDs + "}";
        String token = (String) SPUtils.get(act, "token", "");

        if (NetworkUtils.isAvailable(act)) {
            showPDialog();
            OkHttpUtils
                    .get()
                    .url("https://203.0.113.10/viewlife/user/userGetCommunityListAction.action")
                    .addParams("param", param)
                    .addParams("token", token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e(e.getMessage());
                            hidePDialog();
                            showErrorToast(act,e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(response);
                            // Unlike the province request this tests only for null, leaving an
                            // empty string to isGoodJson.
                            if (response == null || !isGoodJson(response)) {
                                hidePDialog();
                                showErrorToast(act,"小区数据请求出错!");
                                return;
                            }
                            JSONObject jsonObject = JSON.parseObject(response);
                            com.alibaba.fastjson.JSONArray UsersCommunityList = jsonObject.getJSONArray("communityList");
                            // The dialog stays up until the handler message or the task's delayed
                            // hide removes it.
                            new My2AsyncTask2().execute(UsersCommunityList);
                        }
                    });
        } else {
            showNetError(act);
        }
    }

    /**
     * Rebuilds the community lists from the reply on a worker thread, then signals mHandler with
     * MSG_LOAD_SUCCESS21 after 300 ms.
     */
    class My2AsyncTask2 extends AsyncTask<com.alibaba.fastjson.JSONArray, Void, Void> {
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Hides the dialog 300 ms after the task ends, close to when the delayed handler
            // message hides it and opens the picker.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hidePDialog();
                }
            }, 300);
        }

        @Override
        public Void doInBackground(com.alibaba.fastjson.JSONArray... params) {
            JSONArray array = params[0];

            // All five lists are cleared first, so each tap on the community row rebuilds them
            // rather than appending; the picker reads them only after the handler message.
            if (communityIdsItems22 != null) {
                communityIdsItems22.clear();
            }
            if (options21Items != null) {
                options21Items.clear();
            }
            if (options22Items != null) {
                options22Items.clear();
            }
            if (options23ItemsSingle != null) {
                options23ItemsSingle.clear();
            }
            if (communityIdsItems23Single != null) {
                communityIdsItems23Single.clear();
            }
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    //遍历市区数组
                    JSONObject provinceObject = array.getJSONObject(i);
                    //市区名称
                    if (provinceObject == null)
                        continue;
                    // Groups with a null or empty name are skipped entirely, so their communities
                    // appear in neither the grouped nor the flat lists.
                    String cityNames = provinceObject.getString("name");
                    if ((null == cityNames) || (TextUtils.isEmpty(cityNames)))
                        continue;
                    //21中只是新添加市区名称，22中才添加小区名称
                    if (!TextUtils.isEmpty(cityNames.trim()))
                        options21Items.add(cityNames);

                    //市区小区
                    JSONArray villages = provinceObject.getJSONArray("communityList");
                    ArrayList<String> cityVillages = new ArrayList<String>();
                    ArrayList<Integer> cityVillagesIDs = new ArrayList<>();
                    if (villages != null && villages.size() > 0) {
                        for (int j = 0; j < villages.size(); j++) {
                            JSONObject villageObj = villages.getJSONObject(j);
                            String villageName = villageObj.getString("communityName");
                            // getIntValue returns 0 when the id is missing, so names and ids stay
                            // paired one to one; a 0 id is turned down only when picked.
                            int vID = villageObj.getIntValue("communityId");
                            cityVillages.add(villageName);
                            if (vID != 0)
                                cityVillagesIDs.add(vID);
                            else
                                cityVillagesIDs.add(0);
                        }
                    }
                    // Group lists get one entry per group even when it has no communities, keeping
                    // positions aligned with options21Items for the picker.
                    options22Items.add(cityVillages);
                    communityIdsItems22.add(cityVillagesIDs);

                    // The flat lists collect the same communities in the same order, for the
                    // single-level picker.
                    options23ItemsSingle.addAll(cityVillages);
                    communityIdsItems23Single.addAll(cityVillagesIDs);
                }
                // Empty is judged only by the outer array, so groups that were all skipped still
                // count as data.
                isViEmpty = false;
            } else {
                isViEmpty = true;
            }
            //延迟300毫秒后通知小区数据加载完成
            mHandler.sendEmptyMessageDelayed(MSG_LOAD_SUCCESS21, 300);
            return null;
        }

    }


    /**
     * Opens a two-level group and community picker when group names exist, otherwise a single list
     * of every community.
     */
    private void showVillagePopWindow() {
        OptionsPickerView pvOptions = new OptionsPickerView(act);

        //有市区分组时使用两级联动，否则只显示小区列表
        if (options21Items != null && options21Items.size() != 0)
            pvOptions.setPicker(options21Items, options22Items, true);
        else
            pvOptions.setPicker(options23ItemsSingle);

        pvOptions.setCyclic(false, false, false);
        pvOptions.setTitle("选择小区");
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                String villageName = "";
                int vID;
                if (options21Items != null && options21Items.size() != 0) {
                    // The selected positions index the name and id lists built together in
                    // My2AsyncTask2, so both lookups point to the same community.
                    villageName = options22Items.get(options1).get(option2);
                    vID = communityIdsItems22.get(options1).get(option2);
                } else {
                    villageName = options23ItemsSingle.get(options1);
                    vID = communityIdsItems23Single.get(options1);
                }

                mVillageTv.setText(villageName);
                // A zero id leaves communityId at its previous value, although the label already
                // shows the new name.
                if (vID != 0)
                    communityId = String.valueOf(vID);
                else
                    showErrorToast(act,"communityId错误，值为0！");
            }
        });
        pvOptions.show();
    }


    private void showCityPopWindow() {

        OptionsPickerView pvOptions = new OptionsPickerView(act);

        pvOptions.setPicker(options11Items, options12Items, true);
        // The wheel starts on the middle province: with 34 provinces, 34 / 2 = 17 selects the
        // eighteenth.
        pvOptions.setSelectOptions(options11Items.size() / 2, 0);
        pvOptions.setCyclic(false, false, false);
        pvOptions.setTitle("选择地区");
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                provinceName = options11Items.get(options1);
                String cityName = options12Items.get(options1).get(option2);
                int cityID = cityIdsItems12.get(options1).get(option2);
                mAreaTv.setText(provinceName + " " + cityName);
                // Storing the city id enables the community row; the province name is kept for the
                // submit success path.
                cityIDs = cityID;
            }
        });
        pvOptions.show();
    }


    /**
     * Takes provinceCityList from the reply and hands it to MyAsyncTask, which fills the province
     * and city lists in the background.
     */
    private void parseProvinceData(String response) {
        JSONObject resultObj = JSON.parseObject(response);
        com.alibaba.fastjson.JSONArray pciList = resultObj.getJSONArray("provinceCityList");
        new MyAsyncTask().execute(pciList);
    }


    /**
     * Fills the province, city and city-id lists on a worker thread, then signals mHandler so the
     * area picker can open; onPostExecute hides the progress dialog.
     */
    class MyAsyncTask extends AsyncTask<com.alibaba.fastjson.JSONArray, Void, Void> {
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            hidePDialog();
        }

        @Override
        public Void doInBackground(com.alibaba.fastjson.JSONArray... params) {
            JSONArray array = params[0];

            // The lists are not cleared here; they are filled by the single request made in
            // processLogic.
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    //遍历省数组
                    JSONObject provinceObject = array.getJSONObject(i);

                    String provinceName = provinceObject.getString("provinceName");
                    options11Items.add(provinceName);
                    //省份市区
                    JSONArray citys = provinceObject.getJSONArray("citys");
                    ArrayList<String> cityList = new ArrayList<>();
                    ArrayList<Integer> cityIdList = new ArrayList<>();
                    if (citys != null && citys.size() > 0) {
                        for (int j = 0; j < citys.size(); j++) {
                            JSONObject cityObj = citys.getJSONObject(j);
                            String cName = cityObj.getString("cityName");//市区名称
                            // A missing cityId reads as 0 and is stored as 0, which keeps the
                            // community row disabled for that city.
                            int cID = cityObj.getIntValue("cityId");
                            cityList.add(cName);
                            if (cID != 0) {
                                cityIdList.add(cID);
                            } else {
                                cityIdList.add(0);
                            }
                        }
                    }
                    options12Items.add(cityList);
                    cityIdsItems12.add(cityIdList);
                }
                // Sent only when at least one province was read, so an empty or missing list
                // leaves isLoaded11 false.
                mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS11);
            }
            return null;
        }

    }

}
