/*
 * Edits the two groups of shortcut channels: the user's own ("1") and the remaining ones ("0").
 * Both lists are read from the local channel table for the current user and app version, tapping
 * an item moves it to the other group, and each move marks the screen changed. On destroy, a
 * changed screen rewrites the table with both lists as JSON and posts UpdateUI so listeners
 * refresh; an unchanged one only closes the DAO.
 */
package info.jalnoria.aries.ui.lazyhelp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zsq.eventbus.BusProvider;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.ChannelItem;
import info.jalnoria.aries.dao.ChannelItemDao;
import info.jalnoria.aries.event.UpdateUI;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 百宝箱：编辑首页的快捷栏目，点击"我的应用"移除，点击"更多应用"添加；离开时保存并通知首页刷新
 */
public class iBoxActivity extends BaseActivity {
	private LinearLayout ll_page_title_back;
	private TextView tv_page_title;
	private GridView gv_ibox_mine;
	private GridView gv_ibox_other;
	private ChannelItemDao cid;
	private String userId;
	/**
	 * App version code as a string; part of the key rows are stored and loaded under, so rows
	 * saved under another version are not read.
	 */
	private String versionCode;
	private List<ChannelItem> mine = new ArrayList<>();
	private List<ChannelItem> other = new ArrayList<>();
	/** 栏目有改动，离开时需要保存 */
	private boolean changed;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_page_title_back) {
			finish();
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_ibox);
	}

	@Override
	protected void findViewById() {
		ll_page_title_back = findViewById(R.id.ll_page_title_back);
		tv_page_title = findViewById(R.id.tv_page_title);
		gv_ibox_mine = findViewById(R.id.gv_ibox_mine);
		gv_ibox_other = findViewById(R.id.gv_ibox_other);
		cid = new ChannelItemDao(this);
	}

	@Override
	protected void processLogic() {
		tv_page_title.setText("百宝箱");
		String id = SPField.UserInfoSP.getUserInfo(this).getUserId();
		// Users without an id are stored and loaded under "0".
		userId = TextUtils.isEmpty(id) ? "0" : id;
		versionCode = "" + Utils.getVersionCode(this);
		mine = load("1");
		other = load("0");
		refresh();
	}

	private List<ChannelItem> load(String selected) {
		// Each group is stored as a single row whose itemInfo holds the whole list as JSON; only
		// the first matching row is read, and no row gives an empty list.
		List<ChannelItem> rows = cid.searchInfo(userId, selected, versionCode);
		List<ChannelItem> list = new ArrayList<>();
		if (rows.size() > 0) {
			list.addAll(JSON.parseArray(rows.get(0).getItemInfo(), ChannelItem.class));
		}
		return list;
	}

	private void refresh() {
		// Both adapters are rebuilt from the lists each time, so grid positions always match the
		// list indexes move uses.
		gv_ibox_mine.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names(mine)));
		gv_ibox_other.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names(other)));
	}

	private List<String> names(List<ChannelItem> items) {
		List<String> names = new ArrayList<>();
		for (ChannelItem item : items) {
			names.add(item.getName());
		}
		return names;
	}

	/** 把栏目从一组移到另一组 */
	private void move(List<ChannelItem> from, List<ChannelItem> to, int position, String selected) {
		// The item goes to the end of the target group. Example: tapping the second of mine [A, B,
		// C] leaves mine [A, C] and appends B to other with its flag set to "0".
		ChannelItem item = from.remove(position);
		item.setSelected(selected);
		to.add(item);
		changed = true;
		refresh();
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		gv_ibox_mine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				move(mine, other, position, "0");
			}
		});
		gv_ibox_other.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				move(other, mine, position, "1");
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (changed) {
			// Existing rows are replaced by one row per group, written under the same user and
			// version used to load them.
			cid.deleteAll();
			cid.insertList(JSON.toJSONString(mine), userId, "1", versionCode);
			cid.insertList(JSON.toJSONString(other), userId, "0", versionCode);
			// Posted only after an edit, so listeners refresh only when something changed.
			BusProvider.getInstance().post(new UpdateUI());
		}
		// Closed on every path, before super.onDestroy.
		cid.close();
		super.onDestroy();
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}
}
