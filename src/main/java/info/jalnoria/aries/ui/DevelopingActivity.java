/*
 * Shows a placeholder screen whose title comes from a string resource ID in the launching intent,
 * and closes the screen when the back area is tapped.
 */
package info.jalnoria.aries.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.jalnoria.aries.R;

/**
 * 显示系统开发中..的界面
 */
public class DevelopingActivity extends BaseActivity {
	
	/** 该页面的标题ID Key */
	public static final String EXTRA_KEY_TITLE = "TITLE";
	
	private LinearLayout ll_page_title_back;
	private TextView tv_page_title;

	@Override
	public void onClick(View v) {
		// Any click ends the activity, since only the back area registers this listener.
		finish();
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_temp_developing);
	}

	@Override
	protected void findViewById() {
		tv_page_title = (TextView)findViewById(R.id.tv_page_title);
		ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// Callers must put this int extra; setText(int) treats it as a string resource ID.
		int title = getIntent().getExtras().getInt(EXTRA_KEY_TITLE);
		tv_page_title.setText(title);
	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

}
