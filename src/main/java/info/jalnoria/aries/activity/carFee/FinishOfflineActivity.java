/*
 * Screen for a finished offline order, opened through enterInto with a car id carried in the
 * intent. onCreate binds views, reads the id, then runs initView, initData and initListen in that
 * order. initView sets the title and attaches a four-column image grid backed by gridImages.
 * initData checks connectivity before calling refreshData, which reads the stored user id.
 * onDestroy releases the view bindings and cancels HTTP requests tagged with this activity.
 */
package info.jalnoria.aries.activity.carFee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zhy.http.okhttp.OkHttpUtils;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.picUtil.GlideLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 已完成线下订单
 */
public class FinishOfflineActivity extends BaseActivity implements IConstants {
    /**
     * Static hook passed to PatchProxy by every guarded method, each with its own number from 435
     * to 442.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Intent extra key; enterInto writes it and onCreate reads it, so the two must match.
     */
    private static final String CARID = "carId";

    @BindView(R.id.id_include_head_title)
    TextView mTitle;//标题

    @BindView(R.id.tv_orderNum2)
    TextView mOrderNum;//订单编号

    @BindView(R.id.tv_months2)
    TextView mMonths;//月份

    @BindView(R.id.tv_amount2)
    TextView mAmount;//金额

    @BindView(R.id.tv_remark2)
    TextView mRemark;//支付备注

    @BindView(R.id.tv_orderStatus2)
    TextView mOrderStatus;//订单状态

    @BindView(R.id.img_zhuanzhang)
    ImageView imgZhuanzhang;//转账

    @BindView(R.id.img_cash)
    ImageView imgCash;//现金

    @BindView(R.id.img_other)
    ImageView imgOther;//其他

    @BindView(R.id.et_ps_readme_zhuanzhang)
    TextView tvPsZz;//支付说明

    @BindView(R.id.et_payer_num)
    TextView tvPayerNumZz;//支付人编号

    @BindView(R.id.et_order_num)
    TextView tvOrderNumZz;//订单编号

    @BindView(R.id.recyclerView_zhuanzhang)
    RecyclerView recyclerViewZz;//图片集列表

    private Unbinder bind;
    private FinishOfflineActivity mContext;
    private int mPhotoNeedMin = 1;
    private int mPhotoNeedMax = 4;
    private MyAdapter adapter;
    /**
     * Zero when the launching intent carries no car id.
     */
    private int mCarId;


    /**
     * The same list instance is handed to MyAdapter, so items added here show up in the grid once
     * the adapter is notified.
     */
    private List<String> gridImages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 435, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finishedoffline);
        // Must come after setContentView so the annotated views exist to be bound.
        bind = ButterKnife.bind(this);
        mContext = this;
        Intent intent = getIntent();
        // Falls back to 0 if the extra is missing.
        mCarId = intent.getIntExtra(CARID, 0);
        // initView must run first, because it creates the adapter and sets up the views that later
        // steps rely on.
        initView();
        initData();
        initListen();
    }
    public static void enterInto(Context context, int carId) {
        // Static method, so PatchProxy gets a null target and true for the static flag.
        if (PatchProxy.proxy(new Object[]{context, new Integer(carId)}, null, changeQuickRedirect, true, 436, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(context, FinishOfflineActivity.class);
        intent.putExtra(CARID, carId);
        context.startActivity(intent);
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 437, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a connection no load is tried; BaseActivity's showNetError is shown instead.
        boolean netable = NetworkUtils.isAvailable(mContext);
        if (netable) {
            refreshData();
        } else {
            showNetError(mContext);
        }
    }

    private void refreshData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 438, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stored value defaults to 0; the cast unboxes an Integer, so a value saved under this key
        // with another type would throw.
        int userId = (int) SPUtils.get(mContext, "userId", 0);
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 439, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mTitle.setText("已完成线下订单");
        // Created before initRecycerViewZz, which attaches it to the grid.
        adapter = new MyAdapter(gridImages);

        initRecycerViewZz();

    }
    /**
     * 转账支付照片的九宫格
     */
    private void initRecycerViewZz() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 440, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Four columns, so for example five image URLs take two rows: four, then one.
        recyclerViewZz.setLayoutManager(new GridLayoutManager(this, 4));
        // Tells RecyclerView that adapter changes do not alter its own size, which avoids a
        // re-layout of the parent.
        recyclerViewZz.setHasFixedSize(true);
        recyclerViewZz.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 441, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Views are unbound first, then pending requests tagged with this activity are cancelled
        // so no callback reaches a destroyed screen.
        bind.unbind();
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @OnClick({R.id.id_include_head_goback})
    public void back(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 442, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the header back id is bound to this method, so the single case ends the activity.
        switch (view.getId()) {
            case R.id.id_include_head_goback:
                finish();
                break;
        }
    }

    private void initListen() {

    }

    /**
     * Static, so it holds no reference to the activity; it takes its Context from the parent view
     * instead.
     */
    private static class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        public static ChangeQuickRedirect changeQuickRedirect;

        //设置一个列表做数据源
        private List<String> datas;
        /**
         * Set in onCreateViewHolder; onBindViewHolder depends on it, which works because a holder
         * is always created before it is bound.
         */
        private Context context;

        public MyAdapter(List<String> datas) {
            this.datas = datas;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // When a patch takes the call, its result is returned as the holder in place of
            // inflating a new one.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 443, new Class[]{ViewGroup.class, Integer.TYPE}, MyViewHolder.class);
            if (proxy.isSupported) {
                return (MyViewHolder) proxy.result;
            }
            context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_image, parent, false);
            return new MyViewHolder(view);
        }


        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 444, new Class[]{MyViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // position runs from 0 to getItemCount() - 1, so each position maps directly to a URL
            // in the shared list.
            String imageUrl = datas.get(position);
            GlideLoadUtils.getInstance().loadImgSquare(context, imageUrl, holder.imageView);
        }


        @Override
        public int getItemCount() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 445, new Class[0], Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
            // Size of the list shared with the activity; with an empty list the grid shows
            // nothing.
            return datas.size();
        }

        static class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;

            public MyViewHolder(View view) {
                super(view);
                // Looks up iv_img inside list_item_image once per holder, so binding does not
                // repeat the search.
                imageView = (ImageView) view.findViewById(R.id.iv_img);
            }
        }
    }
}
