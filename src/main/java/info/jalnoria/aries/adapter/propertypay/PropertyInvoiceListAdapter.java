/*
 * Shows saved invoice entries, each a PropertyInvoiceBean, as rows with name, phone and email, and
 * lets the user delete one. The delete area's click opens a confirm dialog. Confirming calls
 * deleteTargetInvoice with the bean's server id and the row position. That method posts the id to
 * the server and, when the reply's flg is "1", removes the bean from the list passed to the
 * constructor and redraws the list.
 */
package info.jalnoria.aries.adapter.propertypay;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.propertyPay.PropertyInvoiceBean;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.PerfectClickListener;
import info.jalnoria.aries.utils.toastUtil.MyToastUtil;
import info.jalnoria.aries.widget.view.mydialog.MyDialog;

import java.util.List;

import okhttp3.Call;

/**
 * @Description:发票信息列表适配器
 */
public class PropertyInvoiceListAdapter extends BaseAdapter implements IConstants {

    private Context context;
    private LayoutInflater mInflater;
    /**
     * Held by reference, so removals here also change the caller's list.
     */
    private List<PropertyInvoiceBean> dataList;

    public PropertyInvoiceListAdapter(List<PropertyInvoiceBean> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, or 0 when no list was given.
        return dataList == null ? 0 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyViewHolder holder;
        // A row is inflated once and its child views are cached in the tag. Recycled rows reuse
        // the holder, so all three texts and the click listener are reset on every bind.
        if (convertView == null) {
            holder = new MyViewHolder();
            convertView = mInflater.inflate(R.layout.item_invoice_list, parent, false);
            holder.tvPersonName = (TextView) convertView.findViewById(R.id.tv_invoice_personName);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_invoice_phone);
            holder.tvEmail = (TextView) convertView.findViewById(R.id.tv_invoice_email);
            holder.flDelete = (FrameLayout) convertView.findViewById(R.id.fl_delete_invoice);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        PropertyInvoiceBean bean = dataList.get(position);

        holder.tvEmail.setText(bean.getEmail());
        holder.tvPhone.setText(bean.getMobile());
        holder.tvPersonName.setText(bean.getUserName());

        // Copied to a final local so the dialog callback can use this row's server id.
        final int id = bean.getId();

        // The listener is replaced on each bind so that it carries this row's id and position.
        holder.flDelete.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MyDialog.getMyDialog(context, "提示：", "确定删除此条信息？", "取消", "确定", new MyDialog.ClickListener() {
                    @Override
                    public void doWork(boolean b) {
                        if (b) {
                            // Runs only when the dialog reports true, passing the server id and
                            // the list position for removal.
                            deleteTargetInvoice(id, position);
                        }
                    }
                });
            }
        });


        return convertView;
    }

    /**
     * The id is sent as a string form field. No progress indicator is shown, and the position is
     * used only after a successful reply.
     */
    private void deleteTargetInvoice(int id, final int adapterPosition) {
        OkHttpUtils.post()
                .url("https://pay.example:8088/invoiceTitle/deleteInvoiceTitle")
                .addParams("id", String.valueOf(id))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(response);
                        // An empty reply is ignored without a toast.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            String flag = jsonObject.getString("flg");
                            // Here success is flg "1". TextUtils.equals accepts a null flag, so a
                            // reply without flg shows the failure toast.
                            if (TextUtils.equals("1", flag)) {
                                MyToastUtil.showNToast(context, "删除成功！");
                                // The bean is removed at the position captured when the row was
                                // bound, and notifyDataSetChanged redraws the list.
                                dataList.remove(adapterPosition);
                                notifyDataSetChanged();
                            } else {
                                MyToastUtil.showNToast(context, "删除失败！");
                            }
                        }
                    }
                });
    }

    /**
     * Holds the three text views and the delete area of one row, stored in the row's tag.
     */
    private static class MyViewHolder {
        TextView tvPersonName;
        TextView tvPhone;
        TextView tvEmail;
        FrameLayout flDelete;
    }
}
