/*
 * Shows the car detail screen of the car cleaning flow. It inflates its layout and, when views are
 * bound, writes its id to the host activity's shared backAction field; its click, listener and
 * logic methods have empty bodies.
 */
package info.jalnoria.aries.fragment.CarCleaning;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import info.jalnoria.aries.R;
import info.jalnoria.aries.controllers.CarCleaningActivity;
import info.jalnoria.aries.fragment.BaseFragment;

public class CarDetailFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * The value written to the host's backAction, distinct from the customer screen's 552.
	 */
	public static final int FRAGMENT_ID = 551;
	private CarCleaningActivity cca;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_car_cleaning_car_detail, container, false);
		return mContentView;
	}

	@Override
	public void processLogic() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void findViewById() {
		// The cast requires a CarCleaningActivity host; any other host throws ClassCastException.
		cca = (CarCleaningActivity) mActivity;
		cca.backAction = FRAGMENT_ID;
	}

	@Override
	protected Fragment getFragment() {
		return this;
	}

	@Override
	public void onClick(View v) {

	}

}
