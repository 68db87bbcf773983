/*
 * Base activity with shared helpers for subclasses. It provides a titled layout with optional back
 * and OK buttons through BaseStyle, navigation to other activities with optional extras and
 * optional finishing of the current one, a short toast, and the screen size in pixels. onCreate
 * and onDestroy only call the superclass.
 */
package com.evvovex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.widget.Toast;

public class BaseActivity extends AppCompatActivity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
     * @Description: 自定义布局与标题设置
     * @param layoutId 布局ID
     * @param title 标题
     * @param canBack 显示返回按钮
     */
	protected BaseStyle customStyle(int layoutId, String title, boolean canBack){
		return  new BaseStyle(this, layoutId, title, canBack, false);
	}
	
	protected BaseStyle customStyle(int layoutId, String title, boolean canBack, boolean canSave){
		return  new BaseStyle(this, layoutId, title, canBack, canSave);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
     * @Description: 页面跳转(固定)
     */
	protected void toActivity(Class<?> cls){
		toActivity(cls, false);
	}
	
	protected void toActivity(final Class<?> cls, final boolean isFinish){
		final Context mContext = this;
		// Posting through runOnUiThread lets background callbacks navigate. finish runs after
		// startActivity, so the next screen is launched before this one closes.
		BaseActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClass(mContext, cls);
	    		startActivity(intent);
	    		if (isFinish) finish();
			}
		});
	}
	
	/**
     * @Description: 页面跳转,有返回值
     */
	protected void toActivityForResult(Class<?> cls, Bundle bundle, int resultCode){
		Intent intent = new Intent();
		intent.setClass(BaseActivity.this, cls);
		// A null bundle simply sends no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, resultCode);
	}
	
	/**
     * @Description: 页面跳转(可传递Args)
     */
	protected void toActivity(final Class<?> cls, final Bundle bundle, final boolean isFinish){
		final Context mContext = this;
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClass(mContext, cls);
				if (bundle != null) {
					intent.putExtras(bundle);
				}
		    	startActivity(intent);
		    	if (isFinish) finish();
			}
		});
	}
	
	/**
     * @Description: 显示提示信息
     */
    public void showMsg(String msg){
    	Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * @Description: 获取屏幕宽
     */
    public int getWinWidth(){
    	// Each call fills a fresh DisplayMetrics from the default display, so the width and height
    	// follow the current orientation.
    	DisplayMetrics dm = new DisplayMetrics();
     	getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
    }
    
    /**
     * @Description: 获取屏幕高
     */
    public int getWinHeight(){
    	DisplayMetrics dm = new DisplayMetrics();
     	getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
    }
}
