/*
 * Shows a list of MonthtypeBean rows, each with the bean's name and a selected or unselected icon
 * taken from isSelected. Tapping a row reports its position to an optional OnItemClickListener.
 * The adapter never changes selection itself, so the caller must update the beans and notify the
 * adapter to redraw the icons.
 */
package info.jalnoria.aries.adapter.carFee;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.carfee.MonthtypeBean;

import java.util.List;

public class MonthtypeAdapter extends RecyclerView.Adapter<MonthtypeAdapter.MyViewholder> {
    /**
     * Held by reference from the constructor, so the caller's edits to the beans show up on the
     * next rebind.
     */
    private List<MonthtypeBean> datas;
    @Override
    public MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_monthcar_type,parent,false);
        MyViewholder viewholder=new MyViewholder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(MyViewholder holder, final int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder and bind are never reached with null
        // data.
        return datas!=null? datas.size():0;
    }
    public class MyViewholder extends RecyclerView.ViewHolder {

        public MyViewholder(View itemView) {
            super(itemView);
            tv=itemView.findViewById(R.id.tv_monthcartype_selected);
            iv=itemView.findViewById(R.id.img_monthcartype_selected);
        }

        private TextView tv;
        private ImageView iv;

        /**
         * The click listener captures the position as it was at this bind. If items move without a
         * rebind, the reported position can differ from the row's current adapter position.
         */
        public void bind(final int position) {
            MonthtypeBean months=datas.get(position);
            tv.setText(months.getName());
            if (months.isSelected()){
                iv.setImageResource(R.mipmap.select_yes);
            }else {
                iv.setImageResource(R.mipmap.select_no);
            }
            // A new listener replaces the previous one on each bind, so a recycled view reports
            // only its newest position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks before setListener is called, or after it is set to null, are
                    // ignored.
                    if (listener!=null){
                        listener.onItemClick(v,position);
                    }
                }
            });
        }
    }
    public MonthtypeAdapter(List<MonthtypeBean> data){
        this.datas=data;
    }
    /**
     * Read at click time rather than bind time, so a listener set after binding still receives
     * later clicks.
     */
    private OnItemClickListener listener;
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public interface  OnItemClickListener{
        void onItemClick(View view,int position);
    }
}
