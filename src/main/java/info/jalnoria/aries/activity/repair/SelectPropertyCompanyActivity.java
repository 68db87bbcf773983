/*
 * Shows the property companies of one community and opens a detail screen for the company tapped.
 * onCreate binds the views, reads a community id and a param string from the starting intent, and
 * attaches an adapter over the shared mData list. It then shows the loading state and posts a
 * request whose reply fills mData and sets the loading layout to success, empty, error or
 * no-network. Item taps read iCompanyId from the matching mData entry, and the reload button
 * repeats the request. Each method first calls PatchProxy and returns at once when it reports the
 * call as supported.
 */
package info.jalnoria.aries.activity.repair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.adapter.repair.PropertyCompanyAdapter;
import info.jalnoria.aries.model.repair.GetPropertyCompanyListModel;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SelectPropertyCompanyActivity extends BaseActivity implements IConstants {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Holds this activity so the anonymous listeners and callbacks can pass it as the Context.
   */
  private SelectPropertyCompanyActivity act;

  @BindView(R.id.loadingLayout) LoadingLayout mLoading;

  @BindView(R.id.id_include_head_title) TextView mTitle;

  @BindView(R.id.propertyCompany_lv) ListView mListView;

  /**
   * Backing list shared with mAdapter, filled in onResponse and read by position on item click, so
   * its order must match the adapter rows.
   */
  private List<JSONObject> mData;

  private PropertyCompanyAdapter mAdapter;

  /**
   * Set in initView from the intent, where -1 marks an absent extra.
   */
  private int iCommunityId;

  /**
   * Read from the intent and forwarded unchanged to the detail screen, while connectNet1 builds
   * its request body in a local variable of the same name.
   */
  private String param;

  public SelectPropertyCompanyActivity() {
      mData = new ArrayList<>();
  }

  @Override
  public void onCreate(Bundle bundle) {
    if (PatchProxy.proxy(new Object[]{bundle},this,changeQuickRedirect,false,2044,new Class[]{Bundle.class},Void.TYPE).isSupported) {
      return;
    }

    super.onCreate(bundle);
    setContentView(R.layout.activity_select_property_company);
    ButterKnife.bind(this);

    // act must be set before initView and initListView, which pass it on.
    act = this;
    // initView runs before processLogic so iCommunityId is known when the request is built, and
    // initListView must run before any response arrives because onResponse calls mAdapter.
    initView();
    initListView();
    mLoading.setStatus(LoadingLayout.Loading);
    processLogic();
  }

  private void processLogic() {
    if (PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,2045,new Class[]{},Void.TYPE).isSupported) {
      return;
    }

    connectNet1();
    listen();
  }

  private void connectNet1() {
    if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,2046,new Class[0],Void.TYPE).isSupported) {
      return;
    }
    // With -1 no request is sent, and the layout keeps the Loading status set in onCreate.
    if (iCommunityId != -1) {
      GetPropertyCompanyListModel getPropertyCompanyListModel=new GetPropertyCompanyListModel();
      getPropertyCompanyListModel.setOP_CODE("OP_REQ_REPAIR_GET_COMMUNITY_COMPANY");
      getPropertyCompanyListModel.setICommunityId(iCommunityId);
      // The model is serialized to JSON and sent as the form field "param" together with the
      // stored token, which falls back to an empty string.
      String param= JSON.toJSONString(getPropertyCompanyListModel);
      String token= (String) SPUtils.get(act,"token","");
      // When no network is found, the No_Network status is shown and the reload listener can
      // retry.
      if(NetworkUtils.isAvailable(act)){
        OkHttpUtils.post().url("https://203.0.113.10/viewlife/repair/repairGetCommunityCompanyAction.action")
                .addParams("param",param)
                .addParams("token",token).build().execute(new StringCallback() {
          public ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void onError(Call call, Exception e, int i) {

            if (PatchProxy.proxy(new Object[]{call,e,new Integer(i)},this,changeQuickRedirect,false,2051,new Class[]{Call.class,Exception.class,Integer.TYPE},Void.TYPE).isSupported) {
              return;
            }

            KLog.e(e.getMessage()) ;
            mLoading.setStatus(LoadingLayout.Error);
          }
          @Override
          public void onResponse(String s, int i) {

            if (PatchProxy.proxy(new Object[]{s,new Integer(i)},this,changeQuickRedirect,false,2052,new Class[]{String.class,Integer.TYPE},Void.TYPE).isSupported) {
              return;
            }

            KLog.e(s);
            // Reads the array under the key "getCommunityCompany", and a null or empty result
            // shows the Empty status instead.
            List<JSONObject> dataList = JSONParse.GetInfoArray(act,s,"getCommunityCompany");
            if (dataList != null && dataList.size() > 0) {
              // Rows are appended to the shared list, so the adapter is notified afterwards to
              // redraw.
              mData.addAll(dataList);
              mAdapter.notifyDataSetChanged();
              mLoading.setStatus(LoadingLayout.Success);
            } else {
                mLoading.setStatus(LoadingLayout.Empty);
            }
          }
        });
      }else {
        mLoading.setStatus(LoadingLayout.No_Network);
      }
    }
  }
  private void listen() {
    if (PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,2047,new Class[]{},Void.TYPE).isSupported) {
      return;
    }

    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          public ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (PatchProxy.proxy(new Object[]{parent,view,new Integer(position),new Long(id)},this,changeQuickRedirect,false,2053,new Class[]{AdapterView.class,View.class,Integer.TYPE,Long.TYPE},Void.TYPE).isSupported) {
              return;
            }

            // position indexes mData directly, so tapping the third row reads mData.get(2), and
            // fastjson's getIntValue gives 0 when the key is absent.
            int cid=mData.get(position).getIntValue("iCompanyId");
            Intent intent=new Intent(act, PropertyCompanyDetilActivity.class);
            intent.putExtra("iCompanyId",cid);
            intent.putExtra("param",param);
            act.startActivity(intent);
          }
        }
    );

      mLoading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
          public ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void onReload(View v) {
            if (PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,2054,new Class[]{View.class},Void.TYPE).isSupported) {
              return;
            }

              // Reload goes through the same path, so it also honours the -1 and offline checks.
              connectNet1() ;
          }
      });
  }

  private void initListView() {
    if (PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,2048,new Class[]{},Void.TYPE).isSupported) {
      return;
    }

    mAdapter = new PropertyCompanyAdapter(mData,act);
    mListView.setAdapter(mAdapter);
  }

  private void initView() {
    if (PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,2049,new Class[]{},Void.TYPE).isSupported) {
      return;
    }

    mTitle.setText("\u62a5\u4fee\u7ef4\u4fee");
    Intent intent=getIntent();
    iCommunityId=intent.getIntExtra("iCommunityId",-1);
    param=intent.getStringExtra("param");
    KLog.e(iCommunityId+"iCommunityId");
  }


  @OnClick({R.id.id_include_head_goback}) public void onClick(View view) {

    if (PatchProxy.proxy(new Object[]{view},this,changeQuickRedirect,false,2050,new Class[]{View.class},Void.TYPE).isSupported) {
      return;
    }

    // Only the header back button is bound here, and it closes this screen.
    switch (view.getId()) {

      case R.id.id_include_head_goback:

        finish();

        break;

      default:
        break;
    }
  }
}
