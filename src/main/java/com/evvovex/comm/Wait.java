/*
 * Keeps one process-wide, non-cancellable loading dialog that nested callers share through a
 * count. start shows the dialog on the first call and only increments the count after that. stop
 * decrements the count and dismisses the dialog when it reaches zero, while stopAll dismisses at
 * once. Callers need balanced start/stop pairs, or the dialog stays up until stopAll.
 */
package com.evvovex.comm;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

public class Wait {
	private Dialog dialog = null;
	private static Wait _sharedInstance = null;
	/**
	 * Number of outstanding start calls; for example, two starts and then one stop leave it at 1
	 * with the dialog still showing.
	 */
	private static int showCount = 0;
	
	public static Wait sharedInstance() {
		if (_sharedInstance == null) {
			_sharedInstance = new Wait();
		}
		
		return _sharedInstance;
	}
	
	public void start(final Context context) {
		if (dialog != null){
			showCount ++;
			return;
		}
		showCount = showCount + 1;
		// The style, layout and view id are resolved by name, so the host app must define all
		// three resources under these names.
		dialog = new Dialog(context, MResource.getIdByName(context, "style", "com_evvovex_custom_progress_dialog"));
		View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "com_evvovex_dialog_progress"), null);
        ImageView iv_loading = (ImageView) view.findViewById(MResource.getIdByName(context, "id", "com_evvovex_dialog_iv_loading"));
        // Only an AnimationDrawable background is animated; any other background stays static.
        if (iv_loading.getBackground() instanceof AnimationDrawable) {
        	AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading.getBackground();
            animationDrawable.start();
        }
        dialog.setContentView(view);
        // Cancelling goes through stop so the count stays in step, although setCancelable(false)
        // below keeps back presses from cancelling.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				stop();
			}
		});
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
	}
	
	public void stop() {
		if (dialog == null){
			// A stop with no dialog resets the count, so the next start begins from one.
			showCount = 0;
			return;
		}
        showCount = showCount - 1;
        if (showCount > 0) { 
        	return;
        }
        showCount = 0;
        // The reference is cleared even if dismiss throws, for example when the owning window is
        // gone, so the next start builds a fresh dialog.
        try {
        	dialog.dismiss();
        	dialog = null;
        }catch(Exception e) {
        	dialog = null;
        }
    }
	
	public void stopAll() {
		if (dialog == null){
			showCount = 0;
			return;
		}
        showCount = 0;
        try {
        	dialog.dismiss();
        	dialog = null;
        }catch(Exception e) {
        	dialog = null;
        }
    }
}
