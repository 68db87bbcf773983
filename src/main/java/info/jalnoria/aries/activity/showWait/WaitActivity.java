/*
 * Shows a placeholder screen for a feature that is not available yet. onCreate reads the "opcode"
 * intent extra, binds the header title and content text views, and then initView fills them in
 * only for the "doorJin" opcode. The header back button closes the screen. Each method first
 * offers the call to the Robust patch proxy and returns early when an installed patch handles it
 * instead.
 */
package info.jalnoria.aries.activity.showWait;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;

public class WaitActivity extends BaseActivity {
    /**
     * Robust fills this when a patch is loaded; while it is null, every PatchProxy.proxy check
     * below reports unsupported and the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private WaitActivity act;
    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.id_wait_content)
    TextView mContent;
    private String opcode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.proxy(new Object[]{savedInstanceState},this, changeQuickRedirect, false, 2119, new Class[]{Bundle.class},Void.TYPE).isSupported){
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait);
        opcode = getIntent().getStringExtra("opcode");
        // Binding must come after setContentView, because it looks up mTitle and mContent in the
        // inflated layout; initView needs them to be non-null.
        ButterKnife.bind(this);
        act = this;
//        初始化View
        initView();
    }

    private void initView() {
        if(PatchProxy.proxy(new Object[]{},this, changeQuickRedirect, false, 2120, new Class[]{},Void.TYPE).isSupported){
            return;
        }
        // Any other opcode, or a missing extra (null), keeps the layout's default texts; calling
        // equals on the literal avoids a null dereference.
        if("doorJin".equals(opcode)){
            mTitle.setText("智能门禁");
            mContent.setText("sorry,您所在的小区暂未开通此功能~");
        }
    }

    @OnClick(R.id.id_include_head_goback)
    public void onClick(View view) {
        if(PatchProxy.proxy(new Object[]{view},this, changeQuickRedirect, false, 2121, new Class[]{View.class},Void.TYPE).isSupported){
            return;
        }
        int id = view.getId();
        // Only the back button is wired to this handler, so any other id falls through and does
        // nothing.
        switch (id) {
            case R.id.id_include_head_goback:
                finish();
                break;
        }
    }
}
