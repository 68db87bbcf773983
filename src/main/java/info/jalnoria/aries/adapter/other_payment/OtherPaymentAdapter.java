/*
 * Shows a list of other-payment records, each a JSON object, as rows with serial number, fee type
 * and pay time, amount and status, and lets the user delete a row. Tapping a row's delete icon
 * opens a confirm dialog. Confirming shows a spinner and posts the record's applicationId to the
 * server. If the reply's flg field is "0", the record is removed from the list passed to the
 * constructor and the list view is redrawn. Each step after the tap runs in callbacks, so the
 * adapter state changes only when the network reply arrives.
 */
package info.jalnoria.aries.adapter.other_payment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.Tutils;
import info.jalnoria.aries.utils.toastUtil.MyToastUtil;
import info.jalnoria.aries.widget.view.mydialog.MyDialog;

import java.util.List;

import okhttp3.Call;

/**
 * @Description:其他缴费记录适配器
 */
public class OtherPaymentAdapter extends BaseAdapter implements IConstants {

    private LayoutInflater mInflater;
    /**
     * Held by reference, so a successful delete also removes the record from the caller's list.
     */
    private List<JSONObject> mData;
    private Context context;

    public OtherPaymentAdapter(List<JSONObject> mData, Context context) {
        this.mData = mData;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view asks for no rows to draw.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mData == null ? null : mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is only the position, so after a delete every later row's id shifts down by one.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final MyViewHolder viewHolder;
        // A new row is inflated once and its child views are cached in the tag. A recycled row
        // reuses that holder, so every text, colour and listener below must be set again on each
        // bind, or the old row's values would show.
        if (view == null) {
            viewHolder = new MyViewHolder();
            view = mInflater.inflate(R.layout.item_otherpayment_records, viewGroup, false);
            viewHolder.tNo = (TextView) view.findViewById(R.id.item_payment_num);
            viewHolder.tCategory = (TextView) view.findViewById(R.id.item_payment_category);
            viewHolder.tPay = (TextView) view.findViewById(R.id.item_payment_money);
            viewHolder.tStatus = (TextView) view.findViewById(R.id.item_payment_status);
            viewHolder.iDelete = (ImageView) view.findViewById(R.id.item_payment_delete);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) view.getTag();
        }

        // Fields are read by key as strings. applicationId is the server key used for the delete
        // request, not the list position.
        JSONObject object = mData.get(i);
        final String sn = object.getString("sn");
        final String decorationFeeType = object.getString("decorationFeeType");
        final String decorationPayTime = object.getString("decorationPayTime");
        final String decorationStatus = object.getString("decorationStatus");
        final String id = object.getString("applicationId");
        String payAmount = object.getString("payAmount");

        // The amount string goes through Tutils.fenToYuan and gets a currency sign in front.
        viewHolder.tPay.setText("￥" + Tutils.fenToYuan(payAmount));
        viewHolder.tStatus.setText(decorationStatus);
        viewHolder.tNo.setText(sn);
        // Fee type and pay time share one line with a space between them, so type "A" and time "B"
        // show as "A B".
        viewHolder.tCategory.setText(decorationFeeType + " " + decorationPayTime);

        int textGrey = context.getResources().getColor(R.color.text_color_grey);
        int theme_color = context.getResources().getColor(R.color.theme_color);

        // Status text starting with 已 is shown grey and any other status uses the theme colour.
        // Both branches set a colour so that a recycled row never keeps the previous record's
        // colour.
        if (decorationStatus.startsWith("已")) {
            viewHolder.tStatus.setTextColor(textGrey);
        } else {
            viewHolder.tStatus.setTextColor(theme_color);
        }

        // A new listener is set on every bind so that it captures this row's applicationId and
        // position i.
        viewHolder.iDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.getMyDialog(context, "提示：", "确认删除吗？", "取消", "确定", new MyDialog.ClickListener() {
                    @Override
                    public void doWork(boolean b) {
                        // Only a true result from the dialog goes on to the delete. Otherwise the
                        // dialog just closes.
                        if (b) {
                            final KProgressHUD hud = KProgressHUD.create(context)
                                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                            hud.show();
                            // The record's applicationId is sent as the "id" form field.
                            OkHttpUtils.post().url("https://pay.example:8088/access/api/deleteDecorationById")
                                    .addParams("id", id)
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            KLog.e(e.getMessage());
                                            hud.dismiss();
                                            MyToastUtil.showCToast(context, e.getMessage());
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            KLog.e(response);
                                            hud.dismiss();
                                            // On an empty reply the spinner is hidden and nothing
                                            // else happens.
                                            if (!TextUtils.isEmpty(response)) {
                                                JSONObject jsonobject = JSON.parseObject(response);
                                                String flag = jsonobject.getString("flg");
                                                // Here a flg of "0" means success, compared without
                                                // case. Any other value, including a missing one,
                                                // shows the failure toast.
                                                if ("0".equalsIgnoreCase(flag)) {
                                                    MyToastUtil.showCToast(context, "删除成功！");
                                                    // The record is removed by the position captured
                                                    // when the row was bound, and notifyDataSetChanged
                                                    // makes the list redraw with the remaining rows.
                                                    mData.remove(i);
                                                    notifyDataSetChanged();
                                                } else {
                                                    MyToastUtil.showCToast(context, "删除失败！");
                                                }
                                            }
                                        }
                                    });
                        }

                    }

                });
            }
        });


        return view;
    }


    /**
     * Caches a row's child views in its tag so that a recycled row skips the findViewById lookups.
     */
    static class MyViewHolder {
        TextView tNo;
        TextView tCategory;
        TextView tPay;
        TextView tStatus;
        ImageView iDelete;
    }

}
