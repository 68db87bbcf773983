/*
 * Feeds a RecyclerView with entry items, each an icon resource and a title. onBindViewHolder binds
 * the item and attaches a click handler that forwards the clicked view and position to the single
 * callback registered through setOnItemClickListener.
 */
package info.jalnoria.aries.adapter.my;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.my.MyRecyViewItem;

import java.util.List;

/**
 * "我的"页面功能入口的网格列表
 */
public class MyRecyclerviewAdapter extends RecyclerView.Adapter<MyRecyclerviewAdapter.ViewHolder> {
    private Context mContext;
    private List<MyRecyViewItem> mData;
    /**
     * May be null; clicks made before a listener is set are ignored.
     */
    private MyRecyclerviewOnItemClickListener mListener;

    public interface MyRecyclerviewOnItemClickListener {
        void onItemClickListener(View view, int position);
    }

    public MyRecyclerviewAdapter(Context mContext, List<MyRecyViewItem> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    public void setOnItemClickListener(MyRecyclerviewOnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_recyclerview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MyRecyViewItem item = mData.get(position);
        holder.icon.setImageResource(item.getIcon());
        holder.title.setText(item.getTitle());
        // A new listener is attached on every bind, replacing the one from the view's previous
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Reads the position at click time rather than the bound position, so it stays
                    // correct after items move; RecyclerView reports NO_POSITION (-1) if the item
                    // was removed before the click.
                    mListener.onItemClickListener(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items.
        return mData != null ? mData.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        /**
         * Looks up both views once when the holder is created; later binds reuse them.
         */
        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.item_my_icon);
            title = view.findViewById(R.id.item_my_title);
        }
    }
}
