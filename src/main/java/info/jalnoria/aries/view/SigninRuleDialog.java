/*
 * Shows a centered sign-in rules dialog. The constructor inflates the layout, loads a fixed web
 * page into a JavaScript-enabled WebView that keeps followed links inside itself, and makes the
 * button dismiss the dialog; setTitle then shows or hides the title and returns the dialog for
 * chaining.
 */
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
 * 签到规则dialog
 * 
 */
public class SigninRuleDialog extends Dialog {
    private TextView dialog_title;
    private WebView dialog_content;
    private Button button;
    private Context mContext;

    public SigninRuleDialog(Context context) {
        this(context, R.style.SigninRuleDialog);
    }

    public SigninRuleDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.dialog_signin_rule);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // With outside touches ignored, the button and the back key close the dialog.
        setCanceledOnTouchOutside(false);
        dialog_title = (TextView) findViewById(R.id.dialog_title);
        dialog_content = (WebView) findViewById(R.id.dialog_content);
        button = (Button) findViewById(R.id.button);
        dialog_content.loadUrl("https://www.app.example/?c=articles&id=signin_credit");
        dialog_content.getSettings().setJavaScriptEnabled(true);
        dialog_content.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        dialog_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Clicked links load in this same WebView instead of leaving the dialog.
                dialog_content.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        button.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * A null or empty title sets the view to GONE, so it takes no space; a String argument selects
     * this overload over Dialog's CharSequence one.
     */
    public SigninRuleDialog setTitle(String strMessage) {
        if (!TextUtils.isEmpty(strMessage)) {
            dialog_title.setVisibility(View.VISIBLE);
            dialog_title.setText(strMessage);
        } else {
            dialog_title.setVisibility(View.GONE);
        }
        return this;

    }

}
