/*
 * Shows the neighbor-circle screen. It has a header strip with a three-page ViewPager of tag
 * fragments and a row of indicator dots, a radio pair that swaps between a community-posts
 * fragment and a hot-posts fragment stacked in one container, and a title strip that slides in or
 * out. The tag fragment list is filled in loadViewLayout and must be filled before the pager
 * adapter and the dot indicator read its size. The activity talks to other screens over the event
 * bus. It subscribes to touch and open-tab events, and it posts visibility, status and
 * pager-position events, with a Handler delaying the position post. A tag picked in the selection
 * menu comes back through onActivityResult into the static selectTagId.
 */
package info.jalnoria.aries.ui.circleofneighbors;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zsq.eventbus.BusProvider;
import com.zsq.eventbus.Subscribe;

import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.posts.PostsTag;
import info.jalnoria.aries.event.CircleOfNeighborsTouchEvent;
import info.jalnoria.aries.event.CircleOfNeighborsViewpagerIsShow;
import info.jalnoria.aries.event.ClearExcludePositionEvent;
import info.jalnoria.aries.event.ExcludePositionEvent;
import info.jalnoria.aries.event.OpenCommunityPostTabEvent;
import info.jalnoria.aries.event.PostsFragmentStatus;
import info.jalnoria.aries.event.SlidingEvent;
import info.jalnoria.aries.fragment.circleOfNeighborsTag.FragmentCircleofneighborsTag;
import info.jalnoria.aries.fragment.circleOfNeighborsTag.FragmentCircleofneighborsTag_2;
import info.jalnoria.aries.fragment.circleOfNeighborsTag.FragmentCircleofneighborsTag_3;
import info.jalnoria.aries.fragment.circleofneighbors.CommunityPostsNewFragment;
import info.jalnoria.aries.fragment.circleofneighbors.HotPostsNewFragment;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.ui.account.SelectCityActivity;
import info.jalnoria.aries.ui.release.ReleaseMessageActivity;
import info.jalnoria.aries.ui.slidingmenu.personalinfomation.ModifyNickNameActivity;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.PostTagsUtil;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 邻里圈Actvity
 *
 */
@UseVolley
public class CircleOfNeighborsActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Delay in milliseconds before the pager position is posted after resume or after a pager
     * scroll-state change; each scroll-state change restarts the wait.
     */
    private static final int AD_NOTIFY_TIME = 500;

    /**
     * Kept so showHideTitleBar can see whether a slide is still running and skip starting another
     * one over it.
     */
    private Animator mAnimatorTitle;
    private Animator mAnimatorContent;

    // ViewPager的广告条
    private ViewPager vp_community_images;

    private ImageButton ib_title_open_sliding;
    private LinearLayout ll_page_title_selection;
    // 热点和小区标签栏
    private RadioGroup rg_title_category;
    private RadioButton rb_title_community, rb_title_hot;
    // 标签点击选择按钮
    private ImageView tv_title_tag;

    private Fragment hotPosts = null;
    private Fragment communityPosts = null;

    private List<PostsTag> allTag;
    private PopupMenu popup;

    /**
     * Static so other classes can read the tag chosen here; it is set from the selection menu
     * result or from an open-tab event, and stays 0 until one of these happens.
     */
    public static int selectTagId = 0;
    private PostsTag selectTag = null;

    private RelativeLayout rl_circle_of_neighbors_posts_content;
    private DisplayImageOptions options;

    /**
     * Holds the three header fragments added in loadViewLayout. The adapters, the number of
     * indicator dots and the modulo in onPageSelected all depend on its size, so an empty list
     * would make that modulo divide by zero.
     */
    private List<Fragment> Tag_Fragment = new ArrayList<Fragment>();

    // 通知当前ViewPager的位置
    Handler h = new Handler() {
        // dispatchMessage is overridden instead of handleMessage, so every message, whatever its
        // what, posts an ExcludePositionEvent carrying the pager. Since all messages are sent with
        // what 0, removeMessages(0) cancels any that are still pending.
        @Override
        public void dispatchMessage(Message msg) {
            BusProvider.getInstance().post(new ExcludePositionEvent(vp_community_images));
        }

    };

    private RelativeLayout tag_rl;
    private LinearLayout ll_viewpage_index;
    int screenWidth;

    /**
     * The release entry checks login first, then community selection, then nickname. It opens the
     * first missing setup screen with a toast, and reaches ReleaseMessageActivity only when all
     * three checks pass.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_open_sliding:
                onBDCountEvent("A00201");
                BusProvider.getInstance().post(new SlidingEvent(true));
                break;
            case R.id.ll_page_title_selection:
                onBDCountEvent("A00202");
                if (SPField.UserInfoSP.isLogin(this)) {

                    if (!SPField.UserInfoSP.hasSelectCommunity(this)) {
                        showToast("您还未选择小区,请选择后操作");
                        startActivity(new Intent(this, SelectCityActivity.class));
                    } else if (TextUtils.isEmpty(SPField.UserInfoSP
                            .getUserInfo(this).getName())) {
                        showToast("您还未设置昵称,请设置后操作");
                        startActivity(new Intent(this,
                                ModifyNickNameActivity.class));
                    } else {
                        startActivity(new Intent(this,
                                ReleaseMessageActivity.class));
                    }

                } else {
                    showToast("您还未登录,请登录后操作");
                    startActivity(new Intent(this, LoginActivity.class));
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 使viewpage继续动
        BusProvider.getInstance().post(new PostsFragmentStatus(true));
        // After resuming, the pager position is posted again once the delay has passed, following
        // the status event above.
        h.sendEmptyMessageDelayed(0, AD_NOTIFY_TIME);

    }

    @Override
    protected void onPause() {
        super.onPause();

        // 清空数据
        BusProvider.getInstance().post(new PostsFragmentStatus(false));
        // Excluded positions are cleared right away; the delayed message below still fires after
        // the pause and posts the pager position again.
        BusProvider.getInstance().post(new ClearExcludePositionEvent());
        h.sendEmptyMessageDelayed(0, 500);
    }


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_circle_of_neighbors);
        // Registration here, paired with unregister in onDestroy, keeps the @Subscribe methods
        // receiving events for the whole activity lifetime, not only while it is resumed.
        BusProvider.getInstance().register(this);
        // The order of these adds fixes the page order and the dot indexes 0 to 2.
        Tag_Fragment.add(new FragmentCircleofneighborsTag());
        Tag_Fragment.add(new FragmentCircleofneighborsTag_2());
        Tag_Fragment.add(new FragmentCircleofneighborsTag_3());

        initImageLoaderOptions();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);

    }

    @Override
    protected void findViewById() {

        tag_rl = (RelativeLayout) findViewById(R.id.tag_rl);
        ll_viewpage_index = (LinearLayout) findViewById(R.id.ll_viewpage_index);
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;

        vp_community_images = (ViewPager) findViewById(R.id.vp_community_images);
        ib_title_open_sliding = (ImageButton) findViewById(R.id.ib_title_open_sliding);
        ll_page_title_selection = (LinearLayout) findViewById(R.id.ll_page_title_selection);
        rg_title_category = (RadioGroup) findViewById(R.id.rg_title_category);
        rb_title_community = (RadioButton) findViewById(R.id.rb_title_community);
        rb_title_hot = (RadioButton) findViewById(R.id.rb_title_hot);
        tv_title_tag = (ImageView) findViewById(R.id.tv_title_tag);

        // Both post fragments are only created here; setListener attaches them to the content
        // container.
        communityPosts = new CommunityPostsNewFragment();
        hotPosts = new HotPostsNewFragment();
        allTag = PostTagsUtil.getCircleOfNeighborsTags(mContext);
        rl_circle_of_neighbors_posts_content = (RelativeLayout) findViewById(R.id.rl_circle_of_neighbors_posts_content);

        // Slides the title strip to translationY 0 and moves the content down by the tag height.
        showHideTitleBar(true);

    }

    @SuppressWarnings("deprecation")
    @Override
    protected void setListener() {
        vp_community_images.setOnPageChangeListener(this);
        ib_title_open_sliding.setOnClickListener(this);
        ll_page_title_selection.setOnClickListener(this);
        rg_title_category.setOnCheckedChangeListener(this);
        // Both fragments share one container. Hot is added hidden, then shown in a second
        // transaction, and showTabFragment later hides one and shows the other.
        // commitAllowingStateLoss lets these commits go through even after state has been saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.rl_circle_of_neighbors_posts_content, communityPosts)
                .add(R.id.rl_circle_of_neighbors_posts_content, hotPosts)
                .hide(hotPosts).commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().show(hotPosts).commitAllowingStateLoss();

        // The adapter serves the three fragments directly, so page positions run from 0 to 2.
        vp_community_images.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
        vp_community_images.setOnPageChangeListener(this);
    }

    @Override
    protected void processLogic() {
        // Once the change listener is attached, checking hot calls onCheckedChanged, which colours
        // the buttons and shows the hot fragment; the dots start on index 0.
        rg_title_category.check(R.id.rb_title_hot);
        setViewPageIndex(0);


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
     * Swaps the highlight colour between the two buttons and reports a count event for the chosen
     * tab, then shows the matching fragment. Any id other than the community button is treated as
     * hot.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (rb_title_community.getId() == checkedId) {// 小区
            L.s("切换到小区");
            onBDCountEvent("A00203");
            rb_title_community.setTextColor(getResources().getColor(
                    R.color.color_f5f5f5));
            rb_title_hot.setTextColor(getResources().getColor(
                    R.color.general_bottom_tab_text_color_touch));
        } else {// 热点
            L.s("切换到热门");
            onBDCountEvent("A00204");
            rb_title_hot.setTextColor(getResources().getColor(
                    R.color.color_f5f5f5));
            rb_title_community.setTextColor(getResources().getColor(
                    R.color.general_bottom_tab_text_color_touch));
        }
        showTabFragment(checkedId);
    }

    @SuppressWarnings("deprecation")
    private void showTabFragment(int id) {
        // Community hides hot and tells listeners the header pager is not shown (false); hot does
        // the reverse with true. Both branches ask for the title strip to slide in, which is
        // skipped if a slide is still running.
        if (rb_title_community.getId() == id) {

            getSupportFragmentManager().beginTransaction().hide(hotPosts)
                    .show(communityPosts).commitAllowingStateLoss();

            BusProvider.getInstance()
                    .post(new CircleOfNeighborsViewpagerIsShow(false));
            showHideTitleBar(true);

        } else {
            getSupportFragmentManager().beginTransaction().hide(communityPosts)
                    .show(hotPosts).commitAllowingStateLoss();

            // 使viewpage继续动
            BusProvider.getInstance().post(new CircleOfNeighborsViewpagerIsShow(true));
            showHideTitleBar(true);
        }
    }

    private void changeTitleTag() {
        if (selectTag != null) {
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; the menu returns RESULT_CANCELED for both close and back. The
        // returned id is matched against allTag by linear search, and the first match wins.
        switch (resultCode) {
            case RESULT_OK:
                int tagId = data.getIntExtra(CircleOfNeighborsSelectionMenuActivity.SELECTION_TAG_ID, -1);
                for (int i = 0; i < allTag.size(); i++) {
                    PostsTag t = allTag.get(i);
                    if (tagId == t.getId()) {
                        selectTag = t;
                        break;
                    }
                }

                changeTitleTag();// 选择标签
                selectTagId = selectTag.getId();

                L.s("selectionTag=" + tagId);

                break;

            default:
                break;
        }
    }

    /**
     * 滑动事件,让标题栏和小区邻里圈选框动
     */
    @Subscribe
    public void isHide(CircleOfNeighborsTouchEvent event) {
        showHideTitleBar(event.getIsHide());
    }

    /**
     * A request that arrives while either animator is running is dropped, not queued. With true,
     * the title goes to 0 and the content moves down by circle_of_neighbors_tag_height. With
     * false, the title moves up by its own height and the content goes to 0. Each slide starts
     * from the view's current translation, so a title at -40 that slides in animates from -40 to
     * 0.
     */
    private void showHideTitleBar(boolean tag) {
        if ((mAnimatorTitle == null || !mAnimatorTitle.isRunning()) && (mAnimatorContent == null || !mAnimatorContent.isRunning())) {
            if (tag) {
                mAnimatorTitle = ObjectAnimator.ofFloat(tag_rl, "translationY", tag_rl.getTranslationY(), 0);
                mAnimatorContent = ObjectAnimator.ofFloat(rl_circle_of_neighbors_posts_content, "translationY", rl_circle_of_neighbors_posts_content.getTranslationY(), getResources().getDimension(R.dimen.circle_of_neighbors_tag_height));
            } else {
                mAnimatorTitle = ObjectAnimator.ofFloat(tag_rl, "translationY", tag_rl.getTranslationY(), -tag_rl.getHeight());
                mAnimatorContent = ObjectAnimator.ofFloat(rl_circle_of_neighbors_posts_content, "translationY", rl_circle_of_neighbors_posts_content.getTranslationY(), 0);
            }
            mAnimatorTitle.start();
            mAnimatorContent.start();
        }
    }


    /**
     * 打开标签!
     */
    @Subscribe
    public void onEventOpenCircleOfNeighbors(OpenCommunityPostTabEvent event) {
        // The tag id is stored before checking community, so the community fragment is shown with
        // selectTagId already set. If community is already checked, RadioGroup fires no change
        // callback.
        L.s("朋友圈标签");

        selectTagId = event.getPostTag();
        rg_title_category.check(R.id.rb_title_community);
    }

    /**
     * 初始化图片下载选项
     */
    private void initImageLoaderOptions() {
        // The same placeholder image is shown while loading, on failure and for an empty URI;
        // loaded images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).showImageOnFail(R.drawable.homedefaultad)
                .showImageForEmptyUri(R.drawable.homedefaultad)
                .showImageOnLoading(R.drawable.homedefaultad).build();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the selection item does anything: it opens the tag menu with request code 0, and
        // the result arrives in onActivityResult. The method returns false for every item.
        switch (item.getItemId()) {
            case R.id.message_title_selection:
                startActivityForResult(new Intent(mContext, CircleOfNeighborsSelectionMenuActivity.class), 0);
                break;
        }

        return false;
    }


    /**
     * 设置广告条图片
     */
    private void setAdImage() {
        // Starts from the middle of size*3000 positions; with three fragments that is 3*3000/2 =
        // 4500.
        currentIndex = Tag_Fragment.size() * 3000 / 2;
        vp_community_images.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
        vp_community_images.setOnPageChangeListener(this);
        vp_community_images.setCurrentItem(currentIndex);
    }

    /**
     * 设置ViewPage的指示
     */
    private void setViewPageIndex(int index) {
        // Rebuilds every dot on each call: one ImageView per fragment with 6dp side margins,
        // R.drawable.orange at the given index and R.drawable.gree everywhere else.
        ll_viewpage_index.removeAllViews();
        for (int i = 0; i < Tag_Fragment.size(); i++) {
            ImageView iv = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(Utils.dip2px(mContext, 6),
                    0,
                    Utils.dip2px(mContext, 6),
                    0);
            iv.setLayoutParams(params);
            if (i == index) {
                iv.setImageResource(R.drawable.orange);
            } else {
                iv.setImageResource(R.drawable.gree);
            }
            ll_viewpage_index.addView(iv);
        }
        ll_viewpage_index.invalidate();
    }

    /**
     * The last selected pager position, starting at 1500; onPageSelected, setAdImage and the state
     * adapter's finishUpdate overwrite it.
     */
    private int currentIndex = 1500;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int num) {
        L.s(num + "***********");

        // Maps the raw position to a dot index. With three fragments, position 4500 gives dot 0
        // and position 4501 gives dot 1.
        int position = num % Tag_Fragment.size();
        currentIndex = num;
        //设置ViewPage的指示
        setViewPageIndex(position);


    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Drops any pending position post and schedules a new one, so a burst of state changes
        // ends in a single post AD_NOTIFY_TIME ms after the last change.
        h.removeMessages(0);
        h.sendEmptyMessageDelayed(0, AD_NOTIFY_TIME);
    }

    /**
     * Returns the shared fragment instances by position; FragmentPagerAdapter keeps each one
     * attached once it has been created.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return Tag_Fragment.get(position);
        }

        @Override
        public int getCount() {
            return Tag_Fragment.size();
        }
    }

    /**
     * A state-saving variant over the same list; after each update it copies the pager's current
     * item into currentIndex when the two differ.
     */
    class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {
        public MyFrageStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return Tag_Fragment.get(position);
        }

        @Override
        public int getCount() {
            return Tag_Fragment.size();
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            int currentItem = vp_community_images.getCurrentItem();
            if (currentItem != currentIndex) {
                //保存currentIndex
                currentIndex = vp_community_images.getCurrentItem();
            }
        }
    }

}
