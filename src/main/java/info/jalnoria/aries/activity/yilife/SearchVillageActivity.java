/*
 * Searches residential communities by name, swapping one container between a history fragment and
 * a result fragment. The search button, the keyboard search action and a tapped history entry all
 * end in onSearch. onSearch records the query, hides the keyboard and picks a scope: the city id
 * passed in or, when none was chosen, a province id looked up from the city name. Clearing the
 * input brings the history back.
 */
package info.jalnoria.aries.activity.yilife;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.fragment.search_fragment.SearchHistory;
import info.jalnoria.aries.fragment.search_fragment.SearchHistoryFragment;
import info.jalnoria.aries.fragment.search_fragment.SearchResultFragment;
import info.jalnoria.aries.interf.SearchWords;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import okhttp3.Call;

/**
 * 搜索小区：未输入时显示搜索历史，搜索后显示结果（按城市，未选城市时按省份）
 */
public class SearchVillageActivity extends BaseActivity implements SearchWords, IConstants {

    private SearchVillageActivity act;
    private EditText mSearchEt;
    private String cityName;
    private int cityId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_village);
        act = this;
        cityName = getIntent().getStringExtra("cityName");
        // 0, the default when the extra is missing, means no city was chosen and sends onSearch
        // down the province lookup.
        cityId = getIntent().getIntExtra("cityId", 0);
        mSearchEt = findViewById(R.id.search_village_et);
        initListen();
        showHistory();
    }

    private void initListen() {
        findViewById(R.id.search_village_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.search_village_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed first, so spaces alone count as an empty query.
                onSearch(mSearchEt.getText().toString().trim());
            }
        });
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearch(mSearchEt.getText().toString().trim());
                    // Returning true consumes the search action; any other action is passed on.
                    return true;
                }
                return false;
            }
        });
        //清空输入后回到搜索历史
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied field triggers this, so typing or onSearch filling the field
                // leaves the current fragment in place.
                if (s.length() == 0) {
                    showHistory();
                }
            }
        });
    }

    private void showHistory() {
        SearchHistoryFragment historyFragment = SearchHistoryFragment.newInstance(act);
        // Registers this activity as the SearchWords target, so a tapped history entry calls
        // onSearch.
        historyFragment.searchWords(this);
        showFragment(historyFragment);
    }

    /**
     * replace drops the previous fragment. commitAllowingStateLoss lets the network callback
     * commit even after the activity state has been saved.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.search_village_container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * 搜索：输入框确认或点击搜索历史
     */
    @Override
    public void onSearch(String query) {
        if (TextUtils.isEmpty(query)) {
            showIncompleteAlertDialog(act, "请输入小区名称");
            return;
        }
        // A query from history is copied into the field with the cursor at its end; the text is
        // non-empty, so the watcher does not reopen history.
        if (!query.equals(mSearchEt.getText().toString().trim())) {
            mSearchEt.setText(query);
            mSearchEt.setSelection(query.length());
        }
        // The query is saved before the scope is chosen, so a search that then hits the offline
        // branch is still kept in history.
        SearchHistory.getInstance(act).addSearchString(query);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);
        // With a chosen city the result fragment gets the city id directly and no network check is
        // made here.
        if (cityId != 0) {
            showFragment(SearchResultFragment.getInstance(query, cityId, 0));
        } else if (NetworkUtils.isAvailable(act)) {
            searchWithProvince(query);
        } else {
            showNetError(act);
        }
    }

    /**
     * 未从城市列表选择城市时，按城市名（或省名）查出省份再搜索
     */
    private void searchWithProvince(final String query) {
        // JSON.toJSONString quotes and escapes the name. A null cityName becomes the text null,
        // giving {"content":"null"}.
        String param = "{\"content\":" + JSON.toJSONString(String.valueOf(cityName)) + "}";
        String token = (String) SPUtils.get(act, "token", "");
        OkHttpUtils.post().url(FUZZY_GET_PROVINCE_ID)
                .addParams("param", param)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On error only a toast appears and the current fragment stays.
                        KLog.e(e.getMessage());
                        showErrorToast(act, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(response);
                        // Skips the fragment commit when the screen is already closing.
                        if (act.isFinishing()) {
                            return;
                        }
                        // An empty or malformed reply falls back to province 0, so results still
                        // open with neither city nor province set.
                        int provinceId = 0;
                        if (!TextUtils.isEmpty(response) && isGoodJson(response)) {
                            provinceId = JSON.parseObject(response).getIntValue("provinceId");
                        }
                        showFragment(SearchResultFragment.getInstance(query, 0, provinceId));
                    }
                });
    }
}
