/*
 * Turns an incoming deep-link intent into a screen launch. setListener parses the intent's data
 * URI and maps its path to an integer type in a first switch. A second switch then opens the
 * matching activity, usually behind checkLogin (a login not older than five days) or checkStatus
 * (that login plus a selected community), and finishes this activity on nearly every branch. The
 * two helpers start LoginActivity or SelectCityActivity themselves when their checks fail, so
 * callers act only on a true result.
 */
package info.jalnoria.aries.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.zsq.eventbus.BusProvider;

import info.jalnoria.aries.R;
import info.jalnoria.aries.chat.ui.GroupChatListActivity;
import info.jalnoria.aries.chat.ui.NearFriendsActivity;
import info.jalnoria.aries.event.EventMsg;
import info.jalnoria.aries.ui.Voucher.VoucherListActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.ui.account.OwnerAuthenticationActivity;
import info.jalnoria.aries.ui.account.SelectCityActivity;
import info.jalnoria.aries.ui.car.CarAndCleanHomeActivity;
import info.jalnoria.aries.ui.lazyhelp.CommunityActivityListActivity;
import info.jalnoria.aries.ui.lazyhelp.CommunityMessageActivity;
import info.jalnoria.aries.ui.lazyhelp.ElifeCommunityIntroActivity;
import info.jalnoria.aries.ui.lazyhelp.ElifeComplainActivity;
import info.jalnoria.aries.ui.lazyhelp.ElifeRepairActivity;
import info.jalnoria.aries.ui.lazyhelp.MyCommunityActivity;
import info.jalnoria.aries.ui.lazyhelp.NetWorkServiceActivity;
import info.jalnoria.aries.ui.lazyhelp.PublicPaymentActivity;
import info.jalnoria.aries.ui.lazyhelp.SigninActivity;
import info.jalnoria.aries.ui.lazyhelp.iBoxActivity;
import info.jalnoria.aries.ui.lazyhelp.payment.PaymentCommunityActivity;
import info.jalnoria.aries.ui.lazyhelp.payment.PaymentParkingActivity;
import info.jalnoria.aries.ui.lazyhelp.payment.history.PaymentHistoryActivity;
import info.jalnoria.aries.ui.lovelife.LoveLifeActivity;
import info.jalnoria.aries.ui.lovelife.TuanActivity;
import info.jalnoria.aries.ui.release.ReleaseMessageActivity;
import info.jalnoria.aries.ui.slidingmenu.FavoriteStoreActivity;
import info.jalnoria.aries.ui.slidingmenu.ShareActivity;
import info.jalnoria.aries.ui.slidingmenu.personalinfomation.ModifyNickNameActivity;
import info.jalnoria.aries.utils.Config;
import info.jalnoria.aries.utils.SPField;

public class SkipActivity extends BaseActivity {
	private static String host = "info.jalnoria.aries";
	public static String SCHEME = "celife-native";
	public static boolean ifjump = true;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_skip);
	}

	@Override
	protected void findViewById() {
	
	}

	@Override
	protected void setListener() {
		Intent intent = getIntent();
		if (intent != null) {
			intent.getAction();
			String data = intent.getDataString();
			
			Uri uri = Uri.parse(data);
			uri.getScheme();
			String path = uri.getPath();
			// Only the "/shopping_list" branch uses this query value, passing it as the "url"
			// extra; a URI without a url parameter yields null here.
			String param = uri.getQueryParameter("url");

			try {

				// Any path that matches no case keeps -1 and reaches the default branch, which
				// just finishes; for example "/unknown" gives -1 and then finish().
				int type = -1;
				// Switching on a null path throws NullPointerException, which the catch below
				// handles by finishing.
				switch (path) {
				case "/shopping_list":
					type = 0;
					break;
				case "/management_fee":// 物业费
					type = 1;
					break;
				case "/voucher/index":// 兑券
					type = 2;
					break;
				case "/voucher_share":// 兑券
					type = 3;
					break;
				case "/signin_credit":// 签到获积分
					type = 4;
					break;
				case "/community_bulletin_board":// 小区公告
					type = 5;
					break;
				case "/my_community":// 设置小区
					type = 6;
					break;
				case "/nearby_merchants":// 周边商家
					type = 7;
					break;
				case "/service_car":// 叫车
					type = 8;
					break;
				case "/service_car/index":// 叫车
					type = 9;
					break;
				case "/voucher_list":// 领券
					type = 10;
					break;
				case "/public_expense":// 公共费用
					type = 11;
					break;
				case "/gas_fee"://燃气费
					type = 12;
					break;
				case "/water_fee"://水费
					type =13;
					break;
				case "/electronic_fee":
					type = 14;
					break;
				case "/property_entrust":
					type = 15;
					break;
				case "/house_keeping"://家政
					type=16;
					break;
				case "/house_keeping/index"://家政
					type=17;
					break;
				case "/access_card":
					type=18;
					break;
				case "/parking_fee":
					type=19;
					break;
				case "/complain":
					type=20;
					break;
				case "/my_shortcut":
					type=21;
					break;
				case "/repair":
					type=22;
					break;
				case "/community_broadcast":
					type=23;
					break;
				case "/community_introduction":
					type=24;
					break;
				case "/community_event":
					type=25;
					break;
				case "/service_broadband":
					type=26;
					break;
				case "/payment_history":
					type=27;
					break;
				case "/nearby_users":
					type=28;
					break;
				case "/order_list":
					type=29;
					break;
				case "/signin_voucher":
					type=30;
					break;
				case "/shopping_cart":
					type=31;
					break;
				case "/app_share":
					type=32;
					break;
				case "/favorite_supplier":
					type=33;
					break;
				case "/community_bulletin_compose":
					type=34;
					break;
				case "/im_buddy_list":
					type=35;
					break;
				case "/im_groupchat":
					type=36;
					break;
				case "/shopping_raid":
					type=37;
					break;
				case "/property_payment_history":
					type=38;
					break;
				case "/user_login":
					type=39;
					break;
				default:
					break;
				}

				// Several paths share a target: types 8 and 9 both open the car screen, 16 and 17
				// the housekeeping screen, 2 and 10 the voucher list, and 4 and 30 SigninActivity.
				switch (type) {
				case 0:
					// checkLogin already opens LoginActivity with a toast when the session fails,
					// so this branch only handles the successful start.
					if (checkLogin()) {
						startActivity(new Intent(mContext, TuanActivity.class)
								.putExtra("url", param));
					}
					finish();
					break;
				case 1:

					if (checkStatus()) {
						startActivity(new Intent(mContext,
								PaymentCommunityActivity.class));
					}
					finish();
					break;
				case 2:

					// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing VoucherListActivity in the
					// task to the front instead of stacking a new one.
					if (checkLogin()) {
						startActivity(new Intent(mContext,

						VoucherListActivity.class)
								.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
					}
					finish();

					break;
				case 3:
					if (checkLogin()) {
						startActivity(new Intent(mContext, TuanActivity.class)
								.putExtra("url", Config.VoucherShare));
					}
					finish();
					break;
				case 4:
					if (checkStatus()) {
						startActivity(new Intent(mContext, SigninActivity.class));
					}
					finish();

					break;
				case 5:
					// No screen is started and no login is checked; the bulletin-board request is
					// posted as an EventMsg on the shared bus, and handling it is left to its
					// subscribers.
					BusProvider.getInstance().post(
							new EventMsg("community_bulletin_board"));
					finish();

					break;
				case 6:
					if (checkStatus()) {
						startActivity(new Intent(mContext,
								MyCommunityActivity.class));
					}
					finish();
					break;
				case 7:

					// Nearby merchants open without any login or community check.
					startActivity(new Intent(mContext, LoveLifeActivity.class));

					finish();
					break;
				case 8:
				case 9:
					if (checkLogin()) {
						// Car service and housekeeping share CarAndCleanHomeActivity and differ
						// only by the "key" extra, here "service_car".
						Intent ServiceCar = new Intent();
						ServiceCar.putExtra("key", "service_car");
						ServiceCar.setClass(mContext,
								CarAndCleanHomeActivity.class);
						startActivity(ServiceCar);
					}
					finish();
					break;
				case 10:
					if (checkLogin()) {
						startActivity(new Intent(mContext,

						VoucherListActivity.class)
								.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
					}
					finish();

					break;
				case 11:
					if (checkStatus()) {
						startActivity(new Intent(mContext,
								PublicPaymentActivity.class));
					}
					finish();

					break;
				// The gas, water and electricity paths fall through to a bare break, so neither a
				// screen is started nor finish() called on this branch.
				case 12:
				case 13:
				case 14:
					break;
				case 15:
					if (checkStatus()) {
						// Once the status check passes, this path only shows an under-development
						// toast.
						showToast("开发中");
					}
					finish();
					break;
				case 16:
				case 17:
					if (checkLogin()) {
						Intent HuoseKeeping = new Intent();
						HuoseKeeping.putExtra("key", "house_keeping");
						HuoseKeeping.setClass(mContext,
								CarAndCleanHomeActivity.class);
						startActivity(HuoseKeeping);
					}
					finish();
					break;
				case 18:
					if (checkStatus()) {
						showToast("开发中");
					}
					finish();
					break;
				case 19:
					if (checkStatus()) {
						startActivity(new Intent(mContext,
								PaymentParkingActivity.class));
					}
					finish();
					break;
				case 20:
					if (checkStatus()) {
						startActivity(new Intent(mContext,
								ElifeComplainActivity.class));
					}
					finish();
					break;
				case 21:
					Intent intent2 = new Intent(mContext, iBoxActivity.class);
					startActivity(intent2);
					finish();

					break;

				case 22:
					// Repair tests authentication directly instead of using checkStatus, so
					// neither the login age nor the community selection is checked here.
					if (SPField.UserInfoSP.isAuthenticated(mContext)) {
						startActivity(new Intent(mContext,
								ElifeRepairActivity.class));
						finish();
					} else {
						// finish() is deferred into the dialog callbacks so the activity stays
						// alive as the dialog's host until the user answers or cancels.
						new AlertDialog.Builder(mContext).setTitle("提示")
								.setMessage("尊敬的用户您好,此功能需要认证用户才可使用")
								.setPositiveButton("前往认证",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The positive button sends the user to owner
												// authentication before closing both dialog and
												// activity.
												startActivity(new Intent(
														mContext,
														OwnerAuthenticationActivity.class));
												dialog.dismiss();
												finish();
											}
										})
								.setNegativeButton("稍后",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												finish();
											}
										})
								.setOnCancelListener(
										new DialogInterface.OnCancelListener() {
											@Override
											public void onCancel(
													DialogInterface dialog) {
												// Back or an outside touch cancels the dialog;
												// finishing here keeps the activity from being left
												// open with no dialog.
												finish();
											}
										}).create().show();

					}

					break;
				case 23:
					if (checkStatus()) {
						Intent messageIntent = new Intent(mContext,
								CommunityMessageActivity.class);
						// The intent carries this custom action in addition to its explicit target
						// class.
						messageIntent.setAction("info.jalnoria.aries.ACTION_NOTIFY_START_LIST");
						startActivity(messageIntent);
					}
					finish();

					break;
				case 24:
					if (checkStatus()) {
						startActivity(new Intent(mContext,
								ElifeCommunityIntroActivity.class));
					}
					finish();
					break;
				case 25:
					if (checkStatus()) {
						startActivity(new Intent(mContext,
								CommunityActivityListActivity.class));
					}
					finish();
					break;
				case 26:
					if (checkStatus()) {
						startActivity(new Intent(mContext,
								NetWorkServiceActivity.class));
					}
					finish();
					break;

				case 27:
					// Unlike checkLogin, only the login flag is checked here, so a login older
					// than five days still opens the payment history.
					if (SPField.UserInfoSP.isLogin(mContext)) {
						startActivity(new Intent(mContext,PaymentHistoryActivity.class));
						finish();
					}else{
						this.showToast("您还未登录,请登录后查看!");
						startActivity(new Intent(mContext,LoginActivity.class));
						finish();
					}
					break;
				case 28:
					if (checkStatus()) {
						startActivity(new Intent(mContext, NearFriendsActivity.class));
					}
					finish();
					break;
				case 29:
					if (checkStatus()) {
						// The order list and shopping cart load fixed URLs in TuanActivity rather
						// than a URL taken from the deep link.
						Intent goodsList=new Intent(mContext, TuanActivity.class).putExtra("url","https://tuan.example/wap.php?ctl=uc_order");
						startActivity(goodsList);
					}
					finish();
					break;
				case 30:
					if (checkStatus()) {
						startActivity(new Intent(mContext,
								SigninActivity.class));
					}
					finish();
					break;
				case 31://购物车
					if(checkLogin()){
						Intent shoppingCart=new Intent(mContext, TuanActivity.class).putExtra("url","https://tuan.example/wap.php?ctl=cart");
						startActivity(shoppingCart);
					}
					finish();
					break;
					
				case 32://分享
					if (checkLogin()) {
						startActivity(new Intent(mContext,
								ShareActivity.class));
					}
					finish();
					
					break;
				case 33://收藏夹

					if(checkLogin()){
						startActivity(new Intent(mContext,
								FavoriteStoreActivity.class));
					}
					finish();
					break;
				case 34://业主帖
					// Composing a post needs three things in order: a login, a selected community,
					// then a non-empty nickname; the first one missing decides which screen opens.
					// This uses hasSelectCommunity, while checkStatus uses selectCommunity.
					if (SPField.UserInfoSP.isLogin(mContext)) {
						if (!SPField.UserInfoSP.hasSelectCommunity(mContext)) {
							showToast("您还未选择小区,请选择后操作");
							startActivity(new Intent(mContext,
									SelectCityActivity.class));
						} else {
							if(TextUtils.isEmpty(SPField.UserInfoSP.getUserInfo(mContext).getName())){
								showToast("您还未设置昵称,请设置后操作");
								startActivity(new Intent(mContext,
										ModifyNickNameActivity.class));
							}else{
							startActivity(new Intent(mContext,
									ReleaseMessageActivity.class));
							}
						}
					} else {
						showToast("您还未登录,请登录后操作");
						startActivity(new Intent(mContext, LoginActivity.class));
					}
					finish();
					break;
					
				case 35://im联系人
					// The contacts, raid and property-bill-history paths only finish, without
					// opening a screen.
					finish();
					break;
				case 36://im群组
					if(checkLogin()){
					startActivity(new Intent(mContext,
							GroupChatListActivity.class));
					}
					finish();
					break;
				case 37:
					
					finish();
					break;	
				case 38://物业费账单历史
					
					finish();
					break;	
				case 39://登录界面
						// The login path opens LoginActivity with no check, even for a user who is
						// already logged in.
						startActivity(new Intent(mContext,LoginActivity.class));
						finish();
						break;	
				default:
					finish();
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}
		}
		
	}

	@Override
	protected void processLogic() {
		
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
	public void onClick(View v) {
		
	}
	
	/**
	 * 已登录且未过期并已选择小区时返回true,否则跳转到相应页面
	 */
	private boolean checkStatus() {
		// The session is valid when it is at most 120 * 3600 * 1000 = 432,000,000 ms (five days)
		// old and the login flag is set; a login four days ago gives 345,600,000 ms and passes.
		long lastLoginTime = SPField.UserInfoSP.getLastLoginTime(mContext);
		long now = System.currentTimeMillis();
		 boolean b=false;
		if (now - lastLoginTime <= 120 * 3600 * 1000L
				&& SPField.UserInfoSP.isLogin(mContext)) {
			// A valid login without a selected community sends the user to SelectCityActivity and
			// returns false; this helper never calls finish(), leaving that to each caller.
			if (!SPField.UserInfoSP.selectCommunity(mContext)) {
				startActivity(new Intent(this, SelectCityActivity.class));
				showToast("您还没有选择所属小区,请选择后使用该功能");
			} else {
				b=true;
			}
		} else {
			// An expired or absent login opens LoginActivity and returns false.
			startActivity(new Intent(this, LoginActivity.class));
			showToast("您还没有登录,请登录后使用该功能");
		}
		return b;
	}

	/**
	 * 已登录且未过期时返回true,否则跳转到登录页面
	 */
	private boolean checkLogin() {
		long lastLoginTime = SPField.UserInfoSP.getLastLoginTime(mContext);
		long now = System.currentTimeMillis();
		boolean b = false;
		// Uses the same five-day window as checkStatus but ignores community selection.
		if (now - lastLoginTime <= 120 * 3600 * 1000L
				&& SPField.UserInfoSP.isLogin(mContext)) {
			// finish() is called on both outcomes here; on success the caller still starts its
			// target afterwards and then calls finish() again.
			finish();
			b = true;
		} else {
			startActivity(new Intent(this, LoginActivity.class));
			showToast("您还没有登录,请登录后使用该功能");
			finish();
		}
		return b;
	}
}
