/*
 * Shows a one-tile grid of public payment services; tapping tile 0 opens NetWorkServiceActivity
 * with no login or community check. findViewById sets up the views and adapter that setListener
 * then wires up, and the adapter's tile order matches the click switch. checkStatus applies the
 * login-age and community rules: a stale or missing login sends the user to LoginActivity, and a
 * missing community sends them to SelectCityActivity.
 */
package info.jalnoria.aries.ui.lazyhelp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.ui.account.SelectCityActivity;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.view.MyGridView;

/** 公共缴费管理 */
public class PublicPaymentActivity extends BaseActivity {

	private LinearLayout ll_page_title_back;
	private MyGridView my_community_gv;
	/**
	 * Grid adapter; despite its name it serves this page's single broadband tile.
	 */
	private myCommunityAdapter adapter;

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
		setContentView(R.layout.activity_public_payment);
	}

	@Override
	protected void findViewById() {
		ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
		my_community_gv = (MyGridView) findViewById(R.id.my_community_gv);
		// setListener uses these fields, so this method must run before it.
		adapter = new myCommunityAdapter();
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		my_community_gv.setAdapter(adapter);
		my_community_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the only tile because getCount returns 1; the default branch
				// covers nothing reachable now.
				switch (position) {
				case 0:
					startActivity(new Intent(mContext, NetWorkServiceActivity.class));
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

	class myCommunityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Adding a tile means raising this count and adding matching cases in getView and
			// onItemClick.
			return 1;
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
			// Reuses a recycled tile and its tagged ViewHolder, inflating a new one only when
			// convertView is null.
			if (convertView == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.view_lazyhelp_item, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			switch (position) {
			case 0:
				holder.build("宽带服务",R.drawable.service_broadband);
				break;
			default:
				break;
			}
			return view;
		}

		public class ViewHolder {
			public final ImageView itemimg;
			public final TextView itemtitle;
			/**
			 * Kept on the holder along with root, while build changes only the image and the
			 * title.
			 */
			public final LinearLayout itemid;
			public final View root;

			public ViewHolder(View root) {
				itemimg = (ImageView) root.findViewById(R.id.item_img);
				itemtitle = (TextView) root.findViewById(R.id.item_title);
				itemid = (LinearLayout) root.findViewById(R.id.item_id);
				this.root = root;
			}

			void build(String title, int imgID) {
				itemtitle.setText(title);
				itemimg.setImageResource(imgID);
			}
		}
	}

	/**
	 * Returns true only when the time since the stored last login is at most five days, isLogin is
	 * true and a community is selected. For example, a login four days old with no community opens
	 * SelectCityActivity, shows a toast and returns false. A login six days old opens
	 * LoginActivity instead, whatever isLogin says.
	 */
	private boolean checkStatus() {
		long lastLoginTime = SPField.UserInfoSP.getLastLoginTime(mContext);
		boolean flag = false;

		// 超过五天(432000000毫秒) 用户就可能被弹出，要重新登录
		if ((System.currentTimeMillis() - lastLoginTime) > 1000l * 60 * 60 * 24 * 5 || !SPField.UserInfoSP.isLogin(mContext)) {
			// 未登录
			startActivity(new Intent(PublicPaymentActivity.this, LoginActivity.class));
			showToast("您还没有登录,请登录后使用该功能");
		} else {
			// Reached only when the login test passed, so this branch separates a logged-in user
			// without a community from a fully ready one.
			if (SPField.UserInfoSP.selectCommunity(mContext)) {
				flag = true;
			} else {
				startActivity(new Intent(PublicPaymentActivity.this, SelectCityActivity.class));
				showToast("您还没有选择所属小区,请选择后使用该功能");
			}
		}
		return flag;
	}
}
