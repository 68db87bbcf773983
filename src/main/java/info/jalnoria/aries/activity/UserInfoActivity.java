/*
 * Lets a logged-in user view and edit a nickname, sex, avatar and displayed village, then save the
 * first three to a server. On creation the views are bound and a cached avatar URL is shown. The
 * shared image picker is set to return one picture. If the stored login flag is true, the profile
 * is fetched with the stored token and MyStringCallBack fills the views. Picking an avatar
 * compresses and uploads the file at once and keeps the returned URL in imgUrl, while a chosen
 * village comes back through onActivityResult. Saving waits one second, then posts the nickname, a
 * sex code and whatever imgUrl holds at that moment.
 */
package info.jalnoria.aries.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.nanchen.compresshelper.CompressHelper;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.myvillage.MyVillagenewListActivity;
import info.jalnoria.aries.event.UserInfoEvent;
import info.jalnoria.aries.model.EditUserinfoModel;
import info.jalnoria.aries.model.OpCodeModel;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.widget.view.CircleImageView;
import info.jalnoria.aries.wxphotopick.imgloader.GlideImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * The field imgUrl ties the flows together: it starts empty, is overwritten by the profile fetch
 * with strHeadHost and by each successful upload, and its value is sent to the server only by
 * keepUserInfo.
 */
public class UserInfoActivity extends BaseActivity implements IConstants
{
    /**
     * 个人信息编辑
     *
     */

    @BindView(R.id.include_head_userinfo_right)
    TextView include_head_userinfo_right;

    @BindView(R.id.include_head_userinfo_title)
    TextView include_head_userinfo_title;

    @BindView(R.id.userinfo_circleimg)
    CircleImageView userinfo_circleimg;

    @BindView(R.id.userinfo_show_nickname)
    EditText userinfo_show_nickname;

    @BindView(R.id.userinfo_show_phone)
    TextView userinfo_show_phone;

    @BindView(R.id.userinfo_showsex)
    TextView userinfo_showsex;

    @BindView(R.id.userinfo_showvillage)
    TextView userinfo_showvillage;

    /**
     * Holds this activity so anonymous callbacks and helpers can pass it as a Context; it is set
     * in onCreate before init runs, which already depends on it.
     */
    private UserInfoActivity act;

    private int REQUEST_CODE = 601;

    /**
     * Request code for the village list; onActivityResult does not check it and recognises the
     * village reply by its result code alone.
     */
    private int REQ_VILLAGE_CODE = 1102;

    /**
     * Result code the village screen is expected to return along with a houseName extra; any
     * result carrying this code updates the village text, whatever request started it.
     */
    private int RESULT_USRINFO_CODE = 2201;

    /**
     * Passed to the village list as its intent flags value; the number is used as is, which is why
     * selectVillage suppresses the WrongConstant lint check.
     */
    private static final int FLAG_USR_INFO = 181;

    public static final int REQUEST_CODE_PREVIEW = 101;

    /**
     * Request code for the picker; onActivityResult only reads images when both this request code
     * and ImagePicker.RESULT_CODE_ITEMS match.
     */
    public static final int REQUEST_CODE_SELECT = 100;

    private ArrayList<ImageItem> selImageList; // 当前选择的所有图片

    /**
     * Fed to setSelectLimit, so the picker returns at most one image; onActivityResult relies on
     * this by reading only index 0.
     */
    private int maxImgCount = 1; // 允许选择图片最大数

    public static final int IMAGE_ITEM_ADD = -1;

    /**
     * Last picker result; it is handed back to the picker as the IMAGES extra on the next getPic
     * call and replaced by each new result.
     */
    ArrayList<ImageItem> images = null;

    /**
     * Avatar URL sent on save; if neither the profile fetch nor an upload has set it by the time
     * keepUserInfo runs, the empty string is sent.
     */
    String imgUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            
            setContentView(R.layout.activity_user_info);
            
            act = this;
            
            // Binding must come after setContentView and before init, since init writes to the
            // bound title, save button and avatar views straight away.
            ButterKnife.bind(this);
            
            init();
            
            // The picker is configured after init has started its request; it only needs to be
            // ready before the user taps the avatar.
            initImgPicker();
        }
        
        private void initImgPicker()
            {
                // ImagePicker is a shared singleton, so these settings stay in that instance and
                // apply to later picker launches from this screen.
                ImagePicker imagePicker = ImagePicker.getInstance();
                
                imagePicker.setImageLoader(new GlideImageLoader());
                
                imagePicker.setShowCamera(false);// 显示拍照按钮
                
                imagePicker.setCrop(false);// 允许裁剪（单选才有效）
                
                imagePicker.setSaveRectangle(true);// 是否按矩形区域保存
                
                imagePicker.setSelectLimit(maxImgCount);// 选中数量限制
                
                // 设置圆形裁剪框
                imagePicker.setStyle(CropImageView.Style.CIRCLE);
                
                // 裁剪框的宽度。单位像素（圆形自动取宽高最小值）
                imagePicker.setFocusWidth(400);
                
                // 裁剪框的高度。单位像素（圆形自动取宽高最小值）
                imagePicker.setFocusHeight(400);
                
                // 保存文件的宽度。单位像素
                imagePicker.setOutPutX(400);
                
                // 保存文件的高度。单位像素
                imagePicker.setOutPutY(400);
            }
            
        private void init()
            {
                include_head_userinfo_title.setText("个人信息");
                
                include_head_userinfo_right.setText("保存");
                
                include_head_userinfo_right.setTextColor(getResources().getColor(R.color.theme_color));
                
                // The avatar cached under strImage is shown before any network reply; Glide loads
                // a preview at a fifth of the size first, resizes to 200 by 200 and falls back to
                // ic_headimg while loading or on error.
                String _strUrl = (String)SPUtils.get(act, "strImage", "");
                
                if (!TextUtils.isEmpty(_strUrl))
                {
                    Glide.with(act)
                    .load(_strUrl)
                    .error(R.mipmap.ic_headimg)
                    .placeholder(R.mipmap.ic_headimg)
                    .thumbnail(0.2f)
                    .dontAnimate()
                    .override(200, 200)
                    .into(userinfo_circleimg);
                }
                
                String token = (String)SPUtils.get(act, "token", "");
                
                // The profile is fetched only when the stored isLogin flag is true; otherwise the
                // fields stay as laid out, and the token read here falls back to an empty string.
                boolean isLogined = (boolean)SPUtils.get(act, "isLogin", false);
                
                if(isLogined)
                {
                    connectNet(token);
                }
            }
            
        private void connectNet(String token)
            {
                // The request body is the JSON form of an op-code model, sent as the param query
                // value with the token in a GET request.
                OpCodeModel userinfo = new OpCodeModel("OP_REQ_USER_USERINFO");
                
                String param = JSON.toJSONString(userinfo);
                
                KLog.e(param);
                
                // The progress dialog is shown before the network check, so the else branch has to
                // hide it; unlike keepUserInfo, no network error message is shown here.
                showPDialog();
                
                if(NetworkUtils.isAvailable(act))
                {
                    OkHttpUtils
                    .get()
                    .url("https://203.0.113.1/viewlife/user/simpleUserInfoAction.action")
                    .addParams("param", param)
                    .addParams("token", token)
                    .build()
                    .execute(new MyStringCallBack());
                }else
                {
                    hidePDialog();
                }
            }
            
        @OnClick({R.id.userinfo_circleimg,
        R.id.id_userInfo_rl,
        R.id.include_head_userinfo_goback,
        R.id.include_head_userinfo_right,
        R.id.userinfo_select_sex})
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.userinfo_circleimg:// 修改头像
                    getPic();
                    break;
                
                case R.id.id_userInfo_rl:// 选择小区，点击选择小区
                    selectVillage();
                    break;
                
                case R.id.userinfo_select_sex:// 选择性别
                    select_sex();
                    break;
                
                case R.id.include_head_userinfo_goback:
                    finish();
                    break;
                
                // Save checks and sends only the nickname and sex; the phone and village texts are
                // neither validated nor included in the request.
                case R.id.include_head_userinfo_right:// 保存用户信息
                    final String nickName = userinfo_show_nickname.getText().toString();
                    
                    String sex = userinfo_showsex.getText().toString();
                    
                    // A nickname made only of spaces passes this check, since TextUtils.isEmpty
                    // tests only for null or zero length.
                    if (TextUtils.isEmpty(sex)
                    || TextUtils.isEmpty(nickName))
                    {
                        new AlertDialog.Builder(act)
                        .setTitle("提示：")
                        .setMessage("请填写完整昵称、性别")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                        }).show();
                        return;
                    }
                    
                    // Sex is encoded as 1 for 男 and 0 for anything else; this class only ever sets
                    // the text to 男 or 女, and empty text was rejected above, so 女 maps to 0.
                    final int iSex = "男".equals(sex) ? 1 : 0;
                    
                    // The dialog shown here is hidden by keepUserInfo's callbacks or its
                    // no-network branch. keepUserInfo reads imgUrl when the delay ends, so an
                    // upload that replies within the second is included and one that replies later
                    // is not.
                    showPDialog();
                    // 延迟一秒再提交，等待头像上传返回地址
                    new Handler().postDelayed(new Runnable()
                    {

                        @Override
                        public void run()
                            {
                                keepUserInfo(nickName, iSex);
                            }
                    }, 1000);
                    break;
                
                default:
                    break;
            }
        }
        
        /**
         * 进入我的小区
         * 
         */
        @SuppressLint("WrongConstant")
        private void selectVillage()
            {
                // The village name returns in onActivityResult under the houseName extra with
                // RESULT_USRINFO_CODE.
                Intent intent = new Intent(act, MyVillagenewListActivity.class);
                
                intent.setFlags(FLAG_USR_INFO);
                
                act.startActivityForResult(intent, REQ_VILLAGE_CODE);
            }
            
        /**
         * Reads the token again and builds the update model from the two arguments plus the
         * current imgUrl field, then POSTs its JSON as the param value.
         */
        private void keepUserInfo(String nickName, int sex)
            {
                String token = (String)SPUtils.get(act, "token", "");
                
                KLog.e(this.imgUrl + "--=-==");
                
                EditUserinfoModel userinfo = new EditUserinfoModel("OP_REQ_USER_UPDATE_INFO",
                nickName,
                sex,
                this.imgUrl);
                
                String param = JSON.toJSONString(userinfo);
                
                KLog.e(param);
                
                if(NetworkUtils.isAvailable(act))
                {
                    OkHttpUtils
                    .post()
                    .url("https://203.0.113.1/viewlife/user/userUpdateInfoAction.action")
                    .addParams("param", param)
                    .addParams("token", token)
                    .build()
                    .execute(new StringCallback()
                    {

                        @Override
                        public void onError(Call call, Exception e, int id)
                            {
                                hidePDialog();
                                
                                KLog.e(e.getMessage());
                                
                            }

                        @Override
                        public void onResponse(String response, int id)
                            {
                                KLog.e(response);
                                
                                hidePDialog();
                                
                                // An empty body leaves the screen open with no message; otherwise
                                // the SUCCESS flag from JSONParse.GetResultMap decides between
                                // finishing and showing the ERROR text.
                                if (!TextUtils.isEmpty(response))
                                {
                                    com.alibaba.fastjson.JSONObject _obj = JSONParse.GetResultMap(response);
                                    
                                    boolean isSuccess = _obj.getBoolean("SUCCESS");
                                    
                                    if (isSuccess)
                                    {
                                        showErrorToast(act, "信息保存成功！");
                                        
                                        // The event is posted before finish so that any
                                        // UserInfoEvent subscriber is told about the change while
                                        // this screen closes.
                                        EventBus.getDefault().post(new UserInfoEvent("更改个人信息成功！"));
                                        
                                        finish();
                                    } else
                                    {
                                        String error = _obj.getString("ERROR");
                                        
                                        showErrorToast(act, error);
                                    }
                                }
                            }
                    });
                } else
                {
                    hidePDialog();
                    // No callback will run on this path, so the dialog from the save handler is
                    // hidden here and a network error is shown instead.
                    showNetError(act);
                }
            }
            
        private void getPic()
            {
                // Opens the picker grid with the previous selection as the IMAGES extra; the
                // result returns under REQUEST_CODE_SELECT.
                Intent intent = new Intent(act, ImageGridActivity.class);
                
                intent.putExtra("IMAGES", images);
                
                startActivityForResult(intent, REQUEST_CODE_SELECT);
            }
            
        /**
         * 选择性别
         * 
         */
        private void select_sex()
            {
                final CharSequence[] items =
                    {"男", "女"};
                    
                // The preselected item follows the current text: 男 selects index 0, and anything
                // else, including empty text, selects index 1, which is 女.
                int checkedItem = userinfo_showsex.getText().toString().equals("男") ? 0 : 1;
                
                AlertDialog.Builder builder = new AlertDialog.Builder(act);
                
                builder.setTitle("请选择性别：");
                
                builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener()
                {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                        {
                            // The chosen label is written straight into the sex view, which the
                            // save handler later reads and encodes as 1 or 0.
                            userinfo_showsex.setText(items[which]);
                            
                            dialog.dismiss();
                        }
                }).show();
            }
            
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data)
            {
                // Both checks below run on every result and are keyed by result code; the village
                // branch does not look at requestCode.
                if (resultCode == RESULT_USRINFO_CODE)
                {
                    String villageName = data.getExtras().getString("houseName");
                    
                    // An empty or missing houseName leaves the current village text unchanged.
                    if (!TextUtils.isEmpty(villageName))
                    {
                        userinfo_showvillage.setText(villageName);
                    }
                    
                }
                
                if (resultCode == ImagePicker.RESULT_CODE_ITEMS)
                {
                    if (data != null && requestCode == REQUEST_CODE_SELECT)
                    {
                        // The picker returns an ArrayList of ImageItem as a Serializable extra,
                        // hence the unchecked cast.
                        images = (ArrayList<ImageItem>)data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                        
                        if (images != null)
                        {
                            // Only the first item is used, matching the select limit of one; the
                            // local file is shown at once and then uploaded, so the preview
                            // changes before the server has the image.
                            String url = images.get(0).path;
                            
                            Glide.with(act).load(new File(url)).fitCenter().into(userinfo_circleimg);
                            
                            upLoadImg(url);
                        }
                    }
                }
            }
            
        /**
         * Compresses the picked file with CompressHelper's default settings and posts the
         * compressed copy as the multipart field file, along with the token. No progress dialog is
         * shown, and a failed upload is only logged, so imgUrl keeps its previous value.
         */
        private void upLoadImg(String bigPath)
            {
                String   token = (String)SPUtils.get(act, "token", "");
                
                File origFile = new File(bigPath);
                
                File actFile = CompressHelper.getDefault(this).compressToFile(origFile);
                
                final String path = actFile.getAbsolutePath();
                
                KLog.e("上传的是：" + path);
                
                OkHttpUtils
                .post()
                .url("https://203.0.113.1/viewlife/user/uploadImageAction.action")
                .addFile("file", path, actFile)
                .addParams("token", token)
                .build()
                .execute(new StringCallback()
                {
                    
                    @Override
                    public void onError(Call call, Exception e, int id)
                        {
                            KLog.e(e.getMessage());
                        }
                        
                    @Override
                    public void onResponse(String response, int id)
                        {
                            KLog.e(response);
                            
                            com.alibaba.fastjson.JSONObject _obj = JSONParse.GetResultMap(response);
                            
                            boolean isSuccess = _obj.getBoolean("SUCCESS");
                            
                            if (isSuccess)
                            {
                                com.alibaba.fastjson.JSONObject _result = _obj.getJSONObject("result");
                                
                                final String imgUrl = _result.getString("url");
                                
                                // A successful upload overwrites whatever imgUrl held before,
                                // including the strHeadHost value from the profile fetch, so the
                                // next save sends the new picture's URL.
                                UserInfoActivity.this.imgUrl = imgUrl;
                                
                                KLog.e(UserInfoActivity.this.imgUrl);
                                
                            } else
                            {
                                final String error = _obj.getString("ERROR");
                            }
                            
                        }
                    });
            }
            
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event)
            {
                // The back key finishes the activity here, and the event is still passed on to the
                // superclass.
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    finish();
                }
                return super.onKeyDown(keyCode, event);
            }
            
        @Override
        public void onDestroy()
            {
                // Releases the picker lists and the avatar URL once the activity is destroyed.
                super.onDestroy();
                
                selImageList = null;
                
                images = null;
                
                imgUrl = null;
            }
            
        /**
         * Handles the profile fetch started in connectNet: an error hides the dialog and shows the
         * exception message, and a reply is read through JSONParse.GetInfoArray under the info key
         * and copied into the views.
         */
        private class MyStringCallBack extends StringCallback
            {

                @Override
                public void onError(Call call, Exception e, int id)
                    {
                        hidePDialog();
                        
                        showErrorToast(act, e.getMessage());
                        
                        KLog.e(e.getMessage());
                    }

                @Override
                public void onResponse(String response, int id)
                    {
                        KLog.e(response);
                        
                        if (!TextUtils.isEmpty(response))
                        {
                            List<com.alibaba.fastjson.JSONObject> infoList = JSONParse.GetInfoArray(act, response, "info");
                            
                            // Each entry writes to the same views, so with several entries the
                            // last one's values win; a null or empty nickname or phone leaves the
                            // earlier text in place.
                            if (infoList.size() > 0)
                            {
                                for (int i = 0; i < infoList.size(); i++)
                                {
                                    int iSex = infoList.get(i).getIntValue("iSex");
                                    
                                    String headHost = (String)infoList.get(i).get("strHeadHost");
                                    
                                    String nickName = (String)infoList.get(i).get("strNickName");
                                    
                                    String property = (String)infoList.get(i).get("strProperty");
                                    
                                    String tel = (String)infoList.get(i).get("strTel");
                                    
                                    if (nickName != null && !TextUtils.isEmpty(nickName))
                                    {
                                        userinfo_show_nickname.setText(nickName);
                                        
                                        // Moves the cursor to the end of the loaded nickname so
                                        // that typing continues after it.
                                        userinfo_show_nickname.setSelection(userinfo_show_nickname.getText().toString().length());
                                    }
                                    
                                    if (tel != null && !TextUtils.isEmpty(tel))
                                    {
                                        userinfo_show_phone.setText(tel);
                                    }
                                    
                                    // Sex codes other than 1 and 0 leave the sex text untouched.
                                    if(iSex == 1)
                                    {
                                        userinfo_showsex.setText("男");
                                    }else if(iSex == 0)
                                    {
                                        userinfo_showsex.setText("女");
                                    }
                                    
                                    // A non-null headHost replaces the cached avatar and becomes
                                    // imgUrl, so saving without picking a new picture resends the
                                    // same URL.
                                    if (null != headHost)
                                    {
                                        Glide.with(act)
                                        .load(headHost)
                                        .centerCrop()
                                        .crossFade()
                                        .thumbnail(0.0f)
                                        .override(200, 200)
                                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                        .error(R.mipmap.ic_headimg)
                                        .into(userinfo_circleimg);
                                        
                                        imgUrl = headHost;
                                    }
                                    
                                    // A null or empty property clears the village text, so a
                                    // village picked before this reply arrives is overwritten.
                                    if (!TextUtils.isEmpty(property))
                                    {
                                        userinfo_showvillage.setText(property);
                                    }else
                                    {
                                        userinfo_showvillage.setText("");
                                    }
                                    
                                }
                            }
                        }
                        
                        // The dialog is hidden after parsing on every successful response,
                        // including one with an empty body.
                        hidePDialog();
                    }
            }

    }
