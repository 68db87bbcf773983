/*
 * Feedback screen: the user types up to 200 characters, a live counter shows the length, and
 * submit sends the text to the server. A TextWatcher updates the counter and trims input past the
 * limit; onTextChanged stores the new text in temp for afterTextChanged to check. On submit,
 * non-empty text is wrapped in a SubmitAdviceModel, serialized with fastjson and posted. The
 * reply's SUCCESS flag picks either a thanks dialog that closes the screen or a dialog showing the
 * server's ERROR text. Back navigation hides the soft keyboard first.
 */
package info.jalnoria.aries.activity.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import info.jalnoria.aries.model.SubmitAdviceModel;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SoftInputManagerUtil;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.toastUtil.MyToastUtil;

import okhttp3.Call;

/**
 * Class describe:意见反馈
 */
public class SuggestActivity extends BaseActivity implements IConstants {


    private SuggestActivity act;

    @BindView(R.id.id_include_head_title)
    TextView title;

    @BindView(R.id.suggest_input)
    TextView input_tv;

    @BindView(R.id.suggest_et)
    EditText mEditText;

    /**
     * Set in onTextChanged, which runs before afterTextChanged, so it is non-null when the length
     * check reads it.
     */
    private CharSequence temp;//当前输入的文本
    /**
     * Character limit used both in the counter text and for trimming.
     */
    private int maxNum = 200;

    private int nowNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        ButterKnife.bind(this);

        act = this;

        init();
    }

    private void init() {
        title.setText("意见反馈");

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The counter shows the current length against the limit, e.g. "已输入12/200个字".
                nowNum = s.length();
                input_tv.setText("已输入" + nowNum + "/"
                        + maxNum + "个字");
                int selectionStart = mEditText.getSelectionStart();
                int selectionEnd = mEditText.getSelectionEnd();
                // When the text passes the limit, the excess is cut from just before the cursor.
                // For example, 205 chars after a paste with the cursor at 105 gives an excess of 5
                // and cut = 105 - 5 = 100, so chars 100..105 are deleted, the text is reset to 200
                // chars and the cursor is placed at 100; Math.max keeps cut from going negative.
                if (temp.length() > maxNum) {
                    int cut = Math.max(0, selectionStart - (temp.length() - maxNum));
                    s.delete(cut, selectionEnd);
                    mEditText.setText(s.toString());
                    mEditText.setSelection(cut);
                }
            }
        });
    }


    @OnClick({R.id.id_include_head_goback, R.id.suggest_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_include_head_goback:
                // Hides the keyboard tied to the input before finishing.
                if (mEditText != null) {
                    SoftInputManagerUtil.getDefault().hideSoftInput(mEditText);
                }
                finish();
                break;
            case R.id.suggest_submit://提交意见
                String suggest_content = mEditText.getText().toString();
                // Empty input only shows a reminder toast; text made only of whitespace still
                // counts as non-empty and is submitted.
                if (!TextUtils.isEmpty(suggest_content)) {
                    toSubmitAdvice(suggest_content);
                } else {
                    MyToastUtil.showNToast(act, "请输入您宝贵的意见，非常感谢！");
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        if (mEditText != null) {
            SoftInputManagerUtil.getDefault().hideSoftInput(mEditText);
        }
        super.onBackPressed();
    }

    /**
     * 提交建议
     *
     * @param suggestContent
     */
    private void toSubmitAdvice(String suggestContent) {

        //使用fastjson将bean转换成json格式
        if (NetworkUtils.isAvailable(act)) {
            // The progress dialog is shown only when the request is sent; with no network the
            // method does nothing and shows no message.
            showPDialog();

            SubmitAdviceModel model =
                    new SubmitAdviceModel("OP_REQ_USER_FEEDBACK", suggestContent);

            // The model is serialized to JSON and sent as the single form field param.
            String str = JSON.toJSONString(model);//fastjson

            OkHttpUtils//
                    .post()//
                    .url("https://203.0.113.10/viewlife/user/userFeedBackAction.action")//
                    .addParams("param", str)//
                    .build()//
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On failure only the progress dialog is hidden and the error logged;
                            // the typed text stays for another try.
                            hidePDialog();
                            KLog.e(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(response);

                            JSONObject jsonObject = JSONParse.GetResultMap(response);
                            //获取SUCCESS字段，判断结果
                            Boolean strStatus = jsonObject.getBoolean("SUCCESS");

                            hidePDialog();

                            AlertDialog.Builder builder = new AlertDialog.Builder(act);
                            builder.setCancelable(false).setTitle("提示：");
                            // Success shows a thanks dialog whose button closes the screen;
                            // failure shows the ERROR text and keeps the screen open so the text
                            // can be edited and resent.
                            if (strStatus) {
                                builder.setMessage("感谢您的宝贵意见，我们会继续努力滴！谢谢您哦！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                            } else {
                                String strMessage = jsonObject.getString("ERROR");
                                builder.setMessage(strMessage).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                            }

                            builder.show();

                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        // Releases the SoftInputManagerUtil default instance before the activity is torn down.
        SoftInputManagerUtil.getDefault().destoryItself();
        super.onDestroy();
    }
}
