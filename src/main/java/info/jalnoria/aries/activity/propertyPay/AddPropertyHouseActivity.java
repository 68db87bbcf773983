/*
 * Lets the user pick a province and city, then a community, then a building and room, and submit
 * that choice as a new property for payment. onCreate fetches the province and city list,
 * MyAsyncTask parses it into parallel picker lists, and a Handler message marks it loaded. Picking
 * a city stores cityIDs; tapping the community row fetches that city's communities, My2AsyncTask2
 * parses them, and the Handler opens the community picker. Picking a community posts a Handler
 * message that requests buildings and rooms, which a worker thread loads into lists for the
 * building and room picker. That picker stores the chosen ids as view tags, and confirm reads them
 * back to submit; on success the Intent flags choose where to go next.
 */
package info.jalnoria.aries.activity.propertyPay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import info.jalnoria.aries.activity.ammeterFee.AmeterListActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.activity.watermeter.WatermeterListActivity;
import info.jalnoria.aries.bean.myhouseauth.BuildNameBean;
import info.jalnoria.aries.event.propertypay.RefreshHouseListEvent;
import info.jalnoria.aries.model.propertyPay.AddPayHouseModel;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 物业缴费-----》添加房产
 */
public class AddPropertyHouseActivity extends BaseActivity implements IConstants {

    /**
     * Message codes for mHandler. MyAsyncTask sends the city code and My2AsyncTask2 the community
     * code, both from background threads. fillDataToList sends the building and room code from a
     * worker thread. The community picker sends the last one so the building request starts from
     * the Handler.
     */
    private static final int MSG_LOAD_SUCCESS11 = 2;//市数据加载
    private static final int MSG_LOAD_SUCCESS21 = 3;//小区信息加载
    private static final int MSG_DOORROOM_LOAD_SUCCESS = 4;//门牌号信息加载
    private static final int MSG_SUCCESS_VILLAGE_DOORROOM = 5;//选择小区后 获取数据

    /**
     * Province names, with a city name list and a city id list for each province, kept at the same
     * index so that picker positions (options1, options2) index all three.
     */
    private ArrayList<String> options11Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options12Items = new ArrayList<>();
    private ArrayList<ArrayList<Integer>> cityIdsItems12 = new ArrayList<>();
    private boolean isLoaded11 = false;
    /**
     * Written from the background parse and the network callbacks, and read by the polling Timer
     * thread in onClick; once true, that Timer stops waiting for city data.
     */
    private volatile boolean isLoadFailed11 = false;//市数据加载失败或为空

    /**
     * Community data in two shapes: grouped by area (options21Items, options22Items,
     * communityIdsItems22) for a two-column picker, and flattened across all areas for the
     * single-column picker used when no area names exist.
     */
    private ArrayList<String> options23ItemsSingle = new ArrayList<>();
    private ArrayList<Integer> communityIdsItems23Single = new ArrayList<>();
    private ArrayList<String> options21Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options22Items = new ArrayList<>();
    private ArrayList<ArrayList<Integer>> communityIdsItems22 = new ArrayList<>();
    private boolean isLoaded21 = false;

    /**
     * Building names with their ids, and for each building a room name list and room id list at
     * the same index; fillDataToList rebuilds all four.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<Integer> buildIds = new ArrayList<>();
    private ArrayList<ArrayList<Integer>> roomIds = new ArrayList<>();
    /**
     * Gates both building and room rows; it becomes true on the first building fillDataToList
     * processes.
     */
    private boolean isDOORROOMLoaded = false;
    private AddPropertyHouseActivity act;
    /**
     * Selected community id as a string; null until a community is picked, then set only to
     * non-zero ids.
     */
    private String communityId;
    /**
     * 0 means no city chosen yet, which blocks the community request.
     */
    private int cityIDs;
    /**
     * Set by My2AsyncTask2 when the community array is null or empty, so the Handler shows a toast
     * instead of an empty picker.
     */
    private boolean isViEmpty = false;
    /**
     * actionStart stores its requestCode as the Intent flags, so this holds that code; after a
     * successful submit it is compared with FLAGS and FLAGS_ADDHOUSE_WATER.
     */
    private int flags;// 启动时传入的 Intent flags
    private final int FLAGS = 3;//由用电单费增加房产过来
    private final int FLAGS_ADDHOUSE_WATER=4;//由水表单费  增加房间


    @OnClick({R.id.add_phouse_area_ll, R.id.add_phouse_village_ll, R.id.add_phouse_doorNum,
            R.id.add_phouse_roomNum, R.id.add_phouse_confirm, R.id.id_include_head_goback})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_phouse_area_ll:
                // If cities are still loading, show progress and poll every 800 ms on a Timer
                // thread until the data is loaded or has failed; the Timer cancels itself in
                // either case.
                if (isLoaded11) {
                    showCityPopWindow();
                } else {
                    showPDialog();
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (AddPropertyHouseActivity.this.isLoaded11) {
                                timer.cancel();
                                // The Timer thread cannot touch views, so it posts 18, for which
                                // the Handler hides the dialog and opens the city picker; 19 only
                                // hides the dialog.
                                mHandler.sendEmptyMessage(18);
                            } else if (AddPropertyHouseActivity.this.isLoadFailed11) {
                                timer.cancel();
                                mHandler.sendEmptyMessage(19);
                            }
                        }
                    }, 0, 800);
                }
                break;
            case R.id.add_phouse_village_ll:
                // cityIDs stays 0 until the city picker sets it, so no community request is sent
                // without a city.
                if (cityIDs != 0) {
                    getVillageData();
                } else {
                    showErrorToast(act, "暂无小区");
                }
                break;
            case R.id.add_phouse_doorNum:
                // The building and room rows open the same two-column picker, and do nothing until
                // that data has loaded.
                if (isDOORROOMLoaded) {
                    showDoorRoomPopWindow();
                }
                break;
            case R.id.add_phouse_roomNum:
                if (isDOORROOMLoaded) {
                    showDoorRoomPopWindow();
                }
                break;
            case R.id.add_phouse_confirm:
                String area = mAreaTv.getText().toString().trim();
                String villageName = mVillageTv.getText().toString().trim();
                String buildName = mBuildName.getText().toString().trim();
                String roomName = mRoomName.getText().toString().trim();
                // Checks run in order area, community, building and room; only the first empty
                // field is reported, and submission happens only when all four have text.
                if (!TextUtils.isEmpty(area)) {
                    if (!TextUtils.isEmpty(villageName)) {
                        if (!TextUtils.isEmpty(buildName) && !TextUtils.isEmpty(roomName)) {
                            confrim2Submit();
                        } else {
                            showIncompleteAlertDialog(act, "请选择门牌号！");
                        }
                    } else {
                        showIncompleteAlertDialog(act, "请选择小区！");
                    }
                } else {
                    showIncompleteAlertDialog(act, "请选择地区！");
                }
                break;
            case R.id.id_include_head_goback:
                finish();
                break;
        }
    }

    /**
     * 提交添加新房屋数据
     */
    @SuppressWarnings("deprecation")
    private void confrim2Submit() {
        showPDialog();
        // A null or "0" id is sent as 0; otherwise the string is parsed, e.g. "125" gives 125.
        int comunityId = communityId == null || "0".equalsIgnoreCase(communityId) ? 0 : Integer.parseInt(communityId);//缴费小区ID
        //从tag中取出ID
        int ROOMID = (int) mBuildName.getTag();//门牌号ID
        int DoorId = (int) mRoomName.getTag();//房间号ID
        AddPayHouseModel model = new AddPayHouseModel("OP_REQ_COMMUNITYUSER_COMMUNITYROOMADD", comunityId, ROOMID, DoorId);
        // fastjson serialises the model into the "param" field; the token comes from SPUtils with
        // "" as default.
        String paramJson = JSON.toJSONString(model);
        String token = (String) SPUtils.get(act, "token", "");
        KLog.e("room里新增缴费fangchan ");
        addPayHouse(paramJson, token);
    }

    private void addPayHouse(String paramJson, String token) {
        // Without a network, the progress dialog opened by confrim2Submit is hidden here because
        // no callback will hide it.
        if (NetworkUtils.isAvailable(act)) {
            OkHttpUtils
                    .post()
                    .url("https://api.example/CommunityUser/communityRoomAdd")
                    .addParams("param", paramJson)
                    .addParams("token", token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            hidePDialog();
                            KLog.e(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(response);
                            hidePDialog();
                            // An empty response only hides the dialog; no message is shown.
                            if (!TextUtils.isEmpty(response)) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(act);
                                builder.setTitle("提示：").setCancelable(false);
                                JSONObject jsonObj = JSONParse.GetResultMap(response);
                                // The result map's SUCCESS decides the dialog: on success the
                                // destination is chosen by flags, otherwise the ERROR text is
                                // shown and confirming opens LoginActivity.
                                boolean isSuccess = jsonObj.getBoolean("SUCCESS");
                                if (isSuccess) {//成功
                                    builder.setMessage("新增房产成功！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // flags 3 opens AmeterListActivity and 4
                                            // WatermeterListActivity with FLAG_ACTIVITY_CLEAR_TOP,
                                            // which, if that activity is already in the task,
                                            // removes the ones above it. Any other value posts
                                            // RefreshHouseListEvent(true) so the house list
                                            // reloads, then finishes.
                                            if (flags ==FLAGS) {
                                                Intent intent = new Intent(act, AmeterListActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                act.startActivity(intent);
                                            }else if(flags==FLAGS_ADDHOUSE_WATER){
                                                Intent intent = new Intent(act, WatermeterListActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                act.startActivity(intent);
                                            } else {
                                                EventBus.getDefault().post(new RefreshHouseListEvent(true));
                                                finish();
                                            }
                                        }
                                    });
                                } else {
                                    builder.setMessage(jsonObj.getString("ERROR")).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(act, LoginActivity.class));
                                            dialog.dismiss();
                                        }
                                    });
                                }
                                builder.show();
                            }
                        }
                    });

        } else {
            hidePDialog();
            showNetError(act);
        }
    }

    @SuppressWarnings("deprecation")
    private void showDoorRoomPopWindow() {
        // Buildings fill the first column and each building's rooms the second, linked so the
        // second column follows the first.
        final OptionsPickerView mOptionsPickerView = new OptionsPickerView(this);
        mOptionsPickerView.setPicker(options1Items, options2Items, true);
        mOptionsPickerView.setCyclic(false, false, false);
        mOptionsPickerView.setTitle("选择门牌号");
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String buildName = options1Items.get(options1);
                String roomName = options2Items.get(options1).get(option2);
                // fillDataToList gives a building with no rooms a single "" room; choosing it
                // clears both fields and sets tags to -1 instead of storing ids.
                if (TextUtils.isEmpty(buildName) || TextUtils.isEmpty(roomName)) {
                    mBuildName.setText("");
                    mRoomName.setText("");
                    mBuildName.setTag(-1);
                    mRoomName.setTag(-1);
                    showIncompleteAlertDialog(act, "请您选择门牌号！");
                    return;
                }
                mBuildName.setText(buildName);
                mRoomName.setText(roomName);
                // Ids are read with the same indices as the names, which holds because
                // fillDataToList appends names and ids together.
                int buildID = buildIds.get(options1);
                int roomID = roomIds.get(options1).get(option2);
                mBuildName.setTag(buildID);
                mRoomName.setTag(roomID);
                KLog.e("communityId  ---->>" + communityId);
            }
        });
        mOptionsPickerView.show();
    }

    private void getDoorAndRoomNum() {
        // The community picker sets communityId before posting the message that leads here, so
        // this guard catches the "0" case.
        if ("0".equalsIgnoreCase(communityId)) {
            showErrorToast(act, "请先选择小区！");
            return;
        }
        showPDialog();
        KLog.e(" ---->>加载门牌号数据");
        // Built by concatenation, e.g. communityId "125" gives {"communityId":125}.
        String paramJson = "{\"communityId\":" + communityId + "}";
        String token = (String) SPUtils.get(act, "token", "");
        OkHttpUtils
                .post()
                .url("https://203.0.113.10/viewlife/user/getDoorAndRoomAction.action")
                .addParams("param", paramJson)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hidePDialog();
                        showErrorToast(act, e.getMessage());
                        KLog.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hidePDialog();
                        KLog.e(response);
                        if (!TextUtils.isEmpty(response) && isGoodJson(response)) {
                            JSONObject jsonObj = JSON.parseObject(response);
                            if (jsonObj != null) {
                                String flg = jsonObj.getString("flg");//Json Array
                                // flg holds either a JSON array of buildings or a text; empty text
                                // or text beginning with "查询" is shown in an alert instead of
                                // being parsed.
                                if (!TextUtils.isEmpty(flg) && !flg.startsWith("查询")) {
                                    final List<BuildNameBean> buildNameBeen = JSON.parseArray(flg, BuildNameBean.class);
                                    if (buildNameBeen != null && buildNameBeen.size() > 0) {
                                        //获取到数据
                                        new Thread(new Runnable() {//在子线程中填充门牌号选择列表
                                            @Override
                                            public void run() {
                                                fillDataToList(buildNameBeen);
                                            }
                                        }).start();
                                    } else {
                                        showErrorToast(act, "该小区下暂无数据！");
                                    }
                                } else {
                                    showIncompleteAlertDialog(act, flg);
                                }
                            } else {
                                showErrorToast(act, "该小区下暂无数据！");
                            }
                        } else {
                            //异常情况
                            showErrorToast(act, "该小区下暂无数据！");
                        }
                    }
                });
    }

    /**
     * Clears the four building and room lists, then appends each building's name and id plus its
     * room name and id lists at the same index. Buildings A (rooms 101, 102) and B (no rooms) give
     * options1Items [A, B], options2Items [[101, 102], [""]], roomIds [[id101, id102], [0]]. The
     * placeholder keeps the columns aligned, and the picker rejects it. A message goes out per
     * building, so loading counts as done after the first.
     */
    private void fillDataToList(List<BuildNameBean> buildNameBeen) {
        options1Items.clear();
        options2Items.clear();
        buildIds.clear();
        roomIds.clear();
        for (int i = 0; i < buildNameBeen.size(); i++) {//遍历第一项
            BuildNameBean buildNameBean = buildNameBeen.get(i);//拿到第i+1个大单元
            String buildName = buildNameBean.getBuildName();
            int buildId = buildNameBean.getBuildId();
            options1Items.add(buildName);
            buildIds.add(buildId);
            ArrayList<String> buildNameList = new ArrayList<>();//当前单元下的房间号
            ArrayList<Integer> buildIdList = new ArrayList<>();//当前单元下的房间号对应的Id
            List<BuildNameBean.RoomListBean> roomNameList = buildNameBean.getRoomList();
            if (roomNameList != null && roomNameList.size() > 0) {//当前单元不为空
                for (int j = 0; j < roomNameList.size(); j++) {
                    buildNameList.add(roomNameList.get(j).getRoomName());
                    buildIdList.add(roomNameList.get(j).getRoomId());
                }
            } else {//当前单元为空
                buildIdList.add(0);
                buildNameList.add("");
            }
            options2Items.add(buildNameList);
            roomIds.add(buildIdList);
            mHandler.sendEmptyMessage(MSG_DOORROOM_LOAD_SUCCESS);
        }
    }


    /**
     * 显示城市选择列表
     */
    @SuppressWarnings("deprecation")
    private void showCityPopWindow() {
        // The first column starts in the middle, e.g. 31 provinces select index 15.
        final OptionsPickerView mOptionsPickerView = new OptionsPickerView(act);
        mOptionsPickerView.setPicker(options11Items, options12Items, true);
        mOptionsPickerView.setSelectOptions(options11Items.size() / 2, 0);
        mOptionsPickerView.setCyclic(false, false, false);
        mOptionsPickerView.setTitle("选择地区");
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                // Province, city name and city id are read with the same two indices; community,
                // building and room text is cleared because they belong to the old city.
                String provinceName = options11Items.get(options1);
                String cityName = options12Items.get(options1).get(options2);
                int cityId = cityIdsItems12.get(options1).get(options2);
                mAreaTv.setText(provinceName + " " + cityName);
                cityIDs = cityId;
                mVillageTv.setText("");
                mRoomName.setText("");
                mBuildName.setText("");
            }
        });
        mOptionsPickerView.show();
    }

    /**
     * 显示小区选择列表
     */
    @SuppressWarnings("deprecation")
    private void showVillagePopWindow() {
        OptionsPickerView mOptionsPickerView = new OptionsPickerView(act);
        // The two-column area picker is used when area names exist, else the flattened list of all
        // communities.
        if (options21Items != null && options21Items.size() != 0) {
            mOptionsPickerView.setPicker(options21Items, options22Items, true);
        } else {
            mOptionsPickerView.setPicker(options23ItemsSingle);
        }
        mOptionsPickerView.setCyclic(false, false, false);
        mOptionsPickerView.setTitle("选择小区");
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                String villageName;
                int villageID;
                if (options21Items != null && options21Items.size() != 0) {
                    villageName = options22Items.get(options1).get(options2);
                    villageID = communityIdsItems22.get(options1).get(options2);
                } else {
                    villageName = options23ItemsSingle.get(options1);
                    villageID = communityIdsItems23Single.get(options1);
                }
                mVillageTv.setText(villageName);
                mRoomName.setText("");
                mBuildName.setText("");
                // fastjson's getIntValue yields 0 for a missing communityId, and such entries are
                // kept as 0, so they are rejected here.
                if (villageID != 0) {
                    communityId = String.valueOf(villageID);
                    //根据小区ID获取门牌号ID和房间号ID数据
                    mHandler.sendEmptyMessage(MSG_SUCCESS_VILLAGE_DOORROOM);
                } else {
                    showErrorToast(act, "communityId错误，值为0！");
                }
            }
        });
        mOptionsPickerView.show();
    }

    /**
     * 获取小区数据
     */
    private void getVillageData() {
        // E.g. cityIDs 42 gives {"cityId":42}.
        String param = "{\"cityId\":" + cityIDs + "}";
        String token = (String) SPUtils.get(act, "token", "");
        if (NetworkUtils.isAvailable(act)) {
            // The dialog stays up until onError, a bad response, or the parse task finishes.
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
                            showErrorToast(act, e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(response);
                            if (response != null && isGoodJson(response)) {
                                JSONObject jsonObj = JSON.parseObject(response);
                                // The array may be null; My2AsyncTask2 treats null like empty and
                                // sets isViEmpty.
                                JSONArray provinceCityCommunityArray = jsonObj.getJSONArray("communityList");
                                My2AsyncTask2 mMyAsyncTask2 = new My2AsyncTask2();
                                mMyAsyncTask2.execute(provinceCityCommunityArray);
                            } else {
                                hidePDialog();
                                showErrorToast(act, "小区数据请求出错!");
                            }
                        }
                    });

        } else {
            showNetError(act);
        }
    }

    /**
     * 小区数据更新到界面
     */
    class My2AsyncTask2 extends AsyncTask<JSONArray, Void, Void> {
        /**
         * 解析数据
         */
        @Override
        public Void doInBackground(JSONArray... params) {
            // All five community lists are cleared first, so picking another city does not keep
            // the previous city's communities.
            JSONArray pccsArray = params[0];//区域小区Array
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
            if (pccsArray != null && pccsArray.size() > 0) {
                for (int i = 0; i < pccsArray.size(); i++) {//添加区域
                    JSONObject obj = pccsArray.getJSONObject(i);//具体到区域
                    if (obj != null) {
                        String pName = obj.getString("name");
                        // Areas with a null or empty name are skipped entirely. Each kept area
                        // adds its community names and ids to the grouped lists and also appends
                        // them to the flattened lists, so those hold every community in area
                        // order.
                        if (pName != null && !TextUtils.isEmpty(pName)) {
                            if (!TextUtils.isEmpty(pName.trim())) {
                                options21Items.add(pName);//添加区域
                            }
                            JSONArray cListArray = obj.getJSONArray("communityList");
                            ArrayList<String> communityNameList = new ArrayList<>();//该区域下的所有小区
                            ArrayList<Integer> communityIdList = new ArrayList<>();//该区域下的所有小区Id
                            if (cListArray != null && cListArray.size() > 0) {//添加每一个小区
                                for (int j = 0; j < cListArray.size(); j++) {
                                    JSONObject cObj = cListArray.getJSONObject(j);
                                    String cName = cObj.getString("communityName");
                                    int cId = cObj.getIntValue("communityId");
                                    communityNameList.add(cName);//添加每一个小区
                                    if (cId != 0) {//小区ID
                                        communityIdList.add(cId);
                                    } else {
                                        communityIdList.add(0);
                                    }
                                }
                            }
                            options22Items.add(communityNameList);
                            communityIdsItems22.add(communityIdList);
                            options23ItemsSingle.addAll(communityNameList);
                            communityIdsItems23Single.addAll(communityIdList);
                        }
                    }
                }
                isViEmpty = false;
            } else {
                isViEmpty = true;
            }
            // The result reaches the UI through the Handler, which hides the dialog and shows
            // either the picker or a toast; onPostExecute hides the dialog as well.
            mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS21);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            hidePDialog();
        }
    }

    /**
     * 解析市数据
     */
    class MyAsyncTask extends AsyncTask<JSONArray, Void, Void> {
        /**
         * 解析数据
         */
        @Override
        public Void doInBackground(JSONArray... params2) {
            // Each province adds its name plus a city name list and a city id list; a province
            // without cities still gets two empty lists so the indices line up.
            JSONArray pccsArray = params2[0];
            if (pccsArray != null && pccsArray.size() > 0) {
                for (int i = 0; i < pccsArray.size(); i++) {//添加全国所有省
                    JSONObject pObj = pccsArray.getJSONObject(i);
                    String pName = pObj.getString("provinceName");
                    options11Items.add(pName);//遍历每一个省
                    JSONArray cArray = pObj.getJSONArray("citys");
                    ArrayList<String> cityNameList = new ArrayList<>();//该省下的所有市
                    ArrayList<Integer> cityIdList = new ArrayList<>();//该省下的所有市Id
                    if (cArray != null && cArray.size() > 0) {//添加每一个的市
                        for (int j = 0; j < cArray.size(); j++) {
                            JSONObject cObj = cArray.getJSONObject(j);
                            String cName = cObj.getString("cityName");
                            int cId = cObj.getIntValue("cityId");
                            cityNameList.add(cName);//添加每一个市
                            if (cId != 0) {//市代号
                                cityIdList.add(cId);
                            } else {
                                cityIdList.add(0);
                            }
                        }
                    }
                    options12Items.add(cityNameList);
                    cityIdsItems12.add(cityIdList);
                }
                // Success is signalled only for a non-empty array; otherwise isLoadFailed11 lets a
                // waiting Timer stop.
                mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS11);
            } else {
                isLoadFailed11 = true;
            }
            return null;
        }
    }

    /**
     * 网络请求返回的数据
     *
     * @param response
     */
    private void parseProvinceData(String response) {
        JSONObject jsonObj = JSON.parseObject(response);
        // The "provinceCityList" array is parsed on an AsyncTask rather than in the callback.
        JSONArray cityProvinceArray = jsonObj.getJSONArray("provinceCityList");//地址数据
        MyAsyncTask mMyAsyncTask = new MyAsyncTask();
        mMyAsyncTask.execute(cityProvinceArray);
    }

    private void getProvinceData() {
        String token = (String) SPUtils.get(act, "token", "");
        OkHttpUtils
                .get()
                .url("https://203.0.113.10/viewlife/user/provinceCityListAction.action")
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(e.getMessage());
                        // Errors and unusable responses both set isLoadFailed11, so a Timer
                        // started from the area row stops and sends 19.
                        isLoadFailed11 = true;
                        showErrorToast(act, "城市数据请求发生错误!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(response);
                        if (!TextUtils.isEmpty(response) && isGoodJson(response)) {
                            parseProvinceData(response);
                        } else {
                            isLoadFailed11 = true;
                            showErrorToast(act, "城市数据请求发生错误!");
                        }
                    }
                });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_property_house);
        // Views must be bound before initView writes the title; flags are read before the province
        // request starts.
        ButterKnife.bind(this);
        act = this;
        initView();
        //获取意图
        Intent intent = getIntent();
        flags = intent.getFlags();
        processLogic();
    }

    private void processLogic() {
        if (NetworkUtils.isAvailable(act)) {
            //设置省
            getProvinceData();
        } else {
            // Marking the load as failed means a later tap on the area row hides its dialog on the
            // first Timer tick.
            isLoadFailed11 = true;
            showNetError(act);
        }
    }

    private void initView() {
        mTitle.setText("添加房产");
    }

    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.add_phouse_area_tv)
    TextView mAreaTv;
    @BindView(R.id.add_phouse_village_tv)
    TextView mVillageTv;
    @BindView(R.id.add_phouse_doorNum)
    TextView mBuildName;
    @BindView(R.id.add_phouse_roomNum)
    TextView mRoomName;
    @BindView(R.id.add_phouse_confirm)
    Button mConfirm;
    @BindView(R.id.add_phouse_village_ll)
    LinearLayout addPhouseVillageLl;
    @BindView(R.id.add_phouse_area_ll)
    LinearLayout addPhouseAreaLl;

    @BindView(R.id.id_include_head_goback)
    RelativeLayout idIncludeHeadGoback;

    /**
     * requestCode is written as the Intent flags and startActivity is used, not
     * startActivityForResult; onCreate reads the value back into flags, where 3 or 4 choose the
     * post-submit screen.
     */
    public static void actionStart(Activity mContext, int requestCode) {
        Intent intent = new Intent(mContext, AddPropertyHouseActivity.class);
        intent.setFlags(requestCode);
        mContext.startActivity(intent);
    }


    private InputMethodManager mImm;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_SUCCESS11:
                    isLoaded11 = true;
                    break;
                case MSG_LOAD_SUCCESS21:
                    isLoaded21 = true;
                    hidePDialog();
                    if (isViEmpty) {
                        showErrorToast(act, "抱歉，小区数据为空！");
                    } else {
                        showVillagePopWindow();
                    }
                    break;
                case MSG_DOORROOM_LOAD_SUCCESS:
                    isDOORROOMLoaded = true;
                    break;
                // 18 and 19 come from the area row's polling Timer: loaded or failed.
                case 18:
                    hidePDialog();
                    showCityPopWindow();
                    break;
                case 19:
                    hidePDialog();
                    break;
                //根据小区ID获取门牌号
                case MSG_SUCCESS_VILLAGE_DOORROOM:
                    //获取小区门牌号 和 房间号数据
                    getDoorAndRoomNum();
                    break;
            }
        }
    };
}
