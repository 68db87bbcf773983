/*
 * Shows the user's saved invoice titles in a list with a header and a footer, lets the user pick
 * one, and lets the user add a new title through a dialog. onCreate builds the views and adapter,
 * then fetches the list from the server using the stored user id, then attaches the row listener.
 * initView must run before getData, because getData and its callback use the dataList and adapter
 * that initView creates. The adapter shares dataList, so each fetch clears and refills that list
 * in place and then only notifies. Picking a row, or going back with an empty list, posts a
 * PropertyInvoiceBean on the default EventBus and finishes; a successful add reloads the whole
 * list.
 */
package info.jalnoria.aries.activity.propertyPay;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import info.jalnoria.aries.adapter.propertypay.PropertyInvoiceListAdapter;
import info.jalnoria.aries.bean.propertyPay.PropertyInvoiceBean;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.PerfectClickListener;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.widget.view.mydialog.MyDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class PropertyInvoiceListActivity extends BaseActivity implements IConstants {
    @BindView(R.id.include_head_userinfo_title)
    TextView tvTitle;
    @BindView(R.id.include_head_userinfo_right)
    TextView tvRight;
    @BindView(R.id.listview_invoice)
    ListView listView;

    /**
     * Built over the same dataList instance, so any change to dataList shows up after
     * notifyDataSetChanged.
     */
    private PropertyInvoiceListAdapter adapter;
    private PropertyInvoiceListActivity mContext;
    /**
     * Created once in initView and never replaced. Because of the header row, dataList index i is
     * ListView position i + 1.
     */
    private List<PropertyInvoiceBean> dataList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_invoice_list);

        ButterKnife.bind(this);
        mContext = this;

        initView();
        getData();
        initListener();
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KLog.e("点击的position: " + position);
                // skip the header and footer rows
                if (position != 0 && position != adapter.getCount() + 1) {
                    // Example: with three titles, the header is position 0, the titles are
                    // positions 1 to 3 (dataList 0 to 2), and the footer is position 4, which is
                    // getCount() + 1. Only those inner rows post the chosen bean and close the
                    // screen.
                    PropertyInvoiceBean bean = dataList.get(position - 1);
                    EventBus.getDefault().post(bean);
                    finish();
                }
            }
        });
    }

    /**
     * Loads or reloads the list: at start-up and again after a successful add. Without a
     * connection it shows the network error and leaves the list as it was.
     */
    private void getData() {
        if (NetworkUtils.isAvailable(mContext)) {
            showPDialog();

            // The list is emptied before the request. A failed or unusable response therefore
            // leaves it empty rather than showing old titles.
            if (dataList != null && dataList.size() > 0) {
                dataList.clear();
                adapter.notifyDataSetChanged();
            }

            // SPUtils returns the stored id or 0. The cast expects the stored value to be an
            // Integer.
            int userId = (int) SPUtils.get(mContext, "userId", 0);
            OkHttpUtils.post().url("https://pay.service.example:8088/invoiceTitle/getInvoiceTitleList").addParams("userId", String.valueOf(userId)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    KLog.e(e.getMessage());
                    // On failure only the progress dialog is hidden; no message is shown and the
                    // list stays cleared.
                    hidePDialog();
                }

                @Override
                public void onResponse(String response, int id) {
                    hidePDialog();
                    KLog.e(response);
                    // The body must be non-empty and pass isGoodJson before it is parsed. Its
                    // invoiceTitleList field is read as text and then parsed as an array of
                    // PropertyInvoiceBean.
                    if (!TextUtils.isEmpty(response) && isGoodJson(response)) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        String invoiceTitleList = jsonObject.getString("invoiceTitleList");
                        if (!TextUtils.isEmpty(invoiceTitleList)) {
                            List<PropertyInvoiceBean> invoiceBeans = JSON.parseArray(invoiceTitleList, PropertyInvoiceBean.class);
                            if (invoiceBeans != null && invoiceBeans.size() > 0) {
                                dataList.addAll(invoiceBeans);
                            }
                            // Runs whenever the field is present, even if the parsed array was
                            // empty.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        } else {
            showNetError(mContext);
        }
    }

    /**
     * Sets the title texts, builds the header with the person and company choices plus the footer,
     * and creates the adapter. The header and footer are added before setAdapter, which older
     * ListView versions require.
     */
    private void initView() {
        tvTitle.setText("发票");
        tvRight.setText("新增");

        View headerView = LayoutInflater.from(mContext).inflate(R.layout.header_invoice_list, null);
        LinearLayout ll_invoice_person = headerView.findViewById(R.id.ll_invoice_person);
        LinearLayout ll_invoice_company = headerView.findViewById(R.id.ll_invoice_company);
        final ImageView img_invoice_person = headerView.findViewById(R.id.img_invoice_person);

        View footerView = LayoutInflater.from(mContext).inflate(R.layout.footer_invoice_list, null);

        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);

        dataList = new ArrayList<>();
        adapter = new PropertyInvoiceListAdapter(dataList, mContext);
        listView.setAdapter(adapter);

        // Choosing "person" only switches its image to the selected icon. No other code in this
        // file clears the icon or stores the choice.
        ll_invoice_person.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                img_invoice_person.setImageResource(R.mipmap.select_yes);
            }
        });

        ll_invoice_company.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Choosing "company" only shows a one-button notice. Its callback does nothing.
                MyDialog.getMyDialog(mContext, "提示：", "单位公司用户暂不支持该功能！", null,
                        "确定", new MyDialog.ClickListener() {
                            @Override
                            public void doWork(boolean isOk) {
                            }
                        });
            }
        });

    }

    /**
     * The on-screen back arrow follows the same rule as the hardware back key in onKeyDown. The
     * right header text opens the add dialog.
     */
    @OnClick({R.id.include_head_userinfo_goback, R.id.include_head_userinfo_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.include_head_userinfo_goback:
                // With no titles loaded, an empty bean is still posted, so the receiving screen
                // gets an event before this one closes.
                if (dataList.size() == 0) {
                    backNullData();
                } else {
                    finish();
                }
                break;
            case R.id.include_head_userinfo_right:
                showDialogSubmit();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here; other keys keep the default behaviour.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (dataList.size() == 0) {
            backNullData();
        } else {
            finish();
        }

        // Returning true consumes the key, so the default back handling does not run after the
        // custom finish.
        return true;
    }

    private void backNullData() {
        // The bean is built with the no-argument constructor and no fields set. It stands for "no
        // title chosen".
        PropertyInvoiceBean bean = new PropertyInvoiceBean();
        EventBus.getDefault().post(bean);
        finish();
    }

    //提交Invoice
    private void showDialogSubmit() {
        // The layout is inflated again each time, so the fields start empty on every open.
        View editView = LayoutInflater.from(mContext).inflate(R.layout.item_add_invoice, null);
        final EditText etPersonName = editView.findViewById(R.id.et_invoice_personName);
        final EditText etPhone = editView.findViewById(R.id.et_invoice_phone);
        final EditText etEmail = editView.findViewById(R.id.et_invoice_email);

        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle("提示：")
                .setView(editView)
                .setCancelable(true)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        String personName = etPersonName.getText().toString().trim();
                        String phone = etPhone.getText().toString().trim();
                        String email = etEmail.getText().toString().trim();

                        // Name and phone are required after trimming, and email is optional. A
                        // request is sent only when both are filled and the network is available.
                        if (TextUtils.isEmpty(personName) || TextUtils.isEmpty(phone)) {
                            showErrorToast(mContext, "请填写完整信息！");
                        } else {
                            if (NetworkUtils.isAvailable(mContext)) {
                                submitAddInvoice(personName, phone, email, dialog);
                            } else {
                                showNetError(mContext);
                            }
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        // The animation is set on the window of the dialog that create() built, before show()
        // displays it.
        dialog.getWindow().setWindowAnimations(R.style.CustomDialogStyle);
        dialog.show();
    }

    /**
     * Sends the new title for the stored user id. The dialog is passed in so the callbacks can
     * close it when the request ends.
     */
    private void submitAddInvoice(String personName, String phone, String email, final DialogInterface dialog) {
        int userId = (int) SPUtils.get(mContext, "userId", 0);
        email = TextUtils.isEmpty(email) ? "" : email;

        OkHttpUtils.post().url("https://pay.service.example:8088/invoiceTitle/addInvoiceTitle").addParams("userId", String.valueOf(userId))
                .addParams("userName", personName)
                .addParams("email", email)
                .addParams("mobile", phone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(e.getMessage());
                        dialog.dismiss();
                        // A request failure closes the dialog and shows an error toast.
                        showErrorToast(mContext, "添加失败！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(response);
                        if (!TextUtils.isEmpty(response) && isGoodJson(response)) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            String flg = jsonObject.getString("flg");
                            String msg = jsonObject.getString("msg");

                            // Only flg "1" closes the dialog and reloads the list through getData.
                            // With any other flg the dialog stays open.
                            if (TextUtils.equals("1", flg)) {
                                dialog.dismiss();
                                getData();
                            }
                            // The server's msg is shown with the success toast for every parsed
                            // response, whatever its flg.
                            showSuccessToast(mContext, msg);
                        }
                    }
                });
    }

}
