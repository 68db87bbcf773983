/*
 * Shows the signed-in user's repair records in a list loaded by a single POST request, and opens a
 * record's detail page when a row is tapped. onCreate binds the views, sets the title, saves the
 * launch intent's flags, attaches the adapter and click listener, and then starts the request. The
 * response callbacks fill mData and switch the loading layout's status. Both the header back
 * button and the hardware back key use the saved flags to choose between returning to
 * RepairActivity and simply finishing.
 */
package info.jalnoria.aries.activity.repair;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.meituan.robust.PatchProxyResult;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.adapter.RepairNotesAdapter;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 报修记录页面
 */

public class RepairNotesActivity extends BaseActivity implements IConstants {
  /**
   * Every PatchProxy.proxy guard in this class reads this static hook. When a patch held here
   * supports a method, that method returns at its guard and its own body is skipped.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  @BindView(R.id.repair_notes_lv)    ListView mListView;
  @BindView(R.id.id_include_head_title)    TextView mTitle;
  @BindView(R.id.loadingLayout)    LoadingLayout mLoading;

  private RepairNotesActivity act;
  private RepairNotesAdapter mAdapter;
  /**
   * The list's rows; only the response callback fills them, by appending, and nothing here clears
   * them.
   */
  private List<JSONObject> mData = new ArrayList<JSONObject>();;
  /**
   * Compared by equality with the whole int from getIntent().getFlags(), so it matches only when
   * the launch flags are exactly 108213. Any other value, including 0, leads to a plain finish().
   */
  private int FLAG_PROPERTY_COMPANY_DETIL=108213;//由物业公司详情页跳转报修页面时候的标志。
  private int flags=0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2018, new Class[]{Bundle.class}, Void.TYPE).isSupported)
      return;

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_repair_notes);
    // Must run before initView and initListView, which use the bound mTitle, mListView and
    // mLoading.
    ButterKnife.bind(this);

    act = this;
    initView();
    //记录启动本页面的意图标志，返回时据此决定跳转至物业报修页面还是正常返回上一页
    flags = getIntent().getFlags();

    // The adapter is created before the request starts, so the response callback always has an
    // mAdapter to notify.
    initListView();
    // Status 4 is shown while waiting; connectNet or its callbacks later replace it with 3, 2, 1
    // or 0.
    mLoading.setStatus(4);
    processLogic();
  }
  //初始化ListView
  private void initListView()
  {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2019, new Class[0], Void.TYPE).isSupported)
      return;

    mAdapter = new RepairNotesAdapter(act,mData,mListView);
    mListView.setAdapter(mAdapter);
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        if (PatchProxy.proxy(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this, changeQuickRedirect, false, 2026, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported)
          return;

        // position indexes mData directly because the list shows mData's rows through mAdapter
        // with nothing placed before them.
        JSONObject jsonObject = mData.get(position);
        // fastjson's getIntValue yields 0 when the record has no "id", so the detail page would
        // then receive 0.
        int requireId = jsonObject.getIntValue("id");
        Intent intent = new Intent(act, RepairNoteDetilActivity.class);
        intent.putExtra("id",requireId);//把报修记录id传给详情页面
        act.startActivity(intent);
      }
    });
  }
  //处理网络及各种状态
  private void processLogic()
  {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2020, new Class[0], Void.TYPE).isSupported)
      return;

    connectNet();
  }
  //获取网络数据并添加到数据源中
  private void connectNet()
  {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2021, new Class[0], Void.TYPE).isSupported)
      return;

    // A missing token is read as "" and is still sent with the request.
    String token = (String) SPUtils.get(act,"token","");
    if(!NetworkUtils.isAvailable(act))
    {
      // Offline, no request is made and status 3 stays. This activity sets no reload listener, so
      // the list is fetched only once per onCreate.
      mLoading.setStatus(3);
    }
    else
    {
      OkHttpUtils.post()
          .url("https://203.0.113.10/viewlife/user/userCommunityRepairListAction.action")
          .addParams("param", "{\"OP_CODE\":\"OP_REQ_USER_REPAIRELIST\"}")
          .addParams("token",token)
          .build()
          .execute(new StringCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError(Call call, Exception e, int id) {
              if (PatchProxy.proxy(new Object[]{call, e, Integer.valueOf(id)}, this, changeQuickRedirect, false, 2027, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported)
                return;

              KLog.e(e.getMessage());
              // Any request failure shows status 2 and leaves mData unchanged.
              mLoading.setStatus(2);
            }

            @Override
            public void onResponse(String response, int id)
            {
              if (PatchProxy.proxy(new Object[]{response, Integer.valueOf(id)}, this, changeQuickRedirect, false, 2028, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported)
                return;

              KLog.e(response);
              // A null result and an empty list are both treated as having no records, and both
              // show status 1.
              List<JSONObject> jList = JSONParse.GetInfoArray(act,response,"userRepairList");
              if(jList!=null && jList.size()>0)
              {
                // Rows are appended and then redrawn by notifyDataSetChanged; status 0 is set once
                // at least one row exists.
                mData.addAll(jList);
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
  }
  //设置标题
  private void initView()
  {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2022, new Class[0], Void.TYPE).isSupported)
      return;

    mTitle.setText("报修记录");
  }
  //左上角返回按钮单击事件监听
  @OnClick(R.id.id_include_head_goback)
  public void onClick(View view) {
    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2023, new Class[]{View.class}, Void.TYPE).isSupported)
      return;

    switch (view.getId()) {
      case R.id.id_include_head_goback:
        // 标志判断
        if(flags==FLAG_PROPERTY_COMPANY_DETIL)
        {
          backToRepairAct();
        }
        else
        {
          finish();
        }
        break;
    }
  }
  //监听返回键
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(keyCode), event}, this, changeQuickRedirect, false, 2024, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
    if (result.isSupported)
      return ((Boolean) result.result).booleanValue();

    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      // 标志判断
      if(flags==FLAG_PROPERTY_COMPANY_DETIL)
      {
        backToRepairAct();
      }
      else
      {
        finish();
      }
      // Returning true marks the back key as handled, so the default back handling does not also
      // run.
      return true;
    }
    // Keys other than back keep their default handling.
    return super.onKeyDown(keyCode, event);
  }
  /**
   * 返回至报修页面
   */
  private void backToRepairAct() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2025, new Class[0], Void.TYPE).isSupported)
      return;

    Intent intent = new Intent(act, RepairActivity.class);
    // With CLEAR_TOP, if RepairActivity is already in this task's stack, the activities above it
    // are closed, this one included, and that instance receives the intent; otherwise a new
    // instance is started. No finish() is called here.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }
}
