/*
 * One shared stateless instance shows the two permission dialogs. A Context is passed on each
 * call, so nothing is held between calls. The rationale dialog can only be closed with its
 * buttons, so the pending request is always either resumed or cancelled rather than left waiting.
 * The never-ask dialog sends the user to this app's system settings page.
 */
package info.jalnoria.aries.utils.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.yanzhenjie.permission.Rationale;

/**
 * 权限申请的提示框
 */
public class PermissionTipsDialog {

    /**
     * Created eagerly; with no fields there is nothing to synchronise.
     */
    private static final PermissionTipsDialog INSTANCE = new PermissionTipsDialog();

    private PermissionTipsDialog() {
    }

    public static PermissionTipsDialog getDefault() {
        return INSTANCE;
    }

    /** 说明为何需要权限：确定后继续申请，取消则放弃 */
    public void showRationalePermission(final Rationale rationale, Context context) {
        // The context must be able to host a dialog, normally an Activity.
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage("需要您授予相关权限才能正常使用此功能，请允许。")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Continues the paused permission request.
                        rationale.resume();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Abandons the request, so the library reports it as denied.
                        rationale.cancel();
                    }
                })
                .show();
    }

    /** 权限被永久拒绝：引导到应用设置页手动开启 */
    public void showNeverAskPermission(final Context context) {
        // Left cancelable, because nothing is pending that needs an answer.
        new AlertDialog.Builder(context)
                .setTitle("权限申请失败")
                .setMessage("您拒绝了相关权限且选择了不再询问，请在设置中手动授予。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A "package" URI with this app's package name opens its own application
                        // details screen.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        // NEW_TASK allows startActivity from a context that is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
