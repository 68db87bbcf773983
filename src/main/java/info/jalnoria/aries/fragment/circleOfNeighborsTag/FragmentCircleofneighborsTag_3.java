/*
 * Shows five neighbor-circle tags as an icon-and-label grid and lets the user pick one of them.
 * The selected tag lives in the host activity's selectTagId, not in this fragment, so other
 * screens can read it. A tap stores the new id there and redraws the grid. It then posts events on
 * the shared bus so that subscribers, this fragment included, can react to the change.
 * findViewById must run before setListener, because it creates the adapter and captures the
 * activity that both later steps use.
 */
package info.jalnoria.aries.fragment.circleOfNeighborsTag;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zsq.eventbus.BusProvider;
import com.zsq.eventbus.Subscribe;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.ItemAttr;
import info.jalnoria.aries.event.ChangedTagEvent;
import info.jalnoria.aries.event.PostsFragmentStatus;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.ui.circleofneighbors.CircleOfNeighborsActivity;
import info.jalnoria.aries.view.MyGridView;

public class FragmentCircleofneighborsTag_3 extends BaseFragment implements
        AdapterView.OnItemClickListener {
    private MyGridView view_circleofneighbors_tag_gv;
    /**
     * Array order matches grid position, and TagAdapter maps position p to tag id p + 28, so
     * reordering entries changes which id each icon selects.
     */
    private ItemAttr[] itemAttrs = {
            new ItemAttr(0, R.drawable.food, R.string.circleofneighbors_food),
            new ItemAttr(1, R.drawable.single, R.string.circleofneighbors_single),
            new ItemAttr(2, R.drawable.cook, R.string.circleofneighbors_cook),
            new ItemAttr(3, R.drawable.cars, R.string.circleofneighbors_cars),
            new ItemAttr(4, R.drawable.fish,
                    R.string.circleofneighbors_fish),};

    /**
     * Cast from mActivity in findViewById; a host that is not CircleOfNeighborsActivity fails
     * there with ClassCastException.
     */
    private CircleOfNeighborsActivity cona;
    private TagAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.view_circleofneighbors_tag,
                container, false);
        // Registered here and unregistered in onDestroyView, so ChangTag only fires while the view
        // exists and adapter is set.
        BusProvider.getInstance().register(this);
        return mContentView;
    }

    @Override
    public void processLogic() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setListener() {
        // adapter is created in findViewById; if this ran first, the grid would get a null
        // adapter.
        view_circleofneighbors_tag_gv.setAdapter(adapter);
        view_circleofneighbors_tag_gv.setOnItemClickListener(this);
    }

    /**
     * Any ChangedTagEvent refreshes the highlight from the activity's current selectTagId,
     * including the one onItemClick posts itself.
     */
    @Subscribe
    public void ChangTag(ChangedTagEvent event) {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void findViewById() {
        cona = (CircleOfNeighborsActivity) mActivity;
        view_circleofneighbors_tag_gv = (MyGridView) mContentView
                .findViewById(R.id.view_circleofneighbors_tag_gv);
        adapter = new TagAdapter();
    }

    @Override
    protected Fragment getFragment() {
        return this;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Tag ids of this page start at 28, one per grid position
        switch (position) {
            case 0:
                // The redraw is skipped when the tapped tag is already selected, but the events
                // below are still posted.
                if (cona.selectTagId != 28) {
                    cona.selectTagId = 28;
                    adapter.notifyDataSetChanged();
                }
                break;
            case 1:
                if (cona.selectTagId != 29) {
                    cona.selectTagId = 29;
                    adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                if (cona.selectTagId != 30) {
                    cona.selectTagId = 30;
                    adapter.notifyDataSetChanged();
                }
                break;
            case 3:
                if (cona.selectTagId != 31) {
                    cona.selectTagId = 31;
                    adapter.notifyDataSetChanged();
                }
                break;
            case 4:
                if (cona.selectTagId != 32) {
                    cona.selectTagId = 32;
                    adapter.notifyDataSetChanged();
                }
                break;
        }

        // Both events are posted on every tap, even when the selection did not change or the
        // position matched no case.
        BusProvider.getInstance().post(new PostsFragmentStatus(true));
        BusProvider.getInstance().post(new ChangedTagEvent());
    }

    class TagAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Count comes from itemAttrs, so the grid shows exactly as many cells as the array has
            // entries.
            return itemAttrs.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every position, so code that calls getItem on this grid gets no
            // ItemAttr back.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled cells reuse the ViewHolder stored in the view's tag, so findViewById runs
            // only once per inflated cell.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.view_circleofneighbors_tag_gv_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Text and icon are reset on every bind, since a recycled cell still holds the
            // previous position's content.
            ItemAttr itemAttr = itemAttrs[position];

            holder.build(itemAttr.getTextSrc(), itemAttr.getIconSrc());

            // For example, with selectTagId 30 only position 2 (cook) gets the selected color, and
            // every other cell gets the default color.
            if (cona.selectTagId == position + 28) {
                holder.tag_item_tv.setTextColor(Color.parseColor("#ff6633"));
            } else {
                holder.tag_item_tv.setTextColor(Color.parseColor("#FF000000"));
            }
            return convertView;
        }

        public class ViewHolder {
            public final TextView tag_item_tv;
            public final ImageView tag_item_img;
            public final View root;

            public ViewHolder(View root) {
                tag_item_img = (ImageView) root
                        .findViewById(R.id.tag_item_img);
                tag_item_tv = (TextView) root.findViewById(R.id.tag_item_tv);
                this.root = root;
            }

            /**
             * Both arguments are resource ids, with the string id first, matching how getView
             * passes getTextSrc then getIconSrc.
             */
            void build(int title, int imgID) {
                tag_item_tv.setText(title);
                tag_item_img.setImageResource(imgID);
            }

        }
    }

}
