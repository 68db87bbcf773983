// Stand-in for CustomPopWindow (com.example.zhouwei.library): a PopupWindow that can dim the window behind it.
package com.example.zhouwei.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class CustomPopWindow {

    private final Context context;
    private final PopupWindow popup;
    private final boolean darken;
    private final float darkAlpha;

    private CustomPopWindow(PopupWindowBuilder b) {
        context = b.context;
        darken = b.darken;
        darkAlpha = b.darkAlpha;
        popup = new PopupWindow(b.view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        if (b.animationStyle != 0) {
            popup.setAnimationStyle(b.animationStyle);
        }
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        if (darken) {
            // Any darkAlpha is used as it is, 0 included, while the library falls back to 0.7 when
            // the value is not between 0 and 1.
            setWindowAlpha(darkAlpha);
        }
        popup.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public void dissmiss() {
        popup.dismiss();
    }

    private void setWindowAlpha(float alpha) {
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = alpha;
            window.setAttributes(lp);
        }
    }

    public static class PopupWindowBuilder {

        private final Context context;
        private View view;
        private boolean darken;
        private float darkAlpha = 0.7f;
        private int animationStyle;

        public PopupWindowBuilder(Context context) {
            this.context = context;
        }

        public PopupWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean darken) {
            this.darken = darken;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            this.darkAlpha = alpha;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }
    }
}
