/*
 * Builds the screen where a signed-in user creates a multi-day (time-limited) visitor invitation
 * for one or more contacts. On creation it binds views, registers with EventBus, and sets up the
 * contact list. When the network is available, it also fetches the user's info to fill the invitee
 * name, phone, community, address and room id. Start and end date-time pickers fill their text
 * views and keep `startDate1` and `sDate`, so the end check and the day count depend on the start
 * being picked first. Contacts reach the shared `mData` list only through EventBus events.
 * Submission validates the fields, converts formats, posts JSON to `saveInvitation`, and on
 * success broadcasts a refresh event and closes.
 */
package info.jalnoria.aries.activity.ownerzone.visitor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.activity.myhouse.MyHouseActivity;
import info.jalnoria.aries.adapter.visitor.AddMeetContactsListAdapter;
import info.jalnoria.aries.bean.visitor.AddContactsBean;
import info.jalnoria.aries.bean.visitor.SubmitAddContactsBean;
import info.jalnoria.aries.bean.visitor.UserInfo;
import info.jalnoria.aries.event.visitor.EditContactsEvent;
import info.jalnoria.aries.event.visitor.FlashRecordsListEvent;
import info.jalnoria.aries.event.visitor.KeepContactsEvent;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.DateFormatUtils;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.TimeUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.widget.view.ScrollListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description：添加多天会客页面
 */
public class AddMultiMeetActivity extends BaseActivity implements IConstants {
    @BindView(R.id.id_tv_multimeet_inviteName)
    TextView mName;//被邀请人
    @BindView(R.id.id_tv_multimeet_inviteTel)
    TextView mTel;//被邀请人电话
    @BindView(R.id.id_tv_multimeet_inviteCommunity)
    TextView mCommunity;//被邀请人所在小区
    @BindView(R.id.id_tv_multimeet_inviteAddress)
    TextView mAddress;//被邀请人所在地址
    @BindView(R.id.id_lv_addMultiMeet_slv)
    ScrollListView mSListView;
    @BindView(R.id.id_tv_multimeet_startdate)
    TextView mStartdate;//开始日期
    @BindView(R.id.id_tv_multimeet_starttime)
    TextView mStarttime;//开始时间
    @BindView(R.id.id_tv_multimeet_enddate)
    TextView mEnddate;//结束日期
    @BindView(R.id.id_tv_multimeet_endtime)
    TextView mEndtime;//结束时间
    @BindView(R.id.id_tv_multimeet_totalday)
    TextView mTotalday;//共多少天
    @BindView(R.id.id_btn_multimeet_submit)
    Button mSubmit;//提交按钮
    @BindView(R.id.id_tv_multimeet_nocontacts)
    TextView mNocontacts;//无联系人时显示的布局
    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    /**
     * Shared with the adapter, so every change must be followed by `notifyDataSetChanged`. Entries
     * are added, replaced or removed only by the two event handlers, and submission is refused
     * while the list is empty.
     */
    private List<AddContactsBean> mData;//添加联系人数据
    private AddMeetContactsListAdapter mAdapter;//适配器
    /**
     * The activity itself, used as the Context inside anonymous callbacks where `this` would be
     * the callback.
     */
    private AddMultiMeetActivity act;
    /**
     * The start date as "yyyy-MM-dd" text, kept so the end picker can count days; it is set
     * together with `startDate1`.
     */
    private String sDate;//开始日期
    /**
     * The full start instant, null until a start is accepted; the end picker refuses to proceed
     * while it is null.
     */
    private Date startDate1;//开始时间
    /**
     * Set by the user-info response and by a house chosen in `MyHouseActivity`, whichever arrives
     * last; sent as-is in the submission, so it stays "" if neither happened.
     */
    private String roomId = "";//房屋id
    /**
     * Matched in `onActivityResult` to recognise the house-selection result.
     */
    private int REQ_CODE_ADDSINGLEMEET = 22310;//选择房屋返回
    private int RESP_CODE_ADDSINGLEMEET = 11890;//选择房屋返回
    /**
     * Passed to `MyHouseActivity` through `Intent.setFlags`, not as an extra.
     */
    private int FLAG_ADDSINGLEMEET = 3450;//选择房屋返回

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_multi_meet);
        ButterKnife.bind(this);
        act = this;
        // Registration must precede any contact events, and it is undone in `onDestroy`; without
        // it neither subscriber method below would be called.
        EventBus.getDefault().register(this);//注册eventbus
        initView();
        // Creates `mData`, which both event handlers and `toSubmitInfo` dereference, so it must
        // run during `onCreate`.
        initSListView();
        processLogic();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * description：初始化View
     */
    private void initView() {
        mTitle.setText("添加限期卡");
    }

    /**
     * description：逻辑处理
     */
    private void processLogic() {
        // Without a network, only the error is shown and the invitee fields stay blank, which
        // later blocks submission.
        if (NetworkUtils.isAvailable(act)) {
            connectNet();
        } else {
            showNetError(act);
        }
    }

    /**
     * description：联网
     */
    private void connectNet() {
        // userId comes from shared preferences, defaulting to 0 when it was never stored.
        int intValue = (int) SPUtils.get(act, "userId", 0);
        OkHttpUtils.post()
                .url("https://api.example:8088/access/api/userInfo")
                .addParams("userId", String.valueOf(intValue))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(response);
                        JSONObject jsonObject = JSON.parseObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("userRoomList");
                        // Only the first entry of `userRoomList` is used; a missing or empty array
                        // leaves every field and `roomId` untouched.
                        if (jsonArray != null && jsonArray.size() > 0) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                            UserInfo userInfo = JSONObject.toJavaObject(jsonObject1, UserInfo.class);
                            mName.setText(userInfo.getName());
                            mTel.setText(userInfo.getMobile());
                            roomId = userInfo.getRoom_id();
                            // A gate count of "0" blanks community and address but still keeps
                            // `roomId`. Because submission requires a non-empty address, the user
                            // must then pick a house, which refills both through
                            // `onActivityResult`.
                            if ("0".equalsIgnoreCase(userInfo.getGateCount())) {
                                mAddress.setText("");
                                mCommunity.setText("");
                            } else {
                                mCommunity.setText(userInfo.getCommunityName());
                                mAddress.setText(userInfo.getAddress());
                            }
                        }
                    }
                });
    }

    /**
     * description：初始化ScrollListView
     */
    private void initSListView() {
        mData = new ArrayList<>();
        mAdapter = new AddMeetContactsListAdapter(act, mData);
        mSListView.setAdapter(mAdapter);
    }

    @OnClick({R.id.id_include_head_goback, R.id.id_addmulti_ll_startdate,
            R.id.id_addmulti_ll_enddate, R.id.id_btn_multimeet_submit, R.id.id_frame_multimeet_add, R.id.frame_multimeet_add})
    public void onClick(View view) {
        // Two different add frames exist: `frame_multimeet_add` picks a house for the result
        // callback, while `id_frame_multimeet_add` opens visitor entry; contacts only come back to
        // this list via `KeepContactsEvent`.
        switch (view.getId()) {
            case R.id.id_include_head_goback:
                finish();
                break;
            case R.id.frame_multimeet_add:
                Intent intent = new Intent(act, MyHouseActivity.class);//去选择房产
                intent.setFlags(FLAG_ADDSINGLEMEET);
                startActivityForResult(intent, REQ_CODE_ADDSINGLEMEET);
                break;
            case R.id.id_frame_multimeet_add://添加被邀请人（访客）信息
                startActivity(new Intent(act, SaveVisitorInfoActivity.class));
                break;
            case R.id.id_addmulti_ll_startdate://开始时间
                selectStartDate();
                break;
            case R.id.id_addmulti_ll_enddate://结束时间
                selectEndDate();
                break;
            case R.id.id_btn_multimeet_submit://提交
                toSubmitInfo();
                break;
        }
    }

    /**
     * description：选择结束日期/时间
     */
    private void selectEndDate() {
        TimePickerView pvTime = new TimePickerView(act, TimePickerView.Type.ALL);
        //时间设置
        pvTime.setTime(new Date(System.currentTimeMillis()));
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                TimeUtils utils = new TimeUtils();
                try {
                    long time = date.getTime();
                    KLog.e("time: " + time);
                    KLog.e("currenttime: " + System.currentTimeMillis() + "2000");

                    // The end must be at least 58 seconds after the start; e.g. start 10:00:00 and
                    // end 10:00:30 gives 10:00:30 < 10:00:58, so it is rejected. A null start
                    // skips this branch and falls to the prompt below.
                    if (startDate1 != null && time < startDate1.getTime() + 58 * 1000) {
                        showIncompleteAlertDialog(act, "您所选择的时间小于开始时间，请重新选择!");
                    } else if (startDate1 == null) {
                        showIncompleteAlertDialog(act, "请先选择开始时间!");
                    } else {
                        // The displayed date and time are derived from the picked Date; these
                        // strings are what `toSubmitInfo` later reads back and reformats.
                        String date1 = DateFormatUtils.getTargetStrForDate(date, "yyyy-MM-dd");
                        String date2 = DateFormatUtils.getTargetStrForDate(date, "HH:mm");
                        KLog.e(date1 + "---" + date2);
                        mEnddate.setText(date1);
                        mEndtime.setText(date2);
                        if (sDate != null) {
                            // Both dates are reparsed from date-only strings, so hours do not
                            // affect the count; the end is passed first and the start second, and
                            // the result is shown as "共N天".
                            long differentDays = utils.getDifferentDays(DateFormatUtils.getTargetDate(date1, "yyyy-MM-dd"), DateFormatUtils.getTargetDate(sDate, "yyyy-MM-dd"));
                            mTotalday.setText("共" + String.valueOf(differentDays) + "天");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        pvTime.show();
    }


    /**
     * description：选择开始日期/时间
     */
    private void selectStartDate() {
        TimePickerView pvTime = new TimePickerView(act, TimePickerView.Type.ALL);
        //时间设置
        pvTime.setTime(new Date(System.currentTimeMillis()));
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                new TimeUtils();
                try {
                    long time = date.getTime();
                    KLog.e("time: " + time);
                    KLog.e("currenttime: " + System.currentTimeMillis());
                    // Rejects a start more than 58 seconds in the past. E.g. now 10:00:30 and
                    // picked 09:59:40: 09:59:40 + 58 s = 10:00:38, which is not before now, so it
                    // is accepted.
                    if (time + 58 * 1000 < System.currentTimeMillis()) {
                        showIncompleteAlertDialog(act, "您所选择的时间小于当前时间，请重新选择!");
                    } else {
                        String date1 = DateFormatUtils.getTargetStrForDate(date, "yyyy-MM-dd");
                        String date2 = DateFormatUtils.getTargetStrForDate(date, "HH:mm");
                        KLog.e(date1 + "---" + date2);
                        mStartdate.setText(date1);
                        mStarttime.setText(date2);
                        // Stores both the text and the Date form; the end picker depends on each.
                        AddMultiMeetActivity.this.sDate = date1;
                        AddMultiMeetActivity.this.startDate1 = date;
                        // Choosing a new start clears any earlier end and the day count, so an end
                        // chosen for an old start can't survive; the empty end then fails the
                        // check in `toSubmitInfo` until it is picked again.
                        mEnddate.setText("");
                        mEndtime.setText("");
                        mTotalday.setText("");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        pvTime.show();
    }

    /**
     * description：提交
     */
    private void toSubmitInfo() {
        String date = mStartdate.getText().toString();
        String time = mStarttime.getText().toString();
        String date1 = mEnddate.getText().toString();
        String time1 = mEndtime.getText().toString();
        // Converts the displayed "yyyy-MM-dd" and "HH:mm" texts into the "yyyyMMdd" and "HHmmss"
        // forms the server request carries.
        String targetStrDate = DateFormatUtils.getNormalTimeString(date, "yyyy-MM-dd", "yyyyMMdd");
        String targetStrTime = DateFormatUtils.getNormalTimeString(time, "HH:mm", "HHmmss");
        String targetStrDate1 = DateFormatUtils.getNormalTimeString(date1, "yyyy-MM-dd", "yyyyMMdd");
        String targetStrTime1 = DateFormatUtils.getNormalTimeString(time1, "HH:mm", "HHmmss");
        KLog.e(targetStrDate + "--" + targetStrTime + "--" + targetStrDate1 + "--" + targetStrTime1);
        // `String.valueOf` of an int is never empty, so a missing preference reaches the server as
        // "0".
        String userId = String.valueOf((int) SPUtils.get(act, "userId", 0));
        // Requires all four converted date/time strings, the name, phone and address texts, and at
        // least one contact; any gap shows a single generic "fill in everything" dialog.
        if (TextUtils.isEmpty(targetStrDate)
                || TextUtils.isEmpty(targetStrTime)
                || TextUtils.isEmpty(targetStrDate1)
                || TextUtils.isEmpty(targetStrTime1)
                || TextUtils.isEmpty(userId)
                || TextUtils.isEmpty(mName.getText())
                || TextUtils.isEmpty(mTel.getText())
                || TextUtils.isEmpty(mAddress.getText())
                || mData.size() <= 0) {
            showIncompleteAlertDialog(act, "请填写完整信息");
        } else {
            connectSubmitInfo(userId, targetStrDate, targetStrTime, targetStrDate1, targetStrTime1);
        }
    }

    /**
     * description：提交多次信息联网
     */
    private void connectSubmitInfo(String userId, String startDate, String startTime,
                                   String endDate, String endTime) {
        SubmitAddContactsBean submitAddContactsBean = new SubmitAddContactsBean();
        List<SubmitAddContactsBean.VisitorListBean> entityList = new ArrayList<>();
        // Each contact's name and phone have spaces stripped. A phone of 11 or more characters
        // keeps only its last 11; e.g. "+86 131 2345 6789" becomes "+8613123456789" (14 chars) and
        // then "13123456789". Shorter numbers are sent unchanged.
        for (int i = 0; i < mData.size(); i++) {
            AddContactsBean bean = mData.get(i);
            SubmitAddContactsBean.VisitorListBean entity = new SubmitAddContactsBean.VisitorListBean();
            String name = bean.getcName();
            name = name.replaceAll(" ", "");
            String tel = bean.getcTel();
            tel = tel.replaceAll(" ", "");
            if (tel.length() >= 11) {
                tel = tel.substring(tel.length() - 11, tel.length());
            }
            entity.setMobile(tel);
            entity.setName(name);
            entityList.add(entity);
        }
        KLog.e("roomid " + roomId);
        submitAddContactsBean.setVisitorList(entityList);
        submitAddContactsBean.setRoomId(roomId);//房屋ID
        submitAddContactsBean.setUserId(String.valueOf(userId));//用户ID
        submitAddContactsBean.setStartDate(startDate);//起始日期  格式：yyyyMMdd
        submitAddContactsBean.setStartTime(startTime);//起始时间  格式：HHmmss
        submitAddContactsBean.setEndDate(endDate);//结束日期  格式：yyyyMMdd
        submitAddContactsBean.setEndTime(endTime);//结束时间  格式：HHmmss
        // The invitation type is sent as the literal "2" for this multi-day screen.
        submitAddContactsBean.setInvitationType("2");//邀请类型
        JSON.toJSONString(submitAddContactsBean);
        // Network availability is checked again here because time may have passed since the screen
        // opened; the progress dialog is shown only when a request is actually sent.
        if (NetworkUtils.isAvailable(act)) {
            showPDialog();
            // The body is serialized with Gson, not fastjson, and sent as a UTF-8 JSON string.
            OkHttpUtils
                    .postString()
                    .url("https://api.example:8088/access/api/saveInvitation")
                    .content(new Gson().toJson(submitAddContactsBean))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On a transport failure the dialog is hidden and the error is only
                            // logged, so the user stays on the screen with no message.
                            hidePDialog();
                            KLog.e(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(response);
                            JSONObject jsonObject = JSON.parseObject(response);
                            // Only `flg` equal to "1" is treated as failure and shows the server's
                            // msg; any other value, including a missing key, falls to the success
                            // dialog.
                            String flg = jsonObject.getString("flg");
                            hidePDialog();
                            if ("1".equals(flg)) {
                                String msg = jsonObject.getString("msg");
                                showIncompleteAlertDialog(act, msg);
                            } else {
                                // The dialog is not cancelable, so its button is the only way out.
                                // That button posts the refresh event for other screens and then
                                // finishes this one.
                                new AlertDialog.Builder(act)
                                        .setTitle("提示")
                                        .setMessage("提交成功！")
                                        .setCancelable(false)
                                        .setPositiveButton("好", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                EventBus.getDefault().post(new FlashRecordsListEvent(true));//通知其他界面刷新数据事件
                                                finish();
                                            }
                                        })
                                        .show();
                            }
                        }
                    });
        } else {
            showNetError(act);
        }
    }

    /**
     * description：监听Event事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeepContactsEvent(KeepContactsEvent event) {
        // Appends a new contact without checking for duplicates, so the same name and phone can
        // appear more than once.
        String name = event.getName();
        String tel = event.getTel();
        AddContactsBean addContactsBean = new AddContactsBean();
        addContactsBean.setcName(name);
        addContactsBean.setcTel(tel);
        mData.add(addContactsBean);
        mAdapter.notifyDataSetChanged();
        // Keeps the empty-state text and the list visibility in step with `mData` after each
        // change.
        showListViewHideEmpty();
        KLog.e("接受到的联系人信息" + name + tel);
    }

    /**
     * description：根据数据多少，显示或隐藏
     */
    private void showListViewHideEmpty() {
        // An empty list shows the "no contacts" view and hides the list; a non-empty list does the
        // reverse.
        if (mData.size() > 0) {
            mNocontacts.setVisibility(View.GONE);
            mSListView.setVisibility(View.VISIBLE);
        } else {
            mNocontacts.setVisibility(View.VISIBLE);
            mSListView.setVisibility(View.GONE);
        }
    }

    /**
     * description：编辑(删除)联系人接收Event事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteContactsEvent(EditContactsEvent event) {
        String name = event.getName();
        String tel = event.getTel();
        boolean isDelete = event.isDelete();
        // `clickPosition` indexes `mData` directly, so it must refer to the list as it is now.
        int clickPosition = event.getClickPosition();
        // A delete removes the entry at that index. Otherwise the entry is replaced with a new
        // bean built from the event's name and phone, keeping its position.
        if (isDelete) {
            mData.remove(clickPosition);
        } else {
            AddContactsBean addContactsBean = new AddContactsBean();
            addContactsBean.setcName(name);
            addContactsBean.setcTel(tel);
            mData.set(clickPosition, addContactsBean);
        }
        mAdapter.notifyDataSetChanged();
        showListViewHideEmpty();
        KLog.e("删除到的联系人信息" + name + tel);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, not the result code, so any returned data carrying
        // `jsonString` updates the room.
        if (requestCode == REQ_CODE_ADDSINGLEMEET && data != null) {
            String strDetailAddress;
            String strPropertyName;
            String jsonString = data.getStringExtra("jsonString");
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = JSON.parseObject(jsonString);
                strDetailAddress = jsonObject.getString("strDetailAddress");
                strPropertyName = jsonObject.getString("strPropertyName");
                // fastjson's `getIntValue` yields 0 when iRoomId is absent, so `roomId` then
                // becomes "0" rather than staying unchanged.
                roomId = String.valueOf(jsonObject.getIntValue("iRoomId"));
                // The address and community chosen here replace whatever the user-info response
                // filled in, which also unblocks submission after a gate count of "0".
                mAddress.setText(strDetailAddress);
                mCommunity.setText(strPropertyName);
            }
        }
    }

}
