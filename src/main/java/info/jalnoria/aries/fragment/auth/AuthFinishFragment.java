/*
 * Final step of owner authentication: it shows the authenticated address and role and finishes the
 * host OwnerAuthenticationActivity when the next-step button is pressed. findViewById binds the
 * host and the views, setListener attaches the click handler, and processLogic fills the texts
 * from the host's communityInfo, buildInfo, roomInfo and authType. processLogic therefore needs
 * findViewById to have run and those host fields to be non-null.
 */
package info.jalnoria.aries.fragment.auth;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zsq.eventbus.BusProvider;

import info.jalnoria.aries.R;
import info.jalnoria.aries.fragment.BaseFragment;
import info.jalnoria.aries.ui.account.OwnerAuthenticationActivity;

public class AuthFinishFragment extends BaseFragment implements View.OnClickListener {

	private OwnerAuthenticationActivity oaa;
	private Button btn_next_step;
	private TextView tv_authed_address;
	private TextView tv_authed_role;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next_step:
			// Finishing the host closes the whole authentication activity, not just this fragment.
			oaa.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_auth_finish, container, false);
		BusProvider.getInstance().register(this);
		return mContentView;
	}

	@Override
	public void processLogic() {
		// The four parts are joined with no separator: city, community name, the building's floor
		// value and the room's floor value.
		tv_authed_address
				.setText(oaa.communityInfo.getCity() + oaa.communityInfo.getName() + oaa.buildInfo.getBuildFloor()
						+ oaa.roomInfo.getBuildFloor());
		tv_authed_role.setText(getRoleName(oaa.authType));
	}

	/**
	 * Maps authType to a string resource id: 0 tenant, 1 family member, 2 owner; any other value,
	 * such as 5, falls back to the tenant text.
	 */
	private int getRoleName(int type) {
		int result;
		switch (type) {
		case 0:// 租客
			result = R.string.auth_step_resverved_info_tenant;
			break;
		case 1: // 家人
			result = R.string.auth_step_resverved_info_relative;
			break;
		case 2: // 业主
			result = R.string.auth_step_resverved_info_owner;
			break;
		default:
			result = R.string.auth_step_resverved_info_tenant;
			break;
		}
		return result;
	}

	@Override
	protected void setListener() {
		btn_next_step.setOnClickListener(this);
	}

	@Override
	protected void findViewById() {
		oaa = (OwnerAuthenticationActivity) mActivity;
		// At this last step the host's backAction is set to 0.
		oaa.backAction = 0;
		btn_next_step = (Button) mContentView.findViewById(R.id.btn_next_step);
		tv_authed_address = (TextView) mContentView.findViewById(R.id.tv_authed_address);
		tv_authed_role = (TextView) mContentView.findViewById(R.id.tv_authed_role);
	}

	@Override
	protected Fragment getFragment() {
		return this;
	}

}
