/*
 * Hosts the login screen. onCreate inflates the layout, binds its container view with ButterKnife
 * and places a FragmentNormalLogin in it, and the back key closes the activity. Each method first
 * asks PatchProxy whether to skip its own body.
 */
package info.jalnoria.aries.activity.login;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.fragment.FragmentNormalLogin;

public class LoginActivity
        extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** 注册方式：1 为微信登录后绑定手机号注册，0 为普通注册 */
    public static int RegistrationMode = 0;

    /**
     * Set to this in onCreate.
     */
    private LoginActivity act;

    private FragmentNormalLogin mNormalLogin;

    /**
     * Filled by ButterKnife.bind in onCreate; the fragment is placed into the container with this
     * same id.
     */
    @BindView(R.id.id_myLogin_replace_frameLayout)
    FrameLayout myLogin_replace_frameLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1010,
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        act = this;
        // Must follow setContentView, because binding looks up the container in the inflated
        // layout and throws if it is absent.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1011, new Class[0], void.class).isSupported) {
            return;
        }
        initView();
    }

    /**
     * 添加登录页面
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1012, new Class[0], void.class).isSupported) {
            return;
        }
        mNormalLogin = new FragmentNormalLogin();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container, so each call leaves only the new
        // FragmentNormalLogin there; commit() schedules the change rather than running it at once.
        transaction.replace(R.id.id_myLogin_replace_frameLayout, mNormalLogin);
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // keyCode is boxed for PatchProxy; when the call is supported, its result is returned in
        // place of the code below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this,
                changeQuickRedirect, false, 1013, new Class[]{int.class, KeyEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        //如果用户按下了BACK键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // finish() is called, and the event still goes on to the superclass, whose return
            // value is used.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
