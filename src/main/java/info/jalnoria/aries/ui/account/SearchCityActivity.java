/*
 * Lets the user type a city query, looks it up in the local city database on every edit, and lists
 * the matching city names; tapping one returns its id and name to the caller. The search field's
 * watcher feeds search(), which replaces the shared result list and rebuilds the adapter from it
 * in the same order, so onItemClick can index result by list position. The CityDao opened in
 * findViewById stays open for the screen's life and is closed in onDestroy.
 */
package info.jalnoria.aries.ui.account;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.CityInfo;
import info.jalnoria.aries.dao.CityDao;
import info.jalnoria.aries.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索城市：按城市名、拼音、区号匹配本地城市库，选中后把 cityId、cityName 返回(resultCode 200)
 */
public class SearchCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Result code sent with the chosen city; the title-bar back button reports RESULT_CANCELED
	 * instead.
	 */
	public static final int RESULT_SELECTED = 200;

	private LinearLayout ll_page_title_back;
	private TextView tv_page_title;
	private EditText et_search_city;
	private TextView tv_search_city_empty;
	private ListView lv_search_city;
	private CityDao cityDao;
	/**
	 * Rows behind the visible list; replaced by each search and read by onItemClick, so its order
	 * must match the adapter's.
	 */
	private List<CityInfo> result = new ArrayList<>();

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_page_title_back) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_search_city);
	}

	@Override
	protected void findViewById() {
		ll_page_title_back = findViewById(R.id.ll_page_title_back);
		tv_page_title = findViewById(R.id.tv_page_title);
		et_search_city = findViewById(R.id.et_search_city);
		tv_search_city_empty = findViewById(R.id.tv_search_city_empty);
		lv_search_city = findViewById(R.id.lv_search_city);
		cityDao = new CityDao(this);
	}

	@Override
	protected void processLogic() {
		tv_page_title.setText("搜索城市");
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		lv_search_city.setOnItemClickListener(this);
		et_search_city.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, so each keystroke queries the database; trimming means a
				// query of only spaces behaves as an empty one.
				search(s.toString().trim());
			}
		});
	}

	private void search(String word) {
		result = cityDao.searchInfo(word);
		List<String> names = new ArrayList<>();
		for (CityInfo info : result) {
			names.add(info.getCityName());
		}
		lv_search_city.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
		// The empty-result notice shows only when nothing matched a non-blank query; for a blank
		// query it stays hidden whatever the DAO returned.
		tv_search_city_empty.setVisibility(names.isEmpty() && word.length() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// cityId is sent as a string, so the receiver must read it with getStringExtra.
		data.putExtra("cityId", String.valueOf(result.get(position).getCityId()));
		data.putExtra("cityName", result.get(position).getCityName());
		setResult(RESULT_SELECTED, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cityDao.close();
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}
}
