/*
 * Shows the entry and exit log of one visitor invitation and lets the owner delete that
 * invitation. onCreate reads the invitation id and display status from the launching Intent, then
 * runs initView, initListView and processLogic in that order. processLogic posts the id to the
 * server and flattens the returned visitors and their log entries into the shared mData list,
 * which the adapter renders. The delete button asks for confirmation, then deleteRecords posts the
 * id; a flg of "0" broadcasts a FlashRecordsListEvent and closes the screen.
 */
package info.jalnoria.aries.activity.ownerzone.visitor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.adapter.visitor.VisitorInOutRecordsAdapter;
import info.jalnoria.aries.event.visitor.FlashRecordsListEvent;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class VisitorInOutRecordsActivity extends BaseActivity implements IConstants {

    /**
     * Holds this activity so the anonymous callbacks can pass it as a Context to the toast and
     * network helpers.
     */
    private VisitorInOutRecordsActivity act;
    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.id_inoutrecords_lv)
    ListView mListView;
    @BindView(R.id.id_btn_inout_delete)
    Button mBtnDelete;
    /**
     * Comes from the "invitationId" Intent extra and is the only parameter sent to both server
     * calls.
     */
    private String invitationId;
    /**
     * Display status passed by the caller; only the value "进行中" (in progress) changes behaviour,
     * by disabling deletion.
     */
    private String dispStatus;
    /**
     * One row per visitor or per log entry, shared by reference with the adapter, so rows added
     * here show up after notifyDataSetChanged.
     */
    private List<Map<String, String>> mData = new ArrayList<>();
    private VisitorInOutRecordsAdapter mAdapter;
    /**
     * Value stored under "type" to mark a visited-person row.
     */
    private String OWNER_TYPE = "1";//人
    /**
     * Value stored under "type" to mark an entry-log row.
     */
    private String STATUS_TYPE = "3";//出入记录

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_in_out_records);
        ButterKnife.bind(this);
        act = this;
        Intent intent = getIntent();
        invitationId = intent.getStringExtra("invitationId");
        dispStatus = intent.getStringExtra("dispStatus");
        KLog.e(invitationId);
        // initListView must run before the response arrives, because onResponse calls
        // notifyDataSetChanged on mAdapter.
        initView();
        initListView();
        processLogic();
    }

    private void processLogic() {
        if (NetworkUtils.isAvailable(act)) {
            OkHttpUtils
                    .post()
                    .url("https://api.community.example:8088/access/api/visitorEntryLog")
                    .addParams("invitationId", invitationId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showErrorToast(act, e.getMessage());
                            KLog.e(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(response);
                            // The response is expected to be a JSON array of visitor objects; an
                            // empty or null array leaves the list unchanged.
                            JSONArray visitorArray = JSON.parseArray(response);
                            if (visitorArray != null && visitorArray.size() > 0) {
                                for (int j = 0; j < visitorArray.size(); j++) {
                                    JSONObject visitorObject = visitorArray.getJSONObject(j);
                                    // Each visitor becomes a header row followed by its log rows.
                                    // For example, two visitors with two and zero log entries give
                                    // four rows: visitor, entry, entry, visitor.
                                    Map< String, String > visitorMap = new HashMap< >();
                                    visitorMap.put("name", visitorObject.getString("name"));
                                    visitorMap.put("mobile", visitorObject.getString("mobile"));
                                    visitorMap.put("dispStatus", visitorObject.getString("dispStatus"));
                                    visitorMap.put("type", OWNER_TYPE);
                                    mData.add(visitorMap);//被访人
                                    // A visitor with a missing or empty log list adds only its
                                    // header row.
                                    JSONArray logArray = visitorObject.getJSONArray("visitorEntryLogList");//记录
                                    if (logArray != null && logArray.size() > 0) {
                                        for (int k = 0; k < logArray.size(); k++) {
                                            JSONObject logObject = logArray.getJSONObject(k);
                                            String entryTime = logObject.getString("dispEntryTime");
                                            String entryStatus = logObject.getString("dispEntryStatus");
                                            Map< String, String > entryMap = new HashMap< >();
                                            entryMap.put("type", STATUS_TYPE);
                                            entryMap.put("entryTime", entryTime);
                                            entryMap.put("entryStatus", entryStatus);
                                            mData.add(entryMap);
                                        }
                                    }
                                }
                                // Runs once after the whole array is flattened, so the ListView
                                // redraws a single time.
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });

        } else {
            // Without a network connection no request is sent and the list stays empty.
            showNetError(act);
        }
    }

    /**
     * The adapter receives mData itself, not a copy, which is why processLogic appends to this
     * same list.
     */
    private void initListView() {
        mAdapter = new VisitorInOutRecordsAdapter(act, mData);
        mListView.setAdapter(mAdapter);
    }

    @OnClick({R.id.id_include_head_goback, R.id.id_btn_inout_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_include_head_goback:
                finish();
                break;
            case R.id.id_btn_inout_delete:
                // The dialog cannot be dismissed by tapping outside, so the user must choose
                // confirm or cancel; only confirm triggers the delete request.
                new AlertDialog.Builder(this).setCancelable(false).setTitle("提示：").setMessage("确认删除邀请？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                deleteRecords();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                break;
        }
    }

    /**
     * Posts the invitation id to the delete endpoint; the result is read from the "flg" field of a
     * JSON object response.
     */
    private void deleteRecords() {
        OkHttpUtils
                .post()
                .url("https://api.community.example:8088/access/api/deleteInvitation")
                .addParams("invatationId", invitationId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(e.getMessage());
                        showErrorToast(act, "删除邀请失败！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(response);
                        JSONObject object = JSON.parseObject(response);
                        String flg = object.getString("flg");
                        // Only a flg of exactly "0" counts as success; any other value, including
                        // a missing field, shows the failure toast and keeps the screen open.
                        if ("0".equals(flg)) {
                            showErrorToast(act, "删除邀请成功！");
                            // Tells any EventBus subscriber to refresh its invitation list before
                            // this screen finishes.
                            EventBus.getDefault().post(new FlashRecordsListEvent(true));
                            finish();
                        } else {
                            showErrorToast(act, "删除邀请失败！");
                        }
                    }
                });
    }

    /**
     * Sets the header title and chooses the delete button's look and enabled state from
     * dispStatus.
     */
    private void initView() {
        mTitle.setText("访客出入记录");
        // Invitations still in progress cannot be deleted. Any other status, including null when
        // the extra is absent, enables the button.
        if ("进行中".equals(dispStatus)) {
            mBtnDelete.setBackgroundResource(R.drawable.button_exit_grey);
            mBtnDelete.setEnabled(false);
        } else {
            mBtnDelete.setBackgroundResource(R.drawable.button_exit);
            mBtnDelete.setEnabled(true);
        }
    }
}
