/*
 * Shows the customer information screen of the car cleaning flow, inflating its layout and writing
 * its id to the host activity's backAction when views are bound.
 */
package info.jalnoria.aries.fragment.CarCleaning;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import info.jalnoria.aries.R;
import info.jalnoria.aries.controllers.CarCleaningActivity;
import info.jalnoria.aries.fragment.BaseFragment;

public class CustomerInformationFragment extends BaseFragment implements View.OnClickListener {
	private LinearLayout ll_page_title_back;
	/**
	 * Because both car cleaning screens write the same host field, backAction holds 552 or 551
	 * depending on which screen bound its views last.
	 */
	public static final int FRAGMENT_ID = 552;
	private CarCleaningActivity cca;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_car_cleaning_customer, container, false);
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
