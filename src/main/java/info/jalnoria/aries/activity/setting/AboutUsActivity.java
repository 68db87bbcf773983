/*
 * Shows the about-us screen: onCreate sets the layout, binds the annotated views and titles the
 * header, and the header back button closes the activity.
 */
package info.jalnoria.aries.activity.setting;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;

public class AboutUsActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.id_include_head_title)
    TextView head_title;
    @BindView(R.id.about_1)
    TextView about_1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2057, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        // setContentView must come before ButterKnife.bind, which finds the annotated views in
        // that content; head_title stays null until bind runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        head_title.setText("关于我们");
    }

    @OnClick(R.id.id_include_head_goback)
    public void onClick() {
        // Unless a patch handles the click, closes this screen.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2058, new Class[0], Void.TYPE).isSupported) {
            finish();
        }
    }
}
