/*
 * Lets a user write a neighborhood post of up to 200 characters with up to four pictures, and
 * submits it to the server as JSON. Pictures chosen in the image grid come back through
 * onActivityResult. That method refills selImageList and calls upLoadImg, which compresses and
 * uploads each picture and collects the returned URLs in imgUrlList. Submitting shows a progress
 * dialog and waits two seconds before connectNetToSubmit runs. That method sends nothing unless
 * there is one URL for each selected picture. Every method first offers the call to PatchProxy and
 * runs its own body only when the proxy reports it as not supported.
 */
package info.jalnoria.aries.activity.eneighbor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.nanchen.compresshelper.CompressHelper;
import com.socks.library.KLog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.event.eneighbor.Eneighbor_WritePost_Success_Event;
import info.jalnoria.aries.model.eneighbor.Eneighbor_Write_post;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.MyImgPickerInitUtil;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.permission.PermissionTipsDialog;
import info.jalnoria.aries.utils.permission.PermissionsConfig;
import info.jalnoria.aries.wxphotopick.ImagePickerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe: 发表点滴页面
 */

public class ENeighborWritePostActivity extends BaseActivity implements IConstants {
    /**
     * Static hook handed to every PatchProxy.proxy call in this class; whenever such a call
     * reports isSupported, the enclosing method skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.writepost_et_input)
    EditText mEditText;
    @BindView(R.id.writepost_btn_submit)
    Button mSubmit;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.writepost_tv_showNum)
    TextView input_tv;

    /**
     * Holds this activity so the anonymous listeners and callbacks can pass it as the Context for
     * dialogs, toasts and intents.
     */
    private ENeighborWritePostActivity act;

    private ImagePickerAdapter adapter;

    /**
     * The adapter receives this same list object; onActivityResult clears and refills it in place
     * instead of assigning a new list.
     */
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    /**
     * Last list returned by the picker, null until the first result; each picker launch sends it
     * back under the "IMAGES" extra.
     */
    ArrayList<ImageItem> images = null;
    /**
     * Used both to configure the picker in initImgPicker and to size the adapter, so both places
     * share one limit.
     */
    private int maxImgCount = 4;               //允许选择图片最大数
    /**
     * The click handler compares the position against the literal -1, which equals this value.
     */
    public static final int IMAGE_ITEM_ADD = -1;  //图片封面
    /**
     * Equals the literal 100 passed to startActivityForResult and tested in onActivityResult.
     */
    public static final int REQUEST_CODE_SELECT = 100;  //第一次启动本Activity的请求码
    /**
     * Equals the literal 101 that onActivityResult tests before reading the "extra_image_items"
     * result.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;   //预览时候的请求码

    /**
     * Character limit: afterTextChanged trims input beyond it, and the counter text shows it.
     */
    private int maxNum = 200;
    private int nowNum;
    /**
     * Text captured in onTextChanged; afterTextChanged compares its length with maxNum to decide
     * whether to trim.
     */
    private CharSequence temp;

    /**
     * Filled by the upload callbacks in the order their responses arrive, which need not match the
     * order of selImageList.
     */
    private List<String> imgUrlList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initEt and initPhotoPick, because both use the bound
        // views; initImgPicker configures the picker limit before the adapter is built.
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 727, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_eneighbor_write_post);
            getWindow().setSoftInputMode(3);
            act = this;
            ButterKnife.bind(this);
            initEt();
            initImgPicker();
            initPhotoPick();
        }
    }

    /**
     * Builds the adapter over selImageList and shows it as a four-column grid. Any tap asks for
     * camera and storage permission: positions other than -1 use request code 100, and -1 uses
     * 600. Once permission is granted, both paths open ImageGridActivity with result code 100.
     */
    private void initPhotoPick() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 728, new Class[0], Void.TYPE).isSupported) {
            selImageList = new ArrayList<>();
            adapter = new ImagePickerAdapter(act, selImageList, maxImgCount);
            adapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
                @Override // info.jalnoria.aries.wxphotopick.ImagePickerAdapter.OnRecyclerViewItemClickListener
                public void onItemClick(View view, int position) {
                    if (!PatchProxy.proxy(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 735, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        if (position != -1) {
                            // On success, onSucceed opens the picker. On denial, onFailed decides
                            // between the never-ask dialog and an alert.
                            AndPermission.with(ENeighborWritePostActivity.this.act).requestCode(100).permission(PermissionsConfig.CAMERA, PermissionsConfig.STORAGE).rationale(new RationaleListener() {
                                public void showRequestPermissionRationale(int i, Rationale rationale) {
                                    if (!PatchProxy.proxy(new Object[]{new Integer(i), rationale}, this, changeQuickRedirect, false, 741, new Class[]{Integer.TYPE, Rationale.class}, Void.TYPE).isSupported) {
                                        PermissionTipsDialog.getDefault().showRationalePermission(rationale, ENeighborWritePostActivity.this.act);
                                    }
                                }
                            }).callback(new PermissionListener() {
                                @Override // com.yanzhenjie.permission.PermissionListener
                                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                                    if (!PatchProxy.proxy(new Object[]{new Integer(requestCode), grantPermissions}, this, changeQuickRedirect, false, 739, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
                                        // The granted list is checked again; if the check fails,
                                        // the never-ask dialog is shown instead of opening the
                                        // picker.
                                        if (AndPermission.hasPermission(ENeighborWritePostActivity.this.act, grantPermissions)) {
                                            if (requestCode == 100) {
                                                Intent intent = new Intent(ENeighborWritePostActivity.this.act, ImageGridActivity.class);
                                                intent.putExtra("IMAGES", ENeighborWritePostActivity.this.images);
                                                // Started with request code 100, so onActivityResult
                                                // handles the result in its selection branch.
                                                ENeighborWritePostActivity.this.startActivityForResult(intent, 100);
                                                return;
                                            }
                                            return;
                                        }
                                        PermissionTipsDialog.getDefault().showNeverAskPermission(ENeighborWritePostActivity.this.act);
                                    }
                                }

                                @Override // com.yanzhenjie.permission.PermissionListener
                                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                    if (!PatchProxy.proxy(new Object[]{new Integer(requestCode), deniedPermissions}, this, changeQuickRedirect, false, 740, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
                                        // A permanent denial gets the never-ask dialog; any other
                                        // denial shows an alert, and only for request code 100.
                                        if (AndPermission.hasAlwaysDeniedPermission(ENeighborWritePostActivity.this.act, deniedPermissions)) {
                                            PermissionTipsDialog.getDefault().showNeverAskPermission(ENeighborWritePostActivity.this.act);
                                        } else if (requestCode == 100) {
                                            ENeighborWritePostActivity.this.showIncompleteAlertDialog(ENeighborWritePostActivity.this.act, "拒绝拍照和使用存储权限，导致选择拍摄照片不可使用！");
                                        }
                                    }
                                }
                            }).start();
                        } else {
                            // Same flow as the branch above, but under request code 600, which
                            // both callbacks test for.
                            AndPermission.with(ENeighborWritePostActivity.this.act).requestCode(600).permission(PermissionsConfig.CAMERA, PermissionsConfig.STORAGE).rationale(new RationaleListener() {
                                public void showRequestPermissionRationale(int i, Rationale rationale) {
                                    if (!PatchProxy.proxy(new Object[]{new Integer(i), rationale}, this, changeQuickRedirect, false, 738, new Class[]{Integer.TYPE, Rationale.class}, Void.TYPE).isSupported) {
                                        PermissionTipsDialog.getDefault().showRationalePermission(rationale, ENeighborWritePostActivity.this.act);
                                    }
                                }
                            }).callback(new PermissionListener() {
                                @Override // com.yanzhenjie.permission.PermissionListener
                                public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                    if (!PatchProxy.proxy(new Object[]{new Integer(requestCode), grantedPermissions}, this, changeQuickRedirect, false, 736, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
                                        if (!AndPermission.hasPermission(ENeighborWritePostActivity.this.act, grantedPermissions)) {
                                            PermissionTipsDialog.getDefault().showNeverAskPermission(ENeighborWritePostActivity.this.act);
                                        } else if (requestCode == 600) {
                                            Intent intent = new Intent(ENeighborWritePostActivity.this.act, ImageGridActivity.class);
                                            intent.putExtra("IMAGES", ENeighborWritePostActivity.this.images);
                                            // The picker is started with 100, not 600, so its
                                            // result goes through the same branch of
                                            // onActivityResult as the other path.
                                            ENeighborWritePostActivity.this.startActivityForResult(intent, 100);
                                        }
                                    }
                                }

                                @Override // com.yanzhenjie.permission.PermissionListener
                                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                    if (!PatchProxy.proxy(new Object[]{new Integer(requestCode), deniedPermissions}, this, changeQuickRedirect, false, 737, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
                                        if (AndPermission.hasAlwaysDeniedPermission(ENeighborWritePostActivity.this.act, deniedPermissions)) {
                                            PermissionTipsDialog.getDefault().showNeverAskPermission(ENeighborWritePostActivity.this.act);
                                        } else if (requestCode == 600) {
                                            ENeighborWritePostActivity.this.showIncompleteAlertDialog(ENeighborWritePostActivity.this.act, "拒绝拍照和使用存储权限，导致选择拍摄照片不可使用！");
                                        }
                                    }
                                }
                            }).start();
                        }
                    }
                }
            });
            mRecyclerView.setLayoutManager(new GridLayoutManager(act, 4));
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(adapter);
        }
    }

    private void initImgPicker() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 729, new Class[0], Void.TYPE).isSupported) {
            // Passes maxImgCount to the shared picker setup, so the grid cannot return more
            // pictures than the adapter is sized for.
            MyImgPickerInitUtil.init(maxImgCount);
        }
    }

    /**
     * Sets the title and attaches a watcher that updates the "entered n/200" counter and cuts
     * input back to maxNum characters.
     */
    private void initEt() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 730, new Class[0], Void.TYPE).isSupported) {
            mTitle.setText(R.string.writepost);
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override // android.text.TextWatcher
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                }

                @Override // android.text.TextWatcher
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                    if (!PatchProxy.proxy(new Object[]{s, new Integer(i), new Integer(i1), new Integer(i2)}, this, changeQuickRedirect, false, 742, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                        // s holds the whole new text, so temp.length() is the total length after
                        // the edit.
                        ENeighborWritePostActivity.this.temp = s;
                    }
                }

                @Override // android.text.TextWatcher
                public void afterTextChanged(Editable s) {
                    if (!PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 743, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                        // The counter is updated before any trimming; when a trim happens, setText
                        // below fires this watcher again and the counter then shows the trimmed
                        // length.
                        ENeighborWritePostActivity.this.nowNum = s.length();
                        ENeighborWritePostActivity.this.input_tv.setText("已输入" + ENeighborWritePostActivity.this.nowNum + "/" + ENeighborWritePostActivity.this.maxNum + "个字");
                        int editStart = ENeighborWritePostActivity.this.mEditText.getSelectionStart();
                        int editEnd = ENeighborWritePostActivity.this.mEditText.getSelectionEnd();
                        if (ENeighborWritePostActivity.this.temp.length() > ENeighborWritePostActivity.this.maxNum) {
                            // The cut removes the excess just before the cursor. Example: pasting
                            // makes 205 characters with the cursor at 150, so the excess is 5 and
                            // cut is 145. Deleting 145..150 leaves 200 characters. Math.max keeps
                            // the start at 0 or above when the cursor is closer to the start than
                            // the excess.
                            int cut = Math.max(0, editStart - (ENeighborWritePostActivity.this.temp.length() - ENeighborWritePostActivity.this.maxNum));
                            s.delete(cut, editEnd);
                            // setText resets the content and fires the watcher again; setSelection
                            // then puts the cursor back at the cut point.
                            ENeighborWritePostActivity.this.mEditText.setText(s.toString());
                            ENeighborWritePostActivity.this.mEditText.setSelection(cut);
                        }
                    }
                }
            });
        }
    }

    /**
     * Handles the back button and the submit button; any other id does nothing.
     */
    @OnClick({R.id.id_include_head_goback, R.id.writepost_btn_submit})
    public void onClick(View v) {
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 731, new Class[]{View.class}, Void.TYPE).isSupported) {
            switch (v.getId()) {
                case R.id.id_include_head_goback:
                    finish();
                    return;
                case R.id.writepost_btn_submit:
                    // The text is not trimmed, so input made only of spaces counts as non-empty
                    // and passes the check.
                    final String content = mEditText.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                        showPDialog();
                        // The Handler is created on the main thread and runs the submit 2000 ms
                        // later; content is captured now, so edits made during the wait are not
                        // sent.
                        new Handler().postDelayed(new Runnable() {
                            @Override // java.lang.Runnable
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 744, new Class[0], Void.TYPE).isSupported) {
                                    ENeighborWritePostActivity.this.connectNetToSubmit(content);
                                }
                            }
                        }, 2000);
                        return;
                    }
                    // Empty text is reported with the success-style toast, and no request is made.
                    showSuccessToast(act, "请书写帖子哦");
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Builds the post model from the text, the stored userId and the uploaded picture URLs, then
     * posts it as a JSON body. Success is decided by the errorFlag field of the response.
     */
    private void connectNetToSubmit(String content) {
        if (!PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 732, new Class[]{String.class}, Void.TYPE).isSupported) {
            Eneighbor_Write_post w = new Eneighbor_Write_post();
            w.setContent(content);
            // The userId defaults to 0 when none is stored.
            w.setUserId((Integer) SPUtils.get(act, "userId", 0));
            if (selImageList.size() > 0) {
                // Sending is blocked until every selected picture has a URL. Example: three
                // pictures selected but two URLs returned means an error toast and no request. A
                // failed upload never adds a URL, so the post stays blocked until pictures are
                // picked again, which starts a new upload round.
                if (selImageList.size() != imgUrlList.size()) {
                    hidePDialog();
                    showErrorToast(act, "图片上传中，请稍后再试");
                    return;
                }
                // Without pictures, picUrlList is never set on the model, and Gson serializes
                // whatever default the model holds.
                w.setPicUrlList(imgUrlList);
            }
            // A transport failure goes to onError, which shows the exception message; any HTTP
            // response body goes to onResponse.
            OkHttpUtils.postString().url("https://pay.community.example:8088/nerborhood/doPost").content(new Gson().toJson(w)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
                @Override // com.zhy.http.okhttp.callback.Callback
                public void onError(Call call, Exception e, int id) {
                    if (!PatchProxy.proxy(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 745, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        ENeighborWritePostActivity.this.hidePDialog();
                        ENeighborWritePostActivity.this.showErrorToast(ENeighborWritePostActivity.this.act, e.getMessage());
                    }
                }

                @Override // com.zhy.http.okhttp.callback.Callback
                public void onResponse(String response, int id) {
                    if (!PatchProxy.proxy(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 746, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        ENeighborWritePostActivity.this.hidePDialog();
                        KLog.e(response);
                        // An empty body or one that fails the isGoodJson check counts as a failed
                        // post.
                        if (TextUtils.isEmpty(response) || !BaseActivity.isGoodJson(response)) {
                            ENeighborWritePostActivity.this.showErrorToast(ENeighborWritePostActivity.this.act, "发帖失败~");
                        } else if ("0".equalsIgnoreCase(JSON.parseObject(response).getString("errorFlag"))) {
                            ENeighborWritePostActivity.this.showSuccessToast(ENeighborWritePostActivity.this.act, "发帖成功！");
                            // The success event is posted before finish, so subscribers hear of
                            // the new post while this screen closes.
                            EventBus.getDefault().post(new Eneighbor_WritePost_Success_Event(true));
                            ENeighborWritePostActivity.this.finish();
                        } else {
                            ENeighborWritePostActivity.this.showErrorToast(ENeighborWritePostActivity.this.act, "发帖失败~");
                        }
                    }
                }
            });
        }
    }

    /**
     * Accepts two results. Result code 1004 with request 100 reads "extra_result_items", and
     * result code 1005 with request 101 reads "extra_image_items". In either case the selection is
     * replaced and all pictures are uploaded again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 733, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == 1004) {
                if (data != null && requestCode == 100) {
                    // Kept in the field so the next picker launch receives it as the "IMAGES"
                    // extra.
                    images = (ArrayList) data.getSerializableExtra("extra_result_items");
                    if (images != null) {
                        selImageList.clear();
                        selImageList.addAll(images);
                        adapter.setImages(selImageList);
                        // Uploads restart for the whole new selection, because upLoadImg clears
                        // imgUrlList first.
                        upLoadImg();
                    }
                }
            } else if (resultCode == 1005 && data != null && requestCode == 101) {
                // This branch does not update the images field, so a later picker launch still
                // receives the earlier picker result.
                ArrayList<ImageItem> images3 = (ArrayList) data.getSerializableExtra("extra_image_items");
                if (images3 != null) {
                    selImageList.clear();
                    selImageList.addAll(images3);
                    adapter.setImages(selImageList);
                    upLoadImg();
                }
            }
        }
    }

    /**
     * Clears the URL list, then for each selected picture compresses the file and sends it as a
     * multipart upload together with the stored token. Each success adds one URL to imgUrlList,
     * and connectNetToSubmit waits for that count to reach the number of selected pictures.
     */
    private void upLoadImg() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 734, new Class[0], Void.TYPE).isSupported) {
            imgUrlList.clear();
            // The token defaults to an empty string when none is stored.
            String token = (String) SPUtils.get(act, "token", "");
            for (int i = 0; i < selImageList.size(); i++) {
                String path = selImageList.get(i).path;
                // Compression runs synchronously on the calling thread, one picture at a time,
                // before that picture's request is queued.
                File photo = CompressHelper.getDefault(this).compressToFile(new File(path));
                String photoPath = photo.getAbsolutePath();
                KLog.e("上传的是：" + photoPath);
                OkHttpUtils.post().url("https://203.0.113.60/viewlife/user/uploadImageAction.action").addFile("file", photoPath, photo).addParams("token", token).build().execute(new StringCallback() {
                    @Override // com.zhy.http.okhttp.callback.Callback
                    public void onError(Call call, Exception e, int id) {
                        if (!PatchProxy.proxy(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 747, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            // Upload failures are only logged, so that picture never gets a URL.
                            KLog.e(e.getMessage());
                        }
                    }

                    @Override // com.zhy.http.okhttp.callback.Callback
                    public void onResponse(String response, int id) {
                        if (!PatchProxy.proxy(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 748, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            KLog.e(response);
                            JSONObject map = JSONParse.GetResultMap(response);
                            // Reads result.url only when the SUCCESS flag of the parsed response
                            // is true.
                            if (map.getBoolean("SUCCESS")) {
                                String imgUrl = map.getJSONObject("result").getString("url");
                                ENeighborWritePostActivity.this.imgUrlList.add(imgUrl);
                                KLog.e(imgUrl);
                                return;
                            }
                            // On failure no URL is added, so the counts checked in
                            // connectNetToSubmit stay unequal.
                            map.getString("ERROR");
                        }
                    }
                });
            }
        }
    }
}
