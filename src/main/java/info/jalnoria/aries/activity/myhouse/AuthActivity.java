/*
 * Runs the house verification screen: it fills the property header from the launching intent, lets
 * the user pick a role (owner, together or tenant) and a proof type, then submits the request. The
 * proof type decides the submit path. With no pictures it goes straight to toSubmitAuth, which
 * checks the name, phone and area. With pictures it first needs three chosen images; upLoadImg
 * sends each one and calls toSubmitAuth once three URLs have come back. The imagePaths list is
 * shared with GridAdapter, and its "000000" entry stands for the add tile rather than a real file.
 */
package info.jalnoria.aries.activity.myhouse;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.event.AuthtoMyhouseEvent;
import info.jalnoria.aries.model.HouseAuthModel;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.MyImgPickerInitUtil;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.Utils;
import info.jalnoria.aries.utils.login.WHelperUtil;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.picUtil.MyPicScaleCompress;
import info.jalnoria.aries.widget.view.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 房屋认证页面
 */
public class AuthActivity extends BaseActivity implements IConstants {

    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.auth_villageName)
    TextView mVillageName;
    @BindView(R.id.auth_detilAddress)
    TextView mDetilAddress;
    @BindView(R.id.auth_owner_img)
    ImageView mOwnerSelectImg;
    @BindView(R.id.auth_tenant_img)
    ImageView mTenantSelectImg;
    @BindView(R.id.auth_together_img)
    ImageView mTogetherSelectImg;
    @BindView(R.id.include_authOwner)
    LinearLayout mInclude_authOwner;
    @BindView(R.id.include_authTenant)
    LinearLayout mInclude_authTenant;

    @BindView(R.id.gv_add_pic)
    MyGridView mGridView;
    @BindView(R.id.auth_yourInfo_ll)
    LinearLayout mYourInfoLL;
    @BindView(R.id.auth_ownerInfo_ll)
    LinearLayout mOwnerInfoLL;

    @BindView(R.id.otherAuthType_rl)
    RelativeLayout mOtherTypeRL;
    @BindView(R.id.include_auth_tenant_pleaseUpload)
    TextView mInclude_tenant_pleaseUpload;

    @BindView(R.id.auth_owner_ll)
    LinearLayout mOwnerLL;
    @BindView(R.id.auth_tenant_ll)
    LinearLayout mTenantLL;
    @BindView(R.id.auth_together_ll)
    LinearLayout mTogetherLL;
    @BindView(R.id.include_auth_owner_authType)
    TextView mInclude_auth_owner_authType;//未上传房产证
    @BindView(R.id.include_other_authType)
    TextView mInclude_otherAuthType;//已上传房产证
    @BindView(R.id.auth_editYourName)
    EditText mYourNameEt;
    @BindView(R.id.auth_editYourPhone)
    EditText mYourPhone;
    @BindView(R.id.auth_editOwnerName)
    EditText mOwnerNameEt;
    @BindView(R.id.auth_editOwnerPhone)
    EditText mOwnerPhone;
    @BindView(R.id.include_auth_owner_et)
    EditText mHouseArea;//房屋面积


    /**
     * Sent as the model's id; it comes from the "id" extra when the intent carries CLICK_STATUS as
     * its flags, and is 0 otherwise.
     */
    private int cid;//房产ID
    private int communityId; //小区id
    private int iBulidId; //楼号ID
    private int roomId; //房间号ID
    /**
     * Holds the launching intent's raw flags, which are used here as a marker compared with
     * CLICK_STATUS rather than as launch flags.
     */
    private int flags;//从我房屋过来
    private int imageWidth;
    private AuthActivity act;
    /**
     * The very same list object is handed to GridAdapter, so adding to or clearing it here changes
     * what the grid shows once notified.
     */
    private ArrayList<String> imagePaths = null;
    private static final int REQUEST_CAMERA_CODE = 11;
    private static final int REQUEST_PREVIEW_CODE = 22;
    private GridAdapter gridAdapter;
    /**
     * Server URLs of uploaded images, appended in the order upload responses arrive; submission
     * waits for exactly three.
     */
    private List<String> imgUrlList = new ArrayList<>();

    /**
     * Role code sent as the model's IType: 1 owner, 2 together, 3 tenant, as assigned in onClick
     * and firstShow.
     */
    private int iType = 0;
    private int OWNER_TYPE = 1;
    private int TOGETHER_TYPE = 2;
    private int TENANT_TYPE = 3;

    /**
     * Starts at 0, but onCreate calls firstShow, which sets it to NOPIC_TYPE before any click can
     * happen.
     */
    private int AUTH_TYPE = 0;//认证类型，此时默认没有照片
    private int NOPIC_TYPE = 1;//认证类型，没有照片
    private int HAVEPIC_TYPE = 2;//认证类型，有照片
    int CLICK_STATUS = 101110;

    /**
     * These flags are fields and outlive a single submit; toSubmitAuth resets the one that fails
     * on each failing branch, so a stale true cannot pass the final check.
     */
    private boolean isPhoneRight = false;
    private boolean isNameRight = false;
    private boolean isAreaRight = false;
    private boolean isImgUrlRight = false;


    /**
     * Binding must run before initgetIntent and initView, because both write to bound views;
     * initGridView creates imagePaths and gridAdapter, which the click cases rely on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//默认键盘隐藏
        ButterKnife.bind(this);
        act = this;
        initgetIntent();
        initView();
        initGridView();
    }

    /**
     * Chooses between two sets of extra keys. The marker branch also reads a stored id and shows a
     * ready-made address, while the other branch builds the address by joining province, city,
     * community, building and room names.
     */
    private void initgetIntent() {
        Intent intent = getIntent();
        flags = intent.getFlags();
        if (flags == CLICK_STATUS) {//从我房屋点击进来的
            Bundle encryptionBundle = intent.getExtras();
            String strPropertyName = encryptionBundle.getString("strPropertyName");//申请认证得小区名称
            String strDetailAddress = encryptionBundle.getString("strDetailAddress");//申请认证得小区所在地址
            cid = encryptionBundle.getInt("id", 0);//已申请认证过得房产id
            communityId = encryptionBundle.getInt("iCommunityId", 0);
            iBulidId = encryptionBundle.getInt("iBuildId", 0);
            roomId = encryptionBundle.getInt("iRoomId", 0);

            mVillageName.setText(strPropertyName);
            mDetilAddress.setText(strDetailAddress);
        } else {
            Bundle encryptionBundle = intent.getExtras();
            String proName = encryptionBundle.getString("proName");//地址（省）
            String cityName = encryptionBundle.getString("cityName");//城市（市）
            String communityName = encryptionBundle.getString("communityName");//小区名称
            String buildName = encryptionBundle.getString("buildName");//楼名
            String roomName = encryptionBundle.getString("roomName");//房间号名
            // Bundle.getInt without a default gives 0 when the key is absent, so a missing id is
            // sent to the server as 0.
            communityId = encryptionBundle.getInt("communityId");
            iBulidId = encryptionBundle.getInt("iBulidId");
            roomId = encryptionBundle.getInt("roomId");

            // This branch has no stored record, so the model id submitted is 0.
            cid = 0;
            mVillageName.setText(communityName);
            mDetilAddress.setText(proName + cityName + communityName + buildName + roomName);
        }
    }

    /**
     * Handles back, submit, the three role rows and the two proof-type rows; each role or proof
     * switch also wipes the typed area so a value from another mode is not submitted.
     */
    @OnClick({R.id.auth_together_ll, R.id.id_include_head_goback, R.id.auth_owner_ll, R.id.auth_finish, R.id.include_other_authType, R.id.include_auth_owner_authType, R.id.auth_tenant_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            // goToAuthInfo hides the progress dialog as its first step; upLoadImg or toSubmitAuth
            // show it again when they do network work.
            case R.id.auth_finish://提交认证

                showPDialog();
                goToAuthInfo();

                break;
            case R.id.id_include_head_goback:
                finish();//销毁当前activity
                break;
            // Each role switch falls back to the no-picture mode and resets the grid to a single
            // add tile, dropping any images chosen earlier.
            case R.id.auth_owner_ll:
                mOtherTypeRL.setVisibility(View.VISIBLE);
                restoreNormal();
                showOwnerllView();
                iType = OWNER_TYPE;
                AUTH_TYPE = NOPIC_TYPE;
                // Clearing and re-adding the placeholder keeps the list and the adapter in step,
                // because the adapter holds this same list.
                imagePaths.clear();
                imagePaths.add("000000");
                gridAdapter.notifyDataSetChanged();
                mHouseArea.setText("");
                break;
            case R.id.auth_together_ll:
                mOtherTypeRL.setVisibility(View.VISIBLE);
                restoreNormal();
                showTogetherllView();
                iType = TOGETHER_TYPE;

                AUTH_TYPE = NOPIC_TYPE;
                imagePaths.clear();
                imagePaths.add("000000");
                gridAdapter.notifyDataSetChanged();
                mHouseArea.setText("");

                break;
            case R.id.auth_tenant_ll:
                // Tenant mode hides the proof-type row, so a tenant can only submit without
                // pictures, and the area is not checked for that role.
                mOtherTypeRL.setVisibility(View.GONE);
                restoreNormal();
                showTenantllView();
                iType = TENANT_TYPE;

                AUTH_TYPE = NOPIC_TYPE;
                imagePaths.clear();
                imagePaths.add("000000");
                gridAdapter.notifyDataSetChanged();
                mHouseArea.setText("");
                break;

            //################未上传两项##########################

            case R.id.include_auth_owner_authType://选中房产证
                // Switches to the picture mode: the area panel is hidden, the upload panel is
                // shown, and the images already in the grid are kept.
                mOtherTypeRL.setVisibility(View.VISIBLE);
                mInclude_authOwner.setVisibility(View.GONE);
                mInclude_tenant_pleaseUpload.setText("请上传房产证，身份证正反面照片");
                mInclude_authTenant.setVisibility(View.VISIBLE);

                AUTH_TYPE = HAVEPIC_TYPE;
                mHouseArea.setText("");
                break;

            // Returns to the area panel and the no-picture mode, clearing the grid back to the add
            // tile.
            case R.id.include_other_authType://选中租房合同
                mInclude_authTenant.setVisibility(View.GONE);
                mInclude_authOwner.setVisibility(View.VISIBLE);

                mHouseArea.setText("");
                AUTH_TYPE = NOPIC_TYPE;
                imagePaths.clear();
                imagePaths.add("000000");
                gridAdapter.notifyDataSetChanged();

                break;

        }
    }

    /**
     * In picture mode it needs three grid entries, none of them the placeholder; for example, two
     * picked images leave [a, b, "000000"], which fails the placeholder check. No-picture mode
     * skips the upload and submits at once.
     */
    private void goToAuthInfo() {
        hidePDialog();
        // Three entries means three real images, because GridAdapter's constructor strips the
        // placeholder once the list reaches four.
        if (AUTH_TYPE == HAVEPIC_TYPE && imagePaths.size() == 3) {
            String s0 = imagePaths.get(0);
            String s1 = imagePaths.get(1);
            String s2 = imagePaths.get(2);

            if (s0.equals("000000") || s1.equals("000000") || s2.equals("000000")) {//有照片，但是没有添加图片
                showIncompleteAlertDialog(act, "请上传租房合同，身份证正反面照片");
            } else {
                KLog.e("有图且已经选择了3图片");
                upLoadImg();
            }
        } else if (AUTH_TYPE == HAVEPIC_TYPE && imagePaths.size() < 3) {//有图且没有添加图片

            KLog.e("有图且已经选择了图片，不够三张");

            showIncompleteAlertDialog(act, "请上传租房合同，身份证正反面照片");
        } else if (AUTH_TYPE == NOPIC_TYPE) {//没有照片
            toSubmitAuth();
        }
    }

    /**
     * Shows the fields for both the user and the owner; both include panels stay hidden.
     */
    private void showTenantllView() {
        restoreNormal();

        mTenantSelectImg.setImageResource(R.mipmap.select_yes);
        mInclude_authTenant.setVisibility(View.GONE);
        mYourInfoLL.setVisibility(View.VISIBLE);
        mOwnerInfoLL.setVisibility(View.VISIBLE);

    }

    /**
     * Like the tenant view, but the proof-type row stays visible because onClick shows
     * mOtherTypeRL for this role.
     */
    private void showTogetherllView() {
        restoreNormal();
        mTogetherSelectImg.setImageResource(R.mipmap.select_yes);
        mInclude_authOwner.setVisibility(View.GONE);
        mYourInfoLL.setVisibility(View.VISIBLE);
        mOwnerInfoLL.setVisibility(View.VISIBLE);

    }

    /**
     * Owner mode reuses the start-up layout, which hides the user's own info block and shows only
     * the owner's.
     */
    private void showOwnerllView() {
        restoreNormal();

        firstShow();

    }

    private void initView() {
        mTitle.setText("认证");
        mTenantSelectImg.setImageResource(R.mipmap.select_no);
        mTogetherSelectImg.setImageResource(R.mipmap.select_no);
        firstShow();

    }

    /**
     * Also resets iType and AUTH_TYPE, so calling it sets both the look and the submit mode back
     * to owner with no pictures.
     */
    private void firstShow() {
        mOwnerSelectImg.setImageResource(R.mipmap.select_yes);
        mInclude_authOwner.setVisibility(View.VISIBLE);
        mYourInfoLL.setVisibility(View.GONE);
        mOwnerInfoLL.setVisibility(View.VISIBLE);
        iType = OWNER_TYPE;

        AUTH_TYPE = NOPIC_TYPE;//选中房产证
    }

    /**
     * 恢复正常状态
     */
    private void restoreNormal() {
        mOwnerSelectImg.setImageResource(R.mipmap.select_no);
        mTenantSelectImg.setImageResource(R.mipmap.select_no);
        mTogetherSelectImg.setImageResource(R.mipmap.select_no);
        mInclude_authOwner.setVisibility(View.GONE);
        mInclude_authTenant.setVisibility(View.GONE);
    }

    /**
     * Starts the grid with only the add tile. imageWidth is the screen width minus the page
     * padding on both sides and two 10dp gaps, divided by three.
     */
    private void initGridView() {
        imagePaths = new ArrayList<>();
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float screenWidth = dm.widthPixels;
        // Example: a 1080 px wide screen with 48 px padding and 10dp equal to 30 px gives (1080 -
        // 96 - 60) / 3 = 308.
        imageWidth = (int) ((screenWidth - getResources().getDimension(R.dimen.general_page_padding) * 2 - Utils.dip2px(act, 10) * 2) / 3);
        //根据屏幕的密度，动态设置GridView的列数
        int density = getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().densityDpi;
        // widthPixels / densityDpi is integer division, giving roughly the width in inches; 1080 /
        // 480 = 2 is raised to the minimum of 3 columns, and 1600 / 320 = 5 gives 5.
        density = density < 3 ? 3 : density;
        mGridView.setNumColumns(density);
        imagePaths.add("000000");
        gridAdapter = new GridAdapter(imagePaths);
        mGridView.setAdapter(gridAdapter);
        // Tapping any tile, an image or the add tile, opens the picker for a fresh selection with
        // 3 passed to MyImgPickerInitUtil.init; the result replaces the whole list.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyImgPickerInitUtil.init(3);//房产证、身份证正反面
                startActivityForResult(new Intent(act, ImageGridActivity.class), REQUEST_CAMERA_CODE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results with items are handled; cancelling, other request codes or null data
        // leave the grid as it was.
        if (requestCode == REQUEST_CAMERA_CODE && resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            ArrayList<String> paths = new ArrayList<>();
            for (ImageItem item : (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS)) {
                paths.add(item.path);
            }
            loadAdpater(paths);
        }
    }

    /**
     * Rebuilds the list as the picked paths plus one placeholder at the end. Example: two picks
     * give [a, b, "000000"]; three picks give [a, b, c, "000000"], and the new adapter cuts that
     * back to [a, b, c].
     */
    private void loadAdpater(ArrayList<String> paths) {
        if (imagePaths != null && imagePaths.size() > 0) {
            imagePaths.clear();
        }
        if (paths.contains("000000")) {
            paths.remove("000000");
        }
        paths.add("000000");
        imagePaths.addAll(paths);
        // A new adapter is set instead of just notifying, so the constructor's four-entry trim
        // runs on this list.
        gridAdapter = new GridAdapter(imagePaths);
        mGridView.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetInvalidated();
        gridAdapter.notifyDataSetChanged();

    }


    /**
     * Shows one tile per list entry. The list belongs to the activity and is changed in place by
     * both sides.
     */
    private class GridAdapter extends BaseAdapter {

        private ArrayList<String> listUrls;

        public GridAdapter(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
            // The constructor mutates the caller's list: at exactly four entries it removes the
            // last one, which loadAdpater has just made the placeholder, so three real images
            // leave no add tile.
            if (listUrls.size() == 4) {
                listUrls.remove(listUrls.size() - 1);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {

            return listUrls.size();
        }

        @Override
        public String getItem(int position) {
            return listUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView through a ViewHolder tag, so findViewById runs only when a row is
         * first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();


                convertView = act.getLayoutInflater().inflate(R.layout.item_image, null);
                holder.image = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            // The placeholder shows the add-picture drawable; any other entry is treated as a
            // local file path and loaded by Glide.
            if (listUrls.get(position).equals("000000")) {
                holder.image.setImageResource(R.drawable.release_message_add_pic);
            } else {
                Glide.with(act).load(new File(listUrls.get(position))).into(holder.image);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView image;
        }
    }

    /**
     * Starts one asynchronous POST per real path, each carrying the compressed file and the stored
     * token. Completion is only counted in the response callback, which submits after the third
     * URL arrives.
     */
    private void upLoadImg() {
        showPDialog();
        // Cleared on each attempt so a retry after a failed upload counts from zero.
        imgUrlList.clear();
        String token = (String) SPUtils.get(act, "token", "");

        for (int i = 0; i < imagePaths.size(); i++) {
            String pathFileName = imagePaths.get(i);
            hidePDialog();
            showPDialog();
            // Placeholder entries are skipped; after the three-image check in goToAuthInfo there
            // should be none.
            if (!pathFileName.equals("000000")) {
                String filePath = MyPicScaleCompress.getNewPath(pathFileName, new File(pathFileName));
                KLog.e("上传的是：" + filePath);
                OkHttpUtils.post()
                        .url("https://203.0.113.10/viewlife/user/uploadImageAction.action")
                        .addFile("file", filePath, new File(filePath))
                        .addParams("token", token)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // Callbacks can arrive after the screen is gone, so they return
                                // before touching dialogs or fields.
                                if (isDestroyed()) return; // 用户已离开
                                hidePDialog();
                                showIncompleteAlertDialog(act, "上传图片出错~");
                                KLog.e(e.getMessage());
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                if (isDestroyed()) return; // 用户已离开
                                KLog.e(response);
                                hidePDialog();
                                JSONObject map = JSONParse.GetResultMap(response);
                                Boolean isSuccess = map.getBoolean("SUCCESS");
                                // A failed or rejected upload never adds a URL, so the count never
                                // reaches three and no submission is made for this attempt.
                                if (isSuccess) {
                                    JSONObject result = map.getJSONObject("result");
                                    String urlStr = result.getString("url");
                                    imgUrlList.add(urlStr);
                                    // The 300 ms post delays the submit slightly after the
                                    // progress dialog is shown; it runs on the main thread through
                                    // a Handler created here.
                                    if (imgUrlList.size() == 3) {
                                        showPDialog();
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                toSubmitAuth();
                                            }

                                        }, 300);

                                    }
                                } else {
                                    String str_ERROR = map.getString("ERROR");
                                    showIncompleteAlertDialog(act, str_ERROR);
                                }
                            }
                        });
            } else {
                hidePDialog();
            }
        }
    }

    /**
     * Checks, in nested order, the owner name, the owner phone (it must be present and pass
     * WHelperUtil.isMobileRight) and, for owner-role no-picture submits only, the area. The first
     * failing check hides the progress dialog and shows its message.
     */
    private void toSubmitAuth() {
        String name = mOwnerNameEt.getText().toString().trim();
        String ownerPhone = mOwnerPhone.getText().toString().trim();
        String ownName = mYourNameEt.getText().toString().trim();
        String yourPhone = mYourPhone.getText().toString().trim();
        String area = mHouseArea.getText().toString().trim();
        HouseAuthModel model = new HouseAuthModel();
        model.setOP_CODE("OP_REQ_USER_IDENTIFY_PROPERTY");
        model.setIType(iType);
        String jsonString;
        String token;
        model.setId(cid);
        // Only the owner name is required; the user's own name and phone are copied into the model
        // without being checked.
        if (!TextUtils.isEmpty(name)) {
            model.setStrUserName(name);//业主姓名
            model.setStrName(ownName);
            isNameRight = true;
            if (!TextUtils.isEmpty(ownerPhone)) {
                if (WHelperUtil.isMobileRight(act, ownerPhone)) {
                    isPhoneRight = true;
                    model.setStrTel(yourPhone);
                    model.setStrUserTel(ownerPhone);

                    if (AUTH_TYPE == NOPIC_TYPE) {//没有照片
                        isImgUrlRight = false;
                        // Together and tenant roles pass the area check without a value; only the
                        // owner role must enter one.
                        if (iType == TOGETHER_TYPE || iType == TENANT_TYPE) {
                            isAreaRight = true;
                        } else {
                            if (!TextUtils.isEmpty(area)) {//业主认证才需要验证房屋面积
                                try {
                                    // Any text Double.parseDouble accepts passes, for example
                                    // "89.5" gives 89.5; "abc" throws and shows the area prompt.
                                    double area1 = Double.parseDouble(area);
                                    model.setFStructureArea(area1);
                                    isAreaRight = true;
                                } catch (NumberFormatException e) {
                                    hidePDialog();
                                    isAreaRight = false;
                                    showIncompleteAlertDialog(act, "请填写房屋面积");
                                }
                            } else {
                                hidePDialog();
                                isAreaRight = false;
                                showIncompleteAlertDialog(act, "请填写房屋面积");
                            }
                        }
                    } else {//有照片
                        // Picture mode marks the images as valid, relying on upLoadImg having
                        // collected three URLs before calling this method.
                        hidePDialog();

                        isAreaRight = false;
                        isImgUrlRight = true;
                    }
                } else {
                    hidePDialog();

                    isPhoneRight = false;
                    showIncompleteAlertDialog(act, "手机号码格式有误");
                }
            } else {
                hidePDialog();

                isPhoneRight = false;
                showIncompleteAlertDialog(act, "请填写手机号码");
            }
        } else {
            hidePDialog();
            isNameRight = false;
            showIncompleteAlertDialog(act, "请填写姓名");
        }
        // These ids are set even when validation failed; the request is only sent if the final
        // check below passes.
        model.setICommunityId(communityId);
        model.setIBuildId(iBulidId);
        model.setIRoomId(roomId);
        StringBuilder sb = new StringBuilder();
        sb.delete(0, sb.length());
        // Joins the URLs with commas and then drops the trailing one: [u1, u2, u3] becomes
        // "u1,u2,u3", and an empty list stays "".
        for (int i = 0; i < imgUrlList.size(); i++) {
            sb.append(imgUrlList.get(i) + ",");
        }
        String newString = "";
        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
            newString = sb.toString().trim();
        }
        // No-picture submissions always send an empty image string, even if URLs remain from an
        // earlier attempt.
        if (AUTH_TYPE == HAVEPIC_TYPE) {
            model.setStrImage(newString);
            KLog.e("上传上去的图片地址： " + newString);
        } else {
            model.setStrImage("");
        }

        // A submit passes with a valid name and phone plus either a checked area (no-picture mode)
        // or the image flag (picture mode).
        if ((isPhoneRight && isNameRight && isAreaRight) || (isPhoneRight && isNameRight && isImgUrlRight)) {//校验通过后提交认证

            // When no network is available, the request is skipped and only the network error is
            // shown.
            if (NetworkUtils.isAvailable(act)) {//有网
                // fastjson serializes the model's getters into the "param" field, which is sent
                // with the token.
                jsonString = JSON.toJSONString(model);
                token = (String) SPUtils.get(act, "token", "");
                OkHttpUtils.post()
                        .url("https://203.0.113.10/viewlife/user/userIdentifyPropertyAction.action")
                        .addParams("param", jsonString)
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
                                if (isDestroyed()) return; // 用户已离开
                                JSONObject map = JSONParse.GetResultMap(response);
                                Boolean isSuccess = map.getBoolean("SUCCESS");
                                AlertDialog.Builder builder = new AlertDialog.Builder(act);
                                hidePDialog();
                                builder.setTitle("提示：").setCancelable(false);

                                // The success dialog cannot be cancelled, so the user leaves only
                                // through its button.
                                if (isSuccess) {//认证成功
                                    builder.setMessage("认证房产成功！").setPositiveButton("好", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(act, MyHouseActivity.class);
                                            // FLAG_ACTIVITY_CLEAR_TOP brings an existing
                                            // MyHouseActivity forward and finishes the activities
                                            // above it; the EventBus event then tells subscribers
                                            // that verification succeeded.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            EventBus.getDefault().post(new AuthtoMyhouseEvent(true));
                                        }
                                    }).show();
                                } else {
                                    // The server's ERROR text is shown as it is, and the form
                                    // stays filled so the user can retry.
                                    String str_ERROR = map.getString("ERROR");
                                    KLog.e(str_ERROR);
                                    showIncompleteAlertDialog(act, str_ERROR);
                                }
                            }
                        });
            } else {
                hidePDialog();
                showNetError(act);
            }
        }
    }
}
