/*
 * Builds a screen with a title bar and a grid of four community entries, and opens
 * CommunityActivity with the index of the tapped entry. onCreate sets the layout and binds the
 * annotated views, then runs initView, initData and listen in that order, and each of these relies
 * on the views bound just before. The back area in the header ends the activity through onClick.
 * Every method first asks PatchProxy whether the redirect held in changeQuickRedirect takes the
 * call, and if it does the method returns without running its own body.
 */
package info.jalnoria.aries.activity.mycommunity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.adapter.CommunityGridViewAdapter;
import info.jalnoria.aries.model.YiLifeVp2Model;

import java.util.ArrayList;
import java.util.List;

import xander.elasticity.ElasticityHelper;

public class MyCommunityActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Reference to this activity, set in onCreate before initData and listen use it: initData
     * passes it to the adapter, and the anonymous listener uses it as the Intent source.
     */
    private MyCommunityActivity act;
    @BindView(R.id.id_include_head_goback)
    RelativeLayout goback;
    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.community_gridView)
    GridView mGridView;

    private List<YiLifeVp2Model> mData;
    private CommunityGridViewAdapter mGridAdapter;
    /**
     * Passed to the adapter together with pageSize; the grid is given four items while pageSize is
     * 6.
     */
    private int curIndex = 0;
    private int pageSize = 6;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1193, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_community);
        // Must follow setContentView, because binding looks up the annotated ids in the content
        // just set; binding earlier would leave mTitle, goback and mGridView unset.
        ButterKnife.bind(this);
        act = this;
        initView();
        initData();
        listen();
    }

    private void listen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1194, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1198, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE).isSupported) {
                    return;
                }
                // position is the index into mData, so tapping the third tile sends "position" =
                // 2, and CommunityActivity learns which entry was chosen from that extra.
                Intent mIntent = new Intent(act,CommunityActivity.class);
                mIntent.putExtra("position",position);
                startActivity(mIntent);
            }
        });
    }


    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1195, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The order of the list fixes each tile's position, which onItemClick forwards unchanged.
        mData = new ArrayList<YiLifeVp2Model>();
        mData.add(new YiLifeVp2Model("社区介绍", R.mipmap.community_introduce));
        mData.add(new YiLifeVp2Model("社区公告", R.mipmap.community_post));
        mData.add(new YiLifeVp2Model("社区活动", R.mipmap.community_activities));
        mData.add(new YiLifeVp2Model("投诉建议", R.mipmap.community_complainsuggest));
        mGridAdapter = new CommunityGridViewAdapter(act, mData, curIndex, pageSize);
        mGridView.setAdapter(mGridAdapter);
    }


    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1196, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mTitle.setText("我的社区");
        ElasticityHelper.setUpOverScroll(mGridView);
    }


    @OnClick(R.id.id_include_head_goback)
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1197, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the goback id is handled; any other view id falls through and does nothing.
        switch (view.getId()) {
            case R.id.id_include_head_goback:
                finish();
                break;
        }
    }

}
