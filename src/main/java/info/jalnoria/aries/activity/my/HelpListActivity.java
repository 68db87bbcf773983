/*
 * Lists help topics and opens their images. onCreate binds views, then initView creates the empty
 * dataList and imgUrlsList, wires HelpAdapter and the item click listener. After that, getdata
 * fetches the list behind a progress dialog. A response is used only when its "flg" is "1" and its
 * "helpList" text is non-empty; that text is parsed into HelpListBean objects appended to
 * dataList, which HelpAdapter shows as one title per row. Tapping a row opens
 * ShowOriginPicActivity with the row's url, split into several images when it contains commas.
 */
package info.jalnoria.aries.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.activity.showPicPop.ShowOriginPicActivity;
import info.jalnoria.aries.bean.my.HelpListBean;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * 使用帮助页
 */

public class HelpListActivity extends BaseActivity implements IConstants {
    /**
     * Robust hotfix hook. When PatchProxy reports isSupported, a patch has handled the method and
     * the original body returns early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.listview_help)
    ListView listView;
    @BindView(R.id.id_include_head_title)
    TextView tvTitle;

    private HelpListActivity mContext;
    private HelpAdapter adapter;
    private List<HelpListBean> dataList;
    /**
     * Reusable buffer for a tapped item's image URLs, cleared and refilled on each tap.
     */
    private ArrayList<String> imgUrlsList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1061, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_list);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        // Order matters: initView creates dataList and adapter, which the getdata response
        // callback writes to.
        getdata();
    }

    /**
     * 请求网络获取帮助列表
     */
    private void getdata() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1062, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (NetworkUtils.isAvailable(mContext)) {
            // The dialog is hidden in both onError and onResponse, so every completed request
            // dismisses it.
            showPDialog();
            OkHttpUtils.post()
                    .url("https://pay.example:8088/access/icon/getHelpList")
                    .build()
                    .execute(new StringCallback() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (PatchProxy.proxy(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 1065, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            KLog.e(e.getMessage());
                            // On failure the list stays as it was; only the message is logged.
                            hidePDialog();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (PatchProxy.proxy(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 1066, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            KLog.e(response);
                            hidePDialog();
                            // An empty body leaves the list untouched, and the adapter is not
                            // refreshed.
                            if (!TextUtils.isEmpty(response)) {
                                JSONObject jsonObject = JSON.parseObject(response);
                                String flg = jsonObject.getString("flg");
                                String helpList = jsonObject.getString("helpList");
                                // Example: {"flg":"1","helpList":[{...}]}. getString returns the
                                // array as JSON text, which is then parsed again into beans. Any
                                // other flg value, or a missing helpList, leaves the list
                                // unchanged.
                                if (TextUtils.equals("1", flg) && !TextUtils.isEmpty(helpList)) {
                                    List<HelpListBean> array = JSON.parseArray(helpList, HelpListBean.class);
                                    if (array != null && array.size() > 0) {
                                        dataList.addAll(array);
                                    }
                                    // Refreshes even when the parsed array was empty, as long as
                                    // flg was "1".
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
        } else {
            // When offline, no request is sent and no progress dialog is shown.
            showNetError(mContext);
        }
    }

    /**
     * 初始化UI和ListView的点击事件
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1063, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        imgUrlsList = new ArrayList<>();
        tvTitle.setText("使用帮助");
        dataList = new ArrayList<>();
        adapter = new HelpAdapter(dataList, mContext);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1067, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Clearing keeps URLs from an earlier tap from piling into this one. imgUrlsList
                // is created in initView, so it is not null here.
                if (imgUrlsList != null && imgUrlsList.size() > 0) {
                    imgUrlsList.clear();
                }
                String url = dataList.get(position).getUrl();
                // Example: "a.png,b.png" splits into ["a.png","b.png"] and opens at index 0, while
                // "a.png" uses the single-URL overload. String.split drops trailing empty parts,
                // so "a.png," yields just ["a.png"]. A null url would throw here.
                if (url.contains(",")) {
                    String[] split = url.split(",");
                    imgUrlsList.addAll(Arrays.asList(split));
                    ShowOriginPicActivity.navigateTo(mContext, imgUrlsList, 0);
                } else {
                    ShowOriginPicActivity.navigateTo(mContext, url);
                }
            }
        });
    }

    @OnClick(R.id.id_include_head_goback)
    public void onBack() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1064, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        finish();
    }

    /**
     * Declared static, so it holds no implicit reference to the activity, only the context it is
     * given.
     */
    private static class HelpAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<HelpListBean> datas;
        private Context context;
        private LayoutInflater mInflater;

        /**
         * Keeps the activity's list by reference, so appends made there appear after
         * notifyDataSetChanged without handing the data over again.
         */
        public HelpAdapter(List<HelpListBean> datas, Context context) {
            this.datas = datas;
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1068, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            return datas.size();
        }

        @Override
        public Object getItem(int i) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 1069, new Class[]{Integer.TYPE}, Object.class);
            if (result.isSupported) {
                return result.result;
            }
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the row position as the id; beans carry no id of their own here.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i), convertView, viewGroup}, this, changeQuickRedirect, false, 1070, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            if (result.isSupported) {
                return (View) result.result;
            }
            MyViewHolder holder = null;
            // View-holder recycling: a new row is inflated once and its TextView cached in the
            // tag, and recycled rows reuse that cached view instead of calling findViewById again.
            if (null == convertView) {
                holder = new MyViewHolder();
                // attachToRoot is false because the ListView adds the returned row itself;
                // viewGroup is passed only so the layout params resolve.
                convertView = mInflater.inflate(android.R.layout.simple_list_item_1, viewGroup, false);
                holder.tvTitle = (TextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            HelpListBean bean = datas.get(i);
            holder.tvTitle.setText(bean.getTitle());
            return convertView;
        }

        private static class MyViewHolder {
            TextView tvTitle;
        }
    }
}
