/*
 * Shows a complaint-or-suggestion form inside CommunityActivity. It first fetches the user's name,
 * phone, address and ids with the saved token. The user then picks a tab, types up to 200
 * characters, attaches images through a picker configured for four, and can change the address
 * through MyHouseActivity. Picked images are compressed and uploaded as soon as the picker
 * returns, and their server URLs collect in imgUrlList. Pressing submit waits two seconds, then
 * posts at once, or, while uploads are still pending, sets submitWaiting so that the last upload
 * callback posts instead. The bean carries the user and room data that submit sends.
 */
package info.jalnoria.aries.fragment;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import info.jalnoria.aries.activity.complain_suggest.ComplainSuggestRecordsActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.activity.mycommunity.CommunityActivity;
import info.jalnoria.aries.activity.myhouse.MyHouseActivity;
import info.jalnoria.aries.bean.CommunitySuggestBean;
import info.jalnoria.aries.model.complainSuggest.ComplainSubmitModel;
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

/**
 * 投诉建议 fragment页面，图片采用RecycleView
 */
public class CommunitySuggestFragment extends BaseFragment implements View.OnClickListener, IConstants {
    /**
     * ButterKnife.bind in onCreateView fills these view fields, so no method below may touch them
     * before that call.
     */
    @BindView(R.id.tab1_tv)
    TextView mTab1_tv;
    @BindView(R.id.tab2_tv)
    TextView mTab2_tv;
    @BindView(R.id.tabLine1)
    View mTabLine1;
    @BindView(R.id.tabLine2)
    View mTabLine2;
    @BindView(R.id.tab1)
    RelativeLayout mTab1;
    @BindView(R.id.tab2)
    RelativeLayout mTab2;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.suggest_tel)
    TextView mTel_tv;
    @BindView(R.id.suggest_name)
    TextView mName;
    @BindView(R.id.suggest_address)
    TextView mAddress;
    @BindView(R.id.suggest_telImg)
    ImageView mTelImg;

    @BindView(R.id.suggest_et2)
    EditText mEditText;
    @BindView(R.id.suggest_input)
    TextView mInputTv;
    @BindView(R.id.suggest_submit)
    Button mSubmit;
    @BindView(R.id.id_complain_fl)
    FrameLayout mFrameLayout;

    /**
     * act is the host activity, cast in onCreateView. fragment is this same instance, kept so the
     * anonymous listeners can pass it to AndPermission.with.
     */
    private CommunityActivity act;
    private CommunitySuggestFragment fragment;
    /**
     * Holds the address, phone, name and ids that submit reads. connectNet1 fills it from the
     * server, and a returned house choice in onActivityResult overwrites the address and ids.
     */
    private CommunitySuggestBean bean = new CommunitySuggestBean();

    /**
     * Stays -1 until initView sets COMPLAIN. After that only the two tab clicks change it.
     */
    private int TAB_TYPE = -1;
    /**
     * COMPLAIN and SUGGEST are the tab values that submit maps to types 1 and 2. maxNum is the
     * character limit enforced by the text watcher.
     */
    private int COMPLAIN = 0, SUGGEST = 1, maxNum = 200, nowNum;
    /**
     * Latest text reported by onTextChanged. afterTextChanged reads it to decide whether to trim.
     */
    private CharSequence temp;
    /**
     * Server URLs of the uploaded images, in the order their upload responses arrive. A failed
     * upload adds nothing.
     */
    private List<String> imgUrlList = new ArrayList<>();
    private String token, TELNUM = null;
    /**
     * FLAG_SUGGEST becomes the intent flags of the house picker and REQ_SUGGEST its request code.
     * A result code equal to RESP_SUGGEST marks a returned address.
     */
    private int FLAG_SUGGEST = 0x08c3, REQ_SUGGEST = 0x08c5, RESP_SUGGEST = 0x08c6;
    private int iCommunityId, iBuildId, iRoomId;
    private String companyTel;

    /**
     * Compared with the clicked adapter position. Both outcomes open the same picker, differing
     * only in the permission request code.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * The image picker is started with this code, and onActivityResult accepts a selection only
     * when requestCode is 100.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    private ImagePickerAdapter adapter;
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    private int maxImgCount = 4;               //允许选择图片最大数
    /**
     * Last list returned by the picker's select result, sent back to the picker under the "IMAGES"
     * extra on every later launch.
     */
    ArrayList<ImageItem> images = null;
    /**
     * Number of image uploads still without a callback. upLoadImg sets it and onUploadDone lowers
     * it.
     */
    private int pendingUploads = 0;
    private boolean submitWaiting = false;

    /**
     * Runs once per upload callback, on success or error. When the count reaches zero while a
     * submit is waiting, it sends the form. Example: three uploads with two still pending when the
     * 2-second delay ends; submitWaiting becomes true, the count goes 2→1→0, and at 0 submit runs.
     */
    private void onUploadDone() {
        pendingUploads--;
        if (pendingUploads <= 0 && submitWaiting) {
            // The flag is cleared before submit, so a later call cannot send the form a second
            // time.
            submitWaiting = false;
            submit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_suggest, container, false);
        ButterKnife.bind(this, view);

        // Every later step uses act, so this cast must come before initImgPicker and
        // initPhotoPick.
        act = (CommunityActivity)getActivity();
        fragment = this;
        // Keeps the keyboard hidden when the form opens, even though it starts with an EditText.
        act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initView();

        // 初始化图片选择器
        initImgPicker();

        // 初始化图片recycleview
        initPhotoPick();


        // processLogic starts the info request or opens login. doTabs and listen then attach the
        // click and text listeners to the views bound above.
        processLogic();
        doTabs();
        listen();
        return view;
    }

    /**
     * Builds the adapter over selImageList, which this fragment owns and replaces in
     * onActivityResult. Each item click asks for camera and storage permission and, once granted,
     * opens ImageGridActivity for a result.
     */
    private void initPhotoPick() {
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(act, selImageList, maxImgCount);
        adapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position != IMAGE_ITEM_ADD) {

                    AndPermission.with(fragment)
                            .requestCode(200)
                            .permission(PermissionsConfig.CAMERA, PermissionsConfig.STORAGE)
                            .rationale(new RationaleListener() {
                                @Override
                                public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                    PermissionTipsDialog.getDefault().showRationalePermission(rationale,act);
                                }
                            })
                            .callback(new PermissionListener() {
                                @Override
                                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                                    // Storage is checked again inside onSucceed. The picker opens
                                    // only if it is granted; otherwise the never-ask dialog
                                    // appears.
                                    if (AndPermission.hasPermission(act,  PermissionsConfig.STORAGE)) {
                                        if(requestCode == 200){
                                            Intent intent = new Intent(act, ImageGridActivity.class);
                                            // Passes the current selection back to the picker.
                                            intent.putExtra("IMAGES", images);
                                            startActivityForResult(intent, REQUEST_CODE_SELECT);
                                        }

                                    } else {
                                        PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                                    }
                                }

                                @Override
                                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                    // Permissions denied with "don't ask again" get the
                                    // settings-style dialog. An ordinary denial gets a message
                                    // explaining that photo picking is unavailable.
                                    if (AndPermission.hasAlwaysDeniedPermission(act, deniedPermissions)) {
                                        // 用默认的提示语。
                                        PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                                    } else {
                                        if(requestCode == 200){
                                            showIncompleteAlertDialog(act,"拒绝拍照和使用存储权限，导致选择拍摄照片不可使用！");
                                        }
                                    }
                                }
                            })
                            .start();
                }else {

                    AndPermission.with(fragment)
                            .requestCode(100)
                            .permission(PermissionsConfig.CAMERA, PermissionsConfig.STORAGE)
                            .rationale(new RationaleListener() {
                                @Override
                                public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                    PermissionTipsDialog.getDefault().showRationalePermission(rationale,act);
                                }
                            })
                            .callback(new PermissionListener() {
                                @Override
                                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                                    if (AndPermission.hasPermission(act,  PermissionsConfig.STORAGE)) {
                                        if(requestCode == 100){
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
                                        // 用默认的提示语。
                                        PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                                    } else {
                                        if(requestCode == 100){
                                            showIncompleteAlertDialog(act,"拒绝拍照和使用存储权限，导致选择拍摄照片不可使用！");
                                        }
                                    }
                                }
                            })
                            .start();
                }
            }
        });
        // Four columns, the same as maxImgCount, so all the images fit on one row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(act, 4));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 初始化图片选择器
     */
    private void initImgPicker() {
        // Applies the image count limit to the shared picker configuration before the adapter is
        // created.
        MyImgPickerInitUtil.init(maxImgCount);
    }

    /**
     * Keeps the input counter up to date and cuts text that goes past maxNum.
     */
    private void listen() {

        // 输入框输入限制字数
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                nowNum = s.length();
                mInputTv.setText("已输入" + nowNum + "/" + maxNum + "个字");
                // The excess is removed just before the cursor, so the most recently typed or
                // pasted characters are the ones cut.
                int selectionStart = mEditText.getSelectionStart();
                int selectionEnd = mEditText.getSelectionEnd();
                if (temp.length() > maxNum) {
                    // Example: 203 characters with the cursor at 203 gives cut = 203 − 3 = 200 and
                    // deletes 200..203. A 10-character paste that leaves 210 characters with the
                    // cursor at 50 deletes 40..50. Math.max keeps cut from going below 0.
                    int cut = Math.max(0, selectionStart - (temp.length() - maxNum));
                    s.delete(cut, selectionEnd);
                    // setText runs this watcher again. The new length is at most 200, so the
                    // second pass only refreshes the counter.
                    mEditText.setText(s.toString());
                    mEditText.setSelection(cut);
                }
            }
        });

    }

    /**
     * Reads the saved token, with "" as the default. If it is empty, nothing is fetched and
     * LoginActivity opens instead.
     */
    public void processLogic()  {

        token = (String)SPUtils.get(act,"token","");
        if (!TextUtils.isEmpty(token)){
            connectNet1(token);
        }else{
            act.startActivity(new Intent(act, LoginActivity.class));
        }
    }



    // 获取投诉的用户信息
    private void connectNet1(String token) {
        // The progress dialog is hidden on every path: an error, a response, or no network.
        showPDialog();
        if (NetworkUtils.isAvailable(act)){
            // Sends the info op code and the token. The reply's complaintInfo array gives the
            // user's name, phone, address, ids and the company phone number.
            OkHttpUtils.post().url("https://203.0.113.10/viewlife/complaint/complaintGetInfoAction.action").addParams("param","{\"OP_CODE\":\"OP_REQ_COMPLAINT_GET_INFO\"}").addParams("token",token).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    hidePDialog();
                    showErrorToast(act,e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    KLog.e(response);
                    List<JSONObject> array = JSONParse.GetInfoArray(act,response,"complaintInfo");
                    // Only the first entry is used. An empty array leaves the views and the bean
                    // unchanged.
                    if (array.size()>0){
                        JSONObject obj = array.get(0);
                        String address = obj.getString("strUserProperty");
                        String tel = obj.getString("strTel");
                        String userName = obj.getString("strUserName");
                        // These ids are locals that shadow the fields of the same names and go
                        // only into the bean. submit copies them from the bean into the fields.
                        int iCommunityId = obj.getIntValue("iCommunityId");
                        int iCuserId = obj.getIntValue("iCuserId");
                        int iRoomId = obj.getIntValue("iRoomId");
                        int iBuildId = obj.getIntValue("ibuildId");
                        String companyTel = obj.getString("strCompanyTel");
                        // Enables the phone icon; its click does nothing while companyTel is
                        // empty.
                        CommunitySuggestFragment.this.companyTel = companyTel;
                        KLog.e(iCommunityId+"");
                        mName.setText(userName);
                        mTel_tv.setText(tel);
                        mAddress.setText(address);
                        bean.setAddress(address);
                        bean.setStrTel(tel);
                        bean.setStrUserName(userName);
                        bean.setIbuildId(iBuildId);
                        bean.setiCommunityId(iCommunityId);
                        bean.setiCuserId(iCuserId);
                        bean.setiRoomId(iRoomId);
                        TELNUM = tel;
                    }
                    hidePDialog();
                }
            });
        }else{
            hidePDialog();
            showNetError(act);
        }

    }

    /**
     * One click handler, onClick, serves both tabs, the phone icon, the submit button and the
     * address area.
     */
    private void doTabs() {
        mTab1.setOnClickListener(this);
        mTab2.setOnClickListener(this);
        mTelImg.setOnClickListener(this);

        mSubmit.setOnClickListener(this);
        mFrameLayout.setOnClickListener(this);

    }

    /**
     * Highlights the complaint tab and selects COMPLAIN, so TAB_TYPE is valid before any click.
     */
    private void initView() {
        mTab1_tv.setTextColor(getResources().getColor(R.color.theme_color));
        mTabLine1.setVisibility(View.VISIBLE);
        TAB_TYPE = COMPLAIN;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View v) {
        // Both tab highlights are reset first. TAB_TYPE changes only in the two tab cases, so it
        // keeps the last chosen tab for submit.
        restoreNormal();
        switch (v.getId()) {
            case R.id.tab1:
                mTab1_tv.setTextColor(getResources().getColor(R.color.theme_color));
                mTabLine1.setVisibility(View.VISIBLE);
                TAB_TYPE = COMPLAIN;
                break;
            case R.id.tab2:
                mTab2_tv.setTextColor(getResources().getColor(R.color.theme_color));
                mTabLine2.setVisibility(View.VISIBLE);
                TAB_TYPE = SUGGEST;
                break;
            case R.id.suggest_telImg:


                // Needs phone permission (request code 600). It then asks for confirmation and
                // opens the dialer with the company number filled in. ACTION_DIAL does not place
                // the call itself.
                if(!TextUtils.isEmpty(companyTel)){
                    AndPermission.with(fragment)
                            .requestCode(600)
                            .permission(PermissionsConfig.PHONE)
                            .rationale(new RationaleListener() {
                                @Override
                                public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                    PermissionTipsDialog.getDefault().showRationalePermission(rationale,act);
                                }
                            })
                            .callback(new PermissionListener() {
                                @Override
                                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                                    if (AndPermission.hasPermission(act, PermissionsConfig.PHONE)) {
                                        if(requestCode == 600){
                                            new AlertDialog.Builder(act).setTitle("提示：")
                                                    .setMessage("是否拨打电话：" + companyTel).setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                                    Uri data = Uri.parse("tel:" + companyTel);
                                                    intent.setData(data);
                                                    startActivity(intent);
                                                }
                                            }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                        }

                                    } else {
                                        PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                                    }
                                }

                                @Override
                                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                    if (AndPermission.hasAlwaysDeniedPermission(act, deniedPermissions)) {
                                        // 用默认的提示语。
                                        PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                                    } else {
                                        if(requestCode == 600){
                                            showIncompleteAlertDialog(act,"拒绝电话权限，导致拨打电话不可使用！");
                                        }
                                    }
                                }
                            })
                            .start();


                }

                break;

            case R.id.suggest_submit:
                // The progress dialog appears at once. Empty or whitespace-only text hides it
                // again and shows a prompt instead.
                showPDialog();
                if(!TextUtils.isEmpty(mEditText.getText().toString().trim())){
                    // After 2 seconds, the form posts if no uploads are pending. Otherwise
                    // submitWaiting hands the post over to onUploadDone.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (pendingUploads > 0) {
                                submitWaiting = true;
                            } else {
                                submit();
                            }
                        }
                    },2000);

                }else {
                    hidePDialog();
                    showIncompleteAlertDialog(act,"请书写投诉的文字...");
                }
                break;
            case R.id.id_complain_fl:
                // The chosen house comes back through onActivityResult, which checks the result
                // code RESP_SUGGEST rather than the request code.
                Intent intent = new Intent(act, MyHouseActivity.class);
                intent.setFlags(FLAG_SUGGEST);
                startActivityForResult(intent, REQ_SUGGEST);

                break;

        }
    }



    /**
     * Uploads every selected image again, not only new ones, because each picker result replaces
     * the whole selection. Each file is compressed first and posted with the token, and a SUCCESS
     * reply adds result.url to imgUrlList.
     */
    private void upLoadImg(){
        imgUrlList.clear();
        // The counter is set before any request is sent. An empty selection leaves it at 0 with an
        // empty URL list.
        pendingUploads = selImageList.size();
        for (int p=0; p<selImageList.size(); p++){
            String pp = selImageList.get(p).path;
            File file = CompressHelper.getDefault(act).compressToFile(new File(pp));
            String path = file.getAbsolutePath();

            KLog.e("上传的是："+path);
            OkHttpUtils.post().url("https://203.0.113.10/viewlife/user/uploadImageAction.action").addFile("file",path,file).addParams("token",token).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    KLog.e(e.getMessage());
                    onUploadDone();
                }

                @Override
                public void onResponse(String response, int id) {
                    KLog.e(response);
                    JSONObject obj = JSONParse.GetResultMap(response);
                    boolean isSuccess = obj.getBoolean("SUCCESS");
                    if(isSuccess){
                        String url = obj.getJSONObject("result").getString("url");
                        imgUrlList.add(url);
                        KLog.e(url);
                    }else {
                        String error = obj.getString("ERROR");

                    }
                    onUploadDone();
                }
            });


        }


    }

    /**
     * Builds a ComplainSubmitModel from the bean, the trimmed text, the joined image URLs and the
     * type, then posts it with the token.
     */
    private void submit(){
        // Complaint tab sends type 1; any other TAB_TYPE sends 2.
        int type = TAB_TYPE == COMPLAIN?1:2;
        StringBuilder sb = new StringBuilder();
        sb.delete(0,sb.length());
        // Joins the URLs with commas and drops the trailing one. For example, ["a","b"] becomes
        // "a,b," and then "a,b". No URLs gives "".
        for (int j=0; j<imgUrlList.size(); j++) {
            String url = imgUrlList.get(j);
            sb.append(url+",");
        }
        String imgString = "";
        if(sb.length()>0){
           sb = sb.delete(sb.length()-1,sb.length());
            imgString = sb.toString().trim();
        }
        KLog.e("imgString"+imgString);
        String address = bean.getAddress();
        String tel = bean.getStrTel();
        String userName = bean.getStrUserName();
        // The id fields are refreshed from the bean here, so the model gets either the server
        // values or a later house choice.
        iBuildId = bean.getIbuildId();
        iCommunityId = bean.getiCommunityId();
        int iCuserId = bean.getiCuserId();
        iRoomId = bean.getiRoomId();
        KLog.e(iBuildId+"  "+iCommunityId+" "+ iRoomId);
        String msg = mEditText.getText().toString().trim();

        String str = JSON.toJSONString(new ComplainSubmitModel("OP_REQ_COMPLAINT_SUBMIT",
                userName, tel, iCommunityId, iBuildId, iRoomId,
                msg,imgString,type,iCuserId));

        if (NetworkUtils.isAvailable(act)){
            OkHttpUtils.post().url("https://203.0.113.10/viewlife/complaint/complaintSubmitAction.action").addParams("param",str).addParams("token",token).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    KLog.e(e.getMessage());
                    hidePDialog();
                }

                @Override
                public void onResponse(String response, int id) {
                    KLog.e(response);
                    hidePDialog();
                    AlertDialog.Builder builder = new AlertDialog.Builder(act);
                    builder.setTitle("提示：");
                    JSONObject object = JSONParse.GetResultMap(response);
                    boolean isSuccess = object.getBoolean("SUCCESS");
                    if(isSuccess){
                        // On success, the dialog cannot be dismissed without pressing OK, which
                        // opens the records list and finishes the host activity. On failure, the
                        // server's ERROR text is shown and the form stays.
                        builder.setCancelable(false).setMessage("提交成功！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                act.startActivity(new Intent(act,ComplainSuggestRecordsActivity.class));
                                act.finish();
                            }
                        });
                    }else{
                        String error = object.getString("ERROR");
                        builder.setCancelable(false).setMessage(error).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }

                    builder.show();
                }
            });
        }else{

            // Without a network, no request is made and the progress dialog is hidden.
            hidePDialogMyMsg();
            showNetError(act);
        }



    }

    /**
     * Puts both tabs into the unselected look: black text and invisible underline.
     */
    private void restoreNormal() {
        mTab1_tv.setTextColor(getResources().getColor(R.color.text_color_black));
        mTab2_tv.setTextColor(getResources().getColor(R.color.text_color_black));
        mTabLine1.setVisibility(View.INVISIBLE);
        mTabLine2.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A house choice returns JSON with the detail address and the community, building and room
        // ids. The ids always overwrite the bean, but the address text changes only when the
        // returned address is non-empty.
        if (resultCode == RESP_SUGGEST) {
            String jsonString = data.getStringExtra("jsonString");
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = JSON.parseObject(jsonString);
                String strDetailAddress = jsonObject.getString("strDetailAddress");
                iCommunityId = jsonObject.getIntValue("iCommunityId");
                iBuildId = jsonObject.getIntValue("iBuildId");
                iRoomId = jsonObject.getIntValue("iRoomId");
                bean.setiCommunityId(iCommunityId);
                bean.setIbuildId(iBuildId);
                bean.setiRoomId(iRoomId);
                if (!TextUtils.isEmpty(strDetailAddress)) {
                    mAddress.setText(strDetailAddress);
                    bean.setAddress(strDetailAddress);
                }
            }
        }

        // 1004: 选择图片返回；1005: 预览图片返回
        if(resultCode == 1004){
            // Accepted only for request code 100 with data present. The returned list becomes the
            // new selection, goes into the adapter, and starts a fresh upload.
            if (data != null && requestCode == 100) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");

                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);

                    upLoadImg();
                }
            }

        }else if(resultCode == 1005){

            if (data != null && requestCode == 101) {
                // This local images shadows the field, so the field keeps the last select result,
                // not the preview's list.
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

    @Override
    public int getContentViewId() {
        return R.layout.fragment_community_suggest;
    }
}
