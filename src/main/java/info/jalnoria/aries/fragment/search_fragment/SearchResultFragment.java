/*
 * Searches communities by a text key and shows the matches in a list, opening
 * AddLocationVillageActivity for the row the user taps. getInstance packs the key, city id and
 * province id into the arguments. onCreateView binds the views, then processLogic reads those
 * arguments back, attaches an adapter over mDataList and posts one of two search requests. The
 * response callbacks append the returned "communityList" to mDataList and switch the loading
 * layout's status, and onDestroyView clears the list and drops the adapter so late responses are
 * ignored. Every method first asks the Robust PatchProxy whether a patch redirect is installed
 * and, if so, forwards the call to it instead of running its own body.
 */
package info.jalnoria.aries.fragment.search_fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.yilife.AddLocationVillageActivity;
import info.jalnoria.aries.adapter.search.ResultListAdapter;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import okhttp3.Call;

public class SearchResultFragment extends BaseFragment implements IConstants {
    /**
     * Robust patch hook shared by every method's PatchProxy check; while it holds no redirect,
     * each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.loadingLayout)
    LoadingLayout mLoading;
    @BindView(R.id.result_lv)
    ListView mListView;
    private FragmentActivity act;
    /**
     * Backing data for the list; the click handler indexes it by row position, and both search
     * callbacks append to it.
     */
    private JSONArray mDataList = new JSONArray();
    private ResultListAdapter mAdapter;
    /**
     * Search text read from the arguments in processLogic; it goes into the request body and to
     * the adapter.
     */
    String key;
    private int cityId;
    private int provinceId;

    /**
     * Returns a new fragment whose arguments carry the three search inputs under the same keys
     * processLogic reads, so these key names must stay in step.
     */
    public static final SearchResultFragment getInstance(String key, int cityId, int provinceId) {
        if (PatchProxy.isSupport(new Object[]{key, cityId, provinceId}, null, changeQuickRedirect, true, 3388, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, SearchResultFragment.class)) {
            return (SearchResultFragment) PatchProxy.accessDispatch(new Object[]{key, cityId, provinceId}, null, changeQuickRedirect, true, 3388, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, SearchResultFragment.class);
        } else {
            SearchResultFragment fragment = new SearchResultFragment();
            Bundle bundle = new Bundle(1);
            bundle.putString("key", key);
            bundle.putInt("cityId", cityId);
            bundle.putInt("provinceId", provinceId);
            fragment.setArguments(bundle);
            return fragment;
        }

    }


    /**
     * Only defers to the superclass; arguments are read later, in processLogic.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3389, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3389, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3390, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3390, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            View view = inflater.inflate(R.layout.fragment_search_result, container, false);
            // Views must be bound before processLogic runs, because it touches mLoading and
            // mListView.
            ButterKnife.bind(this, view);
            // Starts loading before the click listener is set; the listener only reads mDataList
            // when a row is tapped, so this order is harmless.
            processLogic();
            initListen();
            return view;
        }

    }

    /**
     * Wires row taps to open the community detail screen.
     */
    private void initListen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3391, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 3391, new Class[0], Void.TYPE);
        } else {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3398, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatchVoid(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3398, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    } else {
                        // Uses the tapped position directly as an index into mDataList, so rows
                        // must appear in the same order as the array entries.
                        JSONObject jo = mDataList.getJSONObject(position);
                        String communityId = jo.getString("communityId");
                        KLog.e("communityId " + communityId);
                        String communityName = jo.getString("communityName");
                        String provinceName = jo.getString("provinceName");
                        String cityName = jo.getString("cityName");

                        // Uses the activity saved in onAttach as the launching context; the four
                        // string fields of the tapped entry are passed as extras under the same
                        // names.
                        Intent intent = new Intent(act, AddLocationVillageActivity.class);
                        intent.setFlags(2);
                        intent.putExtra("communityId", communityId);
                        intent.putExtra("communityName", communityName);
                        intent.putExtra("provinceName", provinceName);
                        intent.putExtra("cityName", cityName);
                        act.startActivity(intent);

                    }

                }
            });
        }

    }

    /**
     * Runs before onCreateView, so act is set before processLogic and the request methods use it.
     */
    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3392, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, this, changeQuickRedirect, false, 3392, new Class[]{Context.class}, Void.TYPE);
        } else {
            super.onAttach(context);
            act = getActivity();
        }

    }

    /**
     * Reads the search inputs, prepares the list and starts one request, setting the loading
     * status by case: 2 when there are no arguments, 3 when the network is unavailable, otherwise
     * 4 from initListView until a callback replaces it.
     */
    public void processLogic() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3393, new Class[0], Void.TYPE)) {
            if (getArguments() != null) {
                key = getArguments().getString("key");
                // Missing ids default to 0, which the branch below treats as "not given".
                cityId = getArguments().getInt("cityId", 0);
                provinceId = getArguments().getInt("provinceId", 0);

                initListView();
                if (NetworkUtils.isAvailable(act)) {
                    // Only a city without a province goes to the city endpoint; for example cityId
                    // 12 with provinceId 0 searches by city, while cityId 12 with provinceId 5, or
                    // both ids 0, searches by province.
                    if (provinceId == 0 && cityId != 0) {
                        getNetDataWithC();
                    } else {
                        getNetDataWithP();
                    }
                } else {
                    mLoading.setStatus(3);
                }
            } else {
                mLoading.setStatus(2);
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 3393, new Class[0], Void.TYPE);
        }

    }

    /**
     * Shows status 4 and attaches an adapter built over the same mDataList reference that the
     * callbacks later fill.
     */
    private void initListView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3394, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 3394, new Class[0], Void.TYPE);
        } else {
            mLoading.setStatus(4);
            mAdapter = new ResultListAdapter(mDataList, act, key);
            mListView.setAdapter(mAdapter);
        }

    }

    /**
     * Posts a fuzzy community search scoped to cityId; the result handling matches getNetDataWithP
     * exactly.
     */
    private void getNetDataWithC() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3395, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 3395, new Class[0], Void.TYPE);
        } else {
            // Builds the JSON body by hand but encodes key through fastjson so quotes and
            // backslashes in it are escaped; for example cityId 7 and key park give
            // {"cityId":7,"content":"park"}.
            String param = "{\"cityId\":" + cityId + ",\"content\":" + JSON.toJSONString(key) + "}";
            // The token saved under "token" through SPUtils is sent with the request as a second
            // form parameter.
            String token = (String) SPUtils.get(act, "token", "");
            OkHttpUtils.post()
                    .url("https://203.0.113.10/viewlife/user/fuzzyGetCommunityByCityIdAction.action")
                    .addParams("param", param)
                    .addParams("token", token)
                    .build()
                    .execute(new StringCallback() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (PatchProxy.isSupport(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 3399, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatchVoid(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 3399, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE);
                            } else {
                                // Any request failure logs the message and shows status 2, the
                                // same status used for an unreadable response.
                                KLog.e(e.getMessage());
                                mLoading.setStatus(2);
                            }

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (PatchProxy.isSupport(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 3400, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatchVoid(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 3400, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
                            } else {
                                KLog.e(response);
                                // mAdapter is nulled in onDestroyView, so this drops responses
                                // that arrive after the view is gone instead of touching destroyed
                                // views.
                                if (mAdapter == null) {
                                    return;
                                }
                                // Only parses a non-empty body that BaseFragment.isGoodJson
                                // accepts; anything else ends in status 2.
                                if (!TextUtils.isEmpty(response) && BaseFragment.isGoodJson(response)) {
                                    JSONObject jo = JSON.parseObject(response);
                                    JSONArray ja = jo.getJSONArray("communityList");
                                    // A missing or empty "communityList" shows status 1, while at
                                    // least one entry is appended and shows status 0.
                                    if (ja != null && ja.size() > 0) {
                                        // Appends rather than replaces, so the list only holds
                                        // this search's results because mDataList starts empty and
                                        // is cleared in onDestroyView.
                                        mDataList.addAll(ja);
                                        mAdapter.notifyDataSetChanged();
                                        mLoading.setStatus(0);
                                    } else {
                                        mLoading.setStatus(1);

                                    }

                                } else {
                                    mLoading.setStatus(2);

                                }

                            }

                        }
                    });

        }

    }

    /**
     * Same as getNetDataWithC, but scoped by provinceId and posted to the province-wide search
     * action.
     */
    private void getNetDataWithP() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3396, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 3396, new Class[0], Void.TYPE);
        } else {
            // The body carries provinceId in place of cityId; for example provinceId 3 and key
            // park give {"provinceId":3,"content":"park"}.
            String param = "{\"provinceId\":" + provinceId + ",\"content\":" + JSON.toJSONString(key) + "}";
            String token = (String) SPUtils.get(act, "token", "");
            OkHttpUtils.post()
                    .url("https://203.0.113.10/viewlife/user/fuzzyGetCommunityAction.action")
                    .addParams("param", param)
                    .addParams("token", token)
                    .build()
                    .execute(new StringCallback() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (PatchProxy.isSupport(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 3401, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatchVoid(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 3401, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE);
                            } else {
                                KLog.e(e.getMessage());
                                mLoading.setStatus(2);
                            }

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (PatchProxy.isSupport(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 3402, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatchVoid(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 3402, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
                            } else {
                                KLog.e(response);
                                // Same guard as in the city search: a response that arrives after
                                // onDestroyView finds mAdapter null and is ignored.
                                if (mAdapter == null) {
                                    return;
                                }
                                if (!TextUtils.isEmpty(response) && BaseFragment.isGoodJson(response)) {
                                    JSONObject jo = JSON.parseObject(response);
                                    JSONArray ja = jo.getJSONArray("communityList");
                                    if (ja != null && ja.size() > 0) {
                                        mDataList.addAll(ja);
                                        mAdapter.notifyDataSetChanged();
                                        mLoading.setStatus(0);
                                    } else {
                                        mLoading.setStatus(1);

                                    }

                                } else {
                                    mLoading.setStatus(2);

                                }

                            }

                        }
                    });
        }

    }

    /**
     * Ends the view's use of the results so a recreated view starts with an empty list.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3397, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 3397, new Class[0], Void.TYPE);
        } else {
            super.onDestroyView();
            // Empties the shared array so a later processLogic call does not add to the old
            // results.
            mDataList.clear();
            // Setting this to null is what makes both response callbacks return early from now on.
            mAdapter = null;
        }

    }

    /**
     * Returns the layout that onCreateView inflates.
     */
    @Override
    public int getContentViewId() {
        return R.layout.fragment_search_result;
    }
}
