/*
 * Shows a password-entry popup at the bottom of an activity and dims the rest of the window while
 * it is open. show inflates a named layout, passes the listener to its GridPasswordView, and keeps
 * the popup in a static field so hide can dismiss it later. Whichever way the popup is dismissed,
 * its dismiss listener restores full opacity.
 */
package com.evvovex.password;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.evvovex.comm.MResource;

public class TPasswordPopupUtil {
	
	/**
	 * Holds only the latest popup; a second show replaces the reference without dismissing the
	 * first.
	 */
	private static PopupWindow mPopupWindow = null;
	
	/**
	 * 设置添加屏幕的背景透明度
	 *
	 * @param bgAlpha
	 */
	public static void backgroundAlpha(Activity context, float bgAlpha) {
	    WindowManager.LayoutParams 	lp = context.getWindow().getAttributes();
	    // The alpha applies to the whole activity window: show sets 0.5 to dim it, and dismissal
	    // sets 1.0 to restore it.
	    lp.alpha = bgAlpha; //0.0-1.0
	    context.getWindow().setAttributes(lp);
	}
	
	public static void show(final Activity context, final GridPasswordView.OnPayListener listener) {
		LinearLayout mPayPassView = (LinearLayout) LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "com_evvovex_pay_password"), null);
		GridPasswordView pwdView = (GridPasswordView)mPayPassView.findViewById(MResource.getIdByName(context, "id", "com_evvovex_password_GridPasswordView"));
		pwdView.setListener(listener);
		// A transparent background, together with outside-touchable and focusable, lets an outside
		// touch or the back key dismiss the popup.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		mPopupWindow = new PopupWindow(mPayPassView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(MResource.getIdByName(context, "style", "com_evvovex_animBottom"));
		mPopupWindow.setFocusable(true); 
		mPopupWindow.update();
		backgroundAlpha(context, 0.5f);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(context, 1.0f);
			}
		});
		mPopupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
	
	public static void hide(){
		try {
			// A popup already dismissed by an outside touch is skipped here, but its reference
			// stays set. If dismiss throws, the reference is still cleared.
			if ((mPopupWindow != null) && (mPopupWindow.isShowing())){
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
		}catch(Exception e){
			mPopupWindow = null;
		}
	}
	
}
