/*
 * Shows the community services screen, where a back row and five image tiles each open a different
 * feature screen. findViewById binds the views and setListener makes this activity the click
 * listener for all six, so every tap goes through onClick. Except for back, each tap first passes
 * checkStatus, which requires a recent login and a chosen community, or else opens the screen that
 * provides the missing one. The payment and repair tiles also require an authenticated user;
 * without one, a dialog offers to open authentication instead.
 */
package info.jalnoria.aries.ui.lazyhelp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.ItemAttr;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.ui.account.OwnerAuthenticationActivity;
import info.jalnoria.aries.ui.account.SelectCityActivity;
import info.jalnoria.aries.ui.lazyhelp.payment.PaymentParkingActivity;
import info.jalnoria.aries.utils.SPField;

import java.util.ArrayList;

@UseVolley
public class LazyHelpCommunityServiceGridActivity extends BaseActivity
		implements AdapterView.OnItemClickListener {

	private LinearLayout ll_page_title_back;
	/**
	 * The five tiles are bound in findViewById to grid item ids 3 through 7, and onClick picks
	 * each one's destination by that id.
	 */
	private ImageView iv_wyjf;
	private ImageView iv_sqgg;
	private ImageView iv_tsjy;
	private ImageView iv_wybx;
	private ImageView iv_sqjs;
	private TextView tv_page_title;
	private ArrayList<ItemAttr> gridList = new ArrayList<ItemAttr>();
	/**
	 * Set to the selected community's name each time checkStatus succeeds; it holds null until the
	 * first successful check.
	 */
	private String pageTitle;
	private ItemAttr[] itemAttrs = {
			new ItemAttr(0, R.drawable.wyjf,
					R.string.string_lazy_community_payment_services,
					R.color.community_service_0),
			new ItemAttr(1, R.drawable.wybx,
					R.string.string_lazy_community_repair,
					R.color.community_service_1),
			new ItemAttr(2, R.drawable.sqgg,
					R.string.string_lazy_community_msg,
					R.color.community_service_2),
			new ItemAttr(3, R.drawable.tsjy,
					R.string.string_lazy_community_complain,
					R.color.community_service_3),
			new ItemAttr(4, R.drawable.sqjs,
					R.string.string_lazy_community_pay_parking,
					R.color.community_service_4) };

	@Override
	public void onClick(View v) {
		// Back is matched before the gate, so leaving the screen never needs a login; every other
		// registered view goes through checkStatus.
		switch (v.getId()) {

		case R.id.ll_page_title_back:
			finish();
			break;
		default:
			// On failure checkStatus has already opened login or community selection and shown a
			// toast, so the click does nothing more here.
			if (checkStatus()) {

				switch (v.getId()) {

				case R.id.iv_community_service_grid_item_3:// 物业缴费
					// Authentication is a separate condition from login: a logged-in but
					// unauthenticated user gets this dialog instead of the payment menu.
					if (SPField.UserInfoSP.isAuthenticated(mContext)) {
						startActivity(new Intent(mContext,
								LazyHelpPaymentServiceMenuActivity.class));
					} else {
						new AlertDialog.Builder(mContext)
								.setTitle("提示")
								.setMessage("尊敬的用户您好,此功能需要认证用户才可使用")
								.setPositiveButton("前往认证",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// This activity is not finished, so the user returns
												// to this grid after the authentication screen
												// closes.
												startActivity(new Intent(
														mContext,
														OwnerAuthenticationActivity.class));
												dialog.dismiss();
											}
										})
								.setNegativeButton("稍后",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).create().show();
					}
					break;
				case R.id.iv_community_service_grid_item_4:// 社区公告
					Intent i = new Intent(mContext,
							CommunityMessageActivity.class);
					// CommunityMessageActivity receives this action on its intent and can tell
					// this kind of launch apart by reading getAction.
					i.setAction("info.jalnoria.aries.ACTION_NOTIFY_START_LIST");
					startActivity(i);

					break;
				case R.id.iv_community_service_grid_item_5:// 投诉建议
					startActivity(new Intent(mContext,
							ElifeComplainActivity.class));
					break;
				case R.id.iv_community_service_grid_item_6:// 物业报修
					if (SPField.UserInfoSP.isAuthenticated(mContext)) {
						startActivity(new Intent(mContext,
								ElifeRepairActivity.class));
					} else {
						// Same dialog as the payment tile, so changes to its wording or buttons
						// must be made in both places.
						new AlertDialog.Builder(mContext)
								.setTitle("提示")
								.setMessage("尊敬的用户您好,此功能需要认证用户才可使用")
								.setPositiveButton("前往认证",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												startActivity(new Intent(
														mContext,
														OwnerAuthenticationActivity.class));
												dialog.dismiss();
											}
										})
								.setNegativeButton("稍后",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).create().show();
					}

					break;
				case R.id.iv_community_service_grid_item_7:// 社区介绍
					startActivity(new Intent(mContext,
							ElifeCommunityIntroActivity.class));
					break;
				// Reached by any registered view whose id has no case above, so a new tile added
				// in setListener without its own case opens parking payment.
				default:// 车位缴费
					startActivity(new Intent(mContext,
							PaymentParkingActivity.class));

				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void loadViewLayout() {

		setContentView(R.layout.activity_lazy_help_community_services_grid);
	}

	@Override
	protected void findViewById() {
		// Each cast must match the view type in the layout; a mismatch throws ClassCastException
		// while the screen is being built.
		ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
		tv_page_title = (TextView) findViewById(R.id.tv_page_title);
		iv_wyjf = (ImageView) findViewById(R.id.iv_community_service_grid_item_3);
		iv_sqgg = (ImageView) findViewById(R.id.iv_community_service_grid_item_4);
		iv_tsjy = (ImageView) findViewById(R.id.iv_community_service_grid_item_5);
		iv_wybx = (ImageView) findViewById(R.id.iv_community_service_grid_item_6);
		iv_sqjs = (ImageView) findViewById(R.id.iv_community_service_grid_item_7);

	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		iv_wyjf.setOnClickListener(this);
		iv_sqgg.setOnClickListener(this);
		iv_tsjy.setOnClickListener(this);
		iv_wybx.setOnClickListener(this);
		iv_sqjs.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		initModules();
	}

	private void initModules() {

	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}

	/**
	 * Runs only if some AdapterView is given this activity as its item listener, which setListener
	 * does not do; it only passes event code A00604 to onBDCountEvent.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		onBDCountEvent("A00604");

	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	/**
	 * Returns true only when the login is recent and a community is selected. On failure it opens
	 * the screen for the first missing condition and shows a toast, so callers need only test the
	 * result.
	 */
	private boolean checkStatus() {
		boolean result = false;
		long lastLoginTime = SPField.UserInfoSP.getLastLoginTime(mContext);

		// The limit is 1000*60*60*12*10 = 432,000,000 ms (120 hours, or five days), which fits in
		// int before being compared with the long difference. For example, a login six days ago
		// gives 518,400,000 ms, which is over the limit, so login opens even though isLogin is
		// true. A stored time later than now gives a negative difference and passes.
		if ((System.currentTimeMillis() - lastLoginTime) > 1000 * 60 * 60 * 12 * 10
				|| (!SPField.UserInfoSP.isLogin(mContext))) {
			startActivity(new Intent(this, LoginActivity.class));
			showToast("您还没有登录,请登录后使用该功能");

		} else if (!SPField.UserInfoSP.selectCommunity(mContext)) {
			startActivity(new Intent(this, SelectCityActivity.class));
			showToast("您还没有选择所属小区,请选择后使用该功能");
		} else {// 得到用户选择的小区名称
			// Relies on getCommunityInfo returning a non-null value whenever selectCommunity is
			// true.
			pageTitle = SPField.UserInfoSP.getCommunityInfo(mContext).getName();
			result = true;
		}
		return result;
	}

}
