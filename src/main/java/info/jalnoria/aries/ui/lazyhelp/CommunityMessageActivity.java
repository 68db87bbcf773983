/*
 * Hosts the community notification screens in one activity, picking a list or detail fragment from
 * the launching intent's action. processLogic reads that action and, for the detail action, stores
 * the message id extra, which getDetailMsgId then returns. The public backAction flag changes what
 * the back key does.
 */
package info.jalnoria.aries.ui.lazyhelp;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.fragment.communitynotify.CommunityNotifyDetailFragment;
import info.jalnoria.aries.fragment.communitynotify.CommunityNotifyListFragment;
import info.jalnoria.aries.ui.BaseActivity;

/**
 * 该类为业主社区通知主入口,该类通过切换Intent Action 来启动获取不同详情信息
 */
@UseVolley
public class CommunityMessageActivity extends BaseActivity {

	public final static String ACTION_NOTIFY_START_LIST = "info.jalnoria.aries.ACTION_NOTIFY_START_LIST";	
	public final static String ACTION_NOTIFY_START_DETAIL = "info.jalnoria.aries.ACTION_NOTIFY_START_DETAIL";
	
	public final static String MESSAGE_EXTRA_KEY_ID = "info.jalnoria.aries.MESSAGE_EXTRA_KEY_ID";
	
	/**
	 * 返回动作状态値,0为默认返回,1为返回通知列表.
	 * 回调中改变此状态信息
	 */
	public int backAction=0;
	
	@Override
	public void onClick(View v) {
	}

	@Override
	protected void loadViewLayout() {
		
		setContentView(R.layout.activity_community_message);
		
	}

	@Override
	protected void findViewById() {
		
	}

	@Override
	protected void setListener() {
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls in processLogic see its action and extras
		// instead of the original launch intent.
		setIntent(intent);
	}
	
	
	private String msgId;
	
	public String getDetailMsgId() {
		return msgId;
	}

	public void setDetailMsgId(String msgId) {
		this.msgId = msgId;
	}

	@Override
	protected void processLogic() {
		// An intent with neither action loads no fragment, leaving the root container empty.
		if(ACTION_NOTIFY_START_LIST.equals(getIntent().getAction())){
			
			getSupportFragmentManager().beginTransaction().replace(R.id.rl_community_msg_root, new CommunityNotifyListFragment()).commit();
		}
		
		else if(ACTION_NOTIFY_START_DETAIL.equals(getIntent().getAction())){
			// Stays null if the detail intent carries no id extra.
			msgId = getIntent().getStringExtra(MESSAGE_EXTRA_KEY_ID);
			getSupportFragmentManager().beginTransaction().replace(R.id.rl_community_msg_root, new CommunityNotifyDetailFragment()).commit();
		}		
	}

	@Override
	protected boolean isCheckNetwork() {
		
		return false;
	}

	@Override
	protected Context getActivityContext() {
		
		return this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back-key press is handled here; every other key falls through to the base
		// handler.
		if((event.getKeyCode()==KeyEvent.KEYCODE_BACK)&&(event.getAction()==KeyEvent.ACTION_DOWN)){
			if(backAction==0){
				return super.onKeyDown(keyCode, event);
			}
			else if(backAction==1){
				// A fresh list fragment replaces the current one and the event is consumed.
				// backAction is not reset here, so back keeps returning to the list until
				// something else changes it.
				getSupportFragmentManager().beginTransaction().replace(R.id.rl_community_msg_root, new CommunityNotifyListFragment()).commit();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
