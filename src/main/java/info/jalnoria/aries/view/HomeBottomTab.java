/*
 * A four-tab bottom bar that inflates its own layout and swaps each tab's text colour and icon to
 * show which one is selected. Clicks are mapped from view ids to indexes 0 to 3 and sent to
 * selectItem. selectItem tracks the current tab and reports either a new selection or a repeat tap
 * to the listener. Setting the listener selects tab 0. Separate calls show or hide a new-message
 * badge on the tabs.
 */
package info.jalnoria.aries.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import info.jalnoria.aries.R;

public class HomeBottomTab extends RelativeLayout implements View.OnClickListener {
	private Context mContext;
	private View views;
	/**
	 * Index i here matches index i in normal_icons, click_icons and item_text, so all four arrays
	 * must keep the same order and length.
	 */
	private View[] items ;
	private OnTabListener mOnTabListener;
	private int[] normal_icons = {R.drawable.lazy_help,R.drawable.neighbor,R.drawable.tab_message,R.drawable.shopping_gr};
	private int[] click_icons = {R.drawable.lazy_help_touch,R.drawable.neighbor_touch,R.drawable.tab_message_touch,R.drawable.shopping_or};
	private String[] item_text = {"易生活","邻居圈","消息","爱生活"};
	/**
	 * Starts at -1 so that the first selectItem call, for any index 0 to 3, goes through the full
	 * restyle path.
	 */
	private int currentIndex = -1;
	
	public HomeBottomTab(final Context context,AttributeSet attrs) {
		super(context,attrs);
		items = new View[4];
		this.mContext = context;
		initView();
	}
	private void initView(){
		LayoutInflater inflat = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a parent and then added to this layout as a child.
		views = inflat.inflate(R.layout.view_home_bottom_tab, null);
		initItems();
		addView(views);
	}
	private void initItems(){
		View bottom_item0 = views.findViewById(R.id.bottom_item0);
		bottom_item0.setOnClickListener(this);
		items[0] = bottom_item0;
		View bottom_item1 = views.findViewById(R.id.bottom_item1);
		bottom_item1.setOnClickListener(this);
		items[1] = bottom_item1;
		View bottom_item2 = views.findViewById(R.id.bottom_item2);
		bottom_item2.setOnClickListener(this);
		items[2] = bottom_item2;
		View bottom_item3 = views.findViewById(R.id.bottom_item3);
		bottom_item3.setOnClickListener(this);
		items[3] = bottom_item3;
		//设置文字和图标
		for(int i = 0;i < items.length;i++){
			TextView tv = (TextView) items[i].findViewById(R.id.iv_bottom_item_text);
			tv.setText(item_text[i]);
			ImageView iv = (ImageView) items[i].findViewById(R.id.iv_bottom_item_icon);
			iv.setImageResource(normal_icons[i]);
		}
	}
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.bottom_item0:
			selectItem(0);
			break;
		case R.id.bottom_item1:
			selectItem(1);
			break;
		case R.id.bottom_item2:
			selectItem(2);
			break;
		case R.id.bottom_item3:
			selectItem(3);
			break;
		default:
			break;
		}
	}
	public void selectItem(int index){
		// Tapping the tab that is already selected does no restyling; for example, tapping tab 2
		// while 2 is current only calls onItemRefrush(2).
		if(currentIndex == index){
			if(mOnTabListener != null){
				mOnTabListener.onItemRefrush(index);
			}
			return;
		}
		currentIndex = index;
		//设置所有 tab未点击header样式
		for(int i = 0 ;i < items.length;i++){
			TextView tv = (TextView) items[i].findViewById(R.id.iv_bottom_item_text);
			tv.setTextColor(this.getResources().getColor(R.color.general_bottom_tab_text_color));
			ImageView iv = (ImageView) items[i].findViewById(R.id.iv_bottom_item_icon);
			iv.setImageResource(normal_icons[i]);
		}
		//设置选中的tab的header样式
		TextView tv = (TextView) items[index].findViewById(R.id.iv_bottom_item_text);
		tv.setTextColor(this.getResources().getColor(R.color.general_bottom_tab_text_color_touch));
		ImageView iv = (ImageView) items[index].findViewById(R.id.iv_bottom_item_icon);
		iv.setImageResource(click_icons[index]);	
		if(mOnTabListener != null){
			mOnTabListener.onSelect(index);
		}
	}
	/**
	 * Selecting tab 0 here makes the new listener receive onSelect(0) at once. If tab 0 was
	 * already current, it receives onItemRefrush(0) instead.
	 */
	public void setTabListener(OnTabListener listener){
		this.mOnTabListener = listener;
		selectItem(0);
	}
	/**
	 * index must be 0 to 3. The badge stays visible until hideNewMsgIcon clears it.
	 */
	public void showNewMsgIcon(int index){
		items[index].findViewById(R.id.iv_bottom_new_msg_icon).setVisibility(View.VISIBLE);
	}
	/**
	 * Clears the badge on every tab, not just one. INVISIBLE keeps its space in the layout.
	 */
	public void hideNewMsgIcon(){
		for(int i = 0;i < items.length;i++){
			items[i].findViewById(R.id.iv_bottom_new_msg_icon).setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * onSelect reports a change of tab, and onItemRefrush reports a repeat tap on the current tab.
	 */
	public static interface OnTabListener{
		public void onItemRefrush(int index);
		public void onSelect(int index);
	} 
	
	
	
}
