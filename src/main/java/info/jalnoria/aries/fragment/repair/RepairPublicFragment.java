/*
 * Runs a repair request form. On creation it fetches the user's repair info and fills in the name,
 * phone, company phone and default property. The user can pick another property through
 * MyHouseActivity, pick up to four photos through the image picker, and dial the company phone
 * after a permission check. Each photo pick compresses and uploads every selected image at once;
 * unfinished uploads are counted in pendingUploads and returned URLs are collected in imgUrlList.
 * On submit the form is validated, then a Handler polls every two seconds until pendingUploads is
 * zero, builds a RepairSubmitModel JSON from the bean's property ids, the text, the URLs and the
 * phone, and posts it.
 */
package info.jalnoria.aries.fragment.repair;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.myhouse.MyHouseActivity;
import info.jalnoria.aries.activity.repair.RepairActivity;
import info.jalnoria.aries.activity.repair.RepairNotesActivity;
import info.jalnoria.aries.bean.CommunitySuggestBean;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.model.repair.RepairSubmitModel;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.MyImgPickerInitUtil;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.permission.PermissionTipsDialog;
import info.jalnoria.aries.utils.permission.PermissionsConfig;
import info.jalnoria.aries.wxphotopick.ImagePickerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class RepairPublicFragment extends BaseFragment implements IConstants {
    /**
     * Views are bound by ButterKnife in onCreateView. The text of mAddress decides whether submit
     * passes validation: an empty address shows the choose-property alert.
     */
    @BindView(R.id.public_address)
    TextView mAddress;
    @BindView(R.id.public_tel)
    TextView mTel;
    @BindView(R.id.public_name)
    TextView mName;
    /**
     * Shows the running character count written by listen().
     */
    @BindView(R.id.public_input)
    TextView mInput;
    /**
     * Holds the repair description sent as the content field. Its length is held to maxNum by the
     * watcher in listen().
     */
    @BindView(R.id.public_et)
    EditText mEditText;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.public_telImg)
    ImageView mTelImg;

    /**
     * Same object as this. It is kept so anonymous listeners, where this is the listener, can pass
     * the fragment to AndPermission.with.
     */
    private RepairPublicFragment fragment;
    private Unbinder unbinder;
    private RepairActivity act;
    /**
     * The adapter is built over selImageList. Later picks refill that list and pass it back
     * through setImages.
     */
    private ImagePickerAdapter adapter;
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    /**
     * Company phone copied from the info response. It stays null until connectNet1 succeeds, and
     * while it is empty the phone icon shows an alert instead of dialing.
     */
    private String TELNUM = null;
    /**
     * Passed both to MyImgPickerInitUtil.init and to the adapter, so the picker and the grid share
     * the four-image limit.
     */
    private int maxImgCount = 4;
    private CharSequence temp;// 输入的文字
    /**
     * Character limit enforced in afterTextChanged and shown in the counter text.
     */
    int maxNum = 200;
    private int nowNum;// 已输入数量
    private String strAppointment;//预约时间
    private int mCompanyId;//公司ID
    private String mCompanyTel;//公司电话
    /**
     * Property ids used in the submit JSON. They are overwritten from bean just before submit, and
     * from the MyHouseActivity result when one arrives.
     */
    private int iCommunityId, iBuildId, iRoomId;
    /**
     * Passed to setFlags on the MyHouseActivity intent. A result code equal to RES_PUBLIC_MYHOUSE
     * is read back in onActivityResult.
     */
    private int FLAGS_REPAIR_PUBLIC = 10088;
    private int REQ_REPAIR_PUBLIC = 10021;
    private int RES_PUBLIC_MYHOUSE = 20010;
    /**
     * Filled by upload callbacks in the order responses arrive, not the order of selImageList. It
     * is cleared at the start of each upload batch.
     */
    private List<String> imgUrlList = new ArrayList<>();
    /**
     * Incremented before each upload request and decremented in both onError and onResponse, so it
     * returns to zero whether uploads fail or succeed.
     */
    private int pendingUploads;//未完成的图片上传数
    /**
     * Holds the chosen property ids and address. It is set either by connectNet1 or by the
     * MyHouseActivity result, and read when the submit runnable fires.
     */
    private CommunitySuggestBean bean = new CommunitySuggestBean();

    /**
     * Views must be bound before initPhotoPick and listen touch the RecyclerView and EditText. The
     * picker limit is set before the adapter is built. The cast to RepairActivity throws
     * ClassCastException if the fragment sits in any other activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_repair_public, container, false);
        unbinder = ButterKnife.bind(this, v);
        act = (RepairActivity) getActivity();
        fragment = this;
        act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initImgPicker();
        initPhotoPick();
        listen();
        processLogic();
        return v;
    }


    /**
     * Builds the four-column photo grid over selImageList. A tap on any cell, the add tile or an
     * existing image, requests camera and storage permissions and then opens ImageGridActivity for
     * a new selection.
     */
    private void initPhotoPick() {
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(act, selImageList, maxImgCount);
        adapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Both branches open the same picker. They differ only in the permission request
                // code, 200 for the add tile and 300 for an existing image, and each onSucceed
                // checks its own code.
                if (position == IMAGE_ITEM_ADD) {
                    AndPermission.with(fragment)
                            .requestCode(200)
                            .permission(
                                    PermissionsConfig.CAMERA,
                                    PermissionsConfig.STORAGE
                            )
                            .rationale(new RationaleListener() {
                                @Override
                                public void showRequestPermissionRationale(int i, Rationale rationale) {
                                    PermissionTipsDialog.getDefault().showRationalePermission(rationale, act);
                                }
                            })
                            .callback(new PermissionListener() {
                                @Override
                                public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                    // The granted list is re-checked. If the permissions are not
                                    // actually held, the never-ask dialog is shown and the picker
                                    // is not opened.
                                    if (AndPermission.hasPermission(act, grantedPermissions)) {
                                        if (requestCode == 200) {
                                            Intent intent = new Intent(act, ImageGridActivity.class);
                                            // Passes images, the result of the last pick. It is
                                            // null before the first pick.
                                            intent.putExtra("IMAGES", images);
                                            startActivityForResult(intent, REQUEST_CODE_SELECT);
                                        }
                                    } else {
                                        PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                                    }
                                }

                                @Override
                                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                    // Permissions denied with "don't ask again" get the settings
                                    // dialog. A plain denial gets an explanation alert instead.
                                    if (AndPermission.hasAlwaysDeniedPermission(act, deniedPermissions)) {
                                        PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                                    } else if (requestCode == 200) {
                                        showIncompleteAlertDialog(act, "拒绝拍照和使用存储权限，导致选择拍摄照片不可使用！");
                                    }
                                }
                            }).start();

                } else {
                    AndPermission.with(fragment)
                            .requestCode(300)
                            .permission(
                                    PermissionsConfig.CAMERA,
                                    PermissionsConfig.STORAGE
                            )
                            .rationale(new RationaleListener() {
                                @Override
                                public void showRequestPermissionRationale(int i, Rationale rationale) {
                                    PermissionTipsDialog.getDefault().showRationalePermission(rationale, act);
                                }
                            })
                            .callback(new PermissionListener() {
                                @Override
                                public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                    if (AndPermission.hasPermission(act, grantedPermissions)) {
                                        if (requestCode == 300) {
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
                                    } else if (requestCode == 300) {
                                        showIncompleteAlertDialog(act, "拒绝拍照和使用存储权限，导致选择拍摄照片不可使用！");
                                    }
                                }
                            }).start();
                }
            }
        });
        // Four columns, which matches maxImgCount.
        mRecyclerView.setLayoutManager(new GridLayoutManager(act, 4));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 图片选择器初始化
     */
    private void initImgPicker() {
        MyImgPickerInitUtil.init(maxImgCount);
    }

    /**
     * Public entry point run from onCreateView. It starts the info request.
     */
    public void processLogic() {
        connectNet1();
    }

    /**
     * A progress dialog is shown first and hidden on every path: network error, any response, or
     * no network. A response with no "repairInfo" entries leaves the form blank.
     */
    private void connectNet1() {
        showPDialog();
        if (NetworkUtils.isAvailable(act)) {
            String token = (String) SPUtils.get(act, "token", "");
            OkHttpUtils
                    .post()
                    .url("https://203.0.113.10/viewlife/repair/repairGetInfoAction.action")
                    .addParams("param", "{\"OP_CODE\":\"OP_REQ_REPAIR_GET_REPAIR_INFO\"}")
                    .addParams("token", token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            hidePDialog();
                        }

                        // Field of the anonymous callback, separate from the fragment's
                        // mCompanyTel, which gets the same value.
                        private String strCompanyTel;

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(response);
                            // Only the first element of the "repairInfo" array is used.
                            List<JSONObject> list = JSONParse.GetInfoArray(act, response, "repairInfo");
                            if (list != null && list.size() > 0) {
                                JSONObject jbj = list.get(0);
                                int companyId = jbj.getIntValue("iCompanyId");
                                strCompanyTel = jbj.getString("strCompanyTel");
                                String userName = jbj.getString("strUserName");
                                String userTel = jbj.getString("strUserTel");
                                TELNUM = strCompanyTel;
                                mName.setText(userName);
                                mTel.setText(userTel);
                                mCompanyId = companyId;
                                mCompanyTel = strCompanyTel;
                                int iBuildId = jbj.getIntValue("iBuildId");
                                int iCommunityId = jbj.getIntValue("iCommunityId");
                                int iRoomId = jbj.getIntValue("iRoomId");
                                String strBuildName = jbj.getString("strBuildName");
                                String strCommunityName = jbj.getString("strCommunityName");
                                String strRoomName = jbj.getString("strRoomName");
                                // The address and bean ids are filled only when all three ids are
                                // non-zero. Otherwise the address text stays empty and submit asks
                                // the user to choose a property.
                                if (iBuildId != 0 && iCommunityId != 0 && iRoomId != 0) {
                                    bean.setiCommunityId(iCommunityId);
                                    bean.setiRoomId(iRoomId);
                                    bean.setIbuildId(iBuildId);
                                    // The address is the three names joined with no separator. For
                                    // example, community "A", build "3" and room "101" give
                                    // "A3101".
                                    bean.setAddress(strCommunityName + strBuildName + strRoomName);
                                    KLog.e("下载的" + RepairPublicFragment.this.iCommunityId + " "
                                            + RepairPublicFragment.this.iBuildId + " "
                                            + RepairPublicFragment.this.iRoomId);
                                    mAddress.setText(strCommunityName + strBuildName + strRoomName);
                                }
                            }
                            hidePDialog();
                        }
                    });
        } else {
            hidePDialog();
        }
    }

    /**
     * WrongConstant is suppressed because setFlags receives a plain int field rather than an
     * Intent flag constant.
     */
    @SuppressLint("WrongConstant")
    @OnClick({R.id.public_address_rl,
            R.id.public_name, R.id.public_next, R.id.public_telImg})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_address_rl:
                Intent intent = new Intent(act, MyHouseActivity.class);
                intent.setFlags(FLAGS_REPAIR_PUBLIC);
                startActivityForResult(intent, REQ_REPAIR_PUBLIC);
                break;
            // Bound as clickable but does nothing.
            case R.id.public_name:
                break;
            //提交
            case R.id.public_next:
                // The progress dialog stays up until validation fails or the delayed runnable
                // fires.
                showPDialog();
                final String strRepairContent = mEditText.getText().toString();
                final String strTel = mTel.getText().toString();
                // No appointment time is collected, so an empty string is always sent.
                strAppointment = "";//预约时间
                // The address is checked before the description, so with both missing only the
                // property alert is shown.
                if (!TextUtils.isEmpty(mAddress.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(strRepairContent)) {
                        //延迟2秒后提交，图片未上传完成时继续等待
                        final Handler handler = new Handler();
                        // The first check runs 2 s after the tap, even when no uploads are
                        // pending.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // onDestroy sets these to null, so a runnable still queued after
                                // the fragment is destroyed returns without submitting.
                                if (imgUrlList == null || bean == null) {
                                    return;
                                }
                                // Re-posts itself every 2 s while uploads are outstanding. For
                                // example, with three uploads where two finish by 2 s and the last
                                // by 3 s, the check at 2 s sees 1 and waits, and the check at 4 s
                                // sees 0 and submits.
                                if (pendingUploads > 0) {
                                    handler.postDelayed(this, 2000);
                                    return;
                                }
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.delete(0, stringBuilder.length());
                                // Joins the URLs with commas and then strips the trailing one. For
                                // example, ["u1","u2"] becomes "u1,u2,", which becomes "u1,u2". No
                                // URLs gives "". Failed uploads add nothing, so their images are
                                // left out.
                                for (int i = 0; i < imgUrlList.size(); i++) {
                                    stringBuilder.append(imgUrlList.get(i) + ",");
                                }
                                String urls =  stringBuilder.length() > 0 ? stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length()).toString().trim() : "";
                                KLog.e(urls);
                                // The ids come from bean, so they reflect whichever of connectNet1
                                // or the property result last set them.
                                iCommunityId = bean.getiCommunityId();
                                iBuildId = bean.getIbuildId();
                                iRoomId = bean.getiRoomId();
                                KLog.e("提交" + iCommunityId + " " + iBuildId + " " + iRoomId);
                                String tempJson = JSON.toJSONString(new RepairSubmitModel(
                                        "OP_REQ_REPAIR_SUBMIT"
                                        , iCommunityId
                                        , iBuildId
                                        , iRoomId
                                        , 0
                                        , strRepairContent
                                        , urls
                                        , strTel
                                        , strAppointment
                                        , 0
                                ));
                                // Hides the dialog before the POST. The submit callbacks hide it
                                // again, which is harmless.
                                hidePDialog();
                                goToSubmit(tempJson);
                            }
                        }, 2000);
                    } else {
                        hidePDialog();
                        showIncompleteAlertDialog(act, "请输入报修描述!");
                    }
                } else {
                    hidePDialog();
                    showIncompleteAlertDialog(act, "请选择房产!");
                }
                break;
            //服务电话
            case R.id.public_telImg:
                // TELNUM is empty until connectNet1 stores the company phone, and stays empty if
                // the server sent none.
                if (!TextUtils.isEmpty(TELNUM)) {
                    AndPermission.with(fragment)
                            .requestCode(400)
                            .permission(
                                    PermissionsConfig.PHONE
                            )
                            .rationale(new RationaleListener() {
                                @Override
                                public void showRequestPermissionRationale(int i, Rationale rationale) {
                                    PermissionTipsDialog.getDefault().showRationalePermission(rationale, act);
                                }
                            })
                            .callback(new PermissionListener() {
                                @Override
                                public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                    if (AndPermission.hasPermission(act, grantedPermissions)) {
                                        if (requestCode == 400) {
                                            // ACTION_DIAL opens the dialer with the number filled
                                            // in. The user still has to place the call.
                                            Intent intent = new Intent(Intent.ACTION_DIAL);
                                            Uri data = Uri.parse("tel:" + TELNUM);
                                            intent.setData(data);
                                            startActivity(intent);
                                        }
                                    } else {
                                        PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                                    }
                                }

                                @Override
                                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                    if (AndPermission.hasAlwaysDeniedPermission(act, deniedPermissions)) {
                                        PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                                    } else if (requestCode == 400) {
                                        showIncompleteAlertDialog(act, "拒绝电话权限，导致拨打电话不可使用！");
                                    }
                                }
                            }).start();

                } else {
                    showIncompleteAlertDialog(act, "暂无服务公司电话");
                }
                break;
            default:
                break;
        }
    }

    //提交报修信息
    private void goToSubmit(String tempJson) {
        //获取token
        final String token = (String) SPUtils.get(act, "token", "");
        connectNetToSubmit(tempJson, token);
    }


    /**
     * Posts the submit JSON as the "param" form field along with the token. Without a network it
     * hides the dialog and shows the network error instead.
     */
    private void connectNetToSubmit(String value, String token) {
        if (NetworkUtils.isAvailable(act)) {
            OkHttpUtils
                    .post()
                    .url("https://203.0.113.10/viewlife/repair/repairSubmitAction.action")
                    .addParams("param", value)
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
                            hidePDialog();
                            KLog.e(response);
                            AlertDialog.Builder builder = new AlertDialog.Builder(act);
                            // Not cancelable, so the user must press the button. On success that
                            // button also opens RepairNotesActivity.
                            builder.setCancelable(false).setTitle("提示：");
                            JSONObject js = JSONParse.GetResultMap(response);
                            if (js.getBoolean("SUCCESS")) {
                                builder.setMessage("提交成功！").setPositiveButton("好", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        startActivity(new Intent(act, RepairNotesActivity.class));
                                    }
                                });
                            } else {
                                // On failure the server's "ERROR" text is shown as the dialog
                                // message.
                                String errmsg = js.getString("ERROR");
                                builder.setMessage(errmsg).setPositiveButton("好", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                            builder.show();
                        }
                    });
        } else {
            hidePDialog();
            showNetError(act);
        }
    }


    /**
     * 监听输入字数
     */
    private void listen() {
        // Caps the description at maxNum characters and updates the counter after every edit.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the current text, which afterTextChanged uses for the length check.
                temp = s;

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is written before trimming, so while the text is over the limit it
                // briefly shows the over-limit count.
                nowNum = s.length();
                mInput.setText("已输入" + nowNum + "/" + maxNum + "个字");
                int selectionStart = mEditText.getSelectionStart();
                int selectionEnd = mEditText.getSelectionEnd();
                // Removes the character just before the cursor. For example, typing a 201st
                // character at the end gives selectionStart 201, so delete(200, 201) brings the
                // text back to 200. The cursor is then clamped to the new length.
                if (temp.length() > maxNum) {
                    s.delete(selectionStart - 1, selectionEnd);
                    mEditText.setText(s.toString());
                    mEditText.setSelection(Math.min(selectionStart, mEditText.getText().length()));
                }
            }
        });
    }

    /**
     * Position the adapter reports for the add tile.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Last list returned by the picker. It is passed back to ImageGridActivity as "IMAGES" on the
     * next open.
     */
    ArrayList<ImageItem> images = null;    //当前已选中的图片

    /**
     * Handles three results: a property chosen in MyHouseActivity, a new picker selection (1004
     * with REQUEST_CODE_SELECT), and a preview result (1005 with REQUEST_CODE_PREVIEW). Each image
     * result replaces selImageList and starts a fresh upload of every image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The ids are stored even when "strDetailAddress" is empty. In that case the shown address
        // and bean address stay unchanged.
        if (resultCode == RES_PUBLIC_MYHOUSE) {
            String jsonString = data.getStringExtra("jsonString");
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject js = JSON.parseObject(jsonString);
                String address = js.getString("strDetailAddress");
                iCommunityId = js.getIntValue("iCommunityId");
                iBuildId = js.getIntValue("iBuildId");
                iRoomId = js.getIntValue("iRoomId");
                bean.setiCommunityId(iCommunityId);
                bean.setiRoomId(iRoomId);
                bean.setIbuildId(iBuildId);
                KLog.e("接受" + iCommunityId + " " + iBuildId + " " + iRoomId);
                if (!TextUtils.isEmpty(address)) {
                    mAddress.setText(address);
                    bean.setAddress(address);
                }
            }
        }

        // Request and result codes must both match. A missing data intent or a null list leaves
        // the current images as they are.
        if (resultCode == 1004) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                    upLoadImg();
                }
            }
        } else if (resultCode == 1005) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // This local list shadows the images field, so a preview result does not change
                // what is passed to the next picker open.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                    upLoadImg();
                }
            }
        }
    }

    /**
     * 上传图片
     */
    private void upLoadImg() {
        // Clears earlier URLs and then uploads every selected image again. The whole selection is
        // re-sent each time, not only newly added images.
        imgUrlList.clear();
        String token = (String) SPUtils.get(act, "token", "");
        for (int i = 0; i < selImageList.size(); i++) {
            String path = selImageList.get(i).path;
            //使用compresshelper压缩图片
            File outputImgFile = CompressHelper.getDefault(act).compressToFile(new File(path));
            String specath = outputImgFile.getAbsolutePath();
            KLog.e("上传的是：" + specath);
            // Counted before the request is queued, so a submit check that runs meanwhile already
            // sees this upload as pending.
            pendingUploads++;
            OkHttpUtils
                    .post()
                    .url("https://203.0.113.10/viewlife/user/uploadImageAction.action")
                    .addFile("file", specath, outputImgFile)
                    .addParams("token", token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Decremented on error as well, so a failed upload does not hold the
                            // submit loop. Its URL is simply missing.
                            pendingUploads--;
                            KLog.e(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            pendingUploads--;
                            KLog.e(response);
                            JSONObject js = JSONParse.GetResultMap(response);
                            boolean success = js.getBoolean("SUCCESS");
                            // Only a successful response adds its "result.url". The null check
                            // skips adding once onDestroy has cleared the list.
                            if (success) {
                                JSONObject result = js.getJSONObject("result");
                                String url = result.getString("url");
                                if (imgUrlList != null) {
                                    imgUrlList.add(url);
                                }
                                KLog.e(url);
                            }
                        }
                    });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling these makes a pending submit runnable return and stops upload callbacks from
        // adding URLs after the fragment is gone.
        imgUrlList = null;
        bean = null;
        unbinder.unbind();
    }

    /**
     * Returns the same layout that onCreateView inflates directly.
     */
    @Override
    public int getContentViewId() {
        return R.layout.fragment_repair_public;
    }
}
