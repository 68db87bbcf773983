/*
 * Shows a grid of five neighbourhood-circle tags and highlights in orange the one whose id is
 * stored as selectTagId on the hosting CircleOfNeighborsActivity. A tap maps the grid position to
 * a fixed tag id, then posts PostsFragmentStatus(true) to reload posts and ChangedTagEvent so
 * every registered tag grid redraws. The fragment is subscribed to the bus from onCreateView until
 * onDestroyView. FragmentCircleofneighborsTag_2 writes the same selectTagId with ids 23 to 27, so
 * choosing a tag there clears this grid's highlight, and the reverse also holds.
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

public class FragmentCircleofneighborsTag extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private CircleOfNeighborsActivity cona;
	private MyGridView view_circleofneighbors_tag_gv;
	private TagAdapter adapter;

	/**
	 * Display order of the grid; getView and onItemClick work from the array position when they
	 * match or choose tag ids.
	 */
	private ItemAttr[] itemAttrs = {
			new ItemAttr(0, R.drawable.all, R.string.circleofneighbors_all),
			new ItemAttr(1, R.drawable.sports,
					R.string.circleofneighbors_sports),
			new ItemAttr(2, R.drawable.cards, R.string.circleofneighbors_cards),
			new ItemAttr(3, R.drawable.second,
					R.string.circleofneighbors_second),
			new ItemAttr(4, R.drawable.dance, R.string.circleofneighbors_dance) };

	private int selectedPosition = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(
				R.layout.view_circleofneighbors_tag, container, false);
		// 注册后通过ChangedTagEvent通知这里更新界面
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
	public void onHiddenChanged(boolean hidden) {
		// selectTagId may have changed while this fragment was hidden, so the grid redraws
		// whenever its visibility changes.
		adapter.notifyDataSetChanged();
		super.onHiddenChanged(hidden);
	}

	@Override
	protected void findViewById() {
		cona = (CircleOfNeighborsActivity) mActivity;
		view_circleofneighbors_tag_gv = (MyGridView) mContentView
				.findViewById(R.id.view_circleofneighbors_tag_gv);
		adapter = new TagAdapter();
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
			// Positions 2 to 4 use tag id position + 18, e.g. position 3 is orange when
			// selectTagId is 21. Position 1 is excluded because its id is 33, handled below, and
			// position 0 uses id 0.
			if (cona.selectTagId == i + 18 && i != 1) {
				viewHolder.tag_item_tv.setTextColor(Color.parseColor("#ff6633"));
			} else if (i==0&&cona.selectTagId==0) {//特设了所有选项的tagid为0
				viewHolder.tag_item_tv.setTextColor(Color.parseColor("#ff6633"));
			}else if (i==1&&cona.selectTagId==33) {//特设了体育选项的tagid为33
				viewHolder.tag_item_tv.setTextColor(Color.parseColor("#ff6633"));
			}else {
				// Every other case sets opaque black; this is needed because a recycled view may
				// still carry the orange colour.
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
		// Positions 0 to 4 map to tag ids 0, 33, 20, 21 and 22; the grid redraws here only when
		// the id actually changes.
		switch (i) {
		case 0:
			if(cona.selectTagId!=0){
				cona.selectTagId = 0;//所有的标签是固定值0
				adapter.notifyDataSetChanged();
			}
			break;
		case 1:
			if(cona.selectTagId!=33){
				cona.selectTagId = 33;//体育的标签是固定值33
				adapter.notifyDataSetChanged();
			}
			break;
		case 2:
			if(cona.selectTagId!=20){
				cona.selectTagId = 20;
				adapter.notifyDataSetChanged();
			}
			break;
		case 3:
			if(cona.selectTagId!=21){
				cona.selectTagId = 21;
				adapter.notifyDataSetChanged();
			}
			break;
		case 4:
			if(cona.selectTagId!=22){
				cona.selectTagId = 22;
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
		// Both events are posted even when the same tag is tapped again, so the post list reloads
		// on every tap; ChangedTagEvent also reaches this fragment's own ChangTag and the second
		// tag grid.
		BusProvider.getInstance().post(new PostsFragmentStatus(true));// 刷新帖子列表数据
		BusProvider.getInstance().post(new ChangedTagEvent());// 刷新tag界面
	}

	/**
	 * 用来别的地方通知改变界面
	 */
	@Subscribe
	public void ChangTag(ChangedTagEvent event) {
		// Only redraws; the colours come from the shared selectTagId, whichever grid set it.
		adapter.notifyDataSetChanged();
	}

}
