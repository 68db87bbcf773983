/*
 * Only forwards both constructors to the parent class, so all measuring behaviour comes from it.
 */
package info.jalnoria.aries.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 显示全部行的GridView，与 widget.view.MyGridView 相同（旧代码使用此包名）
 */
public class MyGridView extends info.jalnoria.aries.widget.view.MyGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
