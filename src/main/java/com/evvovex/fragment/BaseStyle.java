/*
 * Sets an activity's content view and wires up its title bar: it writes the title into a named
 * TextView and shows or hides the back and OK buttons. Clicks go to an OnBtnActionListener if one
 * is set. Without a listener, back finishes the activity and OK does nothing. The layout must
 * contain all three named views.
 */
package com.evvovex.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvovex.comm.MResource;

public class BaseStyle implements View.OnClickListener{
	private Activity mActivity = null;
	protected OnBtnActionListener listener = null;
	
	public BaseStyle(Activity activity, int layoutId, String title,
			boolean canBack, boolean canSave) {
		super();
		mActivity = activity;
		// setContentView must run first, because the findViewById calls below search this layout.
		mActivity.setContentView(layoutId);
    	((TextView)activity.findViewById(MResource.getIdByName(mActivity, "id", "com_evvovex_tv_name"))).setText(title);
    	Button backButton = (Button)activity.findViewById(MResource.getIdByName(mActivity, "id", "com_evvovex_btn_back"));
    	if (canBack){
    		backButton.setVisibility(View.VISIBLE);
    		// Only visible buttons get this object as their click listener, so a hidden button
    		// never reaches onClick.
    		backButton.setOnClickListener(this);
    	} else {
    		backButton.setVisibility(View.GONE);
    	}
    	Button saveButton = (Button)activity.findViewById(MResource.getIdByName(mActivity, "id", "com_evvovex_btn_ok"));
    	if (canSave){
    		saveButton.setVisibility(View.VISIBLE);
    		saveButton.setOnClickListener(this);
    	} else {
    		saveButton.setVisibility(View.GONE);
    	}
	}

	public void setOnBtnActionListener(OnBtnActionListener listener){
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by name on each click and compared with the clicked view's id.
		if (v.getId()==MResource.getIdByName(mActivity, "id", "com_evvovex_btn_back")) {
			if (listener != null){
				listener.onBackAction();
			} else {
				mActivity.finish();
			}
		}else if (v.getId()==MResource.getIdByName(mActivity, "id", "com_evvovex_btn_ok")) {
			if (listener != null){
				listener.onOKAction();
			}
		}
	}
	
	public interface OnBtnActionListener {
    	void onBackAction();
    	void onOKAction();
    }
}
