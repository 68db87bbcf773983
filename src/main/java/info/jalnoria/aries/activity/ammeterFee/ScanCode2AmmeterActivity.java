/*
 * Registers a meter from a code that is either typed into the text field or filled in by a scanner
 * screen, and posts that code to the server. The "flg" intent extra read in onCreate picks
 * electricity (1) or water (any other value). That choice decides both the endpoint and the list
 * screen opened after success. Tapping the scan area first asks for camera permission. Only a
 * granted request with code 200 opens CommonScanActivity, whose result lands in the text field for
 * the add button to submit. Each method first asks the patch proxy and returns early when a patch
 * handles the call.
 */
package info.jalnoria.aries.activity.ammeterFee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.socks.library.KLog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.activity.watermeter.WatermeterListActivity;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.scan.CommonScanActivity;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.permission.PermissionTipsDialog;
import info.jalnoria.aries.utils.permission.PermissionsConfig;
import info.jalnoria.aries.utils.toastUtil.MyToastUtil;

import java.util.List;

import okhttp3.Call;

public class ScanCode2AmmeterActivity extends BaseActivity implements IConstants {
  /**
   * Read by every PatchProxy.proxy call; when it is set and reports the call as supported, the
   * patched code runs and the method body below the check is skipped.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  @BindView(R.id.id_include_head_title)
  TextView mTitle;
  @BindView(R.id.scancode_et)
  EditText mEt;
  private ScanCode2AmmeterActivity act;
  /**
   * Request code for the scanner launch; onActivityResult reacts to the result code alone, not to
   * this value.
   */
  private int Request_Scan_Code = 0;
  // 扫描返回的结果码
  private int RESULTOK = 111;
  //用来区分水电表
  private int flg;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (PatchProxy.proxy(new Object[]{savedInstanceState},this,changeQuickRedirect,false, 278, new Class[] {
      Bundle.class}, Void.TYPE).isSupported) {
      return;
    }
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_scan_code2_ammeter);
    ButterKnife.bind(this);
    // Kept so the anonymous permission and network callbacks can pass this activity as the
    // Context.
    act = this;
    // A missing extra gives 0, which AddAmmeter treats as a water meter, since only 1 selects
    // electricity.
    flg = getIntent().getIntExtra("flg", 0);
    initView();
  }

  /**
   * Callers pass 1 to add an electricity meter and any other value for water; the value travels as
   * the "flg" extra read back in onCreate.
   */
  public static void actionStart(Activity act, int flag) {
    if (PatchProxy.proxy(new Object[]{act, flag},null,changeQuickRedirect,true, 279, new Class[] {
      Activity.class, int.class}, Void.TYPE).isSupported) {
      return;
    }
    Intent intent = new Intent(act, ScanCode2AmmeterActivity.class);
    intent.putExtra("flg", flag);
    act.startActivity(intent);
  }

  private void initView() {
    if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false, 280, new Class[] {
      }, Void.TYPE).isSupported) {
      return;
    }
    mTitle.setText("扫码添加");
  }

  /**
   * ButterKnife routes taps on the back button, the add button and the scan area here, after bind
   * in onCreate.
   */
  @OnClick({R.id.id_include_head_goback, R.id.scancode_add, R.id.scancode_ll})
  void onClick(View v) {
    if (PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false, 281, new Class[] {
      View.class}, Void.TYPE).isSupported) {
      return;
    }
    switch (v.getId()) {
      case R.id.id_include_head_goback:
        finish();
        break;
      case R.id.scancode_add:
        // Trimming makes input of only spaces count as empty, so the prompt toast shows and no
        // request is sent.
        String code = mEt.getText().toString().trim();
        if (TextUtils.isEmpty(code) || "".equals(code)) {
          MyToastUtil.showNToast(act, "请输入条形码或者户号！");
        } else {
          AddAmmeter(code);
        }
        break;
      // Request code 200 links this permission request to the checks in onSucceed and onFailed,
      // and the rationale listener shows the tips dialog when the library asks for one.
      case R.id.scancode_ll:
        // 申请权限
        AndPermission.with(act)
          .requestCode(200)
          .permission(PermissionsConfig.CAMERA)
          .rationale(new RationaleListener() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void showRequestPermissionRationale(int p0, final Rationale p1) {
              if (PatchProxy.proxy(new Object[]{p0, p1},this,changeQuickRedirect,false, 286, new Class[] {
                int.class, Rationale.class}, Void.TYPE).isSupported) {
                return;
              }
              PermissionTipsDialog.getDefault().showRationalePermission(p1, act);
            }

          }).callback(new PermissionListener() {
          public ChangeQuickRedirect changeQuickRedirect;
          @Override
          public void onSucceed(int p0, @NonNull List<String> p1) {
            if (PatchProxy.proxy(new Object[]{p0, p1},this,changeQuickRedirect,false, 284, new Class[] {
              int.class, java.util.List.class}, Void.TYPE).isSupported) {
              return;
            }
            // Even on success the grant is checked again; the scanner opens only when the
            // permissions are held and the request code is 200, otherwise the never-ask dialog is
            // shown.
            if (AndPermission.hasPermission(act, p1)) {
              if (p0 == 200) {
                Intent localIntent = new Intent(act, CommonScanActivity.class);
                localIntent.putExtra("ScanMode", 0x300);
                startActivityForResult(localIntent, Request_Scan_Code);
              }
            } else {
              PermissionTipsDialog.getDefault().showNeverAskPermission(act);
            }
          }

          @Override
          public void onFailed(int p0, @NonNull List<String> p1) {
            if (PatchProxy.proxy(new Object[]{p0, p1},this,changeQuickRedirect,false, 285, new Class[] {
              int.class, java.util.List.class}, Void.TYPE).isSupported) {
              return;
            }
            // 用户设置里禁止了权限或者点了禁止询问
            if (AndPermission.hasAlwaysDeniedPermission(act, p1)) {
              PermissionTipsDialog.getDefault().showNeverAskPermission(act);
            } else if (p0 == 200) {
              showIncompleteAlertDialog(act, "拒绝拍照和使用存储权限，导致扫码不可使用！");
            }
          }

        }).start();
        break;
    }
  }

  private void AddAmmeter(String code) {
    if (PatchProxy.proxy(new Object[]{code},this,changeQuickRedirect,false, 282, new Class[] {
      String.class}, Void.TYPE).isSupported) {
      return;
    }
    showPDialog();
    String url;
    // A missing key falls back to 0, which is sent as an empty userId; a stored 42 is sent as
    // "42".
    int userId = (int) SPUtils.get(act, "userId", 0);
    String userID = userId == 0 ? "" : userId + "";
    // 1：电表，其他：水表
    if (flg == 1) {
      //电表
      url = "https://pay.meter-service.example:8088/meter/addMeter";
    } else {
      //水表
      url = "https://pay.meter-service.example:8088/waterMeter/addWaterMeter";
    }
    // Form POST with userId and meterId; the progress dialog shown above is hidden in both
    // callbacks.
    OkHttpUtils.post().url(url).addParams("userId", userID).addParams("meterId", code).build().execute(new StringCallback() {
      public ChangeQuickRedirect changeQuickRedirect;
      @Override
      public void onError(Call p0, Exception p1, int p2) {
        if (PatchProxy.proxy(new Object[]{p0, p1, p2},this,changeQuickRedirect,false, 287, new Class[] {
          okhttp3.Call.class, java.lang.Exception.class, int.class}, Void.TYPE).isSupported) {
          return;
        }
        // On a network error the progress dialog is hidden and the message is only logged, so the
        // user sees no toast.
        hidePDialog();
        KLog.e(p1.getMessage());
      }

      @Override
      public void onResponse(String p0, int p1) {
        if (PatchProxy.proxy(new Object[]{p0, p1},this,changeQuickRedirect,false, 288, new Class[] {
          java.lang.String.class, int.class}, Void.TYPE).isSupported) {
          return;
        }
        KLog.e(p0);
        hidePDialog();
        // The body is parsed only when it is non-empty and isGoodJson accepts it; otherwise
        // nothing more happens after the dialog hides.
        if (!TextUtils.isEmpty(p0) && isGoodJson(p0)) {
          JSONObject json = JSON.parseObject(p0);
          String code = json.getString("flg");
          // The server's "flg" string decides the outcome: "1" is success, "0" is failure, and any
          // other value is shown as the toast text itself.
          if ("1".equals(code)) {
            //添加成功
            MyToastUtil.showNToast(act, "添加成功！");
            Intent intent;
            if (flg == 1) {
              //电表
              intent = new Intent(act, AmeterListActivity.class);
              // With FLAG_ACTIVITY_CLEAR_TOP, a list screen already in the back stack is brought
              // forward and the activities above it, including this one, are finished.
              intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              act.startActivity(intent);
            } else {
              //水表
              intent = new Intent(act, WatermeterListActivity.class);
              intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              act.startActivity(intent);
            }
          } else if ("0".equals(code)) {
            //添加失败
            MyToastUtil.showNToast(act, "添加失败！");
          } else {
            MyToastUtil.showCToast(act, code);
          }
        }
      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data},this,changeQuickRedirect,false, 283, new Class[] {
      int.class, int.class, Intent.class}, Void.TYPE).isSupported) {
      return;
    }
    super.onActivityResult(requestCode, resultCode, data);
    // RESULTOK (111) marks a scan result; the "barCode" extra is copied into the field, and the
    // user still taps add to submit it.
    if (resultCode == RESULTOK) {
      // 扫描二维码/条码回传
      String resultString = data.getExtras().getString("barCode");
      mEt.setText(resultString);
    }
  }
}
