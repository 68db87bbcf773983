/*
 * Renders visitor invitation records, held as JSON objects, as list rows, with a one-visit layout
 * or a multi-day layout chosen by the meet type given to the constructor. Each row reuses or
 * inflates its view, caches child views in a holder, then fills in the invitation number, status,
 * address and time text. Each row also gets a nested adapter that lists its visitors. Tapping a
 * visitor starts VisitorInOutRecordsActivity with that row's invitation id and display status.
 */
package info.jalnoria.aries.adapter.visitor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.ownerzone.visitor.VisitorInOutRecordsActivity;
import info.jalnoria.aries.widget.view.ScrollListView;

import java.util.List;

public class VisitorMeetRecordsAdapter extends BaseAdapter {
    /**
     * Only the value 1 selects the single layout in getView; any other meet type, including 2,
     * gets the multi layout.
     */
    private int MEET_TYPE_SINGLE = 1;
    private int MEET_TYPE_MULTI = 2;
    private int MEET_TYPE;
    Context context;
    private List<JSONObject> mData;
    private LayoutInflater mInflater;
    /**
     * The list is stored by reference, so the adapter shows whatever the caller's list holds when
     * the view is next rebuilt; the meet type stays fixed for the adapter's life.
     */
    public VisitorMeetRecordsAdapter(Context context, List<JSONObject> data, int meetType){
        this.context = context;
        this.mData = data;
        MEET_TYPE = meetType;
        mInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        View itemView;
        MyViewHolder holder=null;
        // A recycled view comes from this same adapter, so it always matches the layout picked by
        // MEET_TYPE, and its holder can be reused without checking.
        if(convertView==null){
            holder = new MyViewHolder();
            if(MEET_TYPE == MEET_TYPE_SINGLE){
                itemView = mInflater.inflate(R.layout.item_visitor_meet_single,viewGroup,false);
                holder.num = (TextView)itemView.findViewById(R.id.id_item_visitorsingle_num);
                holder.status = (TextView)itemView.findViewById(R.id.id_item_visitorsingle_status);
                holder.address = (TextView)itemView.findViewById(R.id.id_item_visitorsingle_address);
                holder.date = (TextView)itemView.findViewById(R.id.id_item_visitorsingle_date);
                holder.listView = (ScrollListView)itemView.findViewById(R.id.item_single_listview);
            }
            else{
                itemView = mInflater.inflate(R.layout.item_visitor_meet_multi,viewGroup,false);
                holder.num = (TextView)itemView.findViewById(R.id.id_item_visitormulti_num);
                holder.status = (TextView)itemView.findViewById(R.id.id_item_visitormulti_status);
                holder.address = (TextView)itemView.findViewById(R.id.id_item_visitormulti_address);
                holder.date = (TextView)itemView.findViewById(R.id.id_item_visitormulti_date);
                holder.time = (TextView)itemView.findViewById(R.id.id_item_visitormulti_time);
                holder.totalday = (TextView)itemView.findViewById(R.id.id_item_visitormulti_totalday);
                holder.listView = (ScrollListView)itemView.findViewById(R.id.item_multi_listview);
            }
            itemView.setTag(holder);
        }else{
            holder = (MyViewHolder) convertView.getTag();
            itemView = convertView;
        }
        JSONObject data = mData.get(i);
        String num = data.getString("invitationId");
        String status = data.getString("dispStatus");
        String address = data.getString("communityName")+data.getString("address");
        JSONArray visitor1 = data.getJSONArray("visitorList");
        // Both branches set the nested adapter and listener, because a recycled holder may still
        // carry another row's visitors and click target.
        if(visitor1!=null && visitor1.size()>0){
            MyArrayAdapter adapter = new MyArrayAdapter(visitor1);
            holder.listView.setAdapter(adapter);
            holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i1, long l) {
                    // The listener ignores which visitor was tapped (i1); it reads the outer row
                    // position i, so every visitor in a row opens the same invitation's records.
                    JSONObject data = mData.get(i);
                    String invitationId = data.getString("invitationId");
                    String dispStatus = data.getString("dispStatus");
                    Intent intent = new Intent(context, VisitorInOutRecordsActivity.class);
                    intent.putExtra("invitationId",invitationId);
                    intent.putExtra("dispStatus",dispStatus);
                    context.startActivity(intent);
                }
            });
        }else{
            holder.listView.setAdapter(null);
            holder.listView.setOnItemClickListener(null);
        }
        // dispTime is read by position: the single layout needs 3 entries (date, week, clock), and
        // the multi layout needs 5 (start date, start clock, end date, end clock, total days). For
        // example, ["d1","t1","d2","t2","3"] shows "d1-d2", "t1-t2" and "3".
        JSONArray time = data.getJSONArray("dispTime");
        if(MEET_TYPE == MEET_TYPE_SINGLE){
            String date = time.getString(0);
            String week = time.getString(1);
            String clock = time.getString(2);
            holder.date.setText(date+" "+week+" "+clock);
        }else{
            String date1 = time.getString(0);
            String clock1 = time.getString(1);
            String date2 = time.getString(2);
            String clock2 = time.getString(3);
            String totalDay = time.getString(4);
            holder.date.setText(date1+"-"+date2);
            holder.time.setText(clock1+"-"+clock2);
            holder.totalday.setText(totalDay);
        }
        holder.num.setText(num);
        // Only the status text 进行中 gets the light background; every other status, including null,
        // gets grey.
        if("进行中".equals(status)){
            holder.status.setBackgroundResource(R.drawable.text_shape_light);
        }else{
            holder.status.setBackgroundResource(R.drawable.text_shape_grey);
        }
        holder.status.setText(status);
        holder.address.setText(address);
        return itemView;
    }
    /**
     * A new instance is built on every bind of an outer row, over that row's visitorList array.
     */
    private class MyArrayAdapter extends BaseAdapter{
        private JSONArray visitorList;
        public MyArrayAdapter(JSONArray visitorList){
            this.visitorList = visitorList;
        }
        @Override
        public int getCount() {
            return visitorList.size();
        }

        @Override
        public Object getItem(int i) {
            return visitorList.getJSONObject(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ArrayViewHolder viewHolder = null;
            View itemView;
            if(convertView == null){
                viewHolder = new ArrayViewHolder();
                // Uses the outer adapter's inflater, which is why this is an inner class and not a
                // static one.
                itemView = mInflater.inflate(R.layout.item_single_listview,viewGroup,false);
                viewHolder.visitor =(TextView)itemView.findViewById(R.id.id_item_visitorsingle_visitor);
                viewHolder.visitor_info = (TextView)itemView.findViewById(R.id.id_item_visitorsingle_visitor_info);
                itemView.setTag(viewHolder);
            }else{
                viewHolder = (ArrayViewHolder)convertView.getTag();
                itemView = convertView;
            }
            JSONObject data = visitorList.getJSONObject(i);
            String name = data.getString("name");
            String mobile = data.getString("mobile");
            viewHolder.visitor_info.setText(name+" "+mobile);
            // Visitor labels count from 1, so position 0 shows 访客1 and position 2 shows 访客3.
            viewHolder.visitor.setText("访客"+(i+1));
            return itemView;
        }
        class ArrayViewHolder{
            TextView visitor_info;
            TextView visitor;
        }
    }

    /**
     * time and totalday are found only in the multi layout and stay null for single rows; getView
     * writes to them only when the meet type is not single.
     */
    private static class MyViewHolder{
        ScrollListView listView;
        TextView num;
        TextView date;
        TextView time;
        TextView address;
        TextView totalday;
        TextView status;
        TextView visitor1;
    }
}
