/*
 * Binds MonthCardListModel entries to rows of item_monthcard_list for a ListView-style
 * BaseAdapter. getView inflates each row once and caches its views in a MyViewHolder stored as the
 * row's tag, then on every call fills in the park name, owner, car number, status text and end
 * date. It also picks colours and backgrounds for the status and recharge views from checkStatus.
 * The list given to the constructor is kept by reference, so changes to it show up after
 * notifyDataSetChanged, and the row position also serves as the item id.
 */
package info.jalnoria.aries.adapter.carFee;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.model.carfee.MonthCardListModel;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.DateFormatUtils;
import info.jalnoria.aries.utils.PerfectClickListener;

import java.util.List;

public class MonthCardCarAdapter extends BaseAdapter implements IConstants {


    /**
     * Supplies the resources used to resolve colours and drawables on every getView call.
     */
    private Context context;
    /**
     * Must not be null, because getCount and getView call into it without a check.
     */
    private List<MonthCardListModel> datasList;
    private LayoutInflater mInflater;

    /**
     * Builds the inflater once from the same context, so getView never has to look it up again.
     */
    public MonthCardCarAdapter(Context context, List<MonthCardListModel> datasList) {
        this.context = context;
        this.datasList = datasList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

          // Throws NullPointerException if the adapter was built with a null list.
          return datasList.size();
    }

    @Override
    public Object getItem(int position) {
        return datasList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids change when items are inserted, removed or
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        MyViewHolder holder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // views are looked up once; recycled rows skip findViewById entirely.
        if (convertView == null) {
            holder = new MyViewHolder();
            // Passing parent with attachToRoot false applies the parent's layout params while
            // leaving it to the list to attach the row.
            convertView = mInflater.inflate(R.layout.item_monthcard_list, parent, false);
            holder.villageName = (TextView) convertView.findViewById(R.id.tv_monthCard_villageName);
            holder.ownerName = (TextView) convertView.findViewById(R.id.tv_monthCard_name);
            holder.carNum = (TextView) convertView.findViewById(R.id.tv_monthCard_carNum);
            holder.endTime = (TextView) convertView.findViewById(R.id.tv_monthCard_endTime);
            holder.records = (TextView) convertView.findViewById(R.id.tv_monthCard_records);
            holder.recharge = (TextView) convertView.findViewById(R.id.tv_monthCard_recharge);
            holder.status = (TextView) convertView.findViewById(R.id.tv_monthCard_status);
            holder.llpayRecord = (LinearLayout) convertView.findViewById(R.id.ll_pay_record);
            holder.tvCheckDetil = (TextView) convertView.findViewById(R.id.tv_checkDetil);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        MonthCardListModel model = datasList.get(position);

        model.getId();
        model.getParkInfoId();
        final int checkStatus = model.getCheckStatus();
        final String parkName = model.getParkName();
        String ownerName = model.getOwner();
        String carNum = model.getCarId();
        String statusName = model.getCheckStatusName();
        long timeLong = model.getLocalEndTime();

        holder.carNum.setText(carNum);
        holder.ownerName.setText(ownerName);
        holder.villageName.setText(parkName);

        // Colours are resolved on each bind rather than cached, so they always follow the current
        // context's resources.
        int status_ing = context.getResources().getColor(R.color.text_status_ing);
        int status_over = context.getResources().getColor(R.color.text_status_over);
        int status_error = context.getResources().getColor(R.color.text_status_error);
        int status_finish = context.getResources().getColor(R.color.text_status_finish);

        Drawable light = context.getResources().getDrawable(R.drawable.text_boardlight);
        Drawable grey = context.getResources().getDrawable(R.drawable.text_boardgrey);

        holder.status.setText(statusName);
        // The records view gets the light background whatever the status is.
        holder.records.setBackground(light);

        // Statuses -1 and -2 get the same styling: a grey recharge view and the error colour on
        // the status. Values other than -2, -1, 0 and 1 leave the recharge and status styling as
        // the recycled view last had it.
        if (-1 == checkStatus) {
            holder.recharge.setBackground(grey);
            holder.recharge.setTextColor(status_over);
            holder.status.setTextColor(status_error);
        } else if (0 == checkStatus) {
            holder.recharge.setBackground(grey);
            holder.recharge.setTextColor(status_over);
            holder.status.setTextColor(status_ing);
        } else if (-2 == checkStatus) {
            holder.recharge.setBackground(grey);
            holder.recharge.setTextColor(status_over);
            holder.status.setTextColor(status_error);
        } else if (1 == checkStatus) {
            holder.recharge.setBackground(light);
            holder.recharge.setTextColor(status_ing);
            holder.status.setTextColor(status_finish);
        }

        // The else branch clears the text, so a recycled row never keeps a date from its previous
        // item. For example, a value of 0 shows an empty end time.
        if (timeLong != 0) holder.endTime.setText(DateFormatUtils.getDate(timeLong));
        else holder.endTime.setText("");

        holder.records.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
            }
        });

        holder.recharge.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
            }
        });

        holder.tvCheckDetil.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
            }
        });


        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter. One instance is created per inflated row.
     */
    private static class MyViewHolder {
        TextView villageName;
        TextView ownerName;
        TextView carNum;
        TextView status;
        TextView endTime;
        TextView records;
        TextView recharge;
        LinearLayout llpayRecord;
        TextView tvCheckDetil;

    }

}
