/*
 * Shows a placeholder screen whose header title depends on the launching Intent's flags: a value
 * of exactly 11111 gives one title, and any other value gives the other. onCreate inflates the
 * layout and binds mTitle through ButterKnife before it reads the flags, so the title view exists
 * when its text is set. The back view simply finishes the activity.
 */
package info.jalnoria.aries.activity.ownerzone.visitor;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;

/**
 * 敬请期待的界面
 */

public class ComingSoonActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int flags;

    @BindView(R.id.id_include_head_title)
    TextView mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1538, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coming_soon);
        ButterKnife.bind(this);
        flags = getIntent().getFlags();
        if(flags==11111){
            mTitle.setText("亲信授权");
        }else{
            mTitle.setText("添加期限卡");
        }

    }

    @OnClick(R.id.id_include_head_goback)
    void onclick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1539, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        finish();
    }
}
