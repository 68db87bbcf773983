/*
 * Shows the user's voucher history as a list grouped by creation time, with a date header pinned
 * at the top while scrolling. processLogic sends a GET request with type=voucher; on a 200 status,
 * the response's list replaces the lists field, which the inner adapter reads directly for its
 * count, items and headers. The adapter draws an inline date header above an item only when its
 * create_time differs from the previous item's. As the list's scroll listener, it also passes the
 * first visible position to the pinned header, which is pushed up when the next item starts a new
 * date. The search button opens the search screen only after records have loaded.
 */
package info.jalnoria.aries.ui.Voucher;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.VoucherHistoryRecordInfo;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.ui.recyclerview_stickyheaders.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 券-历史记录-主界面
 */
@UseVolley
public class VoucherHistoryRecordActivity extends BaseActivity {

    private PinnedHeaderListView voucher_history_record_list;
    private LinearLayout ll_page_title_back;
    private LinearLayout ll_search_voucher;
    private LinearLayout no_record_ll;

    private VoucherHistoryRecordAdapter vhra;
    /**
     * Starts empty, so before the request succeeds the adapter reports zero rows and the search
     * button shows only a toast. onResponse replaces this reference rather than filling it; the
     * adapter still sees the new list because it reads the field on every call.
     */
    private List<VoucherHistoryRecordInfo> lists = new ArrayList<VoucherHistoryRecordInfo>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_page_title_back:
                finish();
                break;
            case R.id.ll_search_voucher:
                // Guards the search screen. Before a successful response, or when the server
                // returned an empty list, only a toast is shown.
                if(lists.size()>0) {
                    Intent intent = new Intent(mContext, VoucherSearchActivity.class);
                    startActivity(intent);
                }else{
                    showToast("您还没有任何记录哦");
                }
                break;
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_voucher_history_record);
    }

    @Override
    protected void findViewById() {
        voucher_history_record_list = (PinnedHeaderListView) findViewById(R.id.voucher_history_record_list);
        // 加载HeaderView（与普通的ListView一样）
        View HeaderView = getLayoutInflater().inflate(R
                .layout.view_voucher_history_record_list_header_item, voucher_history_record_list, false);
        // 设置HeaderView
        voucher_history_record_list.setPinnedHeader(HeaderView);
        ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
        ll_search_voucher = (LinearLayout) findViewById(R.id.ll_search_voucher);
        no_record_ll = (LinearLayout)findViewById(R.id.no_record_ll);
        // The adapter is created here, so setListener, which uses it and the views found above,
        // must run after this method.
        vhra = new VoucherHistoryRecordAdapter();
    }

    @Override
    protected void setListener() {
        ll_page_title_back.setOnClickListener(this);
        ll_search_voucher.setOnClickListener(this);
        voucher_history_record_list.setAdapter(vhra);
        // The adapter is also the scroll listener, so each scroll can update the pinned header.
        voucher_history_record_list.setOnScrollListener(vhra);
    }

    @Override
    protected void processLogic() {
        Map<String,String> key = new HashMap<>();
        // type=voucher is the only entry in the parameter map, which is passed as the request's
        // last constructor argument.
        key.put("type","voucher");
        GeneralGetRequest ggr = new GeneralGetRequest(mContext,NetConfig.VOUCHER_HISTORY,new Response.Listener<GeneralResponse>() {

            @Override
            public void onResponse(GeneralResponse response) {
                    // Only status 200 is handled; any other status leaves the list and the
                    // empty-state view unchanged.
                    switch (response.getStatus()){
                        case 200:
                            JSONObject jsonObject = JSONObject.parseObject(response.getData());
                            String list = jsonObject.getString("list");
                            lists = JSONObject.parseArray(list, VoucherHistoryRecordInfo.class);
                            // The empty state follows the server's count field, not the size of
                            // the parsed list. With count 0 the no-record layout is shown and the
                            // adapter is not notified. With count 3 the layout is hidden and
                            // notifyDataSetChanged makes the list re-read lists.
                            if (jsonObject.getInteger("count")<=0){
                                no_record_ll.setVisibility(View.VISIBLE);
                            }else {

                            no_record_ll.setVisibility(View.GONE);
                            vhra.notifyDataSetChanged();
                            }
                            break;
                    }
            }
        },new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismisses the progress dialog through the base class, then shows a network-error
                // toast.
                dismissPD();
                showToast("网络错误,请稍后重试");
            }
        },key);
        mQueue.add(ggr);
    }

    @Override
    protected boolean isCheckNetwork() {
        return false;
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    /**
     * Reads the enclosing activity's lists field directly and serves three roles for the
     * PinnedHeaderListView: row adapter, scroll listener and pinned-header adapter.
     */
    class VoucherHistoryRecordAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null past the end of the list. isMove relies on this: at the last row,
            // position + 1 yields null, which counts as no date change.
            return (lists != null && position < getCount()) ? lists.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows keep their ViewHolder in the view tag, so the child lookups run only
            // once per inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R
                        .layout.view_voucher_history_record_list_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            VoucherHistoryRecordInfo info = (VoucherHistoryRecordInfo) getItem(position);
            holder.vouchername.setText(info.getName());

            // LinkMovementMethod lets links inside the HTML lines respond to taps.
            holder.textline1.setMovementMethod(LinkMovementMethod.getInstance());
            holder.textline2.setMovementMethod(LinkMovementMethod.getInstance());
            holder.textline3.setMovementMethod(LinkMovementMethod.getInstance());

            holder.textline1.setText(Html.fromHtml(info.getLine1()));
            holder.textline2.setText(Html.fromHtml(info.getLine2()));
            holder.textline3.setText(Html.fromHtml(info.getLine3()));

            // Each visibility below is set in both branches because a recycled row may still carry
            // the state of the item it showed before. The third line is hidden when its text is
            // empty.
            if (info.getLine3().equals("")) {
                holder.textline3.setVisibility(View.GONE);
            } else {
                holder.textline3.setVisibility(View.VISIBLE);
            }

            // isAck controls the voucher_use button and isUsed controls the voucher_consumption
            // button; the two flags are independent, so both buttons can appear together.
            if (info.isAck()) {
                holder.voucheruse.setVisibility(View.VISIBLE);
            } else {
                holder.voucheruse.setVisibility(View.GONE);
            }
            if (info.isUsed()) {
                holder.voucherconsumption.setVisibility(View.VISIBLE);
            } else {
                holder.voucherconsumption.setVisibility(View.GONE);
            }

            // Rows that start a new date show their own inline header. For example, with
            // create_time values A, A, B, headers appear at positions 0 and 2.
            if (needTitle(position)) {
                holder.headerdate.setText(info.getCreate_time());
                holder.headerdate.setVisibility(View.VISIBLE);
                holder.herder_ll.setVisibility(View.VISIBLE);
            } else {
                holder.herder_ll.setVisibility(View.GONE);
                holder.headerdate.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Position 0 always gets a header. A later row gets one only when it and the row above
         * both exist, both have non-null create_time values, and those values differ. A null item
         * or null time suppresses the header.
         */
        private boolean needTitle(int position) {
            boolean result = true;
            if (position == 0) {
                result = true;
            } else if (position < 0) {
                result = false;
            } else { // 将当前item对应的实体作为标题的实体
                VoucherHistoryRecordInfo currentEntity = (VoucherHistoryRecordInfo) getItem(position);
                VoucherHistoryRecordInfo previousEntity = (VoucherHistoryRecordInfo) getItem(position - 1);

                if (currentEntity == null || previousEntity == null) {
                    result = false;
                } else {

                    String currentTitle = currentEntity.getCreate_time();
                    String previousTitle = previousEntity.getCreate_time();

                    if (previousTitle == null || currentTitle == null) {
                        result = false;
                    } else {
                        if (currentTitle.equals(previousTitle)) {
                            result = false;
                        } else {
                            result = true;
                        }

                    }

                }
            }
            return result;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Passes the first visible position to the list's controlPinnedHeader on every scroll.
            if (view instanceof PinnedHeaderListView) {
                ((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
            }
        }

        // 处理Header：0 隐藏，1 显示，2 被推上去
        @Override
        public int getPinnedHeaderState(int position) {
            // An empty list or a negative position hides the pinned header.
            if (getCount() == 0 || position < 0) {
                return 0;
            }

            // Returns 2 when the first visible row is the last of its date, so the next row's
            // header can push the pinned one up; otherwise returns 1. The final row has no next
            // item, so isMove gives false and the state is 1.
            return isMove(position) ? 2 : 1;
        }

        @Override
        public void configurePinnedHeader(View headerView, int position, int alpaha) {
            // The pinned header shows the date of the row at position. An empty or null
            // create_time leaves whatever text the header already had.
            VoucherHistoryRecordInfo itemEntity = (VoucherHistoryRecordInfo) getItem(position);
            String headerValue = itemEntity.getCreate_time();
            if (!TextUtils.isEmpty(headerValue)) {
                TextView headerTextView = (TextView) headerView.findViewById(R.id.header_date);
                headerTextView.setText(headerValue);
            }
        }

        /**
         * True only when the row after position exists and both create_time values are non-null
         * and differ. For example, times A, B give true at position 0, while A, A give false.
         */
        private boolean isMove(int position) {
            boolean result = false;
            VoucherHistoryRecordInfo currentEntity = (VoucherHistoryRecordInfo) getItem(position);
            VoucherHistoryRecordInfo nextEntity = (VoucherHistoryRecordInfo) getItem(position + 1);

            if (currentEntity == null || nextEntity == null) {
                result = false;
            } else {
                String currentTitle = currentEntity.getCreate_time();
                String nextTitle = nextEntity.getCreate_time();
                if (currentTitle == null || nextTitle == null) {
                    result = false;
                } else {
                    if (!currentTitle.equals(nextTitle)) {
                        result = true;
                    }
                }
            }
            return result;
        }

        /**
         * Caches the row's child views, looked up once when the row is inflated and reused on
         * every later getView for that row.
         */
        public class ViewHolder {
            public final View root;
            public final TextView headerdate;
            public final TextView vouchername;
            public final Button voucheruse;
            public final Button voucherconsumption;
            public final LinearLayout myredpaperhistoryrecord;
            public final TextView textline1;
            public final TextView textline2;
            public final TextView textline3;
            public final RelativeLayout cashvoucher;
            public final LinearLayout herder_ll;
            public final View cut_apart_line;

            public ViewHolder(View root) {
                headerdate = (TextView) root.findViewById(R.id.header_date);
                vouchername = (TextView) root.findViewById(R.id.voucher_name);
                voucheruse = (Button) root.findViewById(R.id.voucher_use);
                voucherconsumption = (Button) root.findViewById(R.id.voucher_consumption);
                myredpaperhistoryrecord = (LinearLayout) root.findViewById(R.id.my_red_paper_history_record);
                textline1 = (TextView) root.findViewById(R.id.text_line_1);
                textline2 = (TextView) root.findViewById(R.id.text_line_2);
                textline3 = (TextView) root.findViewById(R.id.text_line_3);
                cashvoucher = (RelativeLayout) root.findViewById(R.id.cash_voucher);
                herder_ll = (LinearLayout) root.findViewById(R.id.herder_ll);
                cut_apart_line = root.findViewById(R.id.cut_apart_line);
                this.root = root;
            }
        }
    }
}
