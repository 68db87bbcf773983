/*
 * Shows the chosen images in a RecyclerView, followed by an extra "add" cell while fewer than
 * maxImgCount images are chosen. onBindViewHolder fills each holder and stores in it the value its
 * click reports: the image index, or -1 for the add cell. The holder's own click listener passes
 * that value to the adapter's listener. setImages swaps in a new list and rebinds every cell.
 */
package info.jalnoria.aries.wxphotopick;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.List;

import info.jalnoria.aries.R;

/**
 * 仿微信选图：显示已选图片，未选满时最后多一个“添加”格；点击回调的位置为图片下标，点“添加”格为 -1
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {
    /**
     * The position reported for a click on the add cell.
     */
    private static final int IMAGE_ITEM_ADD = -1;

    protected final Context mContext;
    protected final LayoutInflater mInflater;
    private final int maxImgCount;
    private List<ImageItem> mData;
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public ImagePickerAdapter(Context context, List<ImageItem> data, int maxImgCount) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.maxImgCount = maxImgCount;
        this.mData = data;
    }

    /**
     * Keeps the caller's list object itself; the cells change when notifyDataSetChanged is called.
     */
    public void setImages(List<ImageItem> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /** 该位置是“添加”格 */
    protected boolean isAddItem(int position) {
        // The add cell is the slot right after the last image; it exists only when getItemCount
        // counted it.
        return position == mData.size();
    }

    @Override
    public int getItemCount() {
        // With a limit of 9 and 3 images there are 4 cells: images at 0–2 and the add cell at 3.
        // With 9 images there are 9 cells and no add cell.
        return mData.size() < maxImgCount ? mData.size() + 1 : mData.size();
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.list_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        if (isAddItem(position)) {
            holder.iv_img.setImageResource(R.drawable.release_message_add_pic);
            // Set on every bind because holders are reused; a holder that showed an image may now
            // be the add cell.
            holder.clickPosition = IMAGE_ITEM_ADD;
        } else {
            // path 可为本地文件或网络地址
            Glide.with(mContext).load(mData.get(position).path).centerCrop().into(holder.iv_img);
            holder.clickPosition = position;
        }
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView iv_img;
        /**
         * Fixed at bind time, so a click reports the item the holder was last bound to.
         */
        int clickPosition;

        public SelectedPicViewHolder(View view) {
            super(view);
            iv_img = view.findViewById(R.id.iv_img);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored until a listener is set.
            if (listener != null) {
                listener.onItemClick(v, clickPosition);
            }
        }
    }
}
