/*
 * Lets the user pick one visitor's name and phone number and hands that choice back through an
 * event bus. The choice can come from a tag list of past visitors fetched from the server, or from
 * the device contacts. onCreate binds the views, sets the title, then requests the history list.
 * The response fills mData and builds the tag layout, and tapping a tag copies that visitor's name
 * and mobile into the two text fields. The contacts icon asks for the contacts permission before
 * opening the system picker, and onActivityResult writes the picked contact into the same fields.
 * Commit posts a KeepContactsEvent and closes the screen only when both fields are non-empty.
 */
package info.jalnoria.aries.activity.ownerzone.visitor;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.socks.library.KLog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.event.visitor.KeepContactsEvent;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.permission.PermissionTipsDialog;
import info.jalnoria.aries.utils.permission.PermissionsConfig;
import info.jalnoria.aries.widget.view.flowlayout.FlowLayout;
import info.jalnoria.aries.widget.view.flowlayout.TagAdapter;
import info.jalnoria.aries.widget.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 保存联系人
 * <p>
 * 1.查询历史访客，以flowlayout显示
 * 2.点击flowlayout，将name、tel加入到要提交的联系人中
 * 3.调用系统通信录，将name、tel加入到要提交的联系人中
 */
public class SaveVisitorInfoActivity extends BaseActivity {

    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.id_tv_saveVisitorInfo_name)
    EditText mName;
    @BindView(R.id.id_tv_saveVisitorInfo_tel)
    EditText mTel;
    @BindView(R.id.id_flowlayout)
    TagFlowLayout mFlowlayout;
    @BindView(R.id.id_tv_empty)
    TextView mEmptyTv;

    /**
     * Holds this activity so the anonymous callbacks below can use it as the context for
     * preferences, network checks, permission requests and dialogs.
     */
    private SaveVisitorInfoActivity act;
    private MytagAdapter mAdapter;
    private LayoutInflater mInflater;
    /**
     * Collects the history visitors from the server response, and the tag adapter reads tag names
     * from it by position. Each response appends to it and nothing clears it.
     */
    private List<ContactsBean> mData = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_visitor_info);
        // Binding must come after setContentView and before initView, otherwise the annotated view
        // fields are still null when initView sets the title.
        ButterKnife.bind(this);
        act = this;
        mInflater = LayoutInflater.from(this);
        initView();
        processLogic();
    }

    private void processLogic() {
        getHistoryInfo();
    }

    /**
     * 查询历史访客
     */
    private void getHistoryInfo() {
        // Reads the user id from shared preferences, falling back to 0 when none is stored, and
        // sends it as the userId form parameter.
        int userId = (Integer) SPUtils.get(act, "userId", 0);
        // Without a network connection no request is made and a network error is shown, so the tag
        // area keeps whatever state the layout gives it.
        if (NetworkUtils.isAvailable(act)) {
            OkHttpUtils.post().url("https://pay.visitor-service.example:8088/access/api/historyVisitorList")
                    .addParams("userId", String.valueOf(userId))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(response);
                            // Expects the response body to be a JSON array of visitor objects, and
                            // maps each element to a ContactsBean with the typed getter.
                            JSONArray ja = JSON.parseArray(response);
                            for (int i = 0; i < ja.size(); i++) {
                                //第一种；
                                ja.getJSONObject(i);
                                //第二种：
                                ContactsBean bean = ja.getObject(i, ContactsBean.class);
                                mData.add(bean);
                            }
                            // Runs once, after the loop has added every element, so the tag layout
                            // is built from the complete list.
                            initTagLayout(mData);
                        }
                    });
        } else {
            showNetError(act);
        }
    }

    /**
     * 构造标签布局
     */
    private void initTagLayout(final List<ContactsBean> data) {
        mAdapter = new MytagAdapter(data);
        // An empty list hides the tag layout and shows the empty-text view instead, and the
        // adapter is still attached either way.
        if (data.size() > 0) {
            mEmptyTv.setVisibility(View.GONE);
            mFlowlayout.setVisibility(View.VISIBLE);
        } else {
            mFlowlayout.setVisibility(View.GONE);
            mEmptyTv.setVisibility(View.VISIBLE);
        }
        mFlowlayout.setAdapter(mAdapter);
        //进行该设置，保证添加adapter后布局重新绘制
        mAdapter.notifyDataChanged();
        // Reads the tapped visitor from the same list the adapter was built from, so the position
        // matches the tag drawn at that index. Returning true marks the click as handled.
        mFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                mName.setText(data.get(position).getName());
                mTel.setText(data.get(position).getMobile());
                return true;
            }
        });
    }

    private void initView() {
        mTitle.setText("受邀访客");
    }

    /**
     * One handler serves the commit button, the contacts icon and the back arrow, dispatching on
     * the view id.
     */
    @OnClick({R.id.id_frame_img,
            R.id.id_include_head_goback,
            R.id.id_btn_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_btn_commit:
                keepContactsInfo();
                break;
            case R.id.id_frame_img:
               readContacts();
                break;
            case R.id.id_include_head_goback:
                finish();
                break;
        }
    }

    /**
     * 获取手机联系人
     */
    private void readContacts() {
        // Tags this permission request with code 100, and both callbacks check that code before
        // they act.
        AndPermission.with(act).requestCode(100).permission(PermissionsConfig.CONTACTS).
                rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        PermissionTipsDialog.getDefault().showRationalePermission(rationale,act);
                    }
                }).
                callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        // Checks the granted permissions again before opening the picker. If they
                        // are not actually held, the dialog for permanently denied permissions is
                        // shown instead.
                        if (AndPermission.hasPermission(act,grantPermissions)){
                            if (requestCode == 100) {
                                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                // Opens the system contact picker with request code 0.
                                // onActivityResult only checks the result code, not this request
                                // code.
                                startActivityForResult(intent, 0);
                            }
                        }else {
                            PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> grantPermissions) {
                        // A permanent denial leads to the never-ask dialog. An ordinary denial for
                        // request 100 shows a notice that the contacts feature cannot be used.
                        if (AndPermission.hasAlwaysDeniedPermission(act,grantPermissions)){
                            PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                        }else {
                            if (requestCode == 100) {
                                showIncompleteAlertDialog(act, "拒绝获取联系人权限，导致获取通讯录不可使用！");
                            }
                        }

                    }
                }).start();
    }

    /**
     * 保存联系人信息
     */
    private void keepContactsInfo() {
        String displayName = mName.getText().toString();
        String tell = mTel.getText().toString();
        // Both fields must hold text. For example, a name with an empty phone shows the prompt and
        // keeps the screen open. Otherwise the pair is posted as a KeepContactsEvent and the
        // activity finishes.
        if (!TextUtils.isEmpty(displayName) && !TextUtils.isEmpty(tell)) {
            KeepContactsEvent eventBean = new KeepContactsEvent();
            eventBean.setName(displayName);
            eventBean.setTel(tell);
            EventBus.getDefault().post(eventBean);
            finish();
        } else {
            showIncompleteAlertDialog(act, "请选择联系人信息");
        }
    }

    /**
     * 读取联系人信息(其中包含电话、联系人的编号，方便多表查询)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            // Queries the picked contact's URI and reads the display name and _id from the first
            // row. The _id is then used to look up that contact's phone rows.
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            String username = cursor.getString(cursor.getColumnIndex("display_name"));
            String contactId = cursor.getString(cursor.getColumnIndex("_id"));
            // get mobile value
            Cursor phone = reContentResolverol.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
            // Walks every phone row for the contact and overwrites the fields each time, so the
            // last number is the one shown. For example, with a home number and then a mobile
            // number, the mobile number ends up in the field.
            while (phone.moveToNext()) {
                // 使用ContactsContract.CommonDataKinds.Phone
                String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                KLog.e(usernumber + " (" + username + ")");
                mName.setText(username);
                mTel.setText(usernumber);
            }
        }
    }

    /**
     * Turns each ContactsBean into a TextView tag that shows the visitor's name.
     */
    private class MytagAdapter extends TagAdapter<ContactsBean> {
        public MytagAdapter(List<ContactsBean> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, ContactsBean contactsBean) {
            // Inflates with the flow layout as parent for layout parameters but without attaching,
            // because the flow layout adds the returned view itself.
            TextView tv = (TextView) mInflater.inflate(R.layout.tv, mFlowlayout, false);
            // Takes the name from mData at this position, so tag labels follow the activity's
            // list.
            tv.setText(mData.get(position).getName());
            return tv;
        }
    }
}
