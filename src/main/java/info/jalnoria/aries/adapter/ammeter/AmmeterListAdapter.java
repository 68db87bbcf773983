/*
 * Turns a JSON array of electricity-meter records into list rows that show each meter's number,
 * holder, address, remaining energy with money, total usage and collection time. Each row lets the
 * user pick a top-up amount from the record's comma-separated "charges" field, and the choice is
 * kept per position in a sparse array so that recycled views show it again. The recharge button
 * posts the meter id to a check endpoint and, on success, starts AmmeterRechargeActivity with the
 * row's JSON and the chosen amount. The records button shows the row's "feeList" in a bottom
 * DialogPlus list rendered by the inner DialogAdapter.
 */
package info.jalnoria.aries.adapter.ammeter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.ammeterFee.AmmeterRechargeActivity;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.DateFormatUtils;
import info.jalnoria.aries.utils.PerfectClickListener;
import info.jalnoria.aries.utils.Tutils;
import info.jalnoria.aries.utils.toastUtil.MyToastUtil;

import okhttp3.Call;

public class AmmeterListAdapter extends BaseAdapter implements IConstants {
    private Context context;
    /**
     * Shared by getView and every click listener, which look up their record by position when
     * clicked, not when bound.
     */
    private JSONArray data;
    private LayoutInflater mInflater;
    // 每个Item中选择了金额的index 值
    private SparseIntArray selectAmountPosiArray = new SparseIntArray();

    /**
     * data must be non-null here because size() is called; for three meters, keys 0, 1 and 2 all
     * start at index 0, so the first listed amount is shown.
     */
    public AmmeterListAdapter(JSONArray data, Context context) {
        this.data = data;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        for (int i = 0; i < data.size(); i++) {
            selectAmountPosiArray.put(i, 0);
        }
    }

    @Override
    public int getCount() {
        // A null array yields an empty list instead of a crash, and getItem and getItemId follow
        // the same guard.
        return this.data != null ? this.data.size() : 0;
    }

    @Override
    public Object getItem(int positon) {
        return this.data == null ? null : this.data.get(positon);
    }

    @Override
    public long getItemId(int position) {
        return this.data == null ? 0 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // Views are only inflated and looked up when there is no recycled view; otherwise the
        // holder stored as the tag is reused.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_ammeterlist, parent, false);
            vh.ammeter_num = (TextView) convertView.findViewById(R.id.item_ammeter_tv_ammeternum);
            vh.name = (TextView) convertView.findViewById(R.id.item_ammeter_tv_name);
            vh.address = (TextView) convertView.findViewById(R.id.item_ammeter_tv_address);
            vh.dump_energy = (TextView) convertView.findViewById(R.id.item_ammeter_tv_dump_energy);
            vh.total_usage = (TextView) convertView.findViewById(R.id.item_ammeter_tv_total_usage);
            vh.acquisition_time = (TextView) convertView.findViewById(R.id.item_ammeter_tv_acquisition_time);
            vh.amount = (TextView) convertView.findViewById(R.id.tv_amount);
            vh.recharge = (TextView) convertView.findViewById(R.id.item_ammeter_tv_recharge);
            vh.records = (TextView) convertView.findViewById(R.id.item_ammeter_tv_records);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        if (data != null && data.size() > 0) {
            JSONObject jsonObject = data.getJSONObject(position);
            String meterId = jsonObject.getString("meterId");
            String userNameStr = jsonObject.getString("userName");
            String userAddress = jsonObject.getString("userAddress");
            String remainder = jsonObject.getString("remainder");
            String collectTime = jsonObject.getString("collectTime");
            String totalStr = jsonObject.getString("total");
            String colorFlg = jsonObject.getString("colorFlg");
            String money = jsonObject.getString("money");
            String charges = jsonObject.getString("charges");

            // 1 不可充值
            if (1 == jsonObject.getIntValue("disableFlg")) {
                // Grey background plus setEnabled(false) makes the recharge button both look and
                // act disabled for this row.
                vh.recharge.setBackground(context.getResources().getDrawable(R.drawable.btn_bg_grey));
                vh.recharge.setEnabled(false);
            } else {
                vh.recharge.setBackground(context.getResources().getDrawable(R.drawable.btn_selector));
                vh.recharge.setEnabled(true);
            }

            // 1:红色
            if ("1".equals(colorFlg)) {
                // 0xffff0000 is fully opaque red in ARGB.
                vh.dump_energy.setTextColor(0xffff0000);
            } else {
                vh.dump_energy.setTextColor(context.getResources().getColor(R.color.text_color_black));
            }

            vh.ammeter_num.setText(meterId);
            vh.name.setText(userNameStr);
            vh.address.setText(userAddress);
            // For example, remainder "12.5" and money "6.3" show as "12.5度(6.3元)".
            vh.dump_energy.setText(remainder + "度" + "(" + money + "元)");
            vh.acquisition_time.setText(collectTime);
            vh.total_usage.setText(totalStr + "度");

            // charges 为单个金额，或以 , 分割的多个金额
            if (!TextUtils.isEmpty(charges)) {
                if (charges.contains(",")) {
                    String[] chargeArray = charges.split(",");
                    // The stored index selects one entry; with "50,5,100" and a stored index of 2,
                    // the row shows "100".
                    vh.amount.setText(chargeArray[selectAmountPosiArray.get(position)]);
                } else {
                    vh.amount.setText(charges);
                }
            }
        }

        // This final alias is captured by the anonymous listeners below, which read and write the
        // row's text views when clicked.
        final ViewHolder finalVh1 = vh;
        vh.amount.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // charges is read again from data at click time, so the dialog always offers the
                // record's current list.
                JSONObject jsonObject = data.getJSONObject(position);
                String charges = jsonObject.getString("charges");

                // charges 为  ,分割的字符串，比如： 50,5,100  。为单值时，则不用显示dialog
                if (charges != null && charges.contains(",")) {
                    String[] chargeArray = charges.split(",");
                    showAmountDialog(position, chargeArray, finalVh1);
                }
            }
        });

        vh.recharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The meter id is taken from the displayed text, which was bound from the record's
                // meterId.
                String meterId = finalVh1.ammeter_num.getText().toString();
                // 充值第一步校验住户信息是否合法
                OkHttpUtils.post().url("https://pay.meterhost.example:8088/meter/checkPropertyFee").addParams("meterId", meterId).build()
                        .execute(new StringCallback() {

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A network failure only logs and shows the exception message; no
                                // screen is opened.
                                KLog.e(e.getMessage());
                                MyToastUtil.showNToast(context, e.getMessage());
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // An empty body does nothing; a flg other than "1" or "2" is also
                                // ignored.
                                if (!TextUtils.isEmpty(response)) {
                                    JSONObject jsonObject = JSON.parseObject(response);
                                    String flg = jsonObject.getString("flg");
                                    String msg = jsonObject.getString("msg");
                                    // flg 2：不可充值，提示原因；flg 1：进入充值界面
                                    if (TextUtils.equals("2", flg)) {
                                        MyToastUtil.showNToast(context, msg);
                                    } else if (TextUtils.equals("1", flg)) {
                                        // The amount comes from the text view, so it is whatever
                                        // the binding or the amount dialog last put there.
                                        String amount = finalVh1.amount.getText().toString();
                                        if (!TextUtils.isEmpty(amount)) {
                                            JSONObject itemJson = data.getJSONObject(position);
                                            // The cast needs the adapter's context to be an
                                            // Activity; the whole row record is passed as a JSON
                                            // string.
                                            AmmeterRechargeActivity.actionStart((Activity) context, JSON.toJSONString(itemJson), amount);
                                        } else {
                                            MyToastUtil.showNToast(context, "请输入充值金额！");
                                        }
                                    }
                                }
                            }
                        });
            }
        });

        vh.records.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jsonArray stays null when data is empty, which leads to the "no records" toast
                // below.
                JSONArray jsonArray = null;
                if (data != null && data.size() > 0) {
                    JSONObject jsonObject = data.getJSONObject(position);
                    jsonArray = jsonObject.getJSONArray("feeList");
                }
                // A missing or empty feeList both produce the toast, so DialogAdapter is only
                // built with a non-empty array.
                if (jsonArray != null && jsonArray.size() > 0) {
                    showBottomDialog(jsonArray);
                } else {
                    MyToastUtil.showNToast(context, "暂无充值记录！");
                }
            }
        });

        return convertView;
    }

    /**
     * 弹出选择充值金额 Dialog
     */
    private void showAmountDialog(final int localPosi, final String[] amounts, final ViewHolder finalVh1) {
        // Passing -1 means no item starts checked. Picking an item updates the text and stores its
        // index under the row position; for example, picking "5" at position 3 stores 3 -> 1, so
        // later binds of that row show "5" again.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("请选择金额")
                .setSingleChoiceItems(amounts, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String amount = amounts[which];
                        finalVh1.amount.setText(amount);
                        // 每个Item中选择了金额的index 值
                        selectAmountPosiArray.put(localPosi, which);
                        dialog.dismiss();
                    }
                }).setCancelable(true)
                .show();
    }

    /**
     * Renders one row per fee record in the records dialog, using the outer adapter's inflater.
     */
    private class DialogAdapter extends BaseAdapter {

        private JSONArray jsonArray;

        private DialogAdapter(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
        }

        @Override
        public int getCount() {
            // No null check is needed because showBottomDialog is only reached with a non-empty
            // array.
            return jsonArray.size();
        }

        @Override
        public Object getItem(int position) {
            return jsonArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_ammater_records, parent, false);
                vh.paytime = (TextView) convertView.findViewById(R.id.item_ammeter_records_paytime);
                vh.paystatus = (TextView) convertView.findViewById(R.id.item_ammeter_records_paystatus);
                vh.payment = (TextView) convertView.findViewById(R.id.item_ammeter_records_payment);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            JSONObject jsonObjectA = jsonArray.getJSONObject(position);
            // A payTime of 0 is shown as an empty string instead of being formatted.
            Long _paytime = jsonObjectA.getLong("payTime");
            String paytimeStr = 0 != _paytime ? DateFormatUtils.getTime(_paytime) : "";
            // payAmount goes through Tutils.fenToYuan before "元" is appended.
            String _payment = Tutils.fenToYuan(jsonObjectA.getString("payAmount"));
            // fastjson's getIntValue returns 0 when the key is missing, so such a record shows as
            // "充值中".
            int _paystatus = jsonObjectA.getIntValue("payStatus");
            // payStatus  0：充值中，1:充值成功，9充值失败
            String paystatusStr = "";
            if (_paystatus == 0) {
                paystatusStr = "充值中";
            } else if (1 == _paystatus) {
                paystatusStr = "充值成功";
            } else if (9 == _paystatus) {
                paystatusStr = "充值失败";
            }
            vh.paytime.setText(paytimeStr);
            vh.payment.setText(_payment + "元");
            vh.paystatus.setText(paystatusStr);
            return convertView;
        }

        /**
         * Inside DialogAdapter this holder hides the outer ViewHolder, so getView here uses the
         * three record fields.
         */
        class ViewHolder {
            TextView paytime, paystatus, payment;
        }

    }

    /**
     * 弹出充值记录 Dialog
     */
    private void showBottomDialog(final JSONArray jsonArray) {
        // ListHolder makes DialogPlus show the adapter's rows as a list.
        final ListHolder listHolder = new ListHolder();

        BaseAdapter adapter = new DialogAdapter(jsonArray);

        DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(listHolder)
                .setHeader(R.layout.head_title_ammeter_dialog)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // Only a click on the view with id qrcodedialog_close dismisses; other
                        // clicks in the dialog are ignored.
                        if (view.getId() == R.id.qrcodedialog_close) {
                            dialog.dismiss();
                        }
                    }
                })
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

                    }
                })
                .setExpanded(true)
                .setCancelable(true)
                .create();
        dialog.show();
    }

    /**
     * Caches the row's text views so recycled rows skip findViewById; amount and recharge are also
     * read by the click listeners.
     */
    static class ViewHolder {
        TextView ammeter_num;
        TextView name;
        TextView address;
        TextView dump_energy;
        TextView total_usage;
        TextView acquisition_time;
        TextView recharge;
        TextView records;
        TextView amount;
    }
}
