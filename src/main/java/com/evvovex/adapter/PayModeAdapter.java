/*
 * Renders a mixed list of group headers and payment-method rows from a list of PayModeItem. Each
 * row's label and amount text are chosen from the item's group flag, add-card flag and channel
 * string. Only non-header rows that report enabled are clickable. Disabled rows stay visible but
 * are dimmed to 40% opacity, while headers always draw at full opacity.
 */
package com.evvovex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evvovex.comm.MResource;
import com.evvovex.util.StringUtil;

import java.util.List;

/**
 * 选择支付方式列表：分组标题（账户余额/其它支付方式）与其下的支付方式
 */
public class PayModeAdapter extends BaseAdapter {

    private Context mContext;
    private List<PayModeItem> mList;

    public PayModeAdapter(Context context, List<PayModeItem> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 分组标题与不可用的支付方式不能点选
    @Override
    public boolean isEnabled(int position) {
        PayModeItem item = mList.get(position);
        return !item.isGroup() && item.isEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled when the ListView passes a convertView. No holder is kept, so the
        // three child views are looked up by resource name on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    MResource.getIdByName(mContext, "layout", "com_evvovex_pay_mode_item"), parent, false);
        }
        TextView name = convertView.findViewById(MResource.getIdByName(mContext, "id", "com_evvovex_pay_mode_item_name"));
        TextView value = convertView.findViewById(MResource.getIdByName(mContext, "id", "com_evvovex_pay_mode_item_value"));
        CheckBox check = convertView.findViewById(MResource.getIdByName(mContext, "id", "com_evvovex_pay_mode_item_check"));

        PayModeItem item = mList.get(position);
        String text;
        // Amount starts empty and only some branches set it, so rows without an amount clear any
        // text left by a recycled view.
        String amount = "";
        if (item.isGroup()) {
            // Any group code other than ACCOUNT falls under the other-methods heading.
            text = "ACCOUNT".equals(item.getGroup()) ? "账户余额" : "其它支付方式";
            if (!StringUtil.isNull(item.getGroupValue())) {
                // A non-empty groupValue is parsed with Long.valueOf and formatted by
                // StringUtil.getDoubleValue, so it must hold a whole number.
                amount = "￥" + StringUtil.getDoubleValue(Long.valueOf(item.getGroupValue()));
            }
        } else if (item.isAddBank()) {
            text = "添加银行卡";
        } else if ("balance".equals(item.getChannel())) {
            text = item.getText();
            amount = "可用 ￥" + StringUtil.getDoubleValue(item.getAmount());
        } else if ("bank.pingan.quickpay".equals(item.getChannel())) {
            // For the quick-pay channel the label is the bank name followed by the card number in
            // parentheses.
            text = item.getBankName() + "(" + item.getCardNo() + ")";
        } else {
            text = item.getText();
        }
        name.setText(text);
        value.setText(amount);
        // Headers and the add-card row hide the checkbox. setChecked still runs for them, so a
        // recycled view never keeps an earlier row's checked state.
        check.setVisibility(item.isGroup() || item.isAddBank() ? View.GONE : View.VISIBLE);
        check.setChecked(item.isChecked());
        convertView.setAlpha(item.isGroup() || item.isEnabled() ? 1f : 0.4f);
        return convertView;
    }
}
