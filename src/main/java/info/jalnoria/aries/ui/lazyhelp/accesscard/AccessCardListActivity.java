/*
 * Lists the user's access cards fetched from the server and opens a detail screen for a tapped
 * card. Each onResume sends a GET with limit and page parameters to the access-card endpoint. On
 * status 200 the data is parsed as AccessCardList and its list replaces cardList, and the adapter
 * is then told to redraw. The inner adapter and onItemClick both read cardList directly, so the
 * rows shown and the card id passed to AccessCardDetailActivity come from the last successful
 * response.
 */
package info.jalnoria.aries.ui.lazyhelp.accesscard;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.AccessCard;
import info.jalnoria.aries.bean.AccessCardList;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@UseVolley
public class AccessCardListActivity extends BaseActivity  implements AdapterView.OnItemClickListener {

	private LinearLayout ll_page_title_back;		//标题返回按钮
	private ListView lv_access_card_list;			//门禁卡列表
	private AccessCardAdapter cardAdapter;
	private DisplayImageOptions options;
	/**
	 * Both values go into the request as strings, and neither changes in this class, so every
	 * request sends limit 0 and page 1.
	 */
	private String limit = "0"; //请求数据数
	private String page = "1"; //页数
	/**
	 * Starts empty, so the adapter reports zero rows until the first reply; each successful reply
	 * replaces the list rather than appending to it.
	 */
	private List<AccessCard> cardList = new ArrayList<AccessCard>();
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_page_title_back://返回
				finish();
				break;
		}
	}


	@Override
	protected void loadViewLayout() {
		setContentView( R.layout.activity_access_card_list);
	}
	
	
	@Override
	protected void findViewById() {
		ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
		lv_access_card_list = (ListView) findViewById(R.id.lv_access_card_list);
		cardAdapter = new AccessCardAdapter();
		// Shared by every row: images are cached in memory and on disk, the default card drawable
		// is shown while loading, on failure and for an empty URL, and corners are rounded with
		// radius 10.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)//是否缓存都内存中
				.cacheOnDisk(true)//是否缓存到sd卡上
				.showImageOnFail(R.drawable.accesscard_default_img)
				.showImageForEmptyUri(R.drawable.accesscard_default_img)
				.showImageOnLoading(R.drawable.accesscard_default_img)
				.displayer(new RoundedBitmapDisplayer(10))//添加弧角
				.build();
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		// findViewById must run first, because it creates cardAdapter and looks up the list view.
		lv_access_card_list.setAdapter(cardAdapter);
		lv_access_card_list.setOnItemClickListener(this);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here reloads the list each time the screen comes back to the foreground, for
		// example after returning from the detail screen.
		getCardListFromServer();
	}

	private void getCardListFromServer(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("limit",""+limit);
		params.put("page",""+page);
		GeneralGetRequest gsgr = new GeneralGetRequest(mContext,
				NetConfig.ACCESS_IC_CARD, new Response.Listener<GeneralResponse>() {
			@Override
			public void onResponse(GeneralResponse response) {
				switch (response.getStatus()) {
					case 200:
						AccessCardList parseObject = JSONObject.parseObject(response.getData(),AccessCardList.class);
						// The parsed list becomes the adapter's data source; an empty list shows a
						// toast saying the user has no access card yet.
						cardList = parseObject.getList();
						if(cardList.size() == 0){
							showToast("您还没有门禁卡");
						}
						break;
					default:
						showToast(response.getMessage());
						break;
				}
				// Runs for every status; on a non-200 reply cardList keeps its previous contents,
				// so the rows stay the same.
				cardAdapter.notifyDataSetChanged();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				showToast("获取数据失败,请稍后重试");
				dismissPD();
			}
		}, params);
		mQueue.add(gsgr);
	}

	@Override
	protected boolean isCheckNetwork() {
		return false; //检测网络
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//点击某个item进入门禁卡详情场景
		Intent intent = new Intent(mContext,AccessCardDetailActivity.class);
		// position can index cardList directly because getCount returns cardList.size(), so each
		// row maps to the card at the same index.
		intent.putExtra("cardId",cardList.get(position).getCardId());
		startActivity(intent);
	}

	private class AccessCardAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return cardList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout newView;
			ViewHolder viewHolder;
			// A recycled view is reused only if it is a LinearLayout carrying the ViewHolder set
			// below; otherwise a new row is inflated, and its child views are looked up once and
			// stored in its tag.
			if(convertView == null || !(convertView instanceof LinearLayout)){
				newView = (LinearLayout) View.inflate(mContext, R.layout.view_accesscards_list_item, null);
				viewHolder = new ViewHolder();

				viewHolder.iv_accesscard_img = (ImageView) newView.findViewById(R.id.iv_accesscard_img);
				viewHolder.tv_accesscard_name = (TextView) newView.findViewById(R.id.tv_accesscard_name);
				viewHolder.tv_accesscard_status = (TextView) newView.findViewById(R.id.tv_accesscard_status);
				viewHolder.tv_accesscard_community = (TextView) newView.findViewById(R.id.tv_accesscard_community);
				newView.setTag(viewHolder);
			}else{
				newView = (LinearLayout) convertView;
				viewHolder = (ViewHolder) convertView.getTag();
			}

			AccessCard accessCard = cardList.get(position);
			viewHolder.tv_accesscard_name.setText(accessCard.getCardName());
			viewHolder.tv_accesscard_status.setText(accessCard.getCardStatusName());
			// getStatusColor is treated as a color resource id and resolved through getResources
			// before it is applied.
			viewHolder.tv_accesscard_status.setTextColor(getResources().getColor(accessCard.getStatusColor()));
			viewHolder.tv_accesscard_community.setText(accessCard.getCommunity());
			// Loads the card image into the row with the shared options, so the default drawable
			// covers loading, failed and empty URLs.
			ImageLoader.getInstance().displayImage(accessCard.getCardImg(),viewHolder.iv_accesscard_img,options);
			return newView;
		}

		/**
		 * Keeps each row's child views so that rebinding a recycled row skips the findViewById
		 * lookups.
		 */
		class ViewHolder{
			ImageView iv_accesscard_img;
			TextView tv_accesscard_name;
			TextView tv_accesscard_status;
			TextView tv_accesscard_community;
		}

	}
}
