/*
 * Displays a PDF invoice whose URL arrives in the "imgUrl" extra. The file is cached in a folder
 * on external storage, so a second visit reads the local copy instead of downloading again.
 * onCreate binds the views, then getData prepares the folder, loads or downloads the file into the
 * viewer and wires the save button. initListen then wires the header text that copies the URL to
 * the clipboard. Both the viewing and saving paths go through downloadImgSave, whose boolean
 * chooses between rendering the file and only confirming it with a toast.
 */
package info.jalnoria.aries.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import info.jalnoria.aries.R;
import info.jalnoria.aries.utils.PerfectClickListener;
import info.jalnoria.aries.utils.network.NetworkUtils;

import java.io.File;

import okhttp3.Call;

public class CheckSavePictureActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Renders the cached or freshly downloaded file; found in initView before getData uses it.
     */
    private PDFView pdfView;


    /**
     * URL taken from the launching intent; it feeds the file name, the save button and the
     * clipboard copy.
     */
    private String imgUrl;
    /**
     * Absolute path of the invoice folder, set in getData before any download; file names are
     * appended to it with File.separator.
     */
    private String mInvoiceDir;
    private Button mBtnSave;
    private TextView tvRight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 47, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 47, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // initView has to come first because getData and initListen use pdfView, mBtnSave and
        // tvRight, which stay null until they are looked up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_save_picture);
        initView();
        getData();
        initListen();
    }

    private void initListen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 48, new Class[0], Void.TYPE);
            return;
        }
       tvRight.setOnClickListener(new PerfectClickListener() {
           public ChangeQuickRedirect changeQuickRedirect;

           public void onNoDoubleClick(View v) {
               if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 53, new Class[]{View.class}, Void.TYPE)) {
                   PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 53, new Class[]{View.class}, Void.TYPE);
                   return;
               }
               ClipboardManager myClipboard =
                       (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
               // The URL itself is copied, not the local file path; "Label" is only the clip's
               // description.
               ClipData myClip = ClipData.newPlainText("Label", imgUrl);
               myClipboard.setPrimaryClip(myClip);
               showSuccessToast(getBaseContext(),"发票下载地址已复制");
           }
       });
    }

    /**
     * Launch helper that stores the URL under the "imgUrl" key that getData reads back.
     */
    public static void enterInTo(Context context, String imgUrl) {
        if (PatchProxy.isSupport(new Object[]{context, imgUrl}, null, changeQuickRedirect, true, 49, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, imgUrl}, null, changeQuickRedirect, true, 49, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, CheckSavePictureActivity.class);
        intent.putExtra("imgUrl", imgUrl);
        context.startActivity(intent);
    }

    private void getData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 50, new Class[0], Void.TYPE);
            return;
        }
        //create directory for invoice save and download
        try {
            // mkdir creates only the last path level. Any exception is printed and ignored, and
            // mInvoiceDir stays set either way.
            mInvoiceDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "畅e生活发票下载";
            File file = new File(mInvoiceDir);
            if (!file.exists()) {
                file.mkdir();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        imgUrl = getIntent().getStringExtra("imgUrl");
        // true renders the file in the viewer, downloading it first only when it is not already in
        // the folder.
        downloadImgSave(imgUrl, true);
        mBtnSave.setOnClickListener(new PerfectClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNoDoubleClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 54, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 54, new Class[]{View.class}, Void.TYPE);
                } else if (NetworkUtils.isAvailable(getBaseContext())) {
                    downloadImgSave(imgUrl, false);
                } else {
                    showNetError(getBaseContext());
                }
            }
        });
    }

    //下载发票pdf到本地保存，已存在则直接使用本地文件
    private void downloadImgSave(final String imgUrl, final boolean setImageView) {
        if (PatchProxy.isSupport(new Object[]{imgUrl, new Byte(setImageView ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{imgUrl, new Byte(setImageView ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        //获取文件名字
        String ImgUrlName = imgUrl;
        if (imgUrl.length() > 16)
            ImgUrlName = imgUrl.substring(Math.max(imgUrl.lastIndexOf('/'), imgUrl.lastIndexOf('=')) + 1);
        final File fileImg = new File(mInvoiceDir + File.separator + ImgUrlName);
        // A file already in the folder is reused without any request, so both the view and save
        // paths end here for cached invoices.
        if (fileImg.exists()) {
            if (!setImageView) {
                showSuccessToast(getBaseContext(), "pdf保存成功，在（畅e生活发票下载）文件夹查看。");
            } else {
                pdfView
                        .fromFile(fileImg)
                        .enableSwipe(true)                // allows to block changing pages using swipe
                        .swipeHorizontal(false)
                        .enableDoubletap(true)
                        .load();

            }
            return;
        }
        //下载，保存
        OkHttpUtils.get().url(imgUrl).build().execute(new FileCallBack(mInvoiceDir, ImgUrlName) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError(Call call, Exception e, int id) {
                if (PatchProxy.isSupport(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 55, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{call, e, new Integer(id)}, this, changeQuickRedirect, false, 55, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Failure only logs the message and shows a toast; nothing is retried, and the
                // viewer is left without a document.
                KLog.e(e.getMessage());
                showErrorToast(getBaseContext(), "文件下载失败");

            }

            @Override
            public void onResponse(File response, int id) {
                if (PatchProxy.isSupport(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 56, new Class[]{File.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{response, new Integer(id)}, this, changeQuickRedirect, false, 56, new Class[]{File.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Same choice as the cached branch: render the downloaded file, or just confirm
                // that it was saved.
                if (!setImageView) {
                    showSuccessToast(getBaseContext(), "pdf保存成功，在（畅e生活发票下载）文件夹查看。");
                } else {
                    pdfView
                            .fromFile(response)
                            .enableSwipe(true)                // allows to block changing pages using swipe
                            .swipeHorizontal(false)
                            .enableDoubletap(true)
                            .load();
                }
            }
        });
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 52, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 52, new Class[0], Void.TYPE);
            return;
        }
        pdfView = (PDFView) findViewById(R.id.pdfView);
        mBtnSave = (Button) findViewById(R.id.btn_save);
        TextView tvTitle = (TextView) findViewById(R.id.include_head_userinfo_title);
        tvRight = (TextView) findViewById(R.id.include_head_userinfo_right);
        // The shared header layout is relabelled for this screen; its right-hand text becomes the
        // copy-address action wired in initListen.
        tvTitle.setText("电子发票");
        tvRight.setText("复制发票地址");


        RelativeLayout headBack = (RelativeLayout) findViewById(R.id.include_head_userinfo_goback);
        headBack.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 57, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 57, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The header's back area finishes the activity.
                finish();
            }
        });
    }

}
