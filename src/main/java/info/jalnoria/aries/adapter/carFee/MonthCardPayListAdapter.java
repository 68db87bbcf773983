/*
 * Fills one payment-record row per MonthCardPayListEntity: order number, formatted creation time,
 * amount and a status line. The amount goes through Tutils.fenToYuan and gets a 元 suffix.
 * payStatus picks both the status text and its colour, and status 94 also shows a closed-status
 * image. Each bind first hides that image, so recycled rows do not carry it over.
 */
package info.jalnoria.aries.adapter.carFee;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.carfee.MonthCardPayListEntity;
import info.jalnoria.aries.utils.TimeUtil;
import info.jalnoria.aries.utils.Tutils;

import java.util.List;

public class MonthCardPayListAdapter extends BaseQuickAdapter<MonthCardPayListEntity, BaseViewHolder> {

    public MonthCardPayListAdapter(int layoutResId, @Nullable List<MonthCardPayListEntity> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MonthCardPayListEntity item) {
        Context mContext = helper.getConvertView().getContext();
        helper.setText(R.id.tv_order_num,item.getSn());
        helper.setText(R.id.tv_createTime,TimeUtil.getTimeWithLong(item.getCreateTime()));
        // Long.valueOf feeds the amount to fenToYuan as a long. The label is that result with 元
        // appended.
        String parkingFee = Tutils.fenToYuan(Long.valueOf(item.getPayAmount()))+"元";
        helper.setText(R.id.tv_payAmount,parkingFee);
        TextView textView = (TextView) helper.getView(R.id.tv_order_status);
        ImageView img_closestatus = (ImageView) helper.getView(R.id.img_closestatus);
        //Color
        int status_ing = mContext.getResources().getColor(R.color.text_status_ing);
        int status_over = mContext.getResources().getColor(R.color.text_status_over);
        int status_error = mContext.getResources().getColor(R.color.text_status_error);
        int status_finish = mContext.getResources().getColor(R.color.text_status_finish);

        int payStatus = item.getPayStatus();
            // Reset before the status checks, so only status 94 ends with the image visible.
            img_closestatus.setVisibility(View.GONE);
        // The if statements are independent, but the values are distinct, so at most one branch
        // runs. A payStatus outside 0–5, 90, 93, 94 and 99 leaves the text and colour from the
        // view's previous binding.
        if (payStatus == 0){
            textView.setTextColor(status_ing);
            textView.setText("订单审核中");
        }else if (payStatus == 1){
            textView.setTextColor(status_ing);
            textView.setText("订单审核通过待支付");
        }
        if (payStatus == 2){
            textView.setTextColor(status_ing);
            textView.setText("支付中");
        }
        if (payStatus == 3){
            textView.setTextColor(status_ing);
            textView.setText("凭证提交中");
        }
        if (payStatus == 4){
            textView.setTextColor(status_ing);
            textView.setText("凭证确认中");
        }
        if (payStatus == 5){
            // 5 is the only status drawn in the finish colour; 0 to 4 use the in-progress colour.
            textView.setTextColor(status_finish);
            textView.setText("支付成功");
        }
        if (payStatus == 90){
            textView.setTextColor(status_error);
            textView.setText("订单审核失败");
        }
        if (payStatus == 93){
            textView.setTextColor(status_error);
            textView.setText("订单凭证确认失败");
        }
        // 94 is the only status that uses the over colour and sets and shows the image; 90, 93 and
        // 99 use the error colour.
        if (payStatus == 94){
            textView.setTextColor(status_over);
            textView.setText("订单失效");
            img_closestatus.setImageResource(R.mipmap.img_checkstatus_beoff);
            img_closestatus.setVisibility(View.VISIBLE);
        }
        if (payStatus == 99){
            textView.setTextColor(status_error);
            textView.setText("支付失败或用户取消");
        }

    }
}
