/*
 * Implements a post-composing screen with text, up to nine pictures and a single tag, then sends
 * it to the server. A picture chosen from the camera or the picker is compressed and uploaded in
 * the background right away. A local database maps each local path to its server path, so a
 * picture that was already uploaded is never sent again. On send, any picture still pending is
 * uploaded with the send flag, and the last successful upload calls sendPost; with nothing
 * pending, sendPost runs at once and posts a Volley request. The activity listens on the event bus
 * from loadViewLayout until onDestroy, and retries background uploads when a network event
 * arrives.
 */
package info.jalnoria.aries.ui.release;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zsq.eventbus.BusProvider;
import com.zsq.eventbus.Subscribe;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.ImageItem;
import info.jalnoria.aries.bean.posts.Posts;
import info.jalnoria.aries.bean.posts.PostsTag;
import info.jalnoria.aries.dao.PostsDao;
import info.jalnoria.aries.dao.UploadedPictureDao;
import info.jalnoria.aries.event.ChangedTagEvent;
import info.jalnoria.aries.event.NetworkStatusEvent;
import info.jalnoria.aries.event.OpenCommunityPostTabEvent;
import info.jalnoria.aries.net.GeneralPostRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.net.SecretUtil;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.ui.picselect.PictureSelectActivity;
import info.jalnoria.aries.utils.BitmapCache;
import info.jalnoria.aries.utils.BitmapUtil;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.PostTagsUtil;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.utils.Utils;
import info.jalnoria.aries.view.Diaglog.Up.BounceTopEnter;
import info.jalnoria.aries.view.Diaglog.Up.NormalDialog;
import info.jalnoria.aries.view.Diaglog.Up.OnBtnClickL;
import info.jalnoria.aries.view.ModifySelfHeadiconDialog;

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
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Implements three callbacks: clicks on grid cells, the choice made in the picture-source dialog,
 * and check changes on the tag checkboxes.
 */
@UseVolley
public class ReleaseMessageActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		ModifySelfHeadiconDialog.TakePicOKListener,CompoundButton.OnCheckedChangeListener {

	/**
	 * The flags travel to the upload task as the strings "0" and "1" and are parsed back to int in
	 * doInBackground.
	 */
	private static final int FLAG_UPLOAD = 0; // 选图后上传
	private static final int FLAG_SEND_UPLOAD = 1;// 点击发送时上传
	/**
	 * Pictures in grid order; the adapter offers an add cell only while there are fewer than 9,
	 * and checkCover makes the first one the cover if none is marked.
	 */
	private List<ImageItem> imgs = new ArrayList<ImageItem>();
	/**
	 * Local paths that have no server path in upd yet; checkUnUpload rebuilds it, and a successful
	 * upload task removes its path.
	 */
	private Set<String> unUploadimgs = new HashSet<String>();
	private GridView gv_add_pic;
	private PicAdapter picAdapter;
	private LayoutInflater inflater;
	private BitmapCache bc;
	private int imageWidth;
	private File cameraPicCacheDir;
	private File compressCacheDir;
	/**
	 * Set in clickTakePicOK before the camera starts, and read when the camera result comes back.
	 */
	private Uri capturePicUri;
	private static final String TAG = ReleaseMessageActivity.class
			.getSimpleName();
	private LinearLayout ll_posts_tags,ll_page_title_back,ll_page_title_post;
	private List<PostsTag> tagList = new ArrayList<PostsTag>();
	/**
	 * Null while no tag is checked; sendPost refuses to send in that state.
	 */
	private PostsTag checkedTag = null;
	private UploadedPictureDao upd;
	private PostsDao pd;
	/**
	 * Request codes for startActivityForResult; TAKE_PICTURE_FROM_DISK also serves the preview
	 * flow, because both return a full replacement list.
	 */
	private static final int TAKE_PICTURE_FROM_CAMERA = 0;
	private static final int TAKE_PICTURE_FROM_DISK = 1;
	private EditText et_release_content;
	/**
	 * Holds every tag checkbox, so that checking one can uncheck all the others.
	 */
	private List<CheckBox> cb_list = new ArrayList<>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back:
			finishAndCheck();
			break;
		case R.id.ll_page_title_post:

			onBDCountEvent("A00501");
			L.s(checkedTag == null ? "no tag--" : checkedTag.getTagName()
					+ "--");
			// When pictures are pending, the post is not sent here; the upload task that empties
			// unUploadimgs calls sendPost.
			if (hasUnUploadImg()) {
				L.s("unUPload:" + unUploadimgs.toString());
				onBDCountEvent("A00506");

				uploadPicture(FLAG_SEND_UPLOAD);
			} else {
				L.s("图片都已上传:");
				onBDCountEvent("A00507");
				sendPost();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_release_message);
		initCacheDir();
		BusProvider.getInstance().register(this);
	}

	private void initCacheDir() {
		cameraPicCacheDir = new File(getExternalCacheDir().getPath()
				+ "/CameraCache");
		if (!cameraPicCacheDir.exists()) {
			L.d(TAG, "cameraPicCacheDir no exists");
			cameraPicCacheDir.mkdirs();
		}
		compressCacheDir = new File(getExternalCacheDir().getPath()
				+ "/UploadCompressCache");
		if (!compressCacheDir.exists()) {
			L.d(TAG, "compressCacheDir no exists");
			compressCacheDir.mkdirs();
		}

		// Root of the external cache, where copyCache2UILDir places copies of uploaded pictures.
		UILCacheDir = new File(getExternalCacheDir().getPath());
	}

	@Override
	protected void findViewById() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		gv_add_pic = (GridView) findViewById(R.id.gv_add_pic);

		ll_posts_tags=(LinearLayout) findViewById(R.id.ll_posts_tags);
		ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
		ll_page_title_post = (LinearLayout) findViewById(R.id.ll_page_title_post);
		et_release_content = (EditText) findViewById(R.id.et_release_content);
		picAdapter = new PicAdapter();
		// inflater has to be set before this point, because viewAddTags inflates one row per tag
		// with it.
		tagList = PostTagsUtil.getPostTags(mContext);
		viewAddTags();
		// Three cells per row: screen width minus two side margins and two 10dp gaps, divided by
		// 3. For example, 1080 px with 45 px margins and 30 px gaps gives (1080 − 90 − 60) / 3 =
		// 310 px.
		imageWidth = (int) ((getMobileWidth() - 2 * getResources()
				.getDimension(R.dimen.general_page_margin_sides) - Utils
				.dip2px(this.mContext, 10) * 2) / 3F);

		bc = new BitmapCache(mContext, Utils.dip2px(mContext, 100),
				Utils.dip2px(mContext, 100));
		upd = new UploadedPictureDao(mContext);
		pd = new PostsDao(mContext);

	}

	private void viewAddTags() {
		// Each checkbox keeps its PostsTag as its view tag, which onCheckedChanged reads back.
		for (int i = 0; i < tagList.size(); i++) {
			RelativeLayout tag = (RelativeLayout) inflater
					.inflate(R.layout.activity_release_tag,
							null);
			CheckBox cb_tags = (CheckBox) tag
					.findViewById(R.id.cb_tags);
			cb_tags.setText(tagList.get(i).getTagName());
			cb_tags.setOnCheckedChangeListener(this);
			cb_tags.setTag(tagList.get(i));
			cb_list.add(cb_tags);
			ll_posts_tags.addView(tag);
		}

	}

	private void finishAndCheck() {
		// Leaves at once when the trimmed text is empty and no picture is chosen; otherwise the
		// first dialog button finishes and the second only closes the dialog.
		if (et_release_content.getText().toString().trim().length() == 0
				&& imgs.size() == 0) {
			finish();
		} else {
			final NormalDialog dialog = new NormalDialog(mContext);
			dialog.content("您确定要放弃发表?").btnNum(2).btnText("确定", "取消")
					.isTitleShow(false).showAnim(new BounceTopEnter()).show();
			dialog.setOnBtnClickL(new OnBtnClickL() {
				@Override
				public void onBtnClick() {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					finish();
				}

			}, new OnBtnClickL() {
				@Override
				public void onBtnClick() {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}

			});

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Subscribe
	public void onEventOnNetworkStatusChanged(NetworkStatusEvent event) {

		// A status of 200 is treated as the network being back; this retries only pictures that
		// are still pending.
		if (200 == event.netStatus && hasUnUploadImg()) {
			L.d(TAG, "网络恢复,还有没有上传的图片,开始上传");
			uploadPicture(FLAG_UPLOAD);
		}
	}

	@Override
	protected void setListener() {
		gv_add_pic.setAdapter(picAdapter);
		gv_add_pic.setOnItemClickListener(this);
		ll_page_title_back.setOnClickListener(this);
		ll_page_title_post.setOnClickListener(this);

		et_release_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String input = s.toString();
				// The warning does not cut the text, so it repeats on every further edit while the
				// length stays at or above 259.
				if (input.length() >= 259) {
					showToast("最多输入250个字");
				}
			}
		});
	}

	@Override
	protected void processLogic() {
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean retValue = false;
		// Only the back key's down event is intercepted and routed through the same discard check
		// as the title back button.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finishAndCheck();
			retValue = true;
		} else {
			retValue = super.dispatchKeyEvent(event);
		}

		return retValue;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the bitmap cache, closes both DAOs and leaves the event bus that loadViewLayout
		// joined.
		bc.clear();
		bc = null;
		upd.close();
		pd.close();
		BusProvider.getInstance().unregister(this);
	}

	@Override
	protected boolean isCheckNetwork() {
		return false;
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	private class PicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Adds one add cell while there are fewer than 9 pictures. For example, 3 pictures
			// give 4 cells with the add cell at position 3, while 9 pictures give 9 cells and no
			// add cell.
			return imgs.size() < 9 ? imgs.size() + 1 : imgs.size();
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


			FrameLayout view = (FrameLayout) LayoutInflater.from(mContext)
					.inflate(R.layout.activity_release_image_item, null);

			ImageView iv_release_pic_img = (ImageView) view
					.findViewById(R.id.iv_release_pic_img);
			TextView tv_release_pic_cover = (TextView) view
					.findViewById(R.id.tv_release_pic_cover);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					imageWidth, imageWidth);
			view.setLayoutParams(lp);


			// The same test as in onItemClick: the add cell is the one just past the last picture,
			// and only while fewer than 9 exist.
			if (position == imgs.size() && imgs.size() < 9) {

				iv_release_pic_img.setImageResource(R.drawable.release_message_add_pic);

			} else {
				if (imgs.get(position).isCover) {

					tv_release_pic_cover.setVisibility(View.VISIBLE);
				} else {
					tv_release_pic_cover.setVisibility(View.INVISIBLE);
				}

				String imagePath = imgs.get(position).imagePath;
				bc.displayBmp(iv_release_pic_img, imagePath, false);

			}


			return view;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The add cell opens the picture-source dialog. Any other cell opens the picker in preview
		// mode at that index, and its result replaces the list under TAKE_PICTURE_FROM_DISK.
		if (position == imgs.size() && imgs.size() < 9) {
			onBDCountEvent("A00502");
			new ModifySelfHeadiconDialog(mContext).setWidth(getMobileWidth())
					.setTakePicModeListener(this).show();
		} else {
			onBDCountEvent("A00509");
			Intent intent = new Intent(this, PictureSelectActivity.class);
			intent.putExtra("img_list", (Serializable) imgs);
			intent.putExtra("touch_index", position);
			intent.setAction("preview");
			this.startActivityForResult(intent, TAKE_PICTURE_FROM_DISK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		// -1 is Activity.RESULT_OK, so a cancelled camera or picker changes nothing.
		if (resultCode == -1) {
			switch (requestCode) {
			case TAKE_PICTURE_FROM_CAMERA:
				try {

					ImageItem item = new ImageItem();
					item.imagePath = capturePicUri.getPath();
					imgs.add(item);
					// The pending set is rebuilt from the whole list by checkUnUpload below, so
					// clearing it here loses nothing. checkCover runs before the refresh so the
					// cover label shows at once.
					unUploadimgs.clear();
					checkCover();
					picAdapter.notifyDataSetChanged();


					checkUnUpload();
					// 0 is FLAG_UPLOAD, the background upload.
					uploadPicture(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case TAKE_PICTURE_FROM_DISK:

				List<ImageItem> checkedImageList = (List<ImageItem>) data
						.getSerializableExtra("img_list");
				if (checkedImageList != null) {
					// The returned list replaces imgs entirely, so a picture dropped in the picker
					// also disappears here.
					imgs.clear();
					unUploadimgs.clear();
					imgs.addAll(checkedImageList);
					checkCover();

					picAdapter.notifyDataSetChanged();
					checkUnUpload();
					uploadPicture(FLAG_UPLOAD);
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * A path counts as pending when upd has no server path for it; the Set keeps a picture chosen
	 * twice as a single entry.
	 */
	private void checkUnUpload() {
		unUploadimgs.clear();
		for (ImageItem item : imgs) {		
			String path = item.imagePath;
			String serverPath = upd.getRelPath(path);
			if(serverPath == null){
				unUploadimgs.add(path);
			}
		}
		
	}

	private boolean hasUnUploadImg() {
		return unUploadimgs.size() != 0;
	}

	private void uploadPicture(int flag) {
		if (flag == FLAG_UPLOAD) { // 后台上传未上传的图片
			if (hasUnUploadImg()) {
				// Each path gets its own task on a new single-thread executor, so uploads run in
				// parallel. The loop cannot collide with removals from the set, because those
				// happen in onPostExecute on this same main thread after the loop returns.
				for (String unUploadPath : unUploadimgs) {
					new mUpdateImageAsyncTask().executeOnExecutor(Executors
							.newSingleThreadExecutor(), unUploadPath, "0");
				}
			}
		} else if (flag == FLAG_SEND_UPLOAD) { //发表帖子上传图片
			if (hasUnUploadImg()) {
				// The progress dialog stays up until the final task calls sendPost, which
				// dismisses it, or until a failure dismisses it.
				showPD("");
				for (String unUploadPath : unUploadimgs) {
					new mUpdateImageAsyncTask().executeOnExecutor(Executors
							.newSingleThreadExecutor(), unUploadPath, "1");
				}
			} else {
				sendPost();
			}
		}
	}

	private File UILCacheDir;

	/**
	 * doInBackground sets path, flag and compressedfile, and onPostExecute reads them.
	 * compressedfile stays null when the local database already matched the picture.
	 */
	private class mUpdateImageAsyncTask extends
			AsyncTask<String, Object, GeneralResponse> {
		final String TAG = mUpdateImageAsyncTask.class.getSimpleName();
		private long start;
		private String path;
		private Integer flag;
		private File compressedfile;

		@Override
		protected void onPreExecute() {
			start = System.currentTimeMillis();
		}

		/**
		 * Builds a success response with status 200 whose data is the bare server path rather than
		 * JSON; onPostExecute skips parsing because compressedfile is then null.
		 */
		private GeneralResponse checkLocalDB(String path) {
			String serverPath = upd.getRelPath(path);
			GeneralResponse resp = null;
			if (serverPath != null) {
				resp = new GeneralResponse();
				resp.setStatus(200);
				resp.setData(serverPath);
				resp.setMessage("");
			}
			return resp;
		}

		// 把压缩文件拷贝到图片缓存中更快出图
		private void copyCache2UILDir(String serverPath) {

			// The cache file name is derived from the server "show" path, and an existing copy is
			// left alone.
			String cacheFileName = Utils.getUILMD5FileName(serverPath);

			// 需要的缓存文件
			File cacheFile = new File(UILCacheDir, cacheFileName);
			if (!cacheFile.exists()) { // 复制压缩文件到缓存

				Utils.copyFile(compressedfile, cacheFile);
			}
		}


		private File compressImg(String path) {
			File cache = null;
			try {
				// The name flattens the local path, so "/sdcard/DCIM/a.jpg" becomes
				// "_sdcard_DCIM_a.jpg", and an earlier compression of the same path is reused.
				cache = new File(compressCacheDir, path.replace('/', '_'));
				if (cache.exists()) {
					L.d(TAG, "已有压缩过图片" + path);
					return cache;
				} else {
					// Scales to fit 720 by 1080 and compresses with argument 100 before saving. If
					// an IOException occurs, the File is still returned even though it may not
					// have been written.
					Bitmap bitmap = BitmapUtil.revitionImageSize(path, 720,
							1080, true);

					bitmap = BitmapUtil.compressImage(bitmap, 100);
					BitmapUtil.saveBitmapToFile(bitmap, cache);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			L.d(TAG, "压缩图片完成" + path);
			return cache;
		}

		@Override
		protected GeneralResponse doInBackground(String... params) {
			GeneralResponse result = null;
			// params[0] is the local path and params[1] is the flag string from uploadPicture.
			path = params[0];
			flag = Integer.valueOf(params[1]);
			result = checkLocalDB(path);
			if (result != null) {
				L.d(TAG, "本地匹配,不上传");
				return result;
			}
			L.d(TAG, "上传图片中...");
			compressedfile = compressImg(path);

			// The multipart body is written by hand: a "--*****" line, a part header with field
			// "file" and the compressed file's name, a blank line, the file bytes in 1 MB chunks,
			// then CRLF and the closing "--*****--".
			String end = "\r\n";
			String twoHyphens = "--";
			try {
				String boundary = "*****";
				String netPath = NetConfig.UPLOAD_PICTURE;
				URL url = new URL(SecretUtil.getRequestUrl(mContext, netPath));
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				con.setConnectTimeout(3000);
				// 打开写入
				con.setDoInput(true);
				con.setDoOutput(true);
				con.setUseCaches(false);
				con.setRequestMethod("POST");
				con.setRequestProperty("Connection", "Keep-Alive");
				con.setRequestProperty("Charset", "UTF-8");
				con.setRequestProperty("Content-Type",
						"multipart/form-data;boundary=" + boundary);

				DataOutputStream ds = new DataOutputStream(
						con.getOutputStream());
				ds.writeBytes(twoHyphens + boundary + end);
				ds.writeBytes("Content-Disposition: form-data; "
						+ "name=\"file\";filename=\""
						+ compressedfile.getName() + "\"" + end);
				ds.writeBytes(end);

				FileInputStream fStream = new FileInputStream(compressedfile);

				int bufferSize = 1048576;
				byte[] buffer = new byte[bufferSize];

				int length = -1;

				while ((length = fStream.read(buffer)) != -1) {
					ds.write(buffer, 0, length);
				}
				ds.writeBytes(end);
				ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
				fStream.close();
				ds.flush();

				// The response is read byte by byte into a string and parsed as GeneralResponse.
				// Any exception leaves result null, which onPostExecute handles as a failed
				// upload.
				InputStream is = con.getInputStream();
				int ch;
				StringBuffer b = new StringBuffer();
				while ((ch = is.read()) != -1) {
					b.append((char) ch);
				}
				ds.close();
				L.d(TAG, b.toString());
				result = JSONObject.parseObject(b.toString(),
						GeneralResponse.class);

			} catch (Exception e) {
				L.d(TAG, e.getLocalizedMessage());
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(GeneralResponse response) {
			long time = System.currentTimeMillis() - start;
			// A real upload returns JSON holding "upload" and "show". The show path is copied into
			// the image cache, and both paths are stored against the local path, so later checks
			// find the picture as uploaded.
			if (response != null && response.getStatus() == 200) {
				if (compressedfile != null) { // 本地已匹配的图片无需解析和入库
					JSONObject json = JSONObject.parseObject(response.getData());
					String upload = json.getString("upload");
					String show = json.getString("show");
					copyCache2UILDir(show); // 图片上传成功,需要预先在缓存中加载图片
					upd.insert(path, show, upload);
				}
				// 移出未上传列表
				unUploadimgs.remove(path);
				// Only in send mode, and only for the task that empties the pending set, so
				// sendPost runs once after the last picture finishes.
				if (FLAG_SEND_UPLOAD == flag && !hasUnUploadImg()) {
					sendPost();
				}
				L.d(TAG, "上传成功--耗时:" + time + "ms--" + path);
			} else {
				if (FLAG_SEND_UPLOAD == flag) {
					// The failed path is still in the set here, so each failed task in send mode
					// dismisses the dialog and shows a toast.
					if (hasUnUploadImg()) {
						dismissPD();
						showToast("上传图片失败!请检查网络并稍后重试");
					}
				}
				L.d(TAG, "上传失败--耗时:" + time + "ms--" + path);
			}
		}
	}

	@Override
	public void clickTakePicOK(int from) {
		// 0 opens the camera, 1 opens the picker in select mode with the current list, and 2 only
		// records the event.
		switch (from) {
		case 0:
			onBDCountEvent("A00503");

			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);


			// The photo is written into cameraPicCacheDir under a timestamp name, and
			// capturePicUri keeps that location for onActivityResult.
			String name = DateFormat.format("yyyyMMdd_hhmmss",
					Calendar.getInstance())
					+ ".jpg";

			File srcFile = new File(cameraPicCacheDir, name);
			capturePicUri = Uri.fromFile(srcFile);

			intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, capturePicUri);


			startActivityForResult(intent, TAKE_PICTURE_FROM_CAMERA);


			break;
		case 1:
			onBDCountEvent("A00504");
			Intent intentDisk = new Intent(this,
					PictureSelectActivity.class);
			intentDisk.putExtra("img_list", (Serializable) imgs);
			intentDisk.setAction("select");
			startActivityForResult(intentDisk, TAKE_PICTURE_FROM_DISK);
			break;
		case 2:
			onBDCountEvent("A00505");
			break;

		default:
			break;
		}

	}

	private void checkCover() {
		boolean hasCover = false;
		for( ImageItem imageItem : imgs){
			if(imageItem.isCover){
				hasCover = true;
				break;
			}
		}
		// Marks the first picture as cover only when none is marked yet; an empty list is left
		// unchanged.
		if(!hasCover && imgs.size()!=0){
			imgs.get(0).isCover = true;
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		PostsTag tag = (PostsTag) buttonView.getTag();
		if (isChecked) {
			buttonView.setTextColor(getResources().getColor(
					R.color.theme_color));
			// Unchecking another box calls back into this method with isChecked false, which sets
			// checkedTag to null. checkedTag is therefore assigned only after this loop, so the
			// new tag wins.
			for (CheckBox cb : cb_list) {
				if (!buttonView.equals(cb)) {
					cb.setChecked(false);
				}
			}
			checkedTag = tag;
		} else {
			buttonView.setTextColor(getResources().getColor(
					R.color.color_c9c9c9));
			checkedTag = null;
		}
	}

	private void sendPost() {
		// Runs first because this method may be reached from an upload task while its progress
		// dialog is showing.
		dismissPD();
		String postsContent = et_release_content.getText().toString().trim();
		if (TextUtils.isEmpty(postsContent)) {
			showToast("您还没有填写发布内容!");
			return;
		}

		if (checkedTag == null) {
			onBDCountEvent("A00510");
			showToast("您还没有选择标签!");
			return;
		}
		List<String> picUrls = new ArrayList<String>();
		String coverUrl = null;
		// Collects server paths in grid order; a picture that still has none is left out of the
		// list without notice.
		for (ImageItem img : imgs) {
			if (img.isCover) {
				coverUrl = upd.getRelPath(img.imagePath);
			}

			String serverPath = upd.getRelPath(img.imagePath);
			if (serverPath != null )
				picUrls.add(serverPath);
		}

		Map<String, String> params = new HashMap<String, String>();

		// The tag id is sent as a string, and "pics" holds a JSON array of server paths, for
		// example ["a.jpg","b.jpg"].
		params.put("postsTag", checkedTag.getId() + "");
		params.put("content", postsContent);
		if (coverUrl != null)
			params.put("coverPic", coverUrl);
		if (picUrls.size() != 0) {

			params.put("pics", JSONObject.toJSONString(picUrls));

		}
		GeneralPostRequest sendPostsRequest = new GeneralPostRequest(this,
				NetConfig.POSTS, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				GeneralResponse gResp = JSONObject.parseObject(
						response, GeneralResponse.class);
				switch (gResp.getStatus()) {
					case 200:
						try {
							Posts post = JSONObject.parseObject(gResp.getData(),
									Posts.class);
							post.needTime = true;
							// 同时存入两个帖子列表
							pd.insert(post, 3);
							// On success, the tag event lets another screen open that tag's list,
							// and the activity then closes.
							pd.insert(post, 1);
							showToast("发表成功");
							BusProvider.getInstance().post(
									new OpenCommunityPostTabEvent(checkedTag.getId()));
							BusProvider.getInstance().post(
									new ChangedTagEvent());
							SPField.UserInfoSP.addPostsCount(mContext); // 统计发帖数
							onBDCountEvent("A00508");
							finish();
						} catch (Exception e) {
							L.e(TAG, "发布成功,解析返回对象错误"
									+ e.getLocalizedMessage());
							showToast("发布失败!请稍后重试");
						}
						break;
					default:
						showToast(gResp.getMessage());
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

		// The dialog opens before the request is queued; both the success listener and the error
		// listener dismiss it.
		showPD("发布中...");
		mQueue.add(sendPostsRequest);
	}

}
