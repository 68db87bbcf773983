/*
 * Shows a grid of four payment tiles and opens the matching screen when a tile is tapped. onCreate
 * binds the views, then initView sets the title, initData builds the tile list and adapter, and
 * listen attaches the item click handler once the grid is bound. Each tap reads the stored login
 * flag and opens either the target screen or LoginActivity. The back header simply finishes the
 * activity.
 */
package info.jalnoria.aries.activity.mycharge;

import android.app.Activity;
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
import info.jalnoria.aries.activity.ammeterFee.AmeterListActivity;
import info.jalnoria.aries.activity.carFee.CarFeeTabActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.activity.myhouse.MyHouseListActivity;
import info.jalnoria.aries.activity.watermeter.WatermeterListActivity;
import info.jalnoria.aries.adapter.CommunityGridViewAdapter;
import info.jalnoria.aries.model.YiLifeVp2Model;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 充值缴费界面
 */
public class MyChargeActivity extends BaseActivity implements IConstants {
    /**
     * Patch hook checked by every PatchProxy.proxy guard in this class; when a guard reports
     * isSupported, the patched code has handled the call and the method returns at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.community_gridView)
    GridView mGridView;
    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.id_include_head_goback)
    RelativeLayout goback;

    private MyChargeActivity act;
    private List<YiLifeVp2Model> mData;
    /**
     * Both values are passed unchanged to CommunityGridViewAdapter together with the tile list,
     * and this class never changes them.
     */
    private int curIndex = 0;
    private int pageSize = 6;
    private CommunityGridViewAdapter mGridAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.proxy(new Object[]{savedInstanceState},this,changeQuickRedirect,false,1146,new Class[]{Bundle.class},Void.TYPE).isSupported)return;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_community);
        ButterKnife.bind(this);
        // act must be set before initView, initData and listen run, because the adapter, the
        // stored-preference reads and the Intents all use it as their Context.
        act = this;

        initView();
        initData();
        listen();
    }

    private void listen() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,1147,new Class[0],Void.TYPE).isSupported)return;
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
                if(PatchProxy.proxy(new Object[]{parent,view,new Integer(position),new Long(arg3)},this,changeQuickRedirect,false,1153,new Class[]{AdapterView.class,View.class,int.class,long.class},Void.TYPE).isSupported)return;
                // The flag is read on every tap rather than cached, so a login completed in
                // LoginActivity takes effect on the next tap; it is false when it was never
                // stored.
                boolean isLogin = (boolean) SPUtils.get(act, "isLogin", false);
                // Positions follow the order in which initData adds the tiles: 0 property, 1
                // parking, 2 electricity, 3 water. Reordering that list without changing these
                // cases sends taps to the wrong screen, and any other position is ignored.
                switch (position) {
                    case 0:
                        // Property payment checks login here instead of calling
                        // showTargetActivityWithLogin, because its Intent needs extras.
                        if (isLogin) {
                            Intent in = new Intent(act, MyHouseListActivity.class);
                            in.putExtra("propertyPayFlg", "property");
                            in.putExtra("monthCard", 25);
                            startActivity(in);
                        } else {
                            showLogin();
                        }
                        break;
                    case 1:
                        // 停车费
                        showTargetActivityWithLogin(CarFeeTabActivity.class);
                        break;
                    case 2:
                        // 电费
                        showTargetActivityWithLogin(AmeterListActivity.class);
                        break;
                    case 3:
                        showTargetActivityWithLogin(WatermeterListActivity.class);
                        break;
                }
            }
        });
    }

    /**
     * 根据是否登录跳转到相应的Activity
     *
     * @param targetActivityClazz
     */
    private void showTargetActivityWithLogin(Class<? extends Activity> targetActivityClazz) {
        if(PatchProxy.proxy(new Object[]{targetActivityClazz},this,changeQuickRedirect,false,1148,new Class[]{Class.class},Void.TYPE).isSupported)return;
        // For example, with isLogin stored as true and CarFeeTabActivity passed, the car fee
        // screen opens with no extras. With false, LoginActivity opens instead, and the requested
        // screen is not remembered.
        boolean isLogin = (boolean) SPUtils.get(act, "isLogin", false);
        if (isLogin) {
            Intent intent = new Intent(act, targetActivityClazz);
            startActivity(intent);
        } else {
            showLogin();
        }
    }

    private void showLogin() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,1149,new Class[0],Void.TYPE).isSupported)return;
        Intent login = new Intent(act, LoginActivity.class);
        startActivity(login);
    }

    private void initData() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,1150,new Class[0],Void.TYPE).isSupported)return;
        // Builds a fresh list on each call; each YiLifeVp2Model pairs a tile label with its mipmap
        // icon.
        mData = new ArrayList<>();

        // 物业缴费
        mData.add(new YiLifeVp2Model("物业缴费", R.mipmap.ic_wuye));
        // 停车费缴费
        mData.add(new YiLifeVp2Model("停车缴费", R.mipmap.ic_park));
        // 电费充值
        mData.add(new YiLifeVp2Model("电费充值", R.mipmap.ic_dianfei));
        // 水费充值
        mData.add(new YiLifeVp2Model("水费充值", R.mipmap.ic_water));

        // Requires mGridView to be already bound by ButterKnife.bind in onCreate.
        mGridAdapter = new CommunityGridViewAdapter(act, mData, curIndex, pageSize);
        mGridView.setAdapter(mGridAdapter);
    }

    private void initView() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,1151,new Class[0],Void.TYPE).isSupported)return;
        mTitle.setText("充值缴费");
    }

    @OnClick({R.id.id_include_head_goback})
    public void onClick(View view) {
        if(PatchProxy.proxy(new Object[]{view},this,changeQuickRedirect,false,1152,new Class[]{View.class},Void.TYPE).isSupported)return;
        // Only the back header reaches this method, through the click listener set by the view
        // binding.
        switch (view.getId()) {
            case R.id.id_include_head_goback:
                finish();
                break;
        }
    }
}
