/*
 * Runs a property verification form where the user picks a role (owner, co-resident or tenant),
 * chooses a house address and room, optionally attaches three photos, and posts the data to the
 * server. The launch code carried in the intent flags picks the entry path: one path prefills a
 * known house, and the two add paths load a province, city and community tree before the user
 * chooses. Choosing a community loads its buildings and rooms through a main-thread Handler, which
 * also sets the flags the click handlers check. Photos are compressed and uploaded as soon as they
 * are picked, and the returned URLs are joined into the final submission. After a successful
 * submit the screen either opens the QR door screen or posts an EventBus event and shows a closing
 * dialog.
 */
package info.jalnoria.aries.activity.myhouse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.nanchen.compresshelper.CompressHelper;
import com.socks.library.KLog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.App;
import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.activity.qrcode2door.QrCode2DoorActivity;
import info.jalnoria.aries.bean.myhouseauth.BuildNameBean;
import info.jalnoria.aries.bean.myhouseauth.SubmitInfoBean;
import info.jalnoria.aries.bean.village.SelectVillageBean;
import info.jalnoria.aries.event.myhouse.MyHouseAuthEvent;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.MyImgPickerInitUtil;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.SoftInputManagerUtil;
import info.jalnoria.aries.utils.permission.PermissionTipsDialog;
import info.jalnoria.aries.utils.permission.PermissionsConfig;
import info.jalnoria.aries.utils.toastUtil.MyToastUtil;
import info.jalnoria.aries.wxphotopick.ImagePickerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps all form, picker and upload state in instance fields. Every network callback and
 * background task writes back into those fields, so methods rely on each other's side effects
 * rather than on return values.
 */
public class MyHouseAuthActivity extends BaseActivity implements IConstants {

    @BindView(R.id.id_include_head_title)
    TextView mTitle;

    @BindView(R.id.id_myhouse_auth_owner)
    TextView mOwner;
    @BindView(R.id.id_myhouse_auth_together)
    TextView mTogether;
    @BindView(R.id.id_myhouse_auth_zuke)
    TextView mZuke;

    @BindView(R.id.id_myhouse_auth_area)
    TextView mArea;
    @BindView(R.id.id_myhouse_auth_village)
    TextView mVillage;

    @BindView(R.id.id_myhouse_auth_roomNum)
    TextView mRoomName;
    @BindView(R.id.id_myhouse_auth_buildNum)
    TextView mBuildName;


    @BindView(R.id.id_myhouse_auth_userName)
    TextView mUserName;
    @BindView(R.id.id_myhouse_auth_userPhone)
    TextView mUserPhone;

    @BindView(R.id.include_auth_owner_et)
    EditText mOwnerETArea;      //业主填写房产面积

    @BindView(R.id.include_houseauth_ownerpic)
    LinearLayout mOwnerPicLL;   //业主三张照片
    @BindView(R.id.include_houseauth_ownerarea)
    LinearLayout mOwnerAreaLL;  //业主无照片，需文本框输入面积
    @BindView(R.id.include_houseauth_other)
    LinearLayout mOtherLL;  //租客/一同住，需填写业主姓名和电话

    @BindView(R.id.include_houseauth_ownerName)
    TextView mOwnerName;
    @BindView(R.id.include_houseauth_ownerPhone)
    TextView mOwnerPhone;

    /**
     * Grid of picked photos, four per row, fed by ImagePickerAdapter over selImageList.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Position value the adapter reports for its add-photo cell, compared in the item click
     * listener.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Request code for the image grid; onActivityResult only accepts picker results carrying this
     * code.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Reference to this activity, used as the Context inside anonymous listeners and callbacks,
     * where a bare this would mean the listener.
     */
    private MyHouseAuthActivity act;
    /**
     * In the unauthenticated path these come from the launch extras; the add paths reset them to
     * zero. id and communityId go into the submission, but the building and room ids sent are read
     * from the tags on mBuildName and mRoomName, not from these fields.
     */
    private int id,communityId,buildId,roomId;
    private String area,communityName;

    //---------------------------门牌号加载Handler--------------------------
    private static final int MSG_LOAD_SUCCESS = 2;
    /**
     * Sent once parseCityData has filled the province and city lists, which allows the city and
     * community pickers to open.
     */
    private static final int MSG_LOAD_SUCCESS_CITY = 3;
    /**
     * Sent after a community is chosen, so the room request starts from the Handler.
     */
    private static final int MSG_SUCCESS_CITY_DOORROOM = 4;
    /**
     * Sent when the server returns an empty building list, so tapping the room field shows a
     * no-data toast.
     */
    private static final int MSG_DOORLOAD_EMPTY = 8;
    //------------------------上传图片--------------------------------------
    private ImagePickerAdapter adapter;
    /**
     * Photos currently shown in the grid; its size (zero to three) is what the submit checks
     * compare against three.
     */
    private ArrayList<ImageItem> selImageList;       //当前选中的图片集合
    private int maxImgCount = 3;               //允许选择图片最大数
    /**
     * Last list returned by the image grid. It is passed back to the grid as the "IMAGES" extra
     * each time the grid is opened.
     */
    ArrayList<ImageItem> images = null;


    /**
     * URLs returned by the upload endpoint, appended as each upload response arrives. Their order
     * therefore follows completion order, not the order in selImageList.
     */
    private List<String> imgUrlList = new ArrayList<>();//上传图片

    //-------------------类型-----------------------------
    private int AUTH_TYPE = 0;
    /**
     * Role codes; the chosen one is stored in AUTH_TYPE and sent unchanged as the userType of the
     * submission.
     */
    private final int OWNER_TYPE = 0x01;        //业主
    private final int TOGETHER_TYPE = 0x02;     //一同住
    private final int TENANT_TYPE = 0x03;       //租客
    //-----------------------------------------------
    private int PIC_TYPE = 0;
    /**
     * PIC_TYPE says whether an owner verifies by typed area (NOPIC_TYPE) or by three photos
     * (HAVEPIC_TYPE); only the owner role reads it during validation.
     */
    private final int NOPIC_TYPE = 0x01;        //预览不可见
    private final int HAVEPIC_TYPE = 0x02;      //存在图片
    //-----------------------------------------------
    int CLICK_STATUS = 101110;

    //-----------------------------------------------
    //跳转来源的状态
    private int flags;
    /**
     * Entry-source codes, compared against the flags of the launching intent in initIntent and in
     * several click handlers.
     */
    private final int FLAGS_NOAUTH = 231;               // 未认证其他页面，显示小区信息
    private final int FLAG_ADDNEWHOUSE = 232;           // 新增的，显示城市信息
    private final int FLAG_QRCODE_ADD_HOUSE = 233;      // 二维码，显示城市和小区信息

    /**
     * Room picker data, kept as parallel lists: options1Items[i] and buildIds[i] describe building
     * i, and options2Items[i][j] and roomIds[i][j] describe room j in that building, so one pair
     * of picker indexes finds both ids.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<Integer> buildIds = new ArrayList<>();                          //第一个数据源的Id集合
    private ArrayList<ArrayList<Integer>> roomIds = new ArrayList<>();
    /**
     * City picker data, also parallel: cityOPptions1Items[p] is a province,
     * cityOPptions2Items[p][c] a city in it, and cityOPptions3Items[p][c] and communityIds[p][c]
     * that city's community names and ids.
     */
    private ArrayList<String> cityOPptions1Items = new ArrayList<>();
    /**
     * Communities of the currently chosen city. The city picker replaces these two references with
     * the nested lists for its selection, and the community picker reads them.
     */
    private ArrayList<String> communityOPptions1Items = new ArrayList<>();
    private ArrayList<Integer> communityOPptionsIds = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityOPptions2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> cityOPptions3Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<Integer>>> communityIds = new ArrayList<>();
    /**
     * isLoaded gates the room picker, isLoadedCity gates the city and community pickers, and
     * isDoorEmpty triggers the no-data toast. Only the Handler and the pickers change them.
     */
    private boolean isLoaded = false;
    private boolean isLoadedCity = false;
    private boolean isDoorEmpty = false;

    /**
     * Stores the given code in the intent's flags instead of an extra, and initIntent reads it
     * back as the entry source. It should be one of FLAGS_NOAUTH, FLAG_ADDNEWHOUSE or
     * FLAG_QRCODE_ADD_HOUSE; any other value fills nothing and leaves every picker disabled.
     */
    public static void actionStart(Activity act, int requestCode){
        Intent intent = new Intent(act,MyHouseAuthActivity.class);
        intent.setFlags(requestCode);
        act.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_house_auth);
        ButterKnife.bind(this);
        // act must be set before initIntent and the loaders run, because their callbacks use it as
        // the Context.
        act = MyHouseAuthActivity.this;
        // initView runs first so the default owner role and no-photo mode are set before any click
        // can come in.
        initView();
        initIntent();
        //加载门牌号
        if(flags  != FLAGS_NOAUTH) {
            getDoorAndRoomNum();
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The picker library is configured with the three-photo limit before the adapter using the
        // same limit is built.
        initImgPicker();                //图片初始化
        initPhotoPick();
    }
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
       @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case MSG_LOAD_SUCCESS:
                    // A successful room load clears any earlier empty result, so the no-data toast
                    // stops showing.
                    isDoorEmpty = false;
                    isLoaded = true;
                    break;

                case MSG_DOORLOAD_EMPTY:
                    isDoorEmpty = true;
                    isLoaded = false;
                    break;

                case MSG_SUCCESS_CITY_DOORROOM:
                    getDoorAndRoomNum();
                    break;

                case MSG_LOAD_SUCCESS_CITY:
                    isLoadedCity = true;
                    // City data is ready, so the progress dialog opened by readVillageFile or by
                    // the room request is closed here.
                    hidePDialog();

                    break;

            }
        }
    };

    /**
     * Builds the photo grid. A tap on any cell first asks for camera and storage permission, and
     * only after the grant opens the image grid with the current selection.
     */
    private void initPhotoPick() {
        //图片
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(act,selImageList, maxImgCount);
        adapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Existing photo cells and the add cell both end up opening the image grid; the
                // two branches differ only in the permission request code, 200 or 100, which each
                // callback checks before acting.
                if (position != IMAGE_ITEM_ADD) {
                    AndPermission.with(act)
                            .requestCode(200)
                            .permission(PermissionsConfig.CAMERA, PermissionsConfig.STORAGE)
                            .rationale(new RationaleListener() {
                                @Override
                                public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                    PermissionTipsDialog.getDefault().showRationalePermission(rationale, act);
                                }
                            })
                            .callback(new PermissionListener() {
                                @Override
                                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                                    // onSucceed checks the grant again because the user can still
                                    // have denied the permission in system settings; in that case
                                    // the never-ask dialog takes the place of the picker.
                                    if (AndPermission.hasPermission(act, grantPermissions)) {
                                        if (requestCode == 200) {
                                            Intent intent = new Intent(act, ImageGridActivity.class);
                                            intent.putExtra("IMAGES", images);
                                            startActivityForResult(intent, REQUEST_CODE_SELECT);
                                        }
                                    } else {
                                        PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                                    }
                                }

                                @Override
                                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                    // A permanent denial points the user to the never-ask dialog;
                                    // a one-time denial only explains that taking or choosing
                                    // photos is unavailable.
                                    if (AndPermission.hasAlwaysDeniedPermission(act, deniedPermissions)) {
                                        PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                                    } else if (requestCode == 200) {
                                        showIncompleteAlertDialog(act, "拒绝拍照和使用存储权限，导致选择拍摄照片不可使用！");
                                    }
                                }
                            })
                            .start();
                } else {
                    //添加图片
                    AndPermission.with(act)
                            .requestCode(100)
                            .permission(PermissionsConfig.CAMERA, PermissionsConfig.STORAGE)
                            .rationale(new RationaleListener() {
                                @Override
                                public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                    PermissionTipsDialog.getDefault().showRationalePermission(rationale, act);
                                }
                            })
                            .callback(new PermissionListener() {
                                @Override
                                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                                    if (AndPermission.hasPermission(act, grantPermissions)) {
                                        if (requestCode == 100) {
                                            Intent intent = new Intent(act, ImageGridActivity.class);
                                            intent.putExtra("IMAGES", images);
                                            startActivityForResult(intent, REQUEST_CODE_SELECT);
                                        }
                                    } else {
                                        PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                                    }
                                }

                                @Override
                                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                    if (AndPermission.hasAlwaysDeniedPermission(act, deniedPermissions)) {
                                        PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                                    } else if (requestCode == 100) {
                                        showIncompleteAlertDialog(act, "拒绝拍照和使用存储权限，导致选择拍摄照片不可使用！");
                                    }
                                }
                            })
                            .start();
                }
            }
        });
        // Four columns fit the three-photo limit plus the add cell in one row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(act, 4));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
    }

    private void initImgPicker() {
        MyImgPickerInitUtil.init(maxImgCount);

    }

    /**
     * Loads the buildings and rooms of communityId. The server's "flg" field holds either a JSON
     * array of buildings or a plain message. A zero id sends nothing and leaves the room flags as
     * they were.
     */
    private void getDoorAndRoomNum() {
        KLog.e("communityId: "+communityId);
        if(communityId != 0) {
            showPDialog();
            KLog.e(" ---->>加载门牌号数据");
            // The body is one JSON object built by hand, so with communityId 15 the param is
            // {"communityId":15}. The token saved in shared preferences goes with it.
            String param = "{\"communityId\":" + communityId + "}";
            String clientToken = (String) SPUtils.get(act, "token", "");
            OkHttpUtils.post()
                    .url("https://203.0.113.10/viewlife/user/getDoorAndRoomAction.action")
                    .addParams("param", param)
                    .addParams("token", clientToken)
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
                                JSONObject jsonObject = JSON.parseObject(response);
                                String flg = jsonObject.getString("flg");
                                // A flg starting with the fixed text prefix is treated as a server
                                // message and shown as-is, not parsed as a list.
                                if (!TextUtils.isEmpty(flg) && !flg.startsWith("查询")) {
                                    final List<BuildNameBean> buildNameBeen = JSON.parseArray(flg, BuildNameBean.class);
                                    if (buildNameBeen != null && buildNameBeen.size() > 0) {
                                        // Filling the nested lists happens on a worker thread; it
                                        // reports back only through Handler messages, so the
                                        // loaded flags always change on the main thread.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                fillDataToList(buildNameBeen);
                                            }
                                        }).start();
                                    } else {
                                        mHandler.sendEmptyMessage(MSG_DOORLOAD_EMPTY);
                                    }

                                } else {
                                    showIncompleteAlertDialog(act, flg);
                                }
                            } else {
                                // An empty or non-JSON body is reported the same way as a
                                // community that has no data.
                                showErrorToast(act, "该小区下暂无数据！");
                            }

                        }
                    });
        }
    }

    /**
     * Rebuilds the four room picker lists from the parsed buildings, clearing them first so a new
     * community replaces the old one. A building with no rooms gets one placeholder room with name
     * "" and id 0; picking it produces an empty room name, which showPopWindow rejects.
     */
    private void fillDataToList(List<BuildNameBean> buildNameBeen) {
        options1Items.clear();
        buildIds.clear();
        options2Items.clear();
        roomIds.clear();

        for (int i = 0; i < buildNameBeen.size(); i++) {              //遍历jsonBean
            BuildNameBean buildNameBean = buildNameBeen.get(i);
            String buildName = buildNameBean.getBuildName();   // 楼幢名
            int buildId = buildNameBean.getBuildId();
            options1Items.add(buildName);
            buildIds.add(buildId);
            ArrayList<String> roomNameList = new ArrayList<>();
            ArrayList<Integer> roomIdList = new ArrayList<>();
            List<BuildNameBean.RoomListBean> roomList = buildNameBean.getRoomList();
            if(roomList != null && roomList.size() > 0) {
                for (int j = 0; j < roomList.size(); j++) {
                    roomNameList.add(roomList.get(j).getRoomName());
                    roomIdList.add(roomList.get(j).getRoomId());
                }
            }else {
                roomIdList.add(0);
                roomNameList.add("");
            }

            options2Items.add(roomNameList);
            roomIds.add(roomIdList);
            // Sent once per building, so a community with five buildings posts five
            // MSG_LOAD_SUCCESS messages; each one only sets the same two flags.
            mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
        }

    }

    private void initView() {
        mTitle.setText("房产认证");
        PIC_TYPE = NOPIC_TYPE;
        AUTH_TYPE = OWNER_TYPE;
    }

    /**
     * Reads the entry source from the intent flags. The unauthenticated path takes its house ids
     * and labels from the extras and stores the building and room ids as view tags for the
     * submission. The add paths start empty and load city data.
     */
    private void initIntent() {
        Intent intent = getIntent();
        flags = intent.getFlags();
        KLog.e("进入认证页面"+flags);
        switch (flags){
            case FLAGS_NOAUTH:    // 未认证跳转来的
                KLog.e("进入页面没认证");
                Bundle extras = intent.getExtras();
                // getExtras is dereferenced directly, so this path expects the launcher to always
                // supply a Bundle.
                id = extras.getInt("id",0);
                communityId = extras.getInt("communityId",0);
                buildId = extras.getInt("buildId",0);
                roomId = extras.getInt("roomId",0);
                // The ids go on the views as tags because connectToSubmitData reads them back from
                // there; the room picker updates the same tags in the add paths.
                mBuildName.setTag(buildId);
                mRoomName.setTag(roomId);

                area = extras.getString("area","");
                communityName = extras.getString("communityName","");
                String roomNum = extras.getString("roomNum","");
                KLog.e("roomNum: "+roomNum);
                if(!TextUtils.isEmpty(area)) {
                    mArea.setText(area);
                }
                if(!TextUtils.isEmpty(communityName)) {
                    mVillage.setText(communityName);
                }
                if(!TextUtils.isEmpty(roomNum)){
                    mRoomName.setText(roomNum);
                }

                break;
            case FLAG_ADDNEWHOUSE:  //新增跳转来的
                initHouseInfo();

                break;

            case FLAG_QRCODE_ADD_HOUSE:  //二维码扫描跳转来的
                initHouseInfo();

                break;

        }
    }

    /**
     * Clears any prefilled house ids and labels, then builds the city picker from the list the App
     * already holds, or fetches it from the server when that list is null or empty.
     */
    private void initHouseInfo() {
        id = 0;
        communityId = 0;
        buildId = 0;
        roomId = 0;
        area = "";
        communityName = "";
        KLog.e("新增");
        ArrayList<SelectVillageBean> selectVillageBeen = App.getCityDataList();
        if(selectVillageBeen != null && selectVillageBeen.size() > 0){
            KLog.e("用home数据");
            parseCityData(selectVillageBeen);
        }else {
            KLog.e("请求数据");
            readVillageFile();
        }

    }


    @OnClick({R.id.id_include_head_goback, R.id.id_myhouse_auth_owner,R.id.id_myhouse_auth_together,R.id.id_myhouse_auth_zuke,
            R.id.id_myhouse_auth_roomNum,R.id.id_myhouse_auth_confirm,R.id.include_auth_owner_authType,R.id.otherAuthType_rl,
            R.id.id_myhouse_auth_city,R.id.id_myhouse_auth_address})
    public void onClick(View v) {

        // The white text colour that marks the chosen role button; restoreNormal sets the other
        // role buttons back to black on a bordered background.
        int normalColor = getResources().getColor(R.color.white);
        switch (v.getId()) {
            case R.id.id_include_head_goback:
                finish();
                break;

            case R.id.id_myhouse_auth_address:  //选择小区
                // Community and city selection only works in the two add paths, so in the
                // unauthenticated path these taps do nothing. A city with no valid communities
                // leaves the community list empty, and the tap shows the choose-city toast.
                if(flags == FLAG_ADDNEWHOUSE || flags == FLAG_QRCODE_ADD_HOUSE) {
                    if(isLoadedCity && communityOPptions1Items.size() != 0){
                        showCommunityPopWindow();
                    }else {
                        MyToastUtil.showCToast(act,"请先选择城市！");
                    }
                }
                break;

            case R.id.id_myhouse_auth_city:  //选择城市

                if(flags == FLAG_ADDNEWHOUSE || flags == FLAG_QRCODE_ADD_HOUSE) {
                    if(isLoadedCity){

                        showCityPopWindow();
                    }
                }
                break;

            case R.id.id_myhouse_auth_roomNum:
                // The room is fixed in the unauthenticated path, so the tap is ignored there.
                if(flags == FLAGS_NOAUTH) {
                    break;
                }
                //门牌号等待加载完成提示信息
                if(isLoaded) {
                    //显示门牌号选择框
                    showPopWindow();
                }else {
                    MyToastUtil.showCToast(act, "请先选择城市和小区！");
                }

                // Checked after the isLoaded branch, so an empty community shows the
                // choose-address toast and then the no-data toast.
                if(isDoorEmpty){
                    //暂无数据
                    MyToastUtil.showCToast(act, "暂无数据！");
                }

                break;

            case R.id.id_myhouse_auth_owner: //业主;
                // Choosing owner resets to the no-photo mode and shows the area field. It also
                // drops any photos, uploaded URLs and owner name or phone, so no field from
                // another mode leaks into the submission.
                AUTH_TYPE = OWNER_TYPE;
                restoreNormal();
                mOwner.setTextColor(normalColor);
                mOwner.setBackgroundResource(R.drawable.text_shape_light);
                mOtherLL.setVisibility(View.GONE);
                PIC_TYPE = NOPIC_TYPE;
                mOwnerAreaLL.setVisibility(View.VISIBLE);
                mOwnerPicLL.setVisibility(View.GONE);

                clearPicUrls();     //清空图片列表
                clearOwnerNamePhone();  //清空业主姓名和电话
                break;
            case R.id.include_auth_owner_authType:  //业主上传认证

                // Switches the owner to photo mode: the area field is hidden and emptied, and
                // toConfirmSubmitInfo then needs three photos and three uploaded URLs.
                PIC_TYPE = HAVEPIC_TYPE;
                mOwnerAreaLL.setVisibility(View.GONE);
                mOwnerPicLL.setVisibility(View.VISIBLE);
                mOwnerETArea.setText("");
                clearOwnerNamePhone();  //清空业主姓名电话

                break;

            case R.id.otherAuthType_rl:
                // Switches the owner back to typed area and throws away the picked photos and
                // their URLs.
                PIC_TYPE = NOPIC_TYPE;
                mOwnerAreaLL.setVisibility(View.VISIBLE);
                mOwnerPicLL.setVisibility(View.GONE);
                clearPicUrls();     //清空图片列表
                clearOwnerNamePhone();  //清空业主姓名和电话

                break;

            case R.id.id_myhouse_auth_together: //一同住

                // Co-resident and tenant both show the owner name and phone fields, and both clear
                // the area and photos, so only the names and phones are sent for them.
                AUTH_TYPE = TOGETHER_TYPE;
                PIC_TYPE = NOPIC_TYPE;
                restoreNormal();
                mTogether.setTextColor(normalColor);
                mTogether.setBackgroundResource(R.drawable.text_shape_light);
                mOtherLL.setVisibility(View.VISIBLE);
                mOwnerAreaLL.setVisibility(View.GONE);
                mOwnerPicLL.setVisibility(View.GONE);
                mOwnerETArea.setText("");
                clearPicUrls();
                break;

            case R.id.id_myhouse_auth_zuke:     //租客
                AUTH_TYPE = TENANT_TYPE;
                PIC_TYPE = NOPIC_TYPE;
                restoreNormal();
                mZuke.setTextColor(normalColor);
                mZuke.setBackgroundResource(R.drawable.text_shape_light);
                mOtherLL.setVisibility(View.VISIBLE);
                mOwnerAreaLL.setVisibility(View.GONE);
                mOwnerPicLL.setVisibility(View.GONE);
                mOwnerETArea.setText("");
                clearPicUrls();
                break;


            //确认按键1、包含房东认证和其他认证1）房东认证：包含正反面照片和面积2）其他认证：包含业主姓名和电话
            case R.id.id_myhouse_auth_confirm:
                //==================提交数据
                //1、判断是否填写了相应的数据
                showPDialog();
                // 延迟2秒后校验并提交
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toConfirmSubmitInfo();
                    }
                },2000);


                break;

        }

    }

    /**
     * Checks the form in a fixed order and stops at the first gap: own name, own phone, area and
     * community labels, room label, and then rules for each role. For example, an owner in photo
     * mode with three photos but only two uploaded URLs gets the wait-for-upload alert, and
     * nothing is sent.
     */
    private void toConfirmSubmitInfo() {
        String tenantName = mUserName.getText().toString();
        String tenantPhone = mUserPhone.getText().toString();

        //填写租客/一同住/业主信息
        if (TextUtils.isEmpty(tenantName)) {
            hidePDialog();
            showIncompleteAlertDialog(act, "请您填写您的姓名！");
        } else if (TextUtils.isEmpty(tenantPhone)) {
            hidePDialog();
            showIncompleteAlertDialog(act, "请您填写您的手机号码！");

        } else if (TextUtils.isEmpty(mArea.getText().toString()) || TextUtils.isEmpty(mVillage.getText().toString())) {
            hidePDialog();
            showIncompleteAlertDialog(act, "请您选择地址！");
        } else if (TextUtils.isEmpty(mRoomName.getText().toString())) {
            hidePDialog();
            showIncompleteAlertDialog(act, "请您选择门牌号！");
        } else if(AUTH_TYPE == OWNER_TYPE && PIC_TYPE == HAVEPIC_TYPE && selImageList.size() == 3 && imgUrlList.size() == 3){
            KLog.e("有图且已经选择了3图片");
            connectToSubmitData();//上传认证信息
        }else if(AUTH_TYPE == OWNER_TYPE && PIC_TYPE == HAVEPIC_TYPE && selImageList.size() == 3 && imgUrlList.size() < 3){
            hidePDialog();
            showIncompleteAlertDialog(act,"请等待图片上传完成后重试~");

        }else if(AUTH_TYPE == OWNER_TYPE && PIC_TYPE == HAVEPIC_TYPE && selImageList.size() < 3){
            KLog.e("有图且已经选择了图片，不够三张");
            hidePDialog();
            showIncompleteAlertDialog(act,"请上传房产证，身份证正反面照片");
        }else if(AUTH_TYPE == OWNER_TYPE && PIC_TYPE == NOPIC_TYPE){
            if(!TextUtils.isEmpty(mOwnerETArea.getText().toString())){
                connectToSubmitData();
            }else {
                hidePDialog();
                showIncompleteAlertDialog(act,"请您填写房屋面积！");
            }
        }else {
            String ownerName = mOwnerName.getText().toString();
            String ownerPhone = mOwnerPhone.getText().toString();

            if(!TextUtils.isEmpty(ownerName)) {
                if(!TextUtils.isEmpty(ownerPhone)) {
                    connectToSubmitData();
                }else {
                    hidePDialog();
                    showIncompleteAlertDialog(act,"请您填写业主手机号！");
                }
            }else {
                hidePDialog();
                showIncompleteAlertDialog(act,"请您填写业主姓名！");
            }

        }

    }

    private void clearOwnerNamePhone() {
        mOwnerName.setText("");
        mOwnerPhone.setText("");
    }

    /**
     * setImages is called again after the clear so the grid redraws without the removed photos.
     */
    private void clearPicUrls() {
        selImageList.clear();
        imgUrlList.clear();
        adapter.setImages(selImageList);

    }

    /**
     * Builds a SubmitInfoBean from the form and posts it as JSON. The owner role sends the user's
     * own name and phone as owner fields with empty tenant fields; other roles send the user as
     * tenant and the typed owner details as owner.
     */
    private void connectToSubmitData() {
        //1、选择的小区：houseType、communityId、bulidId、roomId
        int bulidId = (int) mBuildName.getTag();
        int roomId = (int) mRoomName.getTag();
        String tenantName = mUserName.getText().toString();
        String tenantPhone = mUserPhone.getText().toString();
        String ownerName = mOwnerName.getText().toString();
        String ownerPhone = mOwnerPhone.getText().toString();
        //如果类型选择的是：业主，则填写业主的信息
        //如果类型选择的是：租客/一同住，则填写租客的信息
        String uploadTenantName = "";
        String uploadTenantPhone = "";
        String uploadOwnerName = "";
        String uploadOwnerPhone = "";

        if (AUTH_TYPE == OWNER_TYPE) {
            uploadOwnerName = tenantName;
            uploadOwnerPhone = tenantPhone;
        } else {
            uploadTenantName = tenantName;
            uploadTenantPhone = tenantPhone;
            uploadOwnerName = ownerName;
            uploadOwnerPhone = ownerPhone;
        }

        //2、房屋面积
        String ownerAreaText = mOwnerETArea.getText().toString(); //面积的控件;

        //3、上传的图片链接的地址的列表，组成的String连接
        StringBuilder sb = new StringBuilder();
        sb.delete(0, sb.length());  //清空StringBuilder对象的数据
        // Joins the URLs with commas and then removes the trailing one: ["a","b"] becomes "a,b,"
        // and then "a,b". With no URLs the image field stays "".
        for (int i = 0; i < imgUrlList.size(); i++) {
            sb.append(imgUrlList.get(i) + ",");
        }
        String picUrls = "";
        if (sb.length() > 0) {
            picUrls = sb.delete(sb.length() - 1, sb.length()).toString().trim();
        }
        SubmitInfoBean submitInfoBean = new SubmitInfoBean();
        submitInfoBean.setCommunityId(communityId);//修改时传入的数据
        submitInfoBean.setId(id);//修改时传入的数据
        submitInfoBean.setImage(picUrls);
        submitInfoBean.setOwnerName(uploadOwnerName);
        submitInfoBean.setOwnerTel(uploadOwnerPhone);
        submitInfoBean.setRoomId(roomId);
        submitInfoBean.setBuildId(bulidId);
        submitInfoBean.setUserName(uploadTenantName);
        submitInfoBean.setUserTel(uploadTenantPhone);
        // The area is parsed as a float, so "12.5" becomes 12.5f. Text with no digits, such as
        // ".", throws, and the send stops with the area alert. An empty field sends 0.
        if (!TextUtils.isEmpty(ownerAreaText)) {
            try {
                submitInfoBean.setStructureArea(Float.parseFloat(ownerAreaText));
            } catch (NumberFormatException e) {//只填了小数点
                hidePDialog();
                showIncompleteAlertDialog(act, "请您填写房屋面积！");
                return;
            }
        } else {
            submitInfoBean.setStructureArea((float) 0);
        }
        submitInfoBean.setUserType(AUTH_TYPE);

        String param = JSON.toJSONString(submitInfoBean);
        String token = (String) SPUtils.get(act, "token", "");

        KLog.e("名字：" + mUserName.getText() + " ---->>");
        //提交信息
        OkHttpUtils.post()
                .url("https://203.0.113.10/viewlife/user/userPropertyAuthenAction.action")
                .addParams("param", param)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hidePDialog();
                        KLog.e(e.getMessage());
                        showErrorToast(act,e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(response);
                        hidePDialog();
                        if(!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            String flg = jsonObject.getString("flg");
                            String msg = jsonObject.getString("msg");
                            // Only flg "1" counts as success; any other flg shows the server msg
                            // in an alert.
                            if ("1".equals(flg)) {

                                // The QR add path uses a non-cancelable dialog whose OK button
                                // opens the door screen with CLEAR_TOP. The other paths broadcast
                                // a success event so other screens can refresh, then show the
                                // finish dialog.
                                if(flags == FLAG_QRCODE_ADD_HOUSE){
                                    //跳转到二维码扫描开门界面
                                    new AlertDialog.Builder(act)
                                            .setTitle("提示：")
                                            .setCancelable(false)
                                            .setMessage(msg)
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent(act, QrCode2DoorActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(intent);
                                                }
                                            }).show();

                                }else {
                                    MyHouseAuthEvent event =  new MyHouseAuthEvent();
                                    event.setSuccess(true);
                                    EventBus.getDefault().post(event);
                                    showFinishAlertDialog(act,msg);
                                }

                            } else {
                                showIncompleteAlertDialog(act,msg);
                            }

                        }else {
                            showIncompleteAlertDialog(act, "服务器繁忙！");
                        }
                    }
                });

    }

    /**
     * Two-level building and room picker built from the parallel lists. The two selected indexes
     * find the display text and both ids at the same positions.
     */
    private void showPopWindow() {
        OptionsPickerView pvOptions = new OptionsPickerView(this);
        //选项1：幢号，选项2：房号
        pvOptions.setPicker(options1Items, options2Items, true);
        pvOptions.setCyclic(false, false, false);
        pvOptions.setTitle("选择门牌号");
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                //返回的分别是三个级别的选中位置
                String tx1 = options1Items.get(options1);                      //幢号
                String tx2 = options2Items.get(options1).get(options2);        //房号
                // An empty building or room name, such as the placeholder room, clears the label
                // and sets both tags to -1 rather than keeping an earlier choice.
                if (!TextUtils.isEmpty(tx1) && !TextUtils.isEmpty(tx2)) {

                    mRoomName.setText(tx1 + " " + tx2);
                    //还要获取的事buildId 和 roomId
                    int buildId = buildIds.get(options1);
                    int roomId = roomIds.get(options1).get(options2);
                    mBuildName.setTag(buildId);
                    mRoomName.setTag(roomId);
                    KLog.e("communityId  ---->>"+communityId);

                } else {
                    mRoomName.setText("");
                    mBuildName.setTag(-1);
                    mRoomName.setTag(-1);
                    showIncompleteAlertDialog(act,"请您选择门牌号！");
                }


            }
        });

        pvOptions.show();
    }

    //复原初始默认状态
    private void restoreNormal() {
        int wColor = getResources().getColor(R.color.white);
        int bColor = getResources().getColor(R.color.text_color_black);
        mOwner.setTextColor(bColor);
        mTogether.setTextColor(bColor);
        mZuke.setTextColor(bColor);

        mOwner.setBackgroundResource(R.drawable.text_boardlight);
        mTogether.setBackgroundResource(R.drawable.text_boardlight);
        mZuke.setBackgroundResource(R.drawable.text_boardlight);
    }

    /**
     * Only the image grid's results are used. Result code 1004 with REQUEST_CODE_SELECT carries
     * the chosen items under extra_result_items, and 1005 with REQUEST_CODE_PREVIEW carries items
     * under extra_image_items. Either one replaces the grid content and uploads everything again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1004) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);

                    //上传图片
                    upLoadImg();
                }
            }
        } else if (resultCode == 1005) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                    //上传图片
                    upLoadImg();
                }
            }
        }
    }

    /**
     * Clears the earlier URLs and uploads every selected photo again, each compressed and sent in
     * its own request. URLs are added only on success, so a failed upload leaves imgUrlList below
     * three and the submit check blocks.
     */
    private void upLoadImg() {
        imgUrlList.clear();
        String clientToken = (String) SPUtils.get(act, "token", "");
        for (int i = 0; i < selImageList.size(); i++) {
            String imgPath = selImageList.get(i).path;
            File file = CompressHelper.getDefault(act).compressToFile(new File(imgPath));
            String filePath = file.getAbsolutePath();
            KLog.e("上传的是：" + filePath);
            OkHttpUtils.post()
                    .url("https://203.0.113.10/viewlife/user/uploadImageAction.action")
                    .addFile("file",filePath,file)
                    .addParams("token", clientToken)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showErrorToast(act,"图片上传出错~");
                            KLog.e(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(response);
                            // The response goes through JSONParse.GetResultMap, and the URL is
                            // read from result.url only when the SUCCESS flag is true.
                            JSONObject jsonObject = JSONParse.GetResultMap(response);
                            boolean isSuc = jsonObject.getBoolean("SUCCESS");
                            if (isSuc) {
                                JSONObject object = jsonObject.getJSONObject("result");
                                String url = object.getString("url");
                                imgUrlList.add(url);
                                KLog.e(url);
                            } else {
                                showErrorToast(act,"图片上传出错~");
                            }
                        }
                    });
        }
    }

    //选择城市PopuWindow
    private void showCityPopWindow() {
        // Hides the keyboard from the phone field first so it does not cover the picker.
        if (mUserPhone != null) {
            SoftInputManagerUtil.getDefault().hideSoftInput(mUserPhone);
        }

        OptionsPickerView pvOptions = new OptionsPickerView(act);
        //选项1：省，选项2：城市
        pvOptions.setPicker(cityOPptions1Items, cityOPptions2Items, true);
        // Integer division puts the first wheel in the middle: with five provinces it starts at
        // index 2, and with one at index 0.
        pvOptions.setSelectOptions(cityOPptions1Items.size() / 2, 0);     //  默认选中中间项
        pvOptions.setCyclic(false, false, false);
        pvOptions.setTitle("选择城市");
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                //返回的分别是三个级别的选中位置
                String province = cityOPptions1Items.get(options1);                      //省
                String city_ = cityOPptions2Items.get(options1).get(options2);        //城市(区、镇)

                // Keeps references to the selected city's nested name and id lists, so the
                // community picker afterwards shows only that city's communities.
                communityOPptions1Items = cityOPptions3Items.get(options1).get(options2);        //小区名
                communityOPptionsIds = communityIds.get(options1).get(options2);        //小区Ids


                String area = province +"-"+city_;

                mArea.setText(area);
                mVillage.setText("");
                mRoomName.setText("");
                //城市变更后需重新选择小区，门牌号数据失效
                isLoaded = false;

            }
        });

        pvOptions.show();

    }

    //选择小区PopuWindow
    private void showCommunityPopWindow() {
        // Single-level picker over the chosen city's communities, started in the middle the same
        // way as the city picker.
        OptionsPickerView pvOptions = new OptionsPickerView(act);
        pvOptions.setPicker(communityOPptions1Items);
        pvOptions.setSelectOptions(communityOPptions1Items.size() / 2, 0);     //  默认选中中间项
        pvOptions.setCyclic(false, false, false);
        pvOptions.setTitle("选择小区");
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                //返回的分别是三个级别的选中位置
                String communityName = communityOPptions1Items.get(options1);                      //小区名

                // A city with no community data holds one "" name and no id, so picking it takes
                // this branch and the id list is never read.
                if (!TextUtils.isEmpty(communityName)) {

                    mVillage.setText(communityName);
                    int villageID = communityOPptionsIds.get(options1);        //小区ID
                    mRoomName.setText("");
                    isLoaded = false;
                    communityId = villageID;
                    // The reload goes through the Handler rather than a direct call, so the room
                    // request and its dialog start from the Handler's thread.
                    mHandler.sendEmptyMessage(MSG_SUCCESS_CITY_DOORROOM);
                    KLog.e("communityId  ---->>"+communityId);

                } else {
                    mVillage.setText("");
                    mVillage.setTag(0);
                    showIncompleteAlertDialog(act, "请您选择市(区)管辖下的小区！");
                }


            }
        });

        pvOptions.show();
    }

    /**
     * Parses the city response on an AsyncTask. A null body only closes the dialog that
     * readVillageFile opened.
     */
    private void fillCityData(String data) {

        if (data != null) {
            new MyAsyncTask().execute(data);
        }else {
            hidePDialog();
        }
    }
    /**
     * Turns the "rspPCAModels" array of the response into SelectVillageBean objects off the main
     * thread. A missing key gives an empty list, so the lists stay empty and the pickers never
     * have entries.
     */
    class MyAsyncTask extends AsyncTask<String,Integer, ArrayList<SelectVillageBean>> {
       private ArrayList<SelectVillageBean> rspPCAModels;
        @Override
        public ArrayList<SelectVillageBean> doInBackground(String... params) {
            JSONObject jsonObject = JSON.parseObject(params[0]);
            String rspPCAModelJson = jsonObject.getString("rspPCAModels");
            if(rspPCAModelJson != null) {
                rspPCAModels = (ArrayList<SelectVillageBean>) JSON.parseArray(rspPCAModelJson, SelectVillageBean.class);
            }else {
                rspPCAModels = new ArrayList<>();
            }
            return rspPCAModels;
        }

        @Override
        public void onPostExecute(ArrayList<SelectVillageBean> jsonBeen) {
            super.onPostExecute(jsonBeen);
            // Back on the main thread the dialog is closed and the lists are built; parseCityData
            // then closes it again through its Handler message, which is harmless.
            hidePDialog();
            parseCityData(jsonBeen);

        }
    }

    /**
     * Appends provinces, cities, community names and community ids to the city lists at matching
     * indexes. Communities with id 0 are dropped from both lists, so names and ids stay aligned. A
     * city with no communities gets a single "" name and no ids.
     */
    private void parseCityData(ArrayList<SelectVillageBean> selectVillageBeen){

        for (int i = 0; i < selectVillageBeen.size(); i++) {              //遍历jsonBean
            String provinceName = selectVillageBeen.get(i).getProvinceName();
            cityOPptions1Items.add(provinceName);
            ArrayList<String> cityOPptions2Items1 = new ArrayList<>();     //该省的城市列表（第二级）
            ArrayList<ArrayList<String>> communityOPptions3Items1 = new ArrayList<>();   //该城市的所有小区列表
            ArrayList<ArrayList<Integer>> communityOPptionsIds1 = new ArrayList<>();  //该省的Id(communityOPptions3Items)
            for (int j = 0; j < selectVillageBeen.get(i).getCitys().size(); j++) {
                SelectVillageBean.CitysBean citys = selectVillageBeen.get(i).getCitys().get(j);
                cityOPptions2Items1.add(citys.getCityName());
                ArrayList<String> villageBeanList = new ArrayList<>();
                ArrayList<Integer> villageIDList = new ArrayList<>();

                if(citys.getCommunitys() != null && citys.getCommunitys().size() != 0) {
                    for (int k = 0; k < citys.getCommunitys().size(); k++) {
                        SelectVillageBean.CitysBean.CommunitysBean communitysBean = citys.getCommunitys().get(k);
                        int communityId = communitysBean.getCommunityId();
                        if (communityId != 0) {
                            villageIDList.add(communityId);
                            villageBeanList.add(communitysBean.getCommunityName());
                        }
                    }
                }else {
                    villageBeanList.add("");
                }

                communityOPptions3Items1.add(villageBeanList);
                communityOPptionsIds1.add(villageIDList);
            }


            cityOPptions2Items.add(cityOPptions2Items1);
            cityOPptions3Items.add(communityOPptions3Items1);
            communityIds.add(communityOPptionsIds1);
        }
        // Posted after every province is added, so the pickers only open once all the lists are
        // complete.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS_CITY);
    }



    /**
     * 读取城市/小区数据
     */
    private void readVillageFile() {
        // The dialog stays open until the city data is parsed or the request fails.
        showPDialog();
        String clientToken = (String) SPUtils.get(act, "token", "");
        OkHttpUtils.get()
                .url("https://203.0.113.10/viewlife/user/getPCAAction.action")
                .addParams("token", clientToken)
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
                        fillCityData(response);
                    }
                });
    }


}
