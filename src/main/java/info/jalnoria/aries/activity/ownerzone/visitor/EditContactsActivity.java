/*
 * Lets the user edit or delete one invited visitor's name and phone, opened from a list entry
 * whose position, name and phone arrive as intent extras. onCreate fills the two fields, then
 * getHistoryInfo posts the stored user id and turns the JSON reply into ContactsBean tags, and
 * tapping a tag copies that record into the fields. The picker button first requests contacts and
 * phone permissions, then opens the system contact picker, and onActivityResult copies the chosen
 * contact's name and number into the fields. Commit and delete each post an EditContactsEvent on
 * the default EventBus carrying the original list position, then close the screen.
 */
package info.jalnoria.aries.activity.ownerzone.visitor;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.socks.library.KLog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.event.visitor.EditContactsEvent;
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
 * 最近的联系人
 */

public class EditContactsActivity extends BaseActivity {

    /**
     * Robust redirect: every method here first asks PatchProxy whether a redirect registered on
     * this field handles the call; when isSupported is true the method returns at once, with the
     * redirect's result where one is needed, and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept as the Context for preferences, network checks, dialogs and permission calls inside the
     * anonymous listeners, where this would mean the listener.
     */
    private EditContactsActivity act;
    /**
     * Passed back unchanged in every EditContactsEvent so the receiver knows which entry to update
     * or remove; it is 0 when the extra is absent.
     */
    private int mClickPosition;//通讯录的点击位置
    private LayoutInflater mInflater;
    private MytagAdapter mAdapter;
    /**
     * Only used to prefill the fields in initView; keepContactsInfo reads the fields instead,
     * through locals of the same names.
     */
    private String tel,name;//编辑联系人的电话号码和姓名
    /**
     * Filled by the history response and read both by the tag click listener and by
     * MytagAdapter.getView, so all of them index the same list.
     */
    private List<ContactsBean> mData = new ArrayList<ContactsBean>();

    @BindView(R.id.id_tv_editVisitorInfo_name)
    EditText mName;
    @BindView(R.id.id_tv_editVisitorInfo_tel)
    EditText mTel;
    @BindView(R.id.id_tv_empty)
    TextView mEmptyTv;
    @BindView(R.id.id_flowlayout)
    TagFlowLayout mFlowlayout;
    @BindView(R.id.id_include_head_title)
    TextView mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1542, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_contacts);
        // Binding must come before initView, which writes to the bound views.
        ButterKnife.bind(this);

        act = this;

        Intent intent = getIntent();
        // Extras may be missing, in which case name and tel are null and the fields start empty.
        mClickPosition = intent.getIntExtra("clickPosition", 0);
        name = intent.getStringExtra("name");
        tel = intent.getStringExtra("tel");
        mInflater = LayoutInflater.from(this);

        initView();
        // Starts the history request after the fields are already prefilled, so a slow or failed
        // request never blocks editing.
        processLogic();
    }

    private void processLogic() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1543, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        getHistoryInfo();
    }

    private void getHistoryInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1544, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Falls back to 0 when no user id was stored, and the request is then sent with userId
        // "0".
        int id = (Integer) SPUtils.get(act, "userId", 0);
        // When offline no request is made, showNetError is shown and initTagLayout never runs, so
        // neither the tag area nor the empty text has its visibility set here.
        if (NetworkUtils.isAvailable(act)) {
            OkHttpUtils.post()
                    .url("https://pay.service.example:8088/access/api/historyVisitorList")
                    .addParams("userId", String.valueOf(id))
                    .build()
                    .execute(new StringCallback() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (PatchProxy.proxy(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 1551, new Class[]{Call.class, Exception.class, int.class}, Void.TYPE).isSupported) {
                                return;
                            }

                            // Failures are only logged; the fields stay editable and the tag area
                            // is left as laid out.
                            KLog.e(e.getMessage());
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            if (PatchProxy.proxy(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 1552, new Class[]{String.class, int.class}, Void.TYPE).isSupported) {
                                return;
                            }

                            KLog.e(response);
                            // The reply must be a JSON array; fastjson maps each element onto a
                            // ContactsBean, so a three-element array adds three beans and three
                            // tags.
                            JSONArray array = JSON.parseArray(response);
                            for (int i = 0; i < array.size(); i++) {
                                array.getJSONObject(i);
                                ContactsBean bean = array.getObject(i, ContactsBean.class);
                                mData.add(bean);
                            }
                            // mData itself is passed on, so the adapter, the click listener and
                            // getView all see one list.
                            initTagLayout(mData);
                        }
                    });
        } else {
            showNetError(act);
        }
    }

    private void initTagLayout(final List<ContactsBean> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1545, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        mAdapter = new MytagAdapter(data);
        // The two views are toggled as a pair: an empty array gives size 0, hides the tags and
        // shows the empty text.
        if (data.size() > 0) {
            mEmptyTv.setVisibility(View.GONE);
            mFlowlayout.setVisibility(View.VISIBLE);
        } else {
            mFlowlayout.setVisibility(View.GONE);
            mEmptyTv.setVisibility(View.VISIBLE);
        }
        mFlowlayout.setAdapter(mAdapter);
        mAdapter.notifyDataChanged();
        // A tap overwrites both fields with the tapped record's name and mobile; nothing is sent
        // until the commit button is pressed.
        mFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(position), parent}, this, changeQuickRedirect, false, 1553, new Class[]{View.class, int.class, FlowLayout.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }

                mName.setText(data.get(position).getName());
                mTel.setText(data.get(position).getMobile());
                // Returning true reports the click as handled to TagFlowLayout.
                return true;
            }
        });
    }

    /**
     * 此处只是普通的，初始化界面
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1546, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The title is set in code; the fields get the intent values, possibly null.
        mTitle.setText("受邀访客");
        mName.setText(name);
        mTel.setText(tel);
    }

    /**
     * One handler serves the back, picker, delete and commit views, dispatching on the view id.
     */
    @OnClick({R.id.id_include_head_goback, R.id.id_frame_img, R.id.id_btn_delete, R.id.id_btn_commit})
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1547, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        switch (view.getId()) {
            case R.id.id_include_head_goback:
                finish();
                break;
            case R.id.id_frame_img:
                // Request code 100 is the value checked again in onSucceed and onFailed; the
                // rationale callback hands the pending request to PermissionTipsDialog so the user
                // can continue or cancel it.
                AndPermission.with(act)
                        .requestCode(100)
                        .permission(PermissionsConfig.CONTACTS, PermissionsConfig.PHONE)
                        .rationale(new RationaleListener() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                if (PatchProxy.proxy(new Object[]{new Integer(requestCode), rationale}, this, changeQuickRedirect, false, 1556, new Class[]{int.class, Rationale.class}, Void.TYPE).isSupported) {
                                    return;
                                }

                                PermissionTipsDialog.getDefault().showRationalePermission(rationale, act);
                            }
                        })
                        .callback(new PermissionListener() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                if (PatchProxy.proxy(new Object[]{new Integer(requestCode), grantedPermissions}, this, changeQuickRedirect, false, 1554, new Class[]{int.class, List.class}, Void.TYPE).isSupported) {
                                    return;
                                }

                                // Success is checked again with hasPermission; if the grant does
                                // not hold, the never-ask dialog is shown instead of the picker.
                                if (AndPermission.hasPermission(act, grantedPermissions)) {
                                    // 有权限了，去放肆吧。
                                    switch (requestCode) {
                                        case 100:
                                            // The picker is started with request code 0; its
                                            // result arrives in onActivityResult.
                                            Intent intent = new Intent(Intent.ACTION_PICK,
                                                    ContactsContract.Contacts.CONTENT_URI);
                                            startActivityForResult(intent, 0);
                                            break;
                                    }
                                } else {
                                    PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                                }
                            }

                            @Override
                            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                if (PatchProxy.proxy(new Object[]{new Integer(requestCode), deniedPermissions}, this, changeQuickRedirect, false, 1555, new Class[]{int.class, List.class}, Void.TYPE).isSupported) {
                                    return;
                                }

                                // A permanent denial leads to the never-ask dialog; an ordinary
                                // denial for code 100 shows an alert that the contact book cannot
                                // be used.
                                if (AndPermission.hasAlwaysDeniedPermission(act, deniedPermissions)) {
                                    PermissionTipsDialog.getDefault().showNeverAskPermission(act);
                                } else {
                                    if (requestCode == 100) {
                                        showIncompleteAlertDialog(act, "拒绝获取联系人权限，导致获取通讯录不可使用！");
                                    }
                                }
                            }
                        }).start();
                break;
            case R.id.id_btn_delete:
                deleteContactsInfo();
                break;
            case R.id.id_btn_commit:
                keepContactsInfo();
                break;
        }
    }

    /*****************
     * 点击删除
     *******************/
    private void deleteContactsInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1548, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Deletion happens only after confirming with "是"; "否" merely closes the dialog and the
        // screen stays open.
        new AlertDialog.Builder(act)
                .setTitle("提示：")
                .setMessage("确认删除此条信息？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1558, new Class[]{DialogInterface.class, int.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        // A delete event carries only the flag and the position; name and tel are
                        // left unset.
                        EditContactsEvent event = new EditContactsEvent();
                        event.setDelete(true);//isDelete
                        event.setClickPosition(mClickPosition);
                        EventBus.getDefault().post(event);
                        dialog.dismiss();
                        // The screen closes right after posting, so the receiver applies the
                        // change to its list.
                        finish();
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1557, new Class[]{DialogInterface.class, int.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        dialog.dismiss();
                    }
                }).show();
    }

    /*******************
     * 保存编辑过后的联系人信息
     *****************/
    private void keepContactsInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1549, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The fields may hold the intent values, a tapped history tag or a picked contact,
        // whichever was set last.
        String name = mName.getText().toString();
        String tel = mTel.getText().toString();
        // Both values must be non-empty: name "A" with an empty phone shows the "请选择联系人信息" alert,
        // posts nothing and keeps the screen open.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(tel)) {
            EditContactsEvent event = new EditContactsEvent();
            event.setName(name);
            event.setTel(tel);
            // An explicit false marks this as an edit, so the receiver replaces the entry at
            // mClickPosition with the new name and phone.
            event.setDelete(false);//是否执行了删除操作
            event.setClickPosition(mClickPosition);
            EventBus.getDefault().post(event);
            finish();
        } else {
            showIncompleteAlertDialog(act, "请选择联系人信息");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 1550, new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns another result code and leaves the fields as they were.
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            ContentResolver contentResolver = getContentResolver();
            // The picked contact URI yields one row; its first row gives the display name and the
            // _ID used to look up phone numbers.
            Cursor cursor = managedQuery(uri, null, null, null, null);
            cursor.moveToFirst();
            // retrieve the name from uri
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // Phone rows are matched by CONTACT_ID equal to that _ID, one row per stored number.
            Cursor rawContacts = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
            // Each phone row overwrites both fields, so with two numbers the second one remains;
            // with no phone rows neither field is touched, not even the name.
            while (rawContacts.moveToNext()) {
                String phone = rawContacts.getString(rawContacts.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                KLog.e(phone + " (" + name + ")");
                mName.setText(name);
                mTel.setText(phone);
            }
        }
    }

    // 标签填充
    private class MytagAdapter extends TagAdapter<ContactsBean> {
        /**
         * Robust redirect field for the adapter, used the same way as in the activity.
         */
        public ChangeQuickRedirect changeQuickRedirect;

        /**
         * The list handed in is mData, so positions match those used by the tag click listener.
         */
        public MytagAdapter(List<ContactsBean> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, ContactsBean contactsBean) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(position), contactsBean}, this, changeQuickRedirect, false, 1559, new Class[]{FlowLayout.class, int.class, ContactsBean.class}, View.class);
            if (result.isSupported) {
                return (View) result.result;
            }

            // Each tag is a fresh TextView from R.layout.tv; mFlowlayout supplies layout
            // parameters, and attachToRoot false leaves adding the view to the caller.
            TextView tv = (TextView) mInflater.inflate(R.layout.tv,
                    mFlowlayout, false);
            // Reads mData by position rather than the contactsBean argument; both refer to the
            // same item because the adapter wraps mData.
            tv.setText(mData.get(position).getName());
            return tv;
        }
    }
}
