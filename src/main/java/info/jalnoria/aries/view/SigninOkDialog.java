/*
 * Centered dialog with a hint text and two buttons; touching outside does not cancel it. Confirm
 * only dismisses. Exchange dismisses and then posts an EventMsg carrying "signin" on the shared
 * event bus. setTitle fills the hint, and when the message contains braces it removes them and
 * styles the enclosed segment with a large yellow span.
 */
package info.jalnoria.aries.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zsq.eventbus.BusProvider;

import info.jalnoria.aries.R;
import info.jalnoria.aries.event.EventMsg;

/**
 * 小草兑换dialog
 * 
 */
public class SigninOkDialog extends Dialog {
    /**
     * Button that dismisses the dialog and posts the "signin" event.
     */
    private Button exchange;
    private Button confirm;
    private TextView signin_hint;
    private Context mContext;

    public SigninOkDialog(Context context) {
        this(context, R.style.SigninRuleDialog);
    }

    public SigninOkDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        setContentView(R.layout.dialog_signin_ok);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
        exchange = (Button) findViewById(R.id.exchange);
        confirm = (Button) findViewById(R.id.confirm);
        signin_hint = (TextView) findViewById(R.id.signin_hint);
        confirm.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        exchange.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                BusProvider.getInstance().post(new EventMsg("signin"));
            }
        });
    }

    /**
     * Overloads Dialog.setTitle and writes to the layout's hint view, not the window title. A
     * braced message assumes a '}' after the '{', and only the first pair is used.
     */
    public SigninOkDialog setTitle(String strMessage) {
        if (strMessage.contains("{")) {
            // Opaque yellow in ARGB form.
            ColorStateList redColors = ColorStateList.valueOf(0xffffff00);
            int start = strMessage.indexOf("{");
            int end = strMessage.indexOf("}");
            String startS = strMessage.substring(0, strMessage.indexOf("{"));
            String endS = strMessage.substring(strMessage.indexOf("}") + 1, strMessage.length());
            String betweenS = strMessage.substring(strMessage.indexOf("{") + 1, strMessage.indexOf("}"));
            StringBuffer text = new StringBuffer();
            text.append(startS).append(betweenS).append(endS);
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // TextAppearanceSpan takes the text size in pixels, so the segment is drawn at 50px.
            TextAppearanceSpan span = new TextAppearanceSpan(null, Typeface.NORMAL, 50, redColors, null);
            // After the '{' is removed, the enclosed text occupies [start, end-1). For example,
            // "Got {5} more" gives start 4 and end 6, and the text becomes "Got 5 more". The span
            // then covers index 4 to 5, which is just "5".
            builder.setSpan(span, start, end - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            signin_hint.setText(builder);
        } else {
            signin_hint.setText(strMessage);
        }
        return this;
    }

}
