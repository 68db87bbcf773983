/*
 * Shows community notifications in one container, picking a list or a detail fragment from the
 * action of the current intent. onNewIntent stores the newest intent so that processLogic reads
 * its action. The backAction field decides whether the back key works normally or brings the list
 * fragment back in.
 */
package info.jalnoria.aries.ui.lazyhelp;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import info.jalnoria.aries.R;
import info.jalnoria.aries.fragment.communitynotify.CommunityNotifyDetailFragment;
import info.jalnoria.aries.fragment.communitynotify.CommunityNotifyListFragment;
import info.jalnoria.aries.ui.BaseActivity;

public class ElifeCommunityActivityActivity extends BaseActivity {

    public static final String ACTION_NOTIFY_START_LIST = "info.jalnoria.aries.ACTION_NOTIFY_START_LIST";
    public static final String ACTION_NOTIFY_START_DETAIL = "info.jalnoria.aries.ACTION_NOTIFY_START_DETAIL";
    public static final String MESSAGE_EXTRA_KEY_ID = "info.jalnoria.aries.MESSAGE_EXTRA_KEY_ID";
    /**
     * Set from the extra only when the detail action is used; otherwise it stays null.
     */
    private String msgId;
    /**
     * With 0, or any value except 1, the back key goes to the superclass. With 1, back shows the
     * list again.
     */
    public int backAction = 0;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_community_message);
    }

    @Override
    public void onClick(View view) {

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
        // Without this, getIntent() would keep returning the first launch intent, and a later
        // action would be ignored.
        setIntent(intent);
    }

    @Override
    protected void processLogic() {
        // If the action matches neither constant, no fragment is added and the container stays
        // empty.
        if (ACTION_NOTIFY_START_LIST.equals(this.getIntent().getAction())) {
            getSupportFragmentManager().beginTransaction().replace(R.id.rl_community_msg_root, new CommunityNotifyListFragment()).commit();
        } else if (ACTION_NOTIFY_START_DETAIL.equals(this.getIntent().getAction())) {
            msgId = this.getIntent().getStringExtra(MESSAGE_EXTRA_KEY_ID);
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
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (backAction == 0) {
                return super.onKeyDown(keyCode, event);
            } else if (backAction == 1) {
                getSupportFragmentManager().beginTransaction().replace(R.id.rl_community_msg_root, new CommunityNotifyListFragment()).commit();
                // Returning true consumes the press, so the activity stays open. backAction is not
                // reset here.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
