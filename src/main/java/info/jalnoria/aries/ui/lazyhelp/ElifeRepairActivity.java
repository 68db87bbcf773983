/*
 * Runs an Android screen for filing a repair request. The user picks a repair type, part,
 * appointment date and time slot, fills in name, phone, mobile and address, and may attach up to
 * three photos. On start it shows the community service phone numbers from a local table,
 * refreshing that table from the server when it is empty or a day old. It also pre-fills the
 * contact fields from the user's certified household. Photos are compressed and uploaded in
 * background tasks as soon as they are picked, and each local path is recorded with its server
 * paths so that the submit request sends only server paths. If photos are still pending at submit,
 * the upload is rerun with a flag that makes the last successful task call the submit itself.
 */
package info.jalnoria.aries.ui.lazyhelp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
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
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zsq.zsqpulltorefresh.PullToRefreshBase;
import com.zsq.zsqpulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.zsq.zsqpulltorefresh.PullToRefreshScrollView;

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
import info.jalnoria.aries.bean.RepairPart;
import info.jalnoria.aries.bean.RepairPartList;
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
 * Acts as the listener for pull-to-refresh of the phone list, taps in the photo grid, the
 * photo-source dialog and both spinners. Field, view and listener setup happen in the overridden
 * loadViewLayout, findViewById, setListener and processLogic hooks.
 */
@UseVolley
public class ElifeRepairActivity extends BaseActivity implements OnRefreshListener<ScrollView>, OnItemClickListener, TakePicOKListener, OnItemSelectedListener {

	private static final String	  TAG									  = ElifeRepairActivity.class.getSimpleName();
	/**
	 * Upload modes. FLAG_UPLOAD uploads quietly after photos are picked. FLAG_SEND_UPLOAD is used
	 * on submit and makes the tasks show errors and call commitInfo when nothing is left. They
	 * travel to the task as the strings "0" and "1".
	 */
	private static final int	  FLAG_UPLOAD							  = 0;
	private static final int	  FLAG_SEND_UPLOAD						  = 1;
    /**
     * Request codes for startActivityForResult. TAKE_PICTURE_FROM_DISK is used both for picking
     * and for previewing, so both results replace imgs the same way.
     */
    private static final int TAKE_PICTURE_FROM_CAMERA                     = 0;
    private static final int TAKE_PICTURE_FROM_DISK                       = 1;
    /**
     * Passed to the picture selector as maxNum. The grid adapter and the click handler use the
     * literal 3 for the same limit.
     */
    private static final int    MAX_PICTURE_COUNT                       = 3;

	/**
	 * Side of each square grid cell in pixels, set in findViewById.
	 */
	private int		 imageWidth;

	private File	 UILCacheDir;								  // UIL框架的缓存目录
	private File	 cameraPicCacheDir; // 照相获取的图片的缓存目录
	private File	 compressCacheDir;  // 对需要上传的图片进行压缩并暂时存储的目录

	/**
	 * Set in clickTakePicOK just before the camera starts, and read back in onActivityResult to
	 * know where the photo was written.
	 */
	private Uri		 capturePicUri;									 // 调用系统照相机照相后的临时文件地址

	private BitmapCache bc;                                            //图片异步加载


	/**
	 * Updated by the part spinner's selection. It stays null until a part list has been loaded and
	 * an item selected, in which case part_id is left out of the request.
	 */
	private RepairPart repairPart;	//维修部位
	/**
	 * Set to "2" for personal and "6" for public by the radio group listener. setListener checks
	 * the personal button at start, so it is never null at submit.
	 */
	private String repairType;	//维修类别

	private Spinner sp_repair_part,sp_repair_date,sp_repair_time;
	private RadioGroup rg_repair_type;
	private RadioButton rb_repair_type_personal,rb_repair_type_public;

	private LinearLayout ll_page_title_back, ll_repair_phone_numbers,ll_repair_title_history;
	private TextView tv_repair_phone_annotation;
	private EditText et_repair_commit_name,et_repair_commit_tel,et_repair_commit_mobile, et_repair_commit_address,et_repair_commit_msg;
    private ImageView iv_delete_all_repair_address,iv_delete_all_repair_tel,iv_delete_all_repair_mobile,iv_delete_all_repair_name;
	private Button btn_repair_commit;

	private MyGridView gv_repair_add_pic;

	private PicAdapter picAdapter;

	private PullToRefreshScrollView ptrs_repair;

    /**
     * Empty until the first tap on the part spinner triggers getRepairPartFromServer. Spinner
     * positions index straight into this list.
     */
    private List<RepairPart> repairPartsList =new ArrayList<>();

    private CommonTelDao ctd;

    /**
     * Maps a local image path to its uploaded server paths. A null from getRelPath means the image
     * has not been uploaded yet.
     */
    private UploadedPictureDao upd;

	protected static final int  WHAT_REFRUSH = 0;
	/**
	 * Created on the activity's thread, so handleMessage runs on the main thread. Network
	 * callbacks post WHAT_REFRUSH here to close the progress dialog and rebuild the phone rows.
	 */
	private Handler	         handler  = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_REFRUSH:
				dismissPD();
				updatePhoneInfo();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Photos shown in the grid, in cell order. It is also passed to the picture selector and
	 * replaced wholesale by its result.
	 */
	private List<ImageItem> imgs					  = new ArrayList<ImageItem>();	  // 图片列表
	/**
	 * Local paths from imgs with no upload record. It is rebuilt by checkUnUpload and shrunk by
	 * each successful upload task, and it is a set, so a path picked twice is uploaded once.
	 */
	private Set<String>     unUploadimgs				  = new HashSet<String>();		  // 未上传过的图片,本地路径

    /**
     * Called from loadViewLayout, so the directories exist before the camera or compressImg write
     * into them. UILCacheDir is the external cache root itself, where uploaded images are copied
     * for the image loader.
     */
    private void initCacheDir() {
        cameraPicCacheDir = new File(getExternalCacheDir().getPath() + "/CameraCache");
        if (!cameraPicCacheDir.exists()) {
            L.d(TAG, "cameraPicCacheDir no exists");
            cameraPicCacheDir.mkdirs();
        }
        compressCacheDir = new File(getExternalCacheDir().getPath() + "/UploadCompressCache");
        if (!compressCacheDir.exists()) {
            L.d(TAG, "compressCacheDir no exists");
            compressCacheDir.mkdirs();
        }
        UILCacheDir = new File(getExternalCacheDir().getPath());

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
	 * Shared click handler for all registered views. The default branch serves the phone rows
	 * built in updatePhoneInfo, whose tag holds the number; ACTION_DIAL opens the dialer with the
	 * number filled in rather than placing the call.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_page_title_back://退出
            //隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;
		case R.id.ll_repair_title_history://查看历史
			startActivity(new Intent(mContext, ElifeRepairHistoryListActivity.class));
			break;
		case R.id.btn_repair_commit://提交报修
            // Submission only proceeds when checkInfo passes. Photos still pending are uploaded
            // first, and the last upload task to succeed calls commitInfo, so the request always
            // carries the server paths.
            if(checkInfo()){
                onBDCountEvent("A00406");
                if (hasUnUploadImg()) {
                    uploadPicture(FLAG_SEND_UPLOAD);
                } else {
                    commitInfo();
                }
            }
			break;
        case R.id.iv_delete_all_repair_name:
            et_repair_commit_name.setText("");
            break;
        case R.id.iv_delete_all_repair_tel:
            et_repair_commit_tel.setText("");
            break;
        case R.id.iv_delete_all_repair_mobile:
            et_repair_commit_mobile.setText("");
            break;
        case R.id.iv_delete_all_repair_address:
            et_repair_commit_address.setText("");
            break;
		default:
			String telNum = (String) v.getTag();
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telNum)));
			break;
		}
	}

	/**
	 * Fetches repair parts for the stored community. On status 200 it replaces repairPartsList and
	 * rebuilds the part spinner; any other status shows the server message. The progress dialog is
	 * closed in both the response and error listeners.
	 */
	private void getRepairPartFromServer() {
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("community_id", SPField.UserInfoSP.getCommunityInfo(mContext).getCommunityId()+"");
		GeneralGetRequest gsgr=new GeneralGetRequest(
				this,
				NetConfig.REPAIR_PARTS,
				new Listener<GeneralResponse>() {
					public void onResponse(GeneralResponse response) {
						switch (response.getStatus()) {
							case 200:
								RepairPartList list = JSONObject.parseObject(response.getData(),RepairPartList.class);
								repairPartsList = list.getList();
								setPartSpinner();
								break;
							default:
								showToast(response.getMessage());
								break;
						}
						dismissPD();
					}
				}, new ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				dismissPD();
				showToast("网络错误,请稍后重试");
			}
		}, params);
		// The dialog is shown before queueing so it is already up when either listener closes it.
		showPD("");
		mQueue.add(gsgr);
	}

	/**
	 * Builds the names in list order, so a spinner position equals the index into repairPartsList
	 * that onItemSelected reads. An empty list gives an empty spinner.
	 */
	private void setPartSpinner() {
        String[] parts = new String[repairPartsList.size()];
        for (int i = 0; i < repairPartsList.size(); i++) {
            parts[i] = repairPartsList.get(i).getPartName();
        }

        ArrayAdapter<String> adapterPart = new ArrayAdapter<String>(
                mContext, R.layout.spinner_item, parts);
        adapterPart.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        sp_repair_part.setAdapter(adapterPart);
        sp_repair_part.setSelection(0);
    }

    /**
     * The date spinner offers seven days starting today. The time spinner starts with today's
     * remaining slots; onItemSelected swaps it to the full list when another date is picked.
     */
    private void setSpinner() {
        ArrayAdapter<String> adapterData = new ArrayAdapter<String>(
                mContext, R.layout.spinner_item, getDataArray());
        adapterData.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        sp_repair_date.setAdapter(adapterData);
		sp_repair_date.setSelection(0);
        sp_repair_date.setOnItemSelectedListener(this);

        ArrayAdapter<String> adapterTime = new ArrayAdapter<String>(
                mContext, R.layout.spinner_item, getTimeArray(true));
        adapterTime.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        sp_repair_time.setAdapter(adapterTime);
        sp_repair_time.setSelection(0);
    }

    /**
     * The resource array holds four slots, indexed 0 to 3. For today, earlier entries are dropped
     * by the current hour. At 12:30, hour 12 falls in the 11–13 branch and only entries 2 and 3
     * remain. From 17:00 on, one entry reading that the appointment time has passed is shown
     * instead. Other days get the whole array.
     */
    private String[] getTimeArray(boolean isToday) {
        String[] stringArray = getResources().getStringArray(R.array.repair_time);
        if(isToday){
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            int hour = c.get(Calendar.HOUR_OF_DAY);
            L.s(hour+"-----------");
            // Hours 1 to 7 keep all four entries.
            if(hour < 8 && hour > 0){
                // 8点之前,所有时段都可预约
            }else if(hour >= 8 && hour < 11){
                stringArray = new String[]{stringArray[1], stringArray[2], stringArray[3]};
            }else if(hour >= 11 && hour < 14){
                stringArray = new String[]{stringArray[2], stringArray[3]};
            }else if(hour >= 14 && hour < 17){
                stringArray = new String[]{stringArray[3]};
            }else{
				stringArray = new String[]{"预约时间已过"};
            }
        }
        return stringArray;
    }


    /**
     * Today plus i days, for i from 0 to 6. The product is int arithmetic: at i = 6 it is
     * 518,400,000 ms, well inside the int range, and it is widened to long when added to the
     * current time.
     */
    private String[] getDataArray() {
        String[] stringArray = new String[7];
        for (int i = 0; i < stringArray.length; i++) {
            long data = System.currentTimeMillis()+(1000*60*60*24*i);
            stringArray[i] = Utils.getFormatDate(data,"yyyy-MM-dd");
        }
        return stringArray;
    }

    /**
     * Gathers the server path of every image that has an upload record. Images without one are
     * left out rather than failing the request. The form fields, appointment and pictures are then
     * POSTed, and the screen closes on status 200.
     */
    private void commitInfo() {
        List<String> picUrls = new ArrayList<String>();

        for (ImageItem img : imgs) {
            String serverPath = upd.getRelPath(img.imagePath);
            if (serverPath != null) {
                picUrls.add(serverPath);
            }
        }

		HashMap<String, String> params=new HashMap<String, String>();
		params.put("community_id", SPField.UserInfoSP.getCommunityId(mContext)+"");
		params.put("type", repairType);
		params.put("name", et_repair_commit_name.getText().toString().trim());
		params.put("phone", et_repair_commit_tel.getText().toString().trim());
		params.put("object", et_repair_commit_address.getText().toString().trim());
		params.put("content", et_repair_commit_msg.getText().toString().trim());
		// part_id is sent only after a part has been selected from a loaded list.
		if(repairPart!=null)params.put("part_id", repairPart.getId()+"");
		params.put("telphone", et_repair_commit_mobile.getText().toString().trim());
        // The appointment is the date text, a hyphen, then the time slot text, exactly as shown in
        // the two spinners.
        String date = sp_repair_date.getSelectedItem() + "-" + sp_repair_time.getSelectedItem();
        params.put("appointment", date);
        // pics is a JSON array of server paths and is left out entirely when there are none.
        if(picUrls.size()!=0)    params.put("pics", JSONObject.toJSONString(picUrls));

		GeneralPostRequest gsgr=new GeneralPostRequest(
				this,
				NetConfig.COMMIT_REPAIR_COMPLAIN,
				new Listener<String>() {
					public void onResponse(String response) {
						// This POST listener receives raw text, so the status is parsed here.
						// Other statuses show the server message and leave the form open for
						// another try.
						GeneralResponse parseObject = JSONObject.parseObject(response, GeneralResponse.class);
						switch (parseObject.getStatus()) {
							case 200:
								showToast("您的报修已提交");
								finish();
								break;
							default:
								showToast(parseObject.getMessage());
								break;
						}
						dismissPD();
					}
				}, new ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				dismissPD();
				showToast("网络错误,请稍后重试");
			}
		},params);
		showPD("提交中...");
		mQueue.add(gsgr);
	}

    /**
     * Checks, in order, name, mobile (the mobile field, not the tel field) and address. The first
     * empty one gets a toast. Content then passes if any one of photos, message text or a selected
     * part is present. getSelectedItem gives null on an empty spinner, which TextUtils.isEmpty
     * counts as empty.
     */
    private boolean checkInfo() {
        boolean canCommit = false;
        String name = et_repair_commit_name.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            showToast("您还没有填写姓名");
            return canCommit;
        }

		String tel = et_repair_commit_mobile.getText().toString().trim();
		if(TextUtils.isEmpty(tel)){
			showToast("您还没有填写移动电话");
			return canCommit;
		}

		String address = et_repair_commit_address.getText().toString().trim();
		if(TextUtils.isEmpty(address)){
			showToast("您还没有填写报修地址");
			return canCommit;
		}

		String msg = et_repair_commit_msg.getText().toString().trim();
        String repairPart = (String) sp_repair_part.getSelectedItem();
		if(imgs.size() == 0 && TextUtils.isEmpty(msg) && TextUtils.isEmpty(repairPart)){
			showToast("请补充报修内容");
			return canCommit;
		}
		return true;

    }


    @Override
	protected void onDestroy() {
		super.onDestroy();
		bc.clear();
		bc = null;
		upd.close();
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_elife_repair);
		initCacheDir();
	}

	@Override
	protected void findViewById() {
		this.btn_repair_commit = (Button) findViewById(R.id.btn_repair_commit);
		this.rg_repair_type = (RadioGroup)findViewById(R.id.rg_repair_type);
		this.rb_repair_type_personal = (RadioButton)findViewById(R.id.rb_repair_type_personal);
		this.rb_repair_type_public = (RadioButton)findViewById(R.id.rb_repair_type_public);
		this.ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
		this.ll_repair_phone_numbers = (LinearLayout) findViewById(R.id.ll_repair_phone_numbers);
		this.ll_repair_title_history = (LinearLayout) findViewById(R.id.ll_repair_title_history);
		this.tv_repair_phone_annotation = (TextView) findViewById(R.id.tv_repair_phone_annotation);

		this.et_repair_commit_name = (EditText)findViewById(R.id.et_repair_commit_name);
		this.et_repair_commit_tel = (EditText)findViewById(R.id.et_repair_commit_tel);
		this.et_repair_commit_mobile = (EditText)findViewById(R.id.et_repair_commit_mobile);
		this.et_repair_commit_address = (EditText) findViewById(R.id.et_repair_commit_address);
		this.et_repair_commit_msg = (EditText)findViewById(R.id.et_repair_commit_msg);
        this.iv_delete_all_repair_address = (ImageView) findViewById(R.id.iv_delete_all_repair_address);
        this.iv_delete_all_repair_tel = (ImageView) findViewById(R.id.iv_delete_all_repair_tel);
        this.iv_delete_all_repair_mobile = (ImageView) findViewById(R.id.iv_delete_all_repair_mobile);
        this.iv_delete_all_repair_name = (ImageView) findViewById(R.id.iv_delete_all_repair_name);
		this.ptrs_repair=(PullToRefreshScrollView) findViewById(R.id.ptrs_repair);

		this.gv_repair_add_pic = (MyGridView) findViewById(R.id.gv_repair_add_pic);

		// Three cells share the width left after two side margins and two 10dp gaps. For example,
		// with a 1080 px screen, 45 px margins and 10dp at 30 px: (1080 − 90 − 60) / 3 = 310 px.
		imageWidth = (int) ((getMobileWidth() - 2 * getResources().getDimension(R.dimen.general_page_margin_sides) - 2 * Utils.dip2px(mContext, 10)) / 3);
		bc         = new BitmapCache(mContext, Utils.dip2px(mContext, 100), Utils.dip2px(mContext, 100));

		picAdapter = new PicAdapter();

        this.ctd = new CommonTelDao(this);

        this.upd = new UploadedPictureDao(mContext);

		this.sp_repair_part = (Spinner)findViewById(R.id.sp_repair_part);
        this.sp_repair_date = (Spinner)findViewById(R.id.sp_repair_date);
        this.sp_repair_time = (Spinner)findViewById(R.id.sp_repair_time);
        setSpinner();
	}

	/**
	 * Fetches the user's certification list with name=community. Each entry whose community id
	 * matches the stored one fills the contact fields, so if several match the last wins. Failures
	 * only close the dialog, leaving the fields as typed.
	 */
	private void getAuthedCommunityInfoFromServer() {
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("name", "community");
		GeneralGetRequest gsgr=new GeneralGetRequest(
				mContext,
				NetConfig.USER_CERTIFIED,
				new Listener<GeneralResponse>() {
					public void onResponse(GeneralResponse response) {
						switch (response.getStatus()) {
							case 200:
								AuthenticationCommunityInfoList authedList = JSONObject.parseObject(response.getData(), AuthenticationCommunityInfoList.class);
								List<AuthenticationCommunityInfo> list = authedList.getList();
								int communityId = SPField.UserInfoSP.getCommunityId(mContext);
								for (AuthenticationCommunityInfo authenticationCommunityInfo : list) {
									if (communityId == authenticationCommunityInfo.getCommunityId()) {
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
			public void onErrorResponse(VolleyError error) {
				dismissPD();
			}
		}, params);
		showPD("");
		mQueue.add(gsgr);

	}

	/**
	 * setText fires the field's TextWatcher, which shows the clear icon for non-empty text. The
	 * following setVisibility hides it again, since the icon should appear only on a focused
	 * field. The address is the community name followed directly by the building and floor, with
	 * no separator.
	 */
	private void setUserHintInfo(AuthenticationCommunityInfo authedInfo) {
		et_repair_commit_name.setText(authedInfo.getHouseHolder());
        iv_delete_all_repair_name.setVisibility(View.INVISIBLE);
		et_repair_commit_mobile.setText(authedInfo.getHouseHolderPhone());
        iv_delete_all_repair_mobile.setVisibility(View.INVISIBLE);
		et_repair_commit_address.setText(authedInfo.getCommunityName()+authedInfo.getBuildFloors());
        iv_delete_all_repair_address.setVisibility(View.INVISIBLE);

	}

	@Override
	protected void setListener() {
		this.btn_repair_commit.setOnClickListener(this);
		this.ll_page_title_back.setOnClickListener(this);
		this.ll_repair_title_history.setOnClickListener(this);
        this.iv_delete_all_repair_address.setOnClickListener(this);
        this.iv_delete_all_repair_tel.setOnClickListener(this);
        this.iv_delete_all_repair_name.setOnClickListener(this);
        this.iv_delete_all_repair_mobile.setOnClickListener(this);
		this.ptrs_repair.setOnRefreshListener(this);
		this.gv_repair_add_pic.setOnItemClickListener(this);
		this.gv_repair_add_pic.setAdapter(picAdapter);
        // Loads the part list lazily on the first tap that finds it empty. down makes sure the
        // release follows a press on this view. Returning false lets the spinner still handle the
        // touch and open.
        this.sp_repair_part.setOnTouchListener(new OnTouchListener() {
			private boolean down = false;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
					case MotionEvent.ACTION_DOWN:
						down = true;
						break;
					case MotionEvent.ACTION_UP:
						if(down) {
							if (repairPartsList.size() == 0) {
								getRepairPartFromServer();
							}
						}
						down = false;
						break;
				}
				return false;
			}
		});
		this.sp_repair_date.setOnItemSelectedListener(this);
		this.sp_repair_part.setOnItemSelectedListener(this);

		// Each of the four fields gets the same pair of listeners. Typing shows the clear icon for
		// non-empty text, and focus shows it only when the field is focused and has non-blank
		// trimmed text.
		this.et_repair_commit_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if(str.length() > 0){
                    iv_delete_all_repair_name.setVisibility(View.VISIBLE);
                }else{
                    iv_delete_all_repair_name.setVisibility(View.INVISIBLE);
                }
            }
        });
		// Losing focus always hides the icon, so only the field being edited offers a clear
		// button.
		this.et_repair_commit_name.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(et_repair_commit_name.getText().toString().trim())) {
                    iv_delete_all_repair_name.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_all_repair_name.setVisibility(View.INVISIBLE);
                }
            }
        });
		this.et_repair_commit_tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if(str.length() > 0){
                    iv_delete_all_repair_tel.setVisibility(View.VISIBLE);
                }else{
                    iv_delete_all_repair_tel.setVisibility(View.INVISIBLE);
                }
            }
        });

		this.et_repair_commit_tel.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(et_repair_commit_tel.getText().toString().trim())) {
                    iv_delete_all_repair_tel.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_all_repair_tel.setVisibility(View.INVISIBLE);
                }
            }
        });

		this.et_repair_commit_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if(str.length() > 0){
                    iv_delete_all_repair_mobile.setVisibility(View.VISIBLE);
                }else{
                    iv_delete_all_repair_mobile.setVisibility(View.INVISIBLE);
                }
            }
        });

		this.et_repair_commit_mobile.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(et_repair_commit_mobile.getText().toString().trim())) {
                    iv_delete_all_repair_mobile.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_all_repair_mobile.setVisibility(View.INVISIBLE);
                }
            }
        });

		this.et_repair_commit_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if(str.length() > 0){
                    iv_delete_all_repair_address.setVisibility(View.VISIBLE);
                }else{
                    iv_delete_all_repair_address.setVisibility(View.INVISIBLE);
                }
            }
        });

		this.et_repair_commit_address.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(et_repair_commit_address.getText().toString().trim())) {
                    iv_delete_all_repair_address.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_all_repair_address.setVisibility(View.INVISIBLE);
                }
            }
        });

		// Swaps the two text colours so the checked button stands out, and records the type code
		// sent as "type".
		rg_repair_type.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (rb_repair_type_personal.getId() == checkedId) {
							rb_repair_type_public.setTextColor(getResources().getColor(R.color.theme_color));
							rb_repair_type_personal.setTextColor(getResources().getColor(R.color.general_title_background));
							repairType = "2";
							L.s("选择个人报修");
						} else {
							rb_repair_type_personal.setTextColor(getResources().getColor(R.color.theme_color));
							rb_repair_type_public.setTextColor(getResources().getColor(R.color.general_title_background));
							repairType = "6";
							L.s("选择公共报修");
						}
					}
				}
		);
		// RadioGroup.check fires the listener above, so repairType is set to "2" before any
		// submit.
		rg_repair_type.check(rb_repair_type_personal.getId());
	}

	/**
	 * Rebuilds the phone rows from the local table each time it runs, removing old rows first so
	 * repeated refreshes don't duplicate them. The row section and its note are hidden when the
	 * table returns nothing.
	 */
	private void updatePhoneInfo() {
		ll_repair_phone_numbers.removeAllViews();

		List<CommonTelInfo> repairPhoneInfos = this.ctd.getInfo(2);
        if (repairPhoneInfos.size() == 0) {
            ll_repair_phone_numbers.setVisibility(View.GONE);
			tv_repair_phone_annotation.setVisibility(View.GONE);
        } else {
            ll_repair_phone_numbers.setVisibility(View.VISIBLE);
			tv_repair_phone_annotation.setVisibility(View.VISIBLE);
            for (CommonTelInfo commonTelInfo : repairPhoneInfos) {
                View view = View.inflate(this, R.layout.repair_complain_tel_item, null);
                ((TextView) view.findViewById(R.id.tv_common_tel_name)).setText(commonTelInfo.getName());
                ((TextView) view.findViewById(R.id.tv_common_tel_annotation)).setText(commonTelInfo.getAnnotation());
                ((TextView) view.findViewById(R.id.tv_common_tel_num)).setText(commonTelInfo.getTelNum());

				// The number is stored as the tag so the shared onClick can dial it without
				// knowing which row was tapped.
				view.setTag(commonTelInfo.getTelNum());
				view.setOnClickListener(this);
				ll_repair_phone_numbers.addView(view);
			}
			ll_repair_phone_numbers.invalidate();
		}
	}

	@Override
	protected void processLogic() {
        // Refreshes when the table is empty or the last update is 86,400,000 ms (24 hours) old or
        // more. For example, an update 25 hours ago triggers a fetch, while one 3 hours ago goes
        // straight to rebuilding from the table.
        if ((ctd.getSize() <= 0) || System.currentTimeMillis() - SPField.DataInfo.getCommonTelLastUpdateTime(this) >= 86400000) {
			showPD("");
			HashMap<String, String> params=new HashMap<String, String>();
			params.put("community_id", SPField.UserInfoSP.getCommunityInfo(mContext).getCommunityId()+"");
			GeneralGetRequest gsgr=new GeneralGetRequest(
					this,
					NetConfig.COMMUNITY_PHONES,
					new Listener<GeneralResponse>() {
						public void onResponse(GeneralResponse response) {
							switch (response.getStatus()) {
								case 200:
									JSONObject parseObject = JSONObject.parseObject(response.getData());
									List<CommonTelInfo> list = JSONObject.parseArray(parseObject.getString("list"), CommonTelInfo.class);

                                    // The table is replaced as a whole, so numbers dropped on the
                                    // server disappear locally.
                                    ctd.deleteAll();
									ctd.insertList(list);

									SPField.DataInfo.setCommonTelLastUpdateTime(mContext,System.currentTimeMillis());
									break;
								default:
									break;
							}
							// Posted whatever the status, so the dialog always closes and rows are
							// rebuilt from whatever the table now holds.
							handler.sendEmptyMessage(WHAT_REFRUSH);
						}
					}, new ErrorListener() {
				public void onErrorResponse(VolleyError error) {
					dismissPD();
					showToast("网络错误,请稍后重试");
					handler.sendEmptyMessage(WHAT_REFRUSH);
				}
			},params);
			mQueue.add(gsgr);
		} else {
			handler.sendEmptyMessage(WHAT_REFRUSH);
		}
		// Runs whether or not the phone list is refreshed, so the contact fields are pre-filled on
		// every start.
		getAuthedCommunityInfoFromServer();

	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        onBDCountEvent("A00405");
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("community_id", SPField.UserInfoSP.getCommunityInfo(mContext).getCommunityId()+"");
		GeneralGetRequest gsgr=new GeneralGetRequest(
				this,
				NetConfig.COMMUNITY_PHONES,
				new Listener<GeneralResponse>() {
					public void onResponse(GeneralResponse response) {
						switch (response.getStatus()) {
							case 200:
								JSONObject parseObject = JSONObject.parseObject(response.getData());
								List<CommonTelInfo> list = JSONObject.parseArray(parseObject.getString("list"), CommonTelInfo.class);

                                ctd.deleteAll();
                                ctd.insertList(list);

								SPField.DataInfo.setCommonTelLastUpdateTime(mContext, System.currentTimeMillis());

								break;
							default:
								break;
						}
						ptrs_repair.onRefreshComplete();
						handler.sendEmptyMessage(WHAT_REFRUSH);
					}
				}, new ErrorListener() {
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
		if (position == imgs.size() && imgs.size() < 3) {
			onBDCountEvent("A00502");
			new ModifySelfHeadiconDialog(mContext).setWidth(getMobileWidth()).setTakePicModeListener(this).show();
		} else {
			onBDCountEvent("A00509");
			Intent intent = new Intent(this, PictureSelectActivity.class);
			intent.putExtra("img_list", (Serializable) imgs);
			intent.putExtra("touch_index", position);
			intent.putExtra("cover", false);
			intent.setAction("preview");
			startActivityForResult(intent, TAKE_PICTURE_FROM_DISK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE_FROM_CAMERA:
				// The camera wrote to the file named in EXTRA_OUTPUT, so the path comes from
				// capturePicUri rather than from the result intent.
				L.s(capturePicUri.getPath() + "***");

				ImageItem item = new ImageItem();
				item.imagePath = capturePicUri.getPath();
				imgs.add(item);

				// The pending set is recomputed from the full list, and uploading starts at once,
				// so by submit time most photos already have a record.
				unUploadimgs.clear();
				picAdapter.notifyDataSetChanged();
				checkUnUpload();
				uploadPicture(FLAG_UPLOAD);
				break;
			case TAKE_PICTURE_FROM_DISK:
				// The picker and preview return the full chosen list, which replaces imgs. A
				// missing extra keeps the current photos.
				List<ImageItem> checkedImageList = (List<ImageItem>) data.getSerializableExtra("img_list");
				if (checkedImageList != null) {
					imgs.clear();
					unUploadimgs.clear();
					imgs.addAll(checkedImageList);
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

	@Override
	public void clickTakePicOK(int from) {
		switch (from) {
		case 0:
			onBDCountEvent("A00503");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			String name = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance()) + ".jpg";
			File   f    = new File(cameraPicCacheDir, name);
			capturePicUri = Uri.fromFile(f);
			intent.putExtra("orientation", 0);
			// EXTRA_OUTPUT makes the camera save the full image to this file under
			// cameraPicCacheDir.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, capturePicUri);
			startActivityForResult(intent, TAKE_PICTURE_FROM_CAMERA);
			break;
		case 1:
			onBDCountEvent("A00504");
			Intent intentDisk = new Intent(this, PictureSelectActivity.class);
			// The current list is passed in so the selector can show what is already chosen,
			// limited to MAX_PICTURE_COUNT.
			intentDisk.putExtra("img_list", (Serializable) imgs);
			intentDisk.setAction("select");
			intentDisk.putExtra("maxNum", MAX_PICTURE_COUNT);
			startActivityForResult(intentDisk, TAKE_PICTURE_FROM_DISK);
			break;
		case 2:
			onBDCountEvent("A00505");
			break;
		}

	}

	/**
	 * Shows one cell per photo plus an add cell while there are fewer than three. For example, 2
	 * photos give 3 cells, and 3 photos give 3 cells with no add cell.
	 */
	private class PicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imgs.size() < 3 ? imgs.size() + 1 : imgs.size();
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
			// A fresh cell is inflated on every call and sized as an imageWidth square.
			FrameLayout fl = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_release_image_item, null);

			ImageView   iv_release_pic_img   = (ImageView) fl.findViewById(R.id.iv_release_pic_img);
			TextView    tv_release_pic_cover = (TextView) fl.findViewById(R.id.tv_release_pic_cover);

			fl.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth));

			// The position one past the last photo is the add cell. Every other cell loads its
			// photo asynchronously through bc with the cover text hidden.
			if (position == imgs.size() && imgs.size() < 9) {
				iv_release_pic_img.setImageResource(R.drawable.release_message_add_pic);
			} else {
				tv_release_pic_cover.setVisibility(View.INVISIBLE);
				String imagePath = imgs.get(position).imagePath;
				bc.displayBmp(iv_release_pic_img, imagePath, false);
			}
			return fl;
		}
	}

	/**
	 * Recomputes the pending set from scratch. Any photo whose local path has no upload record is
	 * added.
	 */
	private void checkUnUpload() {
		unUploadimgs.clear();
		for (ImageItem item : imgs) {
			String path      = item.imagePath;
			String serverPath = upd.getRelPath(path);
			if (serverPath == null) {
				unUploadimgs.add(path);
			}
		}
	}

	private boolean hasUnUploadImg() {
		return unUploadimgs.size() == 0 ? false : true;
	}

	/**
	 * Starts one task per pending path, each on its own new single-thread executor, so uploads run
	 * in parallel. The submit mode also shows the progress dialog, which a failing task or
	 * commitInfo later closes.
	 */
	private void uploadPicture(int flag) {
		if (FLAG_UPLOAD == flag) {
			if (hasUnUploadImg()) {
				for (String unUploadPath : unUploadimgs) {
					new mUpdateImageAsyncTask().executeOnExecutor(Executors.newSingleThreadExecutor(), new String[] { unUploadPath, "0" });
				}
			}
		} else if (FLAG_SEND_UPLOAD == flag) {
			if (hasUnUploadImg()) {
				showPD("");
				for (String unUploadPath : unUploadimgs) {
					new mUpdateImageAsyncTask().executeOnExecutor(Executors.newSingleThreadExecutor(), new String[] { unUploadPath, "1" });
				}
			}
		}
	}

	/**
	 * Uploads one image. params[0] is the local path and params[1] is the mode flag.
	 * doInBackground sets path, flag and the other fields, and onPostExecute reads them back on
	 * the main thread.
	 */
	private class mUpdateImageAsyncTask extends AsyncTask<String, Object, GeneralResponse> {
		final String		                 TAG									  = mUpdateImageAsyncTask.class.getSimpleName();

		private Integer                      flag;
		private String                       path;
		private File compressedfile;
		private long                         start;
		private boolean                      fromLocalDB;

		@Override
		protected void onPreExecute() {
			start = System.currentTimeMillis();
		}

		/**
		 * Returns a synthetic status-200 response whose data is the stored server path when the
		 * image already has a record, or null when it has none.
		 */
		private GeneralResponse checkLocalDB(String path) {
			String serverPath = upd.getRelPath(path);
			GeneralResponse response  = null;
			if (serverPath != null) {
				response = new GeneralResponse();
				response.setStatus(200);
				response.setData(serverPath);
				response.setMessage("");
			}
			return response;
		}

		/**
		 * Copies the compressed file into the image loader's cache under the name
		 * Utils.getUILMD5FileName derives from the server show path, unless that file already
		 * exists.
		 */
		private void copyCache2UILDir(String serverPath) {

			String cacheFileName = Utils.getUILMD5FileName(serverPath);
			File   cacheFile     = new File(UILCacheDir, cacheFileName);
			if (!cacheFile.exists()) {
				Utils.copyFile(compressedfile, cacheFile);
			}
		}

		/**
		 * The cache name is the hex of path.hashCode(), an underscore and the original file name,
		 * so /x/y/b.jpg becomes "<hex>_b.jpg". An existing file with that name is reused without
		 * compressing again. An IOException is printed and the same File is still returned.
		 */
		private File compressImg(String path) {
			File cache = null;
			try {
				cache = new File(compressCacheDir, Integer.toHexString(path.hashCode()) + "_" + new File(path).getName());
				if (cache.exists()) {
					L.d(TAG, "已有压缩过图片" + path);
					return cache;
				}
				Bitmap compressImage = BitmapUtil.compressImage(BitmapUtil.revitionImageSize(path, 720, 1080, true), 100);

				BitmapUtil.saveBitmapToFile(compressImage, cache);
			} catch (IOException e) {
				e.printStackTrace();
			}
			L.d(TAG, "压缩图片完成" + path);
			return cache;
		}

		/**
		 * 上传图片,返回数据中包含 "show" 和 "upload" 两个路径
		 */
		@Override
		protected GeneralResponse doInBackground(String... params) {
			path             = params[0];
			flag = Integer.valueOf(params[1]);

			//先查本地记录
			GeneralResponse localResponse = checkLocalDB(path);
			// A recorded image skips the network, and fromLocalDB tells onPostExecute not to parse
			// the data as server JSON.
			if (localResponse != null) {
				L.d(TAG, "本地匹配,不上传");
				fromLocalDB = true;
				return localResponse;
			}

			L.d(TAG, "上传图片中...");

			compressedfile = compressImg(path);
			String end           = "\r\n";
			String twoHyphens    = "--";
			String boundary      = "*****";
			String responseToSer = "";
			InputStream is;
			try {
				// The request URL comes from SecretUtil.getRequestUrl for the upload endpoint. The
				// connection waits at most 3 s to connect.
				URL                 url    = new URL(SecretUtil.getRequestUrl(mContext, NetConfig.UPLOAD_PICTURE));
				HttpURLConnection   con    = (HttpURLConnection) url.openConnection();
				con.setConnectTimeout(3000);//设置请求超时为3s
				con.setDoInput(true);
				con.setDoOutput(true);
				con.setUseCaches(false);
				con.setRequestMethod("POST");
				con.setRequestProperty("Connection", "Keep-Alive");
				con.setRequestProperty("Charset", "UTF-8");
				con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
				DataOutputStream ds     = new DataOutputStream(con.getOutputStream());
				// Writes the multipart body: an opening boundary line, a part header naming the
				// field "file" and the compressed file's name, a blank line, the file bytes, a
				// CRLF, and a closing boundary with a trailing "--".
				ds.writeBytes(twoHyphens + boundary + end);
				ds.writeBytes("Content-Disposition: form-data; " + "name=\"file\";filename=" + "\"" + compressedfile.getName() +"\"" + end);
				ds.writeBytes(end);
				FileInputStream fStream    = new FileInputStream(compressedfile);
				int             bufferSize = 1024 * 1024;
				byte[]          buffer     = new byte[bufferSize];
				int length;
				// The file is streamed in chunks of up to 1 MB.
				while ((length = fStream.read(buffer)) != -1) {
					ds.write(buffer, 0, length);
				}
				ds.writeBytes(end);
				ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
				fStream.close();
				ds.flush();
				int ch;
				is = con.getInputStream();
				StringBuffer b = new StringBuffer();
				// The response is read byte by byte, with each byte appended as one char.
				while ((ch = is.read()) != -1) {
					b.append((char) ch);
				}
				responseToSer = b.toString();
				ds.close();

				L.d(TAG, responseToSer);

				// On success the response data holds JSON with the "show" and "upload" paths. If
				// anything in the try block throws, localResponse is still the null from
				// checkLocalDB, so onPostExecute takes the failure branch.
				localResponse = JSONObject.parseObject(responseToSer, GeneralResponse.class);
			} catch (Exception e) {
				L.d(TAG, e.getLocalizedMessage());
				e.printStackTrace();
			}
			return localResponse;
		}

		@Override
		protected void onPostExecute(GeneralResponse response) {
			long   time = System.currentTimeMillis() - start;
			// On status 200 from the server, the show and upload paths are recorded against the
			// local path and the file is copied into the image-loader cache. Local and server hits
			// alike remove the path from the pending set.
			if (response != null && response.getStatus() == 200) {
				if (!fromLocalDB) {
					JSONObject outputObject = JSONObject.parseObject(response.getData());
					String  upload  = outputObject.getString("upload");
					String  show     = outputObject.getString("show");
					//缓存图片
					copyCache2UILDir(show);
					upd.insert(path, show, upload);
				}
				unUploadimgs.remove(path);

				// In submit mode only the task that empties the set calls commitInfo. With two
				// pending photos, the first to finish leaves one pending and does nothing, and the
				// second empties the set and submits once.
				if (FLAG_SEND_UPLOAD == flag) {
					if (!hasUnUploadImg()) commitInfo();
				}
				L.d(TAG, "上传成功--耗时:" + time + "ms--" + path);
			} else {
				// A failure in submit mode closes the dialog and warns the user. The path stays in
				// unUploadimgs, so the next submit tries it again. In quiet mode only the log
				// records it.
				if (FLAG_SEND_UPLOAD == flag) {
					dismissPD();
					showToast("上传图片失败!请检查网络并稍后重试");
				}
				L.d(TAG, "上传失败--耗时:" + time + "ms--" + path);
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// A new date rebuilds the time spinner: position 0 is today and gets the hour-filtered
		// slots, and any other day gets the full list. The time selection is reset to the first
		// slot.
		switch (parent.getId()){
			case R.id.sp_repair_date:
				if(position == 0){
					ArrayAdapter<String> adapterTime = new ArrayAdapter<String>(
							mContext, R.layout.spinner_item, getTimeArray(true));
					adapterTime.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
					sp_repair_time.setAdapter(adapterTime);
				}else{
					ArrayAdapter<String> adapterTime = new ArrayAdapter<String>(
							mContext, R.layout.spinner_item, getTimeArray(false));
					adapterTime.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
					sp_repair_time.setAdapter(adapterTime);
				}
				sp_repair_time.setSelection(0);
				break;
			case R.id.sp_repair_part:
				// The position indexes repairPartsList directly, which works because
				// setPartSpinner built the names in the same order.
				L.s(repairPartsList.get(position).getPartName());
				repairPart = repairPartsList.get(position);
				break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * An ArrayAdapter over a fixed string array that draws centred text in a fixed colour at size
	 * 12 using the platform's simple_spinner_item layout, reusing convertView when one is given.
	 */
	private class SpinnerAdapter extends ArrayAdapter<String> {
		Context context;
		String[] items = new String[]{};

		public SpinnerAdapter(final Context context,
							  final int textViewResourceId, final String[] objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
			this.context = context;
		}

		@Override
		public View getDropDownView(int position, View convertView,
									ViewGroup parent) {

			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						android.R.layout.simple_spinner_item, parent, false);
			}
			TextView tv = (TextView) convertView
					.findViewById(android.R.id.text1);
			tv.setText(items[position]);
			// Drop-down rows also get a fixed 30dp height. The closed spinner view below keeps the
			// layout's own height.
			tv.setHeight(Utils.dip2px(context, 30));
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.parseColor("#626262"));
			tv.setTextSize(12);
			return convertView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						android.R.layout.simple_spinner_item, parent, false);
			}
			TextView tv = (TextView) convertView
					.findViewById(android.R.id.text1);
			tv.setText(items[position]);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.parseColor("#626262"));
			tv.setTextSize(12);
			return convertView;
		}
	}

}
