/*
 * Shows one community activity, passed in as a JSON intent extra, with its HTML body in a WebView
 * that sits as the list header and a paged list of its comments below. Comments arrive through
 * Volley GET requests. Pull mode resets to page 1 and replaces the list, and binding the last
 * comment row fetches the next page into the same list. A posted comment is inserted at the top
 * without refetching. The page script calls back through a JavaScript bridge to fetch images
 * through WebCacheImageManager, and the local files are pushed back into the page. The setup hooks
 * depend on their order: the activity is parsed before the header is built, and the header is
 * built before the adapter is set.
 */
package info.jalnoria.aries.ui.lazyhelp;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zsq.zsqpulltorefresh.PullToRefreshBase;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.CommunityActivity;
import info.jalnoria.aries.bean.CommunityActivityComment;
import info.jalnoria.aries.bean.CommunityActivityCommentList;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.GeneralPostRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.ui.circleofneighbors.PreviewPictureActivity;
import info.jalnoria.aries.ui.slidingmenu.personalinfomation.ModifyNickNameActivity;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.utils.Utils;
import info.jalnoria.aries.utils.WebCacheImageManager;
import info.jalnoria.aries.utils.WebviewImageLoadListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@UseVolley
public class CommunityActivityDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>{

	public static final String TAG = CommunityActivityDetailActivity.class.getSimpleName();

	/**
	 * The value must be a JSON string of a CommunityActivity; loadViewLayout parses it, and every
	 * later step reads the parsed object.
	 */
	public static final String EXTRA_KEY_ACTIVITY = "activitys";

	private LayoutInflater inflater;


	private LinearLayout ll_page_title_back,ll_community_activity_detail_root,ll_activity_detail_comment_layout,ll_activity_content;
	private Button btn_activity_detail_send_comment;

	private ListView lv_activity_detail;
	private mCommentAdapter mCommentAdapter;

	private TextView tv_activity_detail_title,tv_activity_detail_from,tv_activity_detail_time;
	private WebView wv_activity_detail_content;
	private EditText et_activity_detail_comment;
	private WebCacheImageManager wcim;
	/**
	 * Footer status texts, shown through setLoadMoreView according to the state of the last
	 * request.
	 */
	private static final String LOAD_ERROR = "数据加载失败,请检查网络并稍后重试";
	private static final String LOAD_LOADING = "加载中";
	private static final String LOAD_NORMAL = "上拉加载更多";
	private static final String LOAD_NO_DATA = "还没有人发布回复,赶快回复吧";
	private static final String LOAD_NO_MORE = "已经到底了";
	private String loadingImg = "";
	private RelativeLayout listLoadMoreView;
	private ProgressBar pb_list_loadmore;
	private TextView tv_list_loadmore;

	/**
	 * Backs the adapter. Server pages are appended in order, and a comment posted from this screen
	 * is inserted at index 0.
	 */
	private List<CommunityActivityComment> commentList = new ArrayList<CommunityActivityComment>();

	/**
	 * Set from isNext on each successful response. When false, binding the last row shows the
	 * no-more message instead of requesting.
	 */
	private boolean hasNextPage = true;

	/**
	 * Set just before a page request is queued and cleared in both callbacks, so repeated binding
	 * of the last row does not queue duplicate requests.
	 */
	private boolean isLoading = false;

	/**
	 * page is the next page to request: 1 at start, reset to 1 on pull, and advanced only when the
	 * server reports more. With limit 10 and isNext true, the first pull leaves page at 2.
	 */
	private int page = 1,limit =10;
	private CommunityActivity communityActivity;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			finish();
			break;
		case R.id.btn_activity_detail_send_comment:
			// A user without a nickname is sent to the nickname screen and nothing is submitted.
			if(TextUtils.isEmpty(SPField.UserInfoSP.getUserInfo(mContext).getName())){
				showToast("您还未设置昵称,请设置后操作");
				startActivity(new Intent(mContext, ModifyNickNameActivity.class));
			}else{
				commitComment();
			}
			break;
		}
	}
	
	/**
	 * Trimmed text that is empty only shows a toast. Otherwise it POSTs content and activity_id,
	 * and both callbacks dismiss the progress dialog.
	 */
	private void commitComment(){
		String comment = et_activity_detail_comment.getText().toString().trim();
		if(TextUtils.isEmpty(comment)){
			showToast("评论内容不能为空");
		}else{
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("content", comment);
			params.put("activity_id", communityActivity.getActivityId());
			GeneralPostRequest uploadUserInfo = new GeneralPostRequest(mContext, NetConfig.COMMUNITY_ACTIVITY_COMMENTS,
					new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					GeneralResponse parseObject = JSONObject.parseObject(response,GeneralResponse.class);
					switch (parseObject.getStatus()) {
					case 200:
						// On status 200 the returned data is parsed as a single comment and
						// prepended, so it shows first, and the input is cleared; other statuses
						// show the server message.
						CommunityActivityComment comment = JSONObject.parseObject(parseObject.getData(), CommunityActivityComment.class);
						commentList.add(0, comment);
						mCommentAdapter.notifyDataSetChanged();
						et_activity_detail_comment.setText("");
						break;

					default:
						showToast(parseObject.getMessage());
						break;
					}
					dismissPD();

					}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {

					dismissPD();
					showToast("网络错误,请稍后重试");
					}
			},params);


			// Shown after the request is built and before it is queued, so either callback can
			// dismiss it.
			showPD("提交中...");
			mQueue.add(uploadUserInfo);
		}
	}

	/**
	 * True toggles the soft keyboard. False hides it through the comment field's window token,
	 * clears focus and restores the default hint; the scroll listener is the only caller here and
	 * passes false.
	 */
	private void setKeyboard(boolean isShow){
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if(isShow){
			imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
		}else{
			imm.hideSoftInputFromWindow(et_activity_detail_comment.getWindowToken(), 0);
			et_activity_detail_comment.clearFocus();
			et_activity_detail_comment.setHint(R.string.post_detail_comment_normal_hint);
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_community_activity_detail);
		// This must run before findViewById, because findActivityContentView calls
		// setActivityContent, which reads communityActivity.
		communityActivity = JSONObject.parseObject(getIntent().getStringExtra(EXTRA_KEY_ACTIVITY), CommunityActivity.class);
	}

	@Override
	protected void findViewById() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		lv_activity_detail = (ListView) findViewById(R.id.lv_activity_detail);
		ll_activity_detail_comment_layout = (LinearLayout) findViewById(R.id.ll_activity_detail_comment_layout);
		ll_community_activity_detail_root = (LinearLayout) findViewById(R.id.ll_community_activity_detail_root);
		ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
		et_activity_detail_comment = (EditText) findViewById(R.id.et_activity_detail_comment);
		btn_activity_detail_send_comment = (Button) findViewById(R.id.btn_activity_detail_send_comment);
		wcim = WebCacheImageManager.getInstance();
		// JAVA_SCRIPT has to be loaded before findActivityContentView, because setActivityContent
		// appends it to the HTML it loads.
		getJavaScriptString();
		
		findActivityContentView();
		getLoadMoreView();
		// The header and footer are added here, before setListener calls setAdapter; older
		// platform ListViews require headers to be added before the adapter. Passing false makes
		// the footer unselectable.
		lv_activity_detail.addHeaderView(ll_activity_content);
		lv_activity_detail.addFooterView(listLoadMoreView, null, false);
		mCommentAdapter = new mCommentAdapter();
	}
	
	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);
		btn_activity_detail_send_comment.setOnClickListener(this);
		lv_activity_detail.setAdapter(mCommentAdapter);
		// JavaScript must be on for the appended script and the bridge below to work.
		// SINGLE_COLUMN fits the content to the screen width.
		wv_activity_detail_content.getSettings().setBlockNetworkImage(false);
		wv_activity_detail_content.getSettings().setJavaScriptEnabled(true);
		wv_activity_detail_content.getSettings().setBuiltInZoomControls(false);
		wv_activity_detail_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// The page script reaches findImg and clickImg through this name.
		wv_activity_detail_content.addJavascriptInterface(new JSInterface(), "JavaScriptInterface");
		
		et_activity_detail_comment.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String input = s.toString();
				// This only warns and does not truncate. Once the text reaches 249 characters,
				// every further change shows the toast again.
				if(input.length() >=249){
					showToast("最多输入250个字");
				}
			}
		});
		
		lv_activity_detail.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The keyboard is hidden as soon as the user starts dragging the list.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
					 CommunityActivityDetailActivity.this.setKeyboard(false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
		});

	}
	
	private void findActivityContentView(){
		ll_activity_content = (LinearLayout) inflater.inflate(R.layout.view_community_activity_detail_content, null);
		tv_activity_detail_title = (TextView) ll_activity_content.findViewById(R.id.tv_activity_detail_title);
		tv_activity_detail_from = (TextView) ll_activity_content.findViewById(R.id.tv_activity_detail_from);
		tv_activity_detail_time = (TextView) ll_activity_content.findViewById(R.id.tv_activity_detail_time);
		wv_activity_detail_content = (WebView) ll_activity_content.findViewById(R.id.wv_activity_detail_content);
		// Inflated with a null parent, the view has no layout params, and a list header needs
		// AbsListView params.
		ll_activity_content.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
		setActivityContent();
	}
	
	private void setActivityContent(){
		tv_activity_detail_title.setText(communityActivity.getActivityTitle());
		tv_activity_detail_from.setText(communityActivity.getSendBy());
		// Long.valueOf expects a numeric millisecond string; anything else throws
		// NumberFormatException.
		tv_activity_detail_time.setText(Utils.getFormatDate(Long.valueOf(communityActivity.getSendTime()), "MM-dd HH:mm"));
		// A null base URL and UTF-8 encoding are used, with the script appended after the activity
		// HTML.
		wv_activity_detail_content.loadDataWithBaseURL(null, communityActivity.getActivityContent()+JAVA_SCRIPT, null, "UTF-8", null);
		L.s("height:"+ll_activity_content.getHeight());
	}
	
	private void getLoadMoreView() {
		// The footer is built once, and its progress bar and text view are kept for
		// setLoadMoreView.
		if (listLoadMoreView == null) {
			listLoadMoreView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_lovelife_list_loadview, null);
			pb_list_loadmore = (ProgressBar) listLoadMoreView.findViewById(R.id.pb_list_loadmore);
			tv_list_loadmore = (TextView) listLoadMoreView.findViewById(R.id.tv_list_loadmore);
			setLoadMoreView(false, LOAD_NORMAL);
		}
	}

	/**
	 * Shows or removes the spinner, using GONE so it takes no space, and sets the footer text.
	 */
	private void setLoadMoreView(boolean isPBShow, String msg) {
		pb_list_loadmore.setVisibility(isPBShow ? View.VISIBLE : View.GONE);
		tv_list_loadmore.setText(msg);
	}

	@Override
	protected void processLogic() {
		// The first load uses pull mode, so page is 1 and the list starts empty.
		getActivityCommentsFromServer(true);
	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	/**
	 * The loading footer is shown before the request goes out. Pull mode resets page here, and the
	 * list is cleared only once a successful response arrives, so a failed refresh keeps the old
	 * comments.
	 */
	private void getActivityCommentsFromServer(final boolean isPull) {
		setLoadMoreView(true, LOAD_LOADING);
		if (isPull) {
			page = 1;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("limit", ""+limit);
		params.put("page", ""+page);
		params.put("activity_id", communityActivity.getActivityId());

		GeneralGetRequest gsgr = new GeneralGetRequest(mContext, NetConfig.COMMUNITY_ACTIVITY_COMMENTS, new Response.Listener<GeneralResponse>() {
			@Override
			public void onResponse(GeneralResponse response) {
				switch (response.getStatus()) {
				case 200:
					L.d(TAG, "获取活动列表成功");
					CommunityActivityCommentList parseObject = JSONObject.parseObject(response.getData(),
							CommunityActivityCommentList.class);
					// The footer message is chosen by the size of this page alone. page advances
					// only when isNext is true, so the same page is never requested past the end.
					CommunityActivityDetailActivity.this.hasNextPage = parseObject.isNext();
					List<CommunityActivityComment> activitys = parseObject.getList();
					if (isPull) {
						commentList.clear();
					}
					commentList.addAll(activitys);
					if (parseObject.getList().size() == 0) {
						setLoadMoreView(false, LOAD_NO_DATA);
					} else {
						setLoadMoreView(false, LOAD_NORMAL);
					}
					if (hasNextPage) {
						page++;
					}
					break;
				// Non-200 statuses leave the list as it is, but still clear isLoading and refresh
				// the adapter.
				default:
					setLoadMoreView(false, LOAD_ERROR);
					break;
				}
				isLoading = false;
				mCommentAdapter.notifyDataSetChanged();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				setLoadMoreView(false, LOAD_ERROR);
				dismissPD();
				isLoading = false;
				L.d(TAG, "获取消息列表失败");
			}
		}, params);
		setLoadMoreView(true, LOAD_LOADING);
		isLoading = true;
		mQueue.add(gsgr);
	}

	/**
	 * Caches a row's three text views through setTag so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView tv_activity_comment_author_nickname,tv_activity_comment_content,tv_activity_comment_time;
	}
	
	/**
	 * ListView handles the header and footer itself, so the positions here index commentList
	 * directly.
	 */
	private class mCommentAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return commentList.size();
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
			L.i("getView",position+"***");
			// Binding the last comment works as the load-more trigger. With 10 comments loaded,
			// drawing position 9 requests the next page if there is one and none is in flight.
			if (position == commentList.size() - 1) {
				if (hasNextPage) {
					if (!isLoading) {
						getActivityCommentsFromServer(false);
						L.i("getView", "加载更多");
					}
				} else {
					setLoadMoreView(false, LOAD_NO_MORE);
					L.i("getView", "没有更多");
				}
			}
			
			ViewHolder holder;
			LinearLayout rootView;
			// A convertView is reused only if it is a LinearLayout carrying a ViewHolder tag;
			// otherwise a fresh row is inflated and tagged.
			if(convertView != null && convertView instanceof LinearLayout){
				rootView = (LinearLayout) convertView;
				holder = (ViewHolder) convertView.getTag();
			}else{
				rootView = (LinearLayout) inflater.inflate(R.layout.view_community_activity_detail_comment, null);
				holder = new ViewHolder();
				holder.tv_activity_comment_author_nickname = (TextView) rootView.findViewById(R.id.tv_activity_comment_author_nickname);
				holder.tv_activity_comment_content = (TextView) rootView.findViewById(R.id.tv_activity_comment_content);
				holder.tv_activity_comment_time = (TextView) rootView.findViewById(R.id.tv_activity_comment_time);
				rootView.setTag(holder);
			}
			CommunityActivityComment comment = commentList.get(position);
			holder.tv_activity_comment_author_nickname.setText(comment.getNickName());
			holder.tv_activity_comment_content.setText(comment.getContent());
			// Uses the same millisecond parsing and MM-dd HH:mm format as the header time.
			holder.tv_activity_comment_time.setText(Utils.getFormatDate(Long.valueOf(comment.getTime()), "MM-dd HH:mm"));
			return rootView;
		}
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-to-refresh reloads from page 1 and replaces the list.
		getActivityCommentsFromServer(true);
	}
	
	private String JAVA_SCRIPT;
	
	// Reads assets/notify.js, which is appended to the activity HTML
	private void getJavaScriptString() {
	    try {
	      StringBuilder sb = new StringBuilder();
	      byte[] buf = new byte[1024];
	      int count = 0;
	      InputStream open = mContext.getAssets().open("notify.js");
	      while ((count = open.read(buf)) != -1) {
	        sb.append(new String(buf, 0, count));
	      }
	      JAVA_SCRIPT=sb.toString();
	    } catch (IOException e) {
	      e.printStackTrace();
	    }
	  }
	
	/**
	 * Bridge methods are called on a WebView background thread, not the UI thread, which is why
	 * every call back into the WebView goes through post().
	 */
	private class JSInterface {

		@JavascriptInterface
		public void findImg(String src, int index) {
			L.d(TAG, src + ":" + index);
			getImage(src, index);
		}

		@JavascriptInterface
		public void clickImg(String src, int index) {
			L.d(TAG, src + ":" + index);
			onBDCountEvent("F00401");
			ArrayList<String> pic = new ArrayList<String>();
			pic.add(src);
			Intent intent = new Intent(mContext, PreviewPictureActivity.class);
			intent.putStringArrayListExtra("imgList", pic);
			mContext.startActivity(intent);
		}
	}
	
	/**
	 * The listener writes a placeholder into the page when a download starts and the local file
	 * path when it finishes. The failure and progress callbacks do nothing, so a failed image
	 * keeps its placeholder.
	 */
	private void getImage(final String src, final int index) {
		wcim.getImage(mContext, src, new WebviewImageLoadListener() {

			@Override
			public void onloadField() {
			}

			@Override
			public void onloadComplete(File file) {
				setImage(file.getAbsolutePath(), index);
			}

			@Override
			public void onPreExecute() {

				wv_activity_detail_content.post(new Runnable() {
					public void run() {
						// javascript: URLs must be loaded on the UI thread, so the call is posted
						// to the WebView.
						wv_activity_detail_content.loadUrl("javascript:setImgSrc('" + loadingImg + "'," + index + ")");
					}
				});
			}

			@Override
			public void onLoading(int totle, int count) {
			}
		});
	}
	
	private void setImage(final String src, final int index) {
		// This also runs from a download callback, so it is posted to the WebView.
		wv_activity_detail_content.post(new Runnable() {
			public void run() {
				wv_activity_detail_content.loadUrl("javascript:setImgSrc('file://" + src + "'," + index + ")");
			}
		});
	}
}
