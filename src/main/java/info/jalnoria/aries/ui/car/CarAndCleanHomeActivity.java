/*
 * Shows a home screen for either house cleaning or car service, chosen by the "key" intent extra.
 * One GET request fetches a provider list and a set of ad banners, which fill a ListView and an
 * auto-scrolling ViewPager. The response replaces the infos and AdImageUrl lists, which both
 * adapters read directly; then the pager adapter is reset and the dot indicator is rebuilt. The
 * banner pager imitates an endless loop by reporting Integer.MAX_VALUE pages and mapping each
 * position modulo the ad count, while adHandler advances it every AD_SCROLL_TIME during the
 * resumed state. Taps on banners, list rows or a row's event text open another activity with a URL
 * taken from the clicked bean.
 */
package info.jalnoria.aries.ui.car;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zsq.eventbus.BusProvider;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.CarAndCleanAdBean;
import info.jalnoria.aries.bean.CarAndCleanAndBrandStreetBean;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.event.ExcludePositionEvent;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.ui.account.SelectCityActivity;
import info.jalnoria.aries.ui.lazyhelp.LazyHelpImageDetailActivity;
import info.jalnoria.aries.ui.lovelife.TuanActivity;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 家政清洁,我的爱车 首页
 */
@UseVolley
public class CarAndCleanHomeActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        ViewPager.OnPageChangeListener {
    private ViewPager vp_community_images;
    private LinearLayout ll_viewpage_index, ll_page_title_back;
    /**
     * Banner data; the whole list object is swapped on a successful response, so the pager adapter
     * and the handlers must read this field each time rather than keep a copy.
     */
    private List<CarAndCleanAdBean> AdImageUrl = new ArrayList<>();
    /**
     * Delay in milliseconds between automatic banner advances; the same value is used for the
     * first post in onResume and for each re-post.
     */
    private static int AD_SCROLL_TIME = 5000;
    /**
     * Raw, unbounded pager position of the visible banner; setAdImage overwrites this start value,
     * and onPageSelected keeps it in step.
     */
    private int currentIndex = 1500;
    private TextView tv_page_title, propaganda_text;
    /**
     * Shared by the banner pager and the list icons: placeholder on load, failure and empty URI,
     * memory and disk caching, and RGB_565 at 2 bytes per pixel instead of 4.
     */
    private DisplayImageOptions options;
    private DisplayImageOptions specialProductOptions;
    private View.OnClickListener adImageClickListener = new AdImageClickListener();
    private ListView seller_list;
    private List<CarAndCleanAndBrandStreetBean> infos = new ArrayList<>();
    private SellerListAdapter adapter;
    /**
     * Selects the service: "house_keeping" or anything else non-empty, which is treated as car
     * service.
     */
    public String key;


    @Override
    public void onClick(View v) {
        // Only the title-bar back area is handled here; other ids fall through with no action.
        switch (v.getId()) {
            case R.id.ll_page_title_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_car_home);
    }

    @Override
    protected void findViewById() {
        // Options and adapter are created here because setListener attaches this adapter to
        // seller_list, so it must exist before setListener runs.
        initImageLoaderOptions();
        adapter = new SellerListAdapter();
        /** 获得基本控件 **/
        tv_page_title = (TextView) findViewById(R.id.tv_page_title);
        vp_community_images = (ViewPager) findViewById(R.id.vp_community_images);
        ll_viewpage_index = (LinearLayout) findViewById(R.id.ll_viewpage_index);
        ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
        propaganda_text = (TextView) findViewById(R.id.propaganda_text);
        seller_list = (ListView) findViewById(R.id.seller_list);
        Intent intent = getIntent();
        /** 获得过来的键值 (标识进入哪一种接口) **/
        key = intent.getStringExtra("key");

    }

    @Override
    protected void setListener() {
        /** 设置ViewPager页面变化监听 **/
        vp_community_images.setOnPageChangeListener(this);

        /** 设置点击事件监听 **/
        ll_page_title_back.setOnClickListener(this);
        // The adapter starts with an empty infos list; rows appear only after the response calls
        // notifyDataSetChanged.
        seller_list.setAdapter(adapter);
        seller_list.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the banner loop; the first advance happens after 5000 ms, and adHandler re-posts
        // itself from then on.
        adHandler.sendEmptyMessageDelayed(0, AD_SCROLL_TIME);
        // Posts an ExcludePositionEvent carrying the pager on the bus, 500 ms after each resume.
        excludeHandler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dropping the pending message ends the self-re-posting loop, so banners do not advance
        // while paused; onResume restarts it.
        adHandler.removeMessages(0);
    }

    Handler adHandler = new Handler() {
        // Overrides dispatchMessage instead of handleMessage, so every message reaches this code
        // whatever its what value.
        public void dispatchMessage(Message msg) {
            // With zero or one ad the loop is not re-posted, so scrolling stops until the next
            // onResume.
            if (AdImageUrl.size() > 1) {
                scrollADImage();
                // 循环消息
                adHandler.sendEmptyMessageDelayed(0, AD_SCROLL_TIME);
            }
        }
    };

    Handler excludeHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            // Wraps the pager in an event on the shared bus; what subscribers do with it is
            // decided outside this class.
            BusProvider.getInstance()
                    .post(new ExcludePositionEvent(vp_community_images));
        }
    };

    /**
     * @description 广告滚动
     */
    private void scrollADImage() {
        // Moves one page right from the tracked raw position; the resulting onPageSelected updates
        // currentIndex, so each tick advances exactly one banner.
        vp_community_images.setCurrentItem(currentIndex + 1);
    }

    /**
     * @description 广告图片点击监听
     */
    private class AdImageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag holds the ad's url, set in instantiateItem; a null or empty tag makes the
            // tap do nothing.
            String href = (String) v.getTag();
            if (!TextUtils.isEmpty(href)) {
                Intent i = new Intent(mContext, LazyHelpImageDetailActivity.class);
                i.putExtra("imageHref", href);
                startActivity(i);
            }
        }
    }

    /**
     * @description 初始化ImageLoader
     */
    private void initImageLoaderOptions() {
        // Builds the two option sets with identical settings.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnFail(R.drawable.message_list_posts_cover_img)
                .showImageForEmptyUri(R.drawable.message_list_posts_cover_img)
                .showImageOnLoading(R.drawable.message_list_posts_cover_img).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        specialProductOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnFail(R.drawable.message_list_posts_cover_img)
                .showImageForEmptyUri(R.drawable.message_list_posts_cover_img)
                .showImageOnLoading(R.drawable.message_list_posts_cover_img).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }


    // 处理一些耗时操作
    @Override
    protected void processLogic() {
        getdata(key);
    }

    /**
     * 根据接受到的参数判断，加载哪个界面的信息
     */
    private void getdata(final String key) {
        // The title and the "name" request parameter both depend on key; an empty key skips the
        // request and only shows a toast.
        if (!key.equals("")) {
            /** 设置头标题 **/
            if (key.equals("house_keeping")) {
                tv_page_title.setText("家庭清洁");
            } else {
                tv_page_title.setText("我的爱车");
            }

            /** 加载信息 **/
            Map<String, String> params = new HashMap<>();
            // For example, key "house_keeping" sends name=house_keeping; any other non-empty key
            // sends name=service_car.
            if (key.equals("house_keeping")) {
                params.put("name", key);
            } else {
                params.put("name", "service_car");
            }

            // The progress dialog shown below is dismissed in both the success listener and the
            // error listener, so every outcome closes it.
            GeneralGetRequest ggr = new GeneralGetRequest(mContext, NetConfig.HOME_SERVICE,
                    new Response.Listener<GeneralResponse>() {


                        @Override
                        public void onResponse(GeneralResponse response) {
                            // Only status 200 carries usable data; any other status shows the
                            // server message and keeps the previous lists.
                            switch (response.getStatus()) {
                                case 200:
                                    // The data string is parsed twice, once for the "list" array
                                    // of providers and once for the "ads" array of banners.
                                    String list = JSONObject.parseObject(response.getData()).getString("list");
                                    String ads = JSONObject.parseObject(response.getData()).getString("ads");
                                    // 获取列表数据
                                    infos = JSONObject.parseArray(list, CarAndCleanAndBrandStreetBean.class);
                                    AdImageUrl = JSONObject.parseArray(ads, CarAndCleanAdBean.class);
                                    // setAdImage must run after AdImageUrl is replaced, because it
                                    // sizes the start position from the new ad count; the
                                    // indicator is then reset to the first dot.
                                    setAdImage();
                                    setViewPageIndex(0);
                                    break;

                                default:
                                    showToast(response.getMessage());
                                    break;
                            }
                            // Runs for both status branches, so the list redraws from whatever
                            // infos holds now.
                            adapter.notifyDataSetChanged();
                            dismissPD();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissPD();
                    showToast("网络错误,请稍后重试");
                }
            }, params);
            showPD("获取信息中,请稍候...");
            mQueue.add(ggr);
        } else {
            showToast("网络错误");
        }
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
     * @description 判断登录状态
     */
    private boolean checkStatus() {

        boolean flag = false;
        // Returns true only when the last login is within five days, the login flag is set and a
        // community is selected; otherwise it opens the missing step and shows a toast.
        long time_tag = SPField.UserInfoSP.getLastLoginTime(mContext);
        long current_time = System.currentTimeMillis();

        // 免登陆时间为5天
        long free_login_time = 5 * 24 * 60 * 60 * 1000;
        // The limit is 432,000,000 ms; a login 6 days ago gives 518,400,000 ms, which is over the
        // limit, so the login screen opens even if isLogin is true.
        if (((current_time - time_tag) > free_login_time) || !SPField.UserInfoSP.isLogin(mContext)) {
            // 判断是否登录
            startActivity(new Intent(this, LoginActivity.class));
            showToast("您还没有登录,请登录后使用该功能");

        } else {
            // Checked only after the login test passes, so a logged-out user is never sent to city
            // selection.
            if (!SPField.UserInfoSP.selectCommunity(mContext)) {// 用户是否选择了小区
                startActivity(new Intent(this, SelectCityActivity.class));
                showToast("您还没有选择所属小区,请选择后使用该功能");

            } else {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        /** 点击的是服务提供商卡片 **/
            String url = infos.get(position).getUrl();
            // position indexes infos directly, since no header rows are added to seller_list here.
            Intent intent = new Intent(mContext, TuanActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        L.s(position + "***********");
        // A single ad is never paged, so the indicator is left alone in that case.
        if (AdImageUrl.size() > 1) {
            // Maps the raw position onto an ad, e.g. position 6001 with 4 ads gives dot 1.
            int newPosition = position % AdImageUrl.size();
            currentIndex = position;
            setViewPageIndex(newPosition);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * @description 设置社区活动图片
     */
    private void setAdImage() {
        // With 4 ads the start is 6000, a multiple of the ad count, so the first ad shows with
        // thousands of pages available on either side for swiping left.
        currentIndex = AdImageUrl.size() * 3000 / 2; // 乘以3000，使ViewPage向左滚动的时候不会出现跳回第一页的问题。
        // A fresh adapter is set on each response, so the page count and the views follow the new
        // AdImageUrl.
        vp_community_images.setAdapter(new MyViewPagerAdatper(mContext));
        vp_community_images.setOnPageChangeListener(this);
        vp_community_images.setCurrentItem(currentIndex);
    }

    /**
     * @description 设置社区活动索引
     */
    private void setViewPageIndex(int index) {
        ll_viewpage_index.removeAllViews();
        // Exactly one ad hides the strip; with no ads the loop adds nothing and the strip stays
        // empty.
        if (AdImageUrl.size() == 1) {
            ll_viewpage_index.setVisibility(View.GONE);
        } else {
            // One dot per ad, with 6 dp margins on each side, and only the dot at index
            // highlighted.
            for (int i = 0; i < AdImageUrl.size(); i++) {
                ImageView iv = new ImageView(mContext);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(Utils.dip2px(mContext, (float) 6), 0, Utils.dip2px(mContext, (float) 6), 0);
                iv.setLayoutParams(lp);
                if (i == index)
                    iv.setImageResource(R.drawable.viewpage_index_current);
                else
                    iv.setImageResource(R.drawable.viewpage_index_normal);
                ll_viewpage_index.addView(iv);
            }
            ll_viewpage_index.invalidate();
        }

    }

    /**
     * @description ViewPage填充内容
     */
    private class MyViewPagerAdatper extends PagerAdapter {
        private Context mContext;
        private final static String TAG = "MyViewPagerAdatper";

        public MyViewPagerAdatper(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // Reports no pages for an empty list, which keeps instantiateItem from taking a modulo
            // by zero.
            return AdImageUrl.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            ImageView iv = new ImageView(mContext);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

            int size = AdImageUrl.size();
            // The same ad is rebuilt for every position congruent modulo size, e.g. size 3,
            // position 4501 gives ad 1.
            int location = position % size;
            CarAndCleanAdBean imageItem = AdImageUrl.get(location);
            ImageLoader.getInstance().displayImage(imageItem.getImg(), iv, options);
            // The click listener reads this tag to decide which detail page to open.
            iv.setTag(imageItem.getUrl());
            iv.setOnClickListener(adImageClickListener);
            ((ViewPager) view).addView(iv);
            // The view is added to the pager before it is returned, and destroyItem removes that
            // same object.
            return iv;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

    }


    /**
     * @description ListView的Adapter
     */
    class SellerListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Always reads the current infos field, so a replaced list is picked up on
            // notifyDataSetChanged.
            return infos.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index rather than a bean; the click handler looks up infos itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses its cached ViewHolder; a new row is inflated and tagged with a
            // holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_carandclean_list_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if(infos.size()!=0){
                final CarAndCleanAndBrandStreetBean info = infos.get(position);
                /** 显示图片 **/
                ImageLoader.getInstance().displayImage(info.getIcon(), holder.sellericon, options);
                /** 显示文本 **/
                holder.sellername.setText(info.getSupplier());
                // Text and icon are set on every call because a recycled row still shows the
                // previous bean's values.
                holder.sellerintroduce.setText(info.getSlogan());
                //判断是否有优惠活动
                if (info.getEvent().equals("")){
                    // Both visibility branches must be set explicitly, since a recycled row may
                    // come from an item with a different event state.
                    holder.sellerevent.setVisibility(View.GONE);
                    holder.tvslidingmenuuserauthed.setVisibility(View.GONE);
                }else {
                    holder.sellerevent.setVisibility(View.VISIBLE);
                    holder.tvslidingmenuuserauthed.setVisibility(View.VISIBLE);
                    holder.sellerevent.setText(info.getEvent());
                    // A new listener replaces the old one each time the row is bound, so the
                    // captured info always matches the current position.
                    holder.sellerevent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {//点击优惠活动文字，进入活动界面
                            String url = info.getEventurl();
                            Intent intent = new Intent(mContext, TuanActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    });
                }
            }
            return convertView;
        }

        /**
         * Caches the row's child views so findViewById runs once per inflated row instead of on
         * every bind.
         */
        public class ViewHolder {
            public final View root;
            public final ImageView sellericon;
            public final TextView sellername;
            public final TextView sellerintroduce;
            public final TextView tvslidingmenuuserauthed;
            public final TextView sellerevent;

            public ViewHolder(View root) {
                sellericon = (ImageView) root.findViewById(R.id.seller_icon);
                sellername = (TextView) root.findViewById(R.id.seller_name);
                sellerintroduce = (TextView) root.findViewById(R.id.seller_introduce);
                tvslidingmenuuserauthed =(TextView) root.findViewById(R.id.tv_slidingmenu_user_authed);
                sellerevent = (TextView)root.findViewById(R.id.seller_event);
                this.root = root;
            }
        }
    }


}
