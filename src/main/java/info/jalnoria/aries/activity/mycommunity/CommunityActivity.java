/*
 * Shows one of four community screens in a single frame layout, chosen by the "position" int extra
 * read in onCreate. initView opens one fragment transaction, hides every fragment already held in
 * the four fragment fields, then for the chosen position sets the header title, adds a new
 * fragment on first use or shows the held one, and commits. Positions 2 and 3 also give the
 * right-hand header text a click action that opens another activity. The header's back view
 * finishes the activity.
 */
package info.jalnoria.aries.activity.mycommunity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.activity.complain_suggest.ComplainSuggestRecordsActivity;
import info.jalnoria.aries.fragment.CommunityActivityFragment;
import info.jalnoria.aries.fragment.CommunityIntroductionFragment;
import info.jalnoria.aries.fragment.CommunityPostFragment;
import info.jalnoria.aries.fragment.CommunitySuggestFragment;

public class CommunityActivity extends BaseActivity {
    /**
     * Holds this activity so the anonymous click listeners can pass it as the Intent context.
     */
    private CommunityActivity act;
    private Fragment mFrag_post;
    private Fragment mFrag_activity;
    private Fragment mFrag_introduce;
    private Fragment mFrag_suggest;
    /**
     * Values 0 to 3 each match a case in initView; any other value matches none.
     */
    private int mPosition;

    @BindView(R.id.include_head_userinfo_title)
    TextView mTitle;
    @BindView(R.id.include_head_userinfo_right)
    TextView mRight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        // Binding must follow setContentView, because the bound views are looked up in the
        // inflated layout and initView uses them straight after.
        ButterKnife.bind(this);

        act = this;
        // With no extra the default 4 matches no case, so the committed transaction carries only
        // hide operations and no title is set.
        mPosition = getIntent().getIntExtra("position", 4);

        initFragments();
        initView();
    }

    private void initFragments() {
    }

    private void initView() {
        FragmentManager mfm = getSupportFragmentManager();
        FragmentTransaction transaction = mfm.beginTransaction();

        // Hiding first, in the same transaction, leaves the fragment chosen below as the only one
        // visible once the transaction is committed.
        hideFragments(transaction);

        switch (mPosition) {
            case 0:
                mTitle.setText("社区介绍");
                if (mFrag_introduce == null) {
                    mFrag_introduce = new CommunityIntroductionFragment();
                    // The fragment is added to the frame layout and shown in the same chain, so it
                    // appears when the transaction is committed.
                    transaction.add(R.id.community_frameLayout,mFrag_introduce).show(mFrag_introduce);
                } else {
                    transaction.show(mFrag_introduce);
                }
                break;
            case 1:
                mTitle.setText("社区公告");
                if (mFrag_post == null) {
                    mFrag_post = new CommunityPostFragment();
                    transaction.add(R.id.community_frameLayout,mFrag_post).show(mFrag_post);
                } else {
                    transaction.show(mFrag_post);
                }
                break;
            case 2:
                mTitle.setText("社区活动");
                mRight.setText("组织");
                mRight.setTextColor(getResources().getColor(R.color.theme_color));
                if (mFrag_introduce == null) {
                    mFrag_activity = new CommunityActivityFragment();
                    transaction.add(R.id.community_frameLayout,mFrag_activity).show(mFrag_activity);
                } else {
                    transaction.show(mFrag_activity);
                }
                // Only cases 2 and 3 set a listener on the right-hand text; other positions leave
                // it without a click action.
                mRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(act,PromotActivitiesActivity.class));
                    }
                });
                break;
            case 3:
                mTitle.setText("投诉建议");
                mRight.setText("记录");
                if (mFrag_suggest == null) {
                    mFrag_suggest = new CommunitySuggestFragment();
                    transaction.add(R.id.community_frameLayout,mFrag_suggest).show(mFrag_suggest);
                } else {
                    transaction.show(mFrag_suggest);
                }

                mRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        act.startActivity(new Intent(act,ComplainSuggestRecordsActivity.class));
                    }
                });
                break;
        }
        // Nothing is hidden, added or shown until this commit runs the queued operations.
        transaction.commit();
    }

    /**
     * Fields still null are skipped; the hides are only queued on the caller's transaction, which
     * the caller must commit.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mFrag_introduce != null) {
            transaction.hide(mFrag_introduce);
        }
        if (mFrag_activity != null) {
            transaction.hide(mFrag_activity);
        }
        if (mFrag_post != null) {
            transaction.hide(mFrag_post);
        }
        if (mFrag_suggest != null) {
            transaction.hide(mFrag_suggest);
        }
    }

    /**
     * ButterKnife binds this to the back view; the switch handles only that id, and finishing
     * closes the screen.
     */
    @OnClick(R.id.include_head_userinfo_goback)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_head_userinfo_goback:
                finish();
                break;
        }
    }
}
