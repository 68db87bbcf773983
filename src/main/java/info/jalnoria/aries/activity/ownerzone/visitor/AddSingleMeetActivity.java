/*
 * Lets a logged-in user register a one-time visit. The user picks an arrival moment on five
 * wheels, gathers one or more visitors, and posts them with the user's room to the invitation
 * service. On start it fetches the user's profile and first room to prefill name, phone, address
 * and community, though the address may instead come back from the house picker started for a
 * result. Visitors arrive through EventBus events and live in one list shared with the list
 * adapter. Submitting validates the form, turns the shown date into date and time strings, and on
 * success broadcasts a refresh event and closes.
 */
package info.jalnoria.aries.activity.ownerzone.visitor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.bigkoo.pickerview.view.WheelTime;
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
import info.jalnoria.aries.utils.login.WHelperUtil;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.widget.view.ScrollListView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 此Activity用来添加单次会客
 *
 */
public class AddSingleMeetActivity extends BaseActivity implements OnItemSelectedListener, IConstants, View.OnTouchListener {

    private AddSingleMeetActivity act;
    /**
     * Visitors to invite. The same list object is handed to the adapter, so changes made by the
     * event handlers show after notifyDataSetChanged, and submission needs at least one entry.
     */
    private List<AddContactsBean> mData;
    private AddMeetContactsListAdapter mAdapter;
    @BindView(R.id.id_tv_singlemeet_nocontacts)
    TextView mNoContacts;
    @BindView(R.id.id_lv_addSingleMeet_slv)
    ScrollListView mSListView;
    @BindView(R.id.id_frame_singlemeet_add)
    FrameLayout mFrameSinglemeetAdd;
    @BindView(R.id.id_tv_singlemeet_date)
    TextView mTvSinglemeetDate;
    @BindView(R.id.id_btn_singlemeet_submit)
    Button mSubmit;
    @BindView(R.id.id_tv_singlemeet_inviteName)
    TextView mName;
    @BindView(R.id.id_tv_singlemeet_inviteTel)
    EditText mTel;
    @BindView(R.id.id_tv_singlemeet_inviteAddress)
    TextView mAddress;
    @BindView(R.id.id_tv_singlemeet_inviteCommunity)
    TextView mCommunity;
    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.frame_add)
    FrameLayout mFra;
    @BindView(R.id.year)
    WheelView mLoopview_year;
    @BindView(R.id.month)
    WheelView mLoopview_month;
    @BindView(R.id.day)
    WheelView mLoopview_day;
    @BindView(R.id.hour)
    WheelView mLoopview_hour;
    @BindView(R.id.min)
    WheelView mLoopview_min;

    /**
     * Drives the five wheels bound above, which sit inside the Mytimepicker view it is built from;
     * setNowTime resets them through it.
     */
    private WheelTime wheelTime;
    @BindView(R.id.scrollview)
    ScrollView mScrollView;

    /**
     * Request code checked in onActivityResult to recognise the house picker's reply.
     */
    private int REQ_CODE_ADDSINGLEMEET = 22310;
    private int RESP_CODE_ADDSINGLEMEET = 11890;
    private int FLAG_ADDSINGLEMEET = 3450;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_single_meet);
        // Binding must come before the init calls below, since each of them touches bound views.
        ButterKnife.bind(this);

        act = this;
        // Registered here and unregistered in onDestroy, so contact events reach this instance
        // only while it exists.
        EventBus.getDefault().register(this);
        act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initView();
        initWheelView();
        initSListView();
        processLogic();
    }

    /**
     * Fetches the profile only when a network is available; otherwise it shows the shared network
     * error and leaves the fields blank.
     */
    private void processLogic() {
        if (NetworkUtils.isAvailable(act)) {
            connectNet();
        } else {
            showNetError(act);
        }
    }

    private void connectNet() {
        // The user id is stored as an int in preferences, and 0 is used when none is saved.
        int userId = (int) SPUtils.get(act, "userId", 0);
        OkHttpUtils
                .post()
                .url("https://pay.visitor.example:8088/access/api/userInfo")
                .addParams("userId", String.valueOf(userId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged, and the form keeps whatever it already shows.
                        KLog.e(e.getMessage());

                    }

                    // Only the first entry of userRoomList is used. A null parse result or a
                    // missing or empty array leaves the form untouched.
                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(response);
                        JSONObject o = JSON.parseObject(response);
                        JSONArray userRoomList = null;
                        if (o != null) {
                            userRoomList = o.getJSONArray("userRoomList");
                        }
                        if (userRoomList != null) {
                            if (userRoomList.size() > 0) {
                                UserInfo ui = JSONObject.toJavaObject(userRoomList.getJSONObject(0), UserInfo.class);

                                mName.setText(ui.getName());
                                mTel.setText(ui.getMobile());
                                // Kept for the submission; a house chosen later through
                                // onActivityResult replaces it.
                                roomId = ui.getRoom_id();
                                String gateCount = ui.getGateCount();
                                // A gateCount of "0" blanks address and community, which makes
                                // toSubmitInfo reject the form until a house is chosen through
                                // frame_add.
                                if ("0".equals(gateCount)) {

                                    mAddress.setText("");
                                    mCommunity.setText("");
                                } else {
                                    mCommunity.setText(ui.getCommunityName());
                                    mAddress.setText(ui.getAddress());
                                }

                            }
                        }
                    }
                })
        ;
    }

    private void initSListView() {

        // Must exist before any contact event arrives, since both event handlers write into mData.
        mData = new ArrayList<>();
        mAdapter = new AddMeetContactsListAdapter(act, mData);
        mSListView.setAdapter(mAdapter);
    }

    /**
     * setNowTime needs wheelTime, so it runs right after construction. The same touch and
     * selection listeners go on all five wheels, so a change on any wheel re-evaluates the date.
     */
    private void initWheelView() {
        View timepickerview = findViewById(R.id.Mytimepicker);
        wheelTime = new WheelTime(timepickerview, TimePickerView.Type.ALL);
        setNowTime();
        wheelTime.setCyclic(true);
        mLoopview_year.setOnTouchListener(this);
        mLoopview_month.setOnTouchListener(this);
        mLoopview_day.setOnTouchListener(this);
        mLoopview_hour.setOnTouchListener(this);
        mLoopview_min.setOnTouchListener(this);

        mLoopview_year.setOnItemSelectedListener(this);
        mLoopview_month.setOnItemSelectedListener(this);
        mLoopview_day.setOnItemSelectedListener(this);
        mLoopview_hour.setOnItemSelectedListener(this);
        mLoopview_min.setOnItemSelectedListener(this);
    }

    /**
     * Calendar.MONTH is zero-based, matching setTvDate, which adds 1 to the month wheel index for
     * display.
     */
    private void setNowTime() {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(System.currentTimeMillis());
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH);
        int day = instance.get(Calendar.DATE);
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        int min = instance.get(Calendar.MINUTE);

        wheelTime.setPicker(year, month, day, hour, min);
    }

    /**
     * Rebuilds the shown date from the wheel indices after a wheel selection. A moment earlier
     * than now snaps the wheels back to the current time and clears the text, so only a moment
     * later than the check can be shown.
     */
    private void setTvDate() {
        try {
            StringBuffer buffer = new StringBuffer();
            // The year text is the index plus 1990. Month and day indices are zero-based, so 1 is
            // added to them, while hour and minute indices are used directly; month index 4
            // becomes 5月 and hour index 14 stays 14时.
            buffer.append(mLoopview_year.getCurrentItem() + 1 + 1989);
            buffer.append("年");
            buffer.append(mLoopview_month.getCurrentItem() + 1);
            buffer.append("月");
            buffer.append(mLoopview_day.getCurrentItem() + 1);
            buffer.append("日");
            buffer.append(mLoopview_hour.getCurrentItem());
            buffer.append("时");
            buffer.append(mLoopview_min.getCurrentItem());
            buffer.append("分");

            WheelTime.dateFormat.parse(wheelTime.getTime());
            KLog.e("时间是：" + buffer.toString());
            long longMillsForymhmHanzi = DateFormatUtils.getLongMillsForymhmHanzi(buffer.toString());
            if (System.currentTimeMillis() > longMillsForymhmHanzi) {
                setNowTime();
                mTvSinglemeetDate.setText("");
            } else {
                mTvSinglemeetDate.setText(buffer.toString());
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        mTitle.setText("添加单次进出");
    }

    /**
     * One handler for the back, add-visitor, submit and house-picker taps, dispatched on view id.
     */
    @OnClick({R.id.id_include_head_goback, R.id.id_frame_singlemeet_add, R.id.id_btn_singlemeet_submit, R.id.frame_add})
    public void onClick(View viwe) {
        switch (viwe.getId()) {
            case R.id.id_include_head_goback:
                finish();
                break;
            case R.id.id_frame_singlemeet_add:
                startActivity(new Intent(act, SaveVisitorInfoActivity.class));
                break;
            case R.id.id_btn_singlemeet_submit:
                toSubmitInfo();
                break;
            case R.id.frame_add:
                // The house picker is started for a result, and its reply is read in
                // onActivityResult under REQ_CODE_ADDSINGLEMEET.
                Intent intent = new Intent(act, MyHouseActivity.class);
                intent.setFlags(FLAG_ADDSINGLEMEET);
                startActivityForResult(intent, REQ_CODE_ADDSINGLEMEET);
                break;
        }
    }

    /**
     * Validates before posting. Both date parts, user id, phone, address and at least one visitor
     * are required, and then the phone without spaces must pass the mobile check.
     */
    private void toSubmitInfo() {
        String tvDate = mTvSinglemeetDate.getText().toString();
        // The shown text is split into a yyyyMMdd date and an HHmmss time, so a shown 14时30分
        // yields the time 143000.
        String s = DateFormatUtils.getNormalTimeString(tvDate, "yyyy年MM月dd日HH时mm分", "yyyyMMdd");
        String s2 = DateFormatUtils.getNormalTimeString(tvDate, "yyyy年MM月dd日HH时mm分", "HHmmss");
        KLog.e(s + "----" + s2);
        String userId = String.valueOf((int) SPUtils.get(act, "userId", 0));

        if (TextUtils.isEmpty(s) ||
                TextUtils.isEmpty(s2) ||
                TextUtils.isEmpty(userId) ||
                TextUtils.isEmpty(mTel.getText()) ||
                TextUtils.isEmpty(mAddress.getText()) ||
                mData.size() <= 0) {

            showIncompleteAlertDialog(act, "请填写完整信息");
            return;
        }
        String tel = mTel.getText().toString().replaceAll(" ", "");
        boolean isMobile = WHelperUtil.isMobileRight(act, tel);
        if (!isMobile) {
            showIncompleteAlertDialog(act, "请输入正确的手机号！");

            return;
        }

        connectSubmitInfo(userId, s, s2);
    }


    /**
     * 上送提交的邀请
     */
    private void connectSubmitInfo(final String userId, final String startDate, final String startTime) {
        // Builds the request body from mData in list order, stripping spaces from each visitor's
        // name and phone.
        final SubmitAddContactsBean sacb = new SubmitAddContactsBean();
        List<SubmitAddContactsBean.VisitorListBean> vlb = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            AddContactsBean contactsBean = mData.get(i);
            SubmitAddContactsBean.VisitorListBean visitorListBean = new SubmitAddContactsBean.VisitorListBean();
            String name = contactsBean.getcName().replaceAll(" ","");
            String mobile = contactsBean.getcTel().replaceAll(" ","");

            // keep only the last 11 digits (drops country prefixes)
            if (mobile.length() >= 11) {
                mobile = mobile.substring(mobile.length() - 11, mobile.length());
            }
            visitorListBean.setMobile(mobile);
            visitorListBean.setName(name);
            vlb.add(visitorListBean);
        }
        KLog.e("roomid " + roomId);
        sacb.setVisitorList(vlb);
        sacb.setRoomId(roomId);
        sacb.setUserId(String.valueOf(userId));
        sacb.setStartDate(startDate);
        sacb.setStartTime(startTime);
        sacb.setInvitationType("1");

        boolean available = NetworkUtils.isAvailable(act);
        if (available) {
            // The progress dialog is hidden on both the error and the response path.
            showPDialog();
            OkHttpUtils
                    .postString()
                    .url("https://pay.visitor.example:8088/access/api/saveInvitation")
                    .content(new Gson().toJson(sacb))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            hidePDialog();
                            KLog.e(e.getMessage());

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(response);

                            JSONObject o = JSON.parseObject(response);
                            // A flg of "1" shows the server's msg and keeps the screen open. Any
                            // other value, including a missing flg, is treated as success.
                            String flg = o.getString("flg");
                            hidePDialog();
                            if ("1".equals(flg)) {
                                String msg = o.getString("msg");

                                showIncompleteAlertDialog(act, msg);
                            } else {
                                // The success dialog can be dismissed only through its button, so
                                // the refresh event is posted before the screen finishes.
                                new AlertDialog.Builder(act).setTitle("提示").setMessage("提交成功！").setCancelable(false).setPositiveButton("好", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        EventBus.getDefault().post(new FlashRecordsListEvent(true));
                                        finish();
                                    }
                                }).show();

                            }



                        }
                    })
            ;

        } else {
            showNetError(act);
        }
    }

    /**
     * Appends a visitor sent as a KeepContactsEvent on the main thread, then refreshes the list
     * and the empty-state view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeepContactsEvent(KeepContactsEvent event) {
        String name = event.getName();
        String tel = event.getTel();
        AddContactsBean acb = new AddContactsBean();
        acb.setcName(name);
        acb.setcTel(tel);
        mData.add(acb);
        mAdapter.notifyDataSetChanged();
        showListViewHideEmpty();
        KLog.e("接受到的联系人信息" + name + tel);
    }

    /**
     * Shows either the no-contacts hint or the list, depending on whether mData has entries.
     */
    private void showListViewHideEmpty() {
        if (mData.size() > 0) {
            mNoContacts.setVisibility(View.GONE);
            mSListView.setVisibility(View.VISIBLE);
        } else {
            mNoContacts.setVisibility(View.VISIBLE);
            mSListView.setVisibility(View.GONE);
        }
    }

    /**
     * Handles both deletion and replacement of the visitor at clickPosition, which must be a valid
     * index into mData. Removal shifts later visitors down one place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteContactsEvent(EditContactsEvent event) {
        String name = event.getName();
        String tel = event.getTel();
        boolean delete = event.isDelete();
        int clickPosition = event.getClickPosition();
        if (delete) {
            mData.remove(clickPosition);
        } else {
            AddContactsBean acb = new AddContactsBean();
            acb.setcName(name);
            acb.setcTel(tel);
            mData.set(clickPosition, acb);
        }
        mAdapter.notifyDataSetChanged();
        showListViewHideEmpty();
        KLog.e("删除到的联系人信息" + name + tel);

    }

    /**
     * Room sent with the submission. It stays empty until the profile fetch or the house picker
     * fills it.
     */
    private String roomId = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null Intent are checked, not the result code.
        if (requestCode == REQ_CODE_ADDSINGLEMEET && data != null) {
            String jsonString = data.getStringExtra("jsonString");
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = JSON.parseObject(jsonString);
                String address = jsonObject.getString("strDetailAddress");
                String community = jsonObject.getString("strPropertyName");
                // getIntValue yields 0 when iRoomId is absent, so roomId then becomes "0".
                roomId = String.valueOf(jsonObject.getIntValue("iRoomId"));
                mAddress.setText(address);
                mCommunity.setText(community);
            }
        }
    }

    /**
     * Called for every wheel selection, since this activity listens on all five wheels.
     */
    @Override
    public void onItemSelected(int index) {
        setTvDate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * While a wheel is touched, the enclosing ScrollView is told not to intercept, so vertical
     * drags turn the wheel instead of scrolling the page. Lifting the finger hands scrolling back,
     * and returning false lets the wheel still process the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mScrollView.requestDisallowInterceptTouchEvent(false);
        } else {
            mScrollView.requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }
}
