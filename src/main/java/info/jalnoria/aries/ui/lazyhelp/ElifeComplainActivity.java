/*
 * Runs the screen for sending a complaint or praise report with a name, phone, message and up to
 * three pictures. On start it shows community phone numbers, read from a local table that is
 * refreshed from the server when it is empty or more than a day old, and prefills name and phone
 * from the user's certified record for the current community. Pictures come from the camera or a
 * picker and sit in imgs. Those with no server path in UploadedPictureDao are tracked in
 * unUploadimgs and uploaded by background tasks before commitInfo posts the form. Pull-to-refresh
 * reloads the phone list at any time.
 */
package info.jalnoria.aries.ui.lazyhelp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zsq.zsqpulltorefresh.PullToRefreshBase;
import com.zsq.zsqpulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.zsq.zsqpulltorefresh.PullToRefreshScrollView;

import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.AuthenticationCommunityInfo;
import info.jalnoria.aries.bean.AuthenticationCommunityInfoList;
import info.jalnoria.aries.bean.CommonTelInfo;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.ImageItem;
import info.jalnoria.aries.dao.CommonTelDao;
import info.jalnoria.aries.dao.UploadedPictureDao;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.GeneralPostRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.net.SecretUtil;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.ui.picselect.PictureSelectActivity;
import info.jalnoria.aries.utils.BitmapCache;
import info.jalnoria.aries.utils.BitmapUtil;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.utils.Utils;
import info.jalnoria.aries.view.ModifySelfHeadiconDialog;
import info.jalnoria.aries.view.ModifySelfHeadiconDialog.TakePicOKListener;
import info.jalnoria.aries.view.MyGridView;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * 报修或投诉的界面
 * 
 */
@UseVolley
public class ElifeComplainActivity extends BaseActivity implements OnRefreshListener<ScrollView>, OnItemClickListener, TakePicOKListener, OnCheckedChangeListener {
	/**
	 * Request codes for startActivityForResult; the same two values are also the "from" codes
	 * passed to clickTakePicOK.
	 */
	private static final String TAG = ElifeComplainActivity.class.getSimpleName();
	private static final int	TAKE_PICTURE_FROM_CAMERA= 0;
	private static final int	TAKE_PICTURE_FROM_DISK	= 1;

	private LinearLayout	ll_page_title_back, ll_complain_title_history, ll_repair_phone_numbers;
	private ImageView		iv_delete_all_repair_tel, iv_delete_all_repair_name;
	private Button			btn_repair_commit;
	private TextView		tv_repair_phone_annotation;
	private EditText		et_repair_commit_tel, et_repair_commit_name, et_repair_commit_msg;

	private RadioGroup		rg_complain_type;
	private RadioButton		rb_complain_type_complain, rb_complain_type_good;

	private MyGridView 			gv_compain_add_pic;
	private PullToRefreshScrollView	ptrs_repair;
	/**
	 * Selected pictures in display order; the grid shows one cell per item plus an add cell while
	 * there are fewer than three.
	 */
	private List<ImageItem>			imgs=new ArrayList<ImageItem>();

	private BitmapCache	bc;

	private PicAdapter		picAdapter;
	private CommonTelDao	ctd;
	private Uri capturePicUri;
	private File cameraPicCacheDir;
	private UploadedPictureDao upd;

	/**
	 * Local paths from imgs that have no server path in upd yet; rebuilt by checkUnUpload and
	 * emptied one path at a time as uploads succeed.
	 */
	private Set<String> unUploadimgs=new HashSet<String>();
	/**
	 * Passed to the upload task as a string; with FLAG_SEND_UPLOAD the task that finishes the last
	 * pending upload calls commitInfo.
	 */
	private static  final int FLAG_UPLOAD=0;
	private static  final int FLAG_SEND_UPLOAD=1;

	protected static final int WHAT_REFRUSH = 0;
	//好评投诉
	private String complainType;

	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views even when the
	 * message is sent from a network callback.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_REFRUSH:
				dismissPD();
				updatePhoneInfo();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 评论图片每张最大的宽度px
	 */
	private int imageWidth;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_elife_complain);
		// Runs after setContentView so the cache folders exist before any picture is taken or
		// compressed.
		initCacheDir();
	}

	private void initCacheDir() {
		// Camera shots and compressed upload copies get their own subfolders; UILCacheDir is the
		// external cache root itself, where copyCache2UILDir places files under names derived from
		// the server path.
		cameraPicCacheDir = new File(getExternalCacheDir().getPath()+"/CameraCache");
		if(!cameraPicCacheDir.exists()){
			L.d(TAG, "cameraPicCacheDir no exists");
			cameraPicCacheDir.mkdirs();
		}
		compressCacheDir=new File(getExternalCacheDir().getPath()+"/UploadCompressCache");
		if(!compressCacheDir.exists()){
			L.d(TAG, "compressCacheDir no exists");
			compressCacheDir.mkdirs();
		}
		UILCacheDir=new File(getExternalCacheDir().getPath());
	}

	@Override
	protected void findViewById() {
		btn_repair_commit = (Button) findViewById(R.id.btn_repair_commit);
		ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
		ll_complain_title_history = (LinearLayout) findViewById(R.id.ll_complain_title_history);
		ll_repair_phone_numbers=(LinearLayout) findViewById(R.id.ll_repair_phone_numbers);
		tv_repair_phone_annotation= (TextView) findViewById(R.id.tv_repair_phone_annotation);
		
		et_repair_commit_name=(EditText) findViewById(R.id.et_repair_commit_name);
		et_repair_commit_tel=(EditText) findViewById(R.id.et_repair_commit_tel);
		et_repair_commit_msg=(EditText) findViewById(R.id.et_repair_commit_msg);
		iv_delete_all_repair_tel=(ImageView) findViewById(R.id.iv_delete_all_repair_tel);
		iv_delete_all_repair_name=(ImageView) findViewById(R.id.iv_delete_all_repair_name);

		ptrs_repair=(PullToRefreshScrollView) findViewById(R.id.ptrs_repair);

		gv_compain_add_pic=(MyGridView) findViewById(R.id.gv_compain_add_pic);
		rg_complain_type=(RadioGroup) findViewById(R.id.rg_complain_type);
		rb_complain_type_complain=(RadioButton) findViewById(R.id.rb_complain_type_complain);
		rb_complain_type_good=(RadioButton) findViewById(R.id.rb_complain_type_good);

		// Three square cells per row: screen width minus both side margins and two 10dp gaps,
		// divided by 3. For example 1080px width, 45px margins and 10dp = 30px gives (1080 - 90 -
		// 60) / 3 = 310px.
		imageWidth = (int) ((getMobileWidth()-2f*getResources().getDimension(R.dimen.general_page_margin_sides)-Utils.dip2px(mContext, 10f)*2)/3f);
		bc = new BitmapCache(mContext, Utils.dip2px(mContext, 100), Utils.dip2px(mContext, 100));
		picAdapter=new PicAdapter();
		ctd=new CommonTelDao(this);
		upd=new UploadedPictureDao(mContext);
	}

	@Override
	protected void setListener() {
		// All clickable views share onClick; phone rows added later in updatePhoneInfo also use it
		// and fall through to its default branch.
		btn_repair_commit.setOnClickListener(this);
		ll_page_title_back.setOnClickListener(this);
		ll_complain_title_history.setOnClickListener(this);
		iv_delete_all_repair_tel.setOnClickListener(this);
		iv_delete_all_repair_name.setOnClickListener(this);
		ptrs_repair.setOnRefreshListener(this);
		gv_compain_add_pic.setOnItemClickListener(this);
		gv_compain_add_pic.setAdapter(picAdapter);

		rg_complain_type.setOnCheckedChangeListener(this);
		// The listener is set on the line before, so this initial check fires onCheckedChanged and
		// gives complainType its first value; swapping the two lines would leave complainType null
		// until the user taps a button.
		rg_complain_type.check(R.id.rb_complain_type_complain);
		et_repair_commit_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the clear icon whenever the field has text; the focus listener below hides
				// it again when the field loses focus.
				String str = s.toString();
				if (str.length() > 0) {
					iv_delete_all_repair_name.setVisibility(View.VISIBLE);
				} else {
					iv_delete_all_repair_name.setVisibility(View.INVISIBLE);
				}
			}
		});
		et_repair_commit_name.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && !TextUtils.isEmpty(et_repair_commit_name.getText().toString().trim())) {
					iv_delete_all_repair_name.setVisibility(View.VISIBLE);
				} else {
					iv_delete_all_repair_name.setVisibility(View.INVISIBLE);
				}
			}
		});
		et_repair_commit_tel.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				if (str.length() > 0) {
					iv_delete_all_repair_tel.setVisibility(View.VISIBLE);
				} else {
					iv_delete_all_repair_tel.setVisibility(View.INVISIBLE);
				}
			}
		});
		et_repair_commit_tel.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && !TextUtils.isEmpty(et_repair_commit_tel.getText().toString().trim())) {
					iv_delete_all_repair_tel.setVisibility(View.VISIBLE);
				} else {
					iv_delete_all_repair_tel.setVisibility(View.INVISIBLE);
				}
			}
		});
	}
	/**
	 * 更新报修电话及投诉电话
	 */
	private void updatePhoneInfo() {
		// Clears old rows first so repeated refreshes do not stack duplicate entries.
		ll_repair_phone_numbers.removeAllViews();
		List<CommonTelInfo> repairPhoneInfos = ctd.getInfo(1);
		// With no stored numbers, both the list and its caption are hidden.
		if(repairPhoneInfos.size()==0){
			ll_repair_phone_numbers.setVisibility(View.GONE);
			tv_repair_phone_annotation.setVisibility(View.GONE);
		}else{
			ll_repair_phone_numbers.setVisibility(View.VISIBLE);
			tv_repair_phone_annotation.setVisibility(View.VISIBLE);
			for(CommonTelInfo commonTelInfo:repairPhoneInfos){
				View view = View.inflate(this, R.layout.repair_complain_tel_item, null);
				((TextView)view.findViewById(R.id.tv_common_tel_name)).setText(commonTelInfo.getName());
				((TextView)view.findViewById(R.id.tv_common_tel_annotation)).setText(commonTelInfo.getAnnotation());
				((TextView)view.findViewById(R.id.tv_common_tel_num)).setText(commonTelInfo.getTelNum());
				// The number is kept as the tag; onClick's default branch reads it back to open
				// the dialer.
				view.setTag(commonTelInfo.getTelNum());
				view.setOnClickListener(this);
				ll_repair_phone_numbers.addView(view);
			}
			ll_repair_phone_numbers.invalidate();			
		}
	}

	@Override
	protected void processLogic() {
		showPD("");
		// 86400000 ms is 24 hours. With rows stored and a last update 2 hours ago, only the local
		// table is shown. With an empty table, or an update 25 hours ago, the list is fetched
		// again.
		if(ctd.getSize()>0 && System.currentTimeMillis()-SPField.DataInfo.getCommonTelLastUpdateTime(this)<86400000){
			handler.sendEmptyMessage(WHAT_REFRUSH);
		}else{
			HashMap<String, String> params=new HashMap<String, String>();
			params.put("community_id", SPField.UserInfoSP.getCommunityInfo(mContext).getCommunityId()+"");
			GeneralGetRequest gsgr=new GeneralGetRequest(this, NetConfig.COMMUNITY_PHONES, new Listener<GeneralResponse>() {
				@Override
				public void onResponse(GeneralResponse response) {
					switch (response.getStatus()) {
					case 200:
						// The data field is a JSON object whose "list" member is the array of
						// phone entries.
						List<CommonTelInfo> list=JSONObject.parseArray(JSONObject.parseObject(response.getData()).getString("list"),CommonTelInfo.class);
						// The table is replaced only on status 200. Any other status, or a network
						// error, still triggers WHAT_REFRUSH, which redraws from whatever rows are
						// already stored.
						ctd.deleteAll();
						ctd.insertList(list);
						SPField.DataInfo.setCommonTelLastUpdateTime(mContext, System.currentTimeMillis());
						break;

					default:
						break;
					}									
					handler.sendEmptyMessage(WHAT_REFRUSH);
				}}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dismissPD();
						showToast("网络错误,请稍后重试");
						handler.sendEmptyMessage(WHAT_REFRUSH);
					}
				},params);
			mQueue.add(gsgr);
		}
		// Runs on both cache branches, in parallel with the phone request; each request dismisses
		// the progress dialog when it ends.
		getAuthedCommunityInfoFromServer();
	}

	/**
	 * 从服务器获取用户在当前小区的已认证信息
	 */
	private void getAuthedCommunityInfoFromServer() {
		HashMap<String, String> parms=new HashMap<String, String>();
		parms.put("name", "community");
		GeneralGetRequest gsgr=new GeneralGetRequest(mContext, NetConfig.USER_CERTIFIED, new Listener<GeneralResponse>() {

			@Override
			public void onResponse(GeneralResponse response) {
				switch (response.getStatus()) {
				case 200:
					AuthenticationCommunityInfoList authedList = JSONObject.parseObject(response.getData(),AuthenticationCommunityInfoList.class);
					List<AuthenticationCommunityInfo> list=authedList.getList();
					int communityId = SPField.UserInfoSP.getCommunityId(mContext);
					for(AuthenticationCommunityInfo authenticationCommunityInfo:list){
						// Only the record whose community id matches the user's current community
						// fills the form.
						if(communityId==authenticationCommunityInfo.getCommunityId()){
							setUserHintInfo(authenticationCommunityInfo);
						}
					}
					break;
				default:
					break;
				}				
				dismissPD();
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissPD();
			}},parms);
		showPD("");
		mQueue.add(gsgr);
	}
	/**
	 * 设置预制信息
	 * @param authedInfo
	 */
	private void setUserHintInfo(AuthenticationCommunityInfo authedInfo) {
		et_repair_commit_name.setText(authedInfo.getHouseHolder());
		// setText fires the TextWatcher, which would show the clear icon, so the icon is hidden
		// again right after each prefill.
		iv_delete_all_repair_name.setVisibility(View.INVISIBLE);
		et_repair_commit_tel.setText(authedInfo.getHouseHolderPhone());
		iv_delete_all_repair_tel.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Hides the soft keyboard before leaving so it does not stay up over the previous
			// screen.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;
		case R.id.ll_complain_title_history:
			Intent intent=new Intent(mContext, ElifeComplainHistoryListActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_delete_all_repair_name:
			et_repair_commit_name.setText("");
			break;
		case R.id.iv_delete_all_repair_tel:
			et_repair_commit_tel.setText("");
			break;
		case R.id.btn_repair_commit:
			// checkInfo has already shown a toast when it returns false, so nothing more happens
			// here in that case.
			if(checkInfo()){
				onBDCountEvent("A00406");//统计
				// Pending pictures are uploaded first and the form is posted from the upload task
				// once the last one succeeds; with nothing pending the form is posted right away.
				if(hasUnUploadImg()){
					uploadPicture(FLAG_SEND_UPLOAD);
				}else{
					commitInfo();
				}
			}
			break;
		default:
			// Any other clicked view is a phone row built in updatePhoneInfo. ACTION_DIAL only
			// opens the dialer with the number filled in and does not place the call.
			String telNum = (String) v.getTag();
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telNum)));
			break;
		}
	}

	/**
	 * 提交报修投诉信息
	 */
	private void commitInfo() {
		List<String> picUrls=new ArrayList<String>();
		// Each picture is mapped to its stored server path; a picture with no record in upd is
		// left out of "pics" without any message.
		for(ImageItem img:imgs){
			String serverPath = upd.getRelPath(img.imagePath);
			if(serverPath!=null)
				picUrls.add(serverPath);
		}
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("community_id", SPField.UserInfoSP.getCommunityId(mContext)+"");
		params.put("type", complainType);
		params.put("name", et_repair_commit_name.getText().toString().trim());
		params.put("telephone", et_repair_commit_tel.getText().toString().trim());
		params.put("content", et_repair_commit_msg.getText().toString().trim());
		// "pics" is sent as a JSON array string, and only when at least one server path was found.
		if(picUrls.size()!=0)
			params.put("pics", JSONObject.toJSONString(picUrls));
		
		GeneralPostRequest gsgr=new GeneralPostRequest(this, NetConfig.COMMIT_REPAIR_COMPLAIN, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				GeneralResponse parseObject = JSONObject.parseObject(response, GeneralResponse.class);
				switch (parseObject.getStatus()) {
				// Only status 200 closes the screen; any other status shows the server's message
				// and keeps the form filled.
				case 200:
					showToast("提交成功");
					finish();
					break;
				default:
					showToast(parseObject.getMessage());
					break;
				}
				dismissPD();
			}}, new ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissPD();
					showToast("网络错误,请稍后重试");
				}
			},params);
		showPD("提交中...");
		mQueue.add(gsgr);
	}

	/**
	 * 检查填写的报修信息是否合规
	 * @return
	 */
	private boolean checkInfo() {
		// Fields are checked in order name, phone, message; the first empty one (after trimming)
		// gets a toast and the rest are not checked, so at most one toast shows per tap.
		boolean result=false;
		String name = et_repair_commit_name.getText().toString().trim();
		if(TextUtils.isEmpty(name)){
			showToast("您还没有填写姓名");
		}else {
			String tel = et_repair_commit_tel.getText().toString().trim();
			if(TextUtils.isEmpty(tel)){
				showToast("您还没有填写联系电话");
			}else {
				String msg = et_repair_commit_msg.getText().toString().trim();
				if(TextUtils.isEmpty(msg)){
					showToast("您还没有填写留言");
				}else {
					result=true;
				}
			}
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The bitmap cache is released and the picture database closed when the screen is
		// destroyed.
		bc.clear();
		bc=null;
		upd.close();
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
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Unlike processLogic, a pull always hits the server regardless of the cache age, and the
		// refresh spinner is stopped on success and on error.
		onBDCountEvent("A00405");
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("community_id", SPField.UserInfoSP.getCommunityInfo(mContext).getCommunityId()+"");
		GeneralGetRequest gsgr=new GeneralGetRequest(this, NetConfig.COMMUNITY_PHONES, new Listener<GeneralResponse>() {
			@Override
			public void onResponse(GeneralResponse response) {
				switch (response.getStatus()) {
				case 200:
					List<CommonTelInfo> list=JSONObject.parseArray(JSONObject.parseObject(response.getData()).getString("list"),CommonTelInfo.class);
					ctd.deleteAll();
					ctd.insertList(list);
					SPField.DataInfo.setCommonTelLastUpdateTime(mContext, System.currentTimeMillis());
					break;

				default:
					break;
				}				
				ptrs_repair.onRefreshComplete();
				handler.sendEmptyMessage(WHAT_REFRUSH);
			}}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissPD();
					showToast("网络错误,请稍后重试");
					ptrs_repair.onRefreshComplete();
					handler.sendEmptyMessage(WHAT_REFRUSH);
				}
			},params);
		mQueue.add(gsgr);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position imgs.size() is the add cell, which exists only while fewer than
		// MAX_PICTURE_COUNT pictures are chosen; any other position opens a preview of the list
		// starting at that picture.
		if (position == imgs.size()&&imgs.size()<MAX_PICTURE_COUNT) {
			onBDCountEvent("A00502");//统计
			new ModifySelfHeadiconDialog(mContext).setWidth(getMobileWidth()).setTakePicModeListener(this).show();
		} else {
			onBDCountEvent("A00509");//统计
			Intent intent = new Intent(this, PictureSelectActivity.class);
			intent.putExtra("img_list", (Serializable) imgs);
			intent.putExtra("touch_index", position);
			intent.putExtra("cover", false);
			intent.setAction("preview");
			// Preview uses the same request code as the picker, so its returned list is handled by
			// the same branch in onActivityResult.
			startActivityForResult(intent, TAKE_PICTURE_FROM_DISK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored and the current picture list is kept.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case TAKE_PICTURE_FROM_CAMERA:
				// The camera was given EXTRA_OUTPUT, so the picture's path comes from
				// capturePicUri saved in clickTakePicOK, not from the returned Intent.
				L.s(capturePicUri.getPath()+"***");
				ImageItem item = new ImageItem();
				item.imagePath=capturePicUri.getPath();
		 		imgs.add(item);
		 		unUploadimgs.clear();
		 		picAdapter.notifyDataSetChanged();
		 		// Rebuilds the pending set so a new camera shot, which has no server record, is
		 		// queued for upload.
		 		checkUnUpload();
				break;
			case TAKE_PICTURE_FROM_DISK:
				// The picker or preview returns the whole list, which replaces imgs wholesale,
				// including removals made in the preview.
				List<ImageItem> checkedImageList= (List<ImageItem>) data.getSerializableExtra("img_list");
				if(checkedImageList!=null){
					imgs.clear();
					unUploadimgs.clear();
					imgs.addAll(checkedImageList);
					picAdapter.notifyDataSetChanged();
					checkUnUpload();
				}
				break;
			}
		}
	}



	@Override
	public void clickTakePicOK(int from) {
		Intent intent;
		// 0 opens the camera, 1 opens the picker and 2 only records an event.
		switch (from) {
		case TAKE_PICTURE_FROM_CAMERA:
			onBDCountEvent("A00503");//统计
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String name=DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance())+".jpg";
			File srcFile = new File(cameraPicCacheDir, name);
			// Saved in a field because the camera result needs this path to add the picture to
			// imgs.
			capturePicUri = Uri.fromFile(srcFile);
			intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, capturePicUri);
			startActivityForResult(intent, TAKE_PICTURE_FROM_CAMERA);
			break;
		case TAKE_PICTURE_FROM_DISK:
			onBDCountEvent("A00504");//统计
			Intent intentDisk = new Intent(this, PictureSelectActivity.class);
			intentDisk.putExtra("img_list", (Serializable) imgs);
			intentDisk.setAction("select");
			// Limits the picker to MAX_PICTURE_COUNT, matching the grid's three cells.
			intentDisk.putExtra("maxNum", MAX_PICTURE_COUNT);
			startActivityForResult(intentDisk, TAKE_PICTURE_FROM_DISK);
			break;
		case 2:
			onBDCountEvent("A00505");//统计
			break;
		}
	}
	/**
	 * 把在本地库不存在的对应的图片路径加到列表中
	 */
	private void checkUnUpload() {
		// A path counts as pending when upd has no server path for it. For example, with two
		// pictures and one already recorded, the set ends up holding one path.
		unUploadimgs.clear();
		for (ImageItem item : imgs) {
			String path = item.imagePath;
			String serverPath = upd.getRelPath(path);
			if(serverPath==null){
				unUploadimgs.add(path);
			}
		}
	}
	/**
	 * 判断列表里是否存在未上传的图片
	 * @return
	 */
	private boolean hasUnUploadImg() {
		return unUploadimgs.size()!=0;
	}

	/**
	 * 上传所有未上传的图片
	 * @param flag 之后是否提交信息
	 */
 	private void uploadPicture(int flag) {
		// Each pending path gets its own single-thread executor, so uploads run in parallel. This
		// loop runs on the main thread and finishes before any task's onPostExecute can remove
		// paths from the set, so the set is not changed while it is iterated. FLAG_SEND_UPLOAD
		// also shows a progress dialog.
		if(flag==FLAG_UPLOAD){ 
			if(hasUnUploadImg()){
				for(String unUploadPath:unUploadimgs){
					new mUpdateImageAsyncTask().executeOnExecutor(Executors.newSingleThreadExecutor(),unUploadPath,flag+"");
				}
			}
		}else if(FLAG_SEND_UPLOAD==flag){
			if(hasUnUploadImg()){
				showPD("");
				for(String unUploadPath:unUploadimgs){
					new mUpdateImageAsyncTask().executeOnExecutor(Executors.newSingleThreadExecutor(),unUploadPath,flag+"");
				}
			}
		}
	}
	/**
	 * 上传图片异步任务 参数[String path(BitmraURI路径),int flag(用于带完成本张后,是否开始提交结果)]
	 *
	 */
	private class mUpdateImageAsyncTask extends AsyncTask<String,Object,GeneralResponse>{
		final String TAG=mUpdateImageAsyncTask.class.getSimpleName();
		private String path;
		private Integer flag;
		private File compressedfile;
		private long start;

		@Override
		protected void onPreExecute() {
			// Start time, used only to log how long the upload took.
			start = System.currentTimeMillis();
		}
		/**
		 * 本地数据库检查是否有服务器上存在的信息
		 * @param path
		 */
		private GeneralResponse checkLocalDB(String path){
			// Returns a synthetic status-200 response holding the stored server path when the
			// picture is already recorded, or null when it still needs uploading.
			GeneralResponse response = null;
			String serverPath = upd.getRelPath(path);
			if(serverPath!=null){
				response=new GeneralResponse();
				response.setStatus(200);
				response.setData(serverPath);
				response.setMessage("");
			}
			return response;
		}

		/**
		 * 复制缓存文件内容 到UIL缓存文件夹
		 * @param serverPath
		 */
		private void copyCache2UILDir(String serverPath){
			// The target file name is derived from the server path; an existing file is left as
			// is. compressedfile is only set when doInBackground actually uploaded.
			String cacheFileName = Utils.getUILMD5FileName(serverPath);
			File cacheFile=new File(UILCacheDir,cacheFileName);
			if(!cacheFile.exists()){
				Utils.copyFile(compressedfile, cacheFile);
			}
		}
		/**
		 * 压缩图片
		 * @param path
		 * @return
		 */
		private File compressImg(String path){
			File cache=null;
			try {
				// The name is the hex hash of the full path plus the base name, so equal file
				// names from different folders do not collide. For "/a/x.jpg" the name is "<hex of
				// hashCode>_x.jpg". An existing copy is reused without compressing again.
				cache = new File(compressCacheDir, Integer.toHexString(path.hashCode())+"_"+new File(path).getName());
				if(cache.exists()){
					L.d(TAG, "已有压缩过图片"+path);
					return cache;
				}else{
					// The image is first resized to fit 720x1080 and then passed to compressImage
					// with 100.
					Bitmap compressImage = BitmapUtil.compressImage(BitmapUtil.revitionImageSize(path, 720, 1080, true),100);
					BitmapUtil.saveBitmapToFile(compressImage, cache);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			L.d(TAG, "压缩图片完成"+path);
			return cache;
		}


		@Override
		protected GeneralResponse doInBackground(String... params) {
			this.path=params[0];
			this.flag = Integer.valueOf(params[1]);
			GeneralResponse checkLocalDB = checkLocalDB(path);
			if(checkLocalDB!=null){
				L.d(TAG,"本地匹配,不上传");
			}else{
				L.d(TAG,"上传图片中...");
				compressedfile= compressImg(path);
				// Multipart body layout: a "--*****" line, a Content-Disposition header for the
				// "file" field, a blank line, the raw bytes, a CRLF, then the closing "--*****--"
				// line.
				String end = "\r\n";  
				String twoHyphens = "--";  
				final String boundary = "*****";
				try {  
					URL url =new URL(SecretUtil.getRequestUrl(mContext, NetConfig.UPLOAD_PICTURE));  
					HttpURLConnection con=(HttpURLConnection)url.openConnection();
					// Only a 3-second connect timeout is set; reading the response uses the
					// connection's default timeout.
					con.setConnectTimeout(3000);
					con.setDoInput(true);  
					con.setDoOutput(true);  
					con.setUseCaches(false);  
					con.setRequestMethod("POST");  
					con.setRequestProperty("Connection", "Keep-Alive");  
					con.setRequestProperty("Charset", "UTF-8");  
					con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);  

					DataOutputStream ds = new DataOutputStream(con.getOutputStream());  
					ds.writeBytes(twoHyphens + boundary + end);  
					ds.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\""+ compressedfile.getName() +"\"" + end);  
					ds.writeBytes(end);  

					FileInputStream fStream = new FileInputStream(compressedfile);  
					int bufferSize = 1024*1024;  
					byte[] buffer = new byte[bufferSize];  
					int length = -1;   
					while ((length = fStream.read(buffer)) != -1) { 
						ds.write(buffer, 0, length);  
					}  

					ds.writeBytes(end);  
					ds.writeBytes(twoHyphens + boundary + twoHyphens + end);   
					fStream.close();  
					ds.flush();  
					// Reading the input stream sends the request and waits for the reply. The body
					// is collected byte by byte into a String and parsed as a GeneralResponse.
					InputStream is = con.getInputStream(); 
					int ch;  
					StringBuffer b = new StringBuffer();  
					while( ( ch = is.read() ) != -1 ) {  
						b.append( (char)ch );  
					}  
					ds.close();  
					L.d(TAG, b.toString());
					checkLocalDB = JSONObject.parseObject(b.toString(), GeneralResponse.class);
				} catch (Exception e) {  
					L.d(TAG, e.getLocalizedMessage());
					e.printStackTrace();  
					// Any exception, from the URL, the connection or parsing, yields null, which
					// onPostExecute treats as a failed upload.
					checkLocalDB=null;
				}  
			}
			return checkLocalDB;
		}
		@Override
		protected void onPostExecute(GeneralResponse result) {
			long time = System.currentTimeMillis() - start;
			// The data field is parsed as JSON with "upload" and "show" members. "show" names the
			// cached copy, and both are stored in upd under the local path so later checks and
			// commitInfo find them.
			if(result!=null&&result.getStatus()==200){
				JSONObject json = JSONObject.parseObject(result.getData());
				String upload = json.getString("upload");
				String show = json.getString("show");
				copyCache2UILDir(show);
				upd.insert(path, show, upload);
				unUploadimgs.remove(path);
				// Every task's onPostExecute runs on the main thread one after another, so only
				// the one that removes the last pending path sees the set empty and posts the form
				// once.
				if(FLAG_SEND_UPLOAD==flag){
					if(!hasUnUploadImg())
						commitInfo();
				}
				L.d(TAG, "上传成功--耗时:"+time+"ms--"+path);
			}else{
				// A failed upload keeps its path in unUploadimgs, so the form is not posted; the
				// user must tap send again, which retries only the paths still pending.
				if(FLAG_SEND_UPLOAD==flag){
					dismissPD();
					showToast("上传图片失败!请检查网络并稍后重试");
				}
				L.d(TAG, "上传失败--耗时:"+time+"ms--"+path);
			}
		}
	}
	/**
	 * 图片Adapter
	 * 
	 */
	private class PicAdapter extends BaseAdapter {


		public PicAdapter() {
		}

		@Override
		public int getCount() {
			// Adds one extra cell for the add button while under three pictures. For example 2
			// pictures give 3 cells, the last being the add cell; 3 pictures give 3 cells and no
			// add cell.
			return imgs.size()<3?imgs.size() + 1:imgs.size();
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
			// A new cell is inflated on every call and convertView is not reused; the grid holds
			// at most three pictures plus the add cell.
			FrameLayout view = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_release_image_item, null);
			ImageView iv_release_pic_img = (ImageView) view.findViewById(R.id.iv_release_pic_img);
			TextView tv_release_pic_cover = (TextView) view.findViewById(R.id.tv_release_pic_cover);

			view.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth));

			// position equals imgs.size() only when getCount added the extra cell, which happens
			// under three pictures, so this branch marks exactly the add cell.
			if (position == imgs.size()&&imgs.size()<9) {
				iv_release_pic_img.setImageResource(R.drawable.release_message_add_pic);
			} else {
				// The cover label shows only for items flagged isCover.
				if(imgs.get(position).isCover)
					tv_release_pic_cover.setVisibility(View.VISIBLE);
				else
					tv_release_pic_cover.setVisibility(View.INVISIBLE);
				
				String imagePath = imgs.get(position).imagePath;
				bc.displayBmp(iv_release_pic_img, imagePath, false);
			}
			return view;
		}
	}

	/**
	 * Cap on pictures per report, used by onItemClick and passed to the picker as maxNum;
	 * PicAdapter's literal 3 must match it.
	 */
	private static final int MAX_PICTURE_COUNT = 3;
	private File compressCacheDir;
	private File UILCacheDir;
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The selected button takes the title colour and the other the theme colour; complainType
		// becomes "1" for the complain button and "5" for any other checked id, and is sent as
		// "type" in commitInfo.
		if(rb_complain_type_complain.getId()==checkedId){
			rb_complain_type_good.setTextColor(getResources().getColor(R.color.theme_color));
			rb_complain_type_complain.setTextColor(getResources().getColor(R.color.general_title_background));
			complainType="1";
		}else{
			rb_complain_type_complain.setTextColor(getResources().getColor(R.color.theme_color));
			rb_complain_type_good.setTextColor(getResources().getColor(R.color.general_title_background));
			complainType="5";
		}
		
	}
}
