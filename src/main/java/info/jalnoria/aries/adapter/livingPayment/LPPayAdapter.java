/*
 * Lists outstanding living-payment bills for one account. Each row repeats the company name and
 * the account label and value passed to the constructor, then adds the bill's customer name, month
 * and amount. A tick marks the row at selectIndex, which the caller sets and must follow with a
 * list refresh for the tick to move.
 */
package info.jalnoria.aries.adapter.livingPayment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.model.LivingPayment.ResSubList;

import java.math.BigDecimal;
import java.util.List;

/**
 * 生活缴费欠费账单列表，选中一笔去支付
 */
public class LPPayAdapter extends BaseAdapter {

    private List<ResSubList> mData;
    private String queryInput;
    private String companyName;
    private String input1Label;
    private String customerLabel;
    private LayoutInflater mInflater;
    /**
     * Starts at 0, so the first bill shows ticked before any selection; an index outside the list
     * ticks nothing.
     */
    private int selectIndex = 0;

    public LPPayAdapter(List<ResSubList> mData, String queryInput, String companyName, String input1Label,
                        String customerLabel, Context context) {
        this.mData = mData;
        this.queryInput = queryInput;
        this.companyName = companyName;
        this.input1Label = input1Label;
        this.customerLabel = customerLabel;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setSelectIndex(int selectIndex) {
        // Only stores the index; visible rows update on their next getView.
        this.selectIndex = selectIndex;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_lp_pay, parent, false);
            holder = new ViewHolder();
            holder.company = convertView.findViewById(R.id.item_lp_pay_company);
            holder.account = convertView.findViewById(R.id.item_lp_pay_account);
            holder.customer = convertView.findViewById(R.id.item_lp_pay_customer);
            holder.month = convertView.findViewById(R.id.item_lp_pay_month);
            holder.amount = convertView.findViewById(R.id.item_lp_pay_amount);
            holder.select = convertView.findViewById(R.id.item_lp_pay_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ResSubList item = mData.get(position);
        holder.company.setText(companyName);
        // The label and input come from the constructor and are the same on every row; for
        // example, label "户号" and input "123" give "户号：123".
        holder.account.setText(input1Label + "：" + queryInput);
        holder.customer.setText(customerLabel + "：" + item.getCustomerName());
        holder.month.setText(item.getMonth());
        // movePointLeft(2) divides the amount by 100 without floating-point rounding, so 1050
        // shows as ￥10.50 and 5 as ￥0.05.
        holder.amount.setText("￥" + new BigDecimal(item.getPayAmount()).movePointLeft(2).toPlainString()); // 分转元
        // Set on each bind, so a recycled row never shows a stale tick.
        holder.select.setImageResource(position == selectIndex ? R.mipmap.select_yes : R.mipmap.select_no);
        return convertView;
    }

    static class ViewHolder {
        TextView company;
        TextView account;
        TextView customer;
        TextView month;
        TextView amount;
        ImageView select;
    }
}
