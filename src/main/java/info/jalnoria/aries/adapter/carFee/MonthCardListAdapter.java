/*
 * A RecyclerView counterpart of the month-card list, built on BaseQuickAdapter, whose convert
 * fills one row per MonthCardListModel. It sets the car number, owner, park name, status text and
 * end date, and styles the recharge and status views by checkStatus in the same way as the
 * ListView adapter. A non-zero orderId swaps the recharge button for an unfinished button. Taps on
 * the four action views are registered with the library, which passes them to the adapter's
 * item-child click listener for the host screen to handle.
 */
package info.jalnoria.aries.adapter.carFee;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import info.jalnoria.aries.R;
import info.jalnoria.aries.model.carfee.MonthCardListModel;
import info.jalnoria.aries.utils.DateFormatUtils;

import java.util.List;

/**
 * 月卡车辆列表适配器
 */
public class MonthCardListAdapter extends BaseQuickAdapter<MonthCardListModel,BaseViewHolder>{

    /**
     * layoutResId must name a layout that contains every view id used in convert, or getView
     * returns null and the casts and setters fail.
     */
    public MonthCardListAdapter(int layoutResId, @Nullable List<MonthCardListModel> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MonthCardListModel item) {
        // The context is taken from the row view, because the method gets no context parameter.
        Context mContext = helper.getConvertView().getContext();

        item.getId();
        item.getParkInfoId();
        final int checkStatus = item.getCheckStatus();
        final String parkName = item.getParkName();
        String ownerName = item.getOwner();
        String carNum = item.getCarId();
        String statusName = item.getCheckStatusName();
        long timeLong = item.getLocalEndTime();

        helper.setText(R.id.tv_monthCard_carNum,carNum);
        helper.setText(R.id.tv_monthCard_name,ownerName);
        helper.setText(R.id.tv_monthCard_villageName,parkName);

        int status_ing = mContext.getResources().getColor(R.color.text_status_ing);
        int status_over = mContext.getResources().getColor(R.color.text_status_over);
        int status_error = mContext.getResources().getColor(R.color.text_status_error);
        int status_finish = mContext.getResources().getColor(R.color.text_status_finish);

        Drawable light = mContext.getResources().getDrawable(R.drawable.text_boardlight);
        Drawable grey = mContext.getResources().getDrawable(R.drawable.text_boardgrey);

        // Views are fetched through the helper's cache, so each lookup costs only a map hit after
        // the first bind of a row.
        TextView tv_recharge = (TextView) helper.getView(R.id.tv_monthCard_recharge);
        TextView tv_status = (TextView) helper.getView(R.id.tv_monthCard_status);
        TextView tv_records = (TextView) helper.getView(R.id.tv_monthCard_records);
        TextView tv_endTime = (TextView) helper.getView(R.id.tv_monthCard_endTime);
        TextView tv_nofinish = (TextView) helper.getView(R.id.tv_monthCard_noFinish);
        tv_status.setText(statusName);
        tv_records.setBackground(light);

        // Same mapping as the ListView adapter: -1 and -2 give the error colour, 0 the in-progress
        // colour, and 1 the light recharge background with the finish colour. Any other value
        // keeps the recycled styling.
        if (-1 == checkStatus) {
            tv_recharge.setBackground(grey);
            tv_recharge.setTextColor(status_over);
            tv_status.setTextColor(status_error);
        } else if (0 == checkStatus) {
            tv_recharge.setBackground(grey);
            tv_recharge.setTextColor(status_over);
            tv_status.setTextColor(status_ing);
        } else if (-2 == checkStatus) {
            tv_recharge.setBackground(grey);
            tv_recharge.setTextColor(status_over);
            tv_status.setTextColor(status_error);
        } else if (1 == checkStatus) {
            tv_recharge.setBackground(light);
            tv_recharge.setTextColor(status_ing);
            tv_status.setTextColor(status_finish);
        }

        // Both branches set both visibilities, so exactly one of the two buttons shows even on a
        // recycled row. For example, orderId 0 shows recharge and hides unfinished.
        if (item.getOrderId()!=0){//返回的有订单id，展示未完成按钮
            tv_nofinish.setVisibility(View.VISIBLE);
            tv_recharge.setVisibility(View.GONE);
        }else{
            tv_nofinish.setVisibility(View.GONE);
            tv_recharge.setVisibility(View.VISIBLE);
        }

        // Clearing the text on 0 stops a recycled row from showing a stale date.
        if (timeLong != 0) tv_endTime.setText(DateFormatUtils.getDate(timeLong));
        else tv_endTime.setText("");

        // addOnClickListener only registers the id; the click itself reaches whatever listener was
        // set with setOnItemChildClickListener.
        helper.addOnClickListener(R.id.tv_checkDetil);//查看详情
        helper.addOnClickListener(R.id.tv_monthCard_recharge);//续费
        helper.addOnClickListener(R.id.tv_monthCard_records);//缴费记录
        helper.addOnClickListener(R.id.tv_monthCard_noFinish);//未完成
    }
}
