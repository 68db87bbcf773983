/*
 * Lets the user add a water meter either by scanning a code or by attaching it through the
 * house-adding screen, and the back button closes the screen. It reuses the ammeter-adding layout
 * and only replaces its title. A single ButterKnife click handler branches on the view id to pick
 * one of these three actions.
 */
package info.jalnoria.aries.activity.watermeter;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;
import info.jalnoria.aries.activity.ammeterFee.ScanCode2AmmeterActivity;
import info.jalnoria.aries.activity.propertyPay.AddPropertyHouseActivity;

public class AddWatermeterActivity extends BaseActivity {

    private AddWatermeterActivity act;

    private final int FLAGS_ADDHOUSE_WATER = 4;            //房屋标志位-水表

    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.add_ammeter_scan)
    LinearLayout mScanLL;
    @BindView(R.id.add_ammeter_attach)
    LinearLayout mAttachLL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ammeter);
        ButterKnife.bind(this);
        act = AddWatermeterActivity.this;

        // Replaces the title that comes with the shared ammeter layout.
        mTitle.setText("\u6dfb\u52a0\u6c34\u8868");
    }


    @OnClick({R.id.id_include_head_goback, R.id.add_ammeter_scan, R.id.add_ammeter_attach})
    void onClick(View v) {
        // Only the three ids listed in the annotation reach this handler, so there is no default
        // branch.
        switch (v.getId()) {
            case R.id.id_include_head_goback:
                finish();
                break;
            case R.id.add_ammeter_scan:
                // The literal 2 is passed to the scan screen as its mode argument, separate from
                // the house flag used below.
                ScanCode2AmmeterActivity.actionStart(act, 2);
                break;
            case R.id.add_ammeter_attach:
                AddPropertyHouseActivity.actionStart(act, FLAGS_ADDHOUSE_WATER);
                break;
        }
    }
}
