/*
 * Extends ImagePickerAdapter with a delete button on each image. It inflates a row layout that
 * contains iv_delete and lets the parent adapter bind the row. It then shows the button on image
 * rows, hides it on the add row, and reports its clicks to the child-view listener.
 */
package info.jalnoria.aries.wxphotopick;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.imagepicker.bean.ImageItem;

import java.util.List;

import info.jalnoria.aries.R;

/**
 * 带删除按钮的选图适配器：每张图右上角有删除按钮，点它回调OnRecyclerViewItemChildViewClickListener
 */
public class ImagePickerWithDeleteAdapter extends ImagePickerAdapter {
    private OnRecyclerViewItemChildViewClickListener childViewClickListener;

    /**
     * Only re-declares the parent's listener interface under this class's name; it adds no
     * methods.
     */
    public interface OnRecyclerViewItemClickListener extends ImagePickerAdapter.OnRecyclerViewItemClickListener {
    }

    public interface OnRecyclerViewItemChildViewClickListener {
        void onItemChildViewClick(View childView, int position);
    }

    public ImagePickerWithDeleteAdapter(Context context, List<ImageItem> data, int maxImgCount) {
        super(context, data, maxImgCount);
    }

    public void setOnItemChildViewClickListener(OnRecyclerViewItemChildViewClickListener listener) {
        this.childViewClickListener = listener;
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.item_image_picker_with_delete, parent, false));
    }

    @Override
    public void onBindViewHolder(final SelectedPicViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        View delete = holder.itemView.findViewById(R.id.iv_delete);
        // The add row gets no delete button; isAddItem comes from the parent adapter.
        delete.setVisibility(isAddItem(position) ? View.GONE : View.VISIBLE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childViewClickListener != null) {
                    // getAdapterPosition is read at click time, not the position from binding, so
                    // the index stays right after items above are removed without rebinding this
                    // row.
                    childViewClickListener.onItemChildViewClick(v, holder.getAdapterPosition());
                }
            }
        });
    }
}
