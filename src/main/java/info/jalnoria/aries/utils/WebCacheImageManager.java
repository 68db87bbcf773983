/*
 * Downloads an image from a URL on a background thread and keeps it in a NotifyImgs folder under
 * the app's external cache directory, named by the MD5 hex of the URL with non-word characters
 * removed. getImage prepares the folder, calls onPreExecute, then starts a GifDownload runnable.
 * The runnable either reuses a non-empty cached file or fetches it with HTTP GET, then posts
 * completion or failure to a Handler that forwards it to the listener. The single shared instance
 * keeps one cacheDir across calls, so clearCache does nothing until getImage has run once.
 */
package info.jalnoria.aries.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

public class WebCacheImageManager {

    private final String TAG = WebCacheImageManager.class.getSimpleName();

    /** 图片文件缓存目录 */
    private File cacheDir = null;

    /** 消息类型：下载失败 */
    private static final int DOWNLOAD_FIELD = 0;

    /** 消息类型：下载完成 */
    private static final int DOWNLOAD_COMPLETE = 1;
    private static WebCacheImageManager loader = new WebCacheImageManager();

    private WebCacheImageManager() {
    }

    public static WebCacheImageManager getInstance() {
        return loader;
    }
    
    private void init(Context context)
    {    		
    	// The folder is chosen only once, from the first context passed in. Later calls only
    	// recreate it if it has been deleted.
    	if (cacheDir == null)
    		cacheDir = new File(context.getExternalCacheDir() + File.separator + "NotifyImgs");
    	if (!cacheDir.exists())
            cacheDir.mkdirs();
    }
    public void clearCache(){
        if (cacheDir == null)
            return;
        File[] cacheFiles = cacheDir.listFiles();
        // listFiles returns null when the folder is missing or unreadable, so there is nothing to
        // delete. Only the folder's direct children are removed.
        if (cacheFiles == null)
            return;
        for (int i = 0; i < cacheFiles.length; i++) {
            cacheFiles[i].delete();
        }
    }
    /**
     * 获取图片文件
     * @param url          URL地址
     * @param listener     成功获取后的回调
     */
    public void getImage(Context context,String url, WebviewImageLoadListener listener){
    	init(context);
        if(listener != null){
            listener.onPreExecute();
        }

        // The Handler binds to the calling thread's Looper, so getImage must be called on a thread
        // that has one, such as the main thread. The failure and completion callbacks then run on
        // that thread.
        GifDownload loadImage = new GifDownload(url, new Handler(){

        	@Override
        	public void dispatchMessage(Message msg) {
        		switch (msg.what) {
        		case DOWNLOAD_FIELD:
        			if (listener != null)
        				listener.onloadField();
                    break;
                case DOWNLOAD_COMPLETE: {
                    File img = (File) msg.obj;
                    if (listener != null)
                        listener.onloadComplete(img);
                    break;
                }
        		default:
        			break;

        		}
        	}
        }, listener);
        new Thread(loadImage).start();
    }

    /**
     * 异步下载图片的线程类
     */
    private class GifDownload implements Runnable {

        private String url;

        private Handler handler;
        WebviewImageLoadListener listener;

        public GifDownload(String url, Handler handler, WebviewImageLoadListener listener) {
            this.url = url;
            this.handler = handler;
            this.listener = listener;
        }

        @Override
        public void run() {
            /**
             * 从缓存中获取本地图片临时文件
             */

            File imgFile = new File(cacheDir, md5(getFileName(url))
                    );
            // A zero-length file counts as a miss and is downloaded again.
            if (imgFile.exists() && imgFile.length()!=0) {
                 L.i(TAG, "native load image--->" + imgFile.getAbsolutePath());
                Message msg = handler.obtainMessage(DOWNLOAD_COMPLETE, imgFile);
                handler.sendMessage(msg);

            } else {
            	try {
                     L.i(TAG, "network load image--->" + url);
                    URL netUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) netUrl
                            .openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(10000);
                    int code = conn.getResponseCode();
                    // Any status other than 200, including redirects, is reported as a failure and
                    // no file is created.
                    if (HttpURLConnection.HTTP_OK == code) {
                        int len;
                        int count = 0;
						// This is -1 when the server sends no length, and it is passed to
						// onLoading unchanged.
						int totalLength = conn.getContentLength();
                        InputStream is = conn.getInputStream();
                        FileOutputStream fos = new FileOutputStream(imgFile);
                        byte[] buffer = new byte[1024 * 8];
                        while ((len = is.read(buffer)) != -1) {
                        	count += len;
                        	if (listener != null){
                        		// Progress is reported directly on the download thread rather than
                        		// through the Handler, so this callback runs off the Handler's
                        		// thread.
                        		listener.onLoading(totalLength, count);
                        	}
                            fos.write(buffer, 0, len);
                            fos.flush();
                        }
                        is.close();
                        fos.close();
                        Message msgcomplete = handler.obtainMessage(DOWNLOAD_COMPLETE,
                                        imgFile);
                        handler.sendMessage(msgcomplete);

                    } else {
                        Message msgfield = handler.obtainMessage(DOWNLOAD_FIELD);
                        handler.sendMessage(msgfield);
                    }
                } catch (Exception e) {
                    // Removing the partly written file keeps the next request from treating it as
                    // a cache hit.
                    imgFile.delete();
                    Message msgfield = handler.obtainMessage(DOWNLOAD_FIELD);
                    handler.sendMessage(msgfield);
                }
            }

        }
    }

    /**
     * 获取图片文件名称，去除非字母或数字字符
     *
     * @param url
     *            图片文件URL
     * @return 返回图片文件名称
     */
    private String getFileName(String url) {
        return url.replaceAll("\\W", "");
    }

    private String md5(final String data) {
        String r = data;
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            // With null data nothing is fed to the digest. If getting the digest throws, the raw
            // input is returned as the name.
            if (data != null)
                mDigest.update(data.getBytes());
            r = byteToHexString(mDigest.digest());
        } catch (Exception e) {

        }
        return r;
    }

    private String byteToHexString(final byte[] b) {
        StringBuffer sb = new StringBuffer();
        String tmp;
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF maps a negative byte into 0 to 255, so -1 becomes 255 and then
            // "ff". A value like 0x0a gives "a" and gets a leading zero, so each byte yields two
            // characters and the name is 32 characters long.
            tmp = Integer.toHexString(b[n] & 0xFF);
            if (tmp.length() == 1)
                sb.append("0");
            sb.append(tmp);
        }
        return sb.toString();
    }
}
