/*
 * Lists the utility companies that take payment for one bill type in a chosen city, and opens the
 * payment form for the company the user taps. The bill type comes from the launching intent and
 * picks the payBizClass text. That text is posted with a city name to a company lookup endpoint,
 * and the JSON reply fills companyList and the name list behind the main ListView. A city dropdown
 * popup reruns the same lookup for the picked city, and the reload callback repeats the first
 * lookup. Every method first offers the call to PatchProxy and skips its own body when the
 * redirect reports it handled the call.
 */
package info.jalnoria.aries.activity.paymentOfLife;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.example.zhouwei.library.CustomPopWindow;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.adapter.livingPayment.SelectCompanyAdapter;
import info.jalnoria.aries.model.LivingPayment.LPCompany;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.DateFormatUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

public class SelectCompanyActivity extends BaseActivity implements IConstants{
  /**
   * Static redirect hook that every PatchProxy.proxy call in this class checks; the anonymous
   * listeners declare their own field of the same name.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  @BindView(R.id.spinner_tv)
  TextView mSpinnerTv;
  @BindView(R.id.img_triangle)
  ImageView mTriangle;
  @BindView(R.id.company_title)
  TextView mTitle;
  @BindView(R.id.company_ptrl)
  ListView mPtrl;
  @BindView(R.id.loadingLayout)
  LoadingLayout mLoading;
  private SelectCompanyActivity act;
  /**
   * Bill type names sent as payBizClass; lifePayType 1, 2 and 3 pick water, electricity and gas,
   * and any other value, including the default 0, falls through to heating.
   */
  private String tWATER = "水费";
  private String tLIGHT = "电费";
  private String tGAS = "燃气费";
  private String tHeating = "供暖费";
  private CustomPopWindow mCustomPopWindow;
  /**
   * City for the first lookup; it matches names[0], so the spinner text set in initView agrees
   * with the data first loaded.
   */
  private String tempCity = "上海";
  private SelectCompanyAdapter adapter;
  private int lifePayType;
  /**
   * Recomputed on every company tap: 1 when the company has a queryInput2Name, otherwise 0, and
   * passed to WaterFeeActivity.
   */
  private int EditType = 0;
  /**
   * Parsed companies from the latest reply; index i holds the company whose name sits at datalist
   * index i, and the item click relies on that to map a row back to its LPCompany.
   */
  private List<LPCompany> companyList;
  List<String> datalist = new ArrayList<>();

  final String[] names = { "上海", "苏州", "郑州","许昌" };
  /**
   * Mutable copy of the city names that backs the dropdown adapter; the item click reads the
   * picked city from it by position.
   */
  final List<String> strings = new LinkedList<>(Arrays.asList(names));
  private View pop_view;
  private View contentView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1662, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
      return;
    }
    super.onCreate(savedInstanceState);
    // Views must be bound before setStatus and initView touch them, and lifePayType must be read
    // before init because init chooses the bill type from it.
    setContentView(R.layout.activity_select_company);
    ButterKnife.bind(this);
    act = this;
    // The same status is set again on reload and on a city pick, just before each new lookup.
    mLoading.setStatus(4);
    // A missing "type" extra gives 0, which init and the dropdown treat as heating.
    lifePayType = getIntent().getIntExtra("type",0);
    init();
    initView();
    listen();
  }

  private void listen() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1663, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    mPtrl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.proxy(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, 1672, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE).isSupported) {
          return;
        }
        LPCompany lpCompany = companyList.get(position);
        String queryInput2Name = lpCompany.getQueryInput2Name();
        KLog.e(queryInput2Name);
        // Empty or null queryInput2Name gives EditType 0.
        if (TextUtils.isEmpty(queryInput2Name)){
          EditType = 0;
        }else {
          EditType = 1;
        }
        String pause = lpCompany.getPause();
        String pauseStart = lpCompany.getPauseStart();
        String pauseEnd = lpCompany.getPauseEnd();
        // When pause is "1", taps are refused only while the current time lies strictly inside the
        // pause window. For example, with start 1000 ms and end 2000 ms, a tap at 1500 shows the
        // notice and returns, but a tap at exactly 2000 falls through and opens the form.
        if ("1".equalsIgnoreCase(pause)){//这个单位在以下时间内停止收费
          long pauseStartMills = DateFormatUtils.getLongMillsForyyyyMMddHHmm(pauseStart);
          long pauseEndMills = DateFormatUtils.getLongMillsForyyyyMMddHHmm(pauseEnd);
          long currentMills = System.currentTimeMillis();
          if (currentMills<pauseEndMills&&currentMills>pauseStartMills){
            String startTime = DateFormatUtils.getTime(pauseStartMills);
            String endTime = DateFormatUtils.getTime(pauseEndMills);
            showIncompleteAlertDialog(act,"对不起，该单位在"+startTime+"至"+endTime+"时段暂停缴费，谢谢配合！");
            return;
          }
        }
        Intent intent = new Intent(act, WaterFeeActivity.class);
        // Puts the whole company object in the intent together with EditType and lifePayType, so
        // the form needs no second lookup.
        intent.putExtra("pCompany",lpCompany);
        intent.putExtra("EditType",EditType);
        intent.putExtra("lifePayType",lifePayType);
        startActivity(intent);
      }
    });
    mLoading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
      public ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void onReload(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1673, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        // Reload repeats the lookup for tempCity, not for the city shown in the spinner.
        mLoading.setStatus(4);
        init();
      }
    });
  }

  private void initView() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1664, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    mTitle.setText("收费单位");
    mSpinnerTv.setText(names[0]);
    // Inflates the popup content once; each later showPopWindow reuses this view and its list and
    // listener instead of building new ones.
    contentView = LayoutInflater.from(this).inflate(R.layout.mypop_list, null);
    handleListView(contentView);
    mSpinnerTv.setOnClickListener(new View.OnClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void onClick(View v){
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1674, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        // Opens the popup and rotates the arrow up; only a city pick runs the down rotation.
        showPopWindow();
        upArrowAnim();
      }
    });
  }

  private void downArrowAnim() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1665, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    Animation animation = AnimationUtils.loadAnimation(act, R.anim.rotate_arrow_down);
    LinearInterpolator lin = new LinearInterpolator();
    animation.setInterpolator(lin);
    // setFillAfter keeps the arrow at its final rotation after the animation ends instead of
    // snapping back.
    animation.setFillAfter(true);
    mTriangle.startAnimation(animation);
  }

  @OnClick(R.id.company_goback)
  public void onClick(View view) {
    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1671, new Class[]{View.class}, Void.TYPE).isSupported) {
      return;
    }
    switch (view.getId()) {
      case R.id.company_goback:
        finish();
        break;
    }
  }

  private void showPopWindow() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1666, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // Builds a new popup on every open around the shared contentView, dims the background to 0.7
    // alpha, and anchors it below the spinner text with a vertical offset of 5. The field keeps
    // the latest popup so a city pick can dismiss it.
    mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
        .setView(contentView)
        .enableBackgroundDark(true)
        .setBgDarkAlpha(0.7f)
        .setAnimationStyle(R.style.CustomPopWindowStyle)
        .create()
        .showAsDropDown(mSpinnerTv, 0, 5);
  }


  private void handleListView(View contentView) {
    if (PatchProxy.proxy(new Object[]{contentView}, this, changeQuickRedirect, false, 1667, new Class[]{View.class}, Void.TYPE).isSupported) {
      return;
    }
    ListView listView = (ListView) contentView.findViewById(R.id.mypop_listview);
    // Rows are built from item_dropdown over the strings list.
    ArrayAdapter<String> adapter =
        new ArrayAdapter(act, R.layout.item_dropdown, strings);

    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.proxy(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, 1675, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE).isSupported) {
          return;
        }
        // Null only if a city row could be clicked before any popup was built.
        if (mCustomPopWindow != null) {
          mCustomPopWindow.dissmiss();
        }
        mLoading.setStatus(4);
        String payType;
        // Same bill type mapping as init, chosen from lifePayType again on each pick.
        if (lifePayType==1){
          payType = tWATER;
        }else if (lifePayType==2){
          payType = tLIGHT;
        }else if (lifePayType==3){
          payType = tGAS;
        }else {
          payType = tHeating;
        }
        // Each case posts the lookup for the city at that position.
        switch (position) {
          case 0:
            processLogic1(payType,strings.get(position));
            break;
          case 1:
            processLogic1(payType,strings.get(position));
            break;
          case 2:
            processLogic1(payType,strings.get(position));
            break;
          case 3:
            processLogic1(payType,strings.get(position));
            break;
        }
        // The spinner text changes as soon as a city is picked, before the reply arrives.
        mSpinnerTv.setText(strings.get(position));
        downArrowAnim();
      }
    });
  }

  private void upArrowAnim() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1668, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // Same setup as downArrowAnim but loads rotate_arrow, the up rotation.
    Animation animation = AnimationUtils.loadAnimation(act, R.anim.rotate_arrow);
    LinearInterpolator lin = new LinearInterpolator();
    animation.setInterpolator(lin);
    animation.setFillAfter(true);
    mTriangle.startAnimation(animation);
  }

  private void init() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1669, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // Starts the first lookup with tempCity; it runs asynchronously, so onCreate goes on to
    // initView and listen before any reply.
    if (lifePayType==1){
      processLogic1(tWATER,tempCity);
    }else if (lifePayType==2){
      processLogic1(tLIGHT,tempCity);
    }else if (lifePayType==3){
      processLogic1(tGAS,tempCity);
    }else {
      processLogic1(tHeating,tempCity);
    }
  }

  private void processLogic1(String payBizClass,String city) {
    if (PatchProxy.proxy(new Object[]{payBizClass, city}, this, changeQuickRedirect, false, 1670, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
      return;
    }
    // With no network no request is sent and status 3 is shown, leaving any earlier list in place.
    if (NetworkUtils.isAvailable(act)) {
      OkHttpUtils.post()
          .url("https://pay.example:8088/pay/api/companiesByCity")
          .addParams("payBizClass",payBizClass)
          .addParams("city",city)
          .build()
          .execute(new StringCallback() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onError(Call call, Exception e, int id) {if (PatchProxy.proxy(new Object[]{call, e, id}, this, changeQuickRedirect, false, 1676, new Class[]{Call.class, Exception.class, int.class}, Void.TYPE).isSupported) {return;}
              KLog.e(e.getMessage());
              // A failed request leaves companyList and the list view as they were and only sets
              // status 2.
              mLoading.setStatus(2);
            }
            @Override
            public void onResponse(String response, int id) {if (PatchProxy.proxy(new Object[]{response, id}, this, changeQuickRedirect, false, 1677, new Class[]{String.class, int.class}, Void.TYPE).isSupported) {return;}
              KLog.e(response);
              // An empty reply body skips parsing, so the earlier list and the status set before
              // the request both stay.
              if (!TextUtils.isEmpty(response)) {
                // Replaces companyList with the parsed array, and datalist is cleared and rebuilt
                // so the two stay index-aligned.
                companyList = JSON.parseArray(response, LPCompany.class);
                datalist.clear();
                for (int i = 0; i < companyList.size(); i++) {
                  LPCompany lpCompany = companyList.get(i);
                  String companyName = lpCompany.getCompanyName();
                  datalist.add(companyName);
                }
                if (datalist!=null&&datalist.size()>0){
                  // A new adapter is made for each reply that has names, and the loading view goes
                  // to status 0; a reply with no companies sets status 1 instead.
                  adapter =
                      new SelectCompanyAdapter(datalist, act,mPtrl);
                  KLog.e(datalist.toString());
                  mPtrl.setAdapter(adapter);
                  adapter.notifyDataSetChanged();
                  mLoading.setStatus(0);
                }else {
                  mLoading.setStatus(1);
                }
              }
            }
          });
    }else {
      mLoading.setStatus(3);
    }
  }
}
