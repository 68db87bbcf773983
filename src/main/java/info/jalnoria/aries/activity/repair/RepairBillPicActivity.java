/*
 * Shows one quotation reference image for a repair company. On creation the activity binds its
 * views, reads the company id from the launching intent, then posts a fee-list request carrying
 * that id and the saved token. The image URL of the first entry in the reply is loaded into a
 * zoomable PhotoView. The LoadingLayout status changes with each outcome: no network, request
 * error, empty list, server failure, or image ready or failed. Most methods first ask PatchProxy
 * whether a runtime patch should run in their place, and return early if so.
 */
package info.jalnoria.aries.activity.repair;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.model.repair.RepairBillPicModel;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.picUtil.GlideLoadUtils;

import okhttp3.Call;

import uk.co.senab.photoview.PhotoView;

public class RepairBillPicActivity extends BaseActivity implements IConstants {
    /**
     * Passed to every PatchProxy check in this class's own methods; each anonymous callback below
     * declares its own instance field of the same name and checks that one instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.loadingLayout)
    LoadingLayout mLoading;
    private RepairBillPicActivity act;
    /**
     * Company id sent in the fee-list request; initView sets it from the intent extra, and it is 0
     * when the extra is missing.
     */
    private int iCompanyId;
    @BindView(R.id.photoview)
    PhotoView mPhotoview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch is registered for this method, the patched body runs and the original body
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1964, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1964, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_bill_pic);
        // Binding must come before initView, which writes to mTitle; without it the view field
        // would still be null.
        ButterKnife.bind(this);
        act = this;
        // initView must run before processLogic because it fills iCompanyId; swapping the two
        // calls would always send a company id of 0.
        initView();
        // This status stays on screen while the request is in flight, until a callback replaces
        // it.
        mLoading.setStatus(4);
        processLogic();
    }

    private void processLogic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1965, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 1965, new Class[0], Void.TYPE);
            return;
        }
        // Falls back to an empty string when no token was ever saved, and that value is still sent
        // as is.
        String token = (String) SPUtils.get(act, "token", "");
        // The model holds the operation name and the company id; its JSON form travels as the
        // "param" form field, next to the token.
        RepairBillPicModel model = new RepairBillPicModel("OP_REQ_REPAIR_GET_FEE_LIST", iCompanyId);
        String json = JSON.toJSONString(model);
        connectNet(json, token);
    }

    private void connectNet(String json, String token) {
        if (PatchProxy.isSupport(new Object[]{json, token}, this, changeQuickRedirect, false, 1966, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{json, token}, this, changeQuickRedirect, false, 1966, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // When offline, no request is made and status 3 is shown at once.
        if (NetworkUtils.isAvailable(act)) {
            OkHttpUtils.post().url("https://203.0.113.10/viewlife/repair/repairGetFeeListAction.action")
                    .addParams("param", json).addParams("token", token)
                    .build().execute(new StringCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onError(Call call, Exception e, int id) {
                    if (PatchProxy.isSupport(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 1969, new Class[]{Call.class, Exception.class, int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatchVoid(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 1969, new Class[]{Call.class, Exception.class, int.class}, Void.TYPE);
                        return;
                    }
                    // Transport or HTTP failure uses status 2, the same status as an empty list or
                    // a server-side error.
                    mLoading.setStatus(2);
                    KLog.e(e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    if (PatchProxy.isSupport(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 1970, new Class[]{String.class, int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatchVoid(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 1970, new Class[]{String.class, int.class}, Void.TYPE);
                        return;
                    }
                    if (isDestroyed()) return; // 页面已关闭，Glide 不能再加载
                    KLog.e(response);
                    // The parsed result's SUCCESS flag decides the branch; the failure branch
                    // shows the ERROR text.
                    JSONObject resultObj = JSONParse.GetResultMap(response);
                    if (resultObj.getBoolean("SUCCESS")) {
                        JSONArray repairFeeList = resultObj.getJSONArray("repairFeeList");
                        // Guarding null and empty here keeps the getJSONObject(0) call below from
                        // failing on a reply that has no entries.
                        if (repairFeeList == null || repairFeeList.isEmpty()) {
                            mLoading.setStatus(2);
                            return;
                        }
                        // Only the first fee entry's image is shown; any later entries are
                        // ignored.
                        String strImage = repairFeeList.getJSONObject(0).getString("strImage");
                        KLog.e(strImage);
                        GlideLoadUtils.getInstance().loadImgNormal(act, strImage, mPhotoview);
                        // On a failed load the placeholder is shown in the PhotoView, and both
                        // overrides clear the loading status, so the user sees either the image or
                        // the placeholder.
                        Glide.with(act).load(strImage).error(R.mipmap.placeholder_banner01).into(new GlideDrawableImageViewTarget(mPhotoview) {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                if (PatchProxy.isSupport(new Object[]{glideDrawable, glideAnimation}, this, changeQuickRedirect, false, 1971, new Class[]{GlideDrawable.class, GlideAnimation.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatchVoid(new Object[]{glideDrawable, glideAnimation}, this, changeQuickRedirect, false, 1971, new Class[]{GlideDrawable.class, GlideAnimation.class}, Void.TYPE);
                                    return;
                                }
                                // Calling super first puts the drawable into the view before the
                                // loading overlay is removed.
                                super.onResourceReady(glideDrawable, glideAnimation);
                                mLoading.setStatus(0);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                mLoading.setStatus(0);
                            }
                        });
                    } else {
                        mLoading.setStatus(2);
                        // The server's ERROR message is shown as a short toast on top of the error
                        // status.
                        Toast.makeText(act, resultObj.getString("ERROR"), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            mLoading.setStatus(3);
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1967, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 1967, new Class[0], Void.TYPE);
            return;
        }
        mTitle.setText("报价参考");
        // Runs before processLogic, so the id is in place when the request model is built.
        iCompanyId = getIntent().getIntExtra("iCompanyId", 0);
    }

    @OnClick(R.id.id_include_head_goback)
    void goback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1968, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 1968, new Class[0], Void.TYPE);
            return;
        }
        // Closes this screen and returns to the one that launched it; no result is set.
        act.finish();
    }
}
