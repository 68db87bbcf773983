/*
 * A prompt dialog built from the dialog_normal layout. The constructor finds its views, sets a
 * default title and the left and right button texts, and wires both buttons to one shared rule:
 * run the listener in that button's slot, or dismiss when the slot is empty. The setters change
 * views or fields and return the dialog so calls can be chained. show() puts the root view back in
 * its rest state before playing the optional entry animation. dismiss() plays the optional exit
 * animation once and closes the window only when that animation ends.
 */
package info.jalnoria.aries.view.Diaglog.Up;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import info.jalnoria.aries.R;

/**
 * 普通提示对话框：标题、内容、一到两个按钮，可设置进出场动画；设置方法均可链式调用
 */
public class NormalDialog extends Dialog {
    private final View mRoot;
    private final TextView mTitle;
    private final TextView mContent;
    /**
     * Index 0 is the left button and index 1 the right one; mBtnClicks uses the same indexes.
     */
    private final TextView[] mBtns = new TextView[2];
    private final OnBtnClickL[] mBtnClicks = new OnBtnClickL[2];
    private BaseAnimatorSet mShowAnim;
    private BaseAnimatorSet mDismissAnim;
    /**
     * True while the exit animation is running, so repeated dismiss calls in that time neither
     * restart the animation nor close the window early.
     */
    private boolean mDismissing;

    public NormalDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_normal);
        mRoot = findViewById(R.id.normal_dialog_root);
        mTitle = findViewById(R.id.normal_dialog_title);
        mContent = findViewById(R.id.normal_dialog_content);
        mBtns[0] = findViewById(R.id.normal_dialog_btn_left);
        mBtns[1] = findViewById(R.id.normal_dialog_btn_right);
        mTitle.setText("温馨提示");
        btnText("取消", "确定");
        for (int i = 0; i < mBtns.length; i++) {
            // Each listener keeps its own copy of the index and reads the slot only at click time,
            // so listeners set after construction still apply.
            final int index = i;
            mBtns[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A button with a listener in its slot does not close the dialog by itself;
                    // that listener must call dismiss if the dialog should go away.
                    if (mBtnClicks[index] != null) {
                        mBtnClicks[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
        }
    }

    public NormalDialog title(String title) {
        mTitle.setText(title);
        return this;
    }

    public NormalDialog isTitleShow(boolean show) {
        mTitle.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public NormalDialog content(String content) {
        mContent.setText(content);
        return this;
    }

    /** 按钮个数：1 或 2 */
    public NormalDialog btnNum(int num) {
        // Only the right button is ever hidden, so any num of 1 or less, 0 included, leaves the
        // left button as the single button.
        mBtns[1].setVisibility(num > 1 ? View.VISIBLE : View.GONE);
        return this;
    }

    /** 按钮文字，依次为左、右按钮 */
    public NormalDialog btnText(String... texts) {
        // Texts beyond the second are ignored, and buttons without a text keep their current one;
        // for example, btnText("OK") changes only the left button.
        for (int i = 0; i < texts.length && i < mBtns.length; i++) {
            mBtns[i].setText(texts[i]);
        }
        return this;
    }

    /** 按钮点击，依次为左、右按钮；未设置的按钮点击后关闭对话框 */
    public void setOnBtnClickL(OnBtnClickL... clicks) {
        // Same slot rule as btnText; this setter returns void, so it has to end a chain.
        for (int i = 0; i < clicks.length && i < mBtnClicks.length; i++) {
            mBtnClicks[i] = clicks[i];
        }
    }

    public NormalDialog showAnim(BaseAnimatorSet anim) {
        mShowAnim = anim;
        return this;
    }

    public NormalDialog dismissAnim(BaseAnimatorSet anim) {
        mDismissAnim = anim;
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Whatever an earlier animation did to the root's alpha or vertical offset, the dialog
        // reopens fully visible and in place.
        mRoot.setAlpha(1);
        mRoot.setTranslationY(0);
        if (mShowAnim != null) {
            mShowAnim.listener(null).playOn(mRoot);
        }
    }

    @Override
    public void dismiss() {
        // With no exit animation, or with the window already hidden, the dialog closes at once
        // without animating.
        if (mDismissAnim == null || !isShowing()) {
            super.dismiss();
            return;
        }
        if (mDismissing) {
            return;
        }
        // Set before the animation starts and cleared only in its end callback.
        mDismissing = true;
        // The qualified NormalDialog.super.dismiss() is needed inside the anonymous listener; a
        // plain dismiss() would come back into this override and play the animation again.
        mDismissAnim.listener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mDismissing = false;
                NormalDialog.super.dismiss();
            }
        }).playOn(mRoot);
    }
}
