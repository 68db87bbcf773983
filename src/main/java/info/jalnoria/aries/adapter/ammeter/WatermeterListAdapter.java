/*
 * Backs a list of water meters held as a JSON array, with one row per meter, and handles the three
 * actions each row offers. Each row shows the meter's fields and a recharge amount taken from a
 * comma-separated charges string. The chosen amount index for each row lives in a shared
 * SparseIntArray, so recycled views show the right pick. Tapping the amount opens a single-choice
 * dialog that writes back both the text and that index. Tapping recharge first posts the meter id
 * to a fee-check endpoint, and only a flag of "1" starts the recharge screen with the row's JSON
 * and the shown amount. Tapping records opens a bottom DialogPlus list of the row's feeList, drawn
 * by the inner DialogAdapter.
 */
package info.jalnoria.aries.adapter.ammeter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.watermeter.WatermeterRechargeActivity;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.DateFormatUtils;
import info.jalnoria.aries.utils.PerfectClickListener;
import info.jalnoria.aries.utils.Tutils;
import info.jalnoria.aries.utils.toastUtil.MyToastUtil;

import okhttp3.Call;

public class WatermeterListAdapter extends BaseAdapter implements IConstants {

    /**
     * Rows backing the list, held by reference as passed in. They are read by position in getView
     * and in the click handlers, so their order must match what the list shows.
     */
    private JSONArray data;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Maps a row position to the index of the chosen amount within that row's split charges
     * string. Each position starts at 0, so the first listed amount shows until the user picks
     * another.
     */
    private SparseIntArray selectAmountPosiArray = new SparseIntArray();

    /**
     * The array must not be null here, since size() is called on it. One 0 entry is seeded per
     * row, e.g. 3 rows give {0:0, 1:0, 2:0}. Positions without an entry also read as 0 from
     * SparseIntArray.get.
     */
    public WatermeterListAdapter(JSONArray jsonArray, Context context) {
        this.data = jsonArray;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        for (int i = 0; i < jsonArray.size(); i++) {
            selectAmountPosiArray.put(i, 0);
        }
    }

    @Override
    public int getCount() {
        // A null array counts as an empty list rather than failing.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return data == null ? 0 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;

        final ViewHolder viewHolder;
        // Views are inflated and looked up only for a new row, and the holder is stored as the
        // view's tag. A recycled convertView reuses its holder, so state set below on one branch
        // of a condition is reset on the other.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_watermeterlist, parent, false);

            viewHolder.ammeter_num = (TextView) view.findViewById(R.id.item_ammeter_tv_ammeternum);
            viewHolder.name = (TextView) view.findViewById(R.id.item_ammeter_tv_name);
            viewHolder.address = (TextView) view.findViewById(R.id.item_ammeter_tv_address);
            viewHolder.dump_energy = (TextView) view.findViewById(R.id.item_ammeter_tv_dump_energy);
            viewHolder.total_usage = (TextView) view.findViewById(R.id.item_ammeter_tv_total_usage);
            viewHolder.acquisition_time =
                    (TextView) view.findViewById(R.id.item_ammeter_tv_acquisition_time);

            viewHolder.amount = (TextView) view.findViewById(R.id.tv_amount);
            viewHolder.recharge = (TextView) view.findViewById(R.id.item_ammeter_tv_recharge);
            viewHolder.records = (TextView) view.findViewById(R.id.item_ammeter_tv_records);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        if (data != null && data.size() > 0) {
            JSONObject jsonObject = data.getJSONObject(position);
            String meterId = jsonObject.getString("meterId");
            String userName = jsonObject.getString("userName");
            String userAddress = jsonObject.getString("userAddress");
            String remainder = jsonObject.getString("remainder");
            String collectTime = jsonObject.getString("collectTime");
            String total = jsonObject.getString("total");
            String colorFlg = jsonObject.getString("colorFlg");
            String money = jsonObject.getString("money"); // 余额
            String charges = jsonObject.getString("charges");

            // getIntValue gives 0 when disableFlg is absent, so only an explicit 1 greys out and
            // disables the recharge button. The else branch restores it, because the view may be
            // recycled from a disabled row.
            int disableFlg = jsonObject.getIntValue("disableFlg");
            if (1 == disableFlg) {
                viewHolder.recharge.setBackground(context.getResources().getDrawable(R.drawable.btn_bg_grey));
                viewHolder.recharge.setEnabled(false);
            } else {
                viewHolder.recharge.setBackground(context.getResources().getDrawable(R.drawable.btn_selector));
                viewHolder.recharge.setEnabled(true);
            }

            // colorFlg 金额不足给用户个提示
            if ("1".equals(colorFlg)) {
                viewHolder.dump_energy.setTextColor(Color.RED);
            } else {
                viewHolder.dump_energy.setTextColor(context.getResources().getColor(R.color.text_color_black));
            }

            viewHolder.ammeter_num.setText(meterId);
            viewHolder.name.setText(userName);
            viewHolder.address.setText(userAddress);
            // Remaining volume and money are joined into one label with their unit suffixes. For
            // example, remainder "12.5" and money "30" show as 12.5 tonnes and 30 yuan. A missing
            // field appears as the text null through string concatenation.
            viewHolder.dump_energy.setText(remainder + "吨" + "(" + money + "元)");

            viewHolder.acquisition_time.setText(collectTime);
            viewHolder.total_usage.setText(total + "吨");

            // With several charges, the stored index picks one. For example, "50,100,200" with
            // index 2 shows 200. A single value is shown as it is.
            if (!TextUtils.isEmpty(charges)) {
                if (charges.contains(",")) {
                    String[] str = charges.split(",");
                    viewHolder.amount.setText(str[selectAmountPosiArray.get(position)]);
                } else {
                    viewHolder.amount.setText(charges);
                }
            }
        }

        // Listeners are reattached on every bind so they capture this row's position. The amount
        // dialog opens only when charges lists more than one value, so a single amount cannot be
        // changed.
        viewHolder.amount.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                JSONObject jsonObject = data.getJSONObject(position);
                String charges = jsonObject.getString("charges");
                if (charges != null && charges.contains(",")) {
                    String[] str = charges.split(",");
                    showAmountDialog(position, str, viewHolder);
                }

            }
        });

        viewHolder.recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The meter id is read back from the row's text view rather than from data, so it
                // is whatever getView last bound to this row.
                final String ammeterNum = viewHolder.ammeter_num.getText().toString();
                OkHttpUtils.post().url("https://pay.example:8088/meter/checkPropertyFee")
                        .addParams("meterId", ammeterNum).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A request failure only logs and toasts the exception message, and the
                        // recharge screen is not opened.
                        KLog.e(e.getMessage());
                        MyToastUtil.showNToast(context, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            // The body is parsed as a JSON object with flg and msg. A flg of "2"
                            // shows msg as a toast, and "1" continues to recharge. Any other flg,
                            // or an empty body, does nothing.
                            JSONObject jsonObject = JSON.parseObject(response);
                            String flg = jsonObject.getString("flg");
                            String msg = jsonObject.getString("msg");
                            if (TextUtils.equals("2", flg)) {
                                MyToastUtil.showNToast(context, msg);
                            } else if (TextUtils.equals("1", flg)) {
                                // 去充值

                                String charges = viewHolder.amount.getText().toString();
                                if (!TextUtils.isEmpty(charges)) {
                                    JSONObject jsonObject1 = data.getJSONObject(position);
                                    // Casting the context to Activity means the adapter must be
                                    // built with an Activity context for this path. The whole row
                                    // object is passed as a JSON string, together with the amount
                                    // text.
                                    WatermeterRechargeActivity.actionStart((Activity) context, JSON.toJSONString(jsonObject1), charges);
                                } else {
                                    MyToastUtil.showNToast(context, "请输入充值金额！");
                                }
                            }
                        }
                    }
                });
            }
        });

        viewHolder.records.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // feeList may be absent, which gives null. An empty list gets the same toast as a
                // missing one.
                JSONArray jsonArray = null;
                if (data != null && data.size() > 0) {
                    jsonArray = data.getJSONObject(position).getJSONArray("feeList");
                }
                if (jsonArray != null && jsonArray.size() > 0) {
                    showBottomDialog(jsonArray);
                } else {
                    MyToastUtil.showNToast(context, "暂无充值记录！");
                }
            }
        });
        return view;
    }

    /**
     * No item is preselected (-1). A pick updates the label at once and records the index under
     * the row's position, so later rebinds show the same amount, then closes the dialog.
     */
    private void showAmountDialog(final int localPosi, final String[] amounts, final ViewHolder viewHolder) {
        new android.support.v7.app.AlertDialog.Builder(context)
                .setTitle("请选择金额")
                .setSingleChoiceItems(amounts, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String string = amounts[which];
                        viewHolder.amount.setText(string);
                        selectAmountPosiArray.put(localPosi, which);
                        dialog.dismiss();
                    }
                }).setCancelable(true).show();
    }

    /**
     * Renders one payment record per row in the records dialog, reusing the outer inflater. It has
     * its own ViewHolder with just the three record fields.
     */
    private class DialogAdapter extends BaseAdapter {
        private JSONArray jsonArray;

        private DialogAdapter(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
        }

        @Override
        public int getCount() {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = mInflater.inflate(R.layout.item_ammater_records, parent, false);

                viewHolder.paytime = (TextView) view.findViewById(R.id.item_ammeter_records_paytime);
                viewHolder.paystatus = (TextView) view.findViewById(R.id.item_ammeter_records_paystatus);
                viewHolder.payment = (TextView) view.findViewById(R.id.item_ammeter_records_payment);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            JSONObject jsonObject = jsonArray.getJSONObject(position);
            // getLong returns a boxed value that is unboxed for the comparison. A zero timestamp
            // leaves the date blank instead of formatting it.
            Long payTime = jsonObject.getLong("payTime");
            String dateTime = "";
            if (0L != payTime) {
                dateTime = DateFormatUtils.getTime(payTime);
            }
            String paymoney = jsonObject.getString("payAmount");
            // The raw payAmount is converted by Tutils.fenToYuan before the yuan suffix is added
            // when it is shown.
            paymoney = Tutils.fenToYuan(paymoney);

            // 0：充值中
            // 1：充值成功
            // 9：充值失败
            int payStatus = jsonObject.getIntValue("payStatus");
            // Any payStatus other than 0, 1 or 9 leaves the status text blank.
            String str_status = "";

            viewHolder.paytime.setText(dateTime);
            viewHolder.payment.setText(paymoney + "元");
            if (payStatus == 0) {
                str_status = "充值中";
            } else if (1 == payStatus) {
                str_status = "充值成功";
            } else if (9 == payStatus) {
                str_status = "充值失败";
            }
            viewHolder.paystatus.setText(str_status);

            return view;
        }

        class ViewHolder {
            TextView paytime, paystatus, payment;
        }

    }

    /**
     * Shows the records as an expanded, bottom-anchored list under a header layout. Only a click
     * on the qrcodedialog_close view dismisses it through the click listener. The dialog is also
     * cancelable.
     */
    private void showBottomDialog(final JSONArray jsonArray) {
        ListHolder listHolder = new ListHolder();
        DialogAdapter adapter = new DialogAdapter(jsonArray);
        DialogPlus dialog = DialogPlus.newDialog(context).setContentHolder(listHolder)
                .setHeader(R.layout.head_title_ammeter_dialog).setGravity(Gravity.BOTTOM).setAdapter(adapter)
                .setOnClickListener(new com.orhanobut.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialogPlus, View view) {
                        if (view.getId() == R.id.qrcodedialog_close) {
                            dialogPlus.dismiss();
                        }
                    }
                }).setOnItemClickListener(new com.orhanobut.dialogplus.OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialogPlus, Object o, View view, int i) {

                    }
                }).setExpanded(true).setCancelable(true).create();
        dialog.show();
    }

    /**
     * Caches a meter row's views so findViewById runs only when the row is first inflated.
     */
    static class ViewHolder extends AmmeterListAdapter.ViewHolder {
        TextView ammeter_num;
        TextView name;
        TextView address;
        TextView dump_energy;
        TextView total_usage;
        TextView acquisition_time;

        TextView amount;
        TextView recharge;
        TextView records;
    }
}
