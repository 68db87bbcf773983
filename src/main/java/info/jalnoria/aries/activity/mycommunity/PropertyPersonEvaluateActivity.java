/*
 * Activity that shows one community staff member's details and lets the user rate them with stars
 * and a comment of up to 200 characters. onCreate binds the views, sets up the character counter,
 * and reads the staff id and photo URL from the intent. It then loads the photo and posts an info
 * request, sending the stored token along. The submit button posts the rating for the same id.
 * Each request shows the progress dialog first, and every result path hides it again.
 */
package info.jalnoria.aries.activity.mycommunity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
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

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.model.community.PropertyPersonEvaluateModel;
import info.jalnoria.aries.model.community.PropertyPersonIndex;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.picUtil.GlideLoadUtils;
import info.jalnoria.aries.utils.toastUtil.MyToastUtil;

import okhttp3.Call;

public class PropertyPersonEvaluateActivity extends BaseActivity implements IConstants{

    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.community_person_name)
    TextView mName;
    @BindView(R.id.community_person_job)
    TextView mJob;
    @BindView(R.id.community_person_tel)
    TextView mTel;
    @BindView(R.id.community_person_et)
    EditText mEt;
    @BindView(R.id.community_person_input)
    TextView mInput;
    @BindView(R.id.property_person_button)
    Button mButton;
    @BindView(R.id.id_include_head_goback)
    RelativeLayout idIncludeHeadGoback;
    @BindView(R.id.property_userImg)
    ImageView mUserImg;
    @BindView(R.id.ratingbar)
    RatingBar mRatingbar;

    /**
     * Staff id from the "id" extra, or 0 when the extra is missing. Both the info request and the
     * rating request send it as a string.
     */
    private int cid;
    private PropertyPersonEvaluateActivity act;
    private int nowNum;
    private String token;
    /**
     * Comment length limit, used both in the counter text and for truncation in afterTextChanged.
     */
    private int maxNum=200;
    /**
     * Latest text handed to onTextChanged. afterTextChanged reads it to tell whether the limit was
     * exceeded.
     */
    private CharSequence temp;
    private String strImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_person_evaluate);
        ButterKnife.bind(this);
        // Kept as the Context for the anonymous network and dialog callbacks below.
        act = this;

        // Runs before the extras are read, since the watcher does not depend on cid or strImage.
        initView();

        Intent i = getIntent();
        cid = i.getIntExtra("id", 0);
        strImage = i.getStringExtra("strImage");
        // Must come after the extras are read, because it uses both cid and strImage.
        processLogic();
    }

    private void processLogic() {
        // Falls back to an empty string when no token is stored. The empty value is still sent
        // with each request.
        token = (String) SPUtils.get(act, "token", "");
        // Without a network the photo is skipped silently. connectNet1 still runs and reports the
        // offline state itself.
        if (NetworkUtils.isAvailable(act)) {
            GlideLoadUtils.getInstance().loadImgSquare(act, strImage, mUserImg);
        }

        connectNet1();
    }

    private void connectNet1(){
        // Shown before the connectivity check, so the offline branch must hide it too.
        showPDialog();
        String params = JSON.toJSONString(new PropertyPersonIndex("OP_REQ_COMMUNITY_STAFF_INFO", String.valueOf(cid)));

        if (NetworkUtils.isAvailable(act)) {
            OkHttpUtils.post().url("https://203.0.113.10/viewlife/community/communityStaffInfoAction.action")
                    .addParams("param", params)
                    .addParams("token", token)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    hidePDialog();
                    KLog.e(e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    KLog.e(response);
                    JSONObject map = JSONParse.GetResultMap(response);
                    // On success, the name, phone and job labels are filled from the "staff"
                    // object in the response.
                    if (map.getBoolean("SUCCESS")) {
                        JSONObject res = map.getJSONObject("staff");
                        String strName = res.getString("strName");
                        String strTel = res.getString("strTel");
                        String strType = res.getString("strType");

                        mName.setText(strName);
                        mTel.setText(strTel);
                        mJob.setText(strType);

                    } else {
                        // On failure, the server's ERROR text is shown and the labels keep their
                        // layout defaults.
                        String message = map.getString("ERROR");
                        showErrorToast(act, message);
                    }

                    hidePDialog();
                }
            });
        } else {
            hidePDialog();
            showNetError(act);
        }
    }

    private void initView() {
        mTitle.setText("评价");

        mEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                /** 得到输入框当前输入内容的字数 **/
                nowNum = s.length();
                /** 把当前输入的数字，与限制字数，显示到界面 **/
                mInput.setText("已输入" + nowNum + "/" + maxNum + "个字");
                /** 获取光标的位置 **/
                int editStart = mEt.getSelectionStart();
                int editEnd = mEt.getSelectionEnd();
                // Example: 195 characters, with 10 pasted at the end, gives 205 and a cursor at
                // 205. The cut is max(0, 205 - 5) = 200, and deleting 200..205 leaves exactly 200.
                if (temp.length() > maxNum) {
                    /** 删除这之前的内容，主要是剔除掉过多的输入内容 **/
                    int cut = Math.max(0, editStart - (temp.length() - maxNum));
                    s.delete(cut, editEnd);
                    /** 记录光标位置 **/
                    int tempSelection = cut;
                    // Resetting the text moves the cursor to the end. The cut position is restored
                    // on the next line, so the cursor lands where the removed text began.
                    mEt.setText(s.toString());
                    /** 设置光标位置 **/
                    mEt.setSelection(tempSelection);
                }
            }

        });
    }

    /**
     * One handler serves both bound views. The back area closes the screen, and the button starts
     * submission.
     */
    @OnClick({R.id.id_include_head_goback, R.id.property_person_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_include_head_goback:
                finish();
                break;

            case R.id.property_person_button:
                toSubmitEvaluate();
                break;
        }
    }

    /**
     * 提交评价
     */
    private void toSubmitEvaluate() {
        showPDialog();

        // The model is built before the empty-content check. For blank input it is simply
        // discarded.
        PropertyPersonEvaluateModel mPropertyPersonEvaluate = new PropertyPersonEvaluateModel();
        mPropertyPersonEvaluate.setOP_CODE("OP_REQ_RATE_COMMUNITY_STAFF");
        // The float rating is rounded to a whole mark, so 3.5 stars is sent as 4 and 2.4 is sent
        // as 2.
        mPropertyPersonEvaluate.setNMark(Math.round(mRatingbar.getRating()));

        KLog.e(mRatingbar.getNumStars()+"星级");

        mPropertyPersonEvaluate.setNStaffId(String.valueOf(cid));
        // Surrounding whitespace is trimmed, so the check below treats a whitespace-only comment
        // as empty.
        mPropertyPersonEvaluate.setStrContent(mEt.getText().toString().trim());

        String params = JSON.toJSONString(mPropertyPersonEvaluate);

        if(!TextUtils.isEmpty(mEt.getText().toString().trim())) {
            if (NetworkUtils.isAvailable(act)) {
                OkHttpUtils.post().url("https://203.0.113.10/viewlife/community/rateCommunityStaffAction.action")
                        .addParams("param", params).addParams("token", token)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hidePDialog();
                        KLog.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(response);
                        JSONObject map = JSONParse.GetResultMap(response);

                        Boolean flag = map.getBoolean("SUCCESS");
                        AlertDialog.Builder builder = new AlertDialog.Builder(act);
                        // The dialog is non-cancelable, so the user must press the button to
                        // dismiss it.
                        builder.setTitle("提示：").setCancelable(false);
                        // Hidden before the result dialog is built and shown, so the two never
                        // overlap.
                        hidePDialog();
                        if (flag) {
                            builder.setMessage("评价成功，谢谢您的评价！")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();
                                            // After a successful rating the screen closes,
                                            // returning to the previous activity.
                                            finish();
                                        }
                                    });

                        } else {
                            String message = map.getString("ERROR");
                            builder.setMessage(message)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // On failure only the dialog closes. The entered text
                                            // and rating stay, so the user can resubmit.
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
        }else{
            hidePDialog();
            // No request is sent when the comment is blank. The user gets a prompt to write one
            // instead.
            MyToastUtil.showNToast(act,"请书写您的评价，谢谢！");
        }
    }
}
