/*
 * Shows the unfinished-order screen for one car. Three payment panels (transfer, cash, other) are
 * shown one at a time, and the user can attach up to four photos. enterInto starts the screen with
 * a car id extra. onCreate binds the views, reads that id, and then runs initView, initData and
 * initListen in that order. initView sets up the process-wide ImagePicker and one adapter that all
 * three photo grids share, so every panel shows the same photo list. Choosing a panel clears that
 * list. Tapping a grid item asks for camera and storage permission and then opens the picker, and
 * onActivityResult merges the returned photos into the list.
 */
package info.jalnoria.aries.activity.carFee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zhy.http.okhttp.OkHttpUtils;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.permission.PermissionTipsDialog;
import info.jalnoria.aries.utils.permission.PermissionsConfig;
import info.jalnoria.aries.wxphotopick.ImagePickerAdapter;
import info.jalnoria.aries.wxphotopick.imgloader.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's item-click listener so that taps in any of the three grids are routed
 * to onItemClick here.
 */
public class Unfinished2Activity extends BaseActivity implements IConstants,
        ImagePickerAdapter.OnRecyclerViewItemClickListener {
    private Unbinder bind;
    /**
     * Holds this activity. It is set in onCreate before initView, and it serves both as a Context
     * and as the adapter listener inside anonymous callbacks. It is null until onCreate runs.
     */
    private Unfinished2Activity mContext;
    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.tv_orderNum2)
    TextView mOrderNum;
    @BindView(R.id.tv_months2)
    TextView mMonths;
    @BindView(R.id.tv_amount2)
    TextView mAmount;
    @BindView(R.id.tv_remark2)
    TextView mRemark;
    @BindView(R.id.tv_orderStatus2)
    TextView mOrderStatus;
    @BindView(R.id.layout_zhuanzhang)
    LinearLayout llZhuanzhang;
    @BindView(R.id.layout_cash)
    LinearLayout llCash;
    @BindView(R.id.layout_other)
    LinearLayout llOther;

    @BindView(R.id.img_zhuanzhang)
    ImageView imgZhuanzhang;
    @BindView(R.id.img_cash)
    ImageView imgCash;
    @BindView(R.id.img_other)
    ImageView imgOther;
    //转账view
    @BindView(R.id.et_ps_readme_zhuanzhang)
    EditText etPsZz; //备注
    @BindView(R.id.et_payer_num)
    EditText etPayerNumZz; //付款人号码
    @BindView(R.id.et_order_num)
    EditText etOrderNumZz; //主订单号
    @BindView(R.id.recyclerView_zhuanzhang)
    RecyclerView recyclerViewZz; //图片选择
    //现金view
    @BindView(R.id.et_ps_readme_cash)
    EditText etPsCash; //备注
    @BindView(R.id.et_shouju_num)
    EditText etShoujuCash;
    @BindView(R.id.et_invoice_num)
    EditText etInvoiceCash; //发票号
    @BindView(R.id.recyclerView_cash)
    RecyclerView recyclerViewCash; //图片选择
    //其他view
    @BindView(R.id.et_ps_readme_other)
    EditText etPsOther; //备注
    @BindView(R.id.recyclerView_other)
    RecyclerView recyclerViewOther; //图片选择

    //------------------------------图片选择start-------------------------------------
    private ImagePickerAdapter adapter;
    /**
     * The single list behind the shared adapter and all three grids. restoreNormal clears it on
     * every panel switch, onActivityResult appends to it, and the picker's select limit is
     * computed from its size.
     */
    private ArrayList<ImageItem> selImageList = new ArrayList<>(); //当前选择的图片
    private int mPhotoNeedMin = 1;              //缴费单据-最小照片个数
    /**
     * Upper bound on attached photos. It sizes the adapter and caps the picker at the remaining
     * slots: with one photo attached, the picker allows three more.
     */
    private int mPhotoNeedMax = 4;              //缴费单据-最大照片个数
    /**
     * The preview request code is only compared against in onActivityResult. The select code is
     * the one passed to startActivityForResult.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * The position value that onItemClick compares against to choose between its two permission
     * request codes.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * 选择拍照照片集合
     */
    ArrayList<ImageItem> imagesBack = null;

    //------------------------------图片选择end-------------------------------------
    private int mCarId;
    /**
     * Intent extra key shared by enterInto, which writes it, and onCreate, which reads it.
     */
    private static final String CARID = "carId";
    private static final int RESULT_CODE_MONTHCARD = 9;

    /**
     * The steps must run in this order. The layout has to be set before binding, binding must
     * happen before initView touches the views, and mContext must be assigned before initView
     * registers it as the adapter listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unfinished2);
        bind = ButterKnife.bind(this);
        this.mContext = this;

        // Falls back to 0 when the intent carries no car id.
        mCarId = this.getIntent().getIntExtra(CARID, 0);
        initView();
        initData();
        initListen();
    }


    /**
     * Static entry point that packs the car id under CARID, so callers don't need to know the
     * extra key.
     */
    public static void enterInto(Context from, int carId) {

        Intent intent = new Intent(from, Unfinished2Activity.class);
        intent.putExtra(CARID, carId);
        from.startActivity(intent);
    }


    /**
     * Loads data only when NetworkUtils reports a network. Otherwise it shows the base class's
     * network-error view.
     */
    private void initData() {
        //判断网络
        if (NetworkUtils.isAvailable(mContext)) {
            refreshData();
        } else {
            showNetError(mContext);
        }
    }

    /**
     * 初始化视图按钮
     */
    private void initView() {
        // 标题
        mTitle.setText(getResources().getString(R.string.unfinishedOrder));
        /** 图片选择 */
        ImagePicker imagePicker = ImagePicker.getInstance();
        // ImagePicker.getInstance returns a shared singleton, so these settings stay in effect for
        // every later picker launch in the process.
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //不进行裁剪
        imagePicker.setMultiMode(true);                       //设置多选
        // Created before the three grids are set up, because each init method attaches this same
        // adapter instance.
        adapter = new ImagePickerAdapter(Unfinished2Activity.this, selImageList, mPhotoNeedMax);
        adapter.setOnItemClickListener(mContext);

        // Because all three grids use one adapter over one list, photos picked while one panel is
        // visible also appear in the other panels' grids.
        initRecycerViewZz();
        initRecycerViewCash();
        initRecycerViewOther();

        // Resets all three selection icons and empties the photo list. The transfer panel then
        // stays visible as the default, while the cash and other panels are hidden.
        restoreNormal();
        //初始默认是转账
        llCash.setVisibility(View.GONE);
        llOther.setVisibility(View.GONE);
        imgZhuanzhang.setImageResource(R.mipmap.select_yes);
    }

//-----------------------------图片选择----------------------------------------------

    /**
     * 初始化其他缴费对象图片展示列表
     */
    private void initRecycerViewOther() {
        // Four columns, so the maximum of four photos fits in one row.
        recyclerViewOther.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerViewOther.setHasFixedSize(true);
        recyclerViewOther.setAdapter(adapter);
    }

    /**
     * 初始化现金缴费对象图片展示列表
     */
    private void initRecycerViewCash() {
        recyclerViewCash.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerViewCash.setHasFixedSize(true);
        recyclerViewCash.setAdapter(adapter);
    }

    /**
     * 初始化转账缴费对象图片展示列表
     */
    private void initRecycerViewZz() {
        recyclerViewZz.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerViewZz.setHasFixedSize(true);
        recyclerViewZz.setAdapter(adapter);
    }


    //------------------------------图片选择end-------------------------------------

    @Override
    public void onDestroy() {
        // Releases the bound views and cancels OkHttp requests tagged with this activity, both
        // before the base class tears the activity down.
        bind.unbind();
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }

    /// <summary>
    /// 设置监听事件
    /// </summary>
    private void initListen() {
    }

    /**
     * Handles the header back button and the three payment-option rows. Each option calls
     * restoreNormal first, which resets every icon to select_no, so the chosen icon must be set to
     * select_yes afterwards or it would be cleared again. For example, tapping cash clears the
     * photos, hides the transfer and other panels, shows the cash panel, and marks only imgCash.
     */
    @OnClick({R.id.id_include_head_goback, R.id.ll_zhuanzhang, R.id.ll_cash, R.id.ll_other})
    public void back(View v) {
        switch (v.getId()) {
            case R.id.id_include_head_goback:
                this.finish();
                break;
            case R.id.ll_zhuanzhang:
                restoreNormal();
                llCash.setVisibility(View.GONE);
                llOther.setVisibility(View.GONE);
                llZhuanzhang.setVisibility(View.VISIBLE);
                imgZhuanzhang.setImageResource(R.mipmap.select_yes);
                break;
            case R.id.ll_cash:
                //选择现金缴费
                restoreNormal();
                llZhuanzhang.setVisibility(View.GONE);
                llOther.setVisibility(View.GONE);
                llCash.setVisibility(View.VISIBLE);
                imgCash.setImageResource(R.mipmap.select_yes);
                break;
            case R.id.ll_other:
                //选择其他方式缴费
                restoreNormal();
                llZhuanzhang.setVisibility(View.GONE);
                llCash.setVisibility(View.GONE);
                llOther.setVisibility(View.VISIBLE);
                imgOther.setImageResource(R.mipmap.select_yes);
                break;
        }
    }

    /**
     * 通知刷新数据
     */
    private void refreshData() {
    }

    /**
     * 恢复三种支付信息的初始状态
     */
    private void restoreNormal() {
        imgOther.setImageResource(R.mipmap.select_no);
        imgZhuanzhang.setImageResource(R.mipmap.select_no);
        imgCash.setImageResource(R.mipmap.select_no);

        // The list is only cleared when it has content. notifyDataSetChanged still runs in every
        // case, so all three grids redraw.
        if (selImageList != null && selImageList.size() > 0) {
            selImageList.clear();
        }
        adapter.notifyDataSetChanged();
    }

//-----------------------------图片选择----------------------------------------------

    /**
     * 图片点击事件
     *
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(View view, int position) {

        // A position other than IMAGE_ITEM_ADD requests permissions with code 200, and
        // IMAGE_ITEM_ADD uses code 100. Each success callback checks for its own code before
        // launching the picker for REQUEST_CODE_SELECT.
        if (position != IMAGE_ITEM_ADD) {
            //跳多图选择，权限请求码 200
            AndPermission.with(this)
                    .requestCode(200)
                    .permission(PermissionsConfig.CAMERA, PermissionsConfig.STORAGE)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                            // AndPermission calls this when the system suggests explaining the
                            // request. The dialog receives the Rationale so the user can resume or
                            // cancel it.
                            PermissionTipsDialog.getDefault().showRationalePermission(rationale, mContext);

                        }
                    })
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

                            // Successfully.
                            if (AndPermission.hasPermission(mContext, grantPermissions)) {
                                // 拍照
                                if (requestCode == 200) {
                                    // Exceptions thrown while launching the picker are printed and
                                    // swallowed, so a failed launch leaves the screen unchanged.
                                    try {
                                        // Remaining slots are mPhotoNeedMax minus the current
                                        // count. For example, with 4 max and 3 attached, the
                                        // picker allows 1.
                                        ImagePicker.getInstance().setSelectLimit(mPhotoNeedMax - selImageList.size());
                                        Intent intent = new Intent(mContext, ImageGridActivity.class);
                                        intent.putExtra("TAKE", false); // 不直接打开相机
                                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {

                                // Reached when the success callback fires but the granted
                                // permissions don't all check out. The user is then pointed to the
                                // never-ask dialog.
                                PermissionTipsDialog.getDefault().showNeverAskPermission(mContext);
                            }
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                            // Failure.
                            if (AndPermission.hasAlwaysDeniedPermission(mContext, deniedPermissions)) {
                                // Permissions marked never-ask need the dedicated dialog, since a
                                // normal request can't show the system prompt again.
                                PermissionTipsDialog.getDefault().showNeverAskPermission(mContext);
                            } else {
                                // Covers a plain denial: the user is only told that photo
                                // selection is unavailable.
                                showSuccessToast(mContext, "拒绝拍照和使用存储权限，导致选择拍摄照片不可使用！");
                            }
                        }
                    })
                    .start();

        } else {
            //跳多图选择，权限请求码 100
            AndPermission.with(this)
                    .requestCode(100)
                    .permission(PermissionsConfig.CAMERA, PermissionsConfig.STORAGE)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                            PermissionTipsDialog.getDefault().showRationalePermission(rationale, mContext);

                        }
                    })
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                            // Successfully.
                            if (AndPermission.hasPermission(mContext, grantPermissions)) {
                                // 拍照
                                if (requestCode == 100) {
                                    // Same remaining-slot limit as the other branch: 4 max minus
                                    // the current list size.
                                    ImagePicker.getInstance().setSelectLimit(mPhotoNeedMax - selImageList.size());
                                    Intent intent = new Intent(mContext, ImageGridActivity.class);
                                    intent.putExtra("TAKE", false); // 不直接打开相机
                                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                                }
                            } else {

                                PermissionTipsDialog.getDefault().showNeverAskPermission(mContext);
                            }
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                            // Failure.
                            if (AndPermission.hasAlwaysDeniedPermission(mContext, deniedPermissions)) {
                                PermissionTipsDialog.getDefault().showNeverAskPermission(mContext);
                            } else {
                                showSuccessToast(mContext, "拒绝拍照和使用存储权限，导致选择拍摄照片不可使用！");
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * Handles two cases. Result code 1004 arriving with REQUEST_CODE_SELECT adds picked photos,
     * and 1005 arriving with REQUEST_CODE_PREVIEW replaces the list. Any other combination, or a
     * null intent, leaves the list unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1004) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                // Unchecked cast of a Serializable extra. A null value, for example when the extra
                // is absent, skips the update.
                imagesBack = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (imagesBack != null) {
                    // Only the size before the add is checked. With 3 attached and 1 returned the
                    // list grows to 4, and with 4 already attached a toast is shown and the
                    // returned photos are dropped.
                    if (selImageList != null && selImageList.size() < mPhotoNeedMax) {
                        selImageList.addAll(imagesBack);
                        // Hands the updated list to the shared adapter so all three grids show the
                        // new photos.
                        adapter.setImages(selImageList);
                    } else {
                        showSuccessToast(mContext, "只能选择" + mPhotoNeedMax + "张图片哦~");
                    }
                }
            }
        } else if (resultCode == 1005) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // The preview returns its full list under a different key than the picker uses.
                imagesBack = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (imagesBack != null) {
                    // Clearing first makes the preview's list replace the current selection rather
                    // than being appended to it.
                    selImageList.clear();
                    if (selImageList != null && selImageList.size() < mPhotoNeedMax) {
                        selImageList.addAll(imagesBack);
                        adapter.setImages(selImageList);
                    } else {
                        showSuccessToast(mContext, "只能选择" + mPhotoNeedMax + "张图片哦~");
                    }
                }
            }
        }
    }

    //------------------------------图片选择end-------------------------------------


}
