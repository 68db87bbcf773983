/*
 * A two-button prompt dialog that is built, filled in, shown and returned in one static call. The
 * constructor is private, so getMyDialog is the only way to create one from outside. The right
 * button is always shown; the left one and the title are hidden when their text is empty. Each
 * button first dismisses the dialog and then tells the single listener which side was pressed.
 */
package info.jalnoria.aries.widget.view.mydialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import info.jalnoria.aries.R;

/**
 * 通用提示对话框：标题、内容、左（取消）右（确定）两个按钮
 */
public class MyDialog extends Dialog {

    /** 按钮回调：点了右边按钮为 true，左边按钮为 false */
    public interface ClickListener {
        void doWork(boolean isOk);
    }

    /**
     * Only sets up the window and layout; the text and listeners are filled in by getMyDialog.
     */
    private MyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_my);
    }

    /**
     * 显示对话框；标题或左按钮文字为空时不显示该项
     */
    public static MyDialog getMyDialog(Context context, String title, String msg, String leftText, String rightText,
                                       final ClickListener listener) {
        final MyDialog dialog = new MyDialog(context);
        TextView tvTitle = dialog.findViewById(R.id.my_dialog_title);
        TextView tvMsg = dialog.findViewById(R.id.my_dialog_msg);
        TextView tvLeft = dialog.findViewById(R.id.my_dialog_left);
        TextView tvRight = dialog.findViewById(R.id.my_dialog_right);
        // TextUtils.isEmpty is true for both null and "", so either one hides the title.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        tvMsg.setText(msg);
        if (TextUtils.isEmpty(leftText)) {
            tvLeft.setVisibility(View.GONE);
        } else {
            tvLeft.setText(leftText);
            // The left button gets a listener only when it is shown.
            tvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed before the callback runs, so the callback sees it
                    // already dismissed.
                    dialog.dismiss();
                    listener.doWork(false);
                }
            });
        }
        // The right text is set as given, even when empty.
        tvRight.setText(rightText);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.doWork(true);
            }
        });
        // The returned dialog is already showing.
        dialog.show();
        return dialog;
    }
}
