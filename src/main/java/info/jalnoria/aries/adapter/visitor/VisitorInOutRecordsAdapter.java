/*
 * Shows visitor entry and exit records from a list of string maps, using two row layouts: a
 * visitor row with a running number, name, phone and display status, and a status row with an
 * entry time and entry status. A map whose "type" value is "1" gets the visitor layout; any other
 * value, or a missing key, gets the status layout. getItemViewType makes that choice, and getView
 * calls it again to pick which holder and layout to use.
 */
package info.jalnoria.aries.adapter.visitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import info.jalnoria.aries.R;

import java.util.List;
import java.util.Map;

public class VisitorInOutRecordsAdapter extends BaseAdapter{
    private Context mContext;
    private List<Map<String ,String>> mData;
    private LayoutInflater mInflater;
    private final int VIEW_TYPE = 2;
    private final int OWNER_TYPE = 1;
    private final int STATUS_TYPE = 3;
    public VisitorInOutRecordsAdapter(Context context, List<Map<String ,String>> data){
        this.mContext = context;
        this.mData = data;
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
        return i;
    }
    @Override
    public int getViewTypeCount() {
        // 类型值须小于类型总数
        return STATUS_TYPE + 1;

    }
    //该函数返回值，每个类型视一种，不能覆盖
    @Override
    public int getItemViewType(int position) {

        // Putting the literal first means a map with no "type" entry gives false instead of a
        // NullPointerException.
        if("1".equals(mData.get(position).get("type"))){
            return OWNER_TYPE;
        }
        return STATUS_TYPE;

    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        View itemView;
        if(getItemViewType(i) == OWNER_TYPE){
            ViewHolderOwner oHolder = null;
            // The list view recycles views separately for each view type, so a convertView passed
            // in for an owner row was built by this branch and its tag holds a ViewHolderOwner.
            if(convertView == null){
                oHolder = new ViewHolderOwner();
                itemView = mInflater.inflate(R.layout.item_inout_ownertype,viewGroup,false);
                oHolder.oInfo = (TextView)itemView.findViewById(R.id.id_item_inout_nametel);
                oHolder.oStatus = (TextView)itemView.findViewById(R.id.id_item_inout_status);
                oHolder.oNum = (TextView)itemView.findViewById(R.id.id_item_inout_tv_visiorNum);
                itemView.setTag(oHolder);
            }else{
                oHolder = (ViewHolderOwner)convertView.getTag();
                itemView = convertView;
            }
            Map<String,String> data = mData.get(i);
            String name = data.get("name");
            String tel = data.get("mobile");
            String status = data.get("dispStatus");
            // The number comes from the position in the whole list, so position 0 shows 访客1： and
            // position 4 shows 访客5：, counting status rows too.
            oHolder.oNum.setText("访客"+(i+1)+"：");
            // A missing name or mobile value is joined into the text as the word null.
            oHolder.oInfo.setText(name+" "+tel);
            oHolder.oStatus.setText(status);
        } else {
            ViewHolderStatus sHolder = null;
            if(convertView == null){
                sHolder = new ViewHolderStatus();
                itemView = mInflater.inflate(R.layout.item_inout_statustype,viewGroup,false);
                sHolder.sTime = (TextView)itemView.findViewById(R.id.id_item_inout_time);
                sHolder.sStatus = (TextView)itemView.findViewById(R.id.id_item_inout_status);
                itemView.setTag(sHolder);
            }else{
                // As in the owner branch, a recycled status row always carries a ViewHolderStatus,
                // because its view type was 3 as well.
                sHolder = (ViewHolderStatus)convertView.getTag();
                itemView = convertView;
            }
            Map<String,String> data = mData.get(i);
            String time = data.get("entryTime");
            String status = data.get("entryStatus");
            sHolder.sStatus.setText(status);
            sHolder.sTime.setText(time);
        }

        return itemView;
    }

    private static class ViewHolderOwner {
        TextView oInfo;//列表显示访客的姓名和电话号码
        TextView oStatus;//列表显示访客状态
        TextView oNum;
    }

    private static class ViewHolderStatus{
        TextView sTime;//出入时间
        TextView sStatus;//出入状态:进入，离开
    }
}
