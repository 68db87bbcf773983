/*
 * Shows the handling result of one complaint. The complaint id comes from the launching Intent
 * under "id", and a stored login token is read. When a token exists, the id and token are posted
 * to the complaint-result endpoint and the reply's "complaintResult" entries fill the content and
 * date views. Without a token the login screen is opened and no request is made.
 */
package info.jalnoria.aries.activity.complain_suggest;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.model.complainSuggest.ComplainCheckResultModel;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;

import java.util.List;

import okhttp3.Call;

//投诉查看结果
public class ComplainCheckResultActivity extends BaseActivity implements IConstants {

    /**
     * Holds this activity so the anonymous HTTP callback and the preference and Intent calls can
     * use it as their Context.
     */
    private ComplainCheckResultActivity act;

    @BindView(R.id.checkResult_content)
    TextView mContent;
    @BindView(R.id.checkResult_date)
    TextView mDate;
    @BindView(R.id.id_include_head_title)
    TextView mTitle;

    //投诉cid
    private int cid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_check_result);
        // Binding must run before initView, which writes to mTitle; until then every view field is
        // still null.
        ButterKnife.bind(this);
        act = this;
        initView();
        // The id must be read before processLogic, because connectNet puts cid into the request; a
        // missing extra leaves it at 0.
        initIntent();
        processLogic();
    }

    /**
     * 初始化传递过来的值
     */
    private void initIntent() {
        cid = getIntent().getIntExtra("id", 0);//初始化投诉记录id
    }

    /**
     * 登录判断逻辑
     */
    private void processLogic() {
        String token = (String) SPUtils.get(act, "token", "");
        if (!TextUtils.isEmpty(token)) {
            connectNet(token);
        } else {
            // Login opens on top of this screen without finishing it, so nothing is fetched unless
            // the activity is created again.
            act.startActivity(new Intent(act, LoginActivity.class));
        }
    }

    /**
     * 根据投诉的id查询投诉处理结果
     */
    private void connectNet(String token) {
        //申请参数
        ComplainCheckResultModel request = new ComplainCheckResultModel("OP_REQ_USER_COMPLAINT_RESULT", cid);
        // fastjson turns the request model into the JSON string sent as the "param" form field
        // beside the token field.
        String param = JSON.toJSONString(request);
        OkHttpUtils.post()
                .url("https://203.0.113.10/viewlife/user/userComplaintResultAction.action")
                .addParams("param", param)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request is only logged, so the text views keep whatever the
                        // layout gave them.
                        KLog.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(response);
                        //投诉处理结果
                        List<JSONObject> result = JSONParse.GetInfoArray(act, response, "complaintResult");
                        if (result.size() > 0) {
                            // Every entry writes to the same two views, so only the last one stays
                            // visible: with two results, the second one's content and date are
                            // shown.
                            for (int i = 0; i < result.size(); i++) {
                                JSONObject jsonObject = result.get(i);
                                //处理结果
                                String content = jsonObject.getString("strContent");
                                //处理时间
                                String date = jsonObject.getString("strDate");
                                mDate.setText(date);
                                mContent.setText(content);
                            }
                        }
                    }
                });
    }

    private void initView() {
        mTitle.setText("查看结果");
    }

    @OnClick({R.id.id_include_head_goback})
    public void onClick(View view) {
        // Only the back arrow in the included header is bound here, and it closes this screen.
        switch (view.getId()) {
            case R.id.id_include_head_goback:
                finish();
                break;
        }
    }
}
