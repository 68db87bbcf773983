/*
 * Screen for adding a temporary-stop car. onCreate sets the layout, binds the annotated views
 * through ButterKnife, configures the stepper and then calls getData. The stepper reports every
 * value change in a toast, and the header back button closes the screen through onClick.
 */
package info.jalnoria.aries.activity.carFee;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.snappingstepper.SnappingStepper;
import com.bigkoo.snappingstepper.listener.SnappingStepperValueChangeListener;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;

/**
 *
 * 剩余时间 增加临停车
 *
 */

public class AddTemporaryStopActivity extends BaseActivity {
    @BindView(R.id.id_include_head_title)
    TextView mTitle;
    @BindView(R.id.id_include_head_goback)
    RelativeLayout mGoback;
    @BindView(R.id.et_add_temporaryStop_carNum)
    EditText mCarNum;
    @BindView(R.id.et_add_temporaryStop_ownerName)
    EditText mOwnerName;
    @BindView(R.id.tv_add_temporaryStop_villageName)
    TextView mVillageName;
    @BindView(R.id.tv_add_temporaryStop_timelong)
    TextView mTimelong;
    @BindView(R.id.stepper)
    SnappingStepper mstepper;
    @BindView(R.id.tv_tips)
    TextView mtvTips;
    @BindView(R.id.btn_add_temporaryStop)
    Button mbtnAdd;
    private AddTemporaryStopActivity act;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temporary_stop);
        ButterKnife.bind(this);
        // act keeps this instance so the anonymous stepper listener can pass it as the Context for
        // its toast.
        act=this;
        initView();
        getData();
    }

    /**
     * init View
     */
    private void initView() {
        //init steper
        initSteper();
    }

    /**
     * init snappingstepper  step=number=50  min=50  default=50 max=10000
     */
    private void initSteper() {
        // With these settings one slow step up from the starting value 50 gives 100, and the value
        // stays within 50 to 10000.
        mstepper.setMaxValue(10000);
        mstepper.setMinValue(50);
        mstepper.setValue(50);
        mstepper.setMode(SnappingStepper.Mode.AUTO);
        mstepper.setValueSlowStep(50);
        // The listener fires on every change, including each single step.
        mstepper.setOnValueChangeListener(new SnappingStepperValueChangeListener() {
            @Override
            public void onValueChange(View v, int value) {
               // The new value is shown through BaseActivity's showErrorToast, with act as the
               // Context.
               showErrorToast(act,"value: " + value);
            }
        });
    }

    /**
     * ButterKnife routes clicks on the header back button here through the view binding class.
     */
    @OnClick(R.id.id_include_head_goback)
    void onClick(View v) {
        // Only the back button is wired to this method, so the switch's single case closes the
        // screen.
        switch (v.getId()) {
            case R.id.id_include_head_goback:
                finish();
                break;
        }
    }

    private void getData() {
    }
}
