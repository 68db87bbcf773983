/*
 * Backs a list of TrustedAuthority entries with two row layouts, chosen by each entry's status:
 * pending entries (0 or 2) get approve and reject buttons, and decided entries (1 or -1) get a
 * delete button. getView picks or reuses the matching view holder, then ProcessConfirm or
 * processDelete fills in the row and attaches click listeners. Each button opens a confirmation
 * AlertDialog. Confirming shows a spinner HUD and posts the entry id to a server endpoint. The
 * JSON "flg" field of the reply decides the toast and whether the NotifyAuthorityEvent posted to
 * the default EventBus carries flash true or false.
 */
package info.jalnoria.aries.adapter.trustedauthority;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.App;
import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.visitor.TrustedAuthority;
import info.jalnoria.aries.event.visitor.NotifyAuthorityEvent;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.toastUtil.MyToastUtil;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the caller's list by reference, so getCount and getItem always read its current contents;
 * the adapter itself never adds to or removes from it after a request.
 */
public class TrustedAuthorityAdapter extends BaseAdapter implements IConstants{

	private LayoutInflater mInflater;
	private List<TrustedAuthority> mData;
	/**
	 * Dialogs, progress HUDs and toasts are all built from this context, so it must be one that
	 * can show windows, such as an Activity.
	 */
	Context context;
	public TrustedAuthorityAdapter(Context context, List<TrustedAuthority> mData) {
		this.context = context;
		this.mData = mData;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int code = mData.get(position).getStatus();
		// status 0/2: awaiting a decision; 1/-1: already authorized or rejected
		if(code==0||code==2){
			ViewHolderConfirm holder = null;
			// The list mixes two layouts, so a recycled row is reused only if its tag holds the
			// same holder type; a row of the other type is dropped and a fresh one is inflated.
			if(convertView != null && convertView.getTag() instanceof ViewHolderConfirm){
				holder = (ViewHolderConfirm) convertView.getTag();
			}else {
				holder = new ViewHolderConfirm();
				convertView = mInflater.inflate(R.layout.item_trusted_confirm, parent, false);
				holder.img = (ImageView) convertView.findViewById(R.id.item_confirm_img);
				holder.name = (TextView) convertView.findViewById(R.id.item_confirm_name);
				holder.type = (TextView) convertView.findViewById(R.id.item_confirm_type);
				holder.phone = (TextView) convertView.findViewById(R.id.item_confirm_phone);
				holder.address = (TextView) convertView.findViewById(R.id.item_confirm_address);
				holder.confirm_yes = (FrameLayout) convertView.findViewById(R.id.item_confirm_yes);
				holder.confirm_no = (FrameLayout) convertView.findViewById(R.id.item_confirm_no);
				convertView.setTag(holder);
			}
			// Binding runs on every call, for fresh and recycled rows alike, so each listener is
			// replaced with one that captures this position.
			ProcessConfirm(position,holder);
		}else if(code==1||code==-1){
			ViewHolderDelete holder = null;
			if(convertView != null && convertView.getTag() instanceof ViewHolderDelete){
				holder = (ViewHolderDelete) convertView.getTag();
			}else {
				holder = new ViewHolderDelete();
				convertView = mInflater.inflate(R.layout.item_trusted_delete, parent, false);
				holder.img = (ImageView) convertView.findViewById(R.id.item_delete_img);
				holder.name = (TextView) convertView.findViewById(R.id.item_delete_name);
				holder.type = (TextView) convertView.findViewById(R.id.item_delete_type);
				holder.phone = (TextView) convertView.findViewById(R.id.item_delete_phone);
				holder.address = (TextView) convertView.findViewById(R.id.item_delete_address);
				holder.author = (TextView) convertView.findViewById(R.id.item_delete_author);
				holder.delete = (FrameLayout) convertView.findViewById(R.id.item_delete_delete);
				convertView.setTag(holder);
			}
			processDelete(position,holder);
		}
		return convertView;
	}
	
	/**
	 * Fills a decided row and wires its delete button; the entry id is captured now, at bind time,
	 * for the later request.
	 */
	private void processDelete(final int position,ViewHolderDelete holder){
		TrustedAuthority dto = mData.get(position);
		String address = dto.getAddress();
		final int id = dto.getId();
		String mobile = dto.getMobile();

		String name = dto.getName();
		String strImg = dto.getStrImg();
		// With no image URL, any pending Glide load on the recycled ImageView is cancelled and the
		// view is blanked, so a previous row's picture cannot show up here.
		if(!TextUtils.isEmpty(strImg)){
			Glide.with(App.getInstance()).load(strImg)
					.thumbnail(0.2F).crossFade().override(200, 200)
					.diskCacheStrategy(DiskCacheStrategy.RESULT).error(R.mipmap.errorimg)
					.into(holder.img);
		}else {
			Glide.clear(holder.img);
			holder.img.setImageDrawable(null);
		}
		int code = dto.getStatus();
		int usertype = dto.getUserType();
		// User type 2 reads "co-resident" and 3 reads "tenant"; for any other value the label is
		// left untouched, so a recycled row keeps its earlier text.
		if(usertype==2){
			holder.type.setText("同住人");
		}else if(usertype==3){
			holder.type.setText("租客");
		}

		holder.name.setText(name);
		holder.phone.setText(mobile);
		holder.address.setText(address);
		// Status 1 shows "authorized" and -1 shows "rejected"; getView only routes these two codes
		// here.
		if(code==1){
			holder.author.setText("已授权");
		}else if(code==-1){
			holder.author.setText("已拒绝");
		}
		if(code==1||code==-1){
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(context);
					String type = "";
					// The user type is read again from mData at click time through the captured
					// position, while the id sent to the server was fixed when the row was bound.
					int usertype = mData.get(position).getUserType();
					if(usertype==2){
						type= "同住人";
					}else if(usertype==3){
						type= "租客";
					}
					dialog.setTitle("提示：").setMessage("请您确认删除"+type+"？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							final KProgressHUD hud = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
							hud.show();
							// The entry id goes out as the form parameter "id"; the callback's own
							// int id parameter shadows it only inside the callback.
							OkHttpUtils.post().url("https://pay.service.example:8088/access/api/deleteAuthUser").addParams("id",String.valueOf(id)).build().execute(new StringCallback() {
								@Override
								public void onError(Call call, Exception e, int id) {
									hud.dismiss();
									MyToastUtil.showCToast(context,e.getMessage());
									KLog.e(e.getMessage());
								}

								@Override
								public void onResponse(String response, int id) {
									KLog.e(response);
									hud.dismiss();
									// Only a "flg" value of exactly "0" counts as success; any
									// other value, or a missing field, takes the failure branch.
									JSONObject json = JSON.parseObject(response);
									String flg = json.getString("flg");
									if("0".equals(flg)){
										MyToastUtil.showCToast(context,"删除成功！");
										// Success and failure both post an event, and the flash
										// flag tells subscribers whether the server accepted the
										// change.
										NotifyAuthorityEvent deleteAuthority = new NotifyAuthorityEvent();
										deleteAuthority.setFlash(true);
										EventBus.getDefault().post(deleteAuthority);
									}else {
										MyToastUtil.showCToast(context,"删除失败！");
										NotifyAuthorityEvent deleteAuthority = new NotifyAuthorityEvent();
										deleteAuthority.setFlash(false);
										EventBus.getDefault().post(deleteAuthority);
									}
								}
							});
						}
					}).show();
				}
			});
		}
	}
	
	/**
	 * Fills a pending row and wires its approve and reject buttons; both send the id captured here
	 * to different endpoints.
	 */
	private void ProcessConfirm(final int position,ViewHolderConfirm holder){
		TrustedAuthority dto = mData.get(position);
		String address = dto.getAddress();
		final int id = dto.getId();
		String mobile = dto.getMobile();

		String name = dto.getName();
		String strImg = dto.getStrImg();
		if(!TextUtils.isEmpty(strImg)){
			Glide.with(App.getInstance()).load(strImg)
					.thumbnail(0.2F).crossFade().override(200, 200)
					.diskCacheStrategy(DiskCacheStrategy.RESULT).error(R.mipmap.errorimg)
					.into(holder.img);
		}else {
			Glide.clear(holder.img);
			holder.img.setImageDrawable(null);
		}
		int code = dto.getStatus();
		int usertype = dto.getUserType();
		if(usertype==2){
			holder.type.setText("同住人");
		}else if(usertype==3){
			holder.type.setText("租客");
		}

		holder.name.setText(name);
		holder.phone.setText(mobile);
		holder.address.setText(address);

		// Always true for rows reaching this method, since getView calls it only for status 0 or
		// 2.
		if(code==0||code==2){
			holder.confirm_yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(context);
					dialog.setTitle("提示：").setMessage("确定授权？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							final KProgressHUD hud = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
							hud.show();
							// Approval posts the same "id" parameter as deletion, and its reply is
							// read by the same "flg" rule.
							OkHttpUtils.post().url("https://pay.service.example:8088/access/api/agreeAuthUser").addParams("id",String.valueOf(id)).build().execute(new StringCallback() {
								@Override
								public void onError(Call call, Exception e, int id) {
									hud.dismiss();
									MyToastUtil.showCToast(context,e.getMessage());
									KLog.e(e.getMessage());
								}
								@Override
								public void onResponse(String response, int id) {
									KLog.e(response);
									hud.dismiss();
									JSONObject json = JSON.parseObject(response);
									String flg = json.getString("flg");
									if("0".equals(flg)){
										MyToastUtil.showCToast(context,"授权成功！");
										NotifyAuthorityEvent deleteAuthority = new NotifyAuthorityEvent();
										deleteAuthority.setFlash(true);
										EventBus.getDefault().post(deleteAuthority);
									}else {
										MyToastUtil.showCToast(context,"授权失败！");
										NotifyAuthorityEvent deleteAuthority = new NotifyAuthorityEvent();
										deleteAuthority.setFlash(false);
										EventBus.getDefault().post(deleteAuthority);
									}
								}
							});
						}
					}).show();
				}
			});
			// Rejection mirrors approval but uses the disAgreeAuthUser endpoint and "No"/"Yes"
			// dialog buttons.
			holder.confirm_no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(context);
					dialog.setTitle("提示：").setMessage("确定拒绝授权？").setNegativeButton("否", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							final KProgressHUD hud = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
							hud.show();
							OkHttpUtils.post().url("https://pay.service.example:8088/access/api/disAgreeAuthUser").addParams("id",String.valueOf(id)).build().execute(new StringCallback() {
								@Override
								public void onError(Call call, Exception e, int id) {
									hud.dismiss();
									MyToastUtil.showCToast(context,e.getMessage());
									KLog.e(e.getMessage());
								}

								@Override
								public void onResponse(String response, int id) {
									KLog.e(response);
									JSONObject json = JSON.parseObject(response);
									String flg = json.getString("flg");
									// Here the HUD is closed after the reply has been parsed,
									// rather than before as in the other two callbacks.
									hud.dismiss();
									if("0".equals(flg)){
										MyToastUtil.showCToast(context,"拒绝授权成功！");
										NotifyAuthorityEvent deleteAuthority = new NotifyAuthorityEvent();
										deleteAuthority.setFlash(true);
										EventBus.getDefault().post(deleteAuthority);
									}else {
										MyToastUtil.showCToast(context,"拒绝授权失败！");
										NotifyAuthorityEvent deleteAuthority = new NotifyAuthorityEvent();
										deleteAuthority.setFlash(false);
										EventBus.getDefault().post(deleteAuthority);
									}
								}
							});
						}
					}).show();
				}
			});
		}

		
	}

	/**
	 * Caches the pending layout's views and is stored as the row's tag, so getView can find them
	 * again when the row is recycled.
	 */
	static class ViewHolderConfirm{
		ImageView img;
		TextView name;
		TextView type;
		TextView phone;
		TextView address;
		FrameLayout confirm_yes;
		FrameLayout confirm_no;
	}
	/**
	 * Caches the decided layout's views, including the status label and delete button; getView
	 * tells it apart from ViewHolderConfirm by type.
	 */
	static class ViewHolderDelete{
		ImageView img;
		TextView name;
		TextView type;
		TextView phone;
		TextView address;
		TextView author;
		FrameLayout delete;
	}

}
