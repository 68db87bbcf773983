/*
 * Only forwards both constructors to the parent class, so all drawing behaviour comes from it.
 */
package info.jalnoria.aries.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片，与 widget.view.CircleImageView 相同（旧代码使用此包名）
 */
public class CircleImageView extends info.jalnoria.aries.widget.view.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
