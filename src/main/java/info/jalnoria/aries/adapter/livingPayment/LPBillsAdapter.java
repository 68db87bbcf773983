/*
 * Binds living-payment records from JSON to rows with item and company name, account input,
 * amount, creation time and status text. getView recycles rows through a tagged ViewHolder and
 * converts the stored amount from fen to yuan with BigDecimal before display.
 */
package info.jalnoria.aries.adapter.livingPayment;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import info.jalnoria.aries.R;

import java.math.BigDecimal;
import java.util.List;

/**
 * 生活缴费记录列表（pay/api/precord 的 list）
 */
public class LPBillsAdapter extends BaseAdapter {

    private List<JSONObject> mData;
    private LayoutInflater mInflater;

    /**
     * The activity serves only as the context for inflating rows.
     */
    public LPBillsAdapter(FragmentActivity act, List<JSONObject> mData) {
        this.mData = mData;
        this.mInflater = LayoutInflater.from(act);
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
            convertView = mInflater.inflate(R.layout.item_lp_bills, parent, false);
            holder = new ViewHolder();
            holder.company = convertView.findViewById(R.id.item_lp_bills_company);
            holder.account = convertView.findViewById(R.id.item_lp_bills_account);
            holder.amount = convertView.findViewById(R.id.item_lp_bills_amount);
            holder.time = convertView.findViewById(R.id.item_lp_bills_time);
            holder.status = convertView.findViewById(R.id.item_lp_bills_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject item = mData.get(position);
        // Joins the pay item name and the company name with a spaced dash.
        holder.company.setText(item.getString("payItemName") + " - " + item.getString("companyName"));
        holder.account.setText(item.getString("queryInput1"));
        // movePointLeft(2) divides by 100 exactly, without rounding; for example, "1050" becomes
        // 10.50 and "5" becomes 0.05, and toPlainString keeps the result out of exponent notation.
        // A non-numeric payAmount makes the BigDecimal constructor throw NumberFormatException.
        holder.amount.setText("￥" + new BigDecimal(item.getString("payAmount")).movePointLeft(2).toPlainString()); // 分转元
        holder.time.setText(item.getString("createTime"));
        // Status text is shown as stored in the record, with no local mapping.
        holder.status.setText(item.getString("payStatusDesc"));
        return convertView;
    }

    static class ViewHolder {
        TextView company;
        TextView account;
        TextView amount;
        TextView time;
        TextView status;
    }
}
