/*
 * Shows a grid of five community service tiles and sends each tap to a screen, gated by the user's
 * stored state. Tiles 0 and 1 need SPField.UserInfoSP.isAuthenticated, and otherwise offer a
 * dialog leading to OwnerAuthenticationActivity. Tiles 2 to 4 go through checkStatus, which needs
 * a recent login and a chosen community. The activity registers on the event bus while it lives,
 * so StartActivity can open the parking or management payment screen when a matching EventMsg
 * arrives.
 */
package info.jalnoria.aries.ui.lazyhelp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zsq.eventbus.BusProvider;
import com.zsq.eventbus.Subscribe;

import info.jalnoria.aries.R;
import info.jalnoria.aries.event.EventMsg;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.ui.account.OwnerAuthenticationActivity;
import info.jalnoria.aries.ui.account.SelectCityActivity;
import info.jalnoria.aries.ui.lazyhelp.payment.PaymentCommunityActivity;
import info.jalnoria.aries.ui.lazyhelp.payment.PaymentParkingActivity;
import info.jalnoria.aries.ui.lazyhelp.payment.PaymentTopDialog;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.view.Diaglog.Up.BaseAnimatorSet;
import info.jalnoria.aries.view.Diaglog.Up.BounceTopEnter;
import info.jalnoria.aries.view.MyGridView;

/**
 *  my community
 */
public class MyCommunityActivity extends BaseActivity {

	private LinearLayout ll_page_title_back;
	private MyGridView my_community_gv;
	private myCommunityAdapter adapter;
	/**
	 * Entry animation passed to PaymentTopDialog for tile 0; findViewById assigns a
	 * BounceTopEnter, so a value given through setBasIn before that call is overwritten.
	 */
	private BaseAnimatorSet bas_in;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_my_community);
		// Registration here pairs with the unregister in onDestroy; without it StartActivity
		// receives no events.
		BusProvider.getInstance().register(this);
	}
	
	/**
	 * Replaces the dialog's entry animation; this only lasts if called after findViewById, which
	 * sets its own default.
	 */
	public void setBasIn(BaseAnimatorSet basIn) {
		this.bas_in = basIn;
	}

	@Override
	protected void findViewById() {
		bas_in=new BounceTopEnter();
		ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
		my_community_gv = (MyGridView) findViewById(R.id.my_community_gv);
		// setListener attaches this adapter and the click listener to these views, so this method
		// must run before it or those calls hit null fields.
		adapter = new myCommunityAdapter();
	}
	
	/**
	 * Bus callback: a message of "parking_fee" opens PaymentParkingActivity, "management_fee"
	 * opens PaymentCommunityActivity, and any other text is ignored.
	 */
	@Subscribe
	public void StartActivity(EventMsg event){
		if (event.getMsg().equals("parking_fee")) {
			startActivity(new Intent(mContext,PaymentParkingActivity.class));
		}else if (event.getMsg().equals("management_fee")) {
			startActivity(new Intent(mContext, PaymentCommunityActivity.class));
		}
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		my_community_gv.setAdapter(adapter);
		my_community_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions must match the order in getView: 0 payment, 1 repair, 2 introduction,
				// 3 notices, 4 complaints; any other position does nothing.
				switch (position) {
				case 0:	
					// Only the authenticated flag is checked here; unlike tiles 2 to 4, login age
					// and selected community are not checked.
					if (SPField.UserInfoSP.isAuthenticated(mContext)) {
						PaymentTopDialog ptd=new PaymentTopDialog(mContext);
						ptd.showAnim(bas_in).show();
					} else {
						// Positive button opens owner authentication and then dismisses; negative
						// button only dismisses, leaving the user on this grid.
						new AlertDialog.Builder(mContext)
							.setTitle("提示")
							.setMessage("尊敬的用户您好,此功能需要认证用户才可使用")
							.setPositiveButton("前往认证", new DialogInterface.OnClickListener() {
							
								@Override
								public void onClick(DialogInterface dialog, int which) {
									startActivity(new Intent(mContext, OwnerAuthenticationActivity.class));
									dialog.dismiss();
								}
							})
							.setNegativeButton("稍后", new DialogInterface.OnClickListener() {
							
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create().show();
					}
					break;
				case 1:
					if (SPField.UserInfoSP.isAuthenticated(mContext)) {
						startActivity(new Intent(mContext, ElifeRepairActivity.class));
					} else {
						new AlertDialog.Builder(mContext)
							.setTitle("提示")
							.setMessage("尊敬的用户您好,此功能需要认证用户才可使用")
							.setPositiveButton("前往认证", new DialogInterface.OnClickListener() {
							
								@Override
								public void onClick(DialogInterface dialog, int which) {
									startActivity(new Intent(mContext, OwnerAuthenticationActivity.class));
									dialog.dismiss();
								}
							})
							.setNegativeButton("稍后", new DialogInterface.OnClickListener() {
							
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create().show();
					}
					break;
				case 2:
					if (checkStatus()) {
						startActivity(new Intent(mContext, ElifeCommunityIntroActivity.class));
					}
					break;
				case 3:
					if (checkStatus()) {
						Intent intent = new Intent(mContext, CommunityMessageActivity.class);
						// Sets a custom intent action on the notice list intent;
						// CommunityMessageActivity can read it through its intent.
						intent.setAction("info.jalnoria.aries.ACTION_NOTIFY_START_LIST");
						startActivity(intent);
					}
					break;
				case 4:
					if (checkStatus()) {
						startActivity(new Intent(mContext, ElifeComplainActivity.class));
					}
					break;
				default:
					break;
				}
			}
		});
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
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters so the bus stops delivering events to this finished activity.
		BusProvider.getInstance().unregister(this);
	}

	/**
	 * Fixed five-tile adapter; getItem and getItemId return placeholders because the click
	 * listener uses only the position.
	 */
	class myCommunityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 5;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			// Reuses a recycled tile and its ViewHolder from the view's tag, inflating and tagging
			// a new one only when none is given.
			if (convertView == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.view_lazyhelp_item, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			// Every position below getCount has a case, so the default branch leaves a tile
			// unchanged only if the count grows without a new case.
			switch (position) {
			case 0:
				holder.build("我要缴费", R.drawable.management_fee);
				break;
			case 1:
				holder.build("我要报修", R.drawable.repair);
				break;
			case 2:
				holder.build("社区介绍", R.drawable.community_introduction);
				break;
			case 3:
				holder.build("社区公告", R.drawable.community_broadcast);
				break;
			case 4:
				holder.build("投诉建议", R.drawable.complain);
				break;
			default:
				break;
			}
			return view;
		}

		public class ViewHolder {
			public final ImageView itemimg;
			public final TextView itemtitle;
			public final LinearLayout itemid;
			public final View root; 

			public ViewHolder(View root) {
				itemimg = (ImageView) root.findViewById(R.id.item_img);
				itemtitle = (TextView) root.findViewById(R.id.item_title);
				// itemid and root are kept on the holder, but build changes only the image and the
				// title.
				itemid=(LinearLayout) root.findViewById(R.id.item_id);
				this.root = root;
			}

			void build(String title,int imgID) {
				itemtitle.setText(title);
				itemimg.setImageResource(imgID);
			}
		}
	}
	/**
	 * Returns true only when the last login is within five days, isLogin is true and a community
	 * is selected; otherwise it opens LoginActivity or SelectCityActivity, shows a toast and
	 * returns false. For example, a login six days old fails the time test even if isLogin is
	 * true.
	 */
	private boolean checkStatus(){
		long lastLoginTime=SPField.UserInfoSP.getLastLoginTime(mContext);
		boolean flag=false;

		//超过五天(432000000毫秒) 用户就可能被弹出，要重新登录
		if((System.currentTimeMillis()-lastLoginTime)>1000l*60*60*24*5||!SPField.UserInfoSP.isLogin(mContext)){
			//未登录
			startActivity(new Intent(MyCommunityActivity.this, LoginActivity.class));
			showToast("您还没有登录,请登录后使用该功能");
		}else{
			// Reached only by a logged-in user, so a missing community sends them to city
			// selection rather than to login.
			if(SPField.UserInfoSP.selectCommunity(mContext)){
				flag=true;
			}else{
				startActivity(new Intent(MyCommunityActivity.this, SelectCityActivity.class));
				showToast("您还没有选择所属小区,请选择后使用该功能");
			}
		}
		return flag;
	}
}
