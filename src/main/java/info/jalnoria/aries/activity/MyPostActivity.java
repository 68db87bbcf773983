/*
 * Shows the user's own posts: onCreate inflates the layout, binds the header views, sets the
 * title, then puts a content fragment built with type 103 and this activity into the frame layout.
 * The header back button closes the screen.
 */
package info.jalnoria.aries.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import info.jalnoria.aries.R;
import info.jalnoria.aries.fragment.NeighborCircle.ENeighborContentFragment;
import info.jalnoria.aries.net.IConstants;

public class MyPostActivity extends BaseActivity implements IConstants {

    private final int TYPE_MYPOST = 103;
    private MyPostActivity act;

    @BindView(R.id.id_include_head_title)
    TextView mTitle;

    private FragmentTransaction transaction;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_post);
        // Binding must follow setContentView, because mTitle is looked up in the inflated layout
        // and is used just below.
        ButterKnife.bind(this);
        act = this;

        mTitle.setText(R.string.mypost);

        initFragment();
    }

    private void initFragment() {
        ENeighborContentFragment fragment = new ENeighborContentFragment(TYPE_MYPOST, act);
        transaction = getSupportFragmentManager().beginTransaction();
        // Replace swaps out any fragment already in the frame instead of stacking another on top.
        transaction.replace(R.id.id_mypost_framelayout, fragment).commit();

    }

    @OnClick(R.id.id_include_head_goback)
    void onBack() {
        finish();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
