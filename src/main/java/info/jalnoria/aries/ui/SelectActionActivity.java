/*
 * Presents a grid of two actions, posting a message and sharing the app, plus a close area. The
 * adapter inflates one cell per ItemAttr, tags it with the item's id and registers the activity as
 * its click listener. onClick therefore serves both the close area and the grid cells, and picks
 * the action from the tag. Each action first checks stored user state; when a requirement is
 * missing it shows a toast and opens the screen that fills it, leaving this one open.
 */
package info.jalnoria.aries.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.ItemAttr;
import info.jalnoria.aries.activity.login.LoginActivity;
import info.jalnoria.aries.ui.account.SelectCityActivity;
import info.jalnoria.aries.ui.release.ReleaseMessageActivity;
import info.jalnoria.aries.ui.slidingmenu.ShareActivity;
import info.jalnoria.aries.ui.slidingmenu.personalinfomation.ModifyNickNameActivity;
import info.jalnoria.aries.utils.SPField;

public class SelectActionActivity extends BaseActivity {

	private GridView gv_action;
	private RelativeLayout rl_close;
	private LayoutInflater inflate;
	/**
	 * The ids 0 and 1 become the cell view tags and must match the cases in onClick.
	 */
	private ItemAttr[] itemAttrs = {
			new ItemAttr(0, R.drawable.action_release_post, R.string.action_release_post),
			new ItemAttr(1, R.drawable.action_share_app, R.string.action_share_app), };

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_select_action);
	}

	@Override
	protected void findViewById() {
		gv_action = (GridView) findViewById(R.id.gv_action);
		rl_close = (RelativeLayout) findViewById(R.id.rl_close);

		inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	protected void setListener() {
		rl_close.setOnClickListener(this);
		gv_action.setAdapter(new MyGridAdapter());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_close:
			finish();
			break;
		default:
			// Any view other than rl_close that reaches here must carry an Integer tag; only the
			// grid cells set one.
			int id = (Integer) v.getTag();
			switch (id) {
			// Posting requires, in this order, a login, a selected community and a non-empty
			// nickname; the first one missing decides which screen opens.
			case 0:
				// 发表帖子，先判断是否登录
				if (!SPField.UserInfoSP.isLogin(this)) {
					Toast.makeText(this, "您还未登录,请登录后操作", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(this, LoginActivity.class));
					return;
				}
				// 判断是否选择小区
				boolean hasSelect = SPField.UserInfoSP.hasSelectCommunity(this);
				if (!hasSelect) {
					Toast.makeText(this, "您还未选择小区,请选择后操作", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(this, SelectCityActivity.class));
					return;
				}

				// 判断是否设置昵称
				if (TextUtils.isEmpty(SPField.UserInfoSP.getUserInfo(this).getName())) {
					Toast.makeText(this, "您还未设置昵称,请设置后操作", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(this, ModifyNickNameActivity.class));
					return;
				}
				startActivity(new Intent(this, ReleaseMessageActivity.class));
				// This screen is finished only on success; the return in each failed check keeps
				// it on the back stack.
				finish();
				break;
			case 1:
				// 分享应用，先判断是否登录
				if (!SPField.UserInfoSP.isLogin(this)) {
					Toast.makeText(this, "您还未登录,请登录后操作", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(this, LoginActivity.class));
					return;
				}
				startActivity(new Intent(this, ShareActivity.class));
				finish();
				break;

			default:
				break;
			}
			break;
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

	private class MyGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return itemAttrs.length;
		}

		@Override
		public Object getItem(int position) {
			// Dispatch goes through the view tag set in getView, not through getItem or getItemId.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ItemAttr itemAttr = itemAttrs[position];
			View view = inflate.inflate(R.layout.view_select_action_item, null);

			ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_common_item_icon);
			iv_icon.setImageResource(itemAttr.getIconSrc());

			TextView tv = (TextView) view.findViewById(R.id.tv_common_item_text);
			tv.setText(itemAttr.getTextSrc());

			// The int id is autoboxed to Integer, which the cast in onClick unboxes.
			view.setTag(itemAttr.getId());
			view.setOnClickListener(SelectActionActivity.this);
			return view;
		}
	}
}
