package info.jalnoria.aries.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import info.jalnoria.aries.R;

/**
 * 
 * @ClassName: GiveVoucherDialog
 * @Description: 显示说明网页的对话框
 */
public class GiveVoucherDialog extends Dialog {
    private Context mContext = null;
    private TextView dialog_title = null;
    private WebView dialog_content = null;
    private Button button = null ;

    /**
     * Inflates the layout and looks up its views by id, so the layout must contain the ids
     * dialog_title, dialog_content and button, or the later calls on these fields throw a
     * NullPointerException.
     */
    public GiveVoucherDialog(Context context, int theme) {
        super(context, theme);

        // 设置上下文对象
        mContext = context;

        // 设置对话框样式
        setContentView(R.layout.dialog_signin_rule);
        // 设置居中显示
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // Touching outside the dialog does not close it, so the button below is the in-dialog way
        // to dismiss it.
        setCanceledOnTouchOutside(false);
        // 获取标题、网页和按钮对象
        dialog_title = (TextView) findViewById(R.id.dialog_title);
        dialog_content = (WebView) findViewById(R.id.dialog_content);
        button = (Button) findViewById(R.id.button);
        
        dialog_content.loadUrl("https://www.app.example/?c=articles&id=community_property_fee_exchange");
        //支持javascript
        dialog_content.getSettings().setJavaScriptEnabled(true);
        dialog_content.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        dialog_content.setWebViewClient( new WebViewClient() {
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		// Links clicked inside the page load in this same WebView instead of opening
        		// another app.
        		dialog_content.loadUrl(url);
        		return super.shouldOverrideUrlLoading(view, url);
        	}
        });
        
        button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismiss closes the dialog and keeps the instance, so it can be shown again.
				GiveVoucherDialog.this.dismiss();
			}
		});
    }

    /**
     * Falls back to the SigninRuleDialog style when the caller gives no theme.
     */
    public GiveVoucherDialog(Context context) {
        this(context, R.style.SigninRuleDialog);// 初始化自定义样式dialog
    }

    /**
     * 设置标题
     * 
     * @param strMessage
     *            标题文字
     * @return 当前对话框
     */
    public GiveVoucherDialog setTitle(String strMessage) {
        // Both null and "" hide the title view, so it takes no space, rather than showing empty
        // text.
        if(!TextUtils.isEmpty(strMessage)){
        	dialog_title.setVisibility(View.VISIBLE);
        	dialog_title.setText(strMessage);
        }else{
        	dialog_title.setVisibility(View.GONE);
        }
        // Returning this allows chaining, e.g. new
        // GiveVoucherDialog(ctx).setTitle("Rules").show().
        return this;
    }
}
