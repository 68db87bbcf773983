/*
 * Shows the second grid of five neighbourhood-circle tags and shares selectTagId on the hosting
 * CircleOfNeighborsActivity with FragmentCircleofneighborsTag. Its tags use ids 23 to 27, always
 * position plus 23, so they do not overlap the first grid's ids 0, 20 to 22 and 33. A tap stores
 * the new id, then posts PostsFragmentStatus(true) and ChangedTagEvent. The event redraws every
 * registered grid, which moves the highlight between the two grids. The bus subscription lasts
 * from onCreateView until onDestroyView.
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

public class FragmentCircleofneighborsTag_2 extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private CircleOfNeighborsActivity cona;
	private MyGridView view_circleofneighbors_tag_gv;
	private TagAdapter adapter;

	private ItemAttr[] itemAttrs = {
			new ItemAttr(0, R.drawable.child,
					R.string.circleofneighbors_child),
			new ItemAttr(1, R.drawable.complaints,
					R.string.circleofneighbors_complaints),
			new ItemAttr(2, R.drawable.photo,
					R.string.circleofneighbors_photo),
			new ItemAttr(3, R.drawable.pincar,
					R.string.circleofneighbors_pincar),
			new ItemAttr(4, R.drawable.poppy,
					R.string.circleofneighbors_poppy) };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(
				R.layout.view_circleofneighbors_tag, container, false);

		// Registered for ChangedTagEvent so that a tag chosen in the other grid clears this grid's
		// highlight.
		BusProvider.getInstance().register(this);
		return mContentView;
	}

	@Override
	public void processLogic() {

	}

	@Override
	protected void setListener() {
		view_circleofneighbors_tag_gv.setAdapter(adapter);
		view_circleofneighbors_tag_gv.setOnItemClickListener(this);
	}

	@Override
	protected void findViewById() {
		cona = (CircleOfNeighborsActivity) mActivity;
		view_circleofneighbors_tag_gv = (MyGridView) mContentView
				.findViewById(R.id.view_circleofneighbors_tag_gv);
		adapter = new TagAdapter();
	}
	
	/**
	 * Redraws whenever any grid posts ChangedTagEvent, including this one right after its own tap.
	 */
	@Subscribe
	public void ChangTag(ChangedTagEvent event) {
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the register call in onCreateView, so the subscription ends with the view.
		BusProvider.getInstance().unregister(this);
	}

	@Override
	protected Fragment getFragment() {
		return this;
	}

	class TagAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return itemAttrs.length;
		}

		@Override
		public Object getItem(int i) {
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder viewHolder;
			// A holder is built only for a newly inflated view; a recycled view gets its cached
			// holder back from its tag.
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.view_circleofneighbors_tag_gv_item, null);
				viewHolder = new ViewHolder(view);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			ItemAttr itemAttr = itemAttrs[i];
			viewHolder.build(itemAttr.getTextSrc(), itemAttr.getIconSrc());
			// Example: with selectTagId 25 only position 2 is orange; an id from the first grid,
			// such as 0 or 33, leaves all five black.
			if (cona.selectTagId == i + 23) {
				viewHolder.tag_item_tv.setTextColor(Color.parseColor("#ff6633"));
			} else {
				// Resetting to black is needed because a recycled view may still carry the orange
				// colour.
				viewHolder.tag_item_tv.setTextColor(Color.parseColor("#FF000000"));
			}
			return view;
		}

		public class ViewHolder {
			public final View root;
			public final ImageView tag_item_img;
			public final TextView tag_item_tv;

			public ViewHolder(View view) {
				tag_item_img = (ImageView) view
						.findViewById(R.id.tag_item_img);
				tag_item_tv = (TextView) view.findViewById(R.id.tag_item_tv);
				root = view;
			}

			void build(int text, int img) {
				tag_item_tv.setText(text);
				tag_item_img.setImageResource(img);
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i,
			long l) {
		// Position i sets tag id i + 23, e.g. position 4 sets 27; the grid redraws here only when
		// the id changes.
		switch (i) {
		case 0:
			if(cona.selectTagId!=23){
				cona.selectTagId = 23;
				adapter.notifyDataSetChanged();
			}
			break;
		case 1:
			if(cona.selectTagId!=24){
				cona.selectTagId = 24;
				adapter.notifyDataSetChanged();
			}
			break;
		case 2:
			if(cona.selectTagId!=25){
				cona.selectTagId = 25;
				adapter.notifyDataSetChanged();
			}
			break;
		case 3:
			if(cona.selectTagId!=26){
				cona.selectTagId = 26;
				adapter.notifyDataSetChanged();
			}
			break;
		case 4:
			if(cona.selectTagId!=27){
				cona.selectTagId = 27;
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
		// Posted on every tap, even a repeated one, so the post list reloads and both tag grids
		// redraw.
		BusProvider.getInstance().post(new PostsFragmentStatus(true));
		BusProvider.getInstance().post(new ChangedTagEvent());
	}

}
