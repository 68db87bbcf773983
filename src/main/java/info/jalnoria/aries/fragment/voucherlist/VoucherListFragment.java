/*
 * Shows a pull-to-refresh list of vouchers of one kind, fetched from the server and drawn as cards
 * with "use" and "give" buttons. The kind comes from the "parameter" argument and is mapped to a
 * request type of 1, 2 or 3. Each successful fetch replaces voucherInfos outright, and the inner
 * adapter, the item click handler and the button listeners all read that list by position.
 * findViewById must run before setListener and processLogic, because it creates the list view and
 * adapter those steps use. Drags on the list and pull refreshes post VoucherListOnTouchEvent on
 * the event bus.
 */
package info.jalnoria.aries.fragment.voucherlist;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zsq.eventbus.BusProvider;
import com.zsq.zsqpulltorefresh.PullToRefreshBase;
import com.zsq.zsqpulltorefresh.PullToRefreshListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.VoucherInfo;
import info.jalnoria.aries.event.VoucherListOnTouchEvent;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.Voucher.VoucherDetailsActivity;
import info.jalnoria.aries.ui.Voucher.VoucherListActivity;
import info.jalnoria.aries.ui.Voucher.VoucherShareActivity;
import info.jalnoria.aries.ui.lovelife.TuanActivity;
import info.jalnoria.aries.utils.Utils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own refresh, item-click and touch listener, so the wiring in setListener and
 * findViewById only needs to pass this.
 */
public class VoucherListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener, View.OnTouchListener {

    /**
     * Set by casting mActivity in findViewById; onResume reads its isSkip and isAddVoucher flags,
     * so the host must be a VoucherListActivity.
     */
    private VoucherListActivity activity;
    private PullToRefreshListView prfl_used_list;
    /**
     * The inner ListView of the pull wrapper; touch handling and the scroll-to-top in onResume go
     * through it directly.
     */
    private ListView prfl_listView;
    private UsedAdapter usedAdapter;

    private int limit = 10;
    private int page = 1;

    /**
     * Starts empty, so getCount returns 0 until the first response arrives; it is swapped for a
     * new list, not appended to, on every status-200 reply.
     */
    private List<VoucherInfo> voucherInfos = new ArrayList<>();

    /**
     * The only what value that also refreshes the adapter; the error path sends 1, which falls to
     * the default branch and just ends the refresh animation.
     */
    protected static final int WHAT_REFRUSH_LISTVIEW = 0;

    private DisplayImageOptions options;

    private RelativeLayout listLoadMoreView;
    private ProgressBar pb_list_loadmore;
    private TextView tv_list_loadmore;

    /**
     * Becomes true when the first visible row index exceeds the count of visible rows, for example
     * 12 rows scrolled off with 8 on screen.
     */
    private boolean isMaxActivity = false;

    private static final String LOAD_ERROR = "加载错误,请刷新重试";
    private static final String LOAD_NO_MORE = "已经到底了";
    private static final String LOAD_NORMAL = "上拉加载更多";
    private static final String LOAD_LOADING = "加载中";
    private boolean hasNextPage;
    private boolean isLoading;

    /**
     * Overrides dispatchMessage instead of handleMessage, so every message lands in this switch
     * directly; both branches end the pull animation.
     */
    private Handler h = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case WHAT_REFRUSH_LISTVIEW:
                    prfl_used_list.onRefreshComplete();
                    usedAdapter.notifyDataSetChanged();
                    break;
                default:
                    prfl_used_list.onRefreshComplete();
                    break;
            }
        }
    };
    /**
     * Holds the deal URL of the voucher whose "use" button was last tapped with use allowed.
     */
    private String url;
    private String parameter;

    private static final String LOAD_NO_DATA = "sorry";

    public VoucherListFragment() {
    }

    /**
     * Writes the kind into the arguments Bundle as well as the field, so onCreateView can read it
     * back on any instance.
     */
    public VoucherListFragment(String parameter) {
        super();
        this.parameter = parameter;
        Bundle args = new Bundle();
        args.putString("parameter", parameter);
        setArguments(args);
    }

    float lastY = 0;
    float currentY = 0;
    /**
     * Computed in findViewById as 1.5 times the system touch slop, truncated to int; a system slop
     * of 16 px gives 24.
     */
    private int mTouchSlop;
    private float mFirstY;
    private float mCurrentY;
    /**
     * Reset to 0 on every ACTION_DOWN.
     */
    int lastDirection = 0;
    int currentDirection = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_used_voucher_list, container, false);
        // 转屏重建时系统只调无参构造：券类型取参数
        parameter = getArguments().getString("parameter");
        return mContentView;

    }

    @Override
    public void processLogic() {
        getVouchersInfo(false);
    }

    @Override
    protected void setListener() {
        // Set on the pull wrapper, which hands it to its inner ListView.
        prfl_used_list.setAdapter(usedAdapter);
        prfl_used_list.setOnRefreshListener(this);
        // only the "HasBeenUsed" list opens the details screen on item click
        if (!parameter.equals("Used") && parameter.equals("HasBeenUsed")) {
            prfl_used_list.setOnItemClickListener(this);
        }
        prfl_used_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Compares row indexes, not pixels: with firstVisibleItem 5 and visibleItemCount 8
                // the flag stays false, with 9 and 8 it becomes true.
                if (firstVisibleItem>visibleItemCount){

                    if (!isMaxActivity){
                        isMaxActivity=true;
                    }
                }else {
                    if (isMaxActivity){
                        isMaxActivity=false;
                    }
                }

            }
        });
    }

    /**
     * Inflates the footer only on the first call and keeps that instance; setLoadMoreView cannot
     * run before this because it uses the views found here.
     */
    private void getLoadMoreView(){
        if (listLoadMoreView == null) {
            listLoadMoreView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_lovelife_list_loadview, null);
            pb_list_loadmore = (ProgressBar) listLoadMoreView.findViewById(R.id.pb_list_loadmore);
            tv_list_loadmore = (TextView) listLoadMoreView.findViewById(R.id.tv_list_loadmore);
            setLoadMoreView(false, LOAD_NORMAL);
        }
    }

    @Override
    protected void findViewById() {
        activity = (VoucherListActivity) mActivity;
        // The slop is read from the activity's configuration, so it scales with screen density.
        mTouchSlop = (int) (ViewConfiguration.get(activity).getScaledTouchSlop() * 1.5);
        prfl_used_list = (PullToRefreshListView) mContentView.findViewById(R.id.prfl_used_list);
        prfl_listView = prfl_used_list.getRefreshableView();
        // onTouch returns false, so this listener only observes drags and the list still scrolls
        // and pulls.
        prfl_listView.setOnTouchListener(this);
        usedAdapter = new UsedAdapter();
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, and IN_SAMPLE_INT
        // decodes at an integer downscale, both cutting memory per card image.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true)
                .build();
    }

    @Override
    protected Fragment getFragment() {
        return this;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        BusProvider.getInstance().post(new VoucherListOnTouchEvent(true));
        processLogic();
        prfl_used_list.postDelayed(new Runnable() {
            @Override
            public void run() {
                prfl_used_list.onRefreshComplete();
            }
        }, 1000);
    }

    /**
     * Maps the kind to a request type: "Used" gives 1, "HasBeenUsed" gives 2 and any other value,
     * null aside, gives 3.
     */
    private void getVouchersInfo(final boolean isPull) {
        HashMap<String, String> key = new HashMap<String, String>();
        if (parameter.equals("Used")) {
            key.put("type", "1");
        } else if (parameter.equals("HasBeenUsed")) {
            key.put("type", "2");
        } else {
            key.put("type", "3");
        }
        // Every path through the two listeners below calls dismissPD, so the dialog shown here is
        // always closed once the request ends.
        showPD("加载数据中...");

        GeneralGetRequest ggr = new GeneralGetRequest(mContext, NetConfig.VOUCHER_LIST, new Response.Listener<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                // Only status 200 replaces the list; any other status shows the server's message
                // and leaves the current list on screen.
                switch (response.getStatus()) {
                    case 200:
                        // Volley runs these listeners on the main thread by default, which is why
                        // the adapter can be notified here without the handler.
                        voucherInfos = JSONObject.parseArray(response.getData(), VoucherInfo.class);
                        usedAdapter.notifyDataSetChanged();
                        dismissPD();
                        if (isPull) {
                            h.sendEmptyMessage(WHAT_REFRUSH_LISTVIEW);
                        }
                        break;
                    default:
                        showToast(response.getMessage());
                        dismissPD();
                        break;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissPD();
                // Uses what value 1 so the handler only stops the pull animation without touching
                // the adapter.
                h.sendEmptyMessage(1);
                showToast("网络错误,请稍后重试");
            }
        }, key);
        mQueue.add(ggr);
    }

    @Override
    public void onResume() {
        if (activity.isSkip){
            prfl_listView.setSelection(0);
        }
        if (activity.isAddVoucher) {
            processLogic();
            super.onResume();
        } else {
            processLogic();
            super.onResume();
        }
    }

    /**
     * Hides or shows the spinner and replaces the footer text, for example LOAD_LOADING with the
     * spinner or LOAD_NO_MORE without it.
     */
    private void setLoadMoreView(boolean showProgressBar, String showText) {
        pb_list_loadmore.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);
        tv_list_loadmore.setText(showText);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(mContext, VoucherDetailsActivity.class).putExtra(VoucherDetailsActivity.VOUCHER_INFO, voucherInfos.get(position - 1)).putExtra(VoucherDetailsActivity.PARAMETER, parameter));
    }

    /**
     * Reads voucherInfos on every call, so after the list field is replaced only
     * notifyDataSetChanged is needed to redraw.
     */
    class UsedAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return voucherInfos.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the voucher; code that needs the data indexes
            // voucherInfos itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A recycled view is reused only if it is a RelativeLayout; otherwise a fresh item is
            // inflated and its holder stored as the tag.
            if (convertView != null && convertView instanceof RelativeLayout) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_voucher_list_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            VoucherInfo info = voucherInfos.get(position);
            holder.dotted_line.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
            // Views are recycled, so any property set only in some branches, such as RMB
            // visibility for type 3 or the hidden function row, keeps whatever the view last
            // showed.
            if (parameter.equals("Used")) {
                switch (info.getType()) {
                    case 1:
                        holder.RMB.setVisibility(View.VISIBLE);
                        holder.RMB.setTextColor(getResources().getColor(R.color.money_voucher_list_item));
                        holder.characteristic.setBackgroundResource(R.color.money_voucher_list_item);
                        holder.voucher_characteristic.setTextColor(getResources().getColor(R.color.money_voucher_list_item));
                        break;
                    case 2:
                        holder.RMB.setVisibility(View.VISIBLE);
                        holder.RMB.setTextColor(getResources().getColor(R.color.red_paper_voucher_list_item));
                        holder.characteristic.setBackgroundResource(R.color.red_paper_voucher_list_item);
                        holder.voucher_characteristic.setTextColor(getResources().getColor(R.color.red_paper_voucher_list_item));
                        break;
                    case 3:
                        holder.characteristic.setBackgroundResource(R.color.gold_voucher_list_item);
                        holder.voucher_characteristic.setTextColor(getResources().getColor(R.color.gold_voucher_list_item));
                        break;
                    default:
                        break;
                }
            } else {
                switch (info.getType()) {
                    case 1:
                        holder.RMB.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        holder.RMB.setVisibility(View.VISIBLE);
                        break;

                    default:
                        break;
                }
                // Every kind except "Used" hides the button row and draws the card in the expired
                // color whatever the voucher type.
                holder.function_ll.setVisibility(View.GONE);
                holder.RMB.setTextColor(getResources().getColor(R.color.expired_voucher_list_item));
                holder.characteristic.setBackgroundResource(R.color.expired_voucher_list_item);
                holder.voucher_characteristic.setTextColor(getResources().getColor(R.color.expired_voucher_list_item));
            }
            // A listener is attached either way; with can_use not equal to 1 the flag is false, so
            // a tap shows a toast instead of opening the deal page.
            if (info.getCan_use()==1) {
                holder.used.setOnClickListener(new OnBtnClickListener(true, position));
            }else {
                holder.used.setOnClickListener(new OnBtnClickListener(false, position));
                holder.used.setTextColor(getResources().getColor(R.color.voucher_list_button_text));
            }
            if (info.getCan_share()==1) {
                holder.give.setOnClickListener(new OnBtnClickListener(true, position));
            }else {
                holder.give.setOnClickListener(new OnBtnClickListener(false, position));
                holder.give.setTextColor(getResources().getColor(R.color.voucher_list_button_text));
            }
            // The cache file name is the MD5-based name from Utils for the share image URL; when
            // that file exists in the external cache, the image is not requested for this row.
            String cacheFileName = Utils.getUILMD5FileName(voucherInfos.get(position).getShare_image_url());
            File cacheFile = new File(mActivity.getExternalCacheDir().getPath(), cacheFileName);
            if (!cacheFile.exists()) {
                ImageLoader.getInstance().displayImage(voucherInfos.get(position).getShare_image_url(), holder.share_tv, options);
            }
            holder.voucherextenttv.setText(info.getApplicable());
            holder.voucher_characteristic.setText(info.getMoney());
            holder.voucher_name.setText(info.getName());
            holder.vouchernumbertv.setText(info.getSn());
            holder.vouchertimetv.setText(info.getExp());
            // Hides the bottom view only on the last row, e.g. position 4 of 5 vouchers.
            if (voucherInfos.size() - 1 == position){
                holder.bottom_item.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * One class serves both buttons and picks the action from the clicked view's id; the share
         * flag is the enabled flag for whichever button it is on.
         */
        class OnBtnClickListener implements View.OnClickListener {

            private boolean share;
            private int position;

            public OnBtnClickListener(boolean share, int position) {
                this.share = share;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.used:
                        if (share) {
                            url = voucherInfos.get(position).getDeal_url();
                            Intent intent = new Intent(mContext, TuanActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }else {
                            showToast("该券不能使用");
                        }
                        break;
                    case R.id.give:
                        if (share) {
                            Intent intent = new Intent(mContext, VoucherShareActivity.class);
                            Bundle bundle = new Bundle();
                            // The voucher is put into the Bundle as Serializable, so VoucherInfo
                            // has to implement Serializable for this cast to pass.
                            bundle.putSerializable("voucher", (Serializable) voucherInfos.get(position));
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }else {
                            showToast("该券不能赠送");
                        }
                        break;
                }
            }
        }

        /**
         * Built once per inflated item and kept as its tag, so getView skips the fourteen
         * findViewById lookups on reuse.
         */
        public class ViewHolder {
            public final TextView voucher_characteristic;
            public final TextView voucher_name;
            public final TextView voucherextenttv;
            public final TextView vouchernumbertv;
            public final TextView used;
            public final TextView give;
            public final LinearLayout bodyll;
            public final TextView vouchertimetv;
            public final ImageView share_tv;
            public final TextView RMB;
            public final LinearLayout function_ll;
            public final View characteristic;
            public final View dotted_line;
            public final View bottom_item;
            public final View root;

            public ViewHolder(View root) {
                voucher_characteristic = (TextView) root.findViewById(R.id.voucher_characteristic);
                voucher_name = (TextView) root.findViewById(R.id.voucher_name);
                voucherextenttv = (TextView) root.findViewById(R.id.voucher_extent_tv);
                vouchernumbertv = (TextView) root.findViewById(R.id.voucher_number_tv);
                used = (TextView) root.findViewById(R.id.used);
                give = (TextView) root.findViewById(R.id.give);
                bodyll = (LinearLayout) root.findViewById(R.id.body_ll);
                vouchertimetv = (TextView) root.findViewById(R.id.voucher_time_tv);
                share_tv=(ImageView) root.findViewById(R.id.share_tv);
                RMB = (TextView) root.findViewById(R.id.RMB);
                function_ll = (LinearLayout) root.findViewById(R.id.function_ll);
                characteristic = root.findViewById(R.id.characteristic);
                dotted_line = root.findViewById(R.id.dotted_line);
                bottom_item = root.findViewById(R.id.bottom_item);

                this.root = root;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mFirstY = event.getY();
                lastDirection = 0;
                currentDirection = 0;
                currentY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mCurrentY = event.getY();
                if (mCurrentY - mFirstY > mTouchSlop) {
                    BusProvider.getInstance().post(new VoucherListOnTouchEvent(true));
                } else if (mFirstY - mCurrentY > mTouchSlop) {
                    if (voucherInfos.size()!=0){
                        BusProvider.getInstance().post(new VoucherListOnTouchEvent(false));
                    }
                }
                break;
        }
        return false;
    }
}
