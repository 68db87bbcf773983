/*
 * A progress dialog that is centered, cannot be closed by a touch outside it, and shows an
 * optional message under its layout. The message text view is found once in the constructor, and
 * both setMessage overloads reuse it. An empty message hides the line with GONE, so the dialog
 * shrinks to the progress content. Each setter returns the dialog, so calls can be chained before
 * show().
 */
package info.jalnoria.aries.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import info.jalnoria.aries.R;

/**
 * 
 * @ClassName: CustomProgressDialog
 * @Description: 自定义进度条对话框
 */
public class CustomProgressDialog extends Dialog {
    private Context mContext = null;
    private TextView tvMsg = null;

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);

        // 设置上下文对象
        mContext = context;

        // 设置对话框样式
        setContentView(R.layout.dialog_custom_progress);
        // 设置居中显示
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // Outside touches are ignored, so the dialog closes only by back press or by code calling
        // dismiss.
        setCanceledOnTouchOutside(false);
        // 获取显示提示消息的文本框对象
        tvMsg = (TextView) findViewById(R.id.tv_msg);
    }

    /**
     * Uses the CustomProgressDialog style, so callers only need a context.
     */
    public CustomProgressDialog(Context context) {
        this(context, R.style.CustomProgressDialog);// 初始化自定义样式dialog
    }

    /**
     * 设置提示消息
     * @param strMessage 要显示的消息
     * @return 当前对话框
     */
    public CustomProgressDialog setMessage(String strMessage) {
        // Null and "" are both treated as empty and hide the line rather than show a blank row.
        if(!TextUtils.isEmpty(strMessage)){
        	tvMsg.setVisibility(View.VISIBLE);
        	tvMsg.setText(strMessage);
        }else{
        	tvMsg.setVisibility(View.GONE);
        }
        return this;
    }
    public CustomProgressDialog setMessage(int strMessage) {
    	// The resource id is resolved to text here only to test emptiness, and the view is then
    	// given the id itself; an empty string resource hides the line just as the String overload
    	// does.
    	String msg = mContext.getResources().getString(strMessage);
    	if(!TextUtils.isEmpty(msg)){
    		tvMsg.setVisibility(View.VISIBLE);
    		tvMsg.setText(strMessage);
    	}else{
    		tvMsg.setVisibility(View.GONE);
    	}
    	return this;
    }
}
