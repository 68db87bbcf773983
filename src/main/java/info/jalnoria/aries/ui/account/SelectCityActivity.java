/*
 * Lists cities from the local SQLite "city" table. The table is refreshed from the server when the
 * last successful download was more than ten minutes ago. processLogic either downloads the list,
 * rewrites the table through CityDao and saves a timestamp, or goes straight to the handler. The
 * handler message queries the table, builds one AlphabetIndexer and binds MyAdapter. That indexer
 * is then shared by the adapter's section headers, the LetterView jump and the sticky overlay in
 * the scroll listener. Choosing a city that has communities, or getting result 200 back from the
 * search screen, opens community selection and forwards this screen's intent action.
 */
package info.jalnoria.aries.ui.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.application.MyApplication;
import info.jalnoria.aries.bean.CityInfo;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.dao.CityDao;
import info.jalnoria.aries.db.CityDBHelper;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.view.LetterView;

import java.util.List;

/***
 * 城市列表活动
 */
@UseVolley
public class SelectCityActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	/**
	 * Intent action values: "auth" is passed unchanged to the next screens, and "near" makes
	 * closePage reopen SelectNearCommunityActivity before finishing.
	 */
	public static final String ACTION_START_WITH_AUTH="auth";
	public static final String ACTION_START_WITH_NEAR="near";
	/**
	 * Starts empty so closePage's equals check never runs on null; loadViewLayout replaces it with
	 * the intent action, or with "" when there is none.
	 */
	private String action="";
	/**
	 * Cursor over the city table, replaced by each refresh message; onItemClick reads rows from it
	 * directly and onDestroy closes it.
	 */
	private Cursor cursor;
	private CityDBHelper helper;
	/**
	 * The only message code the handler acts on; it rebuilds the cursor, indexer and adapter.
	 */
	private static final int WHAT_REFRUSH_ADAPTER=0;
	private LetterView letterView;
	private ImageButton ib_city_search;
	private ListView lv_city_list;
	private MyAdapter adapter;
	private AlphabetIndexer indexer;
	private LinearLayout general_title_back;
	private CityDao cityDao;
	private TextView tvOverlay;
	private View viewOverlay;
	private Toast toast;
	private TextView tvToast;
	
	/**
	 * Section characters for the AlphabetIndexer; index i is also the LetterView index and the
	 * overlay letter, and section 0 gets a fixed label in onScroll instead of its character.
	 */
	private String alphabet="热ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * Adapter that reads rows straight from the cursor, so list positions are cursor rows and must
	 * be in the same order the indexer was built over.
	 */
	public class MyAdapter extends BaseAdapter{
		private Cursor cursor;
		private Context context;
		private AlphabetIndexer indexer;
		class ViewHolder{
			TextView tv_cityName_item;
			TextView tvLetter;
			View line;
		}
		public MyAdapter(Cursor cursor,Context context,AlphabetIndexer indexer){
			this.cursor=cursor;
			this.context=context;
			this.indexer=indexer;
		}
		@SuppressWarnings("deprecation")
		public void relese(){
			cursor.close();
			context=null;
		}
		
		@Override
		public int getCount() {
			return cursor.getCount();
		}

		@Override
		public Cursor getItem(int position) {
			// Moves the shared cursor, so the returned Cursor only points at this row until the
			// next move.
			cursor.moveToPosition(position);
			return cursor;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			if (convertView==null) {
				convertView=LayoutInflater.from(context).inflate(R.layout.activity_select_city_list_item, null);
				holder=new ViewHolder();
				holder.tvLetter=(TextView) convertView.findViewById(R.id.tvLetter);
				holder.tv_cityName_item=(TextView) convertView.findViewById(R.id.tv_cityName_item);
				holder.line=convertView.findViewById(R.id.line);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
			cursor.moveToPosition(position);
			holder.tv_cityName_item.setText(cursor.getString(cursor.getColumnIndex("cityName")));
			// A row shows the letter header only when it is the first row of its section; e.g.
			// with sections starting at rows 0 and 5, rows 0 and 5 show headers and rows 1–4 show
			// the divider line.
			int section=indexer.getSectionForPosition(position);
			int pos=indexer.getPositionForSection(section);
			if (pos==position) {
				holder.tvLetter.setVisibility(View.VISIBLE);
				holder.line.setVisibility(View.GONE);
				// Header text comes from the row's own initial column, not from alphabet.
				holder.tvLetter.setText(cursor.getString(cursor.getColumnIndex("initial")));
			}else {
				holder.line.setVisibility(View.VISIBLE);
				holder.tvLetter.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
	
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_REFRUSH_ADAPTER:
				SQLiteDatabase db=helper.getReadableDatabase();
				// Sorting by initial is required because AlphabetIndexer binary-searches that
				// column and assumes it is in order.
				cursor=db.query("city", null, null, null, null, null, "initial");
				indexer=new AlphabetIndexer(cursor, cursor.getColumnIndex("initial"), alphabet);
				adapter=new MyAdapter(cursor, SelectCityActivity.this, indexer);
				lv_city_list.setAdapter(adapter);
				lv_city_list.setOnScrollListener(scrollListener);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};
	
	//字母选择改变监听器
	private LetterView.OnLetterChangeListener letterChangeListener=new LetterView.OnLetterChangeListener() {
		@Override
		public void onLetterChange(int selectedIndex) {
			// Before the first refresh message there is no indexer, so letter taps are ignored.
			if (indexer==null) {
				return;
			}
			// The round trip position → section makes the toast show the section actually reached;
			// tapping a letter with no cities jumps to the next non-empty section and toasts that
			// letter.
			int position=indexer.getPositionForSection(selectedIndex);
			int section=indexer.getSectionForPosition(position);
			lv_city_list.setSelection(position);
			tvToast.setText(""+alphabet.charAt(section));
			toast.show();
		}
	};
	//ListView滚动监听器
	private AbsListView.OnScrollListener scrollListener=new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// The section of the top visible row drives the sidebar highlight and the overlay
			// text.
			int section=indexer.getSectionForPosition(firstVisibleItem);
			int  nextSection=section+1;
			letterView.setSelectedIndex(section);
			int pos=indexer.getPositionForSection(nextSection);
			// True when the top row is the last row of its section, so the next header is about to
			// reach the overlay.
			if (pos==firstVisibleItem+1) {
				View v=view.getChildAt(0);
				if (v!=null) {
					// dex is the top row's bottom minus the overlay height; e.g. a bottom of 30
					// with an overlay of 40 gives -10, and a top padding of -10 lifts the overlay
					// 10px so the next header seems to push it out.
					int dex=v.getBottom()-tvOverlay.getHeight();
					if (dex<=0) {
						viewOverlay.setPadding(0, dex, 0, 0);
					}else {
						viewOverlay.setPadding(0, 0, 0, 0);
					}
					
					if (section==0) {
						tvOverlay.setText("热门城市");
					}else {
						tvOverlay.setText(""+alphabet.charAt(section));
					}
				}
			}else {
				// Any other row position shows the overlay fully, with no offset.
				viewOverlay.setPadding(0, 0, 0, 0);
				tvOverlay.setText(""+alphabet.charAt(section));
				if (section==0) {
					tvOverlay.setText("热门城市");
				}else {
					tvOverlay.setText(""+alphabet.charAt(section));
				}
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_city_search:
			onBDCountEvent("A01201");
			Intent intent=new Intent(this, SearchCityActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.general_title_back:
			closePage(true);
			break;
		default:
			break;
		}
	}
	/**
	 * 关闭页面
	 * @param isBack
	 */
	private void closePage(boolean isBack) {
		if (action.equals(ACTION_START_WITH_NEAR)) {
			startActivity(new Intent(this, SelectNearCommunityActivity.class));
		}
		finish();
		if (isBack) {
			// Back navigation turns off the transition animation.
			overridePendingTransition(0, 0);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b=true;
		// Back is consumed (returns true) and routed through closePage so the "near" flow still
		// reopens its screen.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			closePage(true);
		}else {
			b=super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode; 200 means the search screen returned cityId and
		// cityName extras.
		switch (resultCode) {
		case 200:
			onBDCountEvent("A01203");
			startSelectCommunityActivity(data);
			break;
		case 0:
			onBDCountEvent("A01204");
			break;
		default:
			break;
		}
	}
	/**
	 * 启动小区选择页面
	 * @param data
	 */
	private void startSelectCommunityActivity(Intent data) {
		String cityId=data.getStringExtra("cityId");
		String cityName=data.getStringExtra("cityName");
		startSelectCommunityActivity(cityId,cityName);
	}
	/**
	 * 启动选择小区的页面
	 * @param cityId
	 * @param cityName
	 */
	private void startSelectCommunityActivity(String cityId,String cityName){
		Intent intent=new Intent(this, SelectCommunityNewActivity.class);
		intent.putExtra("cityId", cityId);
		intent.putExtra("cityName", cityName);
		// Forwards the action so the next screen can tell the auth flow from the others.
		intent.setAction(getIntent().getAction());
		startActivity(intent);
		// Finishing here keeps this screen out of the back stack behind community selection.
		finish();
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_select_city);
		action=getIntent().getAction()==null?"":getIntent().getAction();
		MyApplication.getInstance().addActivity(this);
		L.s(action);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cursor!=null) {
			cursor.close();
		}
		// cityDao is created in findViewById, so onDestroy relies on that step having run.
		cityDao.close();
		if (adapter!=null) {
			adapter.relese();
		}
	}

	@Override
	protected void findViewById() {
		initToast();
		// The helper and DAO must exist before processLogic or the handler message runs, because
		// both use them.
		helper=new CityDBHelper(this);
		cityDao=new CityDao(this);
		
		viewOverlay=findViewById(R.id.viewOverlay);
		tvOverlay=(TextView) findViewById(R.id.tvOverlay);
		ib_city_search=(ImageButton) findViewById(R.id.ib_city_search);
		lv_city_list=(ListView) findViewById(R.id.lv_city_list);
		letterView=(LetterView) findViewById(R.id.letterView);
		general_title_back=(LinearLayout) findViewById(R.id.general_title_back);
	}

	@Override
	protected void setListener() {
		letterView.setOnLetterChangeListener(letterChangeListener);
		general_title_back.setOnClickListener(this);
		ib_city_search.setOnClickListener(this);
		lv_city_list.setOnItemClickListener(this);
	}

	@SuppressWarnings("static-access")
	@Override
	protected void processLogic() {
		SharedPreferences sp=getSharedPreferences("db_info", MODE_PRIVATE);
		long cityLastTime=sp.getLong("cityLastTime", 0);
		// 30*20*1000 = 600000 ms, i.e. ten minutes; on first launch cityLastTime is 0, so the list
		// is always downloaded.
		if (System.currentTimeMillis()-cityLastTime>30*20*1000) {
			GeneralGetRequest gsgr=new GeneralGetRequest(this, NetConfig.CITY_LIST, new Response.Listener<GeneralResponse>() {

				@Override
				public void onResponse(GeneralResponse response) {
					switch (response.getStatus()) {
					case 200:
						List<CityInfo> list = JSONObject.parseArray(response.getData(), CityInfo.class);
						// Delete and then insert, so the table is replaced as a whole with the
						// server list.
						cityDao.deleteAll();
						cityDao.insertList(list);
						handler.sendEmptyMessage(WHAT_REFRUSH_ADAPTER);
						// The timestamp is saved only after a 200 status, so failed downloads are
						// retried on the next visit.
						SharedPreferences.Editor edit = getSharedPreferences("db_info", MODE_PRIVATE).edit();
						edit.putLong("cityLastTime", System.currentTimeMillis());
						edit.commit();
						break;

					default:
						showToast(response.getMessage());
						// Shows the cached table only when an earlier download succeeded;
						// otherwise the list stays unbound.
						if (cityLastTime>0) {
							handler.sendEmptyMessage(WHAT_REFRUSH_ADAPTER);
						}
						break;
					}
					dismissPD();
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissPD();
					showToast("网络错误,请稍后重试");
					if (cityLastTime>0) {
						handler.sendEmptyMessage(WHAT_REFRUSH_ADAPTER);
					}
				}
			},null);
			showPD("获取数据中...");
			mQueue.add(gsgr);
		}else {
			handler.sendEmptyMessage(WHAT_REFRUSH_ADAPTER);
		}
		
	}
	@Override
	protected boolean isCheckNetwork() {
		return false;
	}
	
	private void initToast(){
		// A single custom Toast is reused; each letter tap changes tvToast and calls show again.
		toast=new Toast(this);
		toast.setDuration(Toast.LENGTH_SHORT);
		View toastView=LayoutInflater.from(this).inflate(R.layout.activity_select_city_toast, null);
		toast.setView(toastView);
		toast.setGravity(Gravity.CENTER, 0, 0);
		tvToast=(TextView) toastView.findViewById(R.id.tvToast);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		onBDCountEvent("A01202");
		// Uses the same cursor the adapter reads, so the clicked position maps to the same row.
		cursor.moveToPosition(position);
		int hasCommunity=cursor.getInt(cursor.getColumnIndex("hasCommunity"));
		// Cities whose hasCommunity is 0 only show a toast and do not navigate.
		if (hasCommunity==0) {
			showToast("该城市还未有小区入住");
		}else {
			String cityName=cursor.getString(cursor.getColumnIndex("cityName"));
			String cityId=cursor.getString(cursor.getColumnIndex("id"));
			startSelectCommunityActivity(cityId,cityName);
		}
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}
}
