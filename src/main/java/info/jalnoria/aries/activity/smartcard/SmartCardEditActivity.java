/*
 * Shows a smart card application form and posts it along with the applicant's chosen community,
 * building and room. onCreate binds the views, fills the card details from the intent extras and
 * fetches the community list. Picking a community posts MSG_VILLAGE_SELECTED_SUCCESS to myHandler.
 * The handler clears the previous building and room lists and calls getDoorAndRoomNum, which fills
 * four parallel lists through fillDataToList. The two-column picker shows the building and room
 * names and stores their ids as view tags. submitNetInfo later reads those tags and, when the
 * response flag is "1", opens the records screen and closes this one.
 */
package info.jalnoria.aries.activity.smartcard;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.bean.myhouseauth.BuildNameBean;
import info.jalnoria.aries.bean.smartcard.SmartCardMultiBean;
import info.jalnoria.aries.bean.smartcard.SmartCardVillage;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.PerfectClickListener;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.picUtil.GlideLoadUtils;
import info.jalnoria.aries.widget.view.mydialog.MyDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SmartCardEditActivity extends BaseActivity implements IConstants {
    /**
     * Passed to the PatchProxy.proxy check that starts each method; when that check reports the
     * call as supported, the method returns at once and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds this activity as the Context for anonymous listeners and callbacks, where a bare this
     * would refer to the inner object.
     */
    private SmartCardEditActivity act;
    @BindView(R.id.img_first)
    ImageView img_first;
    @BindView(R.id.img_smartcard)
    ImageView img_smartcard;
    @BindView(R.id.tv_title_smartcard)
    TextView tvCardTitle;
    @BindView(R.id.tv_content_smartcard)
    TextView tvCardContent;
    @BindView(R.id.tv_oldprice_smartcard)
    TextView tvCardOldprice;
    @BindView(R.id.tv_newprice_smartcard)
    TextView tvCardNewprice;
    @BindView(R.id.cb_smartcard)
    AppCompatCheckBox checkBox;
    @BindView(R.id.tv_ps)
    TextView tvPs; //协议
    @BindView(R.id.include_head_userinfo_title)
    TextView tvTitle;
    @BindView(R.id.include_head_userinfo_right)
    TextView tvRight;
    @BindView(R.id.btn_pay_smartcard)
    Button btn_pay;
    @BindView(R.id.img_showTips)
    ImageView img_showTips;

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_cardtype)
    TextView tvCardType;
    @BindView(R.id.tv_cardAmount)
    TextView tvCardAmount;
    @BindView(R.id.tv_buildNum)
    TextView tvBuildNum; //选择楼宇号  8栋
    @BindView(R.id.tv_roomNum)
    TextView tvRoomNum; //选择房号  101
    /**
     * Zero means no community is picked yet; getDoorAndRoomNum returns without a request while it
     * is 0, and showVillageOptions sets it from communityIdsList.
     */
    private int communityId = 0;
    /**
     * Copied from the selected card in initData; it picks the title colour ("1" green, "2" blue,
     * anything else red) and is sent as cardType on submit.
     */
    private String cardType;
    @BindView(R.id.tv_villageName)
    TextView tvVillageName;
    /**
     * Community names shown in the picker; index i here matches the id at index i of
     * communityIdsList, and both are appended together in getVillageList.
     */
    private ArrayList<String> vOPptions1Items = new ArrayList<>();
    private ArrayList<Integer> communityIdsList = new ArrayList<>();

    /**
     * Starts true, so tapping the building or room field before any building data arrives shows
     * the no-data toast; MSG_LOAD_SUCCESS sets it false and MSG_DOORLOAD_EMPTY sets it true.
     */
    private boolean isDoorEmpty = true; //是否空返回，若空，点击时弹出已经为空，无需再拉取门牌数据。

    /**
     * The four lists below are parallel: for building i, options1Items[i] and buildIds[i] hold its
     * name and id, and options2Items[i][j] and roomIds[i][j] hold room j's name and id.
     */
    private ArrayList<String> options1Items = new ArrayList<>(); //所有楼栋名
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();//每个楼里所有房间
    private ArrayList<Integer> buildIds = new ArrayList<>(); // 楼栋id
    private ArrayList<ArrayList<Integer>> roomIds = new ArrayList<>(); // 本楼里所有房间的id

    /**
     * The what codes handled by myHandler: building data loaded, building data empty, and a new
     * community chosen.
     */
    private static final int MSG_LOAD_SUCCESS = 0x002;
    private static final int MSG_DOORLOAD_EMPTY = 0x008;

    private static final int MSG_VILLAGE_SELECTED_SUCCESS = 0x065;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2124, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // ButterKnife.bind must run before initView and initData, because both write to the bound
        // views; initData also starts the community request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_card_edit);
        ButterKnife.bind(this);
        act = this;
        initView();
        initData();
        initListen();

    }

    private void initListen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2125, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Submits only when all five text fields are non-empty; cardType and the community id are
        // not checked here.
        btn_pay.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2135, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                //所有条目都有值
                if (!TextUtils.isEmpty(etName.getText())
                        && !TextUtils.isEmpty(etPhone.getText())
                        && !TextUtils.isEmpty(tvVillageName.getText())
                        && !TextUtils.isEmpty(tvBuildNum.getText())
                        && !TextUtils.isEmpty(tvRoomNum.getText())) {
                    submitNetInfo();
                } else
                    showErrorToast(act, "请填写完整信息");
            }
        });
        // The right-hand header text opens the list of earlier applications.
        tvRight.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2142, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                startActivity(new Intent(act, SmartCardRecordsActivity.class));
            }
        });
        tvVillageName.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2143, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Taps are ignored until getVillageList has added at least one community.
                if (vOPptions1Items == null || vOPptions1Items.size() <= 0) {
                    return;
                }
                showVillageOptions();

            }
        });
        tvBuildNum.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2144, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The picker opens only when building data exists; the toast check after it runs
                // separately and depends only on isDoorEmpty.
                if (options1Items.size() > 0 && options2Items.size() > 0) {
                    showBuildRoomOptions();
                }
                if (isDoorEmpty)
                    showErrorToast(act, "暂无数据");
            }
        });
        tvRoomNum.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2145, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (options1Items.size() > 0 && options2Items.size() > 0) {
                    showBuildRoomOptions();
                }
                if (isDoorEmpty)
                    showErrorToast(act, "暂无数据");
            }
        });
    }

    /**
     * 做提交操作。
     */
    private void submitNetInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2126, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The stored userId falls back to 0 when none is saved.
        int userId = (int) SPUtils.get(act, "userId", 0);
        // The building and room text is only set to a non-empty value at the same moment these
        // tags receive the picker's ids, so the pay check implies both tags hold ids.
        int buildId = (int) tvBuildNum.getTag();
        int roomId = (int) tvRoomNum.getTag();
        // Sends the form as POST parameters, with the numeric ids turned into strings.
        OkHttpUtils.post()
                .url("https://api.example:8088/metroCard/addMetroCard")
                .addParams("userId", String.valueOf(userId))
                .addParams("cardType", cardType)
                .addParams("name", etName.getText().toString())
                .addParams("mobile", etPhone.getText().toString())
                .addParams("communityId", String.valueOf(communityId))
                .addParams("buildId", String.valueOf(buildId)) //楼宇id
                .addParams("roomId", String.valueOf(roomId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (PatchProxy.proxy(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 2146, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        KLog.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (PatchProxy.proxy(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 2147, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        KLog.e(response);
                        // An empty response is dropped without any message to the user.
                        if (TextUtils.isEmpty(response))
                            return;
                        JSONObject json = JSON.parseObject(response);
                        String flg = json.getString("flg");
                        String message = json.getString("message");
                        // Any flag other than "1" leaves the form open and shows the server's
                        // message in a toast.
                        if (TextUtils.equals("1", flg)) { //提交成功，跳转到申请记录
                            Intent it = new Intent(act, SmartCardRecordsActivity.class);
                            startActivity(it);
                            finish(); //销毁本界面
                        } else
                            showSuccessToast(act, message);
                    }
                });
    }

    /**
     * 弹出选择楼宇号，房号对话框
     */
    private void showBuildRoomOptions() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2127, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A new picker is built on each tap, so it always reflects the current contents of the
        // building and room lists.
        OptionsPickerView pvOptions = new OptionsPickerView(this); //创建Picker对象
        // The true argument links the two columns, so the second column shows
        // options2Items.get(options1) for whichever building is selected.
        pvOptions.setPicker(options1Items, options2Items, true); //添加数据源
        pvOptions.setCyclic(false, false, false); //设置选项的循环
        pvOptions.setTitle("选择楼宇房号");
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                if (PatchProxy.proxy(new Object[]{new Integer(options1), new Integer(options2), new Integer(options3)}, this, changeQuickRedirect, false, 2148, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Despite its name, this holds the building name, not its id.
                String buildId = options1Items.get(options1);  //楼宇名
                String room = options2Items.get(options1).get(options2);
                // An empty room name comes from the "" placeholder that fillDataToList adds for a
                // building with no rooms; both fields and both tags are reset (tags to -1) and the
                // user is asked to pick again.
                if (TextUtils.isEmpty(buildId) || TextUtils.isEmpty(room)) { //楼宇或者房号为空时
                    tvBuildNum.setText("");
                    tvRoomNum.setText("");
                    tvBuildNum.setTag(-1);
                    tvRoomNum.setTag(-1);

                    showIncompleteAlertDialog(act, "请您选择门牌号！");
                    return;
                }
                tvBuildNum.setText(buildId);
                tvRoomNum.setText(room);
                // The same two indices look up the ids, which relies on buildIds and roomIds being
                // built in step with the name lists.
                int bId=buildIds.get(options1);
                int mRoomid=roomIds.get(options1).get(options2);
                tvBuildNum.setTag(bId); //楼宇号id
                tvRoomNum.setTag(mRoomid); //房号id
                KLog.e("communityId  ---->>" + communityId);
            }
        });
        pvOptions.show();
    }

    /**
     * 选择小区组件
     */
    private void showVillageOptions() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2128, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        OptionsPickerView pvOptions = new OptionsPickerView(this);
        // A single column of community names; the chosen index is reused for communityIdsList.
        pvOptions.setPicker(vOPptions1Items);
        pvOptions.setCyclic(false);
        pvOptions.setTitle("选择小区");
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                if (PatchProxy.proxy(new Object[]{new Integer(options1), new Integer(options2), new Integer(options3)}, this, changeQuickRedirect, false, 2149, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // For example, choosing index 2 takes the id at communityIdsList[2] and the name
                // at vOPptions1Items[2].
                communityId = communityIdsList.get(options1);
                tvVillageName.setText(vOPptions1Items.get(options1));
                // The reset and the new fetch run in handleMessage on the handler's thread, so the
                // old building data is cleared before new data is requested.
                myHandler.sendEmptyMessage(MSG_VILLAGE_SELECTED_SUCCESS); //接收消息，填充数据
            }
        });
        pvOptions.show();
    }


    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2129, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent it = getIntent();
        Bundle bundle = it.getExtras();
        // If selectItem is null, the card-detail views below stay unfilled, but the banner and the
        // rest of the screen are still set up.
        SmartCardMultiBean selectItem = (SmartCardMultiBean) bundle.getSerializable("selectItem");
        String imgUrlFirst = bundle.getString("imgUrlFirst");
        String lastReadme = bundle.getString("lastReadme");

        // Adds strike-through to the original price so it reads as the pre-discount amount beside
        // the sale price.
        tvCardOldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //原价加删除线
        GlideLoadUtils.getInstance().loadImgBannerBig(act, imgUrlFirst, img_first);
        if (selectItem != null) {
            GlideLoadUtils.getInstance().loadImgSquare(act, selectItem.getImages(), img_smartcard);
            tvCardTitle.setText(selectItem.getTitle());
            tvCardContent.setText(selectItem.getCardDesc());
            tvCardOldprice.setText(selectItem.getPrice());
            tvCardNewprice.setText(selectItem.getSalePrice());
            tvCardAmount.setText(selectItem.getSalePrice());
            tvCardType.setText(selectItem.getTitle());
            cardType = selectItem.getCardType();
            if (TextUtils.equals("1", cardType))
                tvCardTitle.setTextColor(act.getResources().getColor(R.color.dark_green_smartcard));
            else if (TextUtils.equals("2", cardType))
                tvCardTitle.setTextColor(act.getResources().getColor(R.color.blue_smartcard));
            else
                tvCardTitle.setTextColor(act.getResources().getColor(R.color.text_color_red));
        }

        img_showTips.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2150, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Shows lastReadme in a dialog with a single confirm button; the callback does
                // nothing, so closing the dialog has no other effect.
                MyDialog.getMyDialog(act, "活动说明", lastReadme, "", "确定", new MyDialog.ClickListener() {
                    @Override
                    public void doWork(boolean doPositive) {

                    }
                });
            }
        });
        // The agreement sentence is split around highlight so that only the agreement title is
        // drawn in red.
        String readme = "我已阅读并清楚知晓《智能门禁一卡通申请合约》以及相关信息，愿意遵守各项规则。";
        String highlight = "《智能门禁一卡通申请合约》";
        if (readme.contains(highlight)) {
            // Worked example: nine characters come before the title, so indexRed is 9; the title
            // is 13 characters long, so str1 covers 0–9, str2 covers 9–22 and str3 runs from 22 to
            // the end.
            int indexRed = readme.indexOf(highlight);
            int length = highlight.length();
            String str1 = readme.substring(0, indexRed);
            String str2 = readme.substring(indexRed, indexRed + length);
            String str3 = readme.substring(indexRed + length, readme.length());
            Spanned sp = Html.fromHtml("<font color=#9B9B9B>" + str1 + "</font>" + "<font color=#FF0000>" + str2 + "</font>" + "<font color=#9B9B9B>" + str3 + "</font>");
            tvPs.setText(sp);
        } else {
            String newString = "<font color=#9B9B9B>" + readme + "</font>";
            tvPs.setText(newString);
        }
        // Started last, after every view has been filled; its results feed the community picker.
        getVillageList(); //获取小区列表
    }

    /**
     * 访问网络，获取小区列表；
     */
    private void getVillageList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2130, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The progress dialog is hidden in both onError and onResponse, so it closes whether the
        // request fails or succeeds.
        showPDialog();
        OkHttpUtils.post()
                .url("https://api.example:8088/metroCard/getCommunity")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (PatchProxy.proxy(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 2137, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        KLog.e(e.getMessage());
                        hidePDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (PatchProxy.proxy(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 2138, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        KLog.e(response);
                        hidePDialog();
                        // Responses that are empty or that fail isGoodJson are dropped silently,
                        // leaving the community list empty, so the community field ignores taps.
                        if (TextUtils.isEmpty(response) || !isGoodJson(response)) {
                            return;
                        }
                        JSONObject json = JSON.parseObject(response);
                        // communityList is read as a raw string and then parsed as an array of
                        // SmartCardVillage.
                        String communityList = json.getString("communityList"); //字符串数组
                        if (!TextUtils.isEmpty(communityList)) {
                            List<SmartCardVillage> villgeList = JSON.parseArray(communityList, SmartCardVillage.class);
                            if (villgeList != null && villgeList.size() > 0) {
                                for (int i = 0; i < villgeList.size(); i++) {
                                    SmartCardVillage village = villgeList.get(i);
                                    int villageId = village.getId(); //小区id
                                    String name = village.getName(); //小区名字
                                    // Name and id are appended as a pair so their indices stay
                                    // aligned; the lists are never cleared, and initData is this
                                    // method's only caller.
                                    vOPptions1Items.add(name);
                                    communityIdsList.add(villageId);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 填充view
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2131, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        tvTitle.setText(getResources().getString(R.string.smartcard_apply_title));
        tvRight.setText(getResources().getString(R.string.smartcard_apply_detil));
    }

    /**
     * Built during field initialisation with no explicit Looper, so it is tied to the thread that
     * creates the activity; messages sent from fillDataToList's worker thread are handled on that
     * thread.
     */
    private Handler myHandler = new Handler() {
        // Shadows the activity's static field inside this Handler, so the check in handleMessage
        // reads this instance field instead.
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 2136, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            switch (msg.what) {
                case MSG_LOAD_SUCCESS:
                    // Sent once for each building that fillDataToList adds.
                    isDoorEmpty = false;
                    break;
                case MSG_DOORLOAD_EMPTY:
                    isDoorEmpty = true;
                    break;

                case MSG_VILLAGE_SELECTED_SUCCESS:
                    // Only the text is cleared here; the ids left in the tags are replaced the
                    // next time a room is picked.
                    tvBuildNum.setText("");
                    tvRoomNum.setText("");
                    //清空上一个小区的楼宇和房号数据
                    options1Items.clear();
                    options2Items.clear();
                    buildIds.clear();
                    roomIds.clear();
                    getDoorAndRoomNum(); //访问网络，拉取当前选中小区的楼宇信息
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Closes the screen when the header back control is tapped.
     */
    @OnClick(R.id.include_head_userinfo_back)
    void onclick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2132, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        finish();
    }

    /**
     * 请求网络，拉取楼栋和房号数据。
     */
    private void getDoorAndRoomNum() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2133, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        KLog.e("communityId: " + communityId);
        // Nothing is requested until a community has been chosen.
        if (communityId == 0)
            return;
        showPDialog();
        // Built by string concatenation; for example, communityId 12 gives {"communityId":12}.
        String param = "{\"communityId\":" + communityId + "}";
        // With no saved token, the user is prompted to log in and no request is sent.
        String token = (String) SPUtils.get(act, "token", "");
        if (TextUtils.isEmpty(token)) {
            hidePDialog();
            showErrorToast(act, "请先登录！");
        } else
            OkHttpUtils.post()
                    .url("https://203.0.113.10/viewlife/user/getDoorAndRoomAction.action")
                    .addParams("param", param)
                    .addParams("token", token)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (PatchProxy.proxy(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 2139, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            hidePDialog();
                            showErrorToast(act, e.getMessage());
                            KLog.e(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (PatchProxy.proxy(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 2140, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            hidePDialog();
                            KLog.e(response);
                            if (TextUtils.isEmpty(response) || !isGoodJson(response)) {
                                showErrorToast(act, "该小区下暂无数据！");
                                return;
                            }

                            JSONObject json = JSON.parseObject(response);
                            // The same key carries either a JSON array of buildings or a plain
                            // message, so its contents decide which case applies.
                            String flg = json.getString("flg"); //有数据的话，返回的是BuildNameBean对象数组string；没有的话，返回失败提示信息，直接toast提示，不销毁；
                            // An empty flag or one starting with "查询" is treated as a message and
                            // shown in the dialog instead of being parsed.
                            if (TextUtils.isEmpty(flg) || flg.startsWith("查询")) { //还是不够容错。
                                showIncompleteAlertDialog(act, flg);
                                return;
                            }
                            List<BuildNameBean> buildNameBeen = JSON.parseArray(flg, BuildNameBean.class);
                            if (buildNameBeen != null && buildNameBeen.size() > 0) {
                                // Building the lists runs on a new thread, and a handler message
                                // reports completion; for an empty array, MSG_DOORLOAD_EMPTY is
                                // sent instead.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2141, new Class[0], Void.TYPE).isSupported) {
                                            return;
                                        }
                                        fillDataToList(buildNameBeen);
                                    }
                                }).start();
                            } else
                                myHandler.sendEmptyMessage(MSG_DOORLOAD_EMPTY);
                        }
                    });
    }

    /**
     * 准备形成2个list
     */
    private void fillDataToList(List<BuildNameBean> buildNameBeens) {
        if (PatchProxy.proxy(new Object[]{buildNameBeens}, this, changeQuickRedirect, false, 2134, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Worked example: a bean "8栋" with rooms 101 (id 5) and 102 (id 6) appends "8栋" and its
        // buildId, plus the lists ["101","102"] and [5,6].
        for (int i = 0; i < buildNameBeens.size(); i++) {
            BuildNameBean bean = buildNameBeens.get(i);

            options1Items.add(bean.getBuildName()); //楼栋名字
            buildIds.add(bean.getBuildId()); //楼栋id

            ArrayList<String> options2Item = new ArrayList<String>();//房间名字
            ArrayList<Integer> roomListBeId = new ArrayList<>(); //房间id
            List<BuildNameBean.RoomListBean> roomListBean = bean.getRoomList();
            // A building with no rooms gets a single "" placeholder with id 0, so its second
            // column is never empty; picking that entry triggers the empty-name reset in
            // showBuildRoomOptions.
            if (roomListBean == null || roomListBean.size() <= 0) {
                roomListBeId.add(0);
                options2Item.add("");
            } else {
                for (int j = 0; j < roomListBean.size(); j++) {
                    options2Item.add(roomListBean.get(j).getRoomName());
                    roomListBeId.add(roomListBean.get(j).getRoomId());
                }
            }
            // The room lists are added only after the building's name and id, so index i is the
            // same in all four lists.
            options2Items.add(options2Item);
            roomIds.add(roomListBeId);

            // Sent inside the loop, so a list of three buildings posts three MSG_LOAD_SUCCESS
            // messages, and each one sets isDoorEmpty to false.
            myHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
        }

    }
}
