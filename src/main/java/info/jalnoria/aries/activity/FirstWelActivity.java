/*
 * Shows a three-page swipeable welcome pager of images with a row of indicator dots, and opens
 * HomeActivity once the user drags past the last page. onCreate inflates the layout and binds the
 * views. It then calls showAdv, which builds the ImageView list, attaches an adapter over those
 * same views, and calls setOvalLayout1 to build the dots and register a page listener. That
 * listener shares state through fields: curIndex1 tracks the highlighted dot, isLastPage and
 * isDragPage are set by selection and scroll-state callbacks, and canJumpPage stops the scroll
 * callback from launching the next screen twice.
 */
package info.jalnoria.aries.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;
import info.jalnoria.aries.widget.view.DepthPageTransformer;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class FirstWelActivity extends AppCompatActivity {
    /**
     * Hook that each method passes to PatchProxy along with its own index; when the result reports
     * the call as supported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used as the Context for Intents built inside the anonymous listener, where this would mean
     * the listener rather than the activity.
     */
    private FirstWelActivity act;

    @BindView(R.id.viewPager_adv)
    ViewPager vp_adv;

    @BindView(R.id.ll_dot)
    LinearLayout mLlDot1;

    /**
     * Pages in display order; the adapter reports its size as the page count and the dot row gets
     * one dot per entry.
     */
    ArrayList<ImageView> ivlist = new ArrayList<ImageView>();

    /**
     * rightEdgeField and rightEdge are assigned only in getRightEdge; until then rightEdge stays
     * null.
     */
    private Field rightEdgeField;
    private EdgeEffectCompat rightEdge;
    /**
     * Starts at 0 to match the first dot, which is highlighted when the dots are built.
     */
    private int curIndex1 = 0;
    private boolean isLastPage = false;
    private boolean isDragPage = false;
    /**
     * Stays true until the first jump to HomeActivity, so a burst of scroll callbacks starts that
     * screen once.
     */
    private boolean canJumpPage = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 79, new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_wel);
        // Must follow setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);
        act = FirstWelActivity.this;
        // Runs after binding because it uses both vp_adv and mLlDot1.
        showAdv();
    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    private void showAdv() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 80, new Class[0], void.class).isSupported) {
            return;
        }
        vp_adv = (ViewPager) this.findViewById(R.id.viewPager_adv);


        ImageView iv1 = new ImageView(this);
        iv1.setBackgroundResource(R.mipmap.adv_img_1);
        ivlist.add(iv1);

        ImageView iv2 = new ImageView(this);
        iv2.setBackgroundResource(R.mipmap.adv_img_2);
        ivlist.add(iv2);

        ImageView iv3 = new ImageView(this);
        iv3.setBackgroundResource(R.mipmap.adv_img_3);
        ivlist.add(iv3);


        // Each position always maps to the same ImageView, and instantiateItem returns the view
        // itself as the page key, which is why isViewFromObject compares by identity.
        vp_adv.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return ivlist.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A view can be in only one parent, so destroyItem must remove it before the pager
                // asks for the same position again.
                container.addView(ivlist.get(position));
                return ivlist.get(position);

            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView(ivlist.get(position));

            }

        });

        // Passing true reverses the pages' drawing order while the transformer runs.
        vp_adv.setPageTransformer(true, new DepthPageTransformer());

        setOvalLayout1(ivlist);
    }

    /**
     * Reads the pager's private mLeftEdge and mRightEdge fields by reflection; if a lookup throws,
     * the exception is printed and rightEdge keeps its previous value.
     */
    private void getRightEdge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 81, new Class[0], void.class).isSupported) {
            return;
        }
        try {
            Field leftEdgeField = vp_adv.getClass().getDeclaredField("mLeftEdge");
            rightEdgeField = vp_adv.getClass().getDeclaredField("mRightEdge");
            EdgeEffectCompat leftEdge;
            if (leftEdgeField != null && rightEdgeField != null) {
                leftEdgeField.setAccessible(true);
                rightEdgeField.setAccessible(true);
                leftEdge = (EdgeEffectCompat) leftEdgeField.get(vp_adv);
                rightEdge = (EdgeEffectCompat) rightEdgeField.get(vp_adv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    private void setOvalLayout1(ArrayList<ImageView> datalist) {
        if (PatchProxy.proxy(new Object[]{datalist}, this, changeQuickRedirect, false, 82, new Class[]{ArrayList.class}, void.class).isSupported) {
            return;
        }


        // Builds one dot per page; only the first dot keeps its dot_tv label visible.
        for (int i = 0; i < datalist.size(); i++) {

            mLlDot1.addView(getLayoutInflater().inflate(R.layout.dot_first, null));
            if (i != 0) {
                mLlDot1.getChildAt(i).findViewById(R.id.dot_tv).setVisibility(View.GONE);
            }
        }
        mLlDot1.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected_first);
        // Label of the first dot, captured by the listener and rewritten with the 1-based page
        // number; selecting index 2 shows "3".
        final TextView dot_tv = (TextView) mLlDot1.getChildAt(0).findViewById(R.id.dot_tv);
        dot_tv.setText("1");

        vp_adv.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // 判断是否为最后一页
                isLastPage = i == datalist.size() - 1 ? true : false;
                // Highlights the new dot before the old one at curIndex1 is reset to normal, and
                // curIndex1 then moves to i.
                mLlDot1.getChildAt(i).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected_first);
                if (i != 0) {
                    mLlDot1.getChildAt(i).findViewById(R.id.dot_tv).setVisibility(View.GONE);
                }
                dot_tv.setText("" + (i + 1));


                //将上一个点设置成未选中
                mLlDot1.getChildAt(curIndex1).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal_first);

                curIndex1 = i;
            }

            // i1 is the pixel offset; on the last page (index 2 of 3), an over-drag that cannot
            // move reports offset 0 while dragging, which triggers the jump.
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // 已处于最后一页 且 当前为拖动状态 且 页面停止滚动 且 可跳转
                if (isLastPage && isDragPage && i1 == 0 && canJumpPage) {
                    // 标志位防止重复跳转
                    canJumpPage = false;

                    Intent intent = new Intent(act, HomeActivity.class);
                    startActivity(intent);
                    // Finishing removes the welcome screen, so Back from HomeActivity does not
                    // return to it.
                    finish();
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Acts only when rightEdge was set and its glow animation is still running;
                // otherwise only the drag flag is updated.
                if (rightEdge != null) {
                    if (!rightEdge.isFinished()) {
                        // 右边缘发光线
                        Intent intent = new Intent(act, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                // i 为 1（SCROLL_STATE_DRAGGING）时表示正在拖动
                isDragPage = i == 1 ? true : false;
            }


        });
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 83, new Class[0], void.class).isSupported) {
            return;
        }
        super.onDestroy();


        // Drops the view references when the activity is destroyed.
        vp_adv = null;

        mLlDot1 = null;
    }
}
