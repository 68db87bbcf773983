/*
 * Lets the user pick a repair location from a list sent by the server and returns that choice to
 * the activity that started this one for a result. onCreate binds the views, sets the title,
 * attaches the adapter, shows the waiting status, sends the POST request, and registers the
 * item-click and reload listeners. The response fills mData. Tapping a row returns its "strName"
 * and "IParts" through setResult and finishes. The header back button instead returns an empty
 * name and IParts -1 with the same result code.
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

import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.adapter.repair.selectPlaceAdapter;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 选择部位
 */

public class SelectPlaceActivity extends BaseActivity implements IConstants {
  public static ChangeQuickRedirect changeQuickRedirect;

  @BindView(R.id.id_include_head_title)    TextView mTitle;
  @BindView(R.id.place_listview)    ListView mListView;
  @BindView(R.id.loadingLayout)    LoadingLayout mLoading;

  private SelectPlaceActivity act;
  private List<JSONObject> mData = new ArrayList<JSONObject>();
  private selectPlaceAdapter mAdapter;
  /**
   * 结果码
   */
  private int RESULT_OK=1;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2031, new Class[]{Bundle.class}, Void.TYPE).isSupported)
      return;

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_select_place);
    ButterKnife.bind(this);
    act=this;
    initView();
    // The adapter must exist before processLogic sends the request, because the response callback
    // notifies mAdapter.
    initListView();
    mLoading.setStatus(4);
    processLogic();
    // Both listeners act only on later UI events, so attaching them after the request has been
    // sent does not lose a click or a reload.
    listen();
  }

  private void processLogic(){
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2032, new Class[0], Void.TYPE).isSupported)
      return;

    // A missing token is read as "" and sent as is.
    String token= (String) SPUtils.get(act,"token","");
    connectNet(token);
  }

  private void connectNet(String token){
    if (PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 2033, new Class[]{String.class}, Void.TYPE).isSupported)
      return;

    if (NetworkUtils.isAvailable(act)) {
      OkHttpUtils.post()
          .url("https://203.0.113.10/viewlife/repair/repairChoosePartsAction.action")
          .addParams("param","{\"OP_CODE\":\"OP_REQ_REPAIR_CHOOSE_PARTS\"}")
          .addParams("token",token)
          .build()
          .execute(new StringCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError(Call call, Exception e, int id) {
              if (PatchProxy.proxy(new Object[]{call, e, Integer.valueOf(id)}, this, changeQuickRedirect, false, 2038, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported)
                return;

              // Any request failure shows status 2; the reload listener set in listen() can then
              // retry.
              mLoading.setStatus(2);
              KLog.e(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
              if (PatchProxy.proxy(new Object[]{response,Integer.valueOf(id)}, this, changeQuickRedirect, false, 2039, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported)
                return;

              KLog.e(response);
              // Rows are taken from the array under the key "chooseParts".
              List<JSONObject> list = JSONParse.GetInfoArray(act,response,"chooseParts");
              if(list.size()>0)
              {
                // New rows are appended to whatever mData already holds and are not replaced;
                // status 0 follows.
                mData.addAll(list);
                mAdapter.notifyDataSetChanged();
                mLoading.setStatus(0);
              }
              else
              {
                mLoading.setStatus(1);
              }
            }
          });
    }
    else
    {
      // Offline, no request is made and status 3 is shown; a reload calls connectNet again.
      mLoading.setStatus(3);
    }
  }

  private void initListView(){
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2034, new Class[0], Void.TYPE).isSupported)
      return;

    mAdapter = new selectPlaceAdapter(act,mData);
    mListView.setAdapter(mAdapter);
  }

  private void listen(){
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2035, new Class[0], Void.TYPE).isSupported)
      return;

    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        if (PatchProxy.proxy(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this, changeQuickRedirect, false, 2040, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported)
          return;

        //标识当前item的值
        mAdapter.setSelectIndex(position);
        mAdapter.notifyDataSetInvalidated();
        mAdapter.notifyDataSetChanged();
        //获取listview当前item的值
        Intent intent = new Intent();
        // getString returns null when the row has no "strName", so the caller would receive a null
        // name.
        String selectPlace = mData.get(position).getString("strName");
        intent.putExtra("selectPlace", selectPlace);//再次向前面的Activity传递选中的值
        // A row without "IParts" gives 0. The back button sends -1, which lets the caller tell a
        // real pick from no choice.
        intent.putExtra("IParts", mData.get(position).getIntValue("IParts"));
        // setResult must come before finish() so the caller receives this intent.
        act.setResult(RESULT_OK, intent);
        finish();//结束此Activity
      }
    });

    mLoading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
      public ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void onReload(View view)
      {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2041, new Class[]{View.class}, Void.TYPE).isSupported)
          return;

        // The token is read again on each retry, so the latest stored value is sent.
        String token= (String) SPUtils.get(act,"token","");
        connectNet(token);
      }
    });
  }

  private void initView(){
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2036, new Class[0], Void.TYPE).isSupported)
      return;

    mTitle.setText("选择部位");
  }

  @OnClick(R.id.id_include_head_goback)
  public void onClick(View view) {
    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2037, new Class[]{View.class}, Void.TYPE).isSupported)
      return;

    switch (view.getId()){
      case R.id.id_include_head_goback:
        Intent intent = new Intent();
        // An empty name together with IParts -1 marks that no location was chosen, yet the result
        // code is still 1.
        intent.putExtra("selectPlace","");
        intent.putExtra("IParts",-1);
        act.setResult(RESULT_OK, intent);
        finish();
        break;
    }
  }
}
