/*
 * Shows a community's list of common phone numbers and opens the dialer for a tapped entry.
 * Numbers are read from a local table through the DAO unless that table is empty or older than 24
 * hours, in which case they are fetched over Volley, written back to the table and stamped with
 * the current time. Both the first load and the pull-to-refresh path end by posting a handler
 * message that reloads the field the adapter reads from the table. The adapter and DAO are created
 * in findViewById, so it must run before setListener and processLogic use them.
 */
package info.jalnoria.aries.ui.lazyhelp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zsq.zsqpulltorefresh.PullToRefreshBase;
import com.zsq.zsqpulltorefresh.PullToRefreshListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.CommonTelInfo;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.dao.CommonTelDao;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.utils.SPField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@UseVolley
public class CommonTelActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    private LinearLayout ll_page_title_back;
    private PullToRefreshListView ptrl_common_tel;
    private TelAdapter telAdapter;
    /**
     * Backing list for the adapter; it is replaced by a fresh list from the DAO on each reload
     * rather than filled in place, which works because every adapter method reads this field at
     * call time.
     */
    private List<CommonTelInfo> telList = new ArrayList<CommonTelInfo>();
    protected static final int WHAT_REFRUSH_LIST = 1;
    private static final int WHAT_REFRUSH_LISTVIEW = 0;

    /**
     * The handler is built while the activity is constructed, so its messages run on the thread
     * that created the activity. A reload message replaces telList from the table before notifying
     * the adapter, so the list always mirrors the table.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_REFRUSH_LISTVIEW:
                    dismissPD();
                    telAdapter.notifyDataSetChanged();
                    break;
                case WHAT_REFRUSH_LIST:
                    dismissPD();
                    telList = ctd.getInfo(0);
                    telAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * Opened in findViewById and closed in onDestroy.
     */
    private CommonTelDao ctd;


    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_lazy_common_tel);
    }

    @Override
    protected void findViewById() {
        ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
        ptrl_common_tel = (PullToRefreshListView) findViewById(R.id.ptrl_common_tel);
        telAdapter = new TelAdapter();
        ctd = new CommonTelDao(this);
    }

    @Override
    protected void setListener() {
        ll_page_title_back.setOnClickListener(this);
        ptrl_common_tel.setAdapter(telAdapter);
        ptrl_common_tel.setOnItemClickListener(this);
        ptrl_common_tel.setOnRefreshListener(this);
    }

    @Override
    protected void processLogic() {
        showPD("");
        //本地数据库有数据&&系统时间戳与上次存入时间戳之间的差值小于24小时,就从本地数据库拿数据
        if (ctd.getSize() > 0 && System.currentTimeMillis() - SPField.DataInfo.getCommonTelLastUpdateTime(this) < 24 * 60 * 60 * 1000) {
            handler.sendEmptyMessage(WHAT_REFRUSH_LIST);
        } else {//反之,去网上拿数据,并存入本地数据库
            HashMap<String, String> params = new HashMap<String, String>();
            // Prepending an empty string turns the community id into the string value the request
            // parameters need.
            params.put("community_id",
                    "" + SPField.UserInfoSP.getCommunityInfo(mContext).getCommunityId());
            final GeneralGetRequest gsgr = new GeneralGetRequest(this, NetConfig.COMMUNITY_PHONES,
                    new Response.Listener<GeneralResponse>() {
                        @Override
                        public void onResponse(GeneralResponse response) {
                            switch (response.getStatus()) {
                                case 200:
                                    // The response data is a JSON object whose "list" field holds
                                    // the array of entries, parsed here into model objects.
                                    String list2 = JSONObject.parseObject(response.getData())
                                            .getString("list");
                                    List<CommonTelInfo> list2_modle = JSONObject
                                            .parseArray(list2, CommonTelInfo.class);
                                    // An empty list leaves the old rows and the old timestamp
                                    // untouched, so any previously cached numbers stay visible and
                                    // the next launch tries the network again.
                                    if (list2_modle.size() == 0) {
                                        showToast("物业太懒了,还没有上传信息哦~");
                                        break;
                                    }
                                    // Old rows are cleared before the insert so entries removed on
                                    // the server disappear locally. The timestamp is written only
                                    // after the insert, so a failed or empty fetch never extends
                                    // the 24-hour window.
                                    ctd.deleteAll();
                                    ctd.insertList(list2_modle);
                                    SPField.DataInfo.setCommonTelLastUpdateTime(mContext, System.currentTimeMillis());
                                    handler.sendEmptyMessage(WHAT_REFRUSH_LIST);
                                    break;
                                default:
                                    showToast("物业太懒了,还没有上传信息哦~");
                                    break;
                            }
                            // Runs after either branch of the switch, so the progress dialog
                            // closes even when no reload message is sent.
                            dismissPD();
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissPD();
                    showToast("网络错误,请稍后重试");
                }
            }, params);
            mQueue.add(gsgr);
        }
    }

    @Override
    protected boolean isCheckNetwork() {
        // Returns false to the base class for this screen.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed after super.onDestroy so the DAO stays open for the whole base-class teardown.
        ctd.close();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onBDCountEvent("A00402");
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        startActivity(new Intent(
                Intent.ACTION_DIAL,
                Uri.parse("tel:" + telList.get(position - 1).getTelNum())));
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        onBDCountEvent("A00401");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("community_id",
                "" + SPField.UserInfoSP.getCommunityInfo(mContext).getCommunityId());
        final GeneralGetRequest gsgr = new GeneralGetRequest(this, NetConfig.COMMUNITY_PHONES,
                new Response.Listener<GeneralResponse>() {
                    @Override
                    public void onResponse(GeneralResponse response) {
                        switch (response.getStatus()) {
                            case 200:
                                String list2 = JSONObject.parseObject(response.getData())
                                        .getString("list");
                                List<CommonTelInfo> list2_modle = JSONObject
                                        .parseArray(list2, CommonTelInfo.class);
                                if (list2_modle.size() == 0) {
                                    showToast("物业太懒了,还没有上传信息哦~");
                                    break;
                                }
                                ctd.deleteAll();
                                ctd.insertList(list2_modle);
                                SPField.DataInfo.setCommonTelLastUpdateTime(mContext, System.currentTimeMillis());
                                handler.sendEmptyMessage(WHAT_REFRUSH_LIST);
                                break;
                            default:
                                showToast("物业太懒了,还没有上传信息哦~");
                                break;
                        }
                        // onRefreshComplete is called on both the success and error paths so the
                        // pull indicator always stops.
                        ptrl_common_tel.onRefreshComplete();
                        dismissPD();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissPD();
                ptrl_common_tel.onRefreshComplete();
                showToast("网络错误,请稍后重试");
            }
        }, params);
        mQueue.add(gsgr);
    }


    private class TelAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return telList.size();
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
            LinearLayout view;
            ViewHolder holder;
            CommonTelInfo info = telList.get(position);
            // A recycled row is reused only if it is a LinearLayout; otherwise a new row is
            // inflated and its three text views are looked up once and stored in the tag.
            if ((convertView == null) || !(convertView instanceof LinearLayout)) {
                view = (LinearLayout) LayoutInflater.from(mContext).inflate(
                        R.layout.community_tel_num_item, null);

                holder = new ViewHolder();
                holder.tv_common_tel_name = (TextView) view.findViewById(R.id.tv_common_tel_name);
                holder.tv_common_tel_annotation = (TextView) view
                        .findViewById(R.id.tv_common_tel_annotation);
                holder.tv_common_tel_num = (TextView) view.findViewById(R.id.tv_common_tel_num);

                view.setTag(holder);
            } else {
                view = (LinearLayout) convertView;
                // The holder saved in the tag avoids repeated view lookups when rows scroll back
                // into view.
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_common_tel_name.setText(info.getName());
            holder.tv_common_tel_annotation.setText(info.getAnnotation());
            holder.tv_common_tel_num.setText(info.getTelNum());
            return view;
        }

        class ViewHolder {
            TextView tv_common_tel_name;
            TextView tv_common_tel_annotation;
            TextView tv_common_tel_num;
        }

    }
}
