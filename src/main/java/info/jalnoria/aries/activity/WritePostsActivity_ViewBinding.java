/*
 * Binds a WritePostsActivity's views and back-button click. The constructor finds the web view and
 * title by id under the given root view and stores them on the target. It then gives the back
 * button a debounced listener that calls the target's goback(). unbind() undoes all of this and
 * may succeed only once per binding.
 */
package info.jalnoria.aries.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fanwe.library.webview.CustomWebView;

import info.jalnoria.aries.R;

public class WritePostsActivity_ViewBinding<T extends WritePostsActivity> implements
        Unbinder {
    protected T target;

    /**
     * Kept only so unbind() can detach the back button's listener, since the target has no field
     * for that view.
     */
    private View gobackView;

    @UiThread
    public WritePostsActivity_ViewBinding(final T target,
                                    View source) {
        this.target = target;

        target.mWebview = Utils.findRequiredViewAsType(source,
                R.id.cus_webview, "field 'mWebview'", CustomWebView.class);
        target.mTitle = Utils.findRequiredViewAsType(source,
                R.id.id_include_head_title, "field 'mTitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.id_include_head_goback,
                "method 'goback'");
        gobackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goback();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind() finds target already null and throws, so each binding can be cleared
        // once.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.mWebview = null;
        target.mTitle = null;

        // Clearing the listener drops the anonymous class's captured reference to target, so the
        // view no longer holds the activity.
        gobackView.setOnClickListener(null);
        gobackView = null;

        this.target = null;
    }
}
