/*
 * Shows one community staff member's profile, fetched from the server using the id passed in the
 * intent extra, and lets the user like or unlike it. processLogic sends a GET with that id. On
 * status 200 the data is parsed into personnelInfo, and setPersonnelInfo fills in the name,
 * position, HTML intro, picture, star level and like icon. setPersonnelInfo also attaches the like
 * listener, which sends a POST to like or a DELETE to unlike, sets personnelInfo's isLike on
 * status 200 and redraws. The progress dialog shown before the GET is dismissed on both the
 * response and the error path.
 */
package info.jalnoria.aries.ui.lazyhelp;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.CommunityPersonnelInfo;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.net.GeneralDeleteRequest;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.GeneralPostRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.view.StarLevel;

import java.util.HashMap;

@UseVolley
/**
 * 小区介绍详情
 */
public class ElifeCommunityIntroDetailActivity extends BaseActivity {
	protected String TAG = ElifeCommunityIntroDetailActivity.class
			.getSimpleName();

	/**
	 * Intent extra key for the staff id; an empty or absent value closes the screen.
	 */
	public static final String EXTRA_KEY_PERSONNEL_ID = "personnelId";

	private LinearLayout ll_page_title_back;

	private TextView tv_personnel_intro;

	private TextView tv_personnel_position;

	private TextView tv_personnel_name;

	private ImageView iv_personnel_img;

	private DisplayImageOptions options;

	private CommunityPersonnelInfo personnelInfo;

	private String personnelId;

	private ImageView iv_islike;

	private StarLevel sl_personnel_level;

	private Animation praiseAnim;

	private RelativeLayout rl_like;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			finish();
			break;
		}

	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_community_intro_detail);
		personnelId = getIntent().getStringExtra(EXTRA_KEY_PERSONNEL_ID);
		// finish() does not return early from this method, so processLogic checks the id again
		// before sending any request.
		if (TextUtils.isEmpty(personnelId)) {
			finish();
		}
	}

	@Override
	protected void findViewById() {
		ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
		rl_like = (RelativeLayout) findViewById(R.id.rl_like);
		tv_personnel_intro = (TextView) findViewById(R.id.tv_personnel_intro);
		tv_personnel_position = (TextView) findViewById(R.id.tv_personnel_position);
		tv_personnel_name = (TextView) findViewById(R.id.tv_personnel_name);
		iv_personnel_img = (ImageView) findViewById(R.id.iv_personnel_img);
		iv_islike = (ImageView) findViewById(R.id.iv_islike);
		sl_personnel_level = (StarLevel) findViewById(R.id.sl_personnel_level);
		// Loaded once and shared by every like click; each click replaces its animation listener
		// before starting it.
		praiseAnim = AnimationUtils.loadAnimation(mContext,
				R.anim.posts_item_praise_anim);
		initImageLoaderOptions();
	}

	@Override
	protected void setListener() {
		ll_page_title_back.setOnClickListener(this);

	}

	@Override
	protected void processLogic() {
		if (!TextUtils.isEmpty(personnelId)) {
			getCommunityIntroFromServer();
		}
	}

	/**
	 * Uses the default head icon while loading, for an empty URI and on failure; images are cached
	 * in memory and on disk and decoded as RGB_565, which takes two bytes per pixel instead of
	 * four.
	 */
	private void initImageLoaderOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_normal_headicon) // resource or drawable
				.showImageForEmptyUri(R.drawable.user_normal_headicon) // resource or drawable
				.showImageOnFail(R.drawable.user_normal_headicon) // resource or drawable
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	}

	/**
	 * Needs personnelInfo to be non-null; runs after the first load and again after each
	 * successful like or unlike, so the whole view is redrawn from the current bean.
	 */
	private void setPersonnelInfo() {
		// The intro is stored as HTML, so it is rendered through Html.fromHtml rather than shown
		// as raw markup.
		tv_personnel_intro.setText(Html.fromHtml(personnelInfo.getIntro()));
		tv_personnel_position.setText(personnelInfo.getPosition());
		tv_personnel_name.setText(personnelInfo.getName());
		iv_personnel_img = (ImageView) findViewById(R.id.iv_personnel_img);
		ImageLoader.getInstance().displayImage(personnelInfo.getPicture(),
				iv_personnel_img, options);
		// isLike 0 shows the empty icon and any other value shows the liked one; the same value is
		// stored as the icon's tag for the click listener to read.
		iv_islike.setImageResource(personnelInfo.getIsLike() == 0 ? R.drawable.zan
				: R.drawable.zaned);
		// Each call installs a new listener object, so its busy flag starts false after every
		// redraw.
		rl_like.setOnClickListener(new mLikeClickListener());
		iv_islike.setTag(personnelInfo.getIsLike());
		sl_personnel_level.setStar(personnelInfo.getStar());
	}

	/**
	 * 从服务器获取小区介绍
	 */
	private void getCommunityIntroFromServer() {
		// The server looks the staff member up by the id parameter.
		HashMap<String, String> params = new HashMap<>();
		params.put("id", personnelId);
		GeneralGetRequest gsgr = new GeneralGetRequest(mContext,
				NetConfig.COMMUNITY_INTRO,
				new Response.Listener<GeneralResponse>() {
					@Override
					public void onResponse(GeneralResponse response) {
						// Only status 200 carries profile data; any other status shows the
						// server's message and leaves the view unfilled.
						switch (response.getStatus()) {
						case 200:
							personnelInfo = JSONObject.parseObject(
									response.getData(),
									CommunityPersonnelInfo.class);
							setPersonnelInfo();
							break;
						default:
							showToast(response.getMessage());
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
				}, params);
		// Shown before enqueueing; the response and error callbacks each dismiss it.
		showPD("");
		mQueue.add(gsgr);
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
	 * 点赞
	 */
	private class mLikeClickListener implements View.OnClickListener {

		/**
		 * True while a like or unlike request is in flight, and clicks during that time are
		 * ignored; the response and error callbacks both reset it.
		 */
		private boolean isLikeing;

		@Override
		public void onClick(View v) {
			if (!isLikeing) {
				isLikeing = true;
				RelativeLayout r = (RelativeLayout) v;
				final ImageView img = (ImageView) r.getChildAt(0);
				// The first child of the clicked layout is cast to ImageView and its Integer tag
				// is unboxed; tag 0 sends a like, and any other value sends an unlike.
				int isLike = (Integer) img.getTag();
				setLike(personnelId, isLike == 0 ? true : false);
				praiseAnim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The icon is read from personnelInfo when the animation ends, so it shows
						// the new state only if the request has already succeeded; otherwise
						// setPersonnelInfo updates it when the response arrives.
						img.setImageResource(personnelInfo.getIsLike() == 0 ? R.drawable.zan
								: R.drawable.zaned);

					}
				});
				r.startAnimation(praiseAnim);
			}

		}

		/**
		 * 点赞
		 * 
		 * @param personnelId
		 */
		private void setLike(String personnelId, boolean isLike) {
			HashMap<String, String> params = new HashMap<>();
			// obj_id carries the staff id for both the POST and the DELETE, and both go to the
			// same COMMUNITY_INTRO endpoint used to load the profile.
			params.put("obj_id", personnelId);
			if (isLike) {
				/** 点赞 */
				GeneralPostRequest gsgr = new GeneralPostRequest(mContext,
						NetConfig.COMMUNITY_INTRO,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								// This request delivers the raw body as a String, so it is parsed
								// into GeneralResponse here; a non-200 status leaves the like
								// state unchanged and shows no message.
								GeneralResponse parseObject = JSONObject
										.parseObject(response,
												GeneralResponse.class);
								switch (parseObject.getStatus()) {
								case 200:
									personnelInfo.setIsLike(1);
									setPersonnelInfo();
									break;
								default:
									break;
								}
								isLikeing = false;
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								showToast("点赞失败");
								isLikeing = false;
							}
						}, params);
				mQueue.add(gsgr);
			} else {
				/** 取消点赞 */
				GeneralDeleteRequest gsgr = new GeneralDeleteRequest(mContext,
						NetConfig.COMMUNITY_INTRO, new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								GeneralResponse parseObject = JSONObject
										.parseObject(response,
												GeneralResponse.class);
								switch (parseObject.getStatus()) {
								case 200:
									personnelInfo.setIsLike(0);
									setPersonnelInfo();
									break;
								default:
									break;
								}
								isLikeing = false;
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								showToast("点赞失败");
								isLikeing = false;

							}
						}, params);
				mQueue.add(gsgr);
			}
		}

	}
}
