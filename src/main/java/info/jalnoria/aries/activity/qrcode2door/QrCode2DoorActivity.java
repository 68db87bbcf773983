/*
 * Shows a door-access QR code for the user's property and lets the user switch between properties.
 * onCreate binds the views, then processLogic draws a code at once from the code and address
 * cached in SPUtils. When online, getNetData posts the userId and hands the reply to
 * parseResponseData, which fills data_b and data_c through fill2DataList and sets noData. Tapping
 * the title opens showBottomDialog over one of those lists, and picking an entry redraws the code
 * through getQRCode and caches it for the next launch. Each code is a random six-digit prefix plus
 * the stored code, encoded with a centred 50x50 app icon.
 */
package info.jalnoria.aries.activity.qrcode2door;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.WriterException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.socks.library.KLog;
import com.weavey.loading.lib.LoadingLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.activity.myhouse.MyHouseAuthActivity;
import info.jalnoria.aries.adapter.QrcodeDialogAdapter;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.scan.zxing.encode.EncodingHandler;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.toastUtil.MyToastUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class QrCode2DoorActivity extends BaseActivity implements IConstants {
    /**
     * Read by every PatchProxy call below. Each method runs its own body only when PatchProxy
     * reports isSupported as false, and the anonymous classes keep their own field of the same
     * name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.loadingLayout)
    LoadingLayout mLoadingLayout;
    /**
     * Same object as this, kept so the anonymous callbacks can pass the activity as a context.
     */
    private QrCode2DoorActivity act;
    /**
     * Each entry is a map with "address" (the joined property name) and "code" (the door code
     * string), filled from the communityUsers_b array; data_c holds the same for communityUsers_c.
     */
    private List<HashMap<String, Object>> data_b = new ArrayList();
    private List<HashMap<String, Object>> data_c = new ArrayList();
    @BindView(R.id.loadingLayout_qrcode)
    LoadingLayout loadingLayoutQrcode;
    @BindView(R.id.qrcode2door_empty_tips)
    TextView mQrEmptyTips;
    @BindView(R.id.qrcode2door_qrBitmap)
    ImageView mQrBitmap;
    @BindView(R.id.qrcode2door_tips)
    TextView mQrTips;
    @BindView(R.id.qrcode2door_title)
    TextView mQrTitle;
    @BindView(R.id.include_head_userinfo_right)
    TextView mRight;
    @BindView(R.id.include_head_userinfo_title)
    TextView mTitle;
    private final int FLAG_QRCODE_ADD_HOUSE = 233;
    /**
     * Starts true, so a title tap before any reply arrives shows the no-data toast instead of an
     * empty dialog.
     */
    private boolean noData = true;
    private boolean isDataLoad = false;

    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1905, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_qr_code2_door);
            // Must follow setContentView and come before initView and the setStatus calls, because
            // the @BindView fields stay null until it runs.
            ButterKnife.bind(this);
            this.act = this;
            // Both loading layouts start at status 4. The QR area returns to status 0 on its own
            // after 800 ms, while mLoadingLayout goes to 0 only when the request ends or no
            // network is found.
            this.loadingLayoutQrcode.setStatus(4);
            this.mLoadingLayout.setStatus(4);
            initView();
            // The no-argument Handler posts to the looper of the thread running onCreate, so the
            // status change runs on the UI thread.
            new Handler().postDelayed(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1918, new Class[0], Void.TYPE).isSupported) {
                        QrCode2DoorActivity.this.loadingLayoutQrcode.setStatus(0);
                    }
                }
            }, 800);
            processLogic();
        }
    }

    private void processLogic() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1906, new Class[0], Void.TYPE).isSupported) {
            this.mQrTitle.setVisibility(View.VISIBLE);
            this.mQrBitmap.setVisibility(View.VISIBLE);
            this.mQrEmptyTips.setVisibility(View.GONE);
            // A missing "qrcode" entry reads as 0 and a missing address as an empty string; 0 is
            // handled as "no property chosen yet".
            Long mqrcode = (Long) SPUtils.get(this.act, "qrcode", Long.valueOf(0));
            String mMqrcodeAddress = (String) SPUtils.get(this.act, "qrcode_address", "");
            String getNetQrcode;
            // The Long is unboxed for this comparison. With no cached code, the title reads
            // "switch property" and serves as the tap target for the picker.
            if (mqrcode == 0) {
                this.mQrTitle.setText("切换房产");
            } else {
                // random six-digit prefix in front of the stored door code
                getNetQrcode = String.valueOf((int) (((Math.random() * 9.0d) + 1.0d) * 100000.0d)) + mqrcode;
                // Example: Math.random() returning 0.5 gives (0.5*9+1)*100000 = 550000, so a
                // stored code 42 is encoded as "55000042". The prefix always lies in
                // 100000..999999 because the factor lies in [1, 10).
                this.mQrBitmap.setImageBitmap(getQRCode(getNetQrcode));
                this.mQrTitle.setText(mMqrcodeAddress);
            }
            // Offline, only the cached code is shown, and the picker stays closed because noData
            // remains true.
            if (NetworkUtils.isAvailable(this.act)) {
                getNetData();
            } else {
                this.mLoadingLayout.setStatus(0);
            }
        }
    }

    /**
     * Sends the stored userId (0 if none) as a form parameter. The reply drives noData, the two
     * lists and the empty-state text.
     */
    private void getNetData() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1907, new Class[0], Void.TYPE).isSupported) {
            final String url = "https://api.payhost.example:8088/access/api/getQrCode";
            int userId = (Integer) SPUtils.get(this.act, "userId", Integer.valueOf(0));
            OkHttpUtils.post().url(url).addParams("userId", String.valueOf(userId)).build().execute(new StringCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                public void onError(Call call, Exception e, int id) {
                    if (!PatchProxy.proxy(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 1919, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        KLog.e(e.getMessage());
                        QrCode2DoorActivity.this.mLoadingLayout.setStatus(0);
                        QrCode2DoorActivity.this.noData = true;
                    }
                }

                public void onResponse(String response, int id) {
                    if (!PatchProxy.proxy(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 1920, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        KLog.e(response);
                        // A null or malformed body keeps noData true and leaves the cached code on
                        // screen.
                        if (response == null || !BaseActivity.isGoodJson(response)) {
                            QrCode2DoorActivity.this.noData = true;
                        } else {
                            JSONObject responseObject = JSON.parseObject(response);
                            // A message of "1" is the no-property case: the QR and title are
                            // hidden and the server's "info" text is shown in their place.
                            if ("1".equalsIgnoreCase(responseObject.getString("message"))) {
                                String noData = responseObject.getString("info");
                                QrCode2DoorActivity.this.mQrTitle.setVisibility(View.GONE);
                                QrCode2DoorActivity.this.mQrBitmap.setVisibility(View.GONE);
                                QrCode2DoorActivity.this.mQrEmptyTips.setVisibility(View.VISIBLE);
                                QrCode2DoorActivity.this.mQrEmptyTips.setText(noData);
                                QrCode2DoorActivity.this.noData = true;
                            } else {
                                QrCode2DoorActivity.this.parseResponseData(responseObject);
                            }
                        }
                        // Runs for every reply, valid or not, so the loading layout is always
                        // released; onError does the same on failure.
                        QrCode2DoorActivity.this.mLoadingLayout.setStatus(0);
                    }
                }
            });
        }
    }

    /**
     * Chooses by which arrays are present. Both fills data_b and then data_c, only
     * communityUsers_c fills data_c, only communityUsers_b fills data_b, and neither sets noData.
     */
    private void parseResponseData(JSONObject responseObject) {
        if (!PatchProxy.proxy(new Object[]{responseObject}, this, changeQuickRedirect, false, 1908, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            JSONArray jsonArray_c;
            JSONArray jsonArray_b;
            if (responseObject.containsKey("communityUsers_c") && responseObject.containsKey("communityUsers_b")) {
                jsonArray_c = responseObject.getJSONArray("communityUsers_c");
                jsonArray_b = responseObject.getJSONArray("communityUsers_b");
                fill2DataList(jsonArray_b, this.data_b);
                fill2DataList(jsonArray_c, this.data_c);
            } else if (responseObject.containsKey("communityUsers_c") && !responseObject.containsKey("communityUsers_b")) {
                fill2DataList(responseObject.getJSONArray("communityUsers_c"), this.data_c);
            } else if (!responseObject.containsKey("communityUsers_b") || responseObject.containsKey("communityUsers_c")) {
                this.noData = true;
            } else {
                fill2DataList(responseObject.getJSONArray("communityUsers_b"), this.data_b);
            }
        }
    }

    /**
     * Appends one map per element to datas and shows the QR area again when the array has any
     * element. The b-then-c order matters: with b holding two rows and c empty, the b fill sets
     * noData false and the empty c fill keeps it false.
     */
    private void fill2DataList(JSONArray jsonArray, List<HashMap<String, Object>> datas) {
        if (!PatchProxy.proxy(new Object[]{jsonArray, datas}, this, changeQuickRedirect, false, 1909, new Class[]{JSONArray.class, List.class}, Void.TYPE).isSupported) {
            // An empty or null array sets noData only if both lists are still empty, so it cannot
            // undo an earlier fill of the other list.
            if (jsonArray == null || jsonArray.size() <= 0) {
                this.noData = this.data_b.isEmpty() && this.data_c.isEmpty();
                return;
            }
            this.mQrTitle.setVisibility(View.VISIBLE);
            this.mQrBitmap.setVisibility(View.VISIBLE);
            this.mQrEmptyTips.setVisibility(View.GONE);
            this.noData = false;
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String communityName = jsonObject.getString("communityName");
                String buildName = jsonObject.getString("buildName");
                String roomName = jsonObject.getString("roomName");
                String houserAddress;
                // Parts are joined with no separator, so "Garden" + "B2" + "301" gives
                // "GardenB2301". Only a null roomName is left out.
                if (roomName != null) {
                    houserAddress = communityName + buildName + roomName;
                } else {
                    houserAddress = communityName + buildName;
                }
                String code = jsonObject.getString("code");
                HashMap<String, Object> params = new HashMap();
                params.put("address", houserAddress);
                params.put("code", code);
                datas.add(params);
                // For a list that was empty before this call, this is true only on the last
                // element.
                if (datas.size() == jsonArray.size()) {
                    this.isDataLoad = true;
                }
            }
        }
    }

    private void initView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1910, new Class[0], Void.TYPE).isSupported) {
            this.mTitle.setText("智能门禁");
            this.mRight.setText("添加房产");
            this.mRight.setTextColor(getResources().getColor(R.color.theme_color));
        }
    }

    /**
     * The three ids are the back button, the title and the right-hand header button, as the case
     * labels below show.
     */
    @OnClick({2131297073, 2131297537, 2131297074})
    void onClick(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1911, new Class[]{View.class}, Void.TYPE).isSupported) {
            switch (view.getId()) {
                case R.id.include_head_userinfo_goback /*2131297073*/:
                    finish();
                    fad_anima();
                    return;
                case R.id.include_head_userinfo_right /*2131297074*/:
                    // Opens the house-authorisation screen with 233, the same value as
                    // FLAG_QRCODE_ADD_HOUSE.
                    MyHouseAuthActivity.actionStart(this.act, 233);
                    return;
                case R.id.qrcode2door_title /*2131297537*/:
                    if (NetworkUtils.isAvailable(this.act)) {
                        // The picker opens only when online and at least one row was loaded.
                        // Otherwise a "no data yet" or "network connection error" toast is shown.
                        if (!this.noData) {
                            // Uses the communityUsers_c rows and falls back to the b rows only
                            // when data_c is empty; the two lists are never merged.
                            showBottomDialog(this.data_c.isEmpty() ? this.data_b : this.data_c);
                            return;
                        } else {
                            MyToastUtil.showNToast(this.act, "暂无数据！");
                            return;
                        }
                    }
                    MyToastUtil.showNToast(this.act, "网络连接异常!");
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Calls fad_anima after finishing, in the same way as the header back button.
     */
    public void onBackPressed() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1912, new Class[0], Void.TYPE).isSupported) {
            super.onBackPressed();
            finish();
            fad_anima();
        }
    }

    /**
     * Shows the given rows in a cancelable bottom sheet. dataList is captured by the item
     * listener, so click positions index into that same list.
     */
    private void showBottomDialog(final List<HashMap<String, Object>> dataList) {
        if (!PatchProxy.proxy(new Object[]{dataList}, this, changeQuickRedirect, false, 1913, new Class[]{List.class}, Void.TYPE).isSupported) {
            // 80 is the platform value of Gravity.BOTTOM, which anchors the sheet to the bottom of
            // the screen.
            DialogPlus dialog = DialogPlus.newDialog(this)
                    .setContentHolder(new ListHolder())
                    .setHeader(R.layout.head_title_qrcode_dialog)
                    .setFooter(R.layout.bottom_qrcode_dialog)
                    .setGravity(80)
                    .setAdapter(new QrcodeDialogAdapter(dataList, this.act))
                    .setOnClickListener(new OnClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        public void onClick(DialogPlus dialog, View view) {
                            if (!PatchProxy.proxy(new Object[]{dialog, view}, this, changeQuickRedirect, false, 1922, new Class[]{DialogPlus.class, View.class}, Void.TYPE).isSupported) {
                                // Only the close view dismisses the sheet; taps on the footer and
                                // on any other view are ignored.
                                switch (view.getId()) {
                                    case R.id.footer_qrcode_dialog:
                                    default:
                                        return;
                                    case R.id.qrcodedialog_close:
                                        dialog.dismiss();
                                        return;
                                }
                            }
                        }
                    })
                    .setOnItemClickListener(new OnItemClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        public void onItemClick(DialogPlus dialog, Object o, View view, int position) {
                            if (!PatchProxy.proxy(new Object[]{dialog, o, view, new Integer(position)}, this, changeQuickRedirect, false, 1921, new Class[]{DialogPlus.class, Object.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                HashMap<String, Object> hashMap = (HashMap) dataList.get(position);
                                String code = (String) hashMap.get("code");
                                String address = (String) hashMap.get("address");
                                String getNetQrcode = String.valueOf((int) (((Math.random() * 9.0d) + 1.0d) * 100000.0d)) + code;
                                // An empty or null code shows a "gate signal abnormal" toast and
                                // leaves the current code and cache unchanged.
                                if (!TextUtils.isEmpty(code)) {
                                    QrCode2DoorActivity.this.mQrBitmap.setImageBitmap(QrCode2DoorActivity.this.getQRCode(getNetQrcode));
                                    QrCode2DoorActivity.this.mQrTitle.setText(address);
                                    // The code must be decimal digits that fit in a long.
                                    // Otherwise parseLong throws NumberFormatException after the
                                    // bitmap and title have already changed and before anything is
                                    // cached.
                                    long qrcode = Long.parseLong(code);
                                    SPUtils.put(QrCode2DoorActivity.this.act, "qrcode", Long.valueOf(qrcode));
                                    // processLogic reads these two cached values on the next
                                    // launch.
                                    SPUtils.put(QrCode2DoorActivity.this.act, "qrcode_address", address);
                                } else {
                                    MyToastUtil.showNToast(QrCode2DoorActivity.this.act, "闸机信号异常！");
                                }
                                dialog.dismiss();
                            }
                        }
                    }).setExpanded(false)
                    .setCancelable(true)
                    .create();
            dialog.show();
        }
    }

    /**
     * Returns the plain code when the icon cannot be made, and null when encoding throws one of
     * the two caught exceptions; setImageBitmap(null) then clears the image.
     */
    private Bitmap getQRCode(String getNetQrcode) {
        Bitmap mBitmap = null;
        // Methods with a return value use isSupport and accessDispatch instead of proxy and return
        // the replacement's result directly.
        if (PatchProxy.isSupport(new Object[]{getNetQrcode}, this, changeQuickRedirect, false, 1914, new Class[]{String.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{getNetQrcode}, this, changeQuickRedirect, false, 1914, new Class[]{String.class}, Bitmap.class);
        }
        try {
            mBitmap = EncodingHandler.create2Code(getNetQrcode, 300);
            Bitmap portrait = getHeadBitmap(50);
            // Draws onto mBitmap in place rather than on a copy, so create2Code must return a
            // mutable bitmap or the Canvas constructor throws.
            if (!(mBitmap == null || portrait == null)) {
                createQRCodeBitmapWithPortrait(mBitmap, portrait);
            }
        } catch (WriterException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return mBitmap;
    }

    /**
     * Scales the app icon to hW by hW pixels. Any exception, such as a failed decode, yields null,
     * and getQRCode then skips the overlay.
     */
    private Bitmap getHeadBitmap(int hW) {
        if (PatchProxy.isSupport(new Object[]{new Integer(hW)}, this, changeQuickRedirect, false, 1915, new Class[]{Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{new Integer(hW)}, this, changeQuickRedirect, false, 1915, new Class[]{Integer.TYPE}, Bitmap.class);
        }
        Bitmap portrait = null;
        try {
            Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
            Matrix matrix = new Matrix();
            float width = (float) mBitmap.getWidth();
            float height = (float) mBitmap.getHeight();
            // Separate x and y factors stretch any icon to a square. For example, a 200x100 icon
            // with hW 50 scales by 0.25 and 0.5, giving 50x50.
            matrix.setScale(((float) hW) / width, ((float) hW) / height);
            portrait = Bitmap.createBitmap(mBitmap, 0, 0, (int) width, (int) height, matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return portrait;
    }

    private void createQRCodeBitmapWithPortrait(Bitmap qr, Bitmap portrait) {
        if (!PatchProxy.proxy(new Object[]{qr, portrait}, this, changeQuickRedirect, false, 1916, new Class[]{Bitmap.class, Bitmap.class}, Void.TYPE).isSupported) {
            int mPortraitWidth = portrait.getWidth();
            int mPortraitHeight = portrait.getHeight();
            // Centres the icon: a 300x300 code with a 50x50 icon gives mLeft = mTop = 125 and a
            // target rect from 125 to 175. The source and target rects are the same size, so the
            // icon is not rescaled.
            int mLeft = (qr.getWidth() - mPortraitWidth) / 2;
            int mTop = (qr.getHeight() - mPortraitHeight) / 2;
            new Canvas(qr).drawBitmap(portrait, new Rect(0, 0, mPortraitWidth, mPortraitHeight), new Rect(mLeft, mTop, mLeft + mPortraitWidth, mTop + mPortraitHeight), null);
        }
    }

    /**
     * Adds nothing beyond super.onDestroy apart from the patch check.
     */
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1917, new Class[0], Void.TYPE).isSupported) {
            super.onDestroy();
        }
    }
}
