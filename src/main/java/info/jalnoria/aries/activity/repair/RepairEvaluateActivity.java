/*
 * Lets the user rate the staff member who handled a repair. On creation it reads the order id,
 * staff id and repair-part label from the Intent, then fetches the staff profile and the
 * community, company and part ids. It displays that profile. Each time the image picker returns,
 * the chosen images are uploaded at once: pendingUploads counts the requests still open and
 * imgUrlList collects the returned URLs. Submitting waits in 1.5-second steps until pendingUploads
 * reaches zero, then posts the rating, comment, joined URLs and the ids fetched earlier. The
 * RatingBar listener keeps repairStar current, and the text watcher keeps the character counter
 * current and trims input over the limit.
 */
package info.jalnoria.aries.activity.repair;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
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
import info.jalnoria.aries.model.repair.GetRepairStaffInfoModel;
import info.jalnoria.aries.model.repair.RepairStaffEvaluateModel;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.MyImgPickerInitUtil;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.picUtil.MyPicScaleCompress;
import info.jalnoria.aries.widget.view.StarView;
import info.jalnoria.aries.wxphotopick.ImagePickerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 报修评价
 */

public class RepairEvaluateActivity extends BaseActivity implements IConstants {

    @BindView(R.id.id_include_head_title)
    TextView head_title;
    /**
     * Shows the running "entered N/maxNum" counter written by afterTextChanged in listener().
     */
    @BindView(R.id.repair_evaluate_input)
    TextView input_tv;
    @BindView(R.id.repair_eval_headImg)
    ImageView mHeadImg;
    @BindView(R.id.repair_eval_name_tv)
    TextView mName;
    @BindView(R.id.repair_eval_tel_tv)
    TextView mPhoneNum;
    @BindView(R.id.repair_eval_company_tv)
    TextView mCompany;
    @BindView(R.id.repair_place_tv)
    TextView repair_place;//维修地点
    @BindView(R.id.repair_eval_jobNum_tv)
    TextView mStaffNo;//员工工号
    /**
     * The user's own rating input, read only through the change listener set in initView.
     */
    @BindView(R.id.ratingbar)
    RatingBar mRatingBar;
    /**
     * Shows the staff member's existing star score from the info response, separate from the
     * editable mRatingBar above.
     */
    @BindView(R.id.repair_rating)
    StarView mShowRatingBar;//显示服务的评分
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.repair_evaluate_et)
    EditText mEditText;//评论输入框

    /**
     * Alias of this activity, used as the Context inside anonymous callbacks and to call finish
     * from the success dialog.
     */
    private RepairEvaluateActivity act;//上下文对象

    /**
     * Checked in onActivityResult only together with ImagePicker.RESULT_CODE_BACK.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Compared with the position passed to onItemClick, to tell the add tile apart from an
     * existing image.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * The adapter gets this same list instance, so it is cleared and refilled in place on each
     * picker result and then read by upLoadImg.
     */
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    private ImagePickerAdapter adapter;
    /**
     * The same limit of 4 goes to the picker setup and to the adapter.
     */
    private int maxImgCount = 4;//允许选择图片最大数
    /**
     * Null until the first picker result; it is passed back under the "IMAGES" extra each time the
     * grid is opened again.
     */
    ArrayList<ImageItem> images = null; //从其他页面返回的选中图像
    /**
     * URLs are added in the order uploads succeed, which need not match selection order; the list
     * is cleared at the start of every upload round.
     */
    private List<String> imgUrlList=new ArrayList<>();
    /**
     * Set to the selection size before any request goes out and decremented on both success and
     * error, so it reaches zero even when uploads fail; toSubmitEvaluate polls it.
     */
    private int pendingUploads;//正在上传的图片数

    private String strRepairPart;//接收传过来的维修类型的编号
    /**
     * Both iStaffId and id are 0 when the extras are missing, and both go into the info request.
     */
    private int iStaffId;//维修人员的id
    private int id;
    /**
     * communityId, companyId and repairPart stay 0 until the info response fills them, and are
     * sent unchanged on submit.
     */
    private int communityId;
    private int companyId;
    private int repairPart;
    /**
     * Stays 0 unless the user touches the rating bar.
     */
    private int repairStar;//星级评分

    /**
     * Written by onTextChanged and read by afterTextChanged to decide whether the text exceeds
     * maxNum.
     */
    private CharSequence temp;//当前输入的文本
    private int nowNum;  //现在输入的文本数目
    int maxNum = 200;  //定义最大输入字符的个数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*隐藏键盘,不弹出输入法*/
        setContentView(R.layout.activity_repair_evaluate);
        // Binding must come before any step below that touches the annotated views.
        ButterKnife.bind(this);
        act = RepairEvaluateActivity.this;
        // Keeps the soft keyboard from opening when the screen first appears.
        act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Runs before initView and processLogic, because those read strRepairPart, id and
        // iStaffId.
        initIntent();//接收Intent传过来的数据
        initImgPicker();//初始化选择图片控件
        initPhotoPick();
        initView();
        processLogic();//连接网络，获取数据
        listener();
    }

    /*初始化图片选择控件*/
    private void initImgPicker() {
        MyImgPickerInitUtil.init(maxImgCount);
    }

    /*图片选择的方案*/
    private void initPhotoPick() {
        // The list is created before the adapter because the adapter is built around this exact
        // instance.
        selImageList=new ArrayList<>();
        adapter = new ImagePickerAdapter(act, selImageList, maxImgCount);
        adapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Both branches open the same grid picker with the current selection and the same
                // request code.
                if (position == IMAGE_ITEM_ADD) {
                    Intent intent = new Intent(act, ImageGridActivity.class);
                    intent.putExtra("IMAGES", images);
                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                } else {
                    Intent intentPreview = new Intent(act, ImageGridActivity.class);
                    intentPreview.putExtra("IMAGES",images);
                    startActivityForResult(intentPreview, REQUEST_CODE_SELECT);
                }
            }
        });
        // Lays out image tiles four per row, matching maxImgCount.
        mRecyclerView.setLayoutManager(new GridLayoutManager(act, 4));//第二个参数：一行显示的个数
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
    }

    /*处理逻辑*/
    private void processLogic() {
        connectNet1();
    }

    /*评价前获取维修人员的工号，所在公司的信息*/
    private void connectNet1() {
        // The progress dialog is hidden on every outcome: error, response, or no network.
        showPDialog();
        GetRepairStaffInfoModel model = new GetRepairStaffInfoModel();
        model.setOP_CODE("OP_REQ_REPAIR_GET_COMMENTS_INFO");
        model.setId(id);
        model.setIStaffId(iStaffId);
        String json = JSON.toJSONString(model);
        KLog.e(json);
        // Reads the token saved in SPUtils under "token" and sends it with the request.
        String token = (String) SPUtils.get(act, "token", "");
        if (NetworkUtils.isAvailable(act)) {
            OkHttpUtils.post()
                    .url("https://203.0.113.1/viewlife/repair/repairGetCommentsInfoAction.action")
                    .addParams("param", json)
                    .addParams("token", token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            hidePDialog();
                            KLog.e(e.getMessage());
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            KLog.e(s);
                            hidePDialog();
                            // Only the first element under "repairCommentsInfo" is used; if the
                            // list is null or empty, nothing is shown and the ids stay 0.
                            List<JSONObject> list = JSONParse.GetInfoArray(act, s, "repairCommentsInfo");
                            if (list != null && list.size() > 0) {
                                JSONObject jsonObject = list.get(0);
                                // The three ids stored here are needed later by toSubmitEvaluate.
                                int iCommunityId = jsonObject.getIntValue("iCommunityId");
                                communityId = iCommunityId;
                                int iRepairPart = jsonObject.getIntValue("iRepairPart");
                                repairPart = iRepairPart;
                                int iCompanyId = jsonObject.getIntValue("iCompanyId");
                                companyId = iCompanyId;
                                int iStaffStar = jsonObject.getIntValue("iStaffStar");//服务的评分
                                String strCompanyName = jsonObject.getString("strCompanyName");//公司名称
                                String strStaffImage = jsonObject.getString("strStaffImage");//人员的头像
                                String strStaffName = jsonObject.getString("strStaffName");//人员的名称
                                String strStaffNo = jsonObject.getString("strStaffNo");//人员的工号
                                String strStaffTel = jsonObject.getString("strStaffTel");//人员的电话
                                mName.setText(strStaffName);//名称
                                mPhoneNum.setText(strStaffTel);//电话号码
                                mCompany.setText(strCompanyName);//公司名称
                                mStaffNo.setText(strStaffNo);//工号
                                // Converts the integer score through a String to a float for
                                // StarView, for example 4 becomes "4" and then 4.0f.
                                mShowRatingBar.setStar(Float.parseFloat(String.valueOf(iStaffStar)));
                                // Glide is skipped for a null or empty image address, so the
                                // ImageView keeps whatever its layout gives it.
                                if (!TextUtils.isEmpty(strStaffImage)) {
                                    Glide.with(act)
                                            .load(strStaffImage)
                                            .into(mHeadImg);//人员的头像
                                }
                            }
                        }
                    });
        } else {
            hidePDialog();
            showNetError(act);
        }
    }

    private void initIntent() {
        Intent intent = getIntent();
        strRepairPart = intent.getStringExtra("strRepairPart");
        iStaffId = intent.getIntExtra("iStaffId", 0);
        id = intent.getIntExtra("id", 0);
    }


    /*输入框字数的限制*/
    private void listener() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest text so afterTextChanged can compare its length with maxNum.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                nowNum = s.length();
                // nowNum is taken before any trimming, but the setText below runs this watcher
                // again, so the label ends on the trimmed length.
                input_tv.setText("已输入"+nowNum +"/"+  maxNum +"个字");
                int selectionStart = mEditText.getSelectionStart();
                int selectionEnd = mEditText.getSelectionEnd();
                // Worked example: pasting until the length is 205 with the cursor at 205 gives cut
                // = max(0, 205 - 5) = 200, so characters 200 to 205 are deleted and the cursor
                // returns to 200.
                if (temp.length() > maxNum) {
                    // Math.max keeps cut from going negative when the cursor sits nearer the start
                    // than the overflow size.
                    int cut = Math.max(0, selectionStart - (temp.length() - maxNum));
                    s.delete(cut, selectionEnd);
                    mEditText.setText(s.toString());
                    mEditText.setSelection(cut);
                }
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        head_title.setText("评价");
        repair_place.setText(strRepairPart);//维修类型编号
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The cast truncates half stars, so 3.5 is stored as 3.
                repairStar = (int) rating;
            }
        });//点击星级控件
    }


    /**
     * ButterKnife routes clicks on the back button and the submit button to this method.
     */
    @OnClick({R.id.id_include_head_goback, R.id.repair_eval_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_include_head_goback://返回
                finish();
                break;
            case R.id.repair_eval_submit://提交
                toSubmitEvaluate();
                break;
        }
    }

    /*提交评价*/
    private void toSubmitEvaluate() {
        String s = mEditText.getText().toString().trim();
        // Text that is empty after trimming, including whitespace-only text, shows an alert and
        // sends nothing.
        if (!TextUtils.isEmpty(s)) {
            showPDialog();
            // The first check runs 1.5 seconds after the tap, giving pending image uploads time to
            // finish.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // While uploads are still open, the same Runnable is posted again every 1.5
                    // seconds until pendingUploads reaches zero.
                    if (pendingUploads > 0) {
                        new Handler().postDelayed(this, 1500);
                        return;
                    }
                    String imgUrl ;
                    StringBuilder sb=new StringBuilder();
                    sb.delete(0, sb.length());
                    // Joins the URLs with commas and strips the trailing comma, for example
                    // ["a","b"] gives "a,b," and then "a,b"; no URLs gives "".
                    for (int i=0;i<imgUrlList.size();i++){
                        sb.append(imgUrlList.get(i)+",");
                    }
                    if (sb.length()<=0){
                        imgUrl="";
                    }else {
                        imgUrl=sb.delete(sb.length()-1,sb.length()).toString().trim();
                    }
                    KLog.e(imgUrl);
                    RepairStaffEvaluateModel model = new RepairStaffEvaluateModel();
                    model.setOP_CODE("OP_REQ_REPAIR_COMMENTS_SUBMIT");
                    model.setIStaffId(iStaffId);
                    model.setICommunityId(communityId);
                    model.setICompanyId(companyId);
                    model.setIRepairPart(repairPart);
                    model.setIRepairStar(repairStar);//评分
                    model.setStrImage(imgUrl);//图片的地址，多张图片用逗号隔开。
                    // The text is read again at send time, so edits made during the wait are
                    // included.
                    model.setStrRepairContent(mEditText.getText().toString().trim());//评价内容
                    String json = JSON.toJSONString(model);
                    String token = (String) SPUtils.get(act, "token", "");
                    if (NetworkUtils.isAvailable(act)) {
                        OkHttpUtils.post()
                                .url("https://203.0.113.1/viewlife/repair/repairCommentsSubmitAction.action")
                                .addParams("param", json)
                                .addParams("token", token)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int i) {
                                        hidePDialog();
                                        KLog.e(e.getMessage());
                                        showErrorToast(act, e.getMessage());
                                    }

                                    @Override
                                    public void onResponse(String s, int i) {
                                        hidePDialog();
                                        KLog.e(s);
                                        // If SUCCESS is true, the dialog's confirm button closes
                                        // the screen; otherwise the server's ERROR text is shown
                                        // and the user stays on the form.
                                        JSONObject objectMap = JSONParse.GetResultMap(s);
                                        Boolean successQuery = objectMap.getBoolean("SUCCESS");
                                        AlertDialog.Builder builder = new AlertDialog.Builder(act);
                                        // The dialog is not cancelable, so only its button can
                                        // dismiss it.
                                        builder.setTitle("提示；").setCancelable(false);
                                        if (successQuery) {
                                            builder.setMessage("提交成功！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    act.finish();
                                                }
                                            });
                                        } else {
                                            String error = objectMap.getString("ERROR");
                                            builder.setMessage(error).setPositiveButton("取消", new DialogInterface.OnClickListener() {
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
            },1500);
        } else {
            showIncompleteAlertDialog(act, "请填写评价内容");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two return paths are handled: picked items paired with REQUEST_CODE_SELECT, and preview
        // items paired with REQUEST_CODE_PREVIEW.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) { //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                // Updates the field, so the next grid launch starts from this selection.
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                    // Uploading starts right away and replaces the URLs from any earlier
                    // selection.
                    upLoadImg();
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) { //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // This local variable hides the field, so the preview path leaves the images field
                // unchanged.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                    upLoadImg();//自动上传图片
                }
            }
        }
    }

    /*逐个获取图片地址，逐个上传*/
    private void upLoadImg() {
        // Each round starts from an empty URL list and uploads every selected image again,
        // including images uploaded before.
        imgUrlList.clear();
        // The count is set before any request is sent, so a submit that is already polling waits
        // for this whole round.
        pendingUploads = selImageList.size();
        String token = (String) SPUtils.get(act, "token", "");
        for (int i = 0; i < selImageList.size(); i++) {
            String path = selImageList.get(i).path;
            File file = new File(path);
            // MyPicScaleCompress gives the path of a processed copy, and that copy is the file
            // actually sent.
            String newPath = MyPicScaleCompress.getNewPath(path, file);
            KLog.e("上传的是：" + newPath);
            OkHttpUtils.post()
                    .url("https://203.0.113.1/viewlife/user/uploadImageAction.action")
                    .addFile("file", newPath, new File(newPath))
                    .addParams("token", token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // Decrementing on error as well stops the submit loop from waiting
                            // forever on a failed upload.
                            pendingUploads--;
                            KLog.e(e.getMessage());
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            // Decremented first, so the count drops even if parsing the response
                            // fails afterwards.
                            pendingUploads--;
                            KLog.e(s);
                            JSONObject objectList = JSONParse.GetResultMap(s);
                            Boolean result = objectList.getBoolean("SUCCESS");//返回请求成功还是失败
                            // A URL is recorded only when SUCCESS is true, read from the "url"
                            // field inside "result".
                            if (result) {
                                JSONObject object=objectList.getJSONObject("result");
                                String url=object.getString("url");
                                imgUrlList.add(url);
                                KLog.e(url);
                            }
                        }
                    });
        }
    }

}
