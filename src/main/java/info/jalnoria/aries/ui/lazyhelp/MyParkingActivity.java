/*
 * Hosts the parking payment steps as two fragments in one container: a car number selection
 * fragment, added first, and a confirmation fragment. The public fields hold the chosen car
 * number, contact details and community and parking info, open for other classes to set.
 * backAction picks what Back does: BACK_EXIT finishes the activity, and BACK_SELECT_CAR_NUMBER
 * removes the confirmation fragment and shows the selection fragment again. As an int field,
 * backAction starts at 0, which is BACK_EXIT.
 */
package info.jalnoria.aries.ui.lazyhelp;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.AuthenticationCommunityInfo;
import info.jalnoria.aries.bean.CommunityParkingInfo;
import info.jalnoria.aries.fragment.parking.ParkingConfirmFragment;
import info.jalnoria.aries.fragment.parking.SelectCarNumberFragment;
import info.jalnoria.aries.ui.BaseActivity;

/**
 * 乐生活
 * 缴费管理
 * 我的车位
 */
@UseVolley
public class MyParkingActivity extends BaseActivity {
	
	public static final String NO_CAR_NUMBER_TEXT="没有可选车牌";
	/**
	 * Layout container that both fragments are placed in by the transactions below.
	 */
	public static final int FRAGMENT_CONTENT=R.id.rl_parking;
	//用在后退按钮代表后退到“选择车牌号”页面
	public static final int BACK_SELECT_CAR_NUMBER=1;
	//用在后退按钮代表后退并且退出当前页面
	public static final int BACK_EXIT=0;
	//后退按钮当前的动作
	public int backAction;
	
	public String carNumber;
	public String name;
	public String mobile;
	public AuthenticationCommunityInfo selectedInfo;
	public CommunityParkingInfo cpi;
	public SelectCarNumberFragment scnf;
	public ParkingConfirmFragment pcf;

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_my_parking);
	}

	@Override
	protected void findViewById() {
		// Both fragments are created once and kept, so Back can show scnf and remove pcf on these
		// same instances.
		this.scnf=new SelectCarNumberFragment();
		this.pcf=new ParkingConfirmFragment();
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
		// Only the selection fragment is added here; pcf is not added by this class.
		getSupportFragmentManager().beginTransaction().add(FRAGMENT_CONTENT, scnf).commit();
	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	/**
	 * Performs the same switch as the Back key in dispatchKeyEvent; with backAction still 0 it
	 * simply finishes.
	 */
	public void backTouch() {
		switch(backAction){
		case BACK_EXIT:
			finish();
			break;
		case BACK_SELECT_CAR_NUMBER:
			// Shows scnf again and removes pcf, keeping the activity open on the selection step.
			getSupportFragmentManager().beginTransaction().show(this.scnf).remove(this.pcf).commit();
			break;
		default:
			finish();
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled=false;
		// Only the Back key's ACTION_DOWN is consumed here; every other key event, and Back's
		// ACTION_UP, goes to the default dispatch.
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
			switch(backAction){
			case BACK_EXIT:
				finish();
				handled=true;
				break;
			case BACK_SELECT_CAR_NUMBER:
				getSupportFragmentManager().beginTransaction().show(this.scnf).remove(this.pcf).commit();
				handled=true;
				break;
			default:
				finish();
				handled=true;
				break;
			}
		}else{
			handled=super.dispatchKeyEvent(event);
		}
		return handled;
	}
}
