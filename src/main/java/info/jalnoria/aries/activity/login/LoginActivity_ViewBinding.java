/*
 * Binds the login activity's one container view onto its myLogin_replace_frameLayout field and
 * clears it again in unbind(); unlike ForgetPwdActivity_ViewBinding, it has no click listeners to
 * detach.
 */
package info.jalnoria.aries.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected T target;

    @UiThread
    public LoginActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws IllegalStateException if the layout lacks this id or the view is not a
        // FrameLayout.
        target.myLogin_replace_frameLayout = Utils.findRequiredViewAsType(source, R.id.id_myLogin_replace_frameLayout, "field 'myLogin_replace_frameLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1014, new Class[0], void.class).isSupported) {
            return;
        }
        T target = this.target;
        // A second unbind() throws, since target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.myLogin_replace_frameLayout = null;

        this.target = null;
    }
}
