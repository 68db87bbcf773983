/*
 * Lists invited contacts by name and phone number, and opens the contact-editing screen when a
 * row's edit frame is tapped. Rows reuse recycled views through a ViewHolder kept in the view tag.
 * Each bind sets the two texts and a new click listener from the bean at that position. The
 * editing screen gets the row position and the current name and phone as intent extras.
 */
package info.jalnoria.aries.adapter.visitor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.ownerzone.visitor.EditContactsActivity;
import info.jalnoria.aries.bean.visitor.AddContactsBean;

import java.util.List;

public class AddMeetContactsListAdapter extends BaseAdapter {
    Context mContext;
    private List<AddContactsBean> mData;
    private LayoutInflater mInflater;
    /**
     * The list is kept by reference, so changes to it appear only after the list view binds its
     * rows again; it must not be null, because getCount reads it without a check.
     */
    public AddMeetContactsListAdapter(Context context, List<AddContactsBean> data){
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
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        final View itemView;
        if(convertView==null){
            holder = new ViewHolder();
            itemView = mInflater.inflate(R.layout.item_visitor_add_contacts,viewGroup,false);
            holder.name = (TextView)itemView.findViewById(R.id.id_item_addcontacts_name);
            holder.tel = (TextView)itemView.findViewById(R.id.id_item_addcontacts_tel);
            holder.frame = (FrameLayout)itemView.findViewById(R.id.id_item_addcontacts_editFrame);
            itemView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }//创建holder
        final AddContactsBean bean = mData.get(i);
        holder.name.setText(bean.getcName());
        holder.tel.setText(bean.getcTel());

        // A new listener is set on each bind and replaces the one from the row's earlier use, so
        // it captures this call's position i and bean; for example tapping the third row sends
        // clickPosition 2 with that row's name and tel.
        holder.frame.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, EditContactsActivity.class);
                intent.putExtra("clickPosition",i);
                intent.putExtra("name",bean.getcName());
                intent.putExtra("tel",bean.getcTel());
                mContext.startActivity(intent);
            }
        });
        return itemView;
    }
    static class ViewHolder{
        TextView name;//列表显示受邀请人的姓名
        TextView tel;//列表显示受邀请人的电话号码
        FrameLayout frame;
    }
}
