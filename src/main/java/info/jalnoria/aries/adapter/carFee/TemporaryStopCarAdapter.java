/*
 * Backs a list of temporary-parking rows inflated from item_temporary_stop_list through a
 * BaseAdapter. getCount always returns 5 and getItem returns null, so the list always has five
 * rows with no data object behind them. getView caches the row's views in a holder, but no text is
 * set on them, so each row shows what the layout itself holds.
 */
package info.jalnoria.aries.adapter.carFee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import info.jalnoria.aries.R;

/**
 * 临时停车列表适配
 */
public class TemporaryStopCarAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;


    /**
     * Leaves context and mInflater null. getView needs mInflater when there is no recycled view,
     * so only the Context constructor yields a usable adapter.
     */
    public TemporaryStopCarAdapter() {

    }

    public TemporaryStopCarAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Fixed at five rows, whatever data exists.
        return 5;
    }

    @Override
    public Object getItem(int position) {
        // Callers of getItem always receive null here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyViewHolder holder;
        // Inflates and looks up views once per new row; recycled rows reuse the holder from their
        // tag.
        if (convertView == null) {
            holder = new MyViewHolder();
            convertView = mInflater.inflate(R.layout.item_temporary_stop_list, parent, false);
            holder.villageName = (TextView) convertView.findViewById(R.id.tv_temporary_villageName);
            holder.ownerName = (TextView) convertView.findViewById(R.id.tv_temporary_ownerPs);
            holder.carNum = (TextView) convertView.findViewById(R.id.tv_temporary_cardNum);
            holder.timelong = (TextView) convertView.findViewById(R.id.tv_temporary_timelong);
            holder.payType = (TextView) convertView.findViewById(R.id.pay_type);
            holder.detil = (TextView) convertView.findViewById(R.id.tv_detil);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        holder.detil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        return convertView;
    }

    /**
     * Static holder with one field per looked-up view. Only detil is used after lookup.
     */
    private static class MyViewHolder {

        TextView villageName;
        TextView ownerName;
        TextView carNum;
        TextView timelong;
        TextView payType;
        TextView detil;

    }

}
